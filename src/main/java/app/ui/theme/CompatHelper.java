/*
 * Static one-call helpers. Each passes its arguments straight to a single platform or AndroidX
 * method on the object it receives. None keeps state or calls another, so they can be used in any
 * order. Each only works on platform versions that provide the wrapped method.
 */
package app.ui.theme;

import android.app.Person;
import android.content.Context;
import android.content.LocusId;
import android.content.pm.ShortcutInfo;
import android.content.res.TypedArray;
import android.graphics.Insets;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Window;
import android.view.WindowInsets;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/** Thin wrappers around newer platform APIs. */
public abstract class CompatHelper {
    public static void setSystemGestures(WindowInsets.Builder builder, Insets newValue) {
        builder.setSystemGestureInsets(newValue);
    }

    public static MediaSession createMediaSession(Context context, String tag, Bundle sessionInfo) {
        return new MediaSession(context, tag, sessionInfo);
    }

    public static void saveStyleAttributes(CoordinatorLayout dst, Context context, int[] attrs,
                                           AttributeSet attrsSet, TypedArray value, int defStyleRes) {
        // Passes defStyleRes in the defStyleAttr position and 0 as the style resource; the Offset
        // variant below swaps those two slots.
        dst.saveAttributeDataForStyleable(context, attrs, attrsSet, value, defStyleRes, 0);

    }

    public static void saveStyleAttributesOffset(CoordinatorLayout dst, Context context, int[] attrs,
                                                 AttributeSet attrsSet, TypedArray value, int defStyleRes) {
        // Same call as saveStyleAttributes, but with 0 as defStyleAttr and defStyleRes in the
        // style-resource position.
        dst.saveAttributeDataForStyleable(context, attrs, attrsSet, value, 0, defStyleRes);
    }

    public static void setLocusId(ShortcutInfo.Builder builder,
                                  LocusId newValue) {
        builder.setLocusId(newValue);
    }

    public static void setLongLived(ShortcutInfo.Builder builder,
                                    boolean border) {
        // The flag is passed through unchanged as the long-lived setting.
        builder.setLongLived(border);
    }

    public static void setStableInsets(WindowInsets.Builder builder, Insets newValue) {
        builder.setStableInsets(newValue);
    }

    public static void setSystemWindowInsets(WindowInsets.Builder builder, Insets newValue) {
        builder.setSystemWindowInsets(newValue);
    }
    public static void disableStatusBarContrast(Window newValue) {
        // Turns off the contrast the system enforces behind the status bar, so only the window's
        // own status bar colour shows.
        newValue.setStatusBarContrastEnforced(false);
    }
    public static void setPersons(ShortcutInfo.Builder builder, Person[] persons) {
        builder.setPersons(persons);
    }
}
