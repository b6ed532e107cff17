/*
 * Shows a sorted list of transactions from RDCTransactionDataContainer and opens a detail screen
 * for the one tapped. onCreateView binds the list, message and progress views. onActivityCreated
 * then does one of three things: it shows an unavailable message when the config switch is on, it
 * shows a container already held in AppSession, or it sends a request and shows the spinner. The
 * BaseFragment callbacks handleNextStep and handleServiceError end that wait. dataState survives
 * recreation through onSaveInstanceState and tells onActivityCreated which screen to restore.
 */
package com.banking.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.banking.activities.RDCHistoryDetailActivity;
import com.banking.adapters.RemoteDepositHistoryAdapter;
import com.banking.config.ConfigLoader;
import com.banking.controller.BaseFragment;
import com.banking.model.JSON.userConfiguration.RDCConfiguration;
import com.banking.model.datacontainer.RDC.RDCTransactionDataContainer;
import com.banking.model.datacontainer.RDC.RemoteDepositTransaction;
import com.banking.model.request.beans.RDCTransactionInfoObj;
import com.banking.session.AppSession;
import com.banking.utils.RemoteDepositTransactionComparator;
import com.ifs.banking.fiid3958.R;

import java.util.Collections;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class CheckHistoryFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private StickyListHeadersListView listView;
    private List<RemoteDepositTransaction> transactions;
    private TextView unavailableMessage;
    private ProgressBar progressBar;
    
    /**
     * dataState is -1 at first, 3 while the request is out, 1 after success and 2 after a service
     * error. On restore only 2 and 3 are handled specially; any other value, -1 and 1 included,
     * reloads from the container.
     */
    private int dataState = -1;
    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = getThemedInflater(inflater).inflate(R.layout.rdc_check_history_fragment, null);
        this.listView = (StickyListHeadersListView) this.rootView.findViewById(R.id.list_check_history);
        this.listView.setOnItemClickListener(this);
        this.unavailableMessage = (TextView) this.rootView.findViewById(R.id.history_unavailable_message);
        this.progressBar = (ProgressBar) findView(R.id.transactionPBar);
        return this.rootView;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // The switch is read before anything else, so while it is on no request is sent and any
        // saved state is ignored.
        if (ConfigLoader.getConfiguration(RDCConfiguration.class).getDepositHistory().isShutOffSwitch()) {
            showUnavailableMessage();
        } else {
            // A null bundle means first creation; otherwise the saved dataState chooses the screen
            // and no new request is sent.
            if (savedInstanceState == null) {
                // Load data
                RDCTransactionDataContainer rdcTransactionDataContainer = (RDCTransactionDataContainer) AppSession.getInstance().getDataContainer(RDCTransactionDataContainer.class.getName());
                // A container already in AppSession is shown directly, with no request.
                if (rdcTransactionDataContainer == null) {
                    if (!ConfigLoader.getConfiguration(RDCConfiguration.class).getDepositHistory().isShutOffSwitch()) {
                        RDCTransactionInfoObj info = new RDCTransactionInfoObj();
                        info.setRDCSessionId(AppSession.getInstance().accountNumber);
                        sendRequest(info, false);
                        // Marking 3 here means a recreation before the reply brings back the
                        // spinner rather than an empty list.
                        dataState = 3;
                        progressBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    loadTransactions();
                }
            } else {
                // -1 is the fallback when the key is absent. Case 3 only shows the spinner again;
                // the request is not re-sent here.
                dataState = savedInstanceState.getInt("KEY_DATA_STATE", -1);
                switch (dataState) {
                    case 2:
                        showUnavailableMessage();
                        break;
                    case 3:
                        progressBar.setVisibility(View.VISIBLE);
                        break;
                    // For -1 and 1, loadTransactions reads the container, and it changes nothing
                    // when the container is missing.
                    default:
                        loadTransactions();
                        break;
                }
            }
        }
    }
    

    // Detail page
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the same list that was sorted and given to the adapter, so the item
        // tapped and the one sent match; the size check ignores positions past the end.
        if (transactions != null && position < transactions.size()) {
            RemoteDepositTransaction selectedTransaction = transactions.get(position);
            Intent intent = new Intent(getActivity(), RDCHistoryDetailActivity.class);
            // putExtra with an object compiles only because RemoteDepositTransaction is
            // Serializable or Parcelable.
            intent.putExtra("RDC_SELECTED_TRANSACTION", selectedTransaction);
            startActivity(intent);
        }
    }
        
    
    /**
     * Reads the container from AppSession, sorts its list and hands that same list to the adapter.
     * A null or empty list shows the no-transaction text and hides the list; a missing container
     * leaves the screen as it is.
     */
    private void loadTransactions() {
        RDCTransactionDataContainer rdcTransactionDataContainer = (RDCTransactionDataContainer) AppSession.getInstance().getDataContainer(RDCTransactionDataContainer.class.getName());
        if (rdcTransactionDataContainer != null) {
            transactions = rdcTransactionDataContainer.getRemoteDepositTransactionsList();
            if (transactions != null && !transactions.isEmpty()) {
                // Collections.sort reorders the list in place, so transactions and the adapter
                // share one order, which onItemClick depends on.
                Collections.sort(transactions, new RemoteDepositTransactionComparator());
                listView.setAdapter(new RemoteDepositHistoryAdapter(context, transactions));
            } else {
                // No transactions
                unavailableMessage.setText(R.string.RDC_check_history_no_transaction);
                unavailableMessage.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }
    }
    
    
    /**
     * Used both when the config switch is on and after a service error.
     */
    private void showUnavailableMessage() {
        unavailableMessage.setText(R.string.history_unavailable);
        unavailableMessage.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }
    
    
    /**
     * On success the spinner goes and the container is read again; dataState 1 makes a later
     * recreation reload too.
     */
    @Override
    public final void handleNextStep() {
        progressBar.setVisibility(View.GONE);
        dataState = 1;
        loadTransactions();
    }
    
    /**
     * Recording 2 makes a recreated fragment show this message again instead of reloading.
     */
    @Override
    public final void handleServiceError(Message msg) {
        showUnavailableMessage();
        progressBar.setVisibility(View.GONE);
        dataState = 2;
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key onActivityCreated reads back.
        outState.putInt("KEY_DATA_STATE", dataState);
    }
}
