package xb.musicplayer.ui.activity.base;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import app.helper.ServiceConnectionProxy;
import app.player.listener.PlaybackHandler;
import app.player.listener.PlaybackReceiver;
import app.player.listener.ServiceConnector;
import xb.musicplayer.bean.mp3.Song;
import xb.musicplayer.service.MusicService;
import xb.musicplayer.ui.fragment.LibraryFragment;

/**
 * A screen bound to the music service: it hears the player's broadcasts (tag, play state, song,
 * playlist, permission and media-store changes) through PlaybackReceiver and PlaybackHandler.
 * A screen's own "handler", where it has one, is separate from this relay.
 */
public class BaseMusicActivity extends BaseActivity {
    public static final String[] ACTIONS = {
            "remix.myplayer.tag_change", "remix.myplayer.play_state.change", "remix.myplayer.meta.change",
            "remix.myplayer.playlist.change", "remix.myplayer.permission.change", "remix.myplayer.media_store.change",
    };

    public Handler playbackHandler;
    private PlaybackReceiver receiver;
    private ServiceConnectionProxy connection;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playbackHandler = new PlaybackHandler(this);
        receiver = new PlaybackReceiver(this);
        IntentFilter filter = new IntentFilter();
        for (String action : ACTIONS) filter.addAction(action);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        connection = new ServiceConnectionProxy(new ServiceConnector(0, this));
        bindService(new Intent(this, MusicService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroy() {
        if (receiver != null) LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        if (playbackHandler != null) playbackHandler.removeCallbacksAndMessages(null);
        unbind();
        super.onDestroy();
    }

    public void bindSuccess(MusicService service) {
    }

    public void unbind() {
        if (connection != null) unbindService(connection);
        connection = null;
    }

    public void onTagChange(Song oldSong, Song newSong) {
    }

    public void onPlayStateChange() {
    }

    /** The library lists shown mark the song now playing. */
    public void onMetaChange() {
        for (LibraryFragment<?, ?, ?> list : libraryLists()) list.updatePlayingItem();
    }

    /** The library lists shown follow a playlist change. */
    public void onPlaylistChange(String name) {
        for (LibraryFragment<?, ?, ?> list : libraryLists()) list.onDataChanged(name);
    }

    public void onPermissionChanged(boolean hasPermission) {
    }

    /** The library lists shown reload from the media store. */
    public void onMediaStoreChanged() {
        for (LibraryFragment<?, ?, ?> list : libraryLists()) list.reloadData();
    }

    protected List<LibraryFragment<?, ?, ?>> libraryLists() {
        List<LibraryFragment<?, ?, ?>> lists = new ArrayList<>();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LibraryFragment) lists.add((LibraryFragment<?, ?, ?>) fragment);
        }
        return lists;
    }
}
