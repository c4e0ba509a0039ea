// Stand-in for a loaded CSJ (Pangle/GroMore) ad of any kind: a plain view (a solid panel saying
// "Ad", with a close mark, "Skip" on a splash). Tapping the panel is a click, tapping the mark a
// close; a splash also closes when its 5 s are up. Full-screen and reward ads show in a
// full-screen dialog. Each event goes to the listener the app set, in the SDK's order: shown, then
// clicks, then closed.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class PlaceholderAd implements CSJSplashAd, TTFeedAd, TTFullScreenVideoAd, TTRewardVideoAd, MediationBaseManager {
    private final String unitId;
    private final String kind;
    private final String requestId = UUID.randomUUID().toString();
    private final FrameLayout view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable timeUp = () -> close(2);
    private boolean shown;
    private boolean closed;
    private Dialog dialog;
    private SplashAdListener splashListener;
    private AdInteractionListener interactionListener;
    private TTAdDislike.DislikeInteractionCallback dislike;
    private FullScreenVideoAdInteractionListener fullScreenListener;
    private RewardAdInteractionListener rewardListener;

    PlaceholderAd(Context context, AdSlot slot, String kind) {
        this.unitId = slot.getCodeId();
        this.kind = kind;
        float density = context.getResources().getDisplayMetrics().density;
        view = new FrameLayout(context);
        view.setBackgroundColor(Color.rgb(0x45, 0x5A, 0x64));
        view.setLayoutParams(new ViewGroup.LayoutParams(
                slot.expressWidth > 0 ? (int) (slot.expressWidth * density) : ViewGroup.LayoutParams.MATCH_PARENT,
                slot.expressHeight > 0 ? (int) (slot.expressHeight * density) : ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        int pad = (int) (24 * density);
        label.setPadding(pad, pad, pad, pad);
        view.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView mark = new TextView(context);
        mark.setText(kind.equals("splash") ? "Skip" : "Close");
        mark.setTextColor(Color.WHITE);
        mark.setBackgroundColor(Color.BLACK);
        mark.setPadding(pad / 3, pad / 6, pad / 3, pad / 6);
        mark.setTag("close");
        mark.setOnClickListener(v -> close(1));
        view.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        view.setOnClickListener(v -> click());
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override public void onViewAttachedToWindow(View v) {
                if (kind.equals("feed")) show();
            }

            @Override public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    private void show() {
        if (shown) return;
        shown = true;
        if (splashListener != null) splashListener.onSplashAdShow(this);
        if (interactionListener != null) interactionListener.onAdShow(this);
        if (fullScreenListener != null) fullScreenListener.onAdShow();
        if (rewardListener != null) rewardListener.onAdShow();
    }

    private void click() {
        if (!shown || closed) return;
        if (splashListener != null) splashListener.onSplashAdClick(this);
        if (interactionListener != null) interactionListener.onAdClicked(view, this);
        if (fullScreenListener != null) fullScreenListener.onAdVideoBarClick();
        if (rewardListener != null) rewardListener.onAdVideoBarClick();
    }

    private void close(int closeType) {
        if (!shown || closed) return;
        closed = true;
        main.removeCallbacks(timeUp);
        if (dialog != null) dialog.dismiss();
        if (splashListener != null) splashListener.onSplashAdClose(this, closeType);
        if (dislike != null) dislike.onSelected(0, "close", false);
        if (fullScreenListener != null) fullScreenListener.onAdClose();
        if (rewardListener != null) rewardListener.onAdClose();
    }

    private void showInDialog(Activity activity) {
        if (activity == null || shown) return;
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setCancelable(false);
        dialog.setContentView(view);
        dialog.show();
        show();
    }

    @Override public View getSplashView() {
        return view;
    }

    @Override public View getAdView() {
        return view;
    }

    @Override public void setSplashAdListener(SplashAdListener listener) {
        splashListener = listener;
    }

    @Override public void showSplashView(ViewGroup container) {
        if (shown) return;
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        main.postDelayed(timeUp, 5000);
        show();
    }

    @Override public void registerViewForInteraction(ViewGroup container, AdInteractionListener listener) {
        interactionListener = listener;
        if (view.isAttachedToWindow()) show();
    }

    /**
     * This stub ignores the activity: tapping the close mark calls the callback directly, where
     * the SDK shows its dislike dialog in that activity first.
     */
    @Override public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislike = callback;
    }

    @Override public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        fullScreenListener = listener;
    }

    @Override public void showFullScreenVideoAd(Activity activity) {
        showInDialog(activity);
    }

    @Override public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        rewardListener = listener;
    }

    @Override public void showRewardVideoAd(Activity activity) {
        showInDialog(activity);
    }

    @Override public MediationBaseManager getMediationManager() {
        return this;
    }

    @Override public boolean isReady() {
        return !shown;
    }

    @Override public MediationAdEcpmInfo getShowEcpm() {
        return shown ? new ShowFacts() : null;
    }

    /** What the mediation reports of a shown placeholder: no bidding, no price. */
    private final class ShowFacts implements MediationAdEcpmInfo {
        @Override public String getEcpm() { return "0"; }
        @Override public String getSdkName() { return "pangle"; }
        @Override public String getCustomSdkName() { return ""; }
        @Override public String getSlotId() { return unitId; }
        @Override public int getReqBiddingType() { return 0; }
        @Override public String getErrorMsg() { return ""; }
        @Override public String getRequestId() { return requestId; }
        @Override public String getRitType() { return kind; }
        @Override public String getAbTestId() { return ""; }
        @Override public String getScenarioId() { return ""; }
        @Override public String getSegmentId() { return ""; }
        @Override public String getChannel() {
            MediationConfig config = TTAdSdk.config == null ? null : TTAdSdk.config.mediationConfig;
            return config == null || config.userInfo == null ? "" : config.userInfo.getChannel();
        }
        @Override public String getSubChannel() { return ""; }
        @Override public Map<String, String> getCustomData() { return new HashMap<>(); }
    }
}
