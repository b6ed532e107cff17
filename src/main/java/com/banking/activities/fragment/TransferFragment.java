/*
 * Runs the transfer screen: the user picks a "From" account and a "To" account or intra-FI
 * recipient from bottom sheets, enters an amount, and for some loan accounts picks an overpayment
 * type before the transfer request is sent. Selections are kept in fields (the chosen account or
 * recipient, its row index, flags, amount, overpaymentType). onSaveInstanceState writes them to a
 * bundle, and onActivityCreated reads them back and reapplies them by row index. While a sheet is
 * open, bottomSheetType, rows and listAdapter describe it, and resetSelection clears all three.
 * Server replies arrive in handleNextStep or handleServiceError, keyed by the session's current
 * request type. Recipient loading is tracked through RecipientsLoadManager.state, and UI
 * follow-ups are posted as numbered messages to the handler.
 */
package com.banking.activities.fragment;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.banking.activities.TransferDetailActivity;
import com.banking.activities.fragment.dialog.ConfirmationDialogFragment;
import com.banking.adapters.TransferAccountsAdapter;
import com.banking.adapters.transfer.EmptyRecipientItem;
import com.banking.adapters.transfer.IntraFiRecipientItem;
import com.banking.adapters.transfer.RowTrackingStruct;
import com.banking.adapters.transfer.TransferItem;
import com.banking.analytics.Analytics;
import com.banking.analytics.AnalyticsEvent2;
import com.banking.components.ListTouchListener;
import com.banking.components.MoneyControl;
import com.banking.config.ConfigLoader;
import com.banking.controller.BaseFragment;
import com.banking.controller.IFSApplication;
import com.banking.events.TransferPayoffConfirmationEvent;
import com.banking.model.JSON.userConfiguration.TransferConfiguration;
import com.banking.model.datacontainer.AccountDetailsDataContainer;
import com.banking.model.datacontainer.AppSettingsDataContainer;
import com.banking.model.datacontainer.ErrorDataContainer;
import com.banking.model.datacontainer.TransferDetailDataContainer;
import com.banking.model.datacontainer.common.Account;
import com.banking.model.datacontainer.intraFI.IntraFIRecipientDataContainer;
import com.banking.model.request.beans.AccountDetailsInfoObj;
import com.banking.model.request.beans.IntraFIRecipientInfoObj;
import com.banking.model.request.beans.IntraFITransferMoneyInfoObj;
import com.banking.model.request.beans.TransferMoneyInfoObj;
import com.banking.session.AppSession;
import com.banking.tab.components.AccountSummaryFormatter;
import com.banking.utils.AccessibilityUtils;
import com.banking.utils.AccountFilters;
import com.banking.utils.AppUtils;
import com.banking.utils.ConfigUtils;
import com.banking.utils.DeviceUtils;
import com.banking.utils.DialogUtils;
import com.banking.utils.OverpaymentType;
import com.banking.utils.PaymentMode;
import com.banking.utils.PreferencesStore;
import com.banking.utils.TransactionKind;
import com.banking.utils.TransferUtils;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.ifs.banking.fiid3958.R;
import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TransferFragment extends BaseFragment {

    /**
     * Dialog id that confirmRecipientRemoval passes to showDialog; createDialog builds the
     * remove-recipient prompt for it.
     */
    static final int TRANSFER_DELETE_RECIPIENT_DIALOG_KEY = 99;
    /**
     * Sheet type codes, stored in bottomSheetType and also passed as the type argument to
     * applySelection and the account filter; 0 means no sheet is open, and the saved value decides
     * which sheet onActivityCreated reopens.
     */
    static final int TRANSFER_TYPE_FROM = 100;
    static final int TRANSFER_TYPE_TO = 101;
    static final int TRANSFER_TYPE_OVERPAYMENT = 102;
    /**
     * Dialog id for the "everything correct" summary that createDialog builds from the current
     * selections and amount.
     */
    static final int TRANSFER_SUMMARY_DIALOG = 104;

    /**
     * Amount input; its text is what isValidAmount parses and what onSaveInstanceState stores,
     * while the request methods use transferAmount instead.
     */
    MoneyControl amountInput;

    LinearLayout fromRow;
    private LinearLayout toRow;
    private LinearLayout amountRow;
    private LinearLayout transferTypeRow;

    /**
     * Type of the open sheet, set by createAccountSheet and createOverpaymentSheet and reset to 0
     * by resetSelection; most recipient-list methods act only while it equals TRANSFER_TYPE_TO.
     */
    int bottomSheetType;
    BottomSheetLayout bottomSheet;
    boolean toItemSelected = false;
    private boolean fromItemSelected = false;
    boolean amountEntered = false;
    /**
     * Row indexes of the current selections in the lists built by getFromRows and getToRows, or -1
     * for none; onActivityCreated reapplies a saved selection by looking the index up in a freshly
     * built list, so it only points at the same row while that list is built from the same
     * accounts.
     */
    int toItemIndex = -1;
    private int fromItemIndex = -1;
    /**
     * fromAccount, toAccount and toRecipient are not saved in the bundle; applySelection rebuilds
     * them from the saved indexes. toAccount and toRecipient are kept mutually exclusive:
     * selecting one nulls the other, and clearToSelection nulls both.
     */
    private Account fromAccount = null;
    Account toAccount = null;
    IntraFIRecipientDataContainer toRecipient = null;
    /**
     * Amount string used by the request methods; it may carry a currency symbol and commas, which
     * are stripped before sending. It starts as "0.00", and the payoff reply in handleNextStep can
     * replace it with the server's payoff amount.
     */
    String transferAmount = null;
    /**
     * Chosen overpayment option; selectRow resets it to REGULAR whenever a "To" row is chosen, and
     * startTransfer maps it onto a payment option or a transfer type.
     */
    OverpaymentType overpaymentType = OverpaymentType.REGULAR;
    /**
     * Mirrors the visibility of transferTypeRow through setTransferTypeVisible and is saved so the
     * row reappears after recreation.
     */
    private boolean showOverpaymentRow = false;
    /**
     * FI account type of the chosen "To" item; createOverpaymentSheet uses it to ask TransferUtils
     * which overpayment types to list.
     */
    private String selectedToAccountType;

    /**
     * Receives the numbered messages posted by announce (99), sendNewRecipientMessage (6) and the
     * sendEmptyMessage calls (1, 3, 4, 5). It holds the fragment only through a weak reference,
     * and onDestroy sets it to null, so the posting helpers check for null first.
     */
    TransferFragmentHandler handler;
    /**
     * rows, listAdapter and listTouchHandler exist only while an account sheet is open. rows is
     * the list instance the adapter was built on, which is why refreshToRows mutates it in place
     * instead of replacing it.
     */
    TransferAccountsAdapter listAdapter;
    List<TransferItem> rows;
    TransferRecipientSelectionListener listTouchHandler;
    /**
     * Recipient row waiting for delete confirmation, identified by item type, identifier and
     * title. It is parcelable so the dialog survives recreation, and cancelRecipientRemoval and
     * removeRecipient clear it.
     */
    RowTrackingStruct deleteTarget;
    /**
     * Highlighted "To" row captured in onSaveInstanceState and restored in onActivityCreated;
     * getToRows consumes it once to re-highlight that row, then sets it to null.
     */
    private RowTrackingStruct removeRow;
    /**
     * <code>true</code> to verify source funds.
     */
    private boolean verifySourceFunds;
    /**
     * Intra FI recipients load manager.
     */
    private RecipientsLoadManager loadManager;
    /**
     * Accounts to display in the transfer "From" and "To" sheets.
     */
    private AccountDetailsDataContainer accountDetails;


    /**
     * Overridden method is called during fragment initialization process.
     * When creating fragment layout view, saved instance bundle is parsed to restore any persisted
     * fragment state.
     *
     * @param inflater layout inflater
     * @param container parent view
     * @param savedInstanceState saved instance bundle
     * @return fragment view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // handler and loadManager are created here, before onActivityCreated runs, because the
        // restore path there can call showRecipientSheet, which reads loadManager.state.
        rootView = getThemedInflater(inflater).inflate(R.layout.transfer_amount_layout, container, false);
        bottomSheet = (BottomSheetLayout) findView(R.id.transfer_bottom_sheet);
        bottomSheetType = 0;
        handler = new TransferFragmentHandler();
        handler.fragmentRef = new WeakReference<>(this);
        loadManager = new RecipientsLoadManager(this);
        deleteTarget = null;
        removeRow = null;
        if (savedInstanceState != null) {
            // Bundle.getInt returns 0 when the key is absent. Restoring the loader state lets
            // showRecipientSheet skip a new recipient request when recipients were already loaded.
            loadManager.state = savedInstanceState.getInt("LOAD_MANAGER_STATE_KEY");
            deleteTarget = savedInstanceState.getParcelable("DELETE_TARGET_KEY");
        }
        // The sheet's layout changes are handled by TransferSheetLayoutListener, which receives
        // this fragment.
        bottomSheet.addOnLayoutChangeListener(new TransferSheetLayoutListener(this));
        return rootView;
    }

    /**
     * Overridden method is called during activity initialization process after the separate activity's onCreate() method
     * has been called. In this method fragment loads persisted state, initializes visible widgets, establishes click handlers
     * for the views, adds 'no account' view (when there are no accounts to transfer funds), and restores bottom sheet display
     * (when persisted state asks for it).
     *
     * @param savedInstanceState saved instance bundle
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        setViewState(View.VISIBLE);

        // Cold start. verifySourceFunds becomes true only when app settings exist and the
        // configured value is non-null and parses as "true" (Boolean.parseBoolean ignores case).
        // Any other value, including a missing one, gives false.
        if (savedInstanceState == null) {
            toItemIndex = -1;
            fromItemIndex = -1;
            toItemSelected = false;
            fromItemSelected = false;
            transferAmount = "0.00";
            bottomSheetType = 0;
            verifySourceFunds = ((AppSettingsDataContainer.getInstance() != null)
                    && (ConfigUtils.getConfigValue(R.bool.default_verify_source_funds, "transferVerifySourceFunds") != null)
                    && Boolean.parseBoolean(ConfigUtils.getConfigValue(R.bool.default_verify_source_funds, "transferVerifySourceFunds")));
        } else {
            // These keys must match the ones written in onSaveInstanceState. BOTTOM_SHEET_TYPE_KEY
            // is written only while a sheet is showing, so getInt otherwise returns 0 and no sheet
            // is reopened.
            toItemIndex = savedInstanceState.getInt("TO_ITEM_SELECTED");
            fromItemIndex = savedInstanceState.getInt("FROM_ITEM_SELECTED");
            verifySourceFunds = savedInstanceState.getBoolean("VERIFY_SOURCE_FUND_BOOL");
            toItemSelected = savedInstanceState.getBoolean("TO_ITEM_SELECTED_BOOL");
            fromItemSelected = savedInstanceState.getBoolean("FROM_ITEM_SELECTED_BOOL");
            amountEntered = savedInstanceState.getBoolean("AMOUNT_ENTERED");
            transferAmount = savedInstanceState.getString("TRANSFER_AMOUNT");
            bottomSheetType = savedInstanceState.getInt("BOTTOM_SHEET_TYPE_KEY");
        }

        if (savedInstanceState != null) {
            // These three values are only restored, never reset, so on a cold start the field
            // initialisers (REGULAR, null, false) stay in effect.
            overpaymentType = (OverpaymentType)savedInstanceState.getSerializable("TRANSFER_OVERPAYMENT_TYPE");
            selectedToAccountType = savedInstanceState.getString("SELECTED_TO_ACCOUNT_TYPE");
            showOverpaymentRow = savedInstanceState.getBoolean("SHOW_OVERPAYMENT_ROW");
        }

        fromRow = (LinearLayout) findView(R.id.tr_from_row);
        toRow = (LinearLayout) findView(R.id.tr_to_row);
        amountRow = (LinearLayout) findView(R.id.tr_amount_row);
        transferTypeRow = (LinearLayout) findView(R.id.tr_transfer_type);
        amountInput = (MoneyControl) findView(R.id.tfrAmntEditTxt);
        Button submitButton = (Button) findView(R.id.Btn_TransferAmt);

        // Each row opens its own picker through a small listener class holding this fragment; the
        // submit button routes through TransferSubmitClickListener.
        fromRow.setOnClickListener(new TransferSheetShowListener(this));
        toRow.setOnClickListener(new TransferRefreshListener(this));
        amountRow.setOnClickListener(new TransferAmountFocusListener(this));
        transferTypeRow.setOnClickListener(new TransferSheetPeekListener(this));
        submitButton.setOnClickListener(new TransferSubmitClickListener(this));

        getActivity().getWindow().setSoftInputMode(241);
        // Limits typed input to the range 0 to the configured maximum; isValidAmount checks the
        // same maximum again when source funds are not verified.
        amountInput.setMinMaxFilter("0", AppUtils.getString(R.string.tranfer_max_amount));
        // The account container is cached here for showNoAccountsIfEmpty, while getAccountsForType
        // reads the session again on every call.
        accountDetails =
                (AccountDetailsDataContainer) AppSession.getInstance().getDataContainer(AccountDetailsDataContainer.class.getName());
        List<Account> transferFromList = accountsFrom(accountDetails);
        // With no accounts, the amount field is disabled in every way it accepts input and submit
        // is hidden. The overlay is added here only on a cold start, because onResume calls
        // showNoAccountsIfEmpty in every case.
        if (transferFromList == null || transferFromList.size() == 0) {
            // Show the no-account view on a cold start
            if (savedInstanceState == null) {
                showNoAccountsIfEmpty();
            }
            //Disables the amount input
            amountInput.setClickable(false);
            amountInput.setOnEditorActionListener(null);
            amountInput.setEnabled(false);
            amountInput.setKeyListener(null);
            //hides the submit Button
            submitButton.setVisibility(View.INVISIBLE);
        } else {
            // Reapplying by index restores the row texts and the fromAccount, toAccount or
            // toRecipient fields, which the bundle does not hold.
            if (fromItemSelected) {
                applySelection(getFromRows().get(fromItemIndex), TRANSFER_TYPE_FROM, fromItemIndex);
            }
            if (toItemSelected) {
                applySelection(getToRows().get(toItemIndex), TRANSFER_TYPE_TO, toItemIndex);
            }
        }
        // If no amount was entered, the restored text is discarded and the field is reset to
        // "0.00".
        if (amountEntered) {
            amountInput.setVisibility(View.VISIBLE);
            amountInput.setAmount(transferAmount);
        }else{
            transferAmount = "0.00";
            amountInput.setAmount(transferAmount);
        }
        // Showing the row also refreshes its label from the restored overpaymentType.
        setTransferTypeVisible(showOverpaymentRow);

        // Reopens the sheet that was open when state was saved. For the "To" sheet, removeRow is
        // restored first so getToRows can re-highlight that row, and showRecipientSheet may start
        // a recipient load.
        switch (bottomSheetType) {
            case TRANSFER_TYPE_FROM:
                bottomSheet.showWithSheetView(createAccountSheet(bottomSheetType));
                break;
            case TRANSFER_TYPE_TO:
                if (savedInstanceState != null) {
                    removeRow = savedInstanceState.getParcelable("BOTTOM_SHEET_REMOVE_ROW");
                }
                showRecipientSheet();
                break;
            case TRANSFER_TYPE_OVERPAYMENT:
                bottomSheet.showWithSheetView(createOverpaymentSheet());
                break;
            default:
                break;
        }

        // Refreshes account details when the screen is reopened for another transfer. The extra is
        // removed right away so a later recreation does not resend the request; the 1002 reply
        // removes it again.
        if (getIntent().getBooleanExtra("MAKE_ANOTHER_TRANSFER_KEY", false)) {
            AccountDetailsInfoObj infoObj = new AccountDetailsInfoObj();
            infoObj.setFIID(AppUtils.getString(R.string.fiid));
            infoObj.setFICustomerId(AppSession.getInstance().vaultKey);
            sendRequest(infoObj, true);
            getIntent().removeExtra("MAKE_ANOTHER_TRANSFER_KEY");
        }

    }

    /**
     * Overridden method is called to save fragment state before it can be potentially recreated from scratch (e.g. on orientation
     * change). In this method fragment saves all the state variables that enable it to restore itself from saved instance bundle
     * {@link #onActivityCreated(Bundle)}.
     *
     * @param outState saved instance bundle
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {

        // Every key written here is read back in onActivityCreated or onCreateView under the same
        // name.
        outState.putBoolean("FROM_ITEM_SELECTED_BOOL", fromItemSelected);
        outState.putBoolean("TO_ITEM_SELECTED_BOOL", toItemSelected);
        outState.putInt("FROM_ITEM_SELECTED", fromItemIndex);
        outState.putInt("TO_ITEM_SELECTED", toItemIndex);
        outState.putBoolean("VERIFY_SOURCE_FUND_BOOL", verifySourceFunds);
        outState.putSerializable("TRANSFER_OVERPAYMENT_TYPE", overpaymentType);
        outState.putString("SELECTED_TO_ACCOUNT_TYPE", selectedToAccountType);
        outState.putBoolean("SHOW_OVERPAYMENT_ROW", showOverpaymentRow);
        // The sheet type is written only while the sheet is not hidden, so a dismissed sheet is
        // restored as 0.
        if (bottomSheet.getState() != BottomSheetLayout.State.HIDDEN) {
            outState.putInt("BOTTOM_SHEET_TYPE_KEY", bottomSheetType);
        }
        // amountInput is still null if state is saved before onActivityCreated has run; "0.00"
        // keeps the restored amount well formed.
        if (amountInput != null) {
            outState.putString("TRANSFER_AMOUNT", amountInput.getText().toString());
        } else {
            outState.putString("TRANSFER_AMOUNT", "0.00");
        }
        outState.putBoolean("AMOUNT_ENTERED", amountEntered);
        // Written only when set; getParcelable in onCreateView then returns null, matching the
        // empty state.
        if (deleteTarget != null) {
            outState.putParcelable("DELETE_TARGET_KEY", deleteTarget);
        }
        if (loadManager != null) {
            synchronized ("LOAD_MANAGER_STATE_KEY") {
                outState.putInt("LOAD_MANAGER_STATE_KEY", loadManager.state);
            }
        }
        // For an open "To" sheet, the first highlighted row is captured (the loop stops once
        // itemType is set) and saved only if its identifier is non-empty. For example, rows
        // [account A, recipient R highlighted] give a struct with R's type, identifier and title.
        if (bottomSheetType > 0) {
            RowTrackingStruct trackingStruct = null;
            if (TRANSFER_TYPE_TO == bottomSheetType && null != rows) {
                int itemType = -1;
                String identifier = null;
                String title = null;
                Iterator<TransferItem> iter = rows.iterator();
                while ((-1 == itemType) && iter.hasNext()) {
                    TransferItem current = iter.next();
                    if (current.isHighlighted()) {
                        itemType = current.getItemType();
                        identifier = current.getIdentifier();
                        title = current.getTitle();
                    }
                }
                if (-1 != itemType && !TextUtils.isEmpty(identifier)) {
                    trackingStruct = new RowTrackingStruct(itemType, identifier, title);
                }
            }
            if (null != trackingStruct) {
                outState.putParcelable("BOTTOM_SHEET_REMOVE_ROW", trackingStruct);
            }
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Overridden method is called when the fragment enters life cycle state RESUMED. In this method fragment registers itself
     * with the event bus, adds the 'no accounts' overlay view if the transfer accounts list is empty, and stores the
     * selected menu id.
     */
    @Override
    public void onResume() {

        // Registering while resumed lets onTransferConfirmationClick receive the payoff
        // confirmation event; onPause unregisters, so events posted while paused are not delivered
        // here.
        AppUtils.getBus().register(this);
        showNoAccountsIfEmpty();
        // Stores the transfers icon resource id as the current menu id.
        PreferencesStore.putInt("currentSelectedMenuId", R.drawable.icon_transfers);
        super.onResume();
    }

    /**
     * Overridden method is called when the fragment enters life cycle state PAUSED. In this method fragment unregisters itself
     * from the event bus.
     */
    @Override
    public void onPause() {

        AppUtils.getBus().unregister(this);
        super.onPause();
    }

    /**
     * Overridden method is called when fragment is destroyed. In this method fragment sets its handler to null.
     */
    @Override
    public void onDestroy() {

        // Nulling the handler makes announce, sendNewRecipientMessage and clearOtherSelections
        // stop posting after destroy.
        handler = null;
        super.onDestroy();
    }

    /**
     * Overridden method handles the result of the completed request identified by the session's current request type.
     */
    @Override
    public final void handleNextStep() {

        // Request type codes are compared as literal numbers stored on the session by the request
        // layer.
        switch (AppSession.getInstance().currentRequestType) {
            case 1002: {

                // The account refresh started in onActivityCreated only needs the intent extra
                // cleared.
                getIntent().removeExtra("MAKE_ANOTHER_TRANSFER_KEY");
            }
            break;
            // Types 1005 and 1064 share this path. It sets the "updateAcc" preference, opens
            // TransferDetailActivity with the source name, amount and account number, fills the
            // destination from whichever of toAccount or toRecipient is set, then finishes this
            // activity. fromAccount must be non-null here.
            case 1005:
            case 1064: {

                /*
                 * Setting update any account details to true.
                 */
                PreferencesStore.putBoolean("updateAcc", true);

                Intent intent = new Intent(context, TransferDetailActivity.class);
                intent.putExtra("from Account", TransferUtils.getDisplayName(fromAccount));
                intent.putExtra("Transfer Account", transferAmount);
                intent.putExtra("displayFromAccNumber", (fromAccount.getDisplayAccNumber()));

                if (toAccount != null) {
                    intent.putExtra("to Account", TransferUtils.getDisplayName(toAccount));
                    intent.putExtra("displayToAccNumber", toAccount.getDisplayAccNumber());
                } else if (toRecipient != null) {
                    intent.putExtra("to Account", TransferUtils.getRecipientDisplayName(toRecipient));
                    intent.putExtra("displayToAccNumber", toRecipient.getDisplayAccountNumber());
                }

                startActivity(intent);
                finishActivity();
            }
            break;
            // Compares the entered amount with the payoff amount in TransferDetailDataContainer,
            // both formatted the same way. For example, an entry of 500.00 and a payoff of 482.17
            // differ, so the input and transferAmount become 482.17 and a confirmation dialog
            // quotes both values. Confirming posts TransferPayoffConfirmationEvent; equal amounts
            // submit at once.
            case 1045: {

                TransferDetailDataContainer transferDetails = (TransferDetailDataContainer) AppSession.getInstance().getDataContainer(
                        TransferDetailDataContainer.class.getName());

                // A missing container or an empty payoff amount shows the backend error alert and
                // sends nothing.
                if (transferDetails == null || TextUtils.isEmpty(transferDetails.getToAcctPayOffAmount())) {
                    showAlert(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_BackendServerError);
                } else {
                    String paydownAmount = AppUtils.formatAmount(transferAmount);
                    String payoffAmount = AppUtils.formatAmount(transferDetails.getToAcctPayOffAmount());
                    if (!paydownAmount.equalsIgnoreCase(payoffAmount)) {

                        this.amountInput.setAmount(transferDetails.getToAcctPayOffAmount());
                        transferAmount = transferDetails.getToAcctPayOffAmount();

                        String confirmationMessage;
                        // Both message formats receive the entered amount first and the payoff
                        // amount second; only the wording differs between PAYOFF and the other
                        // types.
                        if (this.overpaymentType == OverpaymentType.PAYOFF) {
                            confirmationMessage = AppUtils.formatString(R.string.payoff_confirmation_message, new Object[]{paydownAmount, payoffAmount});
                        } else {
                            confirmationMessage = AppUtils.formatString(R.string.paydown_confirmation_message, new Object[]{paydownAmount, payoffAmount});
                        }

                        ConfirmationDialogFragment.newInstance(AppUtils.getString(R.string.payoff_confirmation_title),
                                confirmationMessage,
                                AppUtils.getString(R.string.payoff_confirmation_button),
                                new TransferPayoffConfirmationEvent())
                                .show(getFragmentManager(), getClass().getName());
                    } else {
                        submitTransfer();
                    }
                }
            }
            break;
            // Applies only when intra-FI transfers are enabled. The loader moves to state 2, and
            // success means a recipients list now exists: success posts message 1, otherwise
            // onLoadError is called with no error container.
            case 1061: {

                boolean success = false;
                if (TransferUtils.isIntraFiTransferEnabled()) {
                    synchronized ("LOAD_MANAGER_STATE_KEY") {
                        loadManager.state = 2;
                        if (null != TransferUtils.getIntraFIRecipients()) {
                            success = true;
                            AppUtils.log();
                        }
                    }
                    if (success) {
                        handler.sendEmptyMessage(1);
                    } else {
                        loadManager.onLoadError(null);
                    }
                }
            }
            break;
            // The new recipient's container is taken from the session and removed so it is not
            // read twice. It is added only when the loader is in state 2; isNew is then forced
            // true whatever addRecipient returned, so in that state message 6 is always posted,
            // and in any other state nothing is added or posted.
            case 1062: {

                // Check if recipient already exists in the list.
                boolean isNew = false;
                IntraFIRecipientDataContainer dataContainer = (IntraFIRecipientDataContainer) AppSession.getInstance()
                        .getDataContainer(IntraFIRecipientDataContainer.class.getName());
                AppSession.getInstance().removeDataContainer(IntraFIRecipientDataContainer.class.getName());

                synchronized ("LOAD_MANAGER_STATE_KEY") {
                    if (2 == loadManager.state) {
                        isNew = TransferUtils.getIntraFIRecipients().addRecipient(dataContainer);
                        if (!isNew) {
                            AppUtils.log();
                        }
                        isNew = true;
                    }

                }

                if (isNew) {
                    sendNewRecipientMessage(1, dataContainer.getId());
                }
            }
            break;
            case 1063: {

                // The 1063 reply, sent by removeRecipient, is only logged because the row was
                // already removed locally.
                AppUtils.log();
            }
            break;
            default:
                break;
        }

    }

    /**
     * Overridden method handles an error message of the current request.
     *
     * @param msg the message
     */
    @Override
    public final void handleServiceError(final Message msg) {

        // Errors not marked as handled here fall through to the base class handling.
        boolean handled = false;
        switch (AppSession.getInstance().currentRequestType) {
            // The error container for a failed recipient load is looked up by msg.arg2 and passed
            // to the loader, which decides how getToRows shows the error row.
            case 1061: {
                loadManager.onLoadError(AppSession.getInstance().getErrorContainer(msg.arg2));
                handled = true;
            }
            break;
            case 1062: {

                // Get error container of the call
                ErrorDataContainer errorContainer = AppSession.getInstance().getErrorContainer(msg.arg2);
                AppUtils.log();
                if (null != errorContainer) {
                    AppUtils.log();
                }

                // The progress indicator is dismissed before the alert so the user sees the alert.
                dismissProgress();
                DialogUtils.showAlert(getActivity(), R.string.intra_fi_unable_to_load_recipient);

                handled = true;
            }
            break;
            case 1063: {

                //Get error container of the call
                ErrorDataContainer errorContainer = AppSession.getInstance().getErrorContainer(msg.arg2);
                AppUtils.log();
                if (null != errorContainer) {
                    AppUtils.log();
                }

                // Marked handled so a failed remove produces no base-class alert; the recipient
                // stays removed locally.
                handled = true;
            }
            break;
            default:
                // For arg1 2008 with a SYSTEM_ERROR container, a string resource is looked up by
                // the name type plus code; for example, code "42" gives "SYSTEM_ERROR42".
                // getIdentifier returns 0 when no such resource exists, which leaves the text
                // empty, so handled stays false and the base class handles the error.
                if (msg.arg1 == 2008) {
                    ErrorDataContainer errorStatus = AppSession.getInstance().getErrorContainer(msg.arg2);
                    if (errorStatus != null && errorStatus.getErrorType().equals("SYSTEM_ERROR")) {
                        String type = errorStatus.getErrorType();
                        String code = errorStatus.getErrorCode();
                        String key = type + code;
                        String text = "";
                        int identifier = getResources().getIdentifier(key, "string", getActivity().getPackageName());
                        if (identifier != 0) {
                            text = getString(identifier);
                        }
                        if (!TextUtils.isEmpty(text)) {
                            showAlert(text, R.string.overpayment_error_amount_incorrect_dialog_title);
                            handled = true;
                        }
                    }
                }
                break;
        }

        if (!handled) {
            super.handleServiceError(msg);
        }
    }

    /**
     * Receives the event from the payoff confirmation dialog. isValidAmount re-reads the input,
     * which now holds the payoff amount, and submitTransfer then sends transferAmount, which was
     * set to the same value.
     */
    @Subscribe
    public void onTransferConfirmationClick(TransferPayoffConfirmationEvent event) {
        // check validation before submit transfer
        boolean canTransfer = isValidAmount();
        if (canTransfer) {
            submitTransfer();
        }
    }

    /**
     * Overridden method is called to create the dialogs of this fragment.
     *
     * @param dialogId ID of the dialog to be created.
     * @return Dialog instance corresponding to requested ID.
     */
    @Override
    protected final Dialog createDialog(final int dialogId) {

        // The id is recorded in BaseFragment's shared field before the dialog is built.
        BaseFragment.currentDialogId = dialogId;
        Dialog dialog = null;
        switch (dialogId) {
            case TRANSFER_DELETE_RECIPIENT_DIALOG_KEY: {
                Context dialogContext = DeviceUtils.getDialogContext(getActivity());
                AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
                // The message names the recipient when deleteTarget is set and falls back to a
                // generic text otherwise; setCancelable(false) means only the two buttons close
                // the dialog.
                builder.setMessage(null != deleteTarget ?
                        AppUtils.formatString(R.string.intra_fi_delete_recipient_remove_message, new Object[]{deleteTarget.title})
                        : AppUtils.getString(R.string.intra_fi_delete_recipient_message))
                        .setCancelable(false)
                        .setPositiveButton(AppUtils.getString(R.string.intra_fi_remove_positive_button), new TransferDismissDialogListener(this))
                        .setNegativeButton(AppUtils.getString(R.string.intra_fi_remove_negative_button), new TransferConfirmDialogListener(this));

                dialog = builder.create();
            }
            break;
            // Summary dialog: fromAccount must be non-null. The destination lines come from
            // toAccount or toRecipient, and if both are null the "To" fields keep the layout's
            // defaults.
            case TransferFragment.TRANSFER_SUMMARY_DIALOG: {

                Context dialogContext = DeviceUtils.getDialogContext(getActivity());
                int smallImage = DeviceUtils.getDialogIconResId();

                AlertDialog.Builder summaryBuilder = new AlertDialog.Builder(dialogContext);
                LayoutInflater factory = LayoutInflater.from(dialogContext);
                final View textEntryView = factory.inflate(R.layout.transfer_dialog, null);

                TextView transferFrom = (TextView) textEntryView.findViewById(R.id.Txt_DialogFrom);
                transferFrom.setText(TransferUtils.getDisplayName(fromAccount));

                TextView fromAccNumber = (TextView) textEntryView.findViewById(R.id.txt_fromAccNumber);
                fromAccNumber.setText(fromAccount.getDisplayAccNumber());

                if (toAccount != null) {
                    TextView txtToAccNumber = (TextView) textEntryView.findViewById(R.id.txt_toAccNumber);
                    txtToAccNumber.setVisibility(View.VISIBLE);
                    txtToAccNumber.setText(toAccount.getDisplayAccNumber());

                    TextView transferTo = (TextView) textEntryView.findViewById(R.id.Txt_DialogTo);
                    transferTo.setText(TransferUtils.getDisplayName(toAccount));
                } else if (toRecipient != null) {
                    TextView txtToAccNumber = (TextView) textEntryView.findViewById(R.id.txt_toAccNumber);
                    txtToAccNumber.setVisibility(View.VISIBLE);
                    txtToAccNumber.setText(toRecipient.getDisplayAccountNumber());

                    TextView transferTo = (TextView) textEntryView.findViewById(R.id.Txt_DialogTo);
                    transferTo.setText(toRecipient.getNickName());
                }

                String currencySymbol = AppUtils.getCurrencySymbol();

                // When transferAmount is null it is derived from the input text without the
                // currency symbol and commas; for example, "$1,234.50" becomes "1234.50".
                if (transferAmount == null) {
                    transferAmount = getAmountText().replace(currencySymbol, "").replace(",", "").trim();
                }

                TextView transferAmountView = (TextView) textEntryView.findViewById(R.id.Txt_DialogAmount);
                transferAmountView.setText(AppUtils.formatAmount(transferAmount));

                // The transfer type row appears in the summary only for a non-REGULAR overpayment
                // type.
                if (overpaymentType != OverpaymentType.REGULAR) {
                    TextView transferTypeView = (TextView) textEntryView.findViewById(R.id.transfer_type_value);
                    transferTypeView.setText(overpaymentType.toString());
                    View transferTypeRow = textEntryView.findViewById(R.id.transfer_confirmation_type_row);
                    transferTypeRow.setVisibility(View.VISIBLE);
                }

                // Yes continues through TransferConfirmListener and No through
                // TransferCancelListener; the dialog cannot be cancelled by touching outside it.
                summaryBuilder.setView(textEntryView)
                        .setCancelable(false)
                        .setPositiveButton(AppUtils.getString(R.string.AlertButton_Yes), new TransferConfirmListener(this))
                        .setNegativeButton(AppUtils.getString(R.string.AlertButton_No), new TransferCancelListener(this));
                summaryBuilder.setTitle(AppUtils.getString(R.string.AlertTitle_EverythingCorrect));
                summaryBuilder.setIcon(AppUtils.getDrawable(smallImage));
                dialog = summaryBuilder.create();
            }
            break;
            default:
                dialog = super.createDialog(dialogId);
                break;
        }

        return dialog;
    }

    /**
     * Item type 0 is an account and can fill either the "From" or the "To" row; item type 1 is a
     * recipient and fills only the "To" row. Any other combination changes nothing. Both restore
     * and selectRow rely on this to set the selection fields and announce the choice.
     */
    private void applySelection(TransferItem item, int type, int index) {

        if (item.getItemType() == 0) {
            TextView bottomLineView;
            TextView middleLineView;
            TextView topLineView;
            // The fourth line view is always taken from the "To" layout, whichever side is being
            // filled.
            TextView lastLineView = (TextView) findView(R.id.tr_to_line_4);
            if (TRANSFER_TYPE_TO == type) {
                topLineView = (TextView) findView(R.id.tr_to_top_line);
                middleLineView = (TextView) findView(R.id.tr_to_middle_line);
                bottomLineView = (TextView) findView(R.id.tr_to_bottom_line);
            } else if (TRANSFER_TYPE_FROM == type) {
                topLineView = (TextView) findView(R.id.tr_from_top_line);
                middleLineView = (TextView) findView(R.id.tr_from_middle_line);
                bottomLineView = (TextView) findView(R.id.tr_from_bottom_line);
            } else {
                return;
            }
            topLineView.setVisibility(View.VISIBLE);
            topLineView.setText(item.getTitle());
            Account account = (Account) item.getModel();
            // formatSummary fills the given views and returns the summary text, which is reused
            // for the accessibility announcement.
            String accountSummaryString = AccountSummaryFormatter.getInstance().formatSummary(account, type, topLineView, middleLineView, bottomLineView, lastLineView);
            if (TRANSFER_TYPE_FROM == type) {
                findView(R.id.tr_from_layout).setVisibility(View.VISIBLE);
                fromAccount = account;
                fromItemSelected = true;
                fromItemIndex = index;
                announce(AppUtils.getString(R.string.from_account_prefix).concat(accountSummaryString));
            } else if (TRANSFER_TYPE_TO == type) {
                findView(R.id.tr_to_layout).setVisibility(View.VISIBLE);
                // Only one of the two "To" layouts is visible at a time: the account layout hides
                // the recipient layout, and the branch below does the reverse.
                findView(R.id.tr_to_recipient_layout).setVisibility(View.GONE);
                toAccount = account;
                toRecipient = null;
                toItemSelected = true;
                toItemIndex = index;
                announce(AppUtils.getString(R.string.to_account_prefix).concat(accountSummaryString));
            }
        } else if (TRANSFER_TYPE_TO == type && 1 == item.getItemType()) {
            findView(R.id.tr_to_layout).setVisibility(View.GONE);
            findView(R.id.tr_to_recipient_layout).setVisibility(View.VISIBLE);

            TextView textView = (TextView) findView(R.id.tr_to_recipient_line);
            textView.setText(item.getTitle());
            toRecipient = (IntraFIRecipientDataContainer) item.getModel();
            toAccount = null;
            toItemSelected = true;
            toItemIndex = index;
            announce(AppUtils.getString(R.string.to_recipient_prefix).concat(item.getTitle()));
        }
    }

    private void announce(CharSequence text) {

        // Announcements happen only with accessibility on, a live handler and non-empty text; the
        // text travels in the message bundle with what = 99 and is not spoken here.
        if (AccessibilityUtils.isAccessibilityEnabled(context) && handler != null && !TextUtils.isEmpty(text)) {
            Bundle data = new Bundle();
            data.putString("ACCESSIBILITY_STRING_KEY", text.toString());
            Message message = new Message();
            message.what = 99;
            message.setData(data);
            handler.sendMessage(message);
        }
    }

    /**
     * Posts a message that tells the handler about a newly added recipient.
     */
    private void sendNewRecipientMessage(int itemType, String recipientId) {

        // An empty id or a destroyed handler means nothing is posted.
        if (handler != null && !TextUtils.isEmpty(recipientId)) {
            Message message = new Message();
            message.what = 6;
            Bundle data = new Bundle();
            data.putInt("NEW_RECIPIENT_TYPE_KEY", itemType);
            data.putString("NEW_RECIPIENT_ID_KEY", recipientId);
            message.setData(data);
            handler.sendMessage(message);
        }
    }

    /**
     * Announces the given text on the "From" row.
     */
    void announceOnFromRow(String text) {

        // Speaks directly through the row view, unlike announce, which goes through the handler.
        if (fromRow != null && !TextUtils.isEmpty(text)) {
            fromRow.announceForAccessibility(text);
        }
    }

    /**
     * Builds the "From" sheet rows from the filtered accounts. When no account qualifies, a single
     * header item of type 91 with the "no eligible account" text is added so the sheet is never
     * empty.
     */
    private List<TransferItem> getFromRows() {

        List<Account> accounts = getAccountsForType(TRANSFER_TYPE_FROM);
        List<TransferItem> result = new ArrayList<>(accounts.size());
        TransferUtils.addAccountItems(result, accounts);
        if (0 == result.size()) {
            TransferUtils.addHeaderItem(result, 91, AppUtils.getString(R.string.no_eligible_account));
        }
        return result;
    }

    /**
     * Rebuilds the "To" rows on every call: accounts first (or the type 91 header), then, when
     * intra-FI is enabled, a recipient section chosen from the loader state.
     */
    final List<TransferItem> getToRows() {

        List<Account> accounts = getAccountsForType(TRANSFER_TYPE_TO);
        List<TransferItem> result = new ArrayList<>(accounts.size());
        TransferUtils.addAccountItems(result, accounts);
        if (0 == result.size()) {
            TransferUtils.addHeaderItem(result, 91, AppUtils.getString(R.string.no_eligible_account));
        }

        if (TransferUtils.isIntraFiTransferEnabled()) {

            // States 2 and 3 without an error add the recipients; any error adds header 92;
            // anything else adds an EmptyRecipientItem as a progress row. For example, state 1
            // without an error shows the progress row.
            boolean loadingStarted = 2 == loadManager.state || 3 == loadManager.state;
            if (loadingStarted && !loadManager.isError()) {
                // Add recipients, if available
                TransferUtils.addRecipientItems(result);
                // Mark selected recipient, if any.
                if (null != removeRow) {
                    markRecipientSelected(result, removeRow);
                    removeRow = null;
                }
            } else if (loadManager.isError()) {
                // Show error item.
                TransferUtils.addHeaderItem(result, 92, AppUtils.getString(R.string.intra_fi_error_recipients));
            } else {
                // Show progress.
                result.add(new EmptyRecipientItem());
            }
        }

        return result;
    }

    /**
     * Highlights the first row matching both type and identifier, then stops; a null target
     * changes nothing. Row identifiers must be non-null because equals is called on them.
     */
    private static void markRecipientSelected(final List<TransferItem> rows, final RowTrackingStruct target) {

        if (null != target) {
            boolean done = false;
            Iterator<TransferItem> iter = rows.iterator();
            while (!done && iter.hasNext()) {
                TransferItem item = iter.next();
                if (item.getItemType() == target.itemType &&
                        item.getIdentifier().equals(target.identifier)) {
                    item.setHighlighted(true);
                    done = true;
                }
            }
        }

    }

    /**
     * Selects the "To" row with the given type and identifier when intra FI transfers are enabled.
     */
    void selectToRow(int itemType, String identifier) {

        // Searches a freshly built "To" list rather than rows. position counts the rows before the
        // match, so it is the same index that toItemIndex will store.
        if (TransferUtils.isIntraFiTransferEnabled()) {
            TransferItem found = null;
            int position = 0;
            Iterator<TransferItem> iter = getToRows().iterator();
            while (null == found && iter.hasNext()) {
                TransferItem item = iter.next();
                if (item.getItemType() == itemType && item.getIdentifier().equals(identifier)) {
                    found = item;
                } else {
                    // position advances only on a miss, so after a match it equals the matched
                    // row's index.
                    position++;
                }
            }
            if (null != found) {
                selectRow(TRANSFER_TYPE_TO, found, position);
            }
        }
    }

    /**
     * Marks the given row as the delete target and asks the user to confirm the removal.
     */
    void confirmRecipientRemoval(TransferItem item) {

        // Acts only while the "To" sheet and its adapter exist; the delete target is recorded
        // before the dialog opens because createDialog reads its title.
        if (TRANSFER_TYPE_TO == bottomSheetType && null != rows && null != listAdapter) {
            deleteTarget = new RowTrackingStruct(item.getItemType(), item.getIdentifier(), item.getTitle());
            showDialog(TRANSFER_DELETE_RECIPIENT_DIALOG_KEY);
        }
    }

    /**
     * Restores the row of the delete target after the user declined the removal.
     */
    void cancelRecipientRemoval() {

        // Finds the delete target among the open rows, disables it, clears its highlight and
        // toggles it back through listTouchHandler. item keeps the last row visited, but it is
        // only used when found is true.
        if (null != deleteTarget && TRANSFER_TYPE_TO == bottomSheetType && null != rows) {
            TransferItem item = null;
            boolean found = false;
            Iterator<TransferItem> iter = rows.iterator();
            while (!found && iter.hasNext()) {
                item = iter.next();
                if (item.getItemType() == deleteTarget.itemType &&
                        item.getIdentifier().equals(deleteTarget.identifier)) {
                    found = true;
                }
            }
            if (found) {
                item.setEnabled(false);
                item.setHighlighted(false);
                AppUtils.log();
                listTouchHandler.toggleRecipientItem(item);
            }
        }
        // deleteTarget is cleared on every path, even when the sheet is closed or the row is gone.
        deleteTarget = null;
    }

    /**
     * Runs the confirmed transfer; paydown and payoff transfers to an account are tested first.
     */
    void onTransferConfirmed() {

        // Non-loan types submit directly. LOC_PAYDOWN and PAYOFF to an account first send a test
        // request through startTransfer(true), whose payoff reply is then compared in
        // handleNextStep. A recipient never reaches here with those types, because selecting a
        // recipient resets the type to REGULAR.
        if (overpaymentType != OverpaymentType.LOC_PAYDOWN && overpaymentType != OverpaymentType.PAYOFF) {
            submitTransfer();
        } else if (toAccount != null) {
            startTransfer(true);
        }
    }

    /**
     * Reloads the rows of the "To" sheet.
     */
    void refreshToRows() {

        // rows is refilled in place because the adapter holds this exact list; replacing the field
        // would leave the adapter showing stale data.
        if (TRANSFER_TYPE_TO == bottomSheetType && null != listAdapter && null != rows) {
            rows.clear();
            rows.addAll(getToRows());
            TransferAccountsAdapter adapter = listAdapter;
            // animateRecipientRemoval shrinks the collapsed row toward 1 pixel, so its height is
            // reset to MATCH_PARENT before the recycled view is reused.
            if (adapter.collapsedView != null) {
                // Restore the height of the collapsed row.
                ViewGroup.LayoutParams params = adapter.collapsedView.getLayoutParams();
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                adapter.collapsedView.setLayoutParams(params);
                adapter.collapsedView = null;
            }
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Safe to call with no sheet open, since it does nothing when the adapter is null.
     */
    void notifyRowsChanged() {

        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears the "To" selection.
     */
    void clearToSelection() {

        // Hides both "To" layouts and clears every "To" field, leaving the screen as if no "To"
        // item had been chosen.
        findView(R.id.tr_to_layout).setVisibility(View.GONE);
        findView(R.id.tr_to_recipient_layout).setVisibility(View.GONE);
        toRecipient = null;
        toAccount = null;
        toItemSelected = false;
        toItemIndex = -1;
    }

    /**
     * Collapses the row pending removal and removes the recipient; without such a row the recipient is removed at once.
     */
    void animateRecipientRemoval() {

        // Without a pending row view, the recipient is removed at once. Otherwise the row's height
        // is animated from its current value down to 1 pixel over 200 ms, and the view is
        // remembered as collapsedView so refreshToRows can restore its height.
        if (listAdapter != null) {
            View rowView = listAdapter.pendingRemoveRow;
            if (rowView == null) {
                removeRecipient();
            } else {
                listAdapter.collapsedView = rowView;
                CollapseAnimationHolder collapse = new CollapseAnimationHolder(this, rowView);
                ValueAnimator animator = ValueAnimator.ofInt(collapse.view.getHeight(), 1).setDuration(200L);
                animator.addListener(new CollapseAnimationEndListener(collapse));
                animator.addUpdateListener(new CollapseAnimationUpdateListener(collapse));
                animator.start();
            }
        }
    }

    /**
     * The session container is read again on each call, so the sheets reflect the latest account
     * details and not the copy cached in onActivityCreated.
     */
    private List<Account> getAccountsForType(final int sheetType) {

        AccountDetailsDataContainer accountsDetails =
                (AccountDetailsDataContainer) AppSession.getInstance().getDataContainer(AccountDetailsDataContainer.class.getName());
        List<Account> accounts = accountsFrom(accountsDetails);
        return AccountFilters.selectTransferAccounts(accounts, sheetType, verifySourceFunds);
    }

    /**
     * Sets bottomSheetType, rows and listAdapter for the sheet being built; the recipient methods
     * that check those fields only work after this has run. The header background alpha of 80 is
     * out of the 0–255 range.
     */
    View createAccountSheet(int sheetType) {

        // Get title.
        String title = (TRANSFER_TYPE_FROM == sheetType ?
                getString(R.string.transfer_sheet_title_from) : getString(R.string.transfer_sheet_title_to));
        // Initialize layout items.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View sheetView = inflater.inflate(R.layout.transfers_account_list_layout, null);
        ListView sheetListView = (ListView) sheetView.findViewById(R.id.list);
        TextView textView = (TextView) sheetView.findViewById(R.id.title);
        Drawable background = ((IFSApplication) context).getResources().getDrawable(R.drawable.dialog_header_gradient_background);
        if (background != null) {
            background.setAlpha(80);
        }
        textView.setText(title);
        textView.setBackground(background);
        // The type is recorded before the rows are built, so getToRows and later callbacks see the
        // open sheet.
        bottomSheetType = sheetType;

        // This same list instance is handed to the adapter, which is what lets refreshToRows and
        // markRecipientSelected change what the sheet shows.
        rows = (TRANSFER_TYPE_FROM == sheetType ? getFromRows() : getToRows());
        listAdapter = new TransferAccountsAdapter(this.context, rows);
        sheetListView.setAdapter(listAdapter);
        sheetListView.setOnItemClickListener(new TransferItemClickHandler(this, sheetType));

        final boolean accessibilityIsOn = AccessibilityUtils.isAccessibilityEnabled(context);
        // On the "To" sheet, gestures on recipient rows go through ListTouchListener when
        // accessibility is off; with accessibility on, a long-press handler is used instead.
        if (TRANSFER_TYPE_TO == sheetType) {
            listTouchHandler = new TransferRecipientSelectionListener();
            listTouchHandler.fragmentRef = new WeakReference<>(this);
            if (!accessibilityIsOn) {
                sheetListView.setOnTouchListener(new ListTouchListener(sheetListView, listTouchHandler));
            } else {
                sheetListView.setLongClickable(true);
                sheetListView.setOnItemLongClickListener(new TransferItemLongClickHandler(this, sheetType));
            }
        }

        // With accessibility on, the title is made clickable and announced when the sheet opens.
        if (accessibilityIsOn) {
            textView.setClickable(true);
            announce(textView.getText());
        }

        return sheetView;
    }

    /**
     * applySelection runs first, while item is still valid, and then resetSelection closes the
     * sheet and drops rows and the adapter.
     */
    void selectRow(int sheetType, TransferItem item, int position) {

        applySelection(item, sheetType, position);
        resetSelection();
        if (item.getItemType() == 0) {
            if (TRANSFER_TYPE_TO == sheetType) {
                selectedToAccountType = item.getFiAccountType();
                overpaymentType = OverpaymentType.REGULAR;
                Account account = (Account) item.getModel();
                boolean enableOverpayment = false;
                if (account != null) {
                    TransferConfiguration configuration = ConfigLoader.getConfiguration(TransferConfiguration.class);
                    String fiAccountType = account.getFiAccountType();
                    // The overpayment row is shown only if the payment rule is UNKNOWN_TO_CLIENT,
                    // the FI account type is non-empty, loan overpayment is enabled in the
                    // transfer configuration and TransferUtils lists at least one type for that
                    // account type. If any check fails, or the account is null, the row is hidden.
                    // A "From" selection leaves the row as it was.
                    enableOverpayment = account.getPaymentRule() == Account.PaymentRule.UNKNOWN_TO_CLIENT
                            && !TextUtils.isEmpty(fiAccountType) && configuration.getLoanOverPayment().isEnabled() && !TransferUtils.getOverpaymentTypes(fiAccountType).isEmpty();
                }
                setTransferTypeVisible(enableOverpayment);
            }
        } else if (1 == item.getItemType()) {
            selectedToAccountType = item.getFiAccountType();
            overpaymentType = OverpaymentType.REGULAR;
            setTransferTypeVisible(false);
        }
    }

    private void showNoAccountsIfEmpty() {
        List<Account> transferFromList = accountsFrom(accountDetails);
        // The overlay is shown when the list is null or empty, or when it holds exactly one
        // account whose status is "CLOSED" (any case). For example, one closed account shows the
        // overlay; two accounts, one of them closed, do not.
        boolean showError = transferFromList == null
                || transferFromList.size() == 0
                || (transferFromList.size() == 1 && transferFromList.get(0).getAccountStatus().equalsIgnoreCase("CLOSED"));
        if (showError) {
            View layout = findView(R.id.no_account_layout);
            TextView guiLine1 = (TextView) layout.findViewById(R.id.no_data_line_1);
            TextView guiLine2 = (TextView) layout.findViewById(R.id.no_data_line_2);
            guiLine2.setText(AppUtils.getString(R.string.no_account_found));
            guiLine1.setVisibility(View.GONE);
            findView(R.id.transfer_container).setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns null for a missing container, which callers treat like an empty list.
     */
    private static List<Account> accountsFrom(AccountDetailsDataContainer dataContainer) {
        return dataContainer != null ? dataContainer.getList() : null;
    }

    private String getAmountText() {
        return amountInput.getText().toString();
    }

    /**
     * Returns true only when every check passes. Missing steps are requested in order (From, then
     * To, then amount) by simulating a click on that row, and false is returned without any alert.
     */
    final boolean isValidAmount() {
        boolean result = false;
        String currencySymbol = AppUtils.getCurrencySymbol();
        // Strips the currency symbol and commas before parsing; for example, "$1,250.00" parses as
        // 1250.0. A parse failure sets amountFloat to 0 and leaves amountCheck false, so the final
        // result stays false.
        String amount = getAmountText().replace(currencySymbol, "").replace(",", "").trim();
        boolean amountCheck = false;

        float amountFloat = -1;
        try {
            amountFloat = Float.parseFloat(amount);
            amountCheck = true;
        } catch (Exception ex) {
            amountFloat = 0;
        }

        if (!fromItemSelected) {
            // Direct the account pick from "From" account.
            fromRow.performClick();
        } else if (!toItemSelected) {
            // Direct the account pick for "To" account.
            toRow.performClick();
        } else if (!amountEntered) {
            // Direct the pick for "amount".
            amountRow.performClick();
        } else if (TextUtils.isEmpty(amount) || (amountFloat < Float.parseFloat(AppUtils.getString(R.string.transfer_min_amount)))) {
            // amount should be a valid one.
            showAlert(AppUtils.formatString(R.string.Invalid_ammount_filled,
                    new Object[]{AppUtils.formatAmount(AppUtils.getString(R.string.transfer_min_amount))}), R.string.Dialog_Information_Title);
        } else {
            // Exactly one upper bound applies: the source balance when verifySourceFunds is on,
            // otherwise the configured maximum.
            boolean failed = false;
            if (verifySourceFunds) {
                // Verify that "From" account has enough balance.
                float sourceBalance = 0;
                // Uses the available balance unless it is null or "0.00", then falls back to the
                // current balance; if neither qualifies, the balance is 0 and any positive amount
                // fails. For example, available "0.00", current "300.00" and an amount of 250
                // pass, while 350 shows the insufficient-funds alert.
                if (fromAccount.getAvailableBalance() != null
                        && !fromAccount.getAvailableBalance().equalsIgnoreCase("0.00")) {
                    sourceBalance = Float.parseFloat(fromAccount.getAvailableBalance());
                } else if (fromAccount.getCurrentBalance() != null
                        && !fromAccount.getCurrentBalance().equalsIgnoreCase("0.00")) {
                    sourceBalance = Float.parseFloat(fromAccount.getCurrentBalance());
                }
                if (amountFloat > sourceBalance) {
                    showAlert(AppUtils.getString(R.string.dialog_insufficient_amount), R.string.Dialog_Information_Title);
                    failed = true;
                }
            } else if (amountFloat > Float.parseFloat(AppUtils.getString(R.string.tranfer_max_amount))) {
                showAlert(AppUtils.formatString(R.string.Invalid_max_ammount_filled,
                        new Object[]{AppUtils.formatAmount(AppUtils.getString(R.string.tranfer_max_amount))}), R.string.Dialog_Information_Title);
                failed = true;
            }

            if (!failed) {
                // Choosing the same account on both sides is rejected; with a recipient selected,
                // toAccount is null and this check passes.
                if (fromAccount != null && (fromAccount.equals(toAccount))) {
                    showAlert(R.string.Select_dif_account, R.string.Dialog_Information_Title);
                } else {
                    result = amountCheck;
                }
            }
        }

        return result;
    }

    /**
     * Removes the recipient marked as the delete target.
     */
    final void removeRecipient() {

        // Looks for the delete target in the open "To" rows and notes whether it is the currently
        // selected recipient. If the row is not in the list, the target is still cleared but no
        // handler message is posted.
        if (null != deleteTarget) {
            boolean remove = false;
            boolean removeToRecipient = false;
            if (TRANSFER_TYPE_TO == bottomSheetType && null != rows) {
                // Locate selected recipient in the items list.
                boolean done = false;
                Iterator<TransferItem> iter = rows.iterator();
                while (!done && iter.hasNext()) {
                    TransferItem item = iter.next();
                    if (item.getItemType() == deleteTarget.itemType &&
                            item.getIdentifier().equals(deleteTarget.identifier)) {
                        remove = true;
                        AppUtils.log();
                        if (null != toRecipient &&
                                item.getIdentifier().equals(toRecipient.getId())) {
                            removeToRecipient = true;
                        }
                        done = true;
                    }
                }
            }
            if (null != loadManager) {
                // Only a type 1 (recipient) row that the loader actually removed triggers the
                // server delete request with its id, plus the analytics event.
                boolean removed = loadManager.removeLoadedRecipient(deleteTarget.itemType, deleteTarget.identifier);
                if (removed && 1 == deleteTarget.itemType) {
                    final String recipientId = deleteTarget.identifier;
                    if (!TextUtils.isEmpty(recipientId)) {
                        AppUtils.log();
                        IntraFIRecipientInfoObj infoObj = new IntraFIRecipientInfoObj(1063);
                        infoObj.setFIID(AppUtils.getString(R.string.fiid));
                        infoObj.setFICustomerId(AppSession.getInstance().vaultKey);
                        infoObj.setRecipientId(recipientId);
                        sendRequest(infoObj, true);
                        Analytics.track(AnalyticsEvent2.TRANSFER_RECIPIENT_REMOVED);
                    }
                }
            }
            // Cleared before posting, so the handler sees no pending delete. Message 4 is posted
            // when the removed row was the selected recipient, and message 5 otherwise.
            deleteTarget = null;
            if (remove) {
                if (removeToRecipient) {
                    handler.sendEmptyMessage(4);
                } else {
                    handler.sendEmptyMessage(5);
                }
            }
        }
    }

    /**
     * An account destination goes through startTransfer(false). A recipient destination sends an
     * intra-FI request marked LUCKY_TRANSFER. With neither set, nothing is sent.
     */
    final void submitTransfer() {
        if (toAccount != null) {
            startTransfer(false);
        } else if (toRecipient != null) {
            final IntraFITransferMoneyInfoObj transferInfo = new IntraFITransferMoneyInfoObj();
            // A null transferAmount is sent as an empty string; otherwise the symbol and commas
            // are stripped, so "$1,000.00" is sent as "1000.00".
            String amount = transferAmount != null ? transferAmount.replace(AppUtils.getCurrencySymbol(), "").replace(",", "").trim() : "";
            transferInfo.setAmount(amount);
            transferInfo.setFromAccount(fromAccount.getAcctIdentifier());
            transferInfo.setUserId(AppSession.getInstance().vaultKey);
            transferInfo.setTransferType(TransactionKind.LUCKY_TRANSFER.name());
            transferInfo.setToRecipientId(toRecipient.getId());
            sendRequest(transferInfo, true);
        }
    }

    /**
     * fromAccount and toAccount must both be non-null here. isTest is passed to the request bean
     * and also changes the transfer type for LOC_PAYDOWN and PAYOFF.
     */
    private void startTransfer(boolean isTest) {
        TransferMoneyInfoObj transferInfo = new TransferMoneyInfoObj(isTest);
        String amount = transferAmount != null ? transferAmount.replace(AppUtils.getCurrencySymbol(), "").replace(",", "").trim() : "";
        transferInfo.setAmount(amount);
        transferInfo.setFromAccount(fromAccount.getAcctIdentifier());
        transferInfo.setToAccount(toAccount.getAcctIdentifier());
        transferInfo.setUserId(AppSession.getInstance().vaultKey);
        transferInfo.setTransferType(TransactionKind.TRANSFER.name());
        // Six overpayment types set a payment option and keep the TRANSFER type. LOC_PAYDOWN and
        // PAYOFF instead replace the transfer type, and both use TEST_LOC_PAYDOWN when isTest is
        // true. REGULAR leaves the plain transfer unchanged.
        switch (overpaymentType) {
            case EXCESS_TO_PRINCIPAL:
                transferInfo.setPaymentOptionType(PaymentMode.EXCESS_TO_PRINCIPAL.name());
                break;
            case EXCESS_TO_INTEREST:
                transferInfo.setPaymentOptionType(PaymentMode.EXCESS_TO_INTEREST.name());
                break;
            case PRINCIPAL_ONLY:
                transferInfo.setPaymentOptionType(PaymentMode.PRINCIPAL_ONLY.name());
                break;
            case INTEREST_ONLY:
                transferInfo.setPaymentOptionType(PaymentMode.INTEREST_ONLY.name());
                break;
            case ESCROW_ONLY:
                transferInfo.setPaymentOptionType(PaymentMode.ESCROW_ONLY.name());
                break;
            case FEES_ONLY:
                transferInfo.setPaymentOptionType(PaymentMode.FEES_ONLY.name());
                break;
            case LOC_PAYDOWN:
                transferInfo.setTransferType(isTest ? TransactionKind.TEST_LOC_PAYDOWN.name() : TransactionKind.LOC_PAYDOWN.name());
                break;
            case PAYOFF:
                transferInfo.setTransferType(isTest ? TransactionKind.TEST_LOC_PAYDOWN.name() : TransactionKind.PAYOFF.name());
                break;
            default:
                break;
        }
        sendRequest(transferInfo, true);
    }

    /**
     * Shows overpaymentType's text in the row and announces it with the transfer-type prefix.
     */
    final void updateTransferTypeLabel() {
        TextView transferTypeLabel = ((TextView) findView(R.id.tr_transfer_type_input));
        transferTypeLabel.setText(overpaymentType.toString());
        announce(AppUtils.getString(R.string.transfer_type_prefix).concat(overpaymentType.toString()));
    }

    /**
     * Keeps showOverpaymentRow in step with the row's visibility so it can be saved and restored.
     */
    private void setTransferTypeVisible(boolean visible) {
        if (visible) {
            transferTypeRow.setVisibility(View.VISIBLE);
            updateTransferTypeLabel();
            showOverpaymentRow = true;
        } else {
            transferTypeRow.setVisibility(View.GONE);
            showOverpaymentRow = false;
        }
    }

    /**
     * Marks the overpayment sheet as open and lists the types TransferUtils returns for
     * selectedToAccountType; a tap is handled by TransferItemClickListener.
     */
    final View createOverpaymentSheet() {
        bottomSheetType = TRANSFER_TYPE_OVERPAYMENT;
        String title = AppUtils.getString(R.string.overpayment_selection_popup_title);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View sheetView = inflater.inflate(R.layout.transfer_overpayment_layout, null);
        ListView sheetListView = (ListView) sheetView.findViewById(R.id.list);
        TextView textView = (TextView) sheetView.findViewById(R.id.title);
        Drawable background = ((IFSApplication) context).getResources().getDrawable(R.drawable.dialog_header_gradient_background);
        if (background != null) {
            background.setAlpha(80);
        }
        textView.setText(title);
        textView.setBackground(background);

        sheetListView.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.transfer_overpayment_row,
                TransferUtils.getOverpaymentTypes(selectedToAccountType)));
        sheetListView.setOnItemClickListener(new TransferItemClickListener(this));

        if (AccessibilityUtils.isAccessibilityEnabled(inflater.getContext())) {
            textView.setClickable(true);
            announce(textView.getText());
        }

        return sheetView;
    }

    /**
     * Closes any open sheet and drops the per-sheet state; after this, methods guarded on
     * bottomSheetType or rows do nothing.
     */
    final void resetSelection() {
        bottomSheetType = 0;
        rows = null;
        listAdapter = null;
        listTouchHandler = null;
        if (bottomSheet != null) {
            bottomSheet.dismissSheet();
        }
    }

    /**
     * Before the "To" sheet is built, the loader state decides whether recipients must be
     * requested. The sheet is always shown right afterwards, so getToRows displays progress or
     * error rows until a load completes.
     */
    final void showRecipientSheet() {

        if (TransferUtils.isIntraFiTransferEnabled()) {
            synchronized ("LOAD_MANAGER_STATE_KEY") {
                // States 0 and 2 request recipients when none exist and otherwise move to 2. State
                // 1 moves to 2 only once recipients exist. State 3 retries only when none exist.
                switch (loadManager.state) {
                    case 0:
                    case 2: {
                        if (null == TransferUtils.getIntraFIRecipients()) {
                            // Try load recipients.
                            loadManager.requestRecipients();
                        } else {
                            // Move to loaded state.
                            loadManager.state = 2;
                            AppUtils.log();
                        }
                    }
                    break;
                    case 1: {
                        AppUtils.log();
                        if (null != TransferUtils.getIntraFIRecipients()) {
                            AppUtils.log();
                            // Move to loaded state.
                            loadManager.state = 2;
                        }
                    }
                    break;
                    case 3: {
                        AppUtils.log();
                        if (null == TransferUtils.getIntraFIRecipients()) {
                            // Retry load recipients.
                            loadManager.requestRecipients();
                        }
                    }
                    break;
                    default:
                        break;
                }
            }
        }
        bottomSheet.showWithSheetView(createAccountSheet(TRANSFER_TYPE_TO));
    }

    /**
     * Clears every highlighted row except exclude (compared with equals), then posts message 3 so
     * the handler can refresh the list; this only happens while the "To" sheet is open.
     */
    void clearOtherSelections(final IntraFiRecipientItem exclude) {

        if (TRANSFER_TYPE_TO == bottomSheetType && null != rows && null != listAdapter) {
            for (TransferItem item : rows) {
                if (item.isHighlighted() && !item.equals(exclude)) {
                    item.setHighlighted(false);
                }
            }
            if (null != handler) {
                handler.sendEmptyMessage(3);
            }
        }
    }

}
