/*
 * Makes the added-payee icon a square that matches a view's height once layout has measured that
 * view. The listener removes itself on its first callback, so the resize happens only once. It
 * then reads the view's measured height and applies it to the icon.
 */
package com.banking.activities;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.banking.utils.DeviceUtils;
import com.ifs.banking.fiid3958.R;

final class PayeeIconSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final SchedulePaymentActivity activity;
    final View             view;

    PayeeIconSizeListener(SchedulePaymentActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @SuppressLint("NewApi")
    @Override
    public final void onGlobalLayout() {
        // API 16 and above use removeOnGlobalLayoutListener; older releases only offer the older
        // method name.
        if (DeviceUtils.isJellyBeanOrAbove()) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        else {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        int height = view.getMeasuredHeight();
        ImageView icon = (ImageView) activity.findViewById(R.id.payee_added_icon);
        if (icon != null) {
            // The cast needs the icon's parent to be a RelativeLayout. For example, a view
            // measured at 48 px tall gives a 48 by 48 px icon.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) icon.getLayoutParams();
            params.width = height;
            params.height = height;
            icon.setLayoutParams(params);
        }
    }
};
