/*
 * Keeps the signed-in provider and uid both in the static userIdentity array and in a preferences
 * file named "mobclick_agent_user_" plus z_2.b, with the array acting as a cache in front of the
 * file. EventDispatcher's sign-in and sign-off branches call load, save and clear. init passes the
 * application context to EventDispatcher, SessionState and the ad relay. Debug key state is read
 * and written under lock, and the static initializer creates the single dispatcher that the
 * WorkDispatch posts target.
 */
package app.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;

import collections.C_2;
import collections.z_2;

/**
 * 该类存储了用户账号属性 Profiles 相关的工具方法，比如保存用户账号寫入 spf
 */
public abstract class UserIdentityStore {
    public static final EventDispatcher dispatcher;
    public static String debugKey;
    public static boolean debugReady;
    public static boolean pendingReset;
    public static String cachedProvider;
    public static boolean debugInitialized;
    public static final Object lock = new Object();
    public static int versionTag;
    /**
     * Index 0 holds the provider and index 1 the uid; both stay null until a save or a successful
     * load.
     */
    public static final String[] userIdentity = new String[2];

    /**
     * The cache is updated even for empty values or a null context, but the file is written only
     * when both provider and uid are non-empty.
     */
    public static void saveUserIdentity(Context context, String provider, String uid) {
        String[] identity = userIdentity;
        identity[0] = provider;
        identity[1] = uid;
        if (context != null) {
            z_2.b(context);
            if (!TextUtils.isEmpty(provider) && !TextUtils.isEmpty(uid)) {
                Context storeContext = z_2.a;
                SharedPreferences.Editor editor = (storeContext == null ? null
                        : storeContext.getSharedPreferences("mobclick_agent_user_" + z_2.b, 0)).edit();
                editor.putString("au_p", provider);
                editor.putString("au_u", uid);
                editor.commit();
            }
        }
    }

    /**
     * Returns the cached array itself when both entries are set. Otherwise it reads au_p and au_u
     * from the file and fills the cache only if both are non-empty. For example, a stored provider
     * with no uid yields null and leaves the cache untouched.
     */
    public static String[] loadUserIdentity(Context context) {
        String[] stored;
        String[] identity = userIdentity;
        if (!TextUtils.isEmpty(identity[0]) && !TextUtils.isEmpty(identity[1])) {
            return identity;
        }
        if (context != null) {
            z_2.b(context);
            SharedPreferences sharedPreferences = null;
            Context storeContext = z_2.a;
            if (storeContext != null) {
                sharedPreferences = storeContext.getSharedPreferences("mobclick_agent_user_" + z_2.b, 0);
            }
            if (sharedPreferences != null) {
                String provider = sharedPreferences.getString("au_p", null);
                String uid = sharedPreferences.getString("au_u", null);
                if (!TextUtils.isEmpty(provider) && !TextUtils.isEmpty(uid)) {
                    stored = new String[]{provider, uid};
                } else {
                    stored = null;
                }
            } else {
                stored = null;
            }
            if (stored != null) {
                identity[0] = stored[0];
                identity[1] = stored[1];
                return identity;
            }
            return null;
        }
        return null;
    }

    /**
     * The cache is cleared even with a null context, but the file then keeps its values, and a
     * later load with a context restores them.
     */
    public static void clearUserIdentity(Context context) {
        String[] identity = userIdentity;
        SharedPreferences sharedPreferences = null;
        identity[0] = null;
        identity[1] = null;
        if (context != null) {
            z_2.b(context);
            Context storeContext = z_2.a;
            if (storeContext != null) {
                sharedPreferences = storeContext.getSharedPreferences("mobclick_agent_user_" + z_2.b, 0);
            }
            if (sharedPreferences != null) {
                sharedPreferences.edit().remove("au_p").remove("au_u").commit();
            }
        }
    }

    /** Starts the analytics core once consent is given (BasePrivacyHelper calls it by reflection). */
    public static void init(Context context) {
        // ensureContext keeps any earlier context, while the two assignments after it overwrite
        // their fields on every call.
        EventDispatcher.ensureContext(context);
        SessionState.appContext = context.getApplicationContext();
        ads.mediation.AdEventRelay.appContext = context.getApplicationContext();
        ExceptionHandlerInstaller.sessionState.initialized = true;
    }

    public static String getDebugKey() {
        synchronized (lock) {
            return debugKey;
        }
    }

    /**
     * Zero means not loaded yet, so a stored 0 or missing preferences make every call read vt
     * again.
     */
    public static int getVersionTag(Context context) {
        if (versionTag == 0) {
            z_2.b(context);
            SharedPreferences preferences = C_2.c(z_2.a);
            versionTag = preferences != null ? preferences.getInt("vt", 0) : 0;
        }
        return versionTag;
    }

    public static boolean isDebugReady() {
        synchronized (lock) {
            return debugReady;
        }
    }

    /**
     * Marks debug as ready even when the map has no debugkey, in which case the previous key stays
     * in place.
     */
    public static void setDebugConfig(HashMap hashMap) {
        synchronized (lock) {
            debugReady = true;
            if (hashMap.containsKey("debugkey")) {
                debugKey = (String) hashMap.get("debugkey");
            }
        }
    }

    static {
        debugKey = "";
        dispatcher = new EventDispatcher();
    }
}
