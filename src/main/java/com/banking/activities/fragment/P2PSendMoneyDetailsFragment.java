/*
 * Shows the result of a sent payment, built from the fragment arguments, and offers buttons to
 * send more or view activities. The menu is disabled in onActivityCreated and enabled again in
 * onDestroyView, so those two calls must stay paired. The additional info text comes from one of
 * two string resources, chosen by the shared secret flag, and is rendered as HTML.
 */
package com.banking.activities.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.banking.activities.P2PActivity;
import com.banking.controller.P2PBaseFragment;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid3958.R;

public class P2PSendMoneyDetailsFragment extends P2PBaseFragment implements View.OnClickListener {

    P2PActivity activity;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a P2PActivity. The reference is also used by onDestroyView and by
        // P2PSendMoneyViewActivitiesListener.
        activity = (P2PActivity) getActivity();
        activity.initScreen();
        activity.setMenuEnabled(false);

        Bundle bundle = getArguments();
        String srcAccount = bundle.getString("P2P_FROM_ACCOUNT");
        String toFirstName = bundle.getString("P2P_TO_FIRSTNAME");
        String toLastName = bundle.getString("P2P_TO_LASTNAME");
        String amountText = bundle.getString("P2P_SENDMONEY_AMOUNT");
        String confirmationText = bundle.getString("P2P_CONFIRMATION");
        String deliverySpeed = bundle.getString("P2P_DELIVERY_SPEED");
        boolean shouldSharedSecretMessage = bundle.getBoolean("P2P_PAYMENT_IS_SHARED_SECRET");

        TextView srcAccountView = (TextView) findView(R.id.ts_from_account);
        TextView toAccountView = (TextView) findView(R.id.ts_to_account);
        TextView amountView = (TextView) findView(R.id.ts_amount);
        TextView confirmationNumbersView = (TextView) findView(R.id.ts_confirmation_number);
        TextView additionalInfoView = (TextView) findView(R.id.ts_additional_info);
        Button sendMoreButton = (Button) findView(R.id.Btn_SendMore);
        Button viewActivitiesButton = (Button) findView(R.id.Btn_ViewActivities);

        // Joins the first and last name with a space, so "Ann" and "Lee" give "Ann Lee". Unlike
        // the pending screen, no contact token is added.
        String toAccount = "";
        if(!TextUtils.isEmpty(toFirstName)) {
            toAccount = toAccount + toFirstName;
        }

        if(!TextUtils.isEmpty((toLastName))) {
            toAccount = toAccount + (" ") + toLastName;
        }

        // Each view is set only when its value is non-empty; an empty value leaves the layout's
        // own text in place.
        if(!TextUtils.isEmpty(srcAccount)) {
            srcAccountView.setText(srcAccount);
        }

        if(!TextUtils.isEmpty(toAccount)) {
            toAccountView.setText(toAccount);
        }

        if(!TextUtils.isEmpty(amountText)) {
            amountView.setText(AppUtils.formatAmount(amountText));
        }

        if(!TextUtils.isEmpty(confirmationText)) {
            confirmationNumbersView.setText(confirmationText);
        }

        String additionalInfoMessage;
        // The shared secret text takes only the first name. The other text is formatted with the
        // first name and then the delivery speed, in that order.
        if(shouldSharedSecretMessage) {
            additionalInfoMessage = AppUtils.getString(R.string.p2p_send_money_confirmation_shared_secret, new Object[]{toFirstName});
        } else {
            additionalInfoMessage = String.format(getString(R.string.p2p_send_money_confirmation_add_details_text),
                    toFirstName,
                    deliverySpeed);
        }

        // Html.fromHtml turns any markup in the chosen string into styled text.
        additionalInfoView.setText(Html.fromHtml(additionalInfoMessage));

        sendMoreButton.setOnClickListener(new P2PSendMoneySendMoreListener(this));
        viewActivitiesButton.setOnClickListener(new P2PSendMoneyViewActivitiesListener(this));

        activity.selectTab(AppUtils.getString(R.string.p2p_pay_tab_tag));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = getThemedInflater(inflater)
                .inflate(R.layout.p2p_send_money_details, null);
        return rootView;
    }

    @Override
    public void onClick(View aView) {
    }

    @Override
    public void onDestroyView() {
        // Re-enables the menu that onActivityCreated disabled, before the base class teardown
        // runs.
        activity.setMenuEnabled(true);
        super.onDestroyView();
    }

    @Override
    public final boolean isProcessing() {
        // Shows the menu each time the processing state is queried.
        activity.showMenu();
        return super.isProcessing();
    }
}
