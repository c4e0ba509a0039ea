package xb.musicplayer.bean.github

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A published release: its name ("app-version-versionCode"), notes and files. */
class Release(val name: String?, val body: String?, val assets: List<Asset>?) : Serializable {
    class Asset(val name: String, @SerializedName("browser_download_url") val downloadUrl: String) : Serializable
}
