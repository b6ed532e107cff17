/*
 * Applies a date chosen in the schedule-payment date picker. It stores the date in milliseconds,
 * shows it formatted in the date field and clears the previous date message. It then either
 * accepts the date or marks it unavailable with an optional alert. The form is always revalidated
 * last.
 */
package com.banking.activities.fragment;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.banking.utils.AppUtils;
import com.banking.utils.BusinessDateUtils;
import com.banking.utils.DateFormatter;
import com.ifs.banking.fiid3958.R;

import java.text.ParseException;
import java.util.Date;
import java.util.GregorianCalendar;

final class SchedulePaymentDateSetListener implements DatePickerDialog.OnDateSetListener {

	final SchedulePaymentFragment fragment;

	SchedulePaymentDateSetListener(SchedulePaymentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onDateSet(DatePicker picker, int year, int month, int day) {
		// GregorianCalendar takes the picker's zero-based month directly and yields local midnight
		// of the chosen day.
		Date date = (new GregorianCalendar(year, month, day)).getTime();
		this.fragment.selectedDateMillis = date.getTime();

		try {
			this.fragment.dateField.setText(DateFormatter.formatFullDate(date));
		} catch (ParseException e) {
			this.fragment.dateField.setText(DateFormatter.formatDate(date));
		}

		this.fragment.resetDateMessage();
		if(BusinessDateUtils.isValidDate(date)) {
			this.fragment.onValidDateSelected();
		} else {
			SchedulePaymentFragment target = this.fragment;
			target.dateStatusText.setText(R.string.billpay_dateUnavailable);
			int messageId = BusinessDateUtils.getDateError(date);
			// setError(null) removes any error marker left on the date field.
			target.dateField.setError(null);
			// A result of -1 skips the alert and leaves only the unavailable status text.
			if(messageId != -1) {
				target.showDateAlert(AppUtils.getString(messageId));
			}
		}

		this.fragment.validateForm();
	}
}
