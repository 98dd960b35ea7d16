/*
 * Plays back a call recording or voicemail, or records a new voicemail greeting when no
 * voiceRecording extra was passed. A small RecordingState machine drives the screen: onRecordClick
 * and onPlayClick move between states, and updateUi redraws help text, icons and visibility after
 * each change. Greeting recording reads 16-bit mono PCM at 44100 Hz on a background thread into a
 * raw cache file. The UI thread then copies that file behind a 44-byte WAV header into
 * finalTempFile, which playback and upload use. The player, recorder, their streams and both temp
 * files are shared mutable fields that releasePlayer and releaseRecorder reset, and onDestroy
 * calls both.
 */
package com.renrino.phoner.settings.ui

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.SeekBar
import android.widget.Toast
import api.core.PhoneResult
import api.sim.ApiClients
import app.activity2.AppbarActivity
import app.errors.ErrorHandler
import app.extensions.hide
import app.extensions.show
import app.ui.binding.PlaybackControlsBinding
import app.util.AppUtils
import app.util.ColorUtils
import app.util.FileStorage
import app.util.PhoneUtils
import app.util.RepeatingTask
import app.util.formatDurationInt
import app.util.formatHmsInt
import app.util.formatFileTimestamp
import app.util.isNotNullOrEmpty
import util.showAlertMessage
import util.showAlertResMessage
import util.showOkayCancelResWithTitle
import com.renrino.phonerengine.PhonerObject
import com.renrino.textvault.R
import logging.Logger
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer

/**
 * Call recording and voicemail custom greeting recording
 */

private enum class RecordingState {
    /**
     * STOPPED is the starting state. After playback ends or is stopped, greeting mode returns to
     * RECORDED and playback mode returns to STOPPED.
     */
    STOPPED,
    RECORDING,
    RECORDED,
    PLAYING,
    PAUSED
}

class VoiceRecordingActivity : AppbarActivity() {

    companion object {

        /**
         * Builds the greeting-mode intent. It carries no voiceRecording extra, so isGreeting is
         * true and the middle button records.
         */
        fun createIntent(packageContext: Context,
            myNumber: String, theme: Int): Intent {
            val intent = Intent(packageContext, VoiceRecordingActivity::class.java)
            intent.putExtra("myNumber", myNumber)
            intent.putExtra("theme", theme)
            return intent
        }

        /**
         * Builds the playback-mode intent. The type extra is a string resource id used as the
         * screen title, and fileString is the media key passed to FileStorage and the voice API.
         */
        fun createRecordingIntent(packageContext: Context, isVoicemail: Boolean, fileString: String): Intent {
            val intent = Intent(packageContext, VoiceRecordingActivity::class.java)
            intent.putExtra("type", if (isVoicemail) R.string.voice_mail else R.string.call_recording)
            intent.putExtra("voiceRecording", fileString)
            return intent
        }
    }

    private val myNumber: String? by lazy {
        intent.getStringExtra("myNumber")
    }

    private val voicemail: String? by lazy {
        intent.getStringExtra("voicemail")
    }

    private val voiceRecording: String? by lazy {
        intent.getStringExtra("voiceRecording")
    }

    /**
     * Falls back to voice_mail when the extra is absent, for example with intents built by
     * createIntent.
     */
    private val type: Int by lazy {
        intent.getIntExtra("type", R.string.voice_mail)
    }

    /**
     * Direct buffer shared with the recording thread. Each read fills up to 8192 bytes starting at
     * its position, which the code never moves from 0.
     */
    private val audioBuffer = ByteBuffer.allocateDirect(8192)

    /**
     * True when the voiceRecording extra is null or empty; every mode-dependent branch in the
     * class reads this.
     */
    private val isGreeting: Boolean by lazy {
        voiceRecording.isNullOrEmpty()
    }

    private var state = RecordingState.STOPPED

    /**
     * Raw PCM being written by the recording thread; it is deleted once its contents are copied
     * into finalTempFile.
     */
    private var tempFile: File? = null
    /**
     * WAV copy of the last finished recording; it is the upload source and the playback source
     * once recordingSaved is true.
     */
    private var finalTempFile: File? = null

    private lateinit var binding: PlaybackControlsBinding

    private var playbackTimer: RepeatingTask? = null
    private var mediaPlayer: MediaPlayer? = null
    private var playerStream: FileInputStream? = null

    private var audioRecord: AudioRecord? = null
    private var recordStream: FileOutputStream? = null

    /**
     * Set only after finalTempFile has been fully written. It gates the upload in onSendClick and
     * switches startPlayback to the new file.
     */
    private var recordingSaved: Boolean = false

    private val stopIcon: Drawable by lazy {
        PhoneUtils.getDrawable(R.drawable.ic_stop_24px)
    }

    private val recordIcon: Drawable by lazy {
        PhoneUtils.getDrawable(R.drawable.ic_record_circle_20px)
    }

    private val playSolidIcon: Drawable by lazy {
        PhoneUtils.getDrawable(R.drawable.ic_play_solid_24px)
    }

    private val playStrokeIcon: Drawable by lazy {
        PhoneUtils.getDrawable(R.drawable.ic_play_stroke_24px)
    }

    private val pauseIcon: Drawable by lazy {
        PhoneUtils.getDrawable(R.drawable.ic_pause_24px)
    }
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // The binding must exist before applySeekBarTint and updateUi run below, since both write
        // to its views.
        binding = PlaybackControlsBinding.bind(innerView)

        setTitle(if (isGreeting) R.string.title_customize_voice_greeting else type)

        binding.playButton.setOnClickListener { onPlayClick(it) }
        binding.middleMainButton.setOnClickListener { onRecordClick(it) }
        binding.doneButton.setOnClickListener { onSendClick(it) }
        // The seek bar's max is set to the player's duration in milliseconds, so progress is a
        // position in milliseconds. During recording the same bar shows elapsed milliseconds out
        // of 30000.
        binding.recordingSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (seekBar.max > 0) {
                    binding.currentPlaybackPosition.text = formatDurationInt(progress)
                }

                // A user drag is applied to the player only while it is actually playing.
                if (fromUser) {
                    // the user is changing the position
                    val player = mediaPlayer ?: return

                    if (player.isPlaying) {
                        player.seekTo(progress)
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        applySeekBarTint()

        updateUi()

        setDismissIcon(R.drawable.ic_upload_24dp)

        // A recording not on the device yet is fetched first and kept under its media key, as
        // pictures are; playing and saving read that file.
        val recording = voiceRecording
        // The fetch callback only hides the loading bar and reports failures. Playback later opens
        // the file through FileStorage.getMediaFile by the same key.
        if (!isGreeting && recording != null && !FileStorage.mediaFileExists(recording)) {
            showLoadingBar()
            ApiClients.voiceApi.getMediaFile(this, recording) { result ->
                hideLoadingBar()
                if (result is PhoneResult.Failure) ErrorHandler.handleErrorSimple(this, result.error)
            }
        }
    }

    /**
     * releaseRecorder also deletes both temp files, so a greeting that was recorded but not sent
     * is discarded when the screen goes away.
     */
    override fun onDestroy() {
        super.onDestroy()
        releaseRecorder()
        releasePlayer()
    }

    override fun shouldShowDismissButton(): Boolean = !isGreeting

    /**
     * In playback mode the dismiss button, shown with an upload icon, asks before saving the
     * recording to the device.
     */
    override fun finishWithResult() {
        showOkayCancelResWithTitle(
            this, R.string.save_recording_to_device, { requestSave(this) }, null)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_voice_recording
    }

    /**
     * On Android 10 and later the save runs at once; earlier versions first need
     * WRITE_EXTERNAL_STORAGE to be granted.
     */
    private fun requestSave(activity: VoiceRecordingActivity) {
        val onPermissionGranted = { activity.saveRecordingToDevice() }
        // storage permission is only requested where the platform still needs it
        if (AppUtils.isAndroid10OrLater()) {
            onPermissionGranted()
        } else {
            activity.checkPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, grantedAction = {
                onPermissionGranted()
            })
        }
    }

    /**
     * The name comes from the current time. A non-empty error string from saveAudioToMusic means
     * failure and is shown as an alert; otherwise a toast confirms the save.
     */
    private fun saveRecordingToDevice() {
        val fileName = "File_" + formatFileTimestamp(System.currentTimeMillis())
        val recording = voiceRecording
        if (recording == null) {
            showAlertResMessage(this, R.string.error_generic)
            return
        }
        val error = FileStorage.saveAudioToMusic(this, fileName, recording)
        if (isNotNullOrEmpty(error)) {
            showAlertMessage(this, error, null)
        } else {
            Toast.makeText(this, R.string.file_saved, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Without a finished recording or an own number, the button just closes the screen. Otherwise
     * the greeting is uploaded, then the VoIP fallback is disabled; both outcomes of that second
     * call finish, and only the result code differs.
     */
    private fun onSendClick(view: View) {
        val number = myNumber
        if (!recordingSaved || number.isNullOrEmpty()) {
            finish()
            return
        }
        setLoadingVisible(true)
        ErrorHandler.voipSettings.uploadVoicemailGreeting(this,
            number, finalTempFile,
            "audio/wav", { _: PhonerObject ->
                ErrorHandler.voipSettings.disableVoipFallback(this, {
                    hideLoadingBar()
                    setResult(Activity.RESULT_OK)
                    finish()
                    }, {
                    setResult(21013)
                    hideLoadingBar()
                    finish()
                })
            }, {
            hideLoadingBar()
            showAlertResMessage(this, R.string.error_uploading_voicemail, null)
        })
    }

    /**
     * Handles the middle button. It stops playback from PLAYING or PAUSED and stops capture from
     * RECORDING. From RECORDED or STOPPED it records in greeting mode (after RECORD_AUDIO is
     * granted) or starts playback in playback mode.
     */
    private fun onRecordClick(view: View) {
        when (state) {
            RecordingState.PLAYING,
            RecordingState.PAUSED -> {
                releasePlayer()
                // Releasing the player discards the position, so a later play starts again from
                // zero.
                state = if (isGreeting) RecordingState.RECORDED else RecordingState.STOPPED
                updateUi()
                return
            }
            RecordingState.RECORDING -> {
                // Only stops the AudioRecord; the recording thread then ends its loop, and its
                // UI-thread block moves the state to RECORDED.
                stopRecording()
                return
            }
            RecordingState.RECORDED,
            RecordingState.STOPPED -> {
                // handling it below...
            }
        }

        if (!isGreeting) {
            startPlayback()
            return
        }

        checkPermissions(Manifest.permission.RECORD_AUDIO, deniedAction = {
            showAlertResMessage(this, R.string.record_audio_permission_required_for_greeting, null)
        }, grantedAction = {
            startRecording()
        })
    }

    /**
     * Play/pause button, shown only in greeting mode. PLAYING pauses, while PAUSED resumes and
     * RECORDED starts from the beginning; other states ignore the tap.
     */
    private fun onPlayClick(view: View) {
        when (state) {
            RecordingState.PLAYING -> {
                val player = mediaPlayer ?: return
                if (!player.isPlaying) {
                    return
                }
                player.pause()
                state = RecordingState.PAUSED
                updateUi()
            }
            RecordingState.PAUSED,
            RecordingState.RECORDED -> {
                startPlayback()
                return
            }
            RecordingState.RECORDING,
            RecordingState.STOPPED -> return
        }
    }

    /**
     * Replaces any earlier raw file with a fresh one in cacheDir and opens recordStream on it. On
     * failure releaseRecorder also releases the AudioRecord that startRecording just created, and
     * false is returned with the state unchanged.
     */
    private fun createRecordingFile(): Boolean {
        try {
            tempFile?.delete()
            tempFile = null
            tempFile = File.createTempFile("tempRecording", ".wav", cacheDir)
            recordStream = FileOutputStream(tempFile!!.path)
        } catch (e: Exception) {
            releaseRecorder()
            return false
        }

        return true
    }

    /**
     * Tints the seek bar thumb with a color derived from the own number, or from the user's number
     * when no number extra was given.
     */
    private fun applySeekBarTint() {
        val number: String = myNumber ?: PhoneUtils.getUserNumber()

        val color = ColorUtils.getColorForNumber(number)
        val colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        binding.recordingSeekBar.thumb.colorFilter = colorFilter
    }

    /**
     * From PAUSED the existing player is resumed. Any other state builds a new MediaPlayer on a
     * freshly opened stream and prepares it synchronously before starting.
     */
    private fun startPlayback() {
        try {
            val player: MediaPlayer
            if (state != RecordingState.PAUSED) {
                player = MediaPlayer()

                mediaPlayer = player
                // Plays the just-recorded WAV when there is one, otherwise the stored media file:
                // voicemail in greeting mode, voiceRecording in playback mode.
                playerStream = if (recordingSaved) {
                    FileInputStream(finalTempFile)
                } else {
                    FileInputStream(FileStorage.getMediaFile(if (isGreeting) voicemail else voiceRecording))
                }
                // On natural completion the player and stream are freed and the bar is reset, then
                // the state returns as in onRecordClick so the UI shows the idle controls again.
                player.setOnCompletionListener {
                    if (mediaPlayer != null) {
                        player.release()
                        binding.recordingSeekBar.progress = 0
                        mediaPlayer = null
                    }
                    playerStream?.let {
                        try {
                            it.close()
                        } catch (e: Exception) {

                        }
                        playerStream = null
                    }
                    stopPlaybackTimer()
                    state = if (isGreeting) RecordingState.RECORDED else RecordingState.STOPPED
                    updateUi()
                }
                // The player reads through the stream's file descriptor, so playerStream must stay
                // open until the player is released.
                player.setDataSource(playerStream!!.fd)
                player.prepare()
                binding.currentPlaybackPosition.text = formatDurationInt(0)
                binding.recordingSeekBar.progress = 0
            } else {
                player = mediaPlayer!!
            }

            // The duration is in milliseconds and becomes the seek bar max, matching the positions
            // the timer writes.
            val duration = player.duration

            binding.recordingSeekBar.max = duration
            player.start()

            // Copies the playback position into the bar while playing. On pause the timer stops
            // itself, and a resume creates a new one here.
            playbackTimer = RepeatingTask(Handler(), 0.2, true) {
                if (player.isPlaying) {
                    if (player.currentPosition > 0) {
                        binding.recordingSeekBar.progress = player.currentPosition
                    }
                } else {
                    stopPlaybackTimer()
                }
            }
            playbackTimer!!.start()

            state = RecordingState.PLAYING
            updateUi()

            binding.playbackLength.text = formatDurationInt(duration)

        } catch (e: Exception) {
            releasePlayer()
        }
    }

    private fun startRecording() {
        // Uses the platform minimum buffer for 44100 Hz, mono, 16-bit. The thread below reads in
        // 8192-byte chunks regardless.
        val bufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        audioRecord = AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize)

        // If the device cannot open the source, the recorder is dropped and the screen falls back
        // to STOPPED.
        if (audioRecord!!.state != AudioRecord.STATE_INITIALIZED) {
            audioRecord!!.release()
            audioRecord = null
            state = RecordingState.STOPPED
            updateUi()
            return
        }

        // Create the file
        if (!createRecordingFile()) {
            return
        }

        audioRecord!!.startRecording()

        // The thread keeps its own reference, so stopRecording nulling the field does not affect
        // the recorder object the loop reads from.
        val theRecorder = audioRecord!!

        Thread(Runnable {
            var totalBytes: Long = 0

            // update the max record length on the seekbar
            var oldProgress: Long = 0
            var size: Int
            // Ends when read returns zero or less, which happens after stopRecording, or when
            // reading or writing throws.
            while (true) {
                try {
                    size = theRecorder.read(audioBuffer, 8192)
                    if (size <= 0) {
                        break
                    }

                    totalBytes += size.toLong()
                    // At 44100 samples of 2 bytes each, 88200 bytes are one second, so 17640 bytes
                    // means the bar is updated about every 200 ms.
                    if (totalBytes - oldProgress > 17640) {
                        oldProgress = totalBytes

                        // Elapsed milliseconds: for example 88200 bytes gives 1000 * 88200 / 44100
                        // / 2 = 1000.
                        val progress = 1000 * totalBytes / 44100 / 2

                        runOnUiThread {
                            binding.recordingSeekBar.progress = progress.toInt()

                            // safeguard feature: stop after 30 seconds
                            if (progress > 30000L) {
                                // Only stops the recorder; the loop sees the end of data and
                                // finalizes the file as for a manual stop.
                                stopRecording()
                            }
                        }
                    }
                } catch (e: Exception) {
                    // A read failure discards everything, including both temp files, and returns
                    // to STOPPED; the finishing block below still runs after the break.
                    runOnUiThread {
                        state = RecordingState.STOPPED
                        releaseRecorder()
                        updateUi()
                    }
                    break
                }

                // Only the size bytes read this time are copied out of the buffer and appended to
                // the raw file.
                try {
                    // A direct buffer has no backing array: its bytes are copied out.
                    recordStream!!.write(ByteArray(size).also { audioBuffer.duplicate().get(it) }, 0, size)
                } catch (e: Exception) {
                    break
                }
            }

            // File work after capture runs on the UI thread, so field changes here are ordered
            // with the button handlers.
            runOnUiThread {
                try {
                    recordStream!!.close()
                } catch (e: IOException) {
                    releaseRecorder()

                    state = RecordingState.STOPPED
                    updateUi()
                    return@runOnUiThread
                }

                try {
                    // Save the wave file with header
                    finalTempFile?.let {
                        it.delete()
                        finalTempFile = null
                    }

                    // A missing raw file is treated like a copy failure and handled by the catch
                    // below.
                    if (tempFile == null) {
                        throw IOException()
                    }

                    // The WAV goes to a second temp file because the header needs the raw length,
                    // which is known only after capture ends.
                    finalTempFile = File.createTempFile("tempRecording", ".wav", cacheDir)
                    finalTempFile?.let {
                        copyWithWavHeader(tempFile!!.absolutePath, it.absolutePath)
                    }
                } catch (e: IOException) {
                    releaseRecorder()

                    state = RecordingState.STOPPED
                    updateUi()
                    return@runOnUiThread
                }

                // Delete old file
                tempFile!!.delete()
                // From here on only finalTempFile holds the recording.
                tempFile = null

                recordingSaved = true

                state = RecordingState.RECORDED
                updateUi()
            }
        }).start()

        // show a 30 seconds long progress
        binding.recordingSeekBar.max = 30000
        // The bar max of 30000 matches the 30-second cutoff applied in the thread, in
        // milliseconds.
        binding.recordingSeekBar.progress = 0

        Logger.info("Max: %s", 30000)

        // The state changes right after the thread starts; the thread's first UI-thread work comes
        // after 200 ms of audio.
        state = RecordingState.RECORDING
        updateUi()
    }

    /**
     * Separate from releaseRecorder, so the temp files stay in place for the finalization that
     * follows.
     */
    private fun stopRecording() {
        audioRecord?.stop()
        audioRecord?.release()
        audioRecord = null
    }

    /**
     * Each state sets the help text, the middle icon, the play button, the done button and whether
     * the seek bar can be dragged. The final block then hides the play and done buttons whenever
     * the screen is not in greeting mode.
     */
    private fun updateUi() {
        when (state) {
            // The help text covers three cases: a new recording was just made, an existing
            // greeting is available, or the screen is in playback mode.
            RecordingState.RECORDED -> {
                if (recordingSaved) {
                    binding.helpText.setText(R.string.recording_completed_new_message)
                } else if (isGreeting) {
                    binding.helpText.setText(R.string.recording_completed_existing_message)
                } else {
                    binding.helpText.setText(R.string.press_play_to_hear_recording)
                }
                binding.middleMainButton.setImageDrawable(recordIcon)
                binding.playButton.setImageDrawable(playStrokeIcon)
                binding.playButton.show()
                binding.doneButton.show()
                binding.recordingSeekBar.isEnabled = false
                binding.currentPlaybackPosition.text = formatDurationInt( 0)
                binding.playbackLength.text = formatDurationInt( 0)
            }
            RecordingState.PAUSED -> {
                binding.helpText.setText(R.string.pause_in_progress)
                binding.middleMainButton.setImageDrawable(stopIcon)
                binding.playButton.setImageDrawable(playStrokeIcon)
                binding.playButton.show()
                binding.doneButton.show()
                binding.recordingSeekBar.isEnabled = true
            }
            RecordingState.PLAYING -> {
                binding.helpText.setText(R.string.playing_in_progress)
                binding.middleMainButton.setImageDrawable(stopIcon)
                binding.playButton.setImageDrawable(pauseIcon)
                binding.playButton.show()
                binding.doneButton.hide()
                binding.recordingSeekBar.isEnabled = true
            }
            RecordingState.STOPPED -> {
                if (isGreeting) {
                    binding.helpText.setText(R.string.press_record_to_start)
                    binding.middleMainButton.setImageDrawable(recordIcon)
                } else {
                    binding.helpText.setText(R.string.press_play_to_hear_recording)
                    binding.middleMainButton.setImageDrawable(playSolidIcon)
                }
                binding.playButton.hide()
                binding.doneButton.hide()
                binding.recordingSeekBar.isEnabled = false
                binding.currentPlaybackPosition.text = formatDurationInt( 0)
                binding.playbackLength.text = formatDurationInt(0)
            }
            RecordingState.RECORDING -> {
                binding.helpText.setText(R.string.recording_in_progress)
                binding.middleMainButton.setImageDrawable(stopIcon)
                binding.playButton.hide()
                binding.doneButton.hide()
                binding.recordingSeekBar.isEnabled = false
                binding.currentPlaybackPosition.text = formatDurationInt( 0)
                // Shows the fixed 30-second recording limit as the length.
                binding.playbackLength.text = formatHmsInt(30, 0)
            }
        }

        // always hide this if we are not a greeting
        if (!isGreeting) {
            binding.playButton.hide()
            binding.doneButton.hide()
        }
    }

    /**
     * Safe to call in any state, since each field is checked for null; playerStream is closed
     * after the player that reads it is released.
     */
    private fun releasePlayer() {
        mediaPlayer?.release()
        mediaPlayer = null

        playerStream?.close()
        playerStream = null

        stopPlaybackTimer()
    }

    /**
     * Also deletes both temp files, so any recording not yet uploaded is lost.
     */
    private fun releaseRecorder() {
        audioRecord?.stop()
        audioRecord?.release()
        audioRecord = null

        tempFile?.delete()
        tempFile = null

        finalTempFile?.delete()
        finalTempFile = null
    }

    private fun stopPlaybackTimer() {
        playbackTimer?.stop()
        playbackTimer = null
    }

    /**
     * Writes the header first, sized from the raw file's channel size, then streams the raw bytes
     * after it in 64 KB chunks. Errors are printed and rethrown to the caller's IOException
     * handler.
     */
    private fun copyWithWavHeader(filePath: String, outFilePath: String) {
        // Copy the raw audio from the caching file behind a wav header
        val tempAudio = ByteArray(8192 * 8)
        try {
            FileInputStream(filePath).use { fileInputStream ->
                FileOutputStream(outFilePath).use { fileOutputStream ->
                    fileInputStream.channel.let {
                        val totalAudioLen = it.size()
                        // The RIFF size is the audio length plus 36, the rest of the header after
                        // the first 8 bytes. The byte rate 88200 is 44100 × 1 channel × 2 bytes.
                        writeWavHeader(fileOutputStream, totalAudioLen, totalAudioLen + 36, 44100L, 1, 88200L)
                    }

                    var bytesRead: Int
                    // Copies until read returns -1 at end of file, writing only the count actually
                    // read.
                    while (fileInputStream.read(tempAudio).also { bytesRead = it } != -1) {
                        fileOutputStream.write(tempAudio, 0, bytesRead)
                    }
                }
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            throw e
        } catch (e: IOException) {
            e.printStackTrace()
            throw e
        }

    }

    /**
     * Builds the standard 44-byte PCM WAV header with every multi-byte field stored least
     * significant byte first.
     */
    private fun writeWavHeader(out: FileOutputStream, totalAudioLen: Long, totalDataLen: Long,
        sampleRate: Long, channels: Int, byteRate: Long) {
        // RIFF
        val header = ByteArray(44)

        // Magic id 'RIFF'
        header[0] = 'R'.code.toByte()
        header[1] = 'I'.code.toByte()
        header[2] = 'F'.code.toByte()
        header[3] = 'F'.code.toByte()

        // For example, a totalDataLen of 88236 (0x158AC) is written as AC 58 01 00.
        header[4] = (totalDataLen shr 0 and 0xff).toByte()
        header[5] = (totalDataLen shr 8 and 0xff).toByte()
        header[6] = (totalDataLen shr 16 and 0xff).toByte()
        header[7] = (totalDataLen shr 24 and 0xff).toByte()

        // Magic id 'WAVE'
        header[8] = 'W'.code.toByte()
        header[9] = 'A'.code.toByte()
        header[10] = 'V'.code.toByte()
        header[11] = 'E'.code.toByte()

        // 'fmt ' chunk
        header[12] = 'f'.code.toByte()
        header[13] = 'm'.code.toByte()
        header[14] = 't'.code.toByte()
        header[15] = ' '.code.toByte()

        // 4 bytes: size of 'fmt ' chunk
        header[16] = (16 shr 0 and 0xff).toByte()
        header[17] = (16 shr 8 and 0xff).toByte()
        header[18] = (16 shr 16 and 0xff).toByte()
        header[19] = (16 shr 24 and 0xff).toByte()

        // Format = 1
        header[20] = 1
        header[21] = 0

        // Number of channels
        header[22] = channels.toByte()
        header[23] = 0

        // 44100 is 0xAC44, so these bytes are 44 AC 00 00.
        header[24] = (sampleRate shr 0 and 0xff).toByte()
        header[25] = (sampleRate shr 8 and 0xff).toByte()
        header[26] = (sampleRate shr 16 and 0xff).toByte()
        header[27] = (sampleRate shr 24 and 0xff).toByte()

        // Byte rate = SampleRate x Channels x BitsPerSample /8
        header[28] = (byteRate shr 0 and 0xff).toByte()
        header[29] = (byteRate shr 8 and 0xff).toByte()
        header[30] = (byteRate shr 16 and 0xff).toByte()
        header[31] = (byteRate shr 24 and 0xff).toByte()

        // Block align = Channels x BitsPerSample / 8
        header[32] = (channels * 16 / 8).toByte()
        header[33] = 0

        // BitsPerSample
        header[34] = 16
        header[35] = 0

        // data
        header[36] = 'd'.code.toByte()
        header[37] = 'a'.code.toByte()
        header[38] = 't'.code.toByte()
        header[39] = 'a'.code.toByte()

        // Byte size
        header[40] = (totalAudioLen shr 0 and 0xff).toByte()
        header[41] = (totalAudioLen shr 8 and 0xff).toByte()
        header[42] = (totalAudioLen shr 16 and 0xff).toByte()
        header[43] = (totalAudioLen shr 24 and 0xff).toByte()

        out.write(header, 0, 44)
    }
}
