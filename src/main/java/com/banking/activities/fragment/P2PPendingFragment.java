/*
 * Shows a pending peer-to-peer payment built from the fragment arguments, and lets the user cancel
 * it, dial the number from the FI data container, or open the activity list. onActivityCreated
 * fills the views and chooses one of two button sets based on the timeout flag. The cancel
 * listener calls cancelPayment, which sends request 1041. onBundleResult answers that request by
 * removing the payment from the payments container and switching to the activity tab. The call
 * listener may request permission code 5, and onRequestPermissionsResult completes that request by
 * dialing.
 */
package com.banking.activities.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.banking.activities.P2PActivity;
import com.banking.analytics.Analytics;
import com.banking.analytics.AnalyticsEvent2;
import com.banking.controller.P2PBaseFragment;
import com.banking.model.datacontainer.p2p.P2PFIDataContainer;
import com.banking.model.datacontainer.p2p.P2PPaymentsDataContainer;
import com.banking.utils.AppUtils;
import com.banking.utils.PermissionUtils;
import com.ifs.banking.fiid3958.R;

public class P2PPendingFragment extends P2PBaseFragment {

    /**
     * Read from the P2P_PAYMENT_ID argument. It is sent with the cancel request, and it identifies
     * the payment to remove from the payments container when that request returns.
     */
    String paymentId;

    private TextView fromAccountView;

    private TextView deliveryInfoView;

    private TextView amountView;

    private TextView toView;

    private TextView infoView;

    private TextView queryView;

    private Button cancelButton;

    private Button viewActivityButton;

    private Button callButton;

    /**
     * Set in onActivityCreated. The listeners and the result callbacks use it, so they depend on
     * that setup having run first.
     */
    P2PActivity activity;

    // Sends the request that cancels the pending payment
    static void cancelPayment(P2PPendingFragment fragment) {
        // The payment id goes under the key p2p_key_contact_id. Request code 1041 is the one
        // matched in onBundleResult. The analytics event is tracked when the request is sent,
        // before any reply comes back.
        Bundle bundle = new Bundle();
        bundle.putString("p2p_key_contact_id", fragment.paymentId);
        fragment.activity.sendRequest(1041, bundle);
        Analytics.track(AnalyticsEvent2.TRACK_POPMONEY_ACTIVITY_CANCELLED_PAYMENT);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host activity to be a P2PActivity.
        activity = (P2PActivity) getActivity();
        activity.initScreen();

        setViewState(View.VISIBLE);

        fromAccountView = (TextView) findView(R.id.p2p_pending_from_account);
        deliveryInfoView = (TextView) findView(R.id.p2p_pending_delivery_info);
        infoView = (TextView) findView(R.id.p2p_pending_info);
        toView = (TextView) findView(R.id.p2p_pending_to);
        amountView = (TextView) findView(R.id.p2p_pending_amount);
        queryView = (TextView) findView(R.id.p2p_pending_query);
        cancelButton = (Button) findView(R.id.p2p_pending_cancel_button);
        callButton = (Button) findView(R.id.p2p_pending_call_button);
        viewActivityButton = (Button) findView(R.id.p2p_pending_view_activity_button);
        
        String toAccount = "";
        // Every value on this screen comes from this bundle, so the fragment must be created with
        // arguments set; a missing string key reads as null.
        Bundle bundle = getArguments();

        String toFirstName = bundle.getString("P2P_TO_FIRSTNAME");
        String toLastName = bundle.getString("P2P_TO_LASTNAME");

        String srcAccount = bundle.getString("P2P_FROM_ACCOUNT");
        String deliverySpeed = bundle.getString("P2P_DELIVERY_SPEED");
        String displayAccountNumber = bundle.getString("P2P_DISPLAY_ACCOUNT_NUMBER");
        String amountText = bundle.getString("P2P_SENDMONEY_AMOUNT");
        String contactToken = bundle.getString("P2P_SENT_TO_TOKEN");
        paymentId = bundle.getString("P2P_PAYMENT_ID");

        boolean timeoutError = bundle.getBoolean("P2P_PAYMENT_TIMEOUT_ERROR");

        // Builds the recipient label. For example, first "Ann", last "Lee" and token "T1" give
        // "Ann Lee T1". With no last name the label is "Ann T1". The token is always appended
        // after one space.
        if(!TextUtils.isEmpty(toFirstName)) {
            toAccount = toAccount + toFirstName;
        }

        if(!TextUtils.isEmpty((toLastName))) {
            toAccount = toAccount + " " + toLastName;
        }

        toAccount += " " + contactToken;

        viewActivityButton.setOnClickListener(new P2PPendingViewActivityListener(this));
        // On a timeout error, only the view-activity button stays visible and no cancel or call
        // listener is attached. Otherwise cancel and call are wired up and view-activity is
        // hidden, so the two branches never show the same actions.
        if(timeoutError) {
            infoView.setText(AppUtils.getString(R.string.p2p_pending_screen_info_CE_timeout_error));
            queryView.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            callButton.setVisibility(View.GONE);
        } else {
            cancelButton.setOnClickListener(new P2PPendingCancelListener(this));
            callButton.setOnClickListener(new P2PPendingCallListener(this));

            infoView.setText(AppUtils.getString(R.string.p2p_pending_screen_info_risk_mitigation));
            queryView.setText(AppUtils.getString(R.string.p2p_pending_screen_query_risk_mitigation));
            viewActivityButton.setVisibility(View.GONE);
        }
        
        // The raw amount string is passed through AppUtils.formatAmount before it is placed into
        // the string resource.
        amountView.setText(AppUtils.getString(R.string.p2p_payment_detail_amount,
                new Object[]{AppUtils.formatAmount(amountText)}));

        
        toView.setText(AppUtils.getString(R.string.p2p_payment_detail_to, new Object[]{toAccount}));
        deliveryInfoView.setText(AppUtils.getString(R.string.p2p_payment_detail_deliver_in, new Object[]{deliverySpeed}));
        // The from line joins the account name and the display account number with a single space.
        fromAccountView.setText(AppUtils.getString(R.string.p2p_payment_detail_from, new Object[]{srcAccount + " " + displayAccountNumber}) );

        // Keeps the pay tab selected while this screen is shown.
        activity.selectTab(AppUtils.getString(R.string.p2p_pay_tab_tag));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout is not attached here. It is kept in rootView
        // for the findView lookups in onActivityCreated.
        rootView = getThemedInflater(inflater)
                .inflate(R.layout.p2p_pending_fragment_layout, null);
        return rootView;
    }

    @Override
    public final void onBundleResult(int requestCode, Bundle resultData, boolean success) {
        super.onBundleResult(requestCode, resultData, success);
        // Runs for request 1041 whatever the success flag says; any other request code gets only
        // the base class handling.
        if (1041 == requestCode) {
            activity.finishRequest(requestCode);
            // If the container is absent, the local removal is skipped but the navigation below
            // still happens.
            P2PPaymentsDataContainer paymentsDataContainer = getPaymentsDataContainer();
            if (paymentsDataContainer != null) {
                paymentsDataContainer.removePayment(paymentId);
            }
            // Uses the same menu, tab and activity-list sequence as the view-activity button.
            activity.showMenu();
            activity.getActivityTab().select();
            activity.showActivities();
        }
    }

    @Override
    public final boolean isProcessing() {
        // Shows the menu as a side effect every time the processing state is queried.
        activity.showMenu();
        return super.isProcessing();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
            int[] grantResults) {
        switch (requestCode) {
            // Code 5 matches the request made by P2PPendingCallListener. The number is read again
            // from the container rather than carried over from the click. Other request codes are
            // ignored.
            case 5: {
                if (PermissionUtils.allGranted(grantResults)) {
                    P2PFIDataContainer fiData = getFIDataContainer();
                    if (fiData != null) {
                        AppUtils.dialPhoneNumber(fiData.getPhoneNumber());
                    }
                } else {
                    // If any permission is denied, the explanation dialog is shown and nothing is
                    // dialed.
                    PermissionUtils.showPermissionDeniedDialog(getActivity(),
                            R.string.phonecall_permission_explanation_title,
                            R.string.error_phonecall_permission_denied);
                }
                return;
            }
        }
    }
}
