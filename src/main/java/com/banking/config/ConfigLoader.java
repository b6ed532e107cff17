package com.banking.config;

import com.banking.utils.AppUtils;
import com.ifs.banking.fiid3958.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The app's configuration, one typed object per section. The configuration document is a JSON
 * object whose members are the sections, each named by the simple name of its class, e.g.
 * {"FISpecificConfiguration": {...}, "BillPayConfiguration": {...}}.
 * <p>
 * The defaults ship in the asset {@value #ASSET} and are read at first use. A configuration loaded
 * from the gateway (UnSecuredConfigService) replaces the sections it contains. In both, the text
 * {@value #BASE_URL_PLACEHOLDER} stands for the gateway base URL (string gateway_base_url).
 * <p>
 * A section that is absent gives an object with its defaults, so the getters never return null.
 */
public class ConfigLoader {
    public static final String ASSET = "configuration.json";
    public static final String BASE_URL_PLACEHOLDER = "${gateway_base_url}";

    private static JSONObject sections;
    private static final Map<Class<?>, Object> cache = new HashMap<Class<?>, Object>();

    protected ConfigLoader() {
    }

    /** The configuration object of the given class; never null. */
    public static synchronized <T> T getConfiguration(Class<T> type) {
        Object value = cache.get(type);
        if (value == null) {
            JSONObject section = sections().optJSONObject(type.getSimpleName());
            value = JsonBinder.bind(section != null ? section : new JSONObject(), type);
            cache.put(type, value);
        }
        return type.cast(value);
    }

    /**
     * Puts the sections of a configuration document (the gateway's) in place of the same-named
     * sections in use. Nothing changes when the text is not a JSON object.
     */
    public static synchronized void applyConfiguration(String json) throws JSONException {
        JSONObject loaded = new JSONObject(expand(json));
        JSONObject merged = new JSONObject(sections().toString());
        Iterator<String> names = loaded.keys();
        while (names.hasNext()) {
            String name = names.next();
            merged.put(name, loaded.get(name));
        }
        sections = merged;
        cache.clear();
    }

    /** Forgets any loaded configuration: the next use reads the defaults again. */
    public static synchronized void reset() {
        sections = null;
        cache.clear();
    }

    private static JSONObject sections() {
        if (sections == null) {
            try {
                sections = new JSONObject(expand(readAsset()));
            } catch (JSONException e) {
                throw new IllegalStateException("asset " + ASSET + " is not a JSON object", e);
            }
        }
        return sections;
    }

    private static String readAsset() {
        InputStream in = null;
        try {
            in = AppUtils.getAppContext().getAssets().open(ASSET);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException("cannot read asset " + ASSET, e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static String expand(String json) {
        return json.replace(BASE_URL_PLACEHOLDER, AppUtils.getString(R.string.gateway_base_url));
    }
}
