/*
 * Shows a song's detail and tag-edit dialogs and writes the edited tags into the audio file. The
 * six string fields hold the edited values. saveTag and writeTags read them, so they must be set
 * before saving. saveTag first writes the file directly. If that write fails, it edits a temporary
 * copy and streams it through the content resolver, and on a recoverable security error it asks
 * the user for access. After a successful save it updates the in-memory song and rescans the file.
 * Remote songs are edited in a local copy and uploaded from a coroutine.
 */
package music.scanning

import android.app.Dialog
import android.app.RecoverableSecurityException
import android.content.ContextWrapper
import android.content.res.ColorStateList
import android.media.MediaScannerConnection
import android.os.Build
import android.view.LayoutInflater
import androidx.core.app.ActivityCompat
import app.core.AppCache
import app.ui.click.OneArgCallback
import com.google.android.material.textfield.TextInputLayout
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.EnumMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listener.TagEditConfirmCallback
import tint.TintHelper
import xb.musicplayer.service.SongUpdater
import kotlin.jvm.internal.Ref
import app.player.listener.CallbackConsumer
import app.core.Logger
import org.jaudiotagger.audio.AudioFileIO
import org.jaudiotagger.audio.exceptions.CannotWriteException
import org.jaudiotagger.tag.FieldKey
import app.ui.theme.ThemeColors
import xb.musicplayer.R
import xb.musicplayer.bean.mp3.Song
import xb.musicplayer.databinding.DialogSongDetailBinding
import xb.musicplayer.databinding.DialogSongEditBinding
import xb.musicplayer.ui.activity.base.BaseActivity
import xb.musicplayer.ui.dialog.CommonConfirmDialog
import app.musicplayer.util.FileUtils
import app.musicplayer.util.ToastUtils

class SongTagEditor(val activity: BaseActivity, val song: Song) : ContextWrapper(activity) {

    /**
     * Each field starts empty, and writeTags writes it as is, so an unset field writes an empty
     * string into its tag.
     */
    var title = ""
    var album = ""
    var artist = ""
    var year = ""
    var genre = ""
    var track = ""

    fun showDetailDialog() {
        // The dialog is built around this holder while it is still empty; it receives the
        // subscription further down, so the callback sees it by reference.
        val disposable = Ref.ObjectRef<Disposable>()
        val contentView = LayoutInflater.from(this).inflate(R.layout.dialog_song_detail, null)
        val result = CommonConfirmDialog(this, R.string.song_details, contentView, true) { OneArgCallback(2, disposable).invoke(it) }
        result.titleRes = 2131886361
        val binding = DialogSongDetailBinding.bind(contentView!!)
        val tvFilePath = binding.filePath
        val tvFileName = binding.fileName
        val tvFileSize = binding.fileSize
        val tvTrackLength = binding.trackLength
        val tvBitRate = binding.bitRate
        val tvSampleRate = binding.sampleRate
        val tvFileFormat = binding.fileFormat

        tvFilePath.text = song.data
        tvFileName.text = song.showName
        // Bytes are shown as MiB, so 5,242,880 bytes becomes 5.0.
        tvFileSize.text = getString(R.string.song_size, song.size * 1.0f / (1024 * 1024))
        tvTrackLength.text = FileUtils.formatDuration(song.duration)

        val texts = arrayOf(tvFilePath, tvFileName, tvFileSize, tvFileFormat, tvTrackLength, tvBitRate, tvSampleRate)
        texts.forEach { TintHelper.setTextTint(it, ThemeColors.primaryColor(), false) }

        // For a song that is neither local nor remote, format, bit rate and sample rate keep the
        // layout's own text.
        if (song.isLocal) {
            // the audio header is read off the main thread
            val single = Single.fromCallable(BackgroundTask(0, this))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
            // The header goes to a consumer holding the binding, and errors go to one holding this
            // editor.
            disposable.element = single.subscribe(
                    CallbackConsumer(3, OneArgCallback(3, binding)),
                    CallbackConsumer(2, OneArgCallback(1, this))
            )
        } else if (song is Song.Remote) {
            // The format is the text after the last dot, so a path without a dot shows whole.
            binding.fileFormat.text = song.data.substringAfterLast('.')
            binding.bitRate.text = song.bitRate.toString() + " kb/s"
            binding.sampleRate.text = song.sampleRate.toString() + " Hz"
        }

        result.show()
    }

    fun showEditDialog() {
        val contentView = LayoutInflater.from(this).inflate(R.layout.dialog_song_edit, null)
        // The callback gets the dialog only after it is built, through the assignment below.
        val confirm = TagEditConfirmCallback(1, contentView, this)
        val result: Dialog = CommonConfirmDialog(this, 2131886848, contentView, false, confirm)
        confirm.dialog = result
        if (contentView != null) {
            val binding = DialogSongEditBinding.bind(contentView)

            val primaryColor = ThemeColors.primaryColor()
            val hl = ThemeColors.primaryColor()
            val inputLayouts = arrayOf(binding.tilTitle, binding.tilAlbum, binding.tilArtist, binding.tilYear, binding.tilTrack, binding.tilGenre)
            inputLayouts.forEach {
                try {
                    // the focused hint color is only reachable through its private field
                    val mFocusedTextColor = if(Build.VERSION.SDK_INT >=29) TextInputLayout::class.java.getDeclaredField("focusedTextColor") else TextInputLayout::class.java.getDeclaredField("mFocusedTextColor")
                    mFocusedTextColor.isAccessible = true
                    mFocusedTextColor[it] = ColorStateList.valueOf(primaryColor)
                } catch (error: Throwable) {
                    // A missing field is only logged, so the edit text is still tinted below.
                    Logger.logException(error)
                }
                // Every input layout must contain an edit text, or this throws.
                TintHelper.setTint(it.editText!!, hl, false)
            }

            // The watcher is attached before the text is filled in, so setting the title below
            // already runs through it.
            binding.tilTitle.editText?.addTextChangedListener(ContentTextWatcher(binding.tilTitle, getString(R.string.song_name_empty), 0))

            binding.tilTitle.editText?.setText(song.title)
            binding.tilAlbum.editText?.setText(song.album)
            binding.tilArtist.editText?.setText(song.artist)
            binding.tilYear.editText?.setText(song.year)
            binding.tilTrack.editText?.setText(song.track)
            binding.tilGenre.editText?.setText(song.genre)
        }

        result.show()

    }

    fun saveTag() {
        val activity = activity
        val song = song
        try {
            // Remote songs are edited in their local copy and local songs in place; the remote
            // branch returns before the media update and scan below.
            var f = if (song is Song.Remote) SongUpdater.localCopy(song) else File(song.data)
            try {
                writeTags(this, f)
                // A WebDAV song's file was edited in its local copy, which goes back to the server.
                if (song is Song.Remote) return upload(song)
                ToastUtils.showToast(this, getString(R.string.update_name_success))
            } catch (e: CannotWriteException) {
                // write the tags to a temporary copy and copy it back through the content resolver
                val tmp = AppCache.dir(this, "tag")

                // This is the text after the last separator, or the whole path if there is none.
                val filename = song.data.substring(song.data.lastIndexOf(File.separatorChar) + 1)
                f = File(tmp, filename)

                try {
                    // A denied write raises SecurityException here, before any temporary file is
                    // created.
                    val stubPfd = activity.contentResolver.openFileDescriptor(song.contentUri, "w")!!
                    stubPfd.close() /* just make sure I have write-access to the file */

                    tmp.mkdirs()
                    f.createNewFile()

                    // The original bytes are copied into the temporary file, then that copy is
                    // tagged.
                    val pfd = activity.contentResolver.openFileDescriptor(song.contentUri, "r")!!
                    val fis = FileInputStream(pfd.fileDescriptor)
                    val fos = FileOutputStream(f)

                    try {
                        fis.copyTo(fos, fis.available())
                    } finally {
                        fis.close()
                        pfd.close()
                        fos.close()
                    }

                    writeTags(this, f)

                    // The tagged copy is streamed back over the same content uri in write mode.
                    val fo = activity.contentResolver.openFileDescriptor(song.contentUri, "w")!!
                    val fi = FileInputStream(f)
                    try {
                        fi.copyTo(FileOutputStream(fo.fileDescriptor), fi.available())
                    } finally {
                        fi.close()
                        fo.close()
                    }

                    ToastUtils.showToast(this, getString(R.string.update_name_success))
                } catch (e: SecurityException) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && e is RecoverableSecurityException) {
                        // The editor is stored on the activity before the system prompt is
                        // launched with request code 256, and nothing is written yet.
                        activity.pendingWriteTagRequest = this
                        ActivityCompat.startIntentSenderForResult(
                                activity,
                                e.userAction.actionIntent.intentSender,
                                256,
                                null,
                                0,
                                0,
                                0,
                                null
                        )
                        // Returning skips the media update and scan. The finally block below still
                        // deletes the temporary file.
                        return
                    } else {
                        // Other security errors reach the outer catch, which logs them and shows a
                        // toast.
                        throw e
                    }
                } catch (e: Exception) {
                    throw e
                } finally {
                    // This runs on every exit from the fallback, including the early return.
                    f.delete()
                }
            }

            // The queue and the screens take the song as edited.
            SongUpdater.update(song, Song(song.id, title, song.showName, album, song.albumId, artist, song.artistId,
                    song.duration, song.data, song.size, year, genre, track, song.dateModified))
            // The scan lets the media store read the new tags, and ScanCompletionListener then
            // notifies observers of the song's uri.
            MediaScannerConnection.scanFile(
                    activity, arrayOf(song.data), null, ScanCompletionListener(this)
            )
        } catch (e: Exception) {
            // Every failure, including rethrown ones, ends here with a save-failure toast instead
            // of leaving the method.
            Logger.logMessage("Fail to save tag")
            e.printStackTrace()
            ToastUtils.showToastFormatted(activity, R.string.save_fail, e.toString())
        }
    }

    /** Puts the edited copy back on the server off the main thread; the song then reads as edited. */
    private fun upload(song: Song.Remote) {
        // The upload runs on the IO dispatcher. Only after it succeeds are title, album and artist
        // copied onto the song; year, genre and track are not. A failure shows a toast and leaves
        // the song unchanged.
        activity.launch {
            try {
                withContext(Dispatchers.IO) { SongUpdater.upload(song) }
                song.title = title
                song.album = album
                song.artist = artist
                ToastUtils.showToast(this@SongTagEditor, getString(R.string.update_name_success))
            } catch (e: Exception) {
                ToastUtils.showToastFormatted(activity, R.string.save_fail, e.toString())
            }
        }
    }

    companion object {
        /**
         * Fields are set in EnumMap order, which is FieldKey's declaration order. A field the tag
         * rejects is logged and skipped, so the others are still written. A CannotWriteException
         * from commit is what sends saveTag to its fallback.
         */
        fun writeTags(c: SongTagEditor, f: File) {
            val audioFile = AudioFileIO.read(f)

            val map = EnumMap<FieldKey, String>(FieldKey::class.java)
            map[FieldKey.ALBUM] = c.album
            map[FieldKey.TITLE] = c.title
            map[FieldKey.YEAR] = c.year
            map[FieldKey.GENRE] = c.genre
            map[FieldKey.ARTIST] = c.artist
            map[FieldKey.TRACK] = c.track

            // This returns the file's existing tag or, if there is none, a new default one
            // attached to the file.
            val tag = audioFile.tagOrCreateAndSetDefault
            for ((key, value) in map) {
                try {
                    tag.setField(key, value)
                } catch (error: Exception) {
                    Logger.logMessage("setField($key, $value) failed: $error")
                }
            }
            audioFile.commit()
        }
    }
}
