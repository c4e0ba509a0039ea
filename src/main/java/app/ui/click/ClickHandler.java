/*
 * Click listener whose behaviour is fixed by the mode passed at construction. Mode 1 maps the
 * clicked view's id to a next, toggle or previous command and broadcasts it locally. Mode 2 opens
 * the user agreement, mode 0 does nothing, and any other mode opens the privacy policy.
 */
package app.ui.click;

import android.content.Intent;
import android.view.View;

import app.common.CommonUtils;
import app.musicplayer.util.FileUtils;
import app.musicplayer.util.PlayerIntents;

public final class ClickHandler implements View.OnClickListener {
    public final int mode;
    public ClickHandler(int mode) {
        this.mode = mode;
    }
    private void handleClick(View v) {
    }
    @Override
    public void onClick(View v) {
        switch( mode ) {
            case 0:
                break;
            case 2:
                CommonUtils.goToUserAgreement();
                return;
            case 1: {
                Intent intent = new Intent(PlayerIntents.ACTION_CMD);
                switch (v.getId()) {
                    case 2131297779 :
                        intent.putExtra("Control", PlayerIntents.NEXT);
                        break;
                    case 2131297781 :
                        intent.putExtra("Control", PlayerIntents.TOGGLE);
                        break;
                    case 2131297784 :
                        intent.putExtra("Control", PlayerIntents.PREV);
                        break;
                }
                // Sent for every mode-1 click; when the view id matches none of the cases, the
                // intent goes out without a Control extra.
                FileUtils.sendLocalBroadcast(intent);
                break;
            }
            default:
                CommonUtils.goToPrivacyPolicy();
                break;
        }
    }
}
