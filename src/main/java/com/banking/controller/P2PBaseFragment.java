/*
 * Base class for P2P screens. It has two parts: no-op hooks that subclasses override to receive
 * bundle results, intents, activity changes and data refreshes, and static shortcuts that fetch
 * the session-wide P2P user, FI, contacts and payments containers. The hooks that return a value
 * default to false, so a subclass has to override one to report true.
 */
package com.banking.controller;

import android.content.Intent;
import android.os.Bundle;

import com.banking.model.datacontainer.p2p.P2PContactsDataContainer;
import com.banking.model.datacontainer.p2p.P2PFIDataContainer;
import com.banking.model.datacontainer.p2p.P2PPaymentsDataContainer;
import com.banking.model.datacontainer.p2p.P2PUserDataContainer;
import com.banking.p2p.P2POobResult;
import com.banking.session.AppSession;

/** @noinspection UnusedParameters*/
public abstract class P2PBaseFragment
		extends BaseFragment {

	public void onBundleResult(final int requestId, Bundle bundle, boolean isSuccess) {

	}

	public void onBundleCodeResult(final int requestId, Bundle bundle, final int respCode) {

	}
	
	/**
	 * Returns false unless a subclass overrides it; the OOB result comes with the intent so an
	 * override can read both.
	 */
	public boolean onRequestIntent(P2POobResult oobResult, Intent intent) {
		return false;
	}
	
	public boolean onIntent(Intent intent) {
		return false;
	}
	
	public void onActiveChanged(boolean active) {

	}
	
	public boolean isProcessing() {
		return false;
	}
	
	/**
	 * Each getter looks the container up in the session by the class's full name and casts it. A
	 * different type stored under that key would fail with a ClassCastException at the call site.
	 */
	public static P2PUserDataContainer getUserDataContainer() {
		return (P2PUserDataContainer)AppSession.getInstance().getDataContainer(P2PUserDataContainer.class.getName());
	}
	
	public static P2PFIDataContainer getFIDataContainer() {
		return (P2PFIDataContainer) AppSession.getInstance().getDataContainer(P2PFIDataContainer.class.getName());
	}
	
	public static P2PContactsDataContainer getContactsDataContainer() {
		return (P2PContactsDataContainer) AppSession.getInstance().getDataContainer(P2PContactsDataContainer.class.getName());
	}
	
	public static P2PPaymentsDataContainer getPaymentsDataContainer() {
		return (P2PPaymentsDataContainer) AppSession.getInstance().getDataContainer(P2PPaymentsDataContainer.class.getName());
	}

	public void onDataRefresh() {

	}
}
