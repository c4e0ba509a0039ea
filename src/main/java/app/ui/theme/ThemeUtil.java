/*
 * Mixes theme lookups with a switch that loads an ad adapter. Several helpers resolve one theme
 * attribute through a TypedArray that is recycled in finally, even on return. createThemedDialog
 * builds on resolveColor and resolveColorStateList to colour a MaterialDialog builder, and
 * createTitledDialog adds a title and progress on top of it. The tint helpers mutate a drawable
 * before tinting it. loadAdapter reads flags from the slot's extra map, sets
 * ThemeColors.logEnabled, and either calls the plugin bridge or falls back to the callback's
 * original loader.
 */
package app.ui.theme;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.mediation.bridge.MediationValueSetBuilder;
import com.bytedance.sdk.openadsdk.mediation.bridge.valueset.MediationAdSlotValueSet;

import okhttp3.OkHttpClient;

import core.AppContextHolder;
import dimen.DimenUtils;
import loader.Loader;
import mediation.LoaderCallback;
import app.musicplayer.util.ColorUtil;

public abstract class ThemeUtil {
    public static OkHttpClient httpClient;
    public static Loader loader;

    public static void loadAdapter(Context context, MediationAdSlotValueSet slotValueSet, Bridge pluginBridge,
                                   Bridge adapterBridge, LoaderCallback callback) {
        // True only when the extra map's "load_type" value equals the given string; a null slot or
        // map makes it false, and a non-String value under that key throws ClassCastException.
        boolean isPluginLoad = TextUtils.equals(slotValueSet != null && slotValueSet.getExtraObject() != null
                ? (String) slotValueSet.getExtraObject().get("load_type") : "", "load_plugin_gdt_adapter_v2");
        boolean usePlugin = isPluginLoad && pluginBridge != null;
        // Logging stays off unless "load_can_log" holds a Boolean true; a String "true" or a
        // missing key leaves it false.
        Object canLog = Boolean.FALSE;
        if (slotValueSet != null && slotValueSet.getExtraObject() != null) {
            canLog = slotValueSet.getExtraObject().get("load_can_log");
        }
        ThemeColors.logEnabled = canLog instanceof Boolean && (Boolean) canLog;
        boolean loaded = false;
        if (usePlugin) {
            if (context != null && pluginBridge != null) {
                MediationValueSetBuilder builder = MediationValueSetBuilder.create();
                builder.add(10010, adapterBridge);
                builder.add(10011, "gdt");
                builder.add(10000, context);
                // loaded is set only after this call returns, so an exception from the bridge
                // propagates instead of reaching the fallback.
                pluginBridge.call(20000, builder.build(), null);
                loaded = true;
            }
        }
        // Fall back to the original loader when the plugin path was not taken
        if (!usePlugin || !loaded) {
            // Reached when the plugin path was not chosen, or when it was chosen but context was
            // null, so exactly one loading route runs.
            callback.useOriginLoader();
        }
    }

    /**
     * Only alpha changes; e.g. an opaque color with factor 0.4 gets alpha round(255 * 0.4) = 102
     * and keeps its RGB.
     */
    public static int scaleAlpha(int color, float factor) {
        int alpha = Math.round(Color.alpha(color) * factor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }
    public static void checkRange(int toIndex, int size) {
        // toIndex equal to size passes; only a larger value throws, e.g. (5, 5) is fine but (6, 5)
        // throws.
        if (toIndex > size)
            throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
    }
    /**
     * A color of 0 is replaced by the theme's primary text color, which itself falls back to 0.
     * The disabled state gets the color at 40% alpha. The empty state set matches everything, so
     * it must stay last because the first matching entry wins.
     */
    public static ColorStateList createColorStateList(Context context, int color) {
        int defaultColor = resolveColor(context, android.R.attr.textColorPrimary, 0);
        if (color == 0) color = defaultColor;
        return new ColorStateList(new int[][]{
                new int[]{-android.R.attr.state_enabled},
                new int[]{}
        },
                new int[]{
                        scaleAlpha(color, 0.4f),
                        color
                });
    }

    public static MaterialDialog.Builder createThemedDialog(Context context) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        // Attributes are read from the builder's context rather than the argument, so the dialog's
        // own theme decides the colors. Unresolved colors become 0, and button colors that resolve
        // to plain color ints get a faded disabled state through createColorStateList.
        Context themedContext = builder.getContext();
        int color = resolveColor(themedContext, 2130969913, 0);
        builder.contentColor(color);
        color = resolveColor(themedContext, 2130969913, 0);
        builder.titleColor(color);
        ColorStateList colorStateList = resolveColorStateList(themedContext, 2130969913, null);
        builder.positiveColor(colorStateList);
        colorStateList = resolveColorStateList(themedContext, 2130969913, null);
        builder.negativeColor(colorStateList);
        colorStateList = resolveColorStateList(themedContext, 2130969913, null);
        builder.neutralColor(colorStateList);
        color = resolveColor(themedContext, 2130969685, 0);
        builder.buttonRippleColor(color);

        color = resolveColor(themedContext, 2130968658, 0);
        builder.backgroundColor(color);
        color = resolveColor(themedContext, 2130969913, 0);
        builder.itemsColor(color);
        // The widget color comes from ThemeColors, not from the theme.
        color = ThemeColors.primaryColor() ;
        builder.widgetColor(color);
        return builder;
    }
    public static MaterialDialog.Builder createTitledDialog(Activity activity, String str) {
        MaterialDialog.Builder builder = createThemedDialog(activity);
        builder.title(str);
        builder.content(2131886754);
        // Touching outside does not dismiss the dialog, and progress(true, 0) shows an
        // indeterminate spinner instead of a bar.
        builder.canceledOnTouchOutside(false);
        builder.progress(true, 0);
        return builder;
    }
    public static GradientDrawable createCardBackground(Context context) {
        // mutate() gives this drawable its own state, so setting the stroke and color does not
        // change other users of the same resource. The cast throws if the resource is not a
        // GradientDrawable.
        GradientDrawable drawable = (GradientDrawable)context.getResources().getDrawable(2131231081).mutate();
        int theme = ThemeColors.primaryColor();
        int strokeWidth = DimenUtils.dpToPx(context, 1.0f);
        // The 1dp stroke uses the primary color with its alpha scaled by 0.8, while the fill uses
        // the unscaled primary color.
        int alphaTheme = ColorUtil.withAlphaScaled(theme, 0.8f);
        drawable.setStroke(strokeWidth, alphaTheme);
        drawable.setColor(ThemeColors.primaryColor());
        return drawable;
    }
    public static boolean isDarkColor(int color) {
        boolean isDark = true;
        // The weights add up to 1, so a grey of level g gives darkness 1 - g/255. Level 128 gives
        // about 0.498, which counts as light; level 127 gives about 0.502, which counts as dark.
        // Alpha is ignored.
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color))/255;
        if(darkness < 0.5){
            isDark = false; // It's a light color
        }
        return isDark;
    }
    public static boolean isEnabledFlag() {
        return FeatureFlags.enabled;
    }
    public abstract boolean applyDarkMode(boolean enabled);
    public static ColorStateList resolveColorStateList(
            Context context, @AttrRes int attr, ColorStateList defaultIfUnresolved) {
        final TypedArray a = context.getTheme().obtainStyledAttributes(new int[] {attr});
        try {
            final TypedValue value = a.peekValue(0);
            if (value != null) {
                // An inline color int goes through createColorStateList, which adds the faded
                // disabled state. A color state list resource is returned as is. No value, or a
                // null list, falls through to the default.
                if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                        && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                    // Handle inline color definitions.
                    return createColorStateList(context, value.data);
                }
                final ColorStateList csl = a.getColorStateList(0);
                if (csl != null) {
                    return csl;
                }
            }
        } finally {
            a.recycle();
        }
        return defaultIfUnresolved;
    }
    public static boolean resolveBoolean(Context context, int resId, boolean z) {
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[]{resId});
        try {
            return obtainStyledAttributes.getBoolean(0, z);
        } finally {
            obtainStyledAttributes.recycle();
        }
    }
    public static int resolveColor(Context context, int color, int defaultColor) {
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[]{color});
        try {
            return obtainStyledAttributes.getColor(0, defaultColor);
        } finally {
            obtainStyledAttributes.recycle();
        }
    }
    /**
     * Performs the same lookup as resolveColor.
     */
    public static int resolveThemeColor(Context context, int color, int defaultColor) {
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[]{color});
        try {
            return obtainStyledAttributes.getColor(0, defaultColor);
        } finally {
            obtainStyledAttributes.recycle();
        }
    }
    public static Drawable resolveDrawable(Context context, int resId) {
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[]{resId});
        try {
            // Returns null when the attribute does not resolve to a drawable, because no default
            // is taken.
            return obtainStyledAttributes.getDrawable(0);
        } finally {
            obtainStyledAttributes.recycle();
        }
    }
    public static Drawable resolveThemeDrawable(Context context, int resId) {
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[]{resId});
        try {
            return obtainStyledAttributes.getDrawable(0);
        } finally {
            obtainStyledAttributes.recycle();
        }
    }
    public static GravityEnum resolveGravity(
            Context context, @AttrRes int attr, GravityEnum defaultIfUnreslved) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[] {attr});
        try {
            int index = 0;
            // Maps the default enum to 0, 1 or 2 so that getInt's fallback reproduces it when the
            // attribute is missing; a null default throws NullPointerException here.
            switch (defaultIfUnreslved) {
                default:
                case START:
                    index = 0;
                    break;
                case CENTER:
                    index = 1;
                    break;
                case END:
                    index = 2;
                    break;
            }
            final int gravityInt = a.getInt(0, index);
            // Any stored value outside 0 to 2 yields START.
            switch (gravityInt) {
                default:
                case 0:
                    return GravityEnum.START;
                case 1:
                    return GravityEnum.CENTER;
                case 2:
                    return GravityEnum.END;
            }
        } finally {
            a.recycle();
        }
    }
    public static Drawable tintDrawable(Drawable drawable, @ColorInt int themeColor) {
        // Mutating before wrapping keeps the tint from spreading to other drawables that share the
        // same resource state.
        drawable = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintList(drawable,
                ColorStateList.valueOf(ColorUtil.withAlpha(themeColor, 1.0f)));
        return drawable;
    }
    public static void applyTintedDrawable(View dst, int resId, int color) {
        // Drawables are loaded with the context from AppContextHolder, not with the view's own
        // context.
        AppContextHolder holder = AppContextHolder.instance;
        // ImageViews get the tinted drawable as their image; any other view gets it as its
        // background.
        if (dst instanceof ImageView) {
            ((ImageView) dst).setImageDrawable(
                tintDrawable(AppCompatResources.getDrawable(holder.getContext(), resId), color));
        } else {
            dst.setBackground(
                tintDrawable(AppCompatResources.getDrawable(holder.getContext(), resId), color));
        }
    }
    public static Drawable getTintedDrawable(Context context, int resId, int color) {
        // Loaded with the given context's theme, then tinted through tintDrawable.
        Drawable drawable = context.getResources().getDrawable(resId, context.getTheme());
        return tintDrawable(drawable, color);
    }
}
