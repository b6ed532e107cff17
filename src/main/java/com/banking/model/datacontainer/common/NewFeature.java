package com.banking.model.datacontainer.common;

import com.banking.utils.AppUtils;
import com.ifs.banking.fiid3958.R;

/**
 * NewFeature class extends BaseAlertClass, Notification feed item for new feature information
 * to display in notification
 */
public class NewFeature extends BaseAlertClass {

    public NewFeature() {

    }

    /**
     * This method is used to return notification title.
     *
     * @return notification title
     */
    @Override
    public String getNotificationDate() {
        // Returns the new-feature header text rather than a date, so every such item shows the
        // same label.
        return AppUtils.getAppContext().getResources().getString(R.string.notification_center_new_header);
    }

    /**
     * This method is used to return the content description time for each of the notification item
     * in list.
     *
     * @return notification title
     */
    @Override
    public String getContentDescriptionTime() {
        // Reuses the header text so the description matches the shown label.
        return getNotificationDate();
    }

    /**
     * This method exists in all the sub classes of BaseAlertClass and is used to return the alert
     * type.
     *
     * @return integer value for corresponding alert type
     */
    @Override
    public int getAlertType() {
        // 1 marks a new-feature item; Notifications returns 0.
        return 1;
    }
}
