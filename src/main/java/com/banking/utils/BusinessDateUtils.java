package com.banking.utils;

import com.banking.model.datacontainer.BusinessDate.BusinessDate;
import com.ifs.banking.fiid3958.R;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

/**
 * The days a bill payment can be made on, as the last business-date reply (request 1016) gave
 * them, and the date model of the app: display mode 1 shows the send-on and the deliver-by date
 * of a payment, 2 (the deliver-by model) only the deliver-by date, which is then the payment date
 * itself. The mode is the integer resource billpay_date_display_mode.
 */
public final class BusinessDateUtils
{
	private static TreeMap<Long, BusinessDate> businessDates;

	private BusinessDateUtils()
	{
	}

	/**
	 * The business dates keyed by the local-midnight millis of their payment date; null until a
	 * reply with at least one date arrived, never empty.
	 */
	public static TreeMap<Long, BusinessDate> getBusinessDates()
	{
		return businessDates;
	}

	/**
	 * Replaces the business dates; null or no dates (or none with a payment date) makes them
	 * not loaded again.
	 */
	public static void setBusinessDates(List<BusinessDate> dates)
	{
		final TreeMap<Long, BusinessDate> map = new TreeMap<Long, BusinessDate>();
		if (dates != null)
		{
			for (BusinessDate date : dates)
			{
				if (date.getPaymentDate() != null)
				{
					map.put(dayKey(date.getPaymentDate()), date);
				}
			}
		}
		businessDates = map.isEmpty() ? null : map;
	}

	/**
	 * 1 = send-on and deliver-by dates shown, 2 = deliver-by date only.
	 */
	public static int getDisplayMode()
	{
		return AppUtils.getInteger(R.integer.billpay_date_display_mode);
	}

	/**
	 * True in the deliver-by model (display mode 2): the customer picks the day the payment is to
	 * arrive, and a payment's payment date is that day.
	 */
	public static boolean isDeliverByDateEnabled()
	{
		return getDisplayMode() == 2;
	}

	/**
	 * True when the day of the date is one of the business dates.
	 */
	public static boolean isValidDate(Date date)
	{
		return date != null && businessDates != null && businessDates.containsKey(dayKey(date));
	}

	/**
	 * Why a payment can't be made on the day of the date: a string id, or -1 when it can.
	 */
	public static int getDateError(Date date)
	{
		if (isValidDate(date))
		{
			return -1;
		}
		if (date == null || businessDates == null)
		{
			return R.string.billpay_date_error_unavailable;
		}
		final long day = dayKey(date);
		if (day < businessDates.firstKey())
		{
			return R.string.billpay_date_error_too_soon;
		}
		if (day > businessDates.lastKey())
		{
			return R.string.billpay_date_error_too_late;
		}
		return R.string.billpay_date_error_not_business_day;
	}

	/**
	 * The millis of local midnight of the date's day.
	 */
	private static long dayKey(Date date)
	{
		final Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis();
	}
}
