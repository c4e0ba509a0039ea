package collections;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;
import app.musicplayer.util.ColorUtil;

/* The callers named it kotlin.collections.z_2; it lives outside kotlin.*, which Robolectric loads outside its Android sandbox. */
/**
 * Tints views with a theme colour: text colour for text, the tint list for anything else. Merged in: the
 * analytics core's per-app-key store (a, b) and its debug settings (c, d).
 */
public final class z_2 {
    private z_2() {
    }

    /** Sets the text colour; the disabled state is dimmed. */
    public static void t(TextView view, int color, boolean darkBackground) {
        view.setTextColor(states(color));
    }

    /** Tints the view's background (and a switch's thumb and track, or a SwitchButton's checked colour). */
    public static void u(View view, int color, boolean darkBackground) {
        if (view instanceof com.alledex.base.views.SwitchButton) {
            ((com.alledex.base.views.SwitchButton) view).setCheckedColor(color);
            return;
        }
        ColorStateList tint = states(color);
        view.setBackgroundTintList(tint);
        if (view instanceof android.widget.CompoundButton) {
            ((android.widget.CompoundButton) view).setButtonTintList(tint);
        }
    }

    private static ColorStateList states(int color) {
        return new ColorStateList(new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{}},
                new int[]{ColorUtil.adjustAlpha(color, 0.4f), color});
    }

    public static android.content.Context a;
    /** The app key the per-key files are named after. */
    public static String b = "";

    public static void b(android.content.Context context) {
        if (a == null && context != null) a = context.getApplicationContext();
        if (L0.c_2.appKey != null) b = L0.c_2.appKey;
    }

    public static void c(android.content.Context context, String key, String value) {
        b(context);
        a.getSharedPreferences("umeng_debug_" + b, 0).edit().putString(key, value).commit();
    }

    public static void d(android.content.Context context) {
        b(context);
        a.getSharedPreferences("umeng_debug_" + b, 0).edit().clear().commit();
    }
}
