/*
 * Runs a whole voicemail round trip through a live backend and the app. Two users sign up; the
 * callee's number gets a greeting and voicemail mode through direct HTTP calls, and the app is
 * then signed in as the callee. The caller places a call and leaves a WAV message over HTTP. The
 * test finds the caller's row in the inbox, opens the thread, taps the voicemail row and checks
 * that the player screen downloaded exactly those bytes. It then plays the file against a
 * half-second media length, saves it, and confirms a MediaStore audio entry holding the same
 * bytes.
 */
package settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.util.FileStorage;
import app.util.PhoneUtils;
import com.renrino.phoner.message.ui.MessageThreadActivity;
import com.renrino.phoner.settings.ui.VoiceRecordingActivity;
import com.renrino.phoner.ui.main.MainActivity;
import com.renrino.textvault.R;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import mainscreen.Users;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import start.AppHost;

/** A caller leaves a voicemail; the callee plays it from the conversation and saves it to the device. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class VoicemailPlaybackTest {
    private Backend backend;

    @Before
    public void freshProcess() throws Exception {
        // Puts the app in the state of a newly started process before the test signs anyone in.
        Users.freshProcess();
    }

    @After
    public void stopBackend() {
        if (backend != null) backend.stop();
    }

    @Test
    public void playAVoicemailAndSaveIt() throws Exception {
        backend = AppHost.startBackend();
        // Reported as mounted so the save at the end can write to shared audio storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Users.User dana = Users.signUp(backend, "dana", "213");
        Users.User eve = Users.signUp(backend, "eve", "206");
        // Dana's number forwards to its own voicemail (a greeting, no forwarding), set as her app saves it.
        HttpUrl greeting = url("updateVoiceMailGreeting", "token", dana.token, "number", "n:" + dana.number);
        // wav(8000, 0.25) is 2000 samples, 44 + 4000 = 4044 bytes; the reply must name the
        // greeting field.
        assertTrue(post(greeting, wav(8000, 0.25)).contains("voiceMailGreeting"));
        // A null body makes post send a GET; the reply must contain Dana's number.
        assertTrue(post(url("updateNumberInfo", "token", dana.token, "number", "n:" + dana.number,
                "settingName", "voipFallback", "settingValue", "false"), null).contains(dana.number));

        Users.signIn(dana);
        MainActivity main = (MainActivity) AppHost.launch();
        // Waits up to 10 000 ms until the app's current number is Dana's.
        assertTrue(Users.waitFor(() -> ("n:" + dana.number).equals(PhoneUtils.getUserNumber()), 10_000));

        // Eve calls, nobody answers, and she speaks after the greeting.
        byte[] message = wav(8000, 0.5);
        String call = post(url("newCall", "token", eve.token, "sourceNumber", "n:" + eve.number, "targetNumber", "e:" + dana.number), null);
        // Pulls the callId attribute out of the reply; (?s) lets the pattern span newlines, and if
        // no callId is present replaceAll returns the reply unchanged.
        String callId = call.replaceAll("(?s).*callId=\"([^\"]+)\".*", "$1");
        // The voicemail action carries Eve's half-second message (4000 samples, 8044 bytes), and
        // the call must end.
        assertTrue(post(url("doCallAction", "token", eve.token, "callId", callId, "action", "voicemail"), message).contains("ended=\"true\""));

        main.getBinding().navigationBar.findViewById(R.id.messageFragmentContainer).performClick();
        RecyclerView inbox = main.findViewById(R.id.messageList);
        // The inbox row is labelled with Eve's number in international format, built from the
        // e:-prefixed form.
        String eveName = PhoneUtils.formatInternational("e:" + eve.number);
        // row sees only laid-out children of the RecyclerView, so it is polled until the
        // conversation appears.
        assertTrue(Users.waitFor(() -> row(inbox, eveName) != null, 10_000));
        row(inbox, eveName).performClick();
        MessageThreadActivity thread = (MessageThreadActivity) AppHost.start(shadowOf(main).getNextStartedActivity());
        RecyclerView messages = thread.findViewById(R.id.detailList);
        assertTrue(Users.waitFor(() -> row(messages, "Voicemail") != null, 10_000));
        row(messages, "Voicemail").performClick();
        Intent open = shadowOf(thread).getNextStartedActivity();
        // The voicemail row only starts an intent; its voiceRecording extra names the media file
        // read below.
        assertEquals(VoiceRecordingActivity.class.getName(), open.getComponent().getClassName());

        Activity player = AppHost.start(open);
        assertTrue(AppHost.visibleTexts(player.getWindow().getDecorView()).contains("Voicemail"));
        String media = open.getStringExtra("voiceRecording");
        // The player fetches the recording in the background; the test waits for the file, then
        // requires it to match the WAV Eve sent byte for byte.
        assertTrue("the recording fetched", Users.waitFor(() -> FileStorage.mediaFileExists(media), 10_000));
        assertArrayEquals(message, Files.readAllBytes(FileStorage.getMediaFile(media).toPath()));

        // A 500 ms length, so one second of looper time carries playback to completion and back to
        // the idle text.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        TextView help = player.findViewById(R.id.helpText);
        player.findViewById(R.id.middleMainButton).performClick();
        Users.idle();
        assertEquals("Playing", help.getText().toString());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Press play to hear the recording", help.getText().toString());

        player.findViewById(R.id.dismissButton).performClick();
        Users.idle();
        // Dismissing the player shows an AlertDialog offering to save the recording; its positive
        // button performs the save.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppHost.visibleTexts(confirm.getWindow().getDecorView()).contains("Save recording to device"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Users.idle();
        assertEquals("File saved", ShadowToast.getTextOfLatestToast());
        ContentResolver resolver = player.getContentResolver();
        Uri saved = null;
        // Scans every external audio row; each row whose display name begins with File_ must sit
        // under Music/TextVault with type audio/mpeg, and the last such row is the one read back.
        try (Cursor found = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME,
                        MediaStore.MediaColumns.RELATIVE_PATH, MediaStore.MediaColumns.MIME_TYPE}, null, null, null)) {
            while (found.moveToNext()) {
                if (!found.getString(1).startsWith("File_")) continue;
                assertEquals("Music/TextVault", found.getString(2));
                assertEquals("audio/mpeg", found.getString(3));
                saved = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, found.getLong(0));
            }
        }
        assertNotNull(saved);
        // The stored content must equal the original message bytes.
        try (InputStream in = resolver.openInputStream(saved)) {
            assertArrayEquals(message, in.readAllBytes());
        }
    }

    /** The list's row showing the text, or null. */
    private static View row(RecyclerView list, String text) {
        // Only attached children are searched; rows scrolled off screen are not found and give
        // null.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.visibleTexts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    /** A tone of 16-bit mono PCM in a WAV file. */
    private static byte[] wav(int rate, double seconds) {
        // For rate 8000 and 0.25 s: 2000 samples, 4000 data bytes and a 4044-byte buffer.
        int samples = (int) (rate * seconds);
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        // Header fields in order: RIFF size (36 + data bytes), a 16-byte fmt chunk with PCM format
        // 1, one channel, the rate, byte rate rate × 2, block align 2, 16 bits, then the data
        // chunk size.
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(samples * 2);
        // A 440 Hz sine at amplitude 8000 out of 32767, each sample stored as little-endian
        // 16-bit.
        for (int i = 0; i < samples; i++) b.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / rate)));
        return b.array();
    }

    private HttpUrl url(String endpoint, String... params) {
        HttpUrl.Builder url = HttpUrl.get(backend.apiUrl()).newBuilder().addPathSegment(endpoint);
        // Parameters come in name, value pairs; an odd trailing name is dropped.
        for (int i = 0; i + 1 < params.length; i += 2) url.addQueryParameter(params[i], params[i + 1]);
        return url.build();
    }

    /** A request as a phone's client sends it: a GET, or a POST with the audio as its file part. */
    private static String post(HttpUrl url, byte[] audio) throws Exception {
        Request.Builder request = new Request.Builder().url(url);
        // Without audio the builder keeps its default GET; with audio the body is a multipart form
        // whose single part is named media and typed audio/wav.
        if (audio != null) {
            request.post(new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("media", "media", RequestBody.create(audio, MediaType.get("audio/wav"))).build());
        }
        try (okhttp3.Response r = new OkHttpClient().newCall(request.build()).execute()) {
            return r.body().string();
        }
    }
}
