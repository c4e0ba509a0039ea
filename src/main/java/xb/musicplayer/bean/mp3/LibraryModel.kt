package xb.musicplayer.bean.mp3

/** An entry of the library lists (album, artist, folder or genre): the key its songs are found by. */
interface LibraryModel : APlayerModel {
    val key: String
}
