/*
 * Reacts to a Boolean result: when it is true it requests the app's shared permission list and
 * passes the outcome to a screen-specific callback, and when it is false it does nothing. The type
 * set at construction picks the flow: 0 serves the player settings screen, and any other value
 * serves the main screen, which first shows a cached custom snackbar. Each flow wraps a single
 * trigger in an Observable, composes it with EnsureTransformer over a copy of
 * BaseActivity.permissions, and subscribes a consumer that routes the emitted value onward.
 */
package app.musicplayer.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;

import io.reactivex.Observable;

import java.util.Arrays;

import action.ActionConsumer;
import action.PermissionResultAction;
import action.ProviderAction;
import app.result.ResultCallback;
import function.Provider;
import layout.TextLayoutListener;
import permission.EnsureTransformer;
import permission.PermissionRequester;
import xb.musicplayer.ui.activity.base.BaseActivity;

public final class ActionResultHandler implements ResultCallback {
    /**
     * Selects the branch in onResult; the activity and callback must be of the concrete classes
     * that branch casts to, or a ClassCastException follows.
     */
    public final int type;
    public final FragmentActivity activity;
    public final Provider callback;

    public ActionResultHandler(FragmentActivity fragmentActivity, Provider provider, int i) {
        this.type = i;
        this.activity = fragmentActivity;
        this.callback = provider;
    }

    @Override
    public final void onResult(Object result) {
        switch (type) {
            case 0:
                // Unboxing throws if the result is null or not a Boolean; false skips the whole
                // flow.
                if ((Boolean) result) {
                    // Wraps the player-switch callback under dispatch type 3;
                    // PermissionOrPlaylistCallback below receives it together with the activity.
                    ActionDispatcher actionDispatcher = new ActionDispatcher(3, (PlayerSwitchAction) callback);

                    PlayerSettingActivity playerSettingActivity = (PlayerSettingActivity) activity;
                    // Request the app's permissions before running the action
                    PermissionRequester requester = new PermissionRequester(playerSettingActivity);
                    String[] basePermissions = BaseActivity.permissions;
                    // Works on a copy, so the shared static array itself is never handed to the
                    // transformer.
                    String[] permissions = Arrays.copyOf(basePermissions, basePermissions.length);
                    Observable observable = Observable.just(PermissionRequester.TRIGGER)
                            .compose(new EnsureTransformer(requester, permissions));
                    PermissionOrPlaylistCallback permissionCallback =
                            new PermissionOrPlaylistCallback(playerSettingActivity, actionDispatcher, 0);
                    // DispatchConsumer type 5 forwards each emitted value to
                    // permissionCallback.invoke.
                    observable.subscribe(new DispatchConsumer(5, permissionCallback));
                }
                return;
            default:
                if ((Boolean) result) {
                    MainActivity mainActivity = (MainActivity) activity;
                    ProviderAction providerAction = new ProviderAction(11, (ProviderAction) callback);
                    // The snackbar is built only on the first true result and cached on the
                    // activity; later calls reuse it and show it again.
                    if (mainActivity.permissionSnackbar == null) {
                        // Transparent, indefinite snackbar showing a custom layout
                        Snackbar snackbar = Snackbar.make((ViewGroup) mainActivity.findViewById(android.R.id.content),
                                "Replace with your own action", -2);
                        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
                        snackbarLayout.setBackgroundColor(0);
                        snackbarLayout.setPadding(0, 0, 0, 0);
                        // Hides both of the snackbar's own child views.
                        // Material 1.4 reads the message's text layout while measuring, hidden or
                        // not, so the message is measured once to have one.
                        snackbarLayout.findViewById(2131297963).measure(0, 0);
                        snackbarLayout.findViewById(2131297963).setVisibility(View.GONE);
                        snackbarLayout.findViewById(2131297962).setVisibility(View.GONE);
                        // With a non-null root, inflate attaches the layout to the snackbar layout
                        // and returns that root, so content is the snackbar layout itself.
                        View content = LayoutInflater.from(mainActivity).inflate(2131493041, snackbarLayout);
                        AppCompatTextView textView1 = (AppCompatTextView) content.findViewById(2131298138);
                        textView1.getViewTreeObserver().addOnGlobalLayoutListener(new TextLayoutListener(textView1, 0));
                        AppCompatTextView textView2 = (AppCompatTextView) content.findViewById(2131298137);
                        textView2.getViewTreeObserver().addOnGlobalLayoutListener(new TextLayoutListener(textView2, 1));
                        // These are the snackbar layout's own params: width -1 is MATCH_PARENT and
                        // gravity 1 is CENTER_HORIZONTAL, so the snackbar spans its parent's
                        // width.
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) content.getLayoutParams();
                        layoutParams.width = -1;
                        layoutParams.gravity = 1;
                        snackbar.setBackgroundTint(0);
                        mainActivity.permissionSnackbar = snackbar;
                    }
                    Snackbar shownSnackbar = mainActivity.permissionSnackbar;
                    if (shownSnackbar != null) {
                        shownSnackbar.show();
                    }
                    PermissionRequester requester = new PermissionRequester(mainActivity);
                    String[] basePermissions = BaseActivity.permissions;
                    String[] permissions = Arrays.copyOf(basePermissions, basePermissions.length);
                    Observable observable = Observable.just(PermissionRequester.TRIGGER)
                            .compose(new EnsureTransformer(requester, permissions));
                    // Same permission request as the type 0 branch, but the outcome goes through
                    // ActionConsumer and PermissionResultAction together with the wrapped provider
                    // action.
                    PermissionResultAction resultAction = new PermissionResultAction(0, mainActivity, providerAction);
                    observable.subscribe(new ActionConsumer(0, resultAction));
                }
                return;
        }
    }
}
