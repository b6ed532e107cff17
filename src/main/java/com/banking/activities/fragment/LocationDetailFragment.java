package com.banking.activities.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.controller.BaseFragment;
import com.banking.model.datacontainer.LocationDataContainer;
import com.banking.model.datacontainer.LocationStatusDataContainer;
import com.banking.model.datacontainer.location.Locations;
import com.banking.model.datacontainer.location.WeekDay;
import com.banking.session.AppSession;
import com.banking.utils.AppUtils;
import com.banking.utils.DeviceUtils;
import com.banking.utils.PermissionUtils;
import com.ifs.banking.fiid3958.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Detail of one location of the last search (intent extra KEY_LOCATION_INDEX): name, type,
 * address, phone (a tap calls it), services and the week's opening hours, and directions to it
 * from the device's position.
 */
public class LocationDetailFragment extends BaseFragment
{
	private static final int DIALOG_CALL_PERMISSION = 112;

	/** The device's position the search was made from, and the location's. */
	public double userLatitude;
	public double userLongitude;
	public double latitude;
	public double longitude;
	protected final View.OnClickListener directionClickListener = new OpenDirectionsListener(this);
	private String phoneNumber;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = getThemedInflater(inflater).inflate(R.layout.location_detail_layout, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		final AppSession session = AppSession.getInstance();
		final LocationStatusDataContainer status = (LocationStatusDataContainer) session.getDataContainer(LocationStatusDataContainer.class.getName());
		if (status != null && status.position != null)
		{
			userLatitude = status.position.getLatitude();
			userLongitude = status.position.getLongitude();
		}
		final LocationDataContainer found = (LocationDataContainer) session.getDataContainer(LocationDataContainer.class.getName());
		final int index = getIntent().getIntExtra("KEY_LOCATION_INDEX", -1);
		if (found != null && index >= 0 && index < found.getLocations().size())
		{
			showLocation(found.getLocations().get(index));
		}
	}

	public void showLocation(Locations location)
	{
		((TextView) findView(R.id.header_textLocation)).setText(location.getLocationName());
		((TextView) findView(R.id.header_location_Type)).setText(location.getLocationType());
		((TextView) findView(R.id.streetAddress)).setText(location.getAddressLine());
		((TextView) findView(R.id.countryCode)).setText(location.getCityName() + ", " + location.getStateCode() + " " + location.getPostalCode());
		latitude = location.getlatitude();
		longitude = location.getlongitude();
		showPhone(location);
		showServicesAndHours(location);
	}

	/**
	 * The phone number, formatted, which calls it when tapped; hidden when there is no valid one.
	 */
	protected void showPhone(Locations location)
	{
		final TextView phoneText = (TextView) findView(R.id.phoneText);
		if (!TextUtils.isEmpty(location.getPhone()) && isValidPhone(location.getPhone()))
		{
			phoneNumber = location.getPhone();
			phoneText.setText(AppUtils.formatPhone(phoneNumber));
			phoneText.setOnClickListener(new CallPhoneClickListener(this, phoneNumber));
		}
		else
		{
			findView(R.id.header_textContacts).setVisibility(View.GONE);
			phoneText.setVisibility(View.GONE);
		}
	}

	/**
	 * The services and the hours table, each hidden when the location has none, and the
	 * directions button.
	 */
	protected void showServicesAndHours(Locations location)
	{
		if (location.getServices().isEmpty())
		{
			findView(R.id.header_textServices).setVisibility(View.GONE);
		}
		else
		{
			showServices(location.getServices());
		}
		if (location.getWeekTimings().isEmpty())
		{
			findView(R.id.header_textHours).setVisibility(View.GONE);
		}
		else
		{
			showDayTimings(location.getWeekTimings());
			showTimeRows(location.getWeekTimings());
		}
		findView(R.id.Btn_GetDirection).setOnClickListener(directionClickListener);
	}

	/** A row of the services table, with its serviceText. */
	protected View createServiceView()
	{
		return LayoutInflater.from(getActivity()).inflate(R.layout.servicetext, null);
	}

	/** A row of the hours table, with its Txt_day and Txt_hours. */
	protected View createDayTimingView()
	{
		return LayoutInflater.from(getActivity()).inflate(R.layout.daytiming, null);
	}

	/**
	 * A US number: 10 digits, or 11 starting with 1, whatever the punctuation.
	 */
	protected boolean isValidPhone(String phone)
	{
		final String digits = phone.replaceAll("\\D", "");
		return digits.length() == 10 || digits.length() == 11 && digits.charAt(0) == '1';
	}

	protected void showServices(List<String> services)
	{
		final ViewGroup table = (ViewGroup) findView(R.id.servicesTable);
		for (String service : services)
		{
			final View row = createServiceView();
			((TextView) row.findViewById(R.id.serviceText)).setText(service);
			table.addView(row);
		}
	}

	/** One row per day of the hours table, with the day's name. */
	protected void showDayTimings(List<WeekDay> days)
	{
		final ViewGroup table = (ViewGroup) findView(R.id.hoursTable);
		for (WeekDay day : days)
		{
			final View row = createDayTimingView();
			((TextView) row.findViewById(R.id.Txt_day)).setText(day.getDay());
			table.addView(row);
		}
	}

	/**
	 * The hours of each day's row: "9:00 AM - 5:00 PM", "Open 24 hours" or "Closed".
	 */
	protected void showTimeRows(List<WeekDay> days)
	{
		final ViewGroup table = (ViewGroup) findView(R.id.hoursTable);
		final SimpleDateFormat in = new SimpleDateFormat("HH:mm", Locale.US);
		final SimpleDateFormat out = new SimpleDateFormat("h:mm a", AppUtils.getLocale());
		for (int i = 0; i < days.size(); i++)
		{
			final WeekDay day = days.get(i);
			String hours;
			if (TextUtils.isEmpty(day.getOpenTime()) || TextUtils.isEmpty(day.getCloseTime()))
			{
				hours = getString(R.string.location_closed);
			}
			else if ("00:00".equals(day.getOpenTime()) && "24:00".equals(day.getCloseTime()))
			{
				hours = getString(R.string.location_open_all_day);
			}
			else
			{
				try
				{
					hours = out.format(in.parse(day.getOpenTime())) + " - " + out.format(in.parse(day.getCloseTime()));
				}
				catch (ParseException e)
				{
					hours = day.getOpenTime() + " - " + day.getCloseTime();
				}
			}
			((TextView) table.getChildAt(i).findViewById(R.id.Txt_hours)).setText(hours);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		if (requestCode == 5)
		{
			if (PermissionUtils.allGranted(grantResults))
			{
				AppUtils.dialPhoneNumber(phoneNumber);
			}
			else
			{
				showDialog(DIALOG_CALL_PERMISSION);
			}
		}
	}

	/**
	 * 112: the call permission was refused; the way to the app's settings.
	 */
	@Override
	protected Dialog createDialog(int id)
	{
		if (id == DIALOG_CALL_PERMISSION)
		{
			return new AlertDialog.Builder(DeviceUtils.getDialogContext(getActivity())).setTitle(R.string.phonecall_permission_explanation_title)
					.setMessage(R.string.error_phonecall_permission_denied)
					.setPositiveButton(R.string.locations_settings, new DetailPermissionSettingsListener(this, getActivity()))
					.setNegativeButton(R.string.cancel, new LocationDetailDismissListener(this)).create();
		}
		return super.createDialog(id);
	}
}
