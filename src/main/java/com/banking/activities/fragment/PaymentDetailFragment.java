/*
 * Shows one scheduled bill payment in one of two modes: as the success screen after paying, or as
 * a detail screen when opened with KEY_FROM_BILLSCREEN. The mode, the payment index and the
 * pending cancellation marker are static fields, so they outlive a recreated instance and are read
 * from the intent only on a fresh start. The payment comes from a session data container chosen by
 * the mode, and populateDetails fills the view from its fields. Cancelling starts from dialog 104,
 * whose Yes button gets a ConfirmCancelPaymentListener. cancelPayment marks request 1001 as
 * pending, and onPaymentCancelled or a 1010 error clears the marker. The success path also feeds
 * AppRater, whose dialog is shown through onRatingDialogReady and createDialog.
 */
package com.banking.activities.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.banking.activities.AccountDetailActivity;
import com.banking.activities.BillPayActivity;
import com.banking.activities.MakeNewPaymentActivity;
import com.banking.components.AppRater;
import com.banking.config.ConfigLoader;
import com.banking.controller.BaseRequestFragment;
import com.banking.listeners.FragmentHost;
import com.banking.listeners.RatingListener;
import com.banking.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.model.JSON.userConfiguration.BillPayConfiguration;
import com.banking.model.datacontainer.FundingAccountDataContainer;
import com.banking.model.datacontainer.ScheduledBillDataContainer;
import com.banking.model.datacontainer.ScheduledPaymentDataContainer;
import com.banking.model.datacontainer.schedulepayment.Payment;
import com.banking.model.request.beans.CancelPaymentInfoObj;
import com.banking.session.AppSession;
import com.banking.utils.AppUtils;
import com.banking.utils.BusinessDateUtils;
import com.banking.utils.DateFormatter;
import com.banking.utils.DeviceUtils;
import com.ifs.banking.fiid3958.R;

/**
 * This is the fragment for displaying bill payment detail.
 *
 */
public class PaymentDetailFragment extends BaseRequestFragment implements RatingListener {

    /**
     * Index into the container's payment list of the payment that is shown and cancelled. It is 0
     * when the intent has no "index" extra.
     */
    private static int paymentIndex = 0;
    /**
     * True when the intent carried KEY_FROM_BILLSCREEN. It decides the data container, the title,
     * the buttons, the back key behaviour and what onExit clears.
     */
    protected static boolean fromBillScreen;
    /**
     * 1001 while a cancellation request is out, -1 otherwise; being static, it holds across
     * instances.
     */
    protected static int pendingRequest = -1;

    /**
     * Set only when the host activity implements FragmentHost, otherwise null, in which case title
     * updates are skipped.
     */
    public FragmentHost listener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        FragmentActivity activity = getActivity();
        if (activity instanceof FragmentHost) {
            listener = (FragmentHost) activity;
        }
        rootView = getThemedInflater(inflater).inflate(R.layout.payment_detail_layout, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView because populateDetails reads the host's intent
        // and looks up views in the inflated layout.
        populateDetails(savedInstanceState);

    }

    /**
     * populate the payment detail information for showing on UI
     *
     * @param savedInstanceState Bundle containing the activity's previous state, or null.
     */
    public void populateDetails(final Bundle savedInstanceState) {

        setViewState(0);
        // Only a fresh start reads the intent; on recreation the static values from the earlier
        // instance are kept.
        if (savedInstanceState == null) {
            paymentIndex = getIntent().getIntExtra("index", 0);
            fromBillScreen = getIntent().hasExtra("KEY_FROM_BILLSCREEN");
        }

        TextView successText = (TextView) findView(R.id.successText);
        TextView detailText = (TextView) findView(R.id.detailText);


        TextView toTextView = (TextView) findView(R.id.ts_to_account);
        TextView amountTextView = (TextView) findView(R.id.ts_amount);
        TextView sendOnTextView = (TextView) findView(R.id.ts_send_on);
        TextView deliverByTextView = (TextView) findView(R.id.ts_deliver_by);
        TextView confDetailTextView = (TextView) findView(R.id.ts_confirmation_number);
        TextView additionalInfoTextView = (TextView) findView(R.id.ts_additional_info);
        Button cancelPaymentBtn = (Button) findView(R.id.Btn_CancelPayment);
        Button makeAnotherPaymentBtn = (Button) findView(R.id.Btn_MakeAnotherPayment);
        Button gotoSummaryButton = (Button) findView(R.id.Btn_GotoSummary);

        RelativeLayout deliverByRow = (RelativeLayout) findView(R.id.ts_deliver_by_row);
        RelativeLayout sendOnRow = (RelativeLayout) findView(R.id.ts_send_on_row);

        cancelPaymentBtn.setOnClickListener(this);
        makeAnotherPaymentBtn.setOnClickListener(this);
        gotoSummaryButton.setOnClickListener(this);

        // The bill screen mode shows detail text and a Make Payment button with no summary button;
        // the success mode shows the success text and the summary button.
        if (fromBillScreen) {
            if (listener != null) {
                listener.setScreenTitle(R.string.terminal_details_screen_title);
            }
            makeAnotherPaymentBtn.setText(getString(R.string.Btn_Make_Payment));
            detailText.setVisibility(View.VISIBLE);
            gotoSummaryButton.setVisibility(View.GONE);
        } else {
            if (listener != null) {
                listener.setScreenTitle(R.string.terminal_success_screen_title);
            }
            successText.setVisibility(View.VISIBLE);
            gotoSummaryButton.setVisibility(View.VISIBLE);
        }
        ScheduledBillDataContainer scheduledBill = getScheduledBillContainer();

        if (scheduledBill != null && !scheduledBill.getPaymentList().isEmpty()) {
            // Picks the payment at paymentIndex, which is the first one unless the intent gave
            // another index.
            Payment payment = scheduledBill.getPaymentList().get(paymentIndex);
            String to = payment.getPayeeName();
            String amount = payment.getAmount();
            String sendDate = payment.getPaymentDate();
            int dateMode = BusinessDateUtils.getDisplayMode();
            String deliverDate = "";

            // The expected delivery date is read only in mode 1, the only mode that displays it.
            if (dateMode == 1) {
                deliverDate = payment.getExpectedDeliveryDate();
            }
            String confirmationDetail = payment.getConfirmationNumber();

            if (!TextUtils.isEmpty(to)) {
                toTextView.setText(to);
            }

            if (!TextUtils.isEmpty(amount)) {
                amountTextView.setText(AppUtils.formatAmount(amount));
            }

            // Mode 1 shows the send date in the send-on row and the delivery date in the
            // deliver-by row, and hides each row whose date is empty. Mode 2 shows the send date
            // in the deliver-by row and hides send-on, but when the send date is empty it leaves
            // both rows as the layout has them. Any other mode touches neither row.
            switch (dateMode) {
                case 1:
                    if (!TextUtils.isEmpty(sendDate)) {
                        String formattedDate = DateFormatter.formatDate(DateFormatter.parseDate(sendDate),
                                "MMM d");
                        sendOnTextView.setText(formattedDate);
                        sendOnRow.setVisibility(View.VISIBLE);
                    } else {
                        sendOnRow.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(deliverDate)) {
                        deliverByRow.setVisibility(View.VISIBLE);
                        String formattedDate = DateFormatter.formatDate(DateFormatter.parseDate(deliverDate),
                                "MMM d");
                        deliverByTextView.setText(formattedDate);
                    } else {
                        deliverByRow.setVisibility(View.GONE);
                    }

                    break;
                case 2:
                    if (!TextUtils.isEmpty(sendDate)) {
                        String formattedDate = DateFormatter.formatDate(DateFormatter.parseDate(sendDate), "MMM d");
                        deliverByTextView.setText(formattedDate);
                        deliverByRow.setVisibility(View.VISIBLE);
                        sendOnRow.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
            if (!TextUtils.isEmpty(confirmationDetail)) {
                confDetailTextView.setText(payment.getConfirmationNumber());
            }

            // The bill pay success message fills the additional info line, allowed to wrap, when
            // it is non-empty.
            BillPayConfiguration billPayConfigurations = ConfigLoader.getConfiguration(BillPayConfiguration.class);
            String message = billPayConfigurations.getSuccessMessage().getString();
            if (!TextUtils.isEmpty(message)) {
                additionalInfoTextView.setSingleLine(false);
                additionalInfoTextView.setText(message);
            }

        }

        // A rating event is registered and recorded once per payment success: not on recreation
        // and not on the bill detail screen.
        if (savedInstanceState == null && !fromBillScreen) {
            FISpecificConfiguration fiSpecificConfiguration = ConfigLoader.getConfiguration(FISpecificConfiguration.class);
            if (fiSpecificConfiguration.getAppRatings().isEnabled()) {
                AppRater.getInstance(appContext).listener = this;
                AppRater.getInstance(appContext).dialogContext = getActivity();
                AppRater.getInstance(appContext).registerEvent("EVENT_BILLPAY", -1);
                AppRater.getInstance(appContext).recordEvent("EVENT_BILLPAY");
            }
        }

        // AppRater's listener and dialog context are pointed at this fragment and its activity on
        // every population, including after recreation and on the bill screen.
        FISpecificConfiguration fiSpecificConfiguration = ConfigLoader.getConfiguration(FISpecificConfiguration.class);
        if (fiSpecificConfiguration.getAppRatings().isEnabled()) {
            AppRater.getInstance(appContext).listener = this;
            AppRater.getInstance(appContext).dialogContext = getActivity();
        }
    }

    /**
     * Shows the funding account error unless a payment cancellation is pending.
     *
     * {@inheritDoc}
     */
    @Override
    public boolean checkFundingAccount() {
        // Besides the alert, the funding account container is removed from the session and false
        // is returned; 1001 is the marker that cancelPayment sets.
        if (1001 != pendingRequest) {
            AppSession.getInstance().removeDataContainer(FundingAccountDataContainer.class.getName());
            showAlert(R.string.AlertMessage_FundingAcc, R.string.AlertTitle_Error);
            return false;
        }
        return true;
    }

    @Override
    public void onClick(final View view) {
        Intent responseActivityIntent;
        switch (view.getId()) {
            case R.id.Btn_CancelPayment:
                // Dialog 104 is the cancel confirmation built in createDialog.
                showDialog(104);
                break;
            case R.id.Btn_MakeAnotherPayment:
                // onExit runs before leaving, so the success path's payment container is removed
                // first.
                onExit();
                responseActivityIntent = new Intent(appContext, MakeNewPaymentActivity.class);
                startActivity(responseActivityIntent);
                finishActivity();
                break;
            case R.id.Btn_GotoSummary:
                onExit();
                responseActivityIntent = new Intent(appContext, AccountDetailActivity.class);
                startActivity(responseActivityIntent);
                finishActivity();
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    /**
     * Post action for cancel payment successfully.
     */
    @Override
    public void onPaymentCancelled() {
        // Acts only while the cancellation this fragment sent is pending. The scheduled bill
        // container is removed before BillPayActivity starts, and the marker returns to -1.
        if (1001 == pendingRequest) {
            onExit();
            AppSession.getInstance().removeDataContainer(ScheduledBillDataContainer.class.getName());
            Intent responseActivityIntent = new Intent(appContext, BillPayActivity.class);
            startActivity(responseActivityIntent);
            finishActivity();
            pendingRequest = -1;
        }
    }

    /**
     * A failed cancellation is no longer pending, so checkFundingAccount alerts again.
     */
    @Override
    public void handleServiceError(final Message msg) {
        if (msg.arg2 == 1010) {
            pendingRequest = -1;
        }
        super.handleServiceError(msg);
    }

    /**
     * Requests cancellation of the selected payment.
     */
    public void cancelPayment() {
        // Does nothing when the container is missing. The marker is set before submitRequest, so
        // it already reads 1001 when the response handlers check it.
        CancelPaymentInfoObj info =
                new CancelPaymentInfoObj();
        ScheduledBillDataContainer scheduledBillDataContainer = getScheduledBillContainer();
        if (scheduledBillDataContainer != null) {
            info.setPayment(scheduledBillDataContainer
                    .getPaymentList().get(paymentIndex).getPaymentId());
            pendingRequest = 1001;
            submitRequest(info);
        }
    }

    /**
     * get a scheduled bill data container.
     * @return ScheduledBillDataContainer container scheduled bill
     */
    private static ScheduledBillDataContainer getScheduledBillContainer() {
        // The success path reads the container stored under ScheduledPaymentDataContainer's name
        // but casts it to ScheduledBillDataContainer, so both modes read payments the same way.
        if (fromBillScreen) {
            return (ScheduledBillDataContainer) AppSession.getInstance().getDataContainer(
                    ScheduledBillDataContainer.class.getName());
        } else {
            return (ScheduledBillDataContainer) AppSession.getInstance().getDataContainer(
                    ScheduledPaymentDataContainer.class.getName());
        }
    }

    @Override
    public boolean handleKeyDown(final int keyCode, final KeyEvent event) {
        // On the bill screen, back opens BillPayActivity, finishes this activity and returns
        // false; in the success mode the base class handles the key.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && fromBillScreen) {
            Intent intent = new Intent(appContext, BillPayActivity.class);
            startActivity(intent);
            this.finishActivity();
            return false;
        }
        return super.handleKeyDown(keyCode, event);
    }

    @Override
    protected final Dialog createDialog(final int id) {
        AlertDialog.Builder builder;

        switch (id) {
            case 1:
                // Dialog 1 is AppRater's rating dialog, which onRatingDialogReady shows.
                return AppRater.getInstance(appContext).dialog;
            case 104:
                // The confirmation cannot be cancelled, so only Yes or No closes it, and each
                // button gets a listener bound to this fragment. The message is
                // bill_cancel_confirmation formatted with the logout_keyword string.
                builder = new AlertDialog.Builder(
                        DeviceUtils.getDialogContext(getActivity()));
                builder.setMessage(AppUtils.formatString(R.string.bill_cancel_confirmation,
                        new Object[]{AppUtils.getString(R.string.logout_keyword)}))
                        .setTitle(
                                AppUtils
                                        .getString(R.string.AlertTitle_Confirmation))
                        .setCancelable(false)
                        .setPositiveButton(R.string.AlertButton_Yes,
                                new ConfirmCancelPaymentListener(this))
                        .setNegativeButton(R.string.AlertButton_No,
                                new DismissCancelPaymentListener(this));
                return builder.create();
            default:
                break;
        }
        return super.createDialog(id);
    }

    /**
     * Shows the app rating dialog.
     */
    @Override
    public final void onRatingDialogReady() {
        showDialog(1);
    }

    @Override
    public final void onExit() {
        super.onExit();
        // Only the success path clears the payment it showed; the bill screen keeps its list.
        if (!fromBillScreen) {
            AppSession.getInstance().removeDataContainer(ScheduledPaymentDataContainer.class.getName());
        }
    }

    @Override
    public void onDestroy() {
        // With ratings enabled, any prompt that AppRater has scheduled is cancelled before the
        // base class tears down.
        FISpecificConfiguration fiSpecificConfiguration = ConfigLoader.getConfiguration(FISpecificConfiguration.class);
        if (fiSpecificConfiguration.getAppRatings().isEnabled()) {
            AppRater.getInstance(appContext).cancelScheduledPrompt();
        }
        super.onDestroy();
    }

}
