package xb.musicplayer.misc.menu

import xb.musicplayer.bean.mp3.Song

/** The song a song menu is for, the playlist it was opened from (or ""), and whether that is a playlist. */
class SongPopupListener(val song: Song, val source: String, val option: Boolean)
