package com.banking.components;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Handler;

import com.banking.listeners.RatingListener;
import com.banking.utils.AppRaterThresholds;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid3958.R;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Class to manage dialog launching for the app rater.
 */
public final class AppRater {

	/** The singleton instance of the app rater. */
	private static AppRater instance;
	   
	
	//
	// Member Variables
	//

	/** Handler used to send a message with a delay in order to prompt the app rater. */
	private Handler handler;
	
	/** Boolean value to use the web market URL when debugging on an emulator. */
	boolean debugOnEmulator;
	
	/** Boolean value for having logic behind asking user to rate app at later time. */
	boolean remindersEnabled;
	
	/** The app context. */
	Context context;
	
	/** Reference to the app's Resources. */
	Resources resources;
	
	/** Dialog that actually prompts the user for a rating. */
	public Dialog dialog;
	
	/** The Context in which the listener and the {@link Dialog} are used. */
	public Context dialogContext;
	
	/** Listener of the app rater. */
	public RatingListener listener;

	/** Shared preferences. */
	private SharedPreferences prefs;
	
	/**	Editor that modifies shared preferences. */
	SharedPreferences.Editor prefsEditor;
	
	/** Hash map storing events for this class to track (i.e. launchEvent, loginEvent, etc.). */
	HashMap<String, EventHolder> events;
	
	/** SharedPreference value for the first use date of the app. */
	Date firstUseDate;

	/** SharedPreference value for the date the user asked to be reminded. */
	Date reminderRequestDate;
	
	/** SharedPreference value for the user's current version of this app. */
	float currentVersion;
	
	/** SharedPreference value for whether or not the user has rated the current version of the app. */
	boolean ratedCurrentVersion;
	
	/** SharedPreference value for whether or not the user has declined to rate the app. */
	boolean declinedToRate;
	
	/** SharedPreference value for the user's current state. (i.e. New user, existing user, prospect). */
	int userState;
		
	/** SharedPreference value to check for when the dialog can reappear for a user who didn't 
	 * choose to rate the app. 
	 */
	private int daysToRemind;

	/** Data in this class has been modified. */
	public boolean modified;
	
	
	//
	// Public Static Methods
	//
	
	/**
	 * Gets the singleton instance of the {@link AppRater}.
	 * 
	 * @param context the context of the app launching this library.
	 * @return a non-null {@link AppRater} instance.
	 */
	public static AppRater getInstance(final Context context) {
		// The first caller's context is kept for the life of the singleton. Context arguments on
		// later calls are ignored.
		if (instance == null) {
			instance = new AppRater(context);
		}
		
		return instance;
	}
	
	
	//
	// Constructor
	//

	/**
	 * Private constructor.
	 * 
	 * @param appContext the context of the app launching this library.
	 */
	private AppRater(final Context appContext) {
		debugOnEmulator = false;
		remindersEnabled = false;
		this.context = appContext;
		dialog = null;
		resources = context.getResources();
		// Mode 0 is a private preferences file, named after the package with ":EVENT_COUNTER"
		// appended.
		prefs = context.getSharedPreferences(context.getPackageName()
				+ ":" + "EVENT_COUNTER", 0);
		prefsEditor = prefs.edit();
		events = new HashMap<String, EventHolder>();
		debugOnEmulator = this.resources.getInteger(R.integer.DebugOnEmulator) != 0;
		float a_currentVersionCode = -1.0F;
		
		try {
			PackageInfo info = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
			// versionCode is held as a float so it can be stored with putFloat. It stays -1 if the
			// package lookup fails.
			a_currentVersionCode = Float.parseFloat("" + info.versionCode);
			AppUtils.log();
		} catch (PackageManager.NameNotFoundException nnf) {
			AppUtils.log();
		}
		
		// get version from settings
		this.currentVersion = prefs.getFloat("APPRATER_CURRENT_VERSION", 0);
		AppUtils.log();

		// Reinitialising runs after a version change, e.g. stored 41.0 vs installed 42.0, or when
		// no first-use date has ever been saved.
		if (a_currentVersionCode != this.currentVersion || !prefs.contains("APPRATER_FIRST_USE_DATE")) {
			// Either new version OR previous settings could not be found
			// Set the current version
			// Set default values
			this.currentVersion = a_currentVersionCode;
			// Editor writes in this constructor are not committed here. They reach disk only when
			// persistState runs SaveStateTask on the same editor.
			prefsEditor.putFloat("APPRATER_CURRENT_VERSION", this.currentVersion);
			
			// A stored first-use date means this is an upgrade, so the user counts as existing
			// (1). Otherwise the user is new (0).
			if (AppRaterThresholds.existingCustomer 
					|| prefs.contains("APPRATER_FIRST_USE_DATE")) {
				// Existing customers
				this.userState = 1;
			} else {
				this.userState = 0;
			}

			prefsEditor.putInt("APPRATER_USER_STATE", this.userState);

			// Set the first use date
			this.firstUseDate = new Date();
			// The first-use date restarts with every version change, so the reminder interval is
			// measured from the upgrade.
			prefsEditor.putLong("APPRATER_FIRST_USE_DATE", this.firstUseDate.getTime());
			
			if (this.remindersEnabled) {
				// Reset the reminder date
				this.reminderRequestDate = null;
				prefsEditor.putLong("APPRATER_REMINDER_REQUEST_DATE", -1);
			}

			// Reset the rating flags
			this.ratedCurrentVersion = false;
			prefsEditor.putBoolean("APPRATER_RATED_CURRENT_VERSION", this.ratedCurrentVersion);

			this.declinedToRate = false;
			prefsEditor.putBoolean("APPRATER_DECLINED_TO_RATE", this.declinedToRate);
			
			// Events already present in preferences are skipped, so stored counts and thresholds
			// survive an upgrade.
			registerEvent("LAUNCH_EVENT", resources.getInteger(R.integer.NumLaunchEventsToPrompt));
			registerEvent("LOGIN_EVENT", resources.getInteger(R.integer.NumLoginEventsToPrompt));

			if (this.remindersEnabled) {
				this.daysToRemind = this.resources.getInteger(R.integer.NumDaysToRemind);	
				prefsEditor.putInt("DAYS_TO_REMIND_EVENT", daysToRemind);
			}

		} else {
			// -1 is the sentinel for no stored date, matching what SaveStateTask writes.
			final long a_firstUseLong = prefs.getLong("APPRATER_FIRST_USE_DATE", -1);
			if (-1 != a_firstUseLong) {
				this.firstUseDate = new Date(a_firstUseLong);
			}

			if (this.remindersEnabled) {
				final long a_reminderRequestLong = prefs.getLong("APPRATER_REMINDER_REQUEST_DATE", -1);
				if (-1 != a_reminderRequestLong) {
					this.reminderRequestDate = new Date(a_reminderRequestLong);
				}
			}

			this.ratedCurrentVersion = prefs.getBoolean("APPRATER_RATED_CURRENT_VERSION", false);
			this.declinedToRate = prefs.getBoolean("APPRATER_DECLINED_TO_RATE", false);
			this.userState = prefs.getInt("APPRATER_USER_STATE", 0);

			if (this.remindersEnabled) {
				this.daysToRemind = prefs.getInt("DAYS_TO_REMIND_EVENT", Integer.MAX_VALUE);
			}
		}
		
		AppUtils.log();
		// AppRaterThresholds is kept in step with the loaded or reset user state.
		AppRaterThresholds.setUserState(this.userState);
	}
	
	
	//
	// Event Registration Methods
	//
	
	/**
	 * Registers an event with our list of events the a_eventName is associated with. Keeps a 
	 * count of each event.
	 * 
	 * @param a_eventName name of event for which the event counter will be incremented.
	 * @param a_eventThreshold the number of times the event has to have occurred before the app
	 * 		  rater pops up a dialog on screen.
	 */
	public void registerEvent(final String a_eventName, final int a_eventThreshold) {
		// An event counts as new only if it is unknown both in memory and in preferences.
		// Registering again never changes its threshold.
		if (!this.events.containsKey(a_eventName) && !this.prefs.contains(a_eventName)) {
			this.modified = true;
			final EventHolder a_eventHolder = new EventHolder(this, a_eventThreshold);
			this.events.put(a_eventName, a_eventHolder);
		} else {
			AppUtils.log();
		}
	}
	
	/**
	 * Returns the event counts associated with the event name given.
	 * 
	 * @param a_eventName the name of the event whose count we'd like to retrieve.
	 * @return count of that event or -1 if event not found.
	 */
	private int getEventCount(final String a_eventName) {
		// Counts stored only in preferences are not read here. Such an event reports -1 until
		// recordEvent loads it into the map.
		if ((this.events.containsKey(a_eventName)) 
				|| (this.prefs.contains(a_eventName))) {
			// The event name has already been registered and has been seen.
			if (this.events.containsKey(a_eventName)) {
				// Return the in-memory event count.
				final EventHolder eventHolder = this.events.get(a_eventName);
				return eventHolder.count;
			}
		} else {
			return -1;
		}
		
		return -1;
	}
	
	/**
	 * Resets all events found in our data map.
	 */
	public void resetEventCounts() {
		// Only in-memory events are reset. Events still held only in preferences keep their stored
		// counts.
		for (Map.Entry<String, EventHolder> entry: this.events.entrySet()) {
			entry.getValue().count = 0;
		}
	}

	/**
	 * Records the occurrence of the event.
	 * 
	 * @param a_eventName tag of the event
	 */
	public void recordEvent(final String a_eventName) {
		AppUtils.log();
		
		if(!this.events.containsKey(a_eventName) && !this.prefs.contains(a_eventName)){
			AppUtils.log();
		} else {
			this.modified = true;
			
			EventHolder a_eventHolder;
			// After a restart, the first record loads the stored count and threshold and then adds
			// one. A missing threshold becomes Integer.MAX_VALUE.
			if(!this.events.containsKey(a_eventName)) {
				// The event name has already been registered and has been seen.
				final int a_eventThreshold = this.prefs.getInt(a_eventName 
				    + "_THRESHOLD", Integer.MAX_VALUE);
				int a_eventCount = this.prefs.getInt(a_eventName, 0);
				a_eventCount++;
				a_eventHolder = new EventHolder(this, a_eventThreshold, a_eventCount);
				this.events.put(a_eventName, a_eventHolder);
			}else{
				a_eventHolder = this.events.get(a_eventName);
				a_eventHolder.count++;
			}
			
			AppUtils.log();
					
			// Check to see if any of the other events cause the dialog to be shown.
			boolean a_shouldShowDialog = false;
			AppUtils.log();
			
			// States are 0 new, 1 existing and 2 prospect, set by remind-later. Only transfer,
			// bill pay and RDC events can trigger the prompt; launch and login are only counted.
			switch(this.userState){
			
			case 0:
				// New user
				if(a_eventName.equals("EVENT_TRANSFER")){
					if ((getEventCount("EVENT_TRANSFER") >= AppRaterThresholds.transferThreshold) 
							|| ((getEventCount("LOGIN_EVENT") >= AppRaterThresholds.loginThreshold) 
							&& (getEventCount("EVENT_TRANSFER") >= AppRaterThresholds.transferWithLoginThreshold))
					  ) {
						a_shouldShowDialog = true;
					}
				}else if(a_eventName.equals("EVENT_BILLPAY")){
					if ((getEventCount("EVENT_BILLPAY") >= AppRaterThresholds.billPayThreshold) 
							|| ((getEventCount("LOGIN_EVENT") >= AppRaterThresholds.loginThreshold) 
							&& (getEventCount("EVENT_BILLPAY") >= AppRaterThresholds.billPayWithLoginThreshold))
					  ) {
						a_shouldShowDialog = true;
					}
				}else if(a_eventName.equals("EVENT_RDC")){
					if ((getEventCount("EVENT_RDC") >= AppRaterThresholds.rdcThreshold) 
							|| ((getEventCount("LOGIN_EVENT") >= AppRaterThresholds.loginThreshold) 
							&& (getEventCount("EVENT_RDC") >= AppRaterThresholds.rdcWithLoginThreshold))
					  ) {
						a_shouldShowDialog = true;
					}
				}
				break;
			case 1:
				// Existing user
				if(a_eventName.equals("EVENT_TRANSFER")){
					if (getEventCount("EVENT_TRANSFER") >= AppRaterThresholds.transferThreshold) {
						a_shouldShowDialog = true;
					}
				}else if(a_eventName.equals("EVENT_BILLPAY")){
					if (getEventCount("EVENT_BILLPAY") >= AppRaterThresholds.billPayThreshold) {
						a_shouldShowDialog = true;
					}
				}else if(a_eventName.equals("EVENT_RDC")){
					if (getEventCount("EVENT_RDC") >= AppRaterThresholds.rdcThreshold) {
						a_shouldShowDialog = true;
					}
				}
				break;
			case 2:
				// Prospect
				if(a_eventName.equals("EVENT_TRANSFER")){
					if (getEventCount("LOGIN_EVENT") >= AppRaterThresholds.loginThreshold   
							&& getEventCount("EVENT_TRANSFER") >= AppRaterThresholds.transferWithLoginThreshold) {
						a_shouldShowDialog = true;
					}
				}else if(a_eventName.equals("EVENT_BILLPAY")){
					if (getEventCount("LOGIN_EVENT") >= AppRaterThresholds.loginThreshold 
							&& getEventCount("EVENT_BILLPAY") >= AppRaterThresholds.billPayWithLoginThreshold) {
						a_shouldShowDialog = true;
					}
				}else if(a_eventName.equals("EVENT_RDC")){
					if (getEventCount("LOGIN_EVENT") >= AppRaterThresholds.loginThreshold 
							&& getEventCount("EVENT_RDC") >= AppRaterThresholds.rdcWithLoginThreshold) {
						a_shouldShowDialog = true;
					}
				}
				break;
			}
			
			if (a_shouldShowDialog) {
				boolean a_shouldDisplay = true;
				// A decline or a rating of this version suppresses the prompt until a version
				// change resets both flags.
				if (this.declinedToRate) {
					// user doesn't want to rate
					a_shouldDisplay = false;
				} else {
					AppUtils.log();
					if (this.ratedCurrentVersion) {
						// user rated this version
						a_shouldDisplay = false;
					} else {
						AppUtils.log();
						
						if (this.remindersEnabled) {
							final Date a_currentDate = new Date();
							// The interval is in milliseconds, counted in long; for example, 7
							// days gives 7*24*60*60*1000 = 604,800,000. firstUseDate must be set
							// whenever reminders are enabled.
							if ((a_currentDate.getTime() 
									- this.firstUseDate.getTime()) 
									<  (this.daysToRemind 
									* 24L * 60 * 60 * 1000)) {
								// It hasn't been at least daysToRemind
								// since the first use date.
								AppUtils.log();
								a_shouldDisplay = false;
							} else {
								AppUtils.log();
								
								if (this.reminderRequestDate != null) {
									// has user requested a reminder in the last daysToRemind?
									if (((a_currentDate.getTime()
											- this.reminderRequestDate.getTime())
											< (this.daysToRemind
											* 24L * 60 * 60 
											* 1000))
											&& 0 != this.daysToRemind) {
										// still hasn't been daysToRemind
										// days between the reminder and now.
										AppUtils.log();
										a_shouldDisplay = false;
									} else {
										AppUtils.log();
										
										AppUtils.log();
										// it has been at least daysToRemind
										// since reminder requested.
									}
								} else {
									AppUtils.log();
								}
							}
						} else {
							AppUtils.log();
						}
					}
				}

				if (a_shouldDisplay) {
					// The no-argument Handler binds to the calling thread's Looper, so recordEvent
					// must run on a Looper thread. With a delay resource of 2000, the dialog is
					// built after 2300 ms.
					this.handler = new RatingDialogHandler(this);
					this.handler.sendEmptyMessageDelayed(1001
					    , AppUtils.getInteger(R.integer.AppRater_Dialog_Delay) + 300);
				}
			}
		}
	}

	/**
	 * Cancel the delayed prompt.
	 */
	public void cancelScheduledPrompt() {
		// Don't show the dialog if it's already shown
		if (this.handler != null) {
			// This reaches only the most recently created handler, and it has no effect once
			// message 1001 has been handled.
			if (this.handler.hasMessages(1001)) {
				this.handler.removeMessages(1001);
			}
		}
	}

	//
	// Persistence Methods
	//
	
	/**
	 * Executes a task, SaveStateTask, that saves the current state of the app rater.
	 */
	public void persistState() {
		// Saving is asynchronous. Fields changed after this call may or may not be included in the
		// commit.
		new SaveStateTask(this).execute((Void) null);
	}
}
