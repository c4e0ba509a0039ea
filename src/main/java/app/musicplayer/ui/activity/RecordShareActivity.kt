package app.musicplayer.ui.activity

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Message
import app.messaging.AnnotatedMessageHandler
import app.messaging.HandleMessage
import app.musicplayer.util.MediaRepository
import app.musicplayer.util.ToastUtils
import common.StoragePermission
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import xb.musicplayer.db.room.AppDatabase
import xb.musicplayer.R
import xb.musicplayer.databinding.ActivityRecordShareBinding
import java.io.File

/**
 * The listening record as a card to share: the share button draws the card into an image file
 * (BackgroundTaskThread kind 1) and offers it to other apps.
 */
class RecordShareActivity : ToolbarActivity() {
    var hasPermission = false
    lateinit var binding: ActivityRecordShareBinding
    val handler: AnnotatedMessageHandler by lazy { ActionDispatcher(4, this).invoke() as AnnotatedMessageHandler }
    var shareFile: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hasPermission = StoragePermission.isGranted()
        binding = ActivityRecordShareBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(getString(R.string.listening_record))
        // The record: the most played songs of the history, with their counts.
        launch {
            val played = AppDatabase.getInstance(this@RecordShareActivity).historyDao().get("play_count DESC").first()
            binding.recordText.text = withContext(Dispatchers.IO) {
                played.take(3).joinToString("\n") {
                    getString(R.string.record_count, MediaRepository.getSongById(it.audioId).title, it.playCount)
                }
            }
        }
        binding.shareContainer.isDrawingCacheEnabled = true
        binding.shareButton.setOnClickListener { BackgroundTaskThread(this, 1).start() }
    }

    /** 0: sharing started, 1 and 2: the image is ready, 3: failed, with the reason in obj. */
    @HandleMessage
    fun handleMessage(msg: Message) {
        when (msg.what) {
            0 -> showLoadingDialog()
            1, 2 -> dismissLoadingDialog()
            3 -> {
                dismissLoadingDialog()
                ToastUtils.show(this, msg.obj.toString())
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    companion object {
        @JvmField
        var shareBitmap: Bitmap? = null
    }
}
