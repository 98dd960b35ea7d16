/*
 * Gives a signed-up user a number, opens that number's forwarding settings and records a voicemail
 * greeting on the recorder screen. Audio reads return as many bytes as asked after the time that
 * many bytes take at 44100 Hz 16-bit mono, so the recording's length follows wall-clock time. The
 * test then plays the recording against a player that reports a one-second length and uploads it.
 * It checks the WAV header and size the backend holds, then hands the recorder's result back so
 * the forwarding screen saves the greeting mode.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.renrino.textvault.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;

import backend.Backend;
import start.AppHost;

/** A voicemail greeting recorded (the platform's recorder stands in for the microphone), played and uploaded. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w400dp-h2400dp")
public class VoicemailGreetingTest {
    private Backend backend;

    @After
    public void stopBackend() {
        // Null if startBackend threw, so only a started backend is stopped.
        if (backend != null) backend.stop();
    }

    @Test
    public void recordPlayAndUploadAGreeting() throws Exception {
        backend = AppHost.startBackend();
        // Granted up front so the recorder screen can record without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Every media source reports 1000 ms with no preparation delay, so playback ends one
        // second after it starts.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The microphone: 16-bit mono at 44100 Hz, delivered in real time.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInDirectBuffer(ByteBuffer buffer, int size, boolean blocking) {
                try {
                    // 88200 bytes make one second (44100 samples × 2 bytes), so a read of 4410
                    // bytes sleeps 50 ms; an interrupt ends the read with zero bytes.
                    Thread.sleep(size * 1000L / 88200);
                } catch (InterruptedException e) {
                    return 0;
                }
                return size;
            }
        });
        String[] number = new String[1];
        Activity settings = SettingsHost.openNumberSettings(SettingsHost.userWithNumber(backend, "ann@example.com", number, "212"));
        SettingsHost.clickText(settings, "Forwarding and voicemail");
        Activity forwarding = AppHost.start(shadowOf(settings).getNextStartedActivity());
        SettingsHost.clickText(forwarding, "Voicemail greeting");
        Intent[] i = new Intent[1];
        Activity recorder = SettingsHost.openedForResult(forwarding, i);
        TextView help = recorder.findViewById(R.id.helpText);

        recorder.findViewById(R.id.middleMainButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Recording in progress", help.getText().toString());
        // Reads pace themselves in real time, so about 0.6 s of audio builds up before the second
        // tap stops recording.
        Thread.sleep(600);
        recorder.findViewById(R.id.middleMainButton).performClick();
        SettingsHost.waitFor("the recording", () -> recorder.findViewById(R.id.doneButton).isShown());

        recorder.findViewById(R.id.playButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Playing", help.getText().toString());
        // Two seconds of looper time pass the one-second length set above, so playback completes
        // and the help text returns to the done message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Recording done. Press play to hear it.", help.getText().toString());

        recorder.findViewById(R.id.doneButton).performClick();
        SettingsHost.waitFor("the upload", recorder::isFinishing);
        ByteBuffer wav = ByteBuffer.wrap(backend.greeting(number[0])).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(wav.array(), 0, 4));
        // Offsets follow the 44-byte WAV header: 24 is the sample rate, 28 the byte rate (44100 ×
        // 2 = 88200), 32 the block align and 40 the data size, which must equal the bytes after
        // the header.
        assertEquals(44100, wav.getInt(24));
        assertEquals(88200, wav.getInt(28));
        assertEquals(2, wav.getShort(32)); // block align of mono 16-bit
        assertEquals(wav.capacity() - 44, wav.getInt(40));
        // 88200 / 4 = 22050 bytes is a quarter second, a loose lower bound for the roughly 0.6 s
        // recorded.
        assertTrue("about 0.6 s of audio", wav.getInt(40) > 88200 / 4);

        // The recorder was opened for a result; once the result is delivered to the forwarding
        // screen, the backend's voipFallback setting for the number is polled until it reads
        // false.
        SettingsHost.returnResult(forwarding, i[0], recorder);
        SettingsHost.waitFor("the greeting mode saved", () -> "false".equals(backend.numberSetting(number[0], "voipFallback")));
        assertTrue(AppHost.visibleTexts(forwarding.getWindow().getDecorView()).contains("Use your own voicemail greeting."));
    }
}
