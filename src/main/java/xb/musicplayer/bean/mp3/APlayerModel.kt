package xb.musicplayer.bean.mp3

import java.io.Serializable

/** A model the player's screens pass between each other: a song or a playlist. */
interface APlayerModel : Serializable
