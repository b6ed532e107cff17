package com.banking.model.datacontainer.common;

import com.banking.utils.AppUtils;
import com.ifs.banking.fiid3958.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.simpleframework.xml.Element;

/**
 * Notifications class extends BaseAlertClass, Notification feed contains Alerts description and
 * notification date and time.
 */
public class Notifications extends BaseAlertClass {
    /**
     * Date and time of the notification.
     */
    @Element(name = "notificationDate", required = false)
    private String notificationDate;

    public Notifications() {
        super();
    }

    /**
     * Setter method for notification date
     *
     * @param date date and time
     */
    public void setNotificationDate(final String date) {
        notificationDate = date;
    }

    /**
     * This method is used to return notification date.
     *
     * @return notification date
     */
    @Override
    public String getNotificationDate() {
        // Short month name, two-digit day and short weekday name, used for the shown label.
        final String formattedDate = "MMM dd EEE";
        return makeDateString(formattedDate, notificationDate);
    }

    /**
     * This method is used to return the content description time for each of the notification item
     * in list.
     *
     * @return notification month and day name.
     */
    @Override
    public String getContentDescriptionTime() {
        // Full month and weekday names, used for the content description.
        final String formattedDate = "MMMM dd EEEE";
        return makeDateString(formattedDate, notificationDate);
    }

    /**
     * This method exists in all the sub classes of BaseAlertClass and is used to return the alert
     * type.
     *
     * @return integer value for corresponding alert type
     */
    @Override
    public int getAlertType() {
        // 0 marks a dated notification; NewFeature returns 1.
        return 0;
    }

    /**
     * This method is used to format date as per the provided pattern.
     *
     * @return formatted date, or the today text when the date is today
     */
    private static String makeDateString(final String pattern, final String notificationDate) {
        String notificationDateStr = "";
        try {
            // The incoming text must match this pattern, ending in a zone offset such as -05:00 or
            // Z, or parsing fails and the result stays an empty string. The offset is read as
            // -0500 or +0000, which every Android version's parser takes.
            final String inFormat = "yyyy-MM-dd'T'HH:mm:ssZ";
            final SimpleDateFormat datePrinterIn = new SimpleDateFormat(inFormat);
            final SimpleDateFormat datePrinter = new SimpleDateFormat(pattern);
            notificationDateStr = datePrinter.format(datePrinterIn.parse(notificationDate.replaceFirst("Z$", "+0000").replaceFirst("([+-]\\d\\d):(\\d\\d)$", "$1$2")));
            final Date tempDate = new Date();
            // The current time is formatted with the same output pattern, so equal strings mean
            // the same month, day and weekday. A match is replaced by the today text.
            final String tempDateStr = datePrinter.format(tempDate.getTime());
            if (notificationDateStr.equals(tempDateStr)) {
                notificationDateStr = AppUtils.getAppContext().getResources().getString(R.string.today_text);
            }
        } catch (ParseException pe) {
            // A parse failure is logged, and the empty string is returned.
            pe.printStackTrace();
            AppUtils.logError();
        }
        return notificationDateStr;
    }
}
