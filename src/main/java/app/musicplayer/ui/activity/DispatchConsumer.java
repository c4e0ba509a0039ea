/*
 * Adapts several activity callbacks to one RxJava Consumer: the type set at construction decides
 * which class target is cast to and which method receives each emitted value. Types 1 and 3 go to
 * PlayerColorCallback, 2 and 4 to PlaylistFunction, 5 and 7 to PermissionOrPlaylistCallback, 6, 8
 * and 9 to SettingResultHandler, 10 to PendingAction, and 11 or any other value to
 * SongChooseInvokeAction, while 0 applies a Palette to the lock screen.
 */
package app.musicplayer.ui.activity;

import androidx.palette.graphics.Palette;

import io.reactivex.functions.Consumer;

import app.playback.PlaylistFunction;

public final class DispatchConsumer implements Consumer {
    /**
     * Must agree with the target's class; a mismatch fails with ClassCastException when the first
     * value arrives.
     */
    public final int type;
    public final Object target;

    public DispatchConsumer(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (type) {
            case 0:
                // The emitted value must be a Palette here; it is passed with the activity to the
                // static applyPalette.
                LockScreenActivity.applyPalette((LockScreenActivity) target, (Palette) obj);
                return;
            case 1:
                int i = PlayerActivity.initialValue;
                ((PlayerColorCallback) target).invoke(obj);
                return;
            case 2:
                int i2 = PlayerActivity.initialValue;
                ((PlaylistFunction) target).invoke(obj);
                return;
            case 3:
                int i3 = PlayerActivity.initialValue;
                ((PlayerColorCallback) target).invoke(obj);
                return;
            case 4:
                int i4 = PlayerActivity.initialValue;
                ((PlaylistFunction) target).invoke(obj);
                return;
            case 5:
                int i5 = PlayerSettingActivity.initialValue;
                ((PermissionOrPlaylistCallback) target).invoke(obj);
                return;
            case 6:
                int i6 = SettingActivity.initialValue;
                ((SettingResultHandler) target).invoke(obj);
                return;
            case 7:
                int i7 = SettingActivity.initialValue;
                ((PermissionOrPlaylistCallback) target).invoke(obj);
                return;
            case 8:
                int i8 = SettingActivity.initialValue;
                ((SettingResultHandler) target).invoke(obj);
                return;
            case 9:
                int i9 = SettingActivity.initialValue;
                ((SettingResultHandler) target).invoke(obj);
                return;
            case 10:
                ((PendingAction) target).invoke(obj);
                return;
            case 11:
                int i10 = SongChooseActivity.initialValue;
                ((SongChooseInvokeAction) target).invoke(obj);
                return;

            default:
                int i11 = SongChooseActivity.initialValue;
                ((SongChooseInvokeAction) target).invoke(obj);
                return;
        }
    }
}
