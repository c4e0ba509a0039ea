/*
 * Reacts to an imprint value change in three steps. It logs the change, refreshes configuration,
 * and dispatches event 32784 with the session data. It then unregisters the "iscfg" pre-process
 * callback. Every step uses the context held by the config given at construction.
 */
package app.stats;

import android.content.Context;
import android.text.TextUtils;

import app.ads.InterstitialCallback;
import app.common.Dispatcher;
import app.config.ConfigState;
import app.config.ConfigUpdater;
import app.config.ConfigUpdaterHolder;
import report.ErrorReporter;
import app.imprint.ImprintService;
import app.state.SessionState;
import com.umeng.commonsdk.internal.utils.b_2;

public final class ImprintValueHandler implements ImprintListener {
  public final InterstitialCallback config;

  public ImprintValueHandler(InterstitialCallback interstitialCallback) {
    this.config = interstitialCallback;
  }

  @Override
  public final void onImprintValueChanged(String key, String value) {
    b_2.b("MobclickRT", "--->>> onImprintValueChanged: key=" + key + "; value= " + value);
    ConfigState state = ConfigUpdater.state;
    ConfigUpdater holder = ConfigUpdaterHolder.instance;
    Context context = (Context) this.config.context;
    // Throws if the holder instance is null, before the static refresh runs.
    holder.getClass();
    ConfigUpdater.refresh(context);

    Context context2 = (Context) this.config.context;
    Dispatcher.send(context2, 32784, SessionState.getInstance(context2).data, null);

    ImprintService imprint = ImprintService.getInstance((Context) this.config.context);

    // Throws at this point if no service instance was returned.
    imprint.getClass();
    // Drop the "iscfg" pre-process callback if it was registered.
    if (!TextUtils.isEmpty("iscfg")) {
      // The check and the removal run as one step under ImprintService.lock; any throwable is
      // reported rather than rethrown.
      synchronized (ImprintService.lock) {
        try {
          if (ImprintService.preProcessCallbacks.containsKey("iscfg")) {
            b_2.d("MobclickRT", "--->>> unregistPreProcessCallback: unregist [iscfg] success.");
            ImprintService.preProcessCallbacks.remove("iscfg");
          } else {
            b_2.d("MobclickRT", "--->>> unregistPreProcessCallback: can't find [iscfg], pls regist first.");
          }
        } catch (Throwable th) {
          ErrorReporter.report(ImprintService.appContext, th);
        }
      }
    }
  }
}
