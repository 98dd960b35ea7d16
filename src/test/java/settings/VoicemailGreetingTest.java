package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.renrino.textvault.R;
import com.renrino.phoner.ui.main.MainActivity;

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

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w400dp-h2400dp")
public class VoicemailGreetingTest {
    private Backend backend;

    @After
    public void stopBackend() {
        if (backend != null) backend.stop();
    }

    @Test
    public void recordPlayAndUploadAGreeting() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        backend = AppHost.startBackend();
        String[] number = new String[1];
        MainActivity main = SettingsHost.userWithNumber(backend, "ann@example.com", number);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The microphone: 16-bit mono at 44100 Hz, delivered in real time.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInDirectBuffer(java.nio.ByteBuffer buffer, int size, boolean blocking) {
                try {
                    Thread.sleep(size * 1000L / 88200);
                } catch (InterruptedException e) {
                    return 0;
                }
                return size;
            }
        });
        main.findViewById(R.id.numberSwitcherCard).performClick();
        ListView list = main.findViewById(R.id.spinnerList);
        list.getAdapter().getView(0, null, list).findViewById(R.id.settingsIcon).performClick();
        Activity settings = AppHost.start(shadowOf(main).getNextStartedActivity());
        SettingsHost.clickText(settings, "Forwarding voice mail");
        Activity forwarding = AppHost.start(shadowOf(settings).getNextStartedActivity());
        SettingsHost.clickText(forwarding, "Title customize voice greeting");
        Intent recordIntent = shadowOf(forwarding).getNextStartedActivityForResult().intent;
        Activity recorder = AppHost.start(recordIntent);
        TextView help = recorder.findViewById(R.id.helpText);
        System.out.println(AppHost.visibleTexts(recorder.getWindow().getDecorView()));
        recorder.findViewById(R.id.middleMainButton).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("REC " + help.getText());
        Thread.sleep(600);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("REC2 " + help.getText());
        recorder.findViewById(R.id.middleMainButton).performClick();
        SettingsHost.waitFor("the recording", () -> recorder.findViewById(R.id.doneButton).isShown());
        System.out.println("DONE " + help.getText());
        recorder.findViewById(R.id.playButton).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("PLAY " + help.getText());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        System.out.println("PLAYED " + help.getText());
        recorder.findViewById(R.id.doneButton).performClick();
        SettingsHost.waitFor("the upload", recorder::isFinishing);
        byte[] wav = backend.greeting(number[0]);
        System.out.println("WAV " + (wav == null ? null : wav.length));
        shadowOf(forwarding).receiveResult(recordIntent, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println(AppHost.visibleTexts(forwarding.getWindow().getDecorView()));
    }
}
