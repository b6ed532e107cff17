package com.banking.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.banking.components.VolleyManager;
import com.banking.config.ConfigLoader;
import com.banking.core.MessageListener;
import com.banking.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.services.UnSecuredConfigService;
import com.banking.session.AppSession;
import com.banking.utils.PreferencesStore;
import com.banking.utils.ServiceKeys;
import com.ifs.banking.fiid3958.R;

/**
 * The launcher: shows the splash while the unsecured configuration loads (UnSecuredConfigService)
 * and, when the configuration names a brand image, while that image is fetched into the Volley
 * cache (pref "current_url" = its URL). Then records pref "app_state" ("new_install" on the first
 * start ever, "app_relaunch" after) and opens LoginActivity; after a failed load the intent carries
 * the result Message as extra KEY_ERROR_ON_UNSECURED_CONFIG.
 */
public class SplashActivity extends Activity implements MessageListener {
    public static final String KEY_ERROR_ON_UNSECURED_CONFIG = "KEY_ERROR_ON_UNSECURED_CONFIG";

    private Message failure;
    private boolean done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        AppSession.getInstance().registerListener(ServiceKeys.UNSECURED_CONFIG, this);
        startService(new Intent(this, UnSecuredConfigService.class));
    }

    /** The result of the configuration load (main thread). */
    @Override
    public void onMessage(Message msg) {
        PreferencesStore.putString("app_state", PreferencesStore.contains("app_state") ? "app_relaunch" : "new_install");
        if (msg.arg1 != UnSecuredConfigService.STATUS_SUCCESS) {
            failure = Message.obtain(msg);
            finishSplash();
            return;
        }
        String imageUrl = ConfigLoader.getConfiguration(FISpecificConfiguration.class).getBrandImageUrl();
        if (TextUtils.isEmpty(imageUrl)) {
            PreferencesStore.remove("current_url");
            finishSplash();
        } else {
            loadBrandImage(imageUrl);
        }
    }

    /** Fetches the image through the app's queue, which caches it under its URL for LoginActivity. */
    private void loadBrandImage(final String url) {
        ImageRequest request = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                PreferencesStore.putString("current_url", url);
                finishSplash();
            }
        }, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                finishSplash();
            }
        });
        VolleyManager.getInstance().requestQueue.add(request);
    }

    private void finishSplash() {
        if (!done) {
            done = true;
            new SplashHandler(this).sendEmptyMessage(0);
        }
    }

    /** Called by SplashHandler: opens the login screen and closes the splash. */
    static void onSplashFinished(SplashActivity activity) {
        if (activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(activity, LoginActivity.class);
        if (activity.failure != null) {
            intent.putExtra(KEY_ERROR_ON_UNSECURED_CONFIG, activity.failure);
        }
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    protected void onDestroy() {
        if (AppSession.getInstance().getListener(ServiceKeys.UNSECURED_CONFIG) == this) {
            AppSession.getInstance().removeListener(ServiceKeys.UNSECURED_CONFIG);
        }
        super.onDestroy();
    }
}
