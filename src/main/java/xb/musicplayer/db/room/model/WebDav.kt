package xb.musicplayer.db.room.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/** A saved WebDAV server: its name, account, password, address and the folder last opened. */
@Entity(tableName = "WebDav")
class WebDav(
    var alias: String,
    var account: String,
    var pwd: String,
    var server: String,
    var lastUrl: String,
) : Serializable {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    /** The server's scheme and host, the base that entry paths are resolved against. */
    fun base(): String {
        val uri = java.net.URI(server)
        return uri.scheme + "://" + uri.authority
    }
}
