/*
 * Fragment that shows quick balances without a full login. In onCreate, when quick balance is
 * enabled, it queues an accounts request using the stored OAuth token and enable id.
 * AccountsListenerImpl receives the response: it builds one container per account and calls
 * populateList. AccountTransactionsCallback fills transactionsByAccount, and populateList merges
 * those lists into the containers and the adapter. The state flags carry outcomes across lifecycle
 * steps. balanceRequestFailed is set before views exist and applied in onActivityCreated.
 * dataLoaded, adapter and lastError let onConfigurationChanged rebuild the same screen.
 */
package com.banking.activities.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.banking.adapters.QuickBalanceAdapter;
import com.banking.analytics.Analytics;
import com.banking.analytics.AnalyticsEvent2;
import com.banking.apigeeconnectionmodule.callback.AccountsListener;
import com.banking.apigeeconnectionmodule.callback.ApiClient;
import com.banking.apigeeconnectionmodule.callback.ApiCredentials;
import com.banking.apigeeconnectionmodule.callback.ApiError;
import com.banking.apigeeconnectionmodule.network.ApiRequest;
import com.banking.apigeeconnectionmodule.network.ApiResponseListener;
import com.banking.model.datacontainer.QuickBalanceDataContainer;
import com.banking.utils.AppUtils;
import com.banking.utils.PreferencesStore;
import com.banking.utils.WearUtils;
import com.ifs.banking.fiid3958.R;

import di.com.commonmodule.model.Account;
import di.com.commonmodule.model.Transaction;

import java.util.ArrayList;
import java.util.HashMap;

public final class QuickBalanceFragment extends Fragment {
    /**
     * Set by the accounts callback; null until accounts load, which tells onConfigurationChanged
     * whether to redo the legal text.
     */
    public ArrayList<Account> accounts;
    public ApiCredentials credentials;
    /**
     * One client per loaded account, appended in the same order as the containers.
     */
    public ArrayList<ApiClient> transactionFetchers = new ArrayList();
    /**
     * The same list object is handed to the adapter, so filling it and calling
     * notifyDataSetChanged updates the rows.
     */
    public ArrayList<QuickBalanceDataContainer> quickBalanceContainers;
    /**
     * Per account id: absent means no transaction result yet, null means the fetch failed, and a
     * list (possibly empty) means loaded.
     */
    HashMap<String, ArrayList<Transaction>> transactionsByAccount = new HashMap();
    /**
     * True once the list was filled or an error was recorded; this stops onConfigurationChanged
     * from showing the spinner again.
     */
    boolean dataLoaded = false;
    boolean listReady = false;
    /**
     * Kept so onConfigurationChanged can show the same error message after the layout is rebuilt.
     */
    ApiError lastError;
    private ApiClient apiClient;
    private TextView legalText;
    /**
     * Set in onCreate when the accounts request could not be sent; the views don't exist yet, so
     * onActivityCreated shows the error.
     */
    private boolean balanceRequestFailed = false;
    private ImageView closeButton;
    private final String logTag = "QUICK_BALANCE";
    ProgressBar progressBar;
    private RelativeLayout errorContainer;
    private TextView errorMessageOne;
    private TextView errorMessageTwo;
    private ListView listView;
    private QuickBalanceAdapter adapter;
    /**
     * Created at field initialization because onCreate passes it to the request.
     */
    private AccountsListener accountsListener = new AccountsListenerImpl(this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        String accountsUrl;
        super.onCreate(savedInstanceState);
        // The list must exist before the accounts callback appends containers to it.
        this.quickBalanceContainers = new ArrayList();
        this.credentials = new ApiCredentials(AppUtils.getApiKey(), AppUtils.getApiSecret(), AppUtils.getApiSecret());
        this.apiClient = new ApiClient(getActivity());
        WearUtils.getInstance();
        // With quick balance disabled, no request is made and onActivityCreated shows the disabled
        // message instead.
        if (WearUtils.isQuickBalanceEnabled()) {
            String oauthToken = PreferencesStore.getString("qb_oauth_token");
            AppUtils.logDebug();
            try {
                // The accounts path is formatted with the fiid and the stored enable id, then
                // appended to the base URL.
                accountsUrl = AppUtils.getString(R.string.apigee_base_url) + AppUtils.getString(R.string.get_accounts_url, new Object[]{AppUtils.getString(R.string.fiid), PreferencesStore.getString("qb_enabled_id")});
                ApiClient apiClient = this.apiClient;
                FragmentActivity activity = getActivity();
                ApiCredentials apiCredentials = this.credentials;
                String offeringId = AppUtils.getString(R.string.intuit_offeringid_val);
                String fiid = AppUtils.getString(R.string.fiid);
                String enableId = PreferencesStore.getString("qb_enabled_id");
                AccountsListener accountsListener = this.accountsListener;
                // Sends the request only if the activity exists and the key, secret, offering id,
                // token, URL and listener are all non-null and non-empty. Otherwise it falls
                // through to mark the request as failed.
                if (!(activity == null || apiCredentials == null || apiCredentials.secret == null || apiCredentials.secret.length() <= 0 || apiCredentials.key == null || apiCredentials.key.length() <= 0 || offeringId == null || offeringId.length() <= 0 || oauthToken == null || oauthToken.length() <= 0 || accountsUrl == null || accountsUrl.length() <= 0 || accountsListener == null)) {
                    // One listener object serves as both the success and the error listener of the
                    // request.
                    ApiResponseListener requestListener = new ApiResponseListener(activity, accountsListener);
                    ApiRequest apiRequest = new ApiRequest(apiCredentials.key, apiCredentials.secret, offeringId, oauthToken, accountsUrl, enableId, fiid, requestListener, requestListener);
                    // Tagging with the activity lets onDestroy remove this request with
                    // requestQueue.cancelAll(activity).
                    apiRequest.setTag(activity);
                    // Timeout, retry count and backoff come from the ApiClient's settings.
                    apiRequest.setRetryPolicy(new DefaultRetryPolicy(apiClient.initialTimeoutMs, apiClient.maxRetries, apiClient.backoffMultiplier));
                    // Caching is off, so Volley never answers with a stored response.
                    apiRequest.setShouldCache(false);
                    apiClient.requestQueue.add(apiRequest);
                    AppUtils.logDebug();
                    return;
                }
                AppUtils.logDebug();
                this.balanceRequestFailed = true;
            } catch (Exception ex) {
                AppUtils.logDebug();
                this.balanceRequestFailed = true;
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.quick_balance_fragment, container, false);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.listView = (ListView) getView().findViewById(R.id.quick_balance_list_view);
        // The footer is inflated on its own and added to the list; the legal text lives in it, so
        // it is looked up through this view, not through getView().
        View view = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.quick_balance_listview_footer, null, false);
        this.listView.addFooterView(view);
        this.closeButton = (ImageView) getView().findViewById(R.id.closeButtonImage);
        this.closeButton.setOnClickListener(new CloseButtonClickListener(this));
        this.progressBar = (ProgressBar) getView().findViewById(R.id.quick_balance_progress);
        this.errorContainer = (RelativeLayout) getView().findViewById(R.id.quick_balance_error_container);
        this.errorMessageOne = (TextView) getView().findViewById(R.id.error_message_one);
        this.errorMessageTwo = (TextView) getView().findViewById(R.id.error_message_two);
        this.legalText = (TextView) view.findViewById(R.id.qb_legal_text);
        WearUtils.getInstance();
        // The disabled message and the spinner are exclusive; the spinner appears only when quick
        // balance is enabled.
        if (!WearUtils.isQuickBalanceEnabled()) {
            this.errorContainer.setVisibility(View.VISIBLE);
            this.errorMessageOne.setText(getString(R.string.qb_feature_disabled_message_partial));
        } else {
            this.progressBar.setVisibility(View.VISIBLE);
        }
        // A failed request from onCreate overrides the spinner, and dataLoaded keeps it hidden
        // after rotation.
        if (this.balanceRequestFailed) {
            this.errorContainer.setVisibility(View.VISIBLE);
            this.dataLoaded = true;
            this.progressBar.setVisibility(View.GONE);
        }
        Analytics.track(AnalyticsEvent2.TRACK_QUICKBALANCE_LAUNCH);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Assumes onActivityCreated has run, since the view fields are read here.
        this.progressBar.setVisibility(View.GONE);
        this.errorContainer.setVisibility(View.GONE);
        ApiClient apiClient = this.apiClient;
        FragmentActivity activity = getActivity();
        // Cancels the client's own pending requests, then any queued request tagged with the
        // activity, which covers the accounts request.
        apiClient.cancelPendingRequests();
        RequestQueue requestQueue = apiClient.requestQueue;
        requestQueue.cancelAll(activity);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        ViewGroup container = (ViewGroup) getView();
        // The fragment handles the change itself, so it empties its root and re-inflates it. Every
        // view field below must then be looked up again, since the old views are gone.
        container.removeAllViewsInLayout();
        layoutInflater.inflate(R.layout.quick_balance_fragment, container);
        this.listView = (ListView) getView().findViewById(R.id.quick_balance_list_view);
        View view = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.quick_balance_listview_footer, null, false);
        this.listView.addFooterView(view);
        this.closeButton = (ImageView) getView().findViewById(R.id.closeButtonImage);
        // The new close button gets CloseButtonClickListenerWeb, which also finishes the activity.
        this.closeButton.setOnClickListener(new CloseButtonClickListenerWeb(this));
        this.progressBar = (ProgressBar) getView().findViewById(R.id.quick_balance_progress);
        this.errorContainer = (RelativeLayout) getView().findViewById(R.id.quick_balance_error_container);
        this.errorMessageOne = (TextView) getView().findViewById(R.id.error_message_one);
        this.errorMessageTwo = (TextView) getView().findViewById(R.id.error_message_two);
        this.legalText = (TextView) view.findViewById(R.id.qb_legal_text);
        if (this.accounts != null) {
            showLegalText(this.accounts);
        }
        WearUtils.getInstance();
        if (!WearUtils.isQuickBalanceEnabled()) {
            this.errorContainer.setVisibility(View.VISIBLE);
            this.errorMessageOne.setText(getString(R.string.qb_feature_disabled_message_partial));
        } else if (!(this.progressBar.getVisibility() == View.VISIBLE || this.dataLoaded)) {
            this.progressBar.setVisibility(View.VISIBLE);
        }
        if (this.balanceRequestFailed) {
            this.errorContainer.setVisibility(View.VISIBLE);
            this.dataLoaded = true;
            this.progressBar.setVisibility(View.GONE);
        }
        // The new ListView has no adapter, so the kept adapter is attached again. Without one, the
        // stored error is shown. For example, after an accounts error, adapter is null and
        // lastError is redisplayed; after a failed request, lastError is null and only the error
        // container appears.
        if (this.dataLoaded) {
            if (this.adapter != null) {
                this.listView.setAdapter(this.adapter);
            } else {
                showErrorState(this.lastError);
            }
        }
    }

    /**
     * Copies transaction results into the matching containers, then creates the adapter on the
     * first call or refreshes it on later calls. Containers whose account has no map entry yet are
     * left unchanged. For example, with containers A and B and a map of {A: [t1, t2]}, only A gets
     * its list.
     */
    public final void populateList(ArrayList<QuickBalanceDataContainer> quickBalanceContainers) {
        int i = 0;
        while (i < quickBalanceContainers.size()) {
            String accountId = quickBalanceContainers.get(i).getmQuickBalanceData().accountId;
            if (this.transactionsByAccount.containsKey(accountId)) {
                quickBalanceContainers.get(i).setShowTransactions(false);
                // A null entry sets the container's list to null and raises its transaction error
                // flag.
                if (this.transactionsByAccount.get(accountId) != null) {
                    quickBalanceContainers.get(i).setmTransactionList(this.transactionsByAccount.get(accountId));
                } else {
                    quickBalanceContainers.get(i).setmTransactionList(this.transactionsByAccount.get(accountId));
                    quickBalanceContainers.get(i).setShowTransactionError(true);
                }
            }
            i++;
        }
        // The adapter is built from the field quickBalanceContainers, not from the parameter; the
        // callers in this package pass that same list.
        if (this.listView.getAdapter() == null) {
            this.adapter = new QuickBalanceAdapter(getActivity(), this.quickBalanceContainers, this);
            this.listView.setAdapter(this.adapter);
        } else {
            QuickBalanceAdapter quickBalanceAdapter = this.adapter;
            quickBalanceAdapter.items = this.quickBalanceContainers;
            quickBalanceAdapter.notifyDataSetChanged();
        }
        // Marks the data as loaded even when only some accounts have their transactions.
        this.dataLoaded = true;
    }

    /**
     * Always shows the error container. Only FORBIDDEN_ACCESS and NO_ACCOUNTS replace the first
     * message and hide the second. DELAYED_RESPONSE, UNAUTHORIZED_ACCESS, SERVER_DOWN,
     * GENERIC_ERROR and null keep the layout's default text.
     */
    void showErrorState(ApiError error) {
        this.errorContainer.setVisibility(View.VISIBLE);
        if (error == ApiError.DELAYED_RESPONSE || error == ApiError.UNAUTHORIZED_ACCESS || error == ApiError.SERVER_DOWN) {
            return;
        }
        if (error == ApiError.FORBIDDEN_ACCESS) {
            this.errorMessageOne.setText(getString(R.string.qb_oauth_token_expired_message));
            this.errorMessageTwo.setVisibility(View.GONE);
            return;
        }
        if (error == ApiError.NO_ACCOUNTS) {
            this.errorMessageOne.setText(getString(R.string.qb_no_accounts_message));
            this.errorMessageTwo.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the footer text only when the stored flag is on and at least one account's type is
     * "DEPOSIT", in any case. The text is a double asterisk followed by the stored text; otherwise
     * the footer text is hidden.
     */
    final void showLegalText(ArrayList<Account> accounts) {
        boolean depositPresent = false;
        for (Account account : accounts) {
            if (account.accountType.equalsIgnoreCase("DEPOSIT")) {
                depositPresent = true;
            }
        }
        if (PreferencesStore.getBoolean("qb_reg_dd_enabled") && depositPresent) {
            this.legalText.setText(getString(R.string.double_asterisk) + PreferencesStore.getString("reg_dd_text"));
        } else {
            this.legalText.setVisibility(View.GONE);
        }
    }
}
