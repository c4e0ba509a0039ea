package tint;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;
import app.musicplayer.util.ColorUtil;

/** Tints views with a theme colour: text colour for text, the tint list for anything else. */
public final class TintHelper {
    private TintHelper() {
    }

    /** Sets the text colour; the disabled state is dimmed. */
    public static void setTextTint(TextView view, int color, boolean darkBackground) {
        view.setTextColor(states(color));
    }

    /** Tints the view's background (and a switch's thumb and track, or a SwitchButton's checked colour). */
    public static void setTint(View view, int color, boolean darkBackground) {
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
}
