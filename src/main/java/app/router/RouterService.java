/*
 * Joins ARouter's static entry points with one object that answers many unrelated callback and
 * factory interfaces, picking its behavior by the int mode passed at construction. getInstance
 * hands out a lazily built shared instance once initialized is true. getProvider resolves a
 * service class to an IProvider through RouteStore.providers. navigate runs pretreatment and route
 * completion, handles lost routes, then either enters the interceptor chain or starts directly.
 * The instance methods read a device id, build empty collections, set media data sources from an
 * AssetFileDescriptor, dismiss dialogs, or do nothing.
 */
package app.router;

import app.adapterevents.ValueListener;
import app.service.BinderConnection;
import app.contextmap.ContextMapProvider;
import app.deviceid.DeviceIdProvider;
import app.devicesupport.DeviceSupport;
import app.helper.MusicServiceHolder;
import app.routes.RouteStore;
import app.tasks.TaskRunnable;
import app.common.CommonUtils;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.HandlerException;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.service.DegradeService;
import com.alibaba.android.arouter.facade.service.PretreatmentService;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.bumptech.glide.load.resource.bitmap.B_2;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.manager.k_2;
import com.bumptech.glide.manager.n_2;
import com.google.gson.Gson;
import com.google.gson.internal.ObjectConstructor;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.pro.Y;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.TreeMap;

import xb.musicplayer.db.room.model.PlayList;
import xb.musicplayer.service.MusicService;

public final class RouterService implements NativeExpressMediaListener, DeviceIdProvider, B_2, Lifecycle, n_2, ObjectConstructor, Y, ValueListener, ContextMapProvider, MaterialDialog.SingleButtonCallback {
    /**
     * volatile makes double-checked locking sound: a thread that sees a non-null instance also
     * sees it fully constructed.
     */
    public static volatile RouterService instance;
    /**
     * Must be true before getInstance returns. Otherwise it throws HandlerException, which also
     * stops navigate.
     */
    public static volatile boolean initialized;
    public static app.lyric.LyricsHelper sessionHelper;
    /**
     * Picks the branch in getDeviceId, where 11 queries the bound service, and in construct, where
     * 9 gives an ArrayDeque. Other values take the default branches.
     */
    public final int mode;

    public RouterService(int mode) {
        this.mode = mode;
    }

    /**
     * Both arguments are ignored. This form only fixes mode at 8, which takes the default
     * branches.
     */
    public RouterService(k_2 owner, FragmentManager manager) {
        this.mode = 8;
    }

    @NonNull
    public static RouterService getInstance() {
        if (!initialized) {
            throw new HandlerException("ARouter::Init::Invoke init(context) first!");
        } else {
            if(instance == null) {
                synchronized(RouterService.class) {
                    // The second check inside the lock keeps two racing threads from each creating
                    // an instance.
                    if (instance == null) {
                        instance = new RouterService(0);
                    }
                }
            }
            return instance;
        }
    }

    @Nullable
    public static IProvider getProvider(Class service) {
        ARouterCore.getInstance();
        IProvider provider = null;
        try {
            // Looks up the fully qualified class name first, such as pkg.FooService, then the
            // simple name FooService only if that finds no route.
            RouteMeta meta = (RouteMeta) RouteStore.providers.get(service.getName());
            Postcard postcard;
            if (meta == null) {
                postcard = null;
            } else {
                postcard = new Postcard(meta.getPath(), meta.getGroup());
            }
            if (postcard == null) {
                // fall back to the simple class name
                RouteMeta simpleMeta = (RouteMeta) RouteStore.providers.get(service.getSimpleName());
                if (simpleMeta == null) {
                    postcard = null;
                } else {
                    postcard = new Postcard(simpleMeta.getPath(), simpleMeta.getGroup());
                }
            }
            if (postcard != null) {
                postcard.setContext(ARouterCore.appContext);
                // Completion fills in the postcard's route data, and the provider is read from it
                // only afterwards.
                LogisticsCenter.completion(postcard);
                provider = postcard.getProvider();
            }
        } catch (NoRouteFoundException noRoute) {
            // A missing route is logged as a warning, and null is returned instead of the
            // exception propagating.
            ARouterCore.logger.warning("ARouter::", noRoute.getMessage());
        }
        return provider;
    }

    @Nullable
    public static Object navigate(@Nullable Context context, Postcard postcard, int requestCode, NavigationCallback callback) {
        // core is kept for startNavigation and the interception callback. getInstance runs its
        // initialized check and throws before any work.
        ARouterCore core = ARouterCore.getInstance();
        getInstance();
        PretreatmentService pretreatment = (PretreatmentService) getProvider(PretreatmentService.class);
        Object result = null;
        // With no pretreatment service, navigation proceeds. A service that returns false stops
        // it, and navigate returns null without touching the callback.
        if (pretreatment == null || pretreatment.onPretreatment(context, postcard)) {
            Context endContext;
            if (context == null) {
                endContext = ARouterCore.appContext;
            } else {
                endContext = context;
            }

            postcard.setContext(endContext);

            try {
                LogisticsCenter.completion(postcard);
            } catch (NoRouteFoundException noRoute) {
                ARouterCore.logger.warning("ARouter::", noRoute.getMessage());
                // In debug builds a task built from the postcard runs on the main thread: it is
                // posted through the handler from other threads, or runs at once when already
                // there.
                if (ARouterCore.debuggable) {
                    TaskRunnable task = new TaskRunnable(14, postcard);
                    if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
                        ARouterCore.handler.post(task);
                    } else {
                        task.run();
                    }
                }

                // A supplied callback takes over lost-route handling, so DegradeService is
                // consulted only when no callback is given. If that service is absent too, the
                // lost route ends silently.
                if (callback != null) {
                    callback.onLost(postcard);
                    return result;
                }

                getInstance();
                DegradeService degrade = (DegradeService) getProvider(DegradeService.class);
                if (degrade != null) {
                    degrade.onLost(context, postcard);
                }

                return result;
            }

            if (callback != null) {
                callback.onFound(postcard);
            }

            // Green-channel postcards skip interceptors and return startNavigation's result.
            // Intercepted ones finish inside InterceptionCallback, so navigate returns null for
            // them.
            if (!postcard.isGreenChannel()) {
                ARouterCore.interceptorService.doInterceptions(postcard, new InterceptionCallback(core, requestCode, callback, postcard));
            } else {
                result = core.startNavigation(postcard, requestCode, callback);
            }
        }

        return result;
    }

    public static LinkedHashSet parseStringSet(String string) {
        // The playlist id-set type deserializes to a LinkedHashSet; null or empty
        // input gives null.
        Object result = (new Gson()).fromJson(string, PlayList.Converter.ID_SET);
        return (LinkedHashSet)result;
    }

    public synchronized MusicService getConfigHolder() {
        return MusicServiceHolder.INSTANCE.getService();
    }

    @Nullable
    @Override
    public String getDeviceId(@NonNull Context context) {
        String deviceId = null;
        // Mode 11 asks a bound service over Binder for the id. Every other mode uses the analytics
        // SDK helper when DeviceSupport reports the device as supported.
        switch (mode) {
            case 11: {
                BinderConnection connection = new BinderConnection(1);
                Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
                intent.setPackage("com.huawei.hwid");
                // If bindService returns false, the query is skipped and null is returned. After a
                // successful bind, the finally block always unbinds, even when the query fails.
                if (context.bindService(intent, connection, 1)) {
                    try {
                        IBinder binder = connection.getBinder();
                        Parcel data = Parcel.obtain();
                        Parcel reply = Parcel.obtain();
                        try {
                            // A hand-built AIDL call: the interface token, transaction code and
                            // readException step must match the remote stub, and the id is the
                            // reply's first string.
                            data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                            binder.transact(1, data, reply, 0);
                            reply.readException();
                            deviceId = reply.readString();
                        } finally {
                            reply.recycle();
                            data.recycle();
                        }
                    } catch (Exception e) {
                        return null;
                    } finally {
                        context.unbindService(connection);
                    }
                }
                return deviceId;
            }
            default:
                try {
                    // DeviceSupport.getInstance runs before the static supported flag is read. An
                    // unsupported device gets null.
                    DeviceSupport.getInstance(context);
                    if (DeviceSupport.supported) {
                        return com.umeng.commonsdk.internal.utils.c_2.a(context);
                    }
                } catch (Exception e) {
                    boolean debug = CommonUtils.INSTANCE.getDebugEnabled();
                    return deviceId;
                }
                boolean debug = CommonUtils.INSTANCE.getDebugEnabled();
                return deviceId;
        }
    }

    /** The device-id supplier's call (Y) under the name this class gives it. */
    @Override
    public String a(@NonNull Context context) {
        // The result depends on mode, since this only forwards to getDeviceId.
        return getDeviceId(context);
    }

    @Override
    public void removeListener(@NonNull LifecycleListener owner) {

    }

    @Override
    public void addListener(@NonNull LifecycleListener owner) {
        // The listener is started at once rather than stored, so it gets no later lifecycle events
        // from here, and removeListener has nothing to undo.
        owner.onStart();
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        dialog.dismiss();
    }

    @Override
    public void onAdapterEvent(@NonNull Object arg0) {

    }

    /**
     * The video callbacks down to onVideoCached are empty, so every express-ad video event is
     * ignored.
     */
    @Override
    public void onVideoInit(NativeExpressADView adView) {

    }

    @Override
    public void onVideoLoading(NativeExpressADView adView) {

    }

    @Override
    public void onVideoReady(NativeExpressADView adView, long duration) {

    }

    @Override
    public void onVideoStart(NativeExpressADView adView) {

    }

    @Override
    public void onVideoPause(NativeExpressADView adView) {

    }

    @Override
    public void onVideoComplete(NativeExpressADView adView) {

    }

    @Override
    public void onVideoError(NativeExpressADView adView, AdError error) {

    }

    @Override
    public void onVideoPageOpen(NativeExpressADView adView) {

    }

    @Override
    public void onVideoPageClose(NativeExpressADView adView) {

    }

    @Override
    public void onVideoCached(NativeExpressADView adView) {

    }

    @Override
    public Map getCopyOfContextMap() {
        // Returns null, not an empty map, so callers must check for null.
        return null;
    }


    @Override
    public Object construct() {
        // Mode 9 yields a new empty ArrayDeque and every other mode a new empty TreeMap, so no
        // instance is shared between calls.
        switch (mode) {
            case 9:
                return new ArrayDeque<>();
            default:
                return new TreeMap<>();
        }
    }

    @Override
    public void j(MediaExtractor extractor, Object source) throws IOException {
        // source must be an AssetFileDescriptor or the cast throws. The offset and length confine
        // reading to the asset's slice of the underlying file.
        AssetFileDescriptor descriptor = (AssetFileDescriptor) source;
        extractor.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
    }

    @Override
    public void m(MediaMetadataRetriever retriever, Object source) {
        AssetFileDescriptor descriptor = (AssetFileDescriptor) source;
        // Same slice-based source as j, but for metadata reads. The descriptor is not closed here.
        retriever.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
    }

    
}
