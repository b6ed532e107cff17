/*
 * Fills a tab layout for an ATM or branch from a Locations record by overriding display hooks of
 * LocationDetailFragment. onCreateView must run before showLocation, because showLocation looks up
 * its views in the inflated layout. showLocation sets the header, address and coordinates, then
 * calls showPhone and showServicesAndHours in that order. Any exception on that path skips the
 * remaining steps, and the catch block then only wires the directions button.
 */
package com.banking.tab.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;

import com.banking.activities.fragment.LocationDetailFragment;
import com.banking.model.datacontainer.location.Locations;
import com.banking.model.datacontainer.location.WeekDay;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid3958.R;

import java.util.List;

/**
 * Display the details of a location (atm/branch) tab
 *
 */
public final class LocationDetailTabFragment extends LocationDetailFragment {


    /**
     * {@inheritDoc}
     */
    @Override
    public final View onCreateView(final LayoutInflater inflater,
                                   final ViewGroup container,
                                   final Bundle savedInstanceState) {

        // The layout is inflated with no parent, so no container layout params apply, and the
        // result is stored in the inherited rootView.
        rootView = getThemedInflater(inflater).inflate(
            R.layout.location_detail_layout_tab, null);

        return rootView;
    }


    /**
     * Show location
     *
     * @param location Location to show
     */
    @Override
    public final void showLocation(final Locations location) {
        try {
            final TextView titletextView =
                (TextView)findView(R.id.header_textLocation);
            titletextView.setText(location.getLocationName());
            final Button button =
                (Button)findView(R.id.header_location_Type);
            // The test ignores case, so "atm" keeps the button's default background. Any other
            // type gets the branch drawable, and a null type throws into the catch below.
            if (!location.getLocationType().equalsIgnoreCase("ATM")) {
                button.setText(location.getLocationType());
                button.setBackgroundDrawable(getResources().getDrawable(R.drawable.loc_branch_header));
            } else {
                button.setText(location.getLocationType());
            }

            final TextView streetText =
                (TextView)findView(R.id.streetAddress);
            final TextView cityText =
                (TextView)findView(R.id.countryCode);
            streetText.setText(location.getAddressLine());

            // Each part is joined as city, comma, state, space, postal code; for example "Dayton",
            // "OH" and "45402" give "Dayton, OH 45402".
            cityText.setText(location.getCityName()
                              + ", " + location.getStateCode()
                              + " " + location.getPostalCode());

            longitude = location.getlongitude();
            latitude = location.getlatitude();

            showPhone(location);

            showServicesAndHours(location);

        } catch (Exception e) {
	        // This runs when a step above throws, since showServicesAndHours wires this button
	        // only when it finishes.
	        Button directionsButton = (Button)findView(R.id.Btn_GetDirection);
	        directionsButton.setOnClickListener(directionClickListener);
        }
    }


    /**
     * Show the phone number, if appropriate
     *
     * @param location Location in question
     */
    @Override
    protected final void showPhone(final Locations location) {
        final String locPhone = location.getPhone();

        if (!TextUtils.isEmpty(locPhone)) {
            final String phone =
                AppUtils.formatPhone(locPhone);

            AppUtils.log();

            // A number that fails isValidPhone falls through to the hiding lines, the same as a
            // missing number; the return below skips them.
            if (isValidPhone(phone)) {

                final View headerPhoneText =
                    findView(R.id.header_textContacts);
                headerPhoneText.setVisibility(View.VISIBLE);

                final TextView phoneText =
                    (TextView)findView(R.id.phoneText);

                phoneText.setVisibility(View.VISIBLE);
                phoneText.setText(phone);

                return;
            }
        }
        findView(R.id.header_textContacts).setVisibility(View.GONE);
        findView(R.id.phoneText).setVisibility(View.GONE);
    }


    /**
     * Show location services and day/time week timings
     *
     * @param location Location details
     */
    @Override
    protected final void showServicesAndHours(final Locations location) {
        final List  services = location.getServices();

        // When the list is empty, only the header is hidden and showServices is skipped. A null
        // list throws here and reaches showLocation's catch.
        if (services.size() == 0) {
            findView(R.id.header_textServices).setVisibility(View.GONE);
        } else {
            showServices(services);
        }

        final List<WeekDay> weekList = location.getWeekTimings();

        if (weekList.size() == 0) {
            findView(R.id.header_textHours).setVisibility(View.GONE);
        } else {

            // Day timings are filled before the time rows.
            showDayTimings(weekList);
	        showTimeRows(weekList);
        }
        // This line is reached only when both sections finish without throwing.
        Button directionsButton = (Button)findView(R.id.Btn_GetDirection);
        directionsButton.setOnClickListener(directionClickListener);
    }


    /**
     * Create view to display service
     *
     * @return View for a service
     */
    @Override
    protected final View createServiceView() {
        // The cast requires the root of servicetext_tab to be a TableRow; otherwise a
        // ClassCastException is thrown.
        return (TableRow)LayoutInflater.from(context).inflate(
                   R.layout.servicetext_tab, null);
    }


    /**
     * Create view to display day timings
     *
     * @return View for day timings
     */
    @Override
    protected final View createDayTimingView() {
        return LayoutInflater.from(context).inflate(
                   R.layout.daytiming_tab, null);
    }
}
