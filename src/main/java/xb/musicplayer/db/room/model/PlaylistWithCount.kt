package xb.musicplayer.db.room.model

/** A playlist as the add-to-playlist list shows it: its name and its number of songs. */
typealias PlaylistWithCount = PlayList
