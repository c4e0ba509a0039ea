package com.anythink.basead.ui.thirdparty;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.io.File;

/** The app's Rx scheduling helper (work on io, results on main) and a file-exists check. */
public final class d {
    private d() {
    }

    public static <T> Single<T> f(Single<T> single) {
        return single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static boolean z(String path) {
        return new File(path).exists();
    }
}
