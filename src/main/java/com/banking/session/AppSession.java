/*
 * Holds process-wide session state in a lazily created singleton: public fields for the current
 * user, account, keys and tokens, plus maps of pending requests, response data containers, error
 * containers and keyed listeners. Controllers store listeners and data here and read them back by
 * request id or by container class name. resetSession wipes nearly all of it, keeping only the
 * location containers. Static helpers read and write a clear-keys flag in a file named after the
 * vault key hash, which VaultFactory checks before deleting vaults.
 */
package com.banking.session;

import android.app.Activity;
import android.os.Message;

import com.banking.adapters.AdapterRegistry;
import com.banking.components.BaseRequestController;
import com.banking.model.datacontainer.common.Account;
import com.banking.core.DataService;
import com.banking.core.MessageListener;
import com.banking.security.CryptoUtils;
import com.banking.model.JSON.fiConfiguration.FIConfigurationDataContainer;
import com.banking.model.datacontainer.AppSettingsDataContainer;
import com.banking.model.datacontainer.BaseDataContainer;
import com.banking.model.datacontainer.ErrorDataContainer;
import com.banking.model.datacontainer.LocationDataContainer;
import com.banking.model.datacontainer.LocationStatusDataContainer;
import com.banking.model.datacontainer.TransactionHistoryContainer;
import com.banking.model.datacontainer.history.HistoryItem;
import com.banking.model.request.beans.BaseInfoObj;
import com.banking.model.request.beans.BillPayBaseInfoObj;
import com.banking.utils.AppUtils;
import com.banking.utils.FileUtils;
import com.banking.utils.PreferencesStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * This class provides the framework for User Session
 */
public final class AppSession {
    private static AppSession instance = null;
    public int currentRequestType;
    public Account currentAccount;
    public String accountNumber;
    public Activity currentActivity;
    public DataService dataService;
    public String vaultKey = null;
    public String sessionKey = null;
    /**
     * prefsFileName and loginUserName are not touched by resetSession;
     * UsernameVault.migrateFromLegacy opens the preferences file named by prefsFileName.
     */
    public String prefsFileName = null;
    public String loginUserName = null;
    /**
     * releaseListeners detaches these controllers on reset but leaves them in the list.
     */
    public List<BaseRequestController> listeners = new ArrayList<BaseRequestController> ();
    public List<HistoryItem> transactionHistory;
    public MessageListener currentTransfer;
    // maintain each request and its messageListener
    private Map<Long, MessageListener> pendingRequests = new HashMap<Long, MessageListener> ();
    /**
     * Keyed by the container's full class name, so one container per class is held and a later put
     * replaces the earlier one.
     */
    private Map<String, BaseDataContainer> dataContainers = new HashMap<String, BaseDataContainer> ();
    /**
     * Keyed by response id; every access in this class is synchronized on the map itself.
     */
    private Map<Integer, ErrorDataContainer> errorContainers = new HashMap<Integer, ErrorDataContainer> ();
    public Map<Long, BaseInfoObj> requestInfo = new HashMap<Long, BaseInfoObj> ();
    private int requestCounter = 0;
    // session data, cleared when the session is reset
    public HashMap<String, String> sessionData = new HashMap<String, String> ();
    private Map<String, TransactionHistoryContainer> transactionHistories =
            new HashMap<String, TransactionHistoryContainer> ();
    public String selectedAccountId = null;
    /**
     * 0 while logged in and -1 otherwise, as set by setLoggedIn.
     */
    public int loginState = -1;
    public boolean isProcessing = false;

    private FileUtils prefs;
    // incoming messages
    public ConcurrentLinkedQueue<Message> incomingMessages = new ConcurrentLinkedQueue<Message> ();
    // outgoing messages
    public ConcurrentLinkedQueue<Message> outgoingMessages = new ConcurrentLinkedQueue<Message> ();
    /**
     * -1 means no status; read and written only through the synchronized accessors.
     */
    private int lastStatus = -1;
    public ArrayList<String> recentIds = new ArrayList<String> ();
    public boolean checkImageSupported;
    // data containers that are kept when the session is reset
    private String[] dataTypeNames = {LocationDataContainer.class.getName(),
            LocationStatusDataContainer.class.getName()};
    public boolean isOffline;
    public List<List<BillPayBaseInfoObj>> billPayInfoLists;

    /**
     * Used only by setFiConfiguration.
     */
    private static final Object LOCK = new Object();
    public FIConfigurationDataContainer fiConfiguration;

    private String userId;
    public String pendingAction;
    public String pendingTarget;
    public String pendingValue;

    public void putErrorContainer(int responseId, ErrorDataContainer error) {
        synchronized (errorContainers) {
            errorContainers.put(responseId, error);
        }
    }

    public void setFiConfiguration(FIConfigurationDataContainer configuration) {
        synchronized(LOCK) {
            fiConfiguration = configuration;
        }
    }

    /**
     * Returns null when no error was stored for the id or after a reset cleared the map.
     */
    public ErrorDataContainer getErrorContainer(int responseId) {
        synchronized (errorContainers) {
            return errorContainers.get(responseId);
        }
    }

    private AppSession() {
    }

    /**
     * Created on the first call; every later call returns the same object.
     */
    public static AppSession getInstance() {
        if (instance == null) {
            instance = new AppSession();
        }
        return instance;
    }

    /**
     * value must not be null, because its class name is taken as the key; a null throws
     * NullPointerException.
     */
    public void putDataContainer(BaseDataContainer value) {
        dataContainers.put(value.getClass().getName(), value);
    }

    /**
     * key is a container's full class name, e.g. LocationDataContainer.class.getName(); returns
     * null when absent.
     */
    public BaseDataContainer getDataContainer(String key) {
        return dataContainers.get(key);
    }

    public void removeDataContainer(String key) {
        dataContainers.remove(key);
    }

    public void resetSession() {
        vaultKey = null;
        sessionKey = null;
        customerId = null;
        accessToken = null;
        accessTokenSecret = null;
        selectedAccountId = null;
        currentAccount = null;
        transactionHistory = null;
        requestCounter = 0;
        userId = null;
        currentTransfer = null;
        currentRequestType = -1;
        checkImageSupported = false;
        isOffline = false;
        isProcessing = false;
        prefs = null;
        incomingMessages.clear();
        outgoingMessages.clear();
        if (sessionData != null) {
            sessionData.clear();
        }

        if (pendingRequests != null) {
            pendingRequests.clear();
        }

        if (errorContainers != null) {
            synchronized (errorContainers) {
                errorContainers.clear();
            }
        }
        if (listeners != null) {
            releaseListeners();
        }
        if (requestInfo != null) {
            requestInfo.clear();
        }
        if (dataContainers != null) {
            // Keeps only the types listed in dataTypeNames: if location, account and history
            // containers are present, only the location one survives, plus location status if
            // held; the old map is cleared and replaced with the new one.
            Map<String, BaseDataContainer> dataContainersNew = new HashMap<String, BaseDataContainer> ();
            for (int i = 0; i < dataTypeNames.length; i++) {
                if (dataContainers.containsKey(dataTypeNames[i])) {
                    dataContainersNew.put(dataTypeNames[i],
                            dataContainers.get(dataTypeNames[i]));
                }
            }
            dataContainers.clear();
            dataContainers = dataContainersNew;
        }

        // The active-PR flag is cleared both in stored preferences and in the in-memory field a
        // few lines below.
        PreferencesStore.putBoolean("hasActivePR", false);

        accountNumber = null;
        AdapterRegistry.reset();
        hasActivePR = false;
        setLastStatus(-1);
    }

    public void putRequestInfo(BaseInfoObj info, long requestID) {
        requestInfo.put(requestID, info);
    }

    public void putPendingRequest(long requestCode, MessageListener listener) {
        // A code of -1 is skipped, so it never maps to a listener; registering the same code again
        // replaces the earlier listener.
        if (requestCode != -1) {
            AppUtils.logDebug();
            pendingRequests.put(requestCode, listener);
        }
    }

    public boolean hasPendingRequest(long requestCode) {
        return pendingRequests.containsKey(requestCode);
    }

    public MessageListener getPendingRequest(long requestCode) {
        return pendingRequests.get(requestCode);
    }

    public void removePendingRequest(long requestCode) {
        if (pendingRequests != null) {
            // Removing an absent code does nothing; the log call runs only when a listener was
            // actually removed.
            MessageListener removed = pendingRequests.remove(requestCode);
            if (removed != null) {
                AppUtils.logDebug();
            }
        }
    }

    // This method will return true if RegDD is displayed on the page.
    public static boolean isRegDDDisplayed() {
        AppSettingsDataContainer appSettingsDataContainer = AppSettingsDataContainer.getInstance ();
        boolean isDisplayed = false;
        // True only when settings exist, both the flag and the text are non-null, and the flag
        // equals "true" ignoring case: "TRUE" with text shows it, "yes" does not.
        if (appSettingsDataContainer != null && appSettingsDataContainer.getDisplayRegDD () != null &&
                appSettingsDataContainer.getRegDDText () != null && appSettingsDataContainer.getDisplayRegDD ().equalsIgnoreCase ("true")) {
            isDisplayed = true;
        }
        return isDisplayed;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
        // Login status is persisted under LOGIN_STATUS, so the stored copy follows each call.
        PreferencesStore.putBoolean("LOGIN_STATUS", loggedIn);

        if (loggedIn) {
            AppSession.getInstance().loginState = 0;
        } else {
            AppSession.getInstance().loginState = -1;
        }
    }

    /**
     * This method clears the listeners' caches, cancels their tasks and detaches them
     */
    public void releaseListeners() {
        if (listeners != null) {
            Iterator<BaseRequestController> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                // For each controller the cache is cleared, tasks are cancelled and the listener
                // set to null, in that order.
                BaseRequestController controller = iterator.next();
                controller.clearCache();
                controller.cancelAllTasks();
                controller.setListener(null);
            }
        }
    }

    public boolean loggedIn;
    public boolean isBusy;
    public boolean hasActivePR;

    public static boolean isClearKeysEnabled() {
        // The flag file is named after the vault key hash; clearKeys stays true when that name is
        // invalid or the file holds no flag.
        String fileName = CryptoUtils.getVaultKeyHash ();
        boolean clearKeys = true;
        if (FileUtils.isValidName(fileName)) {
            FileUtils fileUtils = new FileUtils(fileName);
            clearKeys = fileUtils.getBoolean("clearKeys", true);
        }
        return clearKeys;
    }

    /**
     * Writes to the same key-hash file that isClearKeysEnabled reads, so the next
     * resetVaultsIfNeeded follows this value.
     */
    public static void setClearKeys(boolean clearIt) {
        String fileName = CryptoUtils.getVaultKeyHash ();
        FileUtils fileUtils = new FileUtils(fileName);
        fileUtils.putBoolean("clearKeys", clearIt);
    }

    // Check if check image is supported
    public void refreshCheckImageSupported() {
        AppUtils.logDebug();
        checkImageSupported = AppUtils.isCheckImageSupported();
        AppUtils.logDebug();
    }

    /**
     * Synchronized on the instance, sharing its lock with setLastStatus, which resetSession also
     * uses.
     */
    public synchronized int getLastStatus() {
        return lastStatus;
    }

    public synchronized void setLastStatus(int lastStatus) {
        this.lastStatus = lastStatus;
    }

    // Listeners of background services, one per key (e.g. ServiceKeys.UNSECURED_CONFIG). A service
    // takes its listener with removeListener when it reports, so each registration hears one result.
    private final Map<String, MessageListener> keyedListeners = new HashMap<String, MessageListener>();

    public void registerListener(String key, MessageListener listener) {
        synchronized (keyedListeners) {
            // A second registration under the same key replaces the first, so only the latest
            // listener hears the result.
            keyedListeners.put(key, listener);
        }
    }

    public MessageListener getListener(String key) {
        synchronized (keyedListeners) {
            return keyedListeners.get(key);
        }
    }

    /**
     * Returns null when nothing was registered under the key or a service already took it.
     */
    public MessageListener removeListener(String key) {
        synchronized (keyedListeners) {
            return keyedListeners.remove(key);
        }
    }

    /**
     * Request type of the last request sent by hand (FingerprintEnrollment).
     */
    public int requestType;
    /**
     * The customer id the login reply gave; the FI customer id of later calls.
     */
    public String customerId;
    /**
     * The OAuth access token and secret of the session; calls are signed with them once set.
     */
    public String accessToken;
    /**
     * Cleared together with accessToken in resetSession.
     */
    public String accessTokenSecret;
    /**
     * Not cleared by resetSession, so it outlives a session reset.
     */
    public String encryptedStringUserId;
}
