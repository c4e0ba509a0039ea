package app.ui.click

import app.functions.Mapper
import app.musicplayer.util.ToastUtils
import app.playback.PlaylistRepository
import io.reactivex.disposables.Disposable
import kotlin.jvm.internal.Ref
import music.scanning.SongTagEditor
import org.jaudiotagger.audio.AudioHeader
import xb.musicplayer.R
import xb.musicplayer.databinding.DialogSongDetailBinding

/**
 * One-argument steps. 1: reading a song's header failed. 2: the details dialog closed; stops the
 * header read. 3: shows the header in the details dialog. 4: adds the song ids of an imported
 * file to the playlist named target and returns how many were added.
 */
class OneArgCallback(private val kind: Int, private val target: Any) : Mapper {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        when (kind) {
            1 -> {
                val editor = target as SongTagEditor
                ToastUtils.showError(editor, R.string.action_failed, value.toString())
            }
            2 -> (target as Ref.ObjectRef<Disposable?>).element?.dispose()
            3 -> {
                val binding = target as DialogSongDetailBinding
                val header = value as AudioHeader
                binding.fileFormat.text = header.format
                binding.bitRate.text = header.bitRate + " kb/s"
                binding.sampleRate.text = header.sampleRate + " Hz"
            }
            else -> {
                val repository = PlaylistRepository.getInstance()
                val name = target as String
                return repository.addAudioIdsToPlaylistNamed(value as List<Long>, name)
            }
        }
        return Unit
    }
}
