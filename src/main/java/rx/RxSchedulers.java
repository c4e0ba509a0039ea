package rx;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.io.File;

/** The app's Rx scheduling helper (work on io, results on main) and a file-exists check. */
public final class RxSchedulers {
    private RxSchedulers() {
    }

    public static <T> Single<T> ioToMain(Single<T> single) {
        return single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }
}
