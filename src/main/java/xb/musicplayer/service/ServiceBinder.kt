package xb.musicplayer.service

import android.os.Binder

/** Hands the bound MusicService to its clients. */
class ServiceBinder(val musicService: MusicService) : Binder() {
    val service: MusicService get() = musicService
}
