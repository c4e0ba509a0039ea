package app.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alledex.ad.AdAppLog;
import com.alledex.ad.AdManager;
import com.alledex.base.helper.BasePrivacyHelper;
import com.alledex.base.inf.IAdAppLog;
import com.alledex.base.inf.IAdManager;
import com.alledex.base.inf.IPrivacyAgreement;

import java.util.HashMap;
import java.util.Map;

/** The app's route index, as ARouter's annotation processor writes it for the @Route providers. */
public final class RouteStore {
    /** Provider routes by the interface they serve. */
    public static final Map<String, RouteMeta> providers = new HashMap<>();

    private RouteStore() {
    }

    public static void register() {
        add(IPrivacyAgreement.class, BasePrivacyHelper.class, "/common/BasePrivacyHelper");
        add(IAdManager.class, AdManager.class, "/ad/manager");
        add(IAdAppLog.class, AdAppLog.class, "/ad/applog");
    }

    /** Indexes the provider under its interface and adds its path to ARouter's route group. */
    private static void add(Class<?> service, Class<?> type, String path) {
        String group = path.substring(1, path.indexOf('/', 1));
        RouteMeta meta = RouteMeta.build(RouteType.PROVIDER, type, path, group, null, -1, Integer.MIN_VALUE);
        providers.put(service.getName(), meta);
        ARouter.getInstance().addRouteGroup(atlas -> atlas.put(path, meta));
    }
}
