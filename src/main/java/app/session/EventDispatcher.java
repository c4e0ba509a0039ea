/*
 * Routes integer event codes, delivered through the EventCallback interface, to session start,
 * profile sign-in and sign-off, app-property, queueing and debug handling. The static appContext
 * is set once by ensureContext and passed to Q_2.a for every callback. Most branches then work
 * through Q_2.l, V.b and the SharedPreferences returned by C_2.c. Several branches re-enter the
 * dispatcher by posting new codes through WorkDispatch with UserIdentityStore.dispatcher as the
 * target: 8208 posts 8209 and then 4354, and 8213 reschedules itself. The i and j flags on
 * processor, guarded by processor.k, record that 4352 or 4103 has run, so onNetworkAvailable can
 * repost 4353 or 4354.
 */
package app.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.umeng.analytics.pro.L;
import com.umeng.analytics.pro.Q_2;
import com.umeng.analytics.pro.U;
import com.umeng.analytics.pro.V;
import com.umeng.analytics.pro.W;
import com.umeng.analytics.pro.X;
import com.umeng.commonsdk.internal.utils.b_2;

import config.FeatureSwitch;
import constants.Constants;
import data.QueueDao;
import dispatch.EventCallback;
import dispatch.WorkDispatch;
import runtime.DelayedMode;
import runtime.RuntimeState;
import util.NetworkUtils;

import java.lang.reflect.Method;

import collections.C_2;
import collections.z_2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 事件分发处理类，也是负责用户标识 userprofile 的保存处理地方
 */
public final class EventDispatcher implements EventCallback {
    /**
     * Stays null until ensureContext receives a non-null context; from then on later calls cannot
     * replace it.
     */
    public static Context appContext;

    /**
     * Keeps only the first application context: a null argument or an already-set field leaves
     * appContext unchanged, which is why callers can invoke it before every WorkDispatch post.
     */
    public static void ensureContext(Context context) {
        if (appContext != null || context == null) {
            return;
        }
        appContext = context.getApplicationContext();
    }

    @Override
    public final void onProfileData(JSONObject json) {
        Q_2.a(appContext).getClass();
        Q_2.c(json);
    }

    @Override
    public final JSONObject loadEnvelope(long time) {
        return Q_2.a(appContext).b(time);
    }

    @Override
    public final void handleEvent(int i, Object obj) {
        Q_2 processor = Q_2.a(appContext);
        processor.getClass();
        switch (i) {
            case 4097:
                try {
                    // In the main process the event object goes to j and then to d(false). Other
                    // processes take the else branch, which calls
                    // com.umeng.analytics.process.b_2.a and WorkDispatch.ensureReady instead.
                    if (NetworkUtils.isMainProcess(Q_2.l)) {
                        if (obj != null) {
                            processor.j(obj);
                        }
                        // The value "-1" in __i suppresses the d(false) call. Any other value
                        // triggers it, including a missing key, because optString then returns "".
                        if (!"-1".equals(((JSONObject) obj).optString("__i"))) {
                            processor.d(false);
                        }
                    } else {
                        // 非主进程
                        com.umeng.analytics.process.b_2.a(Q_2.l);
                        WorkDispatch.ensureReady(Q_2.l);
                        new JSONArray().put(obj);
                        String[] values = Constants.VALUES;
                    }
                } catch (Throwable ignored) {
                }
                break;
            case 4098:
                try {
                    // Same handling as the main-process path of 4097, but with no process check,
                    // so it runs in whichever process delivers it.
                    if (obj != null) {
                        processor.j(obj);
                    }
                    if (!"-1".equals(((JSONObject) obj).optString("__i"))) {
                        processor.d(false);
                    }
                } catch (Throwable ignored) {
                }
                break;
            case 4099:
                W.b(Q_2.l);
                break;
            case 4100:
                L.f(Q_2.l);
                break;
            case 4101:
                b_2.d("MobclickRT", "--->>> PROFILE_SIGNIN");
                // Sign-in: obj must carry provider, uid and ts. getString and getLong throw on a
                // missing key, and the catch then drops the rest. For example, with stored
                // {"email","42"} an incoming uid "43" forces a new session, while an identical
                // pair changes nothing beyond the f, g and i calls.
                processor.f(true);
                try {
                    processor.g(Q_2.l);
                    processor.i();
                    JSONObject profile = (JSONObject) obj;
                    if (profile != null && profile.length() > 0) {
                        String provider = profile.getString("provider");
                        String uid = profile.getString("uid");
                        long ts = profile.getLong("ts");
                        String[] identity = UserIdentityStore.loadUserIdentity(Q_2.l);
                        // loadUserIdentity returns null when nothing is stored or cached, and that
                        // counts as a different identity, so a first sign-in takes this branch.
                        if (identity == null || !provider.equals(identity[0]) || !uid.equals(identity[1])) {
                            U.a.getClass();
                            // The preferences come from C_2.c(V.b); when that yields null the
                            // session_start_time write is skipped, but the session calls below
                            // still run.
                            SharedPreferences preferences = C_2.c(V.b);
                            if (preferences != null) {
                                SharedPreferences.Editor editor = preferences.edit();
                                if (editor != null) {
                                    editor.putLong("session_start_time", ts);
                                    editor.commit();
                                }
                            }
                            // Read before the identity is saved and before V.a runs; it is used
                            // only for the log line.
                            String sessionId = X.a().g(Q_2.l);
                            boolean ended = V.e(Q_2.l, ts, false);
                            // The save sits between V.e and V.a, so V.e runs while
                            // loadUserIdentity still returns the old pair and V.a runs after it
                            // returns the new one. V.d follows V.a only when V.e returned true.
                            UserIdentityStore.saveUserIdentity(Q_2.l, provider, uid);
                            b_2.d("MobclickRT", "--->>> onProfileSignIn: force generate new session: session id = " + sessionId);
                            V.a(Q_2.l, ts, true);
                            if (ended) {
                                V.d(Q_2.l);
                            }
                        }
                    }
                } catch (Throwable ignored) {
                }
                break;
            case 4102:
                b_2.d("MobclickRT", "--->>> PROFILE_SIGNOFF");
                // Sign-off mirrors sign-in but acts only when a non-empty provider and uid are
                // stored. With no signed-in user, a non-empty obj with ts still causes f(true), g
                // and i to run. The identity is cleared between V.e and V.a, in the same position
                // where sign-in saves it.
                processor.f(true);
                try {
                    JSONObject profile = (JSONObject) obj;
                    if (profile != null && profile.length() > 0) {
                        long ts = profile.getLong("ts");
                        processor.g(Q_2.l);
                        processor.i();
                        String[] identity = UserIdentityStore.loadUserIdentity(Q_2.l);
                        if (identity != null && !TextUtils.isEmpty(identity[0]) && !TextUtils.isEmpty(identity[1])) {
                            U.a.getClass();
                            SharedPreferences preferences = C_2.c(V.b);
                            if (preferences != null) {
                                SharedPreferences.Editor editor = preferences.edit();
                                if (editor != null) {
                                    editor.putLong("session_start_time", ts);
                                    editor.commit();
                                }
                            }
                            b_2.d("MobclickRT", "--->>> onProfileSignIn: force generate new session: session id = " + X.a().g(Q_2.l));
                            boolean ended = V.e(Q_2.l, ts, false);
                            UserIdentityStore.clearUserIdentity(Q_2.l);
                            V.a(Q_2.l, ts, true);
                            if (ended) {
                                V.d(Q_2.l);
                            }
                        }
                    }
                } catch (Throwable ignored) {
                }
                break;
            case 4103: {
                // Session start, with obj as the Long start time; a non-Long obj throws
                // ClassCastException and the catch skips all preference work. Three cases follow.
                // A stored versionname that differs from the current one records an upgrade. An
                // empty stored name records first-run values. Otherwise flag c chooses between a
                // new id from V.h and extending the stored session_id.
                b_2.d("MobclickRT", "--->>> START_SESSION");
                V sessionManager = U.a;
                Context context = Q_2.l;
                sessionManager.getClass();
                try {
                    // V.b is filled from this context only when it is empty, so the first context
                    // seen here wins.
                    if (V.b == null && context != null) {
                        V.b = context.getApplicationContext();
                    }
                    long startTime = (Long) obj;
                    SharedPreferences preferences = C_2.c(V.b);
                    if (preferences != null) {
                        SharedPreferences.Editor editor = preferences.edit();
                        if (editor != null) {
                            String savedVersion = preferences.getString("versionname", "");
                            String currentVersion = NetworkUtils.getVersionName(V.b);
                            // Upgrade case. For example, stored "1.0" and current "1.1":
                            // versionname becomes "1.1", vers_name and cur_version keep "1.0", and
                            // the old pre_date, pre_version and versioncode are copied to
                            // vers_date, vers_pre_version and vers_code.
                            if (!TextUtils.isEmpty(savedVersion) && !savedVersion.equals(currentVersion)) {
                                // 版本升级
                                b_2.d("MobclickRT", "--->>> onStartSessionInternal: upgrade version: " + savedVersion + "-> " + currentVersion);
                                int previousCode = preferences.getInt("versioncode", 0);
                                String previousDate = preferences.getString("pre_date", "");
                                String previousVersion = preferences.getString("pre_version", "");
                                String previousName = preferences.getString("versionname", "");
                                // Integer.parseInt throws if getVersionCode gives a non-numeric
                                // string; the outer catch then drops the whole commit and skips
                                // the flag handling below.
                                editor.putInt("versioncode", Integer.parseInt(NetworkUtils.getVersionCode(context)));
                                editor.putString("versionname", currentVersion);
                                editor.putString("vers_date", previousDate);
                                editor.putString("vers_pre_version", previousVersion);
                                editor.putString("cur_version", previousName);
                                editor.putInt("vers_code", previousCode);
                                editor.putString("vers_name", savedVersion);
                                editor.commit();
                                // After an upgrade both flags are cleared. When c was set, V.e and
                                // V.d run with the start time instead of the extend path.
                                if (V.e) {
                                    V.e = false;
                                }
                                if (V.c) {
                                    V.c = false;
                                    V.e(V.b, startTime, true);
                                    V.d(V.b);
                                }
                            } else {
                                // With no stored versionname, the current code and name are
                                // stored, and control continues into the same session decision as
                                // an unchanged version.
                                if (TextUtils.isEmpty(savedVersion)) {
                                    editor.putInt("versioncode", Integer.parseInt(NetworkUtils.getVersionCode(context)));
                                    editor.putString("versionname", currentVersion);
                                    editor.commit();
                                }
                                // c is set by 4352 when a new session was requested; in that case
                                // the id comes from V.h rather than from the stored session_id.
                                if (V.c) {
                                    V.c = false;
                                    if (V.e) {
                                        V.e = false;
                                    }
                                    V.a_5 = V.h(context);
                                    b_2.d("MobclickRT", "mSessionChanged flag has been set, Start new session: " + V.a_5);
                                } else {
                                    // Extend path: for example, startTime 1000 stores a_start_time
                                    // 1000 and a_end_time 0, and session_id is reused unchanged.
                                    // 4352 later reads a_end_time back into V.d_3.
                                    V.a_5 = preferences.getString("session_id", null);
                                    editor.putLong("a_start_time", startTime);
                                    editor.putLong("a_end_time", 0L);
                                    editor.commit();
                                    b_2.d("MobclickRT", "Extend current session: " + V.a_5);
                                    // When e was set, foreground counting starts by posting 8213
                                    // with no delay; 8213 then reposts itself every 5000 ms while
                                    // the header_foreground_count switch stays on.
                                    if (V.e) {
                                        V.e = false;
                                        if (FeatureSwitch.isEnabled("header_foreground_count")) {
                                            Context sessionContext = V.b;
                                            ensureContext(sessionContext);
                                            WorkDispatch.sendDelayedEvent(sessionContext, 771, 8213, UserIdentityStore.dispatcher, null, 0L);
                                        }
                                    }
                                    Q_2.a(context).g(context);
                                    Q_2.a(context).i();
                                    Q_2.a(V.b).d(false);
                                }
                            }
                        }
                    }
                } catch (Throwable ignored) {
                }
                // j is set even when the try above failed, so any START_SESSION lets
                // onNetworkAvailable repost 4354. The lock is processor.k, the same one that
                // method reads under.
                synchronized (processor.k) {
                    processor.j = true;
                }
                break;
            }
            case 4104:
                U.a.getClass();
                V.f(Q_2.l, obj);
                break;
            case 4105:
                processor.i();
                break;
            case 4106:
                try {
                    // Only objects carrying a non-empty __ii are queued, with that value as the
                    // id. Objects without __ii, or with an empty one, are dropped.
                    JSONObject json = (JSONObject) obj;
                    if (json != null && json.length() > 0 && json.has("__ii")) {
                        String id = json.optString("__ii");
                        // The key is removed before obj.toString() runs on the same object, so the
                        // stored content no longer contains __ii.
                        json.remove("__ii");
                        if (!TextUtils.isEmpty(id)) {
                            QueueDao queueDao = QueueDao.getInstance(Q_2.l);
                            String content = obj.toString();
                            queueDao.getClass();
                            // insert is static; getInstance is still called, and
                            // queueDao.getClass() throws before the insert if it returned null.
                            QueueDao.insert(id, content, 2);
                        }
                    }
                } catch (Throwable ignored) {
                }
                break;
            default:
                switch (i) {
                    case 4352: {
                        // Instant session start: a null obj means now, otherwise obj must be a
                        // Long. The stored a_end_time is loaded into V.d_3 before the decision. A
                        // version change forces a new session; otherwise X.a().k(V.b) chooses
                        // between the two remaining cases, which the log lines describe as more or
                        // less than 30 sec from the last session.
                        b_2.d("MobclickRT", "--->>> INSTANT_SESSION_START");
                        V sessionManager = U.a;
                        Context context = Q_2.l;
                        sessionManager.getClass();
                        try {
                            // Unlike 4103, V.b is filled here through X.m(context), again only
                            // when it is empty.
                            if (V.b == null) {
                                V.b = X.m(context);
                            }
                            long startTime;
                            if (obj == null) {
                                startTime = System.currentTimeMillis();
                            } else {
                                startTime = (Long) obj;
                            }
                            SharedPreferences preferences = C_2.c(V.b);
                            if (preferences != null) {
                                V.d_3 = preferences.getLong("a_end_time", 0L);
                                b_2.d("MobclickRT", "------>>> lastActivityEndTime: " + V.d_3);
                                String savedVersion = preferences.getString("versionname", "");
                                String currentVersion = NetworkUtils.getVersionName(V.b);
                                SharedPreferences.Editor editor = preferences.edit();
                                if (editor != null) {
                                    if (!TextUtils.isEmpty(savedVersion) && !savedVersion.equals(currentVersion)) {
                                        b_2.d("MobclickRT", "--->>> requestNewInstantSessionIf: version upgrade");
                                        editor.putLong("session_start_time", startTime);
                                        editor.commit();
                                        Q_2.a(V.b).f(true);
                                        b_2.d("MobclickRT", "--->>> force generate new session: session id = " + X.a().g(V.b));
                                        // Setting c here and in the elapsed case makes the next
                                        // 4103 build a new session id; clearing it in the last
                                        // case makes 4103 extend the stored one. The upgrade case
                                        // passes true to V.a and the elapsed case false, and only
                                        // the upgrade case also calls f(true).
                                        V.c = true;
                                        V.a(V.b, startTime, true);
                                    } else if (X.a().k(V.b)) {
                                        b_2.d("MobclickRT", "--->>> More then 30 sec from last session.");
                                        V.c = true;
                                        editor.putLong("session_start_time", startTime);
                                        editor.commit();
                                        V.a(V.b, startTime, false);
                                    } else {
                                        b_2.d("MobclickRT", "--->>> less then 30 sec from last session, do nothing.");
                                        V.c = false;
                                    }
                                }
                            }
                        } catch (Throwable ignored) {
                        }
                        // i is set even if the try failed, so a later onNetworkAvailable reposts
                        // 4353.
                        synchronized (processor.k) {
                            processor.i = true;
                        }
                        break;
                    }
                    case 4353:
                        processor.f(true);
                        break;
                    case 4354:
                        // 4354 is posted by 8208 and by onNetworkAvailable. It calls g and i and
                        // then d(true), where 4097 and 4098 use d(false).
                        processor.g(Q_2.l);
                        processor.i();
                        processor.d(true);
                        break;
                    case 4355:
                        try {
                            // Like 4097, except that main-process handling calls i after j and
                            // never calls d.
                            if (NetworkUtils.isMainProcess(Q_2.l)) {
                                if (obj != null) {
                                    processor.j(obj);
                                    processor.i();
                                }
                            } else {
                                // 非主进程
                                com.umeng.analytics.process.b_2.a(Q_2.l);
                                WorkDispatch.ensureReady(Q_2.l);
                                new JSONArray().put(obj);
                                String[] values = Constants.VALUES;
                            }
                        } catch (Throwable ignored) {
                        }
                        break;
                    case 4356:
                        // Needs obj plus both reflective handles, Q_2.m (a Class) and Q_2.n (a
                        // Method); if any of them is null nothing happens. A non-JSONObject obj
                        // also does nothing.
                        if (obj != null && Q_2.m != null && Q_2.n != null) {
                            b_2.d("MobclickRT", "--->>> PROFILE_CHANGE_NOTIFY");
                            try {
                                String provider = "";
                                // Both start as "", so a JSONObject lacking either key still
                                // invokes the method, with "" for uid and provider.
                                String uid = provider;
                                if (obj instanceof JSONObject) {
                                    JSONObject json = (JSONObject) obj;
                                    if (json.has("uid") && json.has("provider")) {
                                        provider = json.getString("provider");
                                        uid = json.getString("uid");
                                    }
                                    Class<?> crashClass = Q_2.m;
                                    if (crashClass != null) {
                                        Method method = Q_2.n;
                                        if (method != null) {
                                            try {
                                                // The Class object is passed as the receiver, which
                                                // Method.invoke ignores for a static method. A
                                                // failure is logged, not rethrown.
                                                method.invoke(crashClass, uid, provider);
                                            } catch (Throwable ignored) {
                                                b_2.b("MobclickRT", "--->>> reflect call setPuidAndProvider method of crash lib failed.");
                                            }
                                        }
                                    }
                                }
                            } catch (Throwable ignored) {
                            }
                        }
                        break;
                    default:
                        switch (i) {
                            case 8195:
                                ExceptionHandlerInstaller.sessionState.registerProperties(obj);
                                break;
                            case 8196:
                                SessionState sessionState = ExceptionHandlerInstaller.sessionState;
                                // Locking the shared SessionState serializes this with 8197.
                                // sp_uapp is removed only in the main process and only once
                                // SessionState.appContext is known.
                                synchronized (sessionState) {
                                    try {
                                        Context context = SessionState.appContext;
                                        if (context != null && NetworkUtils.isMainProcess(context)) {
                                            SharedPreferences.Editor editor = C_2.c(SessionState.appContext).edit();
                                            editor.remove("sp_uapp");
                                            editor.commit();
                                        }
                                    } catch (Throwable ignored) {
                                    }
                                }
                                break;
                            case 8197:
                                SessionState sessionState2 = ExceptionHandlerInstaller.sessionState;
                                synchronized (sessionState2) {
                                    try {
                                        Context context = SessionState.appContext;
                                        if (context != null && NetworkUtils.isMainProcess(context)) {
                                            // Persists appProperties as JSON text under sp_uapp.
                                            // When appProperties is null it becomes an empty
                                            // object and nothing is written, so a second 8197
                                            // writes "{}".
                                            if (sessionState2.appProperties != null) {
                                                SharedPreferences.Editor editor = C_2.c(SessionState.appContext).edit();
                                                editor.putString("sp_uapp", sessionState2.appProperties.toString());
                                                editor.commit();
                                            } else {
                                                sessionState2.appProperties = new JSONObject();
                                            }
                                        }
                                    } catch (Throwable ignored) {
                                    }
                                }
                                break;
                            case 8199:
                            case 8200:
                                ExceptionHandlerInstaller.sessionState.setProperties(obj);
                                break;
                            case 8201:
                                ExceptionHandlerInstaller.sessionState.setProperties(null);
                                break;
                            case 8208: {
                                b_2.d("MobclickRT", "--->>> receive DELAY_BUILD_ENVELOPE event.");
                                // Posts 8209, which runs f(false), before 4354, which runs g, i
                                // and d(true), both back to this dispatcher. Each post is preceded
                                // by ensureContext so that appContext is set before the callbacks
                                // use it.
                                Context context = Q_2.l;
                                ensureContext(context);
                                EventDispatcher dispatcher = UserIdentityStore.dispatcher;
                                WorkDispatch.sendEvent(context, 8209, dispatcher, null);
                                Context nextContext = Q_2.l;
                                ensureContext(nextContext);
                                WorkDispatch.sendEvent(nextContext, 4354, dispatcher, null);
                                break;
                            }
                            case 8209:
                                processor.f(false);
                                break;
                            case 8210:
                                b_2.d("MobclickRT", "--->>> recv BUILD_ENVELOPE_IMMEDIATELY.");
                                try {
                                    // The immediate build runs only in the main process and only
                                    // when processor.a.c() is not a DelayedMode; any exception is
                                    // swallowed.
                                    if (NetworkUtils.isMainProcess(Q_2.l) && !(processor.a.c() instanceof DelayedMode)) {
                                        processor.d(true);
                                    }
                                } catch (Throwable ignored) {
                                }
                                break;
                            case 8213:
                                // fg_count is incremented (for example 4 becomes 5) only when
                                // RuntimeState.getCurrent() is non-null. The 5000 ms repost
                                // happens either way, so the loop runs until the switch is off.
                                if (FeatureSwitch.isEnabled("header_foreground_count")) {
                                    if (RuntimeState.getCurrent() != null) {
                                        SharedPreferences preferences = C_2.c(V.b);
                                        if (preferences != null) {
                                            long count = preferences.getLong("fg_count", 0L);
                                            SharedPreferences.Editor editor = preferences.edit();
                                            if (editor != null) {
                                                editor.putLong("fg_count", count + 1L);
                                                editor.commit();
                                            }
                                        }
                                    }
                                    Context context = Q_2.l;
                                    ensureContext(context);
                                    WorkDispatch.sendDelayedEvent(context, 771, 8213, UserIdentityStore.dispatcher, null, 5000L);
                                }
                                break;
                            case 8214:
                                if (obj != null) {
                                    if (!(obj instanceof JSONObject)) {
                                        // A non-JSONObject obj leaves handleEvent here, which has
                                        // the same effect as the break.
                                        return;
                                    }
                                    try {
                                        String startTime = ((JSONObject) obj).optString("startTime");
                                        String period = ((JSONObject) obj).optString("period");
                                        String debugKey = ((JSONObject) obj).optString("debugkey");
                                        // All three values must be non-empty; if any of them is
                                        // missing none is written, so a partial set is not stored.
                                        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(period) && !TextUtils.isEmpty(debugKey)) {
                                            z_2.c(Q_2.l, "startTime", startTime);
                                            z_2.c(Q_2.l, "period", period);
                                            z_2.c(Q_2.l, "debugkey", debugKey);
                                        }
                                    } catch (Throwable ignored) {
                                    }
                                }
                                break;
                            case 8215:
                                z_2.d(Q_2.l);
                                break;
                            default:
                                break;
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Reposts 4353 if an instant session start set processor.i, and 4354 if a START_SESSION set
     * processor.j. Each flag is read under processor.k, and this method does not clear either
     * flag. When Q_2.l is null nothing is posted.
     */
    public final void onNetworkAvailable() {
        Q_2 processor = Q_2.a(appContext);
        if (Q_2.l != null) {
            synchronized (processor.k) {
                if (processor.i) {
                    b_2.d("MobclickRT", "--->>> network is now available, rebuild instant session data packet.");
                    Context context = Q_2.l;
                    ensureContext(context);
                    WorkDispatch.sendEvent(context, 4353, UserIdentityStore.dispatcher, null);
                }
            }
            synchronized (processor.k) {
                if (processor.j) {
                    Context context = Q_2.l;
                    ensureContext(context);
                    WorkDispatch.sendEvent(context, 4354, UserIdentityStore.dispatcher, null);
                }
            }
        } else {
            processor.getClass();
        }
    }
}
