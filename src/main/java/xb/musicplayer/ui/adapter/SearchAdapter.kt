package xb.musicplayer.ui.adapter

import choice.MultiChoice
import xb.musicplayer.bean.mp3.Song

/** The search results: song rows, selectable through the screen's multi-choice. */
class SearchAdapter(choice: MultiChoice) : SongAdapter(choice, null) {
    val data: List<Song> get() = items
}
