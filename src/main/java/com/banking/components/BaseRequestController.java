package com.banking.components;

import android.content.Context;
import android.os.AsyncTask;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.banking.listeners.RequestListener;
import com.banking.model.request.RequestParams;
import com.banking.model.datacontainer.BaseDataContainer;
import com.banking.session.AppSession;
import com.banking.utils.AppUtils;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base class for request controllers.
 */
public abstract class BaseRequestController {
	
	/** In-memory cache of responses from network requests. */
	protected static final ConcurrentHashMap<String, SoftReference<BaseDataContainer>> cache = new ConcurrentHashMap<String, SoftReference<BaseDataContainer>>(20);
	
	/** The application context. */
	static Context appContext;
	
	/** The request queue to be used by subclasses to handle requests. */
	static RequestQueue requestQueue;
	
	/**
	 * In memory cache of response data for requests.
	 */ 
	protected final Map<String, BaseDataContainer> dataCache;
	
	/** An listener object. */
	protected RequestListener listener;
	
	/** 
	 * A mapping of pending "task keys" & AsyncTasks. The mapping is meant to 
	 * provide access to currently running {@link AsyncTask}s in case they 
	 * need to be canceled.
	 * @see {@link AsyncTask#isCancelled()}
	 */
	protected final Map<String, AsyncTask<String, Void, BaseDataContainer>> pendingTasks;

	
	/**
	 * Class constructor, sets up a request controller.
	 */
	public BaseRequestController(){
		
		// This synchronized wrapper still needs manual locking on the map during iteration, which
		// cancelAllTasks does.
		pendingTasks = Collections.synchronizedMap(new PendingTaskMap(this));
		dataCache = new DataCacheMap(this);
		
		//automatically add this controller to the listener queue if we can
		final AppSession session = AppSession.getInstance();
		// Each controller adds itself to the session listeners once. Because this runs in the base
		// constructor, subclass fields are not yet initialised when it is registered.
		if(session.listeners != null) {
			if (!session.listeners.contains(this)){
				session.listeners.add( this );
			}
		}
		
		//setup helper vars
		appContext = AppUtils.getAppContext();
		if (requestQueue == null) {
			// One static queue is shared by all controllers. It is created by the first
			// constructor and reused afterwards.
			requestQueue = Volley.newRequestQueue(appContext, null);
		}
		
		// start() is called on every construction, not only when the queue is created.
		requestQueue.start();
	}
	
	
	/**
	 * Sets the listener.
	 * @param listener - The listener.
	 */
	public final void setListener(final RequestListener listener) {
		this.listener = listener;
	}
	
	/* Abstract Methods to be Implemented by BaseRequestController */
	
	
	
	/**
	 * Method to initiate the loading of data. 
	 * @param requestId - The id of the data to request. 
	 * @param requestParams - The parameters of the request.
	 * @return BaseDataContainer - Returns the data container for the request.
	 */
	protected abstract BaseDataContainer loadData(final String requestId, final RequestParams requestParams);
	
	/**
	 * Method to refresh data.
	 * @param requestId The id of the data to refresh.
	 */
	protected abstract void refreshData(final String requestId);
	
	/**
	 * Starts all the data requests.
	 */
	protected abstract void startRequests();
	
	/**
	 * Stops all of the data requests.
	 */
	protected abstract void stopRequests();
	
	/**
	 * Clear the data cache and the cache.
	 */
	public final void clearCache() {
		// The static cache is shared by every controller, so this also clears responses that other
		// controllers cached.
		dataCache.clear();
		cache.clear();
	}
	
	/**
	 * Cancels all pending {@link AsyncTask}s and clears the pending task map.
	 */
	public final synchronized void cancelAllTasks() {
		// cancelAllTasks holds the controller's lock and the map's lock, so no task can be added
		// between cancelling and clearing.
		synchronized(pendingTasks) {
			
			//loop through all possible tasks and cancel
			for (final String key : pendingTasks.keySet()) {
				AppUtils.log();
				// cancel(true) may interrupt a running task. A cancelled task gets onCancelled
				// instead of onPostExecute.
				pendingTasks.get(key).cancel(true);
			}
			
			//remove references from data structure
			pendingTasks.clear();
			
		} //end synchronized
	}
}
