package permission;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * Stand-in for RxPermissions' ensure transformer: each item becomes true when all permissions
 * are granted (asking for them first when needed), else false.
 */
public class EnsureTransformer implements ObservableTransformer<Object, Boolean> {
    private final PermissionRequester requester;
    private final String[] permissions;

    public EnsureTransformer(PermissionRequester requester, String[] permissions) {
        this.requester = requester;
        this.permissions = permissions;
    }

    @Override
    public ObservableSource<Boolean> apply(Observable<Object> upstream) {
        return upstream.flatMap(item -> requester.isGranted(permissions)
                ? Observable.just(true)
                : requester.request(permissions));
    }
}
