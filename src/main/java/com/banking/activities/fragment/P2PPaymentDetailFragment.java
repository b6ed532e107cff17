/*
 * Shows one P2P payment, or a to-do summary when the "P2P_PAYMENT_ID" argument equals the
 * P2PTodoFragment class name. onActivityCreated finds the payment by id in the payments container,
 * fills the rows for a SENDER or RECEIVER payment, and attaches the cancel, resolve and call
 * listeners, which read the package-visible payment and activity fields. Cancel (1041), continue
 * (1053) and fail (1054) requests go out through the activity, and their replies arrive in
 * onBundleResult or onBundleCodeResult, which go back, reload payments or switch tabs. isReloading
 * is saved across recreation so that a payment missing during a reload does not trigger a back
 * navigation, and error args from onIntent wait in pendingErrorArgs until onResume.
 */
package com.banking.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.activities.P2PActivity;
import com.banking.analytics.Analytics;
import com.banking.analytics.AnalyticsEvent2;
import com.banking.controller.P2PBaseFragment;
import com.banking.model.datacontainer.ErrorDataContainer;
import com.banking.model.datacontainer.p2p.P2PContactDataContainer;
import com.banking.model.datacontainer.p2p.P2PContactTokenTypeEnum;
import com.banking.model.datacontainer.p2p.P2PContactsDataContainer;
import com.banking.model.datacontainer.p2p.P2PFIDataContainer;
import com.banking.model.datacontainer.p2p.P2PMitigationChannelEnum;
import com.banking.model.datacontainer.p2p.P2PPaymentDataContainer;
import com.banking.model.datacontainer.p2p.P2PPaymentStatusEnum;
import com.banking.model.datacontainer.p2p.P2PPaymentsDataContainer;
import com.banking.model.datacontainer.p2p.P2PToken;
import com.banking.model.datacontainer.p2p.P2PUserDataContainer;
import com.banking.p2p.P2PErrorType;
import com.banking.p2p.P2POobResult;
import com.banking.p2p.P2PTodoFragment;
import com.banking.p2p.P2PUtils;
import com.banking.session.AppSession;
import com.banking.utils.AppUtils;
import com.banking.utils.PermissionUtils;
import com.ifs.banking.fiid3958.R;

import java.math.BigDecimal;
import java.util.Iterator;

public class P2PPaymentDetailFragment extends P2PBaseFragment
{
    /** Parent activity */
    P2PActivity activity;
    /** Error args stored until onResume() */
    private Bundle pendingErrorArgs;
    /** On hold count */
    private int onHoldCount;
    /** True while the payments are being reloaded; kept across recreation */
    private boolean isReloading;
    /** Payment id */
    private String paymentId;
    /** The underlying payment data container. For TodoFragment this will be null. */
    P2PPaymentDataContainer payment = null;

    /**
     * Clears isReloading on every view creation; onActivityCreated then restores it from the saved
     * state. The layout is inflated with no parent and kept in the inherited rootView.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        isReloading = false;
        rootView = getThemedInflater(inflater).inflate(R.layout.p2p_activities_detail_layout, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);        // Always make this first instruction
        // Restore the reload flag so a fragment recreated mid-reload keeps waiting for
        // onDataRefresh instead of going back.
        if(savedInstanceState != null)
        {
            isReloading = savedInstanceState.getBoolean("p2p_is_reloading_key");
        }
        // The cast throws ClassCastException if the host is not a P2PActivity.
        activity = (P2PActivity) getActivity();
        // Get the paymentId from the incoming bundle arguments and use it to get the payment from the payments data container
        Bundle bundle = getArguments();
        if(bundle != null)
        {
            // Get the payment id from the bundle
            paymentId = bundle.getString("P2P_PAYMENT_ID");
            // The payment id doubles as a marker: matching the to-do class name, compared
            // case-insensitively, selects to-do mode, where the on-hold count is also read. A
            // missing key gives 0.
            if(P2PTodoFragment.class.getName().equalsIgnoreCase(paymentId))
            {
                onHoldCount = bundle.getInt("P2P_WEB_ON_HOLD_COUNT");
            }
        }
        activity.showBackButton();
        activity.setKeepInBackStack(false);

        // A null or empty id leaves the inflated layout as it is, with no rows filled.
        if(!TextUtils.isEmpty(paymentId))
        {
            if(paymentId.equalsIgnoreCase(P2PTodoFragment.class.getName()))
            {
                // Show the todo info and detail and hide everything else
                final LinearLayout todoDetails = (LinearLayout) findView(R.id.todoDetails);
                todoDetails.setVisibility(View.VISIBLE);
                // Set the subheader
                int todoCountWithoutOnHold = getUserDataContainer().getTodoCountWithoutOnHold();
                // The count both selects the plural form and fills the format argument; for
                // example, 3 picks the plural form and inserts 3.
                final String template = AppUtils.getQuantityString(R.plurals.p2p_todo_detail_subheader, todoCountWithoutOnHold, todoCountWithoutOnHold);
                final TextView subHeader = (TextView) findView(R.id.p2p_payment_subheader);
                subHeader.setText(template);
                // Set up rows
                findView(R.id.required_attention_row).setVisibility(View.VISIBLE);
                // Hide rows
                findView(R.id.ts_to_row).setVisibility(View.GONE);
                findView(R.id.ts_from_row).setVisibility(View.GONE);
                findView(R.id.ts_token_row).setVisibility(View.GONE);
                findView(R.id.ts_amount_row).setVisibility(View.GONE);
                findView(R.id.ts_deliver_by_row).setVisibility(View.GONE);
                findView(R.id.ts_status_row).setVisibility(View.GONE);
                findView(R.id.ts_confirmation_number_row).setVisibility(View.GONE);

                // Set the two text views
                final TextView todo1 = (TextView) findView(R.id.ts_todo_info);
                final TextView todo2 = (TextView) findView(R.id.ts_todo_detail);
                String todo1Text;
                // A zero or negative on-hold count shows the plain text. A positive count, for
                // example 2, shows the plural on-hold message carrying 2.
                if(onHoldCount <= 0)
                {
                    todo1Text = AppUtils.getString(R.string.p2p_todo_detail_1);
                }
                else
                {
                    todo1Text = AppUtils.getQuantityString(R.plurals.p2p_todo_onhold_detail_body, onHoldCount, onHoldCount);
                }
                todo1.setText(todo1Text);
                todo2.setText(AppUtils.getString(R.string.p2p_todo_detail_2));
            }
            else
            {
                // Get the payment from the payments data container
                // Find the payment with the correct id
                final P2PPaymentsDataContainer paymentsDataContainer = getPaymentsDataContainer();
                // With no container, payment stays null and is handled by the check below.
                if (null != paymentsDataContainer)
                {
                    // The first container whose id equals paymentId wins; unlike the to-do marker
                    // check, this comparison is case-sensitive.
                    for (final P2PPaymentDataContainer container : paymentsDataContainer.getPayments())
                    {
                        if (container.getId().equals(paymentId))
                        {
                            payment = container;
                            break;
                        }
                    }
                }
                // With no matching payment, go back unless a reload is under way; during a reload,
                // onDataRefresh does the back navigation later. Returning here leaves payment
                // null, which P2PResolveClickListener checks.
                if (payment == null)
                {
                    if (!isReloading)
                    {
                        activity.getNavigator().goBack();
                    }
                    return;
                }
                // Any type other than SENDER or RECEIVER returns here, so the status, confirmation
                // and token rows stay unfilled.
                switch (payment.getPaymentType())
                {
                    case SENDER:
                        // Show from account
                        final TextView from_account = (TextView) findView(R.id.ts_from_account);
                        final TextView ts_deliver_by = (TextView) findView(R.id.ts_deliver_by);
                        final String nickname = payment.getFromAccount().getNickname();
                        final String displayAccountNumber = payment.getFromAccount().getDisplayAccountNumber();
                        // An empty nickname hides the whole from row, even when an account number
                        // exists.
                        if (TextUtils.isEmpty(nickname))
                        {
                            findView(R.id.ts_from_row).setVisibility(View.GONE);
                        }
                        else
                        {
                            from_account.setText(nickname + " " + displayAccountNumber);
                        }
                        final String deliveryName = payment.getTransferSpeed().transferSpeed;
                        final String displayText;
                        // The fee is appended only when it is above zero. For example, speed
                        // "Express" with a fee of 1.50 gives "Express ($1.50)", while a zero fee
                        // shows "Express" alone. BigDecimal.toString keeps the stored scale.
                        if(payment.getPaymentFee().getAmount().compareTo(BigDecimal.ZERO) > 0)
                        {
                            displayText = deliveryName + " ($" + payment.getPaymentFee().getAmount().toString() + ")";
                        }
                        else
                        {
                            displayText = deliveryName;
                        }
                        ts_deliver_by.setText(displayText);
                        // Only cancelable payments get the cancel button; tapping it sends request
                        // 1041.
                        if(payment.isCancelable())
                        {
                            final Button btnCancel = (Button) findView(R.id.Btn_CancelPayment);
                            btnCancel.setVisibility(View.VISIBLE);
                            btnCancel.setOnClickListener(new P2PCancelClickListener(this));
                        }
                        showRecipient(payment.getSentToContact());
                        // Set the notification for on hold transaction
                        final P2PPaymentStatusEnum status = payment.getStatus();
                        // On-hold sender payments show the additional-info panel plus either a
                        // resolve button or a call link.
                        if (status.equals(P2PPaymentStatusEnum.ON_HOLD))
                        {
                            // Resolvable channel type
                            final P2PMitigationChannelEnum channel = payment.getMitigationChannel();
                            // Show additional details panel
                            findView(R.id.ts_additional_info).setVisibility(View.VISIBLE);

                            boolean resolveEnabled = AppUtils.isOobResolveEnabled();
                            final P2PUserDataContainer userDataContainer = (P2PUserDataContainer) AppSession.getInstance().getDataContainer(P2PUserDataContainer.class.getName());
                            // The resolve button needs all three: OOB resolve enabled in the app,
                            // a MOBILE mitigation channel, and the OOB challenge enabled for the
                            // session user.
                            if (resolveEnabled && P2PMitigationChannelEnum.MOBILE == channel && P2PUtils.isOobChallengeEnabled(userDataContainer))
                            {
                                final View resolveButton = findView(R.id.Btn_resolve);
                                resolveButton.setVisibility(View.VISIBLE);
                                resolveButton.setOnClickListener(new P2PResolveClickListener(this));
                                P2PFIDataContainer fiData = getFIDataContainer();
                                if(fiData != null)
                                {
                                    // Show the contact us info if available from the data container.
                                    final String contactUsPhone = fiData.getPhoneNumber();
                                    // The contact-us row appears only with a non-empty number, and
                                    // tapping the number runs the same call listener as the call
                                    // link.
                                    if (!TextUtils.isEmpty(contactUsPhone))
                                    {
                                        findView(R.id.ts_contact_us_row).setVisibility(View.VISIBLE);
                                        final TextView contact_us = (TextView) findView(R.id.ts_contact_us);
                                        contact_us.setText(contactUsPhone);
                                        contact_us.setOnClickListener(createCallListener());
                                    }
                                }
                            }
                            else
                            {
                                // Otherwise the same Btn_resolve view is reused as a call link;
                                // the cast to TextView works because a Button is a TextView.
                                final TextView callLink = (TextView) findView(R.id.Btn_resolve);
                                callLink.setVisibility(View.VISIBLE);
                                callLink.setText(R.string.p2p_payment_detail_button_call);
                                callLink.setOnClickListener(createCallListener());
                            }
                        }
                        break;
                        case RECEIVER:
                            // Receiver payments show the sender's name in the to row, with the
                            // amount, through the same helper.
                            showRecipient(payment.getSenderName());
                            break;
                        default:
                            return;
                }

                // Show the payment status
                final TextView payment_status = (TextView) findView(R.id.ts_payment_status);
                final TextView confirmationNumber = (TextView) findView(R.id.ts_confirmation_number);
                final TextView token = (TextView) findView(R.id.ts_token);
                final TextView tokenTextName = (TextView) findView(R.id.ts_token_text);
                final TextView additionalInfo = (TextView) findView(R.id.ts_additional_info);
                // Status, confirmation, message and token are filled for both payment types.
                payment_status.setText(payment.getStatus().description);

                // Payment confirmation id
                if (!TextUtils.isEmpty(payment.getProviderId()))
                {
                    confirmationNumber.setText(payment.getProviderId());
                }

                // Additional info
                String messageText = payment.getMessageText();
                // A non-empty message also shows the additional-info view, which the on-hold
                // branch may already have made visible.
                if (!TextUtils.isEmpty(messageText))
                {
                    additionalInfo.setVisibility(View.VISIBLE);
                    additionalInfo.setText(messageText);
                }

                // Contact token text
                String tokenName = "";
                // Precedence here is email, then phone, then account, and it checks for null, not
                // emptiness. This differs from resolveSentToToken, which uses phone, email,
                // account and skips empty strings. An account token leaves the label text
                // unchanged, and with no token at all the row shows an empty string.
                if(payment.getSentToEmailToken() != null)
                {
                    tokenName = payment.getSentToEmailToken();
                    tokenTextName.setText(R.string.p2p_token_name_email);
                }
                else if(payment.getSentToPhoneToken() != null)
                {
                    tokenName = P2PUtils.formatToken(payment.getSentToPhoneToken(), P2PContactTokenTypeEnum.PHONE_TOKEN);
                    tokenTextName.setText(R.string.p2p_token_name_phone);
                }
                else if(payment.getSentToAccountToken() != null)
                {
                    tokenName = payment.getSentToAccountToken();
                }
                token.setText(tokenName);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Persist the reload flag for onActivityCreated to restore.
        outState.putBoolean("p2p_is_reloading_key", isReloading);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Error args saved by onIntent are forwarded to the activities tab once, then cleared so a
        // later resume does not send them again.
        if(pendingErrorArgs != null)
        {
            // Send the error data to the activities fragment
            activity.switchToTab(AppUtils.getString(R.string.p2p_activities_tab_tag), P2PActivitiesFragment.class, pendingErrorArgs);
            pendingErrorArgs = null;
        }
    }

    /**
     * Builds the payment data needed to re-send or fail a held payment and sends request 1053 or
     * 1054. It reads the payment field, so a payment must have been found. The method returns true
     * only for CONTINUE_PAYMENT or FAIL_PAYMENT; any other result sends nothing and returns false.
     */
    @Override
    public final boolean onRequestIntent(final P2POobResult result, final Intent intent)
    {
        // Handle continue and fail payment
        String trnxId = intent.getStringExtra("trnxid_key");
        // This local paymentId comes from the intent and shadows the field read from the
        // arguments.
        String paymentId = intent.getStringExtra("oob_payment_id_key");
        String handleId = intent.getStringExtra("state_handle_key");
        // Token
        P2PContactTokenTypeEnum tokenType = null;
        // Token type uses the same phone, email, account precedence as resolveSentToToken, so type
        // and token id describe the same token.
        if (!TextUtils.isEmpty(payment.getSentToPhoneToken()))
        {
            tokenType = P2PContactTokenTypeEnum.PHONE_TOKEN;
        }
        else if (!TextUtils.isEmpty(payment.getSentToEmailToken()))
        {
            tokenType = P2PContactTokenTypeEnum.EMAIL_TOKEN;
        }
        else if (!TextUtils.isEmpty(payment.getSentToAccountToken()))
        {
            tokenType = P2PContactTokenTypeEnum.ACCOUNT_TOKEN;
        }

        boolean retCode = false;
        Bundle bundle = new Bundle();

        bundle.putString("p2p_key_payment_fromaccountid", payment.getFromAccount().getId());
        // The amount is sent as BigDecimal.toString text.
        bundle.putString("p2p_key_payment_amount", payment.getAmount().getAmount().toString());
        bundle.putString("p2p_key_payment_message", payment.getMessageText());
        bundle.putSerializable("p2p_key_payment_tokentype", tokenType);
        // The id is null when no known contact holds the payment's token.
        bundle.putString("p2p_key_payment_tokenid", findContactTokenId(payment));
        bundle.putSerializable("p2p_key_payment_transferspeed", payment.getTransferSpeed());
        bundle.putString("p2p_key_payment_secondfactortoken", payment.getSecondFactorToken());
        bundle.putString("p2p_key_oob_trnx_id", trnxId);
        bundle.putString("p2p_key_oob_handle_id", handleId);
        bundle.putString("p2p_key_oob_payment_id", paymentId);

        if (P2POobResult.CONTINUE_PAYMENT == result)
        {
            Analytics.track(AnalyticsEvent2.TRACK_POPMONEY_OOB_RESEND_PAYMENT_INIT);

            activity.sendRequest(1053, bundle);
            retCode = true;
        }
        else if (P2POobResult.FAIL_PAYMENT == result)
        {
            activity.sendRequest(1054, bundle);
            retCode = true;
        }
        return retCode;
    }

    /**
     * Keeps only the error type, under the key the activities fragment reads, and always reports
     * the intent as handled. A second call before onResume replaces the earlier args.
     */
    @Override
    public final boolean onIntent(final Intent intent)
    {
        // Store the incoming args until onResume() is called.
        pendingErrorArgs = new Bundle();
        pendingErrorArgs.putSerializable("p2p_error_type_key", intent.getSerializableExtra("oob_error_type_key"));
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onDataRefresh()
    {
        // Ends a reload started after a cancel or a continue by clearing the flag and going back.
        isReloading = false;
        activity.getNavigator().goBack();
    }

    /**
     * Shows the recipient's name and the payment amount
     */
    private void showRecipient(String displayName)
    {
        // Both the recipient and amount lookups read the payment field, so a payment must already
        // be set. An empty name leaves the to-account text as inflated.
        final TextView ts_to_account = (TextView) findView(R.id.ts_to_account);
        final TextView amountTextView = (TextView) findView(R.id.ts_amount);
        if (!TextUtils.isEmpty(displayName))
        {
            ts_to_account.setText(displayName);
        }
        // The raw BigDecimal string is formatted by AppUtils.formatAmount, not shown as-is.
        String amount = payment.getAmount().getAmount().toString();
        if (!TextUtils.isEmpty(amount))
        {
            amountTextView.setText(AppUtils.formatAmount(amount));
        }
    }

    /**
     * Creates a listener that calls the contact-us number
     */
    private View.OnClickListener createCallListener()
    {
        // A new listener is made for each caller; the contact-us row and the call link both dial
        // the same number.
        return new P2PCallClickListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            // Phone call permission request
            case 5:
                // The pending request is cleared before the grant is checked, on both outcomes.
                PermissionUtils.clearPendingRequest();
                if (PermissionUtils.allGranted(grantResults))
                {
                    final P2PFIDataContainer fiData = getFIDataContainer();
                    if(fiData != null)
                    {
                        // The number is read again from the data container at grant time. Any
                        // other request code is ignored.
                        AppUtils.dialPhoneNumber(fiData.getPhoneNumber());
                    }
                }
                else
                {
                    // A denial shows an explanation dialog and places no call.
                    PermissionUtils.showPermissionDeniedDialog(getActivity(), R.string.phonecall_permission_explanation_title, R.string.error_phonecall_permission_denied);
                }
                break;
        }
    }

    @Override
    public final void onBundleResult(final int requestCode, final Bundle resultData, final boolean success)
    {
        // A reply for 1041, 1053 or 1054 first finishes that request in the activity, then handles
        // the result.
        super.onBundleResult(requestCode, resultData, success);
        if (1041 == requestCode)
        {
            activity.finishRequest(requestCode);
            // The status checked is the one captured when the screen was built. A non-held payment
            // is removed from the container locally before going back; a held one triggers a
            // reload, and onDataRefresh then goes back.
            if (P2PPaymentStatusEnum.ON_HOLD != payment.getStatus())
            {
                getPaymentsDataContainer().removePayment(payment.getId());
                activity.getNavigator().goBack();
            }
            else
            {
                isReloading = true;
                activity.reloadPayments();
            }
        }
        else if (1053 == requestCode)
        {
            activity.finishRequest(requestCode);
            Analytics.track(AnalyticsEvent2.TRACK_POPMONEY_OOB_PAYMENT_CONTINUED_SUCCEEDED);

            // After a continue, the session's own payment container holds the resulting payment,
            // which can differ from the payment field.
            final P2PPaymentDataContainer paymentDataContainer = (P2PPaymentDataContainer) AppSession.getInstance().getDataContainer(P2PPaymentDataContainer.class.getName());

            if (paymentDataContainer != null)
            {
                String paymentId = paymentDataContainer.getId();
                P2PPaymentStatusEnum paymentStatus = paymentDataContainer.getStatus();
                String providerId = paymentDataContainer.getProviderId();
                final String fromAccountNickName = paymentDataContainer.getFromAccount().getNickname();
                final String transferSpeed = paymentDataContainer.getTransferSpeed().transferSpeed;
                final String sendmoneyAmount = paymentDataContainer.getAmount().getAmount().toString();
                final String displayAccountNumber = paymentDataContainer.getFromAccount().getDisplayAccountNumber();

                String firstName = "";
                String lastName = "";

                final P2PContactsDataContainer contactsDataContainer = (P2PContactsDataContainer) AppSession.getInstance().getDataContainer(P2PContactsDataContainer.class.getName());
                P2PContactDataContainer contact = null;
                if (null != contactsDataContainer)
                {
                    // Recipient names come from the first contact that has a token matching the
                    // payment's sent-to token; with no contacts or no match, both names stay empty
                    // strings.
                    String sendToToken = resolveSentToToken(paymentDataContainer);
                    Iterator<P2PContactDataContainer> iter = contactsDataContainer.getContacts().iterator();
                    while (null == contact && iter.hasNext())
                    {
                        P2PContactDataContainer current = iter.next();
                        if (current.getContactTokenFromContactInfo(sendToToken) != null)
                        {
                            contact = current;
                        }
                    }
                }
                if (null != contact)
                {
                    firstName = contact.getFirstName();
                    lastName = contact.getLastName();
                }

                // The flag is set before reloading so that onActivityCreated does not go back if
                // the payment is briefly missing.
                isReloading = true;
                activity.reloadPayments();
                Bundle bundle = new Bundle();

                bundle.putString("P2P_PAYMENT_ID", paymentId);
                bundle.putString("P2P_TO_LASTNAME", lastName);
                bundle.putString("P2P_TO_FIRSTNAME", firstName);
                bundle.putString("P2P_CONFIRMATION", providerId);
                bundle.putSerializable("P2P_PAYMENT_STATUS", paymentStatus);
                bundle.putString("P2P_FROM_ACCOUNT", fromAccountNickName);
                bundle.putString("P2P_DELIVERY_SPEED", transferSpeed);
                bundle.putString("P2P_SENDMONEY_AMOUNT", sendmoneyAmount);
                bundle.putString("P2P_DISPLAY_ACCOUNT_NUMBER", displayAccountNumber);

                // Recomputed here because the earlier lookup runs only when a contacts container
                // exists.
                String sentToToken = resolveSentToToken(paymentDataContainer);
                bundle.putString("P2P_SENT_TO_TOKEN", sentToToken);

                // A still-held payment goes to the pending screen on the pay tab. Any other status
                // goes to send-money details on the activities tab, flagged as shared-secret when
                // a second-factor token is present.
                if (paymentStatus == P2PPaymentStatusEnum.ON_HOLD)
                {
                    activity.switchToTab(AppUtils.getString(R.string.p2p_pay_tab_tag), P2PPendingFragment.class, bundle);
                }
                else
                {
                    if (paymentDataContainer.getSecondFactorToken() != null)
                    {
                        bundle.putBoolean("P2P_PAYMENT_IS_SHARED_SECRET", true);
                    }
                    activity.switchToTab(AppUtils.getString(R.string.p2p_activities_tab_tag), P2PSendMoneyDetailsFragment.class, bundle);
                }
            }
        }
        else if (1054 == requestCode)
        {
            activity.finishRequest(requestCode);
            // A failed payment clears the activity's data and returns to activities with
            // OOB_ERROR_NONE.
            activity.clearData();
            Analytics.track(AnalyticsEvent2.TRACK_POPMONEY_OOB_PAYMENT_FAILED);

            final Bundle args = new Bundle();
            args.putSerializable("p2p_error_type_key", P2PErrorType.OOB_ERROR_NONE);
            activity.switchToTab(AppUtils.getString(R.string.p2p_activities_tab_tag), P2PActivitiesFragment.class, args);
        }
    }

    @Override
    public final void onBundleCodeResult(final int requestCode, final Bundle resultData, final int resultCode)
    {
        super.onBundleCodeResult(requestCode, resultData, resultCode);
        if (1041 == requestCode)
        {
            activity.finishRequest(requestCode);
            // An error for a cancel shows only the session's stored error, if any, and stays on
            // this screen.
            final ErrorDataContainer error = AppSession.getInstance().getErrorContainer(requestCode);
            if (error != null)
            {
                activity.showError(error);
            }
        }
        else if (1053 == requestCode)
        {
            activity.finishRequest(requestCode);
            // An error after continue or fail clears the data and sends OOB_SERVICE_ERROR to the
            // activities tab; the two cases differ only in the analytics event they track.
            activity.clearData();
            Analytics.track(AnalyticsEvent2.TRACK_POPMONEY_OOB_PAYMENT_ERROR_AFTER_CONTINUE);

            final Bundle errorArgs = new Bundle();
            errorArgs.putSerializable("p2p_error_type_key", P2PErrorType.OOB_SERVICE_ERROR);
            activity.switchToTab(AppUtils.getString(R.string.p2p_activities_tab_tag), P2PActivitiesFragment.class, errorArgs);
        }
        else if (1054 == requestCode)
        {
            activity.finishRequest(requestCode);
            activity.clearData();
            Analytics.track(AnalyticsEvent2.TRACK_POPMONEY_OOB_PAYMENT_ERROR_AFTER_FAIL);

            final Bundle errorArgs = new Bundle();
            errorArgs.putSerializable("p2p_error_type_key", P2PErrorType.OOB_SERVICE_ERROR);
            activity.switchToTab(AppUtils.getString(R.string.p2p_activities_tab_tag), P2PActivitiesFragment.class, errorArgs);
        }
    }


    /**
     * Returns the id of the first contact token that matches the payment's sent-to token. It
     * returns null when there is no contacts container or no contact matches. The loop stops at
     * the first non-null token.
     */
    private String findContactTokenId(P2PPaymentDataContainer payment)
    {
        String tokenId = null;
        // Get the contact token id
        final P2PContactsDataContainer contactsDataContainer = (P2PContactsDataContainer) AppSession.getInstance().getDataContainer(P2PContactsDataContainer.class.getName());
        if (null != contactsDataContainer)
        {
            String sendToToken = resolveSentToToken(payment);
            Iterator<P2PContactDataContainer> iter = contactsDataContainer.getContacts().iterator();
            while (null == tokenId && iter.hasNext())
            {
                P2PContactDataContainer current = iter.next();
                P2PToken token = current.getContactTokenFromContactInfo(sendToToken);
                if (token != null)
                {
                    tokenId = token.getId();
                }
            }
        }
        return tokenId;
    }

    /**
     * Picks the first non-empty token in the order phone, email, account, skipping empty strings,
     * or returns null when all three are empty.
     */
    private String resolveSentToToken(P2PPaymentDataContainer payment)
    {
        String sentToToken = null;
        if (!TextUtils.isEmpty(payment.getSentToPhoneToken()))
        {
            sentToToken = payment.getSentToPhoneToken();
        }
        else if (!TextUtils.isEmpty(payment.getSentToEmailToken()))
        {
            sentToToken = payment.getSentToEmailToken();
        }
        else if (!TextUtils.isEmpty(payment.getSentToAccountToken()))
        {
            sentToToken = payment.getSentToAccountToken();
        }
        return sentToToken;
    }
}
