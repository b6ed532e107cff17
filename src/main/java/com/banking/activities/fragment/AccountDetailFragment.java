/*
 * Shows the user's summary accounts in a vertical list and reacts to account-data events,
 * fingerprint prompts and wearable prompts. Account data comes from a session data container:
 * loadAccountList filters it and builds the adapter, and showEmptyState relies on the list view
 * that loadAccountList looks up. Requests sent with sendRequest record their purpose in the static
 * pendingRequest, and handleNextStep later reloads the list or opens history depending on that
 * value. The static loadState records loading (-1), refreshed (1000) or failed (1001) and decides
 * whether resume-time prompts run. Because these fields are static, their values carry over to any
 * new instance of the fragment.
 */
package com.banking.activities.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.activities.AccountsHistoryActivity;
import com.banking.activities.TermsConditionsActivity;
import com.banking.adapters.AccountClickListener;
import com.banking.adapters.AccountListAdapter;
import com.banking.analytics.Analytics;
import com.banking.analytics.AnalyticsEvent2;
import com.banking.controller.BaseFragment;
import com.banking.fingerprint.FingerprintEnrollment;
import com.banking.fingerprint.PromptListener;
import com.banking.listeners.AccountLifecycleListener;
import com.banking.model.datacontainer.AccountDetailsDataContainer;
import com.banking.model.datacontainer.FICustomerDataContainer;
import com.banking.model.datacontainer.common.Account;
import com.banking.model.request.beans.AccountDetailsInfoObj;
import com.banking.model.request.beans.TransactionHistoryInfoObj;
import com.banking.services.LoginService;
import com.banking.session.AppSession;
import com.banking.utils.AccountActionListener;
import com.banking.utils.AccountFilters;
import com.banking.utils.AnalyticsScreen;
import com.banking.utils.AppUtils;
import com.banking.utils.DataLoader;
import com.banking.utils.DeviceUtils;
import com.banking.utils.PreferencesStore;
import com.banking.utils.WearUtils;
import com.banking.wearplugin.services.SendWearMessageIntentService;
import com.ifs.banking.fiid3958.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * This class is responsible to provide the view to display the Primary Details
 * page. The Fragment loads a RecyclerView to display all the accounts and is based on
 * the selection show details for the same.
 */

public class AccountDetailFragment extends BaseFragment implements
        PromptListener, AccountLifecycleListener,
        AccountActionListener {

    /*
     * Selected Index.
     */
    static int        selectedIndex   = 0;
    /*
     * Indicate that refresh needs to be done, onResume...
     */
    private int     resumeAction    = -1;
    /*
     * Indicate the request which is in progress.
     */
    static int        pendingRequest  = -1;
    /*
     * Indicate whether the list of account to be shown or not.
     */
    private static int loadState;
    /*
     * List of accounts fetched..
     */
    List<Account>     accounts;
    /*
     * The Account List..
     */
    private RecyclerView    accountList;
    /*
     * Data Loader of the account cards..
     */
    private DataLoader  loader;
    /*
     * Indicate that the source funds needs to shown..
     */
    private boolean verifySourceFund = false;
    /*
     * Id of the fingerprint prompt dialog.
     */
    private final int       fingerprintDialogId = 9002;
    /*
     * Indicate that the secondary disclosure was shown.
     */
    private boolean               termsShown          = false;
    
    /**
     * Passed to every adapter this fragment builds, so each rebuilt list keeps the same click
     * handling.
     */
    private final AccountClickListener clickListener;

    public AccountDetailFragment() {
    	// Built in the constructor so it already exists when onActivityCreated first builds the
    	// list adapter.
    	this.clickListener = new AccountItemClickListener(this);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSession.getInstance().putPendingRequest(3000L, this);
        /*
         * Set Screen ID.
         */
        PreferencesStore.putLong("screenId", R.drawable.account_details);
        // Created here, before onActivityCreated builds the adapter that receives it.
        // onAccountsChanged later reads and changes its thread state.
        loader = new DataLoader(AnalyticsScreen.MOBILE_ACCOUNT_CARD);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        /*
         * Inflate the view..
         */
        rootView = getThemedInflater(inflater).
                inflate(R.layout.account_details_layout, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        /*
         * Load the list and set the item as selected.
         */
        loadAccountList();
        // When updateAcc is set, account details are requested first. pendingRequest 1001 makes
        // handleNextStep reload the list.
        if (true == PreferencesStore.getBoolean("updateAcc")) {
            AccountDetailsInfoObj accInfo = new AccountDetailsInfoObj();
            accInfo.setFIID(AppUtils.getString(R.string.fiid));
            accInfo.setFICustomerId(AppSession.getInstance()
                    .vaultKey);
            sendRequest(accInfo, true);
            pendingRequest = 1001;
        }
        // On recreation, the source-fund flag is restored from saved state. Bundle.getBoolean
        // returns false when the key is absent.
        if (savedInstanceState != null) {
            verifySourceFund = savedInstanceState
                    .getBoolean("VERIFY_SOURCE_FUND_BOOL");
        } 
        // The loading path runs only on first creation with the extra set: it marks loadState -1,
        // asks LoginService for accounts and shows progress. On a recreated fragment, loadState
        // keeps its last static value, so the empty state and the fingerprint check run unless the
        // last stored value is -1.
        if (getIntent().hasExtra("SHOW_LOADING_DIALOG")
                && savedInstanceState == null) {
            loadState = -1;
            Intent intent = new Intent();
            intent.putExtra("KEY_GET_ACCOUNT", true);
            intent.setClass(appContext, LoginService.class);
            context.startService(intent);
            showProgressDialog();
        }
        else if (loadState != -1) {
            showEmptyState();
            FingerprintEnrollment.getInstance().checkPrompt(this);
        }
    }

    @Override
    public final void handleNextStep() {
        // A value of 1001 comes from the updateAcc request in onActivityCreated, and 1002 from
        // onAccountSelected. Any other value only resets the field.
        if (pendingRequest == 1001) {
            loadAccountList();
        }
        else if (pendingRequest == 1002) {
            openAccountHistory();
        }
        // Reset so the same step is not repeated when this method is called again with no new
        // request.
        pendingRequest = -1;
        // Clearing updateAcc stops the next onActivityCreated from sending the details request
        // again.
        if (PreferencesStore.getBoolean("updateAcc")) {
            PreferencesStore.putBoolean("updateAcc", false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // refreshOnResume sets 1000 when it ran while the fragment was not resumed. The deferred
        // refresh runs here once, and the reset keeps it from repeating.
        if (resumeAction == 1000) {
            resumeAction = -1;
            refreshOnResume();
        }
    }

    /**
     * Load the account list and keep only the summary accounts. This method is
     * invoked whenever there is any changes is observed for the container.
     * 
     */
    private void loadAccountList() {
        /*
         * Get the account List.
         */
        accountList = (RecyclerView) findView(R.id.listAccountList);
        // A missing container leaves accounts null, so no adapter is set and showEmptyState then
        // picks the error text.
        AccountDetailsDataContainer container = getAccountDetailsContainer();
        accounts = container != null ? container.getSortedList() : null;
        if (accounts != null) {
            List<Account> tempList = new ArrayList<Account>();
            // Only summary accounts are kept, in the container's sorted order. selectedIndex in
            // openAccountHistory indexes this filtered list, not the full one.
            for (Account account : accounts) {
                if (account.isSummary()) {
                    tempList.add(account);
                }
            }
            accounts = tempList;
            // A new adapter is built on every load, so each call replaces the whole list and its
            // layout manager.
            accountList.setAdapter(new AccountListAdapter(getActivity(), accounts, loader, clickListener, AppSession
                    .getInstance().isRegDDDisplayed()));
            accountList.setContentDescription("\u00a0");
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
            ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
            accountList.setLayoutManager(layoutManager);
        }
    }

    /**
     * Get Account Details Container.
     * @return AccountDetailsDataContainer
     */
    private static AccountDetailsDataContainer getAccountDetailsContainer() {
        // Looks the container up in the session by its class name. The result is null when the
        // session holds none, and callers check for that.
        return (AccountDetailsDataContainer) AppSession.getInstance()
                .getDataContainer(AccountDetailsDataContainer.class.getName());
    }

    /**
     * Set the display number of the overdraft account linked to the given
     * account.
     * 
     * @param account The account @see Account
     */
    private void resolveOverdraftAccount(Account account) {
        // Searches the filtered list for the account whose host value hash equals this account's
        // overdraft hash. The first match supplies the display number and ends the loop. With no
        // match, the account is left unchanged.
        if (account.hasOverdraftAccountHash()) {
            for (Account tempAccount : accounts) {
                    if (tempAccount.hasHostValueHash()
                            && tempAccount
                                    .getHostValueHash()
                                    .equals(account.getOverdraftAccountHash())) {
                            account.setDisplayOverdraftAccount(tempAccount
                                    .getDisplayAccNumber());
                            break;
                    }
            }
        }
    }

    /**
     * Open the transaction history of the selected account.
     */
    final void openAccountHistory() {
                Intent intent = new Intent(appContext, AccountsHistoryActivity.class);
                // selectedIndex must be a valid index into the filtered list, or get throws.
                Account account = accounts.get(selectedIndex);
                resolveOverdraftAccount(account);
                intent.putExtra("KEY_LOAD_TRANSACTION_LIST", true);
                Bundle bundle = new Bundle();
                bundle.putParcelable("Selected Account",
                        account);
                bundle.putInt("Current Account Index",
                        selectedIndex);
                bundle.putInt("KEY_TOTAL_NUMBER_OF_ACCOUNTS",
                        accounts.size());
                // The flag is false only when all of these hold: the account can transfer from or
                // to, there is more than one account, filters 100 and 101 each return at least one
                // account, and it is not true that the account does both while each filter returns
                // exactly one. For example, an account that does both, among three accounts, with
                // one result from each filter, gives true.
                bundle.putBoolean(
                        "Transfer Not Available",
                        ((account.isTransferFrom() || account.isTransferTo())
                                && accounts.size() != 1
                                && AccountFilters.filterAccounts(accounts,
                                        100,
                                        verifySourceFund).size() != 0
                                && AccountFilters.filterAccounts(accounts,
                                        101,
                                        verifySourceFund).size() != 0 && !(account
                                .isTransferFrom()
                                && account.isTransferTo()
                                && AccountFilters.filterAccounts(accounts,
                                        100,
                                        verifySourceFund).size() == 1 && AccountFilters
                                .filterAccounts(accounts,
                                        101,
                                        verifySourceFund).size() == 1)) ? false
                                : true);
                intent.putExtras(bundle);
                startActivity(intent);


    }

    @Override
    public final boolean handleKeyDown(int keyCode, KeyEvent event) {
    	boolean consumed;
        // Back always opens dialog 101, which the base createDialog builds, and consumes the key.
        // Other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDialog(101);
            consumed = true;
        }
        else {
        	consumed = super.handleKeyDown(keyCode, event);
        }
        return consumed;
    }

    @Override
    public final void onAccountsRefreshed() {
        // 1000 marks a completed refresh, so onResumeSetup and later creations take their normal
        // path.
        loadState = 1000;
        loadAccountList();
        showEmptyState();
    }

    @Override
    public final void onSecondaryDisclosure() {
        FICustomerDataContainer customDataContainer = (FICustomerDataContainer) AppSession
                .getInstance().getDataContainer(
                        FICustomerDataContainer.class.getName());
        // The terms screen opens only when the customer container exists and asks for the
        // secondary disclosure; otherwise the next prompt is shown.
        if (customDataContainer != null
                && customDataContainer.isShowSecondaryDisclosure()) {
            // Setting termsShown makes onResumeSetup skip the fingerprint check.
            termsShown = true;
            Intent intent = new Intent(appContext, TermsConditionsActivity.class);
            intent.putExtra("KEY_SSO_WEBVIEW_TITLE",
                    AppUtils
                            .getString(R.string.terms_and_conditions_title));
            startActivity(intent);
        }
        else {
            AppUtils.showNextPrompt();
        }
    }

    @Override
    public final void onAccountsChanged() {
        // The condition reduces to: the list is not empty and the loader's threads are not yet
        // acquired. This skips the acquire step while threads are already held.
        if (!isAccountListEmpty()
                && !(!isAccountListEmpty() && loader.threadsAcquired)) {
            loader.acquireThreads();
            /*
             * Application of background thread required..
             */
            if (loader.threadsAcquired) {
                // Notifies the adapter position equal to accounts.size(); with three accounts,
                // that is position 3.
                accountList.getAdapter().notifyItemChanged(accounts.size());
            }
        }
    }

    /**
     * Check for account list empty and the number of account to be zero.
     * In such a case we need to display the no account found label.
     * @return boolean.
     */
    private boolean isAccountListEmpty() {
        return accounts == null || accounts.isEmpty();
    }

    /**
     * Show the no account found text label.In case of no account to be present.
     */
    private void showEmptyState() {
        // Runs only for a null or empty list. accountList must already be set by loadAccountList,
        // and every caller runs that first.
        if (accounts == null
                || (accounts != null && accounts.size() == 0)) {
            View emptyView = findView(R.id.no_account_layout);
            if (emptyView != null) {
                TextView line1 = (TextView) emptyView
                        .findViewById(R.id.no_data_line_1);
                TextView line2 = (TextView) emptyView
                        .findViewById(R.id.no_data_line_2);
                AccountDetailsDataContainer container = getAccountDetailsContainer();
                // A missing container selects the error text; a container with no summary accounts
                // selects the plain no-account text.
                int msg = container == null ? R.string.no_account_error
                        : R.string.no_account;
                line2.setText(AppUtils.getString(msg));
                emptyView.setVisibility(View.VISIBLE);
                line1.setVisibility(View.GONE);
            }
            accountList.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onAccountMessage(Message msg) {
        // Progress from the loading path is dismissed, then the list is rebuilt from the current
        // container.
        dismissProgress();
        refreshOnResume();
        loadAccountList();
        showEmptyState();
        // arg2 1002 marks a service failure: loadState 1001 makes onResumeSetup skip its prompts,
        // and the base class handles the error.
        if (msg.arg2 == 1002) {
            loadState = 1001;
            super.handleServiceError(msg);
        }
    }

    @Override
    public final void onResumeSetup() {
        dismissProgress();
        // After a failed load, this method only dismisses progress.
        if (loadState != 1001) {
            refreshOnResume();
            // Wear prompts need wear enabled and a last session status other than 0.
            boolean isEligible = WearUtils.getInstance().isWearEnabled()
                    && AppSession.getInstance().getLastStatus() != 0;
            if (isEligible) {
                // Permission is requested when the watch is connected and needs permission. It is
                // also requested when the watch is paired, isWearPermissionEnabled is true, and
                // either no non-empty qb_enabled_id is stored or the watch is connected.
                if ((WearUtils.getInstance().isWatchConnected() && WearUtils.getInstance().isPermissionRequired())
                        || (WearUtils.getInstance().isWatchPaired() && PreferencesStore
                                .getBoolean("isWearPermissionEnabled") && (!(PreferencesStore
                                .contains("qb_enabled_id") 
                                        && !PreferencesStore
                                                 .getString("qb_enabled_id").isEmpty())
                                || (WearUtils.getInstance().isWatchConnected())))) {
                    WearUtils.getInstance().wearPermissionListener = this;
                    WearUtils.getInstance().connect();
                    WearUtils.getInstance().requestPermission();
                    WearUtils.getInstance().updateState();
                }
            }

            // termsShown is never cleared in this class, so once the terms screen has opened, the
            // fingerprint check is skipped for this instance.
            if (!termsShown) {
                /*
                 * Display the dialog...
                 */
                FingerprintEnrollment.getInstance().checkPrompt(this);
            }
        }
    }

    /**
     * Refresh the screen from on resume if user does something else and comes
     * back to home screen..
     */
    private void refreshOnResume() {
        // When the fragment is not resumed, the menu refresh is deferred to onResume through
        // resumeAction 1000. Otherwise the options menu is rebuilt at once.
        if (!isResumed()) {
            resumeAction = 1000;
        }
        else {
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public final void onPromptRequired() {
        Analytics.track(AnalyticsEvent2.TRACK_FINGERPRINT_ID_PROMPT);
        /*
         * Show the fingerprint prompt dialog..
         */
        showDialog(fingerprintDialogId);
    }

    @Override
    public final void onWearPermissionResult(int resultCode) {
        // Result 0 also sends a wear message of type 1001 on path /setPermission through the
        // message service. Result 1 only advances the prompts and updates wear state. Any other
        // code does nothing.
        if (resultCode == 0) {
            AppUtils.showNextPrompt();
            WearUtils.getInstance().updateState();
            Intent sendIntent = new Intent(appContext,
                    SendWearMessageIntentService.class);
            sendIntent.putExtra("message_type", 1001);
            sendIntent.putExtra("message_path", "/setPermission");
            context.startService(sendIntent);
        }
        if (resultCode == 1) {
            AppUtils.showNextPrompt();
            WearUtils.getInstance().updateState();
        }
    }

    @Override
    protected final Dialog createDialog(int id) {
        Dialog dialog;
        switch (id) {
        // fingerprintDialogId can serve as a case label only because it is a final field with a
        // constant initializer; removing final stops this switch from compiling.
        case fingerprintDialogId: {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    DeviceUtils.getDialogContext(getActivity()));
            builder.setTitle(R.string.fingerprint_prompt_dialog_title)
                    .setMessage(
                            AppUtils
                                    .getString(R.string.fingerprint_prompt_dialog_message))
                    .setPositiveButton(
                            R.string.fingerprint_prompt_dialog_positive_btn_text,
                            new AccountDetailEnableFingerprintListener(this))
                    .setNeutralButton(
                            R.string.fingerprint_prompt_dialog_neutral_btn_text,
                            new AccountDetailFingerprintLearnMoreListener(this))
                    .setNegativeButton(
                            R.string.fingerprint_prompt_dialog_negative_btn_text,
                            new AccountDetailDeclineFingerprintListener(this));
            AlertDialog alert = builder.create();
            // Back-key cancel and outside touches are disabled, so the dialog closes only through
            // one of its three buttons.
            alert.setCancelable(false);
            alert.setCanceledOnTouchOutside(false);
            dialog = alert;
            break;
        }
        default: {
            // Every other id, including the back-key dialog 101, is built by the base class.
            dialog = super.createDialog(id);
        }
        }
        return dialog;
    }

    /**
     * Handle the selection of an account: request the history of the last days
     * when it is available, otherwise open the history screen directly.
     */
    static void onAccountSelected(AccountDetailFragment fragment, Account account) {
        // Header rows are ignored entirely.
        if (!account.getIsHeader()) {
            // History is requested first only for accounts with history enabled and no external
            // broker. Other accounts open the history screen at once, with no request.
            if (account.isHistoryEnabled() && account.getExternalBroker() == null) {
                Calendar calendar = Calendar.getInstance();
                // Going back 29 days covers today and the 29 days before it, a 30-day window. The
                // start date is sent as yyyy-MM-dd, formatted with the US locale.
                calendar.add(Calendar.DAY_OF_YEAR, -29);
                Date startDate = calendar.getTime();
                // Set so that handleNextStep opens the history once the data arrives.
                pendingRequest = 1002;
                TransactionHistoryInfoObj historyInfo = new TransactionHistoryInfoObj();
                historyInfo.setAccountId(account.getAcctIdentifier());
                historyInfo.setUserId(AppSession.getInstance().vaultKey);
                historyInfo.setStartDate(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(startDate));
                // The request goes through the given fragment because this method is static.
                // handleNextStep later opens history using the current selectedIndex.
                fragment.sendRequest(historyInfo, true);
            }
            else {
                fragment.openAccountHistory();
            }
        }
    }
}
