/*
 * When a dialog on the main screen is dismissed, builds a new ObjectFactory with argument 4 and
 * passes it to MainActivity.handleAction; each dismissal creates a fresh factory rather than
 * reusing one.
 */
package app.musicplayer.ui.activity;

import android.content.DialogInterface;

import com.alledex.base.helper.ObjectFactory;

public final class MainDismissListener implements DialogInterface.OnDismissListener {
    public final MainActivity activity;

    public MainDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        ObjectFactory objectFactory = new ObjectFactory(4);
        activity.handleAction(objectFactory);
    }
}
