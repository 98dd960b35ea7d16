/*
 * Robolectric tests that drive the app's messaging screens against a backend replacement and check
 * both what the screens show and what the backend recorded. Each test starts the backend through
 * AppHost, creates accounts with Users the way clients would, signs one account in and launches
 * the main screen. Activities the app starts are not opened automatically: a test takes the next
 * started intent from the shadow, checks it, and opens it with AppHost.start. Screens started for
 * a result get their answer through receiveResult. Waits go through Users.waitFor, which moves the
 * main looper's clock, and the before and after hooks reset process-wide statics and stop the
 * backend.
 */
package messaging;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import androidx.core.content.FileProvider;
import androidx.viewpager2.widget.ViewPager2;
import app.util.FileStorage;
import com.renrino.phoner.call.ui.VoipCallActivity;
import com.renrino.phoner.contacts.ui.ContactListActivity;
import com.renrino.phoner.dialogs.DialogDeleteConversationConfirm;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import javax.imageio.ImageIO;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import android.content.Intent;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import androidx.core.app.NotificationCompat;
import com.google.firebase.messaging.RemoteMessage;
import com.renrino.phoner.services.PushNotificationMessageReceiver;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.util.List;
import org.robolectric.shadows.ShadowDialog;

import api.core.ClientPreferences;
import app.util.PhoneUtils;
import com.renrino.phoner.message.ui.CreateNewMessageActivity;
import com.renrino.phoner.message.ui.MessageThreadActivity;
import com.renrino.phoner.ui.main.MainActivity;
import com.renrino.textvault.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import backend.Backend;
import mainscreen.Users;
import start.AppHost;

/**
 * With lazy loading the application object is only created on first use; Users.signIn asks for it
 * before it writes the credentials to ClientPreferences.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MessagingTest {
    /**
     * Each test starts its own backend and stores it here; it stays null if a test fails before
     * starting one, which is why the after hook checks for null.
     */
    private Backend backend;

    /**
     * The app's statics outlive a test in this JVM (its store of activities, the file provider's
     * roots): the store starts afresh, and the file provider finds its roots in this test's data
     * folder again.
     */
    @Before
    public void freshProcess() throws Exception {
        // Clears the activity store's maps and deferred numbers, closes and drops the lookup
        // database helper, and sets the balance currency back to credits, as the shared helper in
        // Users does.
        Users.freshProcess();
        // The field is private and static, so it is reached by reflection; once the map is
        // cleared, the next getUriForFile rebuilds the roots under this test's data folder.
        java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Runs even when the test fails, so a test's backend does not outlive it and carry into the
     * next test.
     */
    @After
    public void stopBackend() {
        if (backend != null) backend.stop();
    }

    /** Messages tab → new message → a text to another user's number: the conversation opens and the other user's inbox holds it. */
    @Test
    public void newMessageReachesTheOtherUsersInbox() throws Exception {
        // Both users sign up before the app is launched; only alice is signed in on this device,
        // and bob exists only so that the text has a number to go to.
        backend = AppHost.startBackend();
        Users.User alice = Users.signUp(backend, "alice", "212");
        Users.User bob = Users.signUp(backend, "bob", "415");
        Users.signIn(alice);
        MainActivity main = (MainActivity) AppHost.launch();
        // The wait ends once the app has loaded alice's own number, with its "n:" prefix, which
        // shows that the signed-in session is in use before the tabs are driven.
        assertTrue(Users.waitFor(() -> ("n:" + alice.number).equals(PhoneUtils.getUserNumber()), 10_000));

        // performClick goes straight to the view's click handler, so the tap debounce that
        // Users.touch waits out does not apply here.
        main.getBinding().navigationBar.findViewById(R.id.messageFragmentContainer).performClick();
        Users.idle();
        main.findViewById(R.id.newMessageFab).performClick();
        // The main screen does not open the compose screen itself: the shadow only records the
        // intent, and the test checks which class it names before starting it.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CreateNewMessageActivity.class.getName(), next.getComponent().getClassName());

        Activity compose = AppHost.start(next);
        ((TextView) compose.findViewById(R.id.recipientInput)).setText(bob.number);
        ((TextView) compose.findViewById(R.id.messageBox)).setText("Hello Bob");
        compose.findViewById(R.id.sendButton).performClick();
        // The compose screen finishing is taken as the sign that the send went through and the
        // screen handed over to the conversation.
        assertTrue(Users.waitFor(compose::isFinishing, 10_000));

        // On the receiving side the sender shows as "e:" plus alice's number, whereas the client
        // sends as "n:"; the message shows up in bob's recorded activities without bob's app ever
        // running.
        assertTrue(backend.activities(bob.userId).toString(),
                backend.activities(bob.userId).stream().anyMatch(x -> x.contains("message=\"Hello Bob\"")
                        && x.contains("from=\"e:" + alice.number + "\"")));
        // The conversation intent is recorded by the compose screen, not the main screen, so it is
        // read from the compose screen's shadow.
        Intent thread = shadowOf(compose).getNextStartedActivity();
        assertEquals(MessageThreadActivity.class.getName(), thread.getComponent().getClassName());
        Activity conversation = AppHost.start(thread);
        assertTrue(Users.waitFor(() -> AppHost.visibleTexts(conversation.getWindow().getDecorView()).contains("Hello Bob"), 5_000));
    }

    /**
     * Signs the user in, launches the main screen, waits up to 10 s for the app to report the
     * user's "n:" number, then switches to the messages tab and runs what the looper has due.
     */
    private static MainActivity openMessagesTab(Users.User user) throws Exception {
        Users.signIn(user);
        MainActivity main = (MainActivity) AppHost.launch();
        assertTrue(Users.waitFor(() -> ("n:" + user.number).equals(PhoneUtils.getUserNumber()), 10_000));
        main.getBinding().navigationBar.findViewById(R.id.messageFragmentContainer).performClick();
        Users.idle();
        return main;
    }

    /**
     * Collects the texts AppHost.visibleTexts reports under the view, in the order it gives them.
     */
    private static List<String> texts(View view) {
        return AppHost.visibleTexts(view);
    }

    /** The row of the list showing the text, laid out. */
    private static View row(RecyclerView list, String text) {
        // Only rows the list has laid out as children are searched, so a row scrolled out of view
        // counts as missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        // The failure message lists every visible text in the list, so a renamed or misformatted
        // row is easy to spot.
        throw new AssertionError("No row " + text + " in " + texts(list));
    }

    /** A user's swipe to the left across the row. */
    private static void swipeLeft(RecyclerView list, View row) {
        // All events share the down time t, as one gesture does; the moves are 10 ms apart and the
        // up comes at t + 110.
        long t = SystemClock.uptimeMillis();
        // The finger starts at 90% of the list's width and moves 8% per step, so it ends at 10%;
        // on a 720 px list that is from 648 to 72 in steps of 57.6 px, at the row's vertical
        // centre.
        float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() * 0.9f, step = list.getWidth() * 0.08f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x - step * i, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x - step * 10, y, 0));
    }

    /** Inbox: empty at first; then the conversations newest first, unread, on screen above the tabs; opening one marks it read; a swipe opens one too. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void inboxListsConversationsNewestFirst() throws Exception {
        // Three accounts in different area codes, so each sender's number differs and each gets
        // its own row in alice's inbox.
        backend = AppHost.startBackend();
        Users.User alice = Users.signUp(backend, "alice", "702");
        Users.User bob = Users.signUp(backend, "bob", "415");
        Users.User carol = Users.signUp(backend, "carol", "305");
        MainActivity main = openMessagesTab(alice);
        RecyclerView list = main.findViewById(R.id.messageList);
        View empty = main.findViewById(R.id.emptyPlaceholder);
        // The empty-state text is built from the same string resource with the app's name filled
        // in, so the check follows the app's own wording.
        String firstMessage = main.getString(R.string.send_your_first_message, main.getString(R.string.app_name));
        // A fresh account has no conversations, so the placeholder has to show before any text is
        // sent.
        assertTrue(Users.waitFor(() -> empty.isShown() && texts(empty).contains(firstMessage), 5_000));

        Users.text(backend, bob, alice.number, "Hi from Bob");
        // The condition is never true, so this only pauses for about 300 ms while the looper clock
        // moves; that puts Carol's text strictly after Bob's, which the newest-first check below
        // relies on.
        Users.waitFor(() -> false, 300);
        Users.text(backend, carol, alice.number, "Hi from Carol");
        // Rows show the sender in international format, so the expected names go through the same
        // PhoneUtils formatting as the app uses.
        String bobName = PhoneUtils.formatInternational("e:" + bob.number);
        String carolName = PhoneUtils.formatInternational("e:" + carol.number);
        assertTrue(Users.waitFor(() -> texts(list).contains("Hi from Bob") && texts(list).contains("Hi from Carol"), 10_000));
        assertTrue(!empty.isShown());
        List<String> rows = texts(list);
        // Carol's row has to come before Bob's in the visible texts; if Bob's name is missing,
        // indexOf gives -1 and the second test fails, so a missing row is caught too.
        assertTrue(rows.toString(), rows.indexOf(carolName) >= 0 && rows.indexOf(carolName) < rows.indexOf(bobName));
        for (String name : new String[] {bobName, carolName}) {
            // Each conversation holds exactly one unread text, so each badge must show "1".
            TextView unread = row(list, name).findViewById(R.id.unreadCount);
            assertTrue(name, unread.isShown() && unread.getText().toString().equals("1"));
        }

        // Under the fixed 360x640 dp screen from the Config qualifiers, the row's top must be on
        // screen and its bottom no lower than the navigation bar's top, so the tabs do not cover
        // it.
        int[] rowAt = new int[2], navAt = new int[2];
        row(list, bobName).getLocationInWindow(rowAt);
        main.getBinding().navigationBar.getLocationInWindow(navAt);
        assertTrue(rowAt[1] + " above " + navAt[1], rowAt[1] >= 0 && rowAt[1] + row(list, bobName).getHeight() <= navAt[1]);
        // Users.touch sends a real down and up at the row's centre, so this goes through the
        // list's touch handling rather than a direct click.
        Users.touch(row(list, bobName));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageThreadActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("e:" + bob.number, open.getStringExtra("otherNumber"));
        AppHost.start(open);
        // Opening the conversation hides Bob's unread badge while Carol's stays; the backend must
        // also have recorded a MarkAsRead for bob's number.
        assertTrue(Users.waitFor(() -> !row(list, bobName).findViewById(R.id.unreadCount).isShown(), 10_000));
        assertTrue(row(list, carolName).findViewById(R.id.unreadCount).isShown());
        assertTrue(backend.activities(alice.userId).stream().anyMatch(x -> x.startsWith("<MarkAsRead") && x.contains("e:" + bob.number)));

        swipeLeft(list, row(list, carolName));
        // A one-slot array lets the lambda keep the intent it finds, since a lambda can only
        // capture locals that are effectively final.
        Intent[] swiped = {null};
        // The swipe may open the conversation after an animation, so the next started intent is
        // polled until one appears.
        assertTrue(Users.waitFor(() -> (swiped[0] = shadowOf(main).getNextStartedActivity()) != null, 5_000));
        assertEquals("e:" + carol.number, swiped[0].getStringExtra("otherNumber"));
    }

    /** Conversation: an empty text is not sent, a text is; a failed send is marked and resent; block and unblock. */
    @Test
    public void conversationSendsResendsAndBlocks() throws Exception {
        backend = AppHost.startBackend();
        // The signup pools are set differently for alice than for bob; the retry step below
        // depends on alice running out of texts after one send, as its comment says.
        backend.setSignupPools(1, 10, 0);
        Users.User alice = Users.signUp(backend, "alice", "212");
        backend.setSignupPools(20, 10, 0);
        Users.User bob = Users.signUp(backend, "bob", "415");
        // Bob texts first so alice's inbox has exactly one conversation to open.
        Users.text(backend, bob, alice.number, "Ping");
        MainActivity main = openMessagesTab(alice);
        RecyclerView inbox = main.findViewById(R.id.messageList);
        assertTrue(Users.waitFor(() -> inbox.getChildCount() == 1, 10_000));
        // The only row is at index 0, so clicking it opens the conversation with bob.
        inbox.getChildAt(0).performClick();
        MessageThreadActivity thread = (MessageThreadActivity) AppHost.start(shadowOf(main).getNextStartedActivity());
        View root = thread.getWindow().getDecorView();
        TextView box = thread.findViewById(R.id.chatMessageBox);
        View send = thread.findViewById(R.id.sendButton);

        int before = backend.activities(bob.userId).size();
        // A text of spaces only must not reach the backend: after a 500 ms pause bob's activity
        // count must be unchanged.
        box.setText("   ");
        send.performClick();
        Users.waitFor(() -> false, 500);
        assertEquals(before, backend.activities(bob.userId).size());

        box.setText("Pong");
        // Running the looper after setting the text lets the screen react to the edit before the
        // click arrives.
        Users.idle();
        send.performClick();
        assertTrue(Users.waitFor(() -> backend.activities(bob.userId).stream().anyMatch(x -> x.contains("message=\"Pong\"")), 10_000));
        assertTrue(Users.waitFor(() -> texts(root).contains("Pong"), 5_000));

        // Alice's one text is spent: the next send fails and is marked; after a top-up it is resent.
        box.setText("Again");
        // A pause that moves the clock, so the next click is not dropped as too close to the
        // previous send.
        Users.waitFor(() -> false, 400);
        send.performClick();
        String retry = thread.getString(R.string.retry);
        // The failed send is marked on screen with the retry label.
        assertTrue(Users.waitFor(() -> texts(root).contains(retry), 10_000));
        // The top-up is asked for on the backend only; the retry click below then finds alice able
        // to send again.
        Users.topup(backend, alice);
        TextView retryView = null;
        // Walks the window's touchable views and keeps the last TextView whose text equals the
        // retry label.
        for (View v : root.getTouchables()) if (v instanceof TextView && retry.contentEquals(((TextView) v).getText())) retryView = (TextView) v;
        retryView.performClick();
        assertTrue(Users.waitFor(() -> backend.activities(bob.userId).stream().anyMatch(x -> x.contains("message=\"Again\"")), 10_000));

        // Block: the server drops bob's texts; unblock from the dialog lets them through again.
        String bobId = "e:" + bob.number;
        // Blocking shows up in the stored blocked numbers, which hold the "e:" form of bob's
        // number.
        shadowOf(thread).clickMenuItem(R.id.menu_block_number);
        assertTrue(Users.waitFor(() -> ClientPreferences.INSTANCE.getBlockedNumbers().contains(bobId), 5_000));
        Users.text(backend, bob, alice.number, "Still there?");
        // Checked right after the text with no wait: the backend itself must have dropped bob's
        // text to alice.
        assertTrue(backend.activities(alice.userId).stream().noneMatch(x -> x.contains("Still there?")));
        // Lets the dialog that offers to unblock appear before it is fetched as the latest dialog.
        Users.idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Users.waitFor(() -> !ClientPreferences.INSTANCE.getBlockedNumbers().contains(bobId), 5_000));
        Users.text(backend, bob, alice.number, "Back again");
        // Once unblocked, bob's next text must be in alice's recorded activities again.
        assertTrue(backend.activities(alice.userId).stream().anyMatch(x -> x.contains("Back again")));
    }

    /** Opens the conversation with the other user from the messages tab's inbox, once its last text shows. */
    private static MessageThreadActivity openThread(MainActivity main, Users.User other, String lastText) throws Exception {
        // Waits up to 20 s for the other user's last text to show in the inbox, then clicks the
        // row with the other user's formatted number and starts the conversation it asks for.
        RecyclerView inbox = main.findViewById(R.id.messageList);
        assertTrue(Users.waitFor(() -> texts(inbox).contains(lastText), 20_000));
        row(inbox, PhoneUtils.formatInternational("e:" + other.number)).performClick();
        return (MessageThreadActivity) AppHost.start(shadowOf(main).getNextStartedActivity());
    }

    /** Taps the clickable view that holds the text. */
    private static void tapText(View root, String text) {
        // Searches the view tree for a TextView with exactly this text, then climbs to the nearest
        // clickable ancestor, because the label itself may not be the view that takes the click.
        View view = find(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
    }

    /**
     * Depth first: the view itself is tested before its children, children go in index order, and
     * the first match is returned; null means nothing in the subtree matched.
     */
    private static View find(View view, java.util.function.Predicate<View> test) {
        if (test.test(view)) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), test);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Measures the list to exactly 720 x 2000 px and lays it out at the origin, so it creates
     * child rows that row() can search.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        return list;
    }

    /** Picks the labelled row of the list dialog that shows last. */
    private static void chooseFromList(String label) {
        // The list inside the latest dialog is laid out here first, because row() only looks at
        // children that exist.
        RecyclerView list = laidOut(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView));
        row(list, label).findViewById(R.id.wholeRow).performClick();
        Users.idle();
    }

    /** Conversation: copy a message; select and delete one; call the number; delete the conversation. */
    @Test
    public void conversationCopiesDeletesAndCalls() throws Exception {
        // Bob sends two texts, so there is one to delete and one that must survive.
        backend = AppHost.startBackend();
        Users.User alice = Users.signUp(backend, "alice", "646");
        Users.User bob = Users.signUp(backend, "bob", "415");
        Users.text(backend, bob, alice.number, "One");
        Users.text(backend, bob, alice.number, "Two");
        MainActivity main = openMessagesTab(alice);
        MessageThreadActivity thread = openThread(main, bob, "Two");
        RecyclerView messages = thread.findViewById(R.id.detailList);
        assertTrue(Users.waitFor(() -> texts(messages).contains("One") && texts(messages).contains("Two"), 5_000));

        // A long press on a message opens a popup window, and the copy action is tapped inside
        // that popup's content.
        row(messages, "One").performLongClick();
        tapText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), thread.getString(R.string.copy));
        ClipboardManager clipboard = (ClipboardManager) thread.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's first item must hold the message text alone.
        assertEquals("One", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The delete-messages menu item starts selection, a click then selects the row, and the
        // delete button asks for confirmation through a dialog whose positive button is pressed.
        shadowOf(thread).clickMenuItem(R.id.menu_delete_messages);
        row(messages, "One").performClick();
        thread.findViewById(R.id.deleteButton).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Users.waitFor(() -> !texts(messages).contains("One") && texts(messages).contains("Two"), 5_000));
        // The deletion must reach the backend too: alice's recorded activities lose the "One"
        // message, while the local list keeps "Two".
        assertTrue(Users.waitFor(() -> backend.activities(alice.userId).stream().noneMatch(x -> x.contains("message=\"One\"")), 10_000));

        // The call item opens the call screen with the other party's "e:" number in the "to"
        // extra.
        shadowOf(thread).clickMenuItem(R.id.menu_make_call);
        Intent call = shadowOf(thread).getNextStartedActivity();
        assertEquals(VoipCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("e:" + bob.number, call.getStringExtra("to"));

        shadowOf(thread).clickMenuItem(R.id.menu_delete_conversation);
        // The delete-conversation confirmation is a screen started for a result, so the test
        // starts it itself and hands its result back below.
        ShadowActivity.IntentForResult confirm = shadowOf(thread).getNextStartedActivityForResult();
        assertEquals(DialogDeleteConversationConfirm.class.getName(), confirm.intent.getComponent().getClassName());
        Activity confirmScreen = AppHost.start(confirm.intent);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        // Pressing confirm in the confirmation screen's dialog finishes that screen with
        // RESULT_OK.
        assertTrue(Users.waitFor(confirmScreen::isFinishing, 10_000));
        assertEquals(Activity.RESULT_OK, shadowOf(confirmScreen).getResultCode());
        // Results are not passed back between activities here, so the confirmation's result and
        // data are handed to the conversation by hand; the conversation then finishes.
        shadowOf(thread).receiveResult(confirm.intent, Activity.RESULT_OK, shadowOf(confirmScreen).getResultIntent());
        assertTrue(thread.isFinishing());
        RecyclerView inbox = main.findViewById(R.id.messageList);
        // After the conversation is deleted, the inbox row goes away and the backend no longer
        // holds "Two".
        assertTrue(Users.waitFor(() -> !texts(inbox).contains("Two"), 10_000));
        assertTrue(backend.activities(alice.userId).stream().noneMatch(x -> x.contains("message=\"Two\"")));
    }

    /**
     * The last laid-out child, which holds the newest message when the whole conversation fits on
     * screen.
     */
    private static View last(RecyclerView list) {
        return list.getChildAt(list.getChildCount() - 1);
    }

    /** A small picture in the format ("png" or "jpg"). */
    private static byte[] image(String format) throws Exception {
        // A 64 x 48 RGB gradient: multiplication binds tighter than the shift, so red is x*4 and
        // blue is y*5; pixel (10, 3) gets red 40, green 0 and blue 15.
        BufferedImage picture = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 48; y++) picture.setRGB(x, y, x * 4 << 16 | y * 5);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // ImageIO encodes the picture in the named format into memory, giving real PNG or JPEG
        // bytes for the app to decode.
        ImageIO.write(picture, format, out);
        return out.toByteArray();
    }

    /**
     * Counts the activities whose message starts with "av-media:", which is how a picture message
     * shows in the backend's records.
     */
    private long picturesTo(Users.User user) {
        return backend.activities(user.userId).stream().filter(x -> x.contains("message=\"av-media:")).count();
    }

    /** Pictures: one picked from the gallery and one taken with the camera (the platform's capture screen) reach the other user. */
    @Test
    public void picturesFromTheGalleryAndTheCameraAreSent() throws Exception {
        backend = AppHost.startBackend();
        // External storage is reported as mounted so the app's picture handling does not treat
        // storage as unavailable.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Users.User alice = Users.signUp(backend, "alice", "213");
        Users.User bob = Users.signUp(backend, "bob", "415");
        Users.text(backend, bob, alice.number, "Send me a picture");
        MainActivity main = openMessagesTab(alice);
        MessageThreadActivity thread = openThread(main, bob, "Send me a picture");
        View pictureButton = thread.findViewById(R.id.imageButton);

        // The picked picture is written to the app's cache folder so the FileProvider can give it
        // a content URI.
        File picked = new File(thread.getCacheDir(), "picked.png");
        Files.write(picked.toPath(), image("png"));
        pictureButton.performClick();
        chooseFromList(thread.getString(R.string.choose_gallery));
        ShadowActivity.IntentForResult gallery = shadowOf(thread).getNextStartedActivityForResult();
        // The gallery request is a chooser wrapping a GET_CONTENT intent in EXTRA_INTENT, so the
        // inner intent's action is checked.
        Intent getContent = gallery.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, getContent.getAction());
        // The authority has to match the app's declared provider; the URI stands for what a
        // gallery would return.
        Uri pickedUri = FileProvider.getUriForFile(thread, "com.renrino.textvault.fileprovider", picked);
        shadowOf(thread).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(pickedUri));
        assertEquals(View.VISIBLE, thread.findViewById(R.id.imagePreviewLayout).getVisibility());
        thread.findViewById(R.id.sendButton).performClick();
        // Waits for the picture to reach bob and for the picture button to be enabled again, since
        // the camera step clicks it next.
        assertTrue(Users.waitFor(() -> picturesTo(bob) == 1 && pictureButton.isEnabled(), 10_000));

        // A camera screen is registered with a capture filter in the default category, so the app
        // finds a handler for the capture intent.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        ShadowPackageManager packages = shadowOf(thread.getPackageManager());
        packages.addActivityIfNotPresent(camera);
        IntentFilter capturing = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capturing.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(camera, capturing);
        pictureButton.performClick();
        chooseFromList(thread.getString(R.string.take_photo));
        ShadowActivity.IntentForResult capture = shadowOf(thread).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The app names where the photo goes through EXTRA_OUTPUT; the test writes a JPEG there,
        // as a camera would, and answers RESULT_OK with no data.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = thread.getContentResolver().openOutputStream(output)) {
            out.write(image("jpg"));
        }
        shadowOf(thread).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, thread.findViewById(R.id.imagePreviewLayout).getVisibility());
        // A pause so the send click is not dropped as too close to the earlier taps.
        Users.waitFor(() -> false, 300);
        thread.findViewById(R.id.sendButton).performClick();
        // Exactly two pictures in total: the gallery one and the camera one.
        assertTrue(Users.waitFor(() -> picturesTo(bob) == 2, 10_000));
    }

    /** Viewer: a message's pictures full screen; a swipe shows the next; download saves it to the device's pictures; share hands it on. */
    @Test
    public void pictureViewerSwipesSavesAndShares() throws Exception {
        backend = AppHost.startBackend();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Users.User alice = Users.signUp(backend, "alice", "312");
        Users.User bob = Users.signUp(backend, "bob", "415");
        // Both pictures go in one upload, so they arrive as one message with two images.
        Users.pictures(backend, bob, alice.number, image("png"), image("png"));
        MainActivity main = openMessagesTab(alice);
        // A picture message's inbox row shows the image string, so that is the last text the inbox
        // waits for.
        MessageThreadActivity thread = openThread(main, bob, main.getString(R.string.image));
        RecyclerView messages = thread.findViewById(R.id.detailList);
        // The second image slot must be shown too, which proves the message holds both pictures.
        assertTrue(Users.waitFor(() -> messages.getChildCount() > 0 && last(messages).findViewById(R.id.msgImage1) != null
                && last(messages).findViewById(R.id.msgImage1).isShown(), 5_000));
        last(messages).findViewById(R.id.msgImage0).performClick();
        Intent show = shadowOf(thread).getNextStartedActivity();
        // The viewer gets the message's picture files as a string array, one per picture.
        String[] pictures = show.getStringArrayExtra("imageFile");
        assertEquals(2, pictures.length);

        Activity viewer = AppHost.start(show);
        TextView counter = viewer.findViewById(R.id.title);
        assertEquals(viewer.getString(R.string.n_of_m, "1", "2"), counter.getText().toString());
        ViewPager2 pager = viewer.findViewById(R.id.imageCarousel);
        pager.beginFakeDrag();
        // A fake drag by 70% of the width to the left moves the pager to the next page; the
        // counter then reads "2 of 2".
        pager.fakeDragBy(-pager.getWidth() * 0.7f);
        pager.endFakeDrag();
        assertTrue(Users.waitFor(() -> counter.getText().toString().equals(viewer.getString(R.string.n_of_m, "2", "2")), 5_000));
        // The second picture may still be downloading, so the test waits for its file before
        // reading the bytes to compare against.
        assertTrue(Users.waitFor(() -> FileStorage.mediaFileExists(pictures[1]), 10_000));
        byte[] second = Files.readAllBytes(FileStorage.getMediaFile(pictures[1]).toPath());

        viewer.findViewById(R.id.overflowButton).performClick();
        chooseFromList("Download");
        assertEquals(viewer.getString(R.string.picture_saved), ShadowToast.getTextOfLatestToast());
        ContentResolver resolver = viewer.getContentResolver();
        Uri savedUri = null;
        // Looks through the shared image store for the entry whose display name contains "_2" and
        // keeps the last such entry's URI.
        try (Cursor found = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME}, null, null, null)) {
            while (found.moveToNext()) {
                if (found.getString(1).contains("_2")) savedUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, found.getLong(0));
            }
        }
        try (InputStream in = resolver.openInputStream(savedUri)) {
            // The saved copy must be byte for byte the second picture's file.
            assertArrayEquals(second, in.readAllBytes());
        }

        viewer.findViewById(R.id.overflowButton).performClick();
        chooseFromList("Share");
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        // Share starts a chooser whose EXTRA_INTENT is a SEND intent carrying the picture's URI in
        // EXTRA_STREAM; reading that URI must give the same bytes.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = resolver.openInputStream(stream)) {
            assertArrayEquals(second, in.readAllBytes());
        }
    }

    /** New message: a contact picked from the contact list, its number given another dial code, gets the text. */
    @Test
    public void newMessageToAPickedContactWithAnotherDialCode() throws Exception {
        backend = AppHost.startBackend();
        backend.setSignupPools(20, 10, 50);
        Users.User alice = Users.signUp(backend, "alice", "512");
        MainActivity main = openMessagesTab(alice);
        main.findViewById(R.id.newMessageFab).performClick();
        Activity compose = AppHost.start(shadowOf(main).getNextStartedActivity());

        // The contact list (its own screen) answers with the contact the user picked there.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        compose.findViewById(R.id.contactButton).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(compose).getNextStartedActivityForResult();
        assertEquals(ContactListActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The contact list's answer is built by hand with the extras the compose screen reads: a
        // number with spaces and no country code, and a name.
        Intent picked = new Intent().putExtra("phoneNumber", "207 946 0000").putExtra("contactName", "Ann Lee");
        shadowOf(compose).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        Users.idle();
        TextView chip = compose.findViewById(R.id.recipientChip);
        assertTrue(chip.isShown() && chip.getText().toString().equals("Ann Lee"));

        // The contact's number has no country code: a tap on the chip's flag asks for its dial code.
        long t = SystemClock.uptimeMillis();
        // The touch is at (1, 1) in the chip's own coordinates, its top-left corner, where the
        // test's comment places the flag.
        chip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        chip.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        Users.idle();
        androidx.appcompat.app.AlertDialog dialCode = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) find(dialCode.getWindow().getDecorView(), v -> v instanceof EditText)).setText("United Kingdom (+44)");
        dialCode.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Users.idle();

        ((TextView) compose.findViewById(R.id.messageBox)).setText("Hello London");
        compose.findViewById(R.id.sendButton).performClick();
        assertTrue(Users.waitFor(compose::isFinishing, 10_000));
        // The number in the dial-code dialog is "+44"; the contact's "207 946 0000" loses its
        // spaces to become 2079460000, so the text must go to e:+442079460000.
        assertTrue(backend.activities(alice.userId).toString(), backend.activities(alice.userId).stream()
                .anyMatch(x -> x.contains("to=\"e:+442079460000\"") && x.contains("message=\"Hello London\"")));
        // The conversation opened afterwards is with that same rebuilt number.
        assertEquals("e:+442079460000", shadowOf(compose).getNextStartedActivity().getStringExtra("otherNumber"));
    }

    /** New message with a picture and a typed text: the picture goes as a picture message, the text follows it; the conversation opens. */
    @Test
    public void newMessageSendsAPictureAndTheTypedText() throws Exception {
        backend = AppHost.startBackend();
        Users.User alice = Users.signUp(backend, "alice", "617");
        Users.User bob = Users.signUp(backend, "bob", "415");
        MainActivity main = openMessagesTab(alice);
        main.findViewById(R.id.newMessageFab).performClick();
        Activity compose = AppHost.start(shadowOf(main).getNextStartedActivity());
        ((TextView) compose.findViewById(R.id.recipientInput)).setText(bob.number);
        ((TextView) compose.findViewById(R.id.messageBox)).setText("Look at this");

        File picked = new File(compose.getCacheDir(), "picked.png");
        Files.write(picked.toPath(), image("png"));
        compose.findViewById(R.id.chooseImageButton).performClick();
        chooseFromList(compose.getString(R.string.choose_gallery));
        ShadowActivity.IntentForResult gallery = shadowOf(compose).getNextStartedActivityForResult();
        // The same FileProvider authority as in the conversation test; the compose screen reads
        // the picture from this URI.
        Uri pickedUri = FileProvider.getUriForFile(compose, "com.renrino.textvault.fileprovider", picked);
        shadowOf(compose).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(pickedUri));
        assertEquals(View.VISIBLE, compose.findViewById(R.id.imagePreviewLayout).getVisibility());
        compose.findViewById(R.id.sendButton).performClick();
        assertTrue(Users.waitFor(compose::isFinishing, 10_000));

        // The loop keeps the last index of each kind; the picture must come before the text, and
        // only one picture may have been sent.
        List<String> received = backend.activities(bob.userId);
        int picture = -1, text = -1;
        for (int i = 0; i < received.size(); i++) {
            if (received.get(i).contains("message=\"av-media:")) picture = i;
            if (received.get(i).contains("message=\"Look at this\"")) text = i;
        }
        assertTrue(received.toString(), picture >= 0 && text > picture);
        assertEquals(1, picturesTo(bob));
        assertEquals("e:" + bob.number, shadowOf(compose).getNextStartedActivity().getStringExtra("otherNumber"));
    }

    /**
     * Writes each UTF-8 byte as two lowercase hex digits; "e:" becomes "653a", since 'e' is 0x65
     * and ':' is 0x3a.
     */
    private static String hex(String s) {
        StringBuilder sb = new StringBuilder();
        for (byte b : s.getBytes(java.nio.charset.StandardCharsets.UTF_8)) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    /** A new-message push posts a notification; an inline reply to it is sent and shows in the notification. */
    @Test
    public void inlineReplyFromTheNotificationIsSent() throws Exception {
        backend = AppHost.startBackend();
        Users.User alice = Users.signUp(backend, "alice", "212");
        Users.User bob = Users.signUp(backend, "bob", "415");
        // Alice is signed in so the push handler and the reply run with her credentials; no screen
        // is launched in this test.
        Users.signIn(alice);
        Users.text(backend, bob, alice.number, "Are you there?");
        // The push is built like a chat-message push: a "ChatMessage" title, and a body of from,
        // to and message fields, each hex-encoded and joined with "&".
        Bundle push = new Bundle();
        push.putString("title", "ChatMessage");
        push.putString("message", "from=" + hex("e:" + bob.number) + "&to=" + hex("n:" + alice.number)
                + "&message=" + hex("Are you there?"));
        // The receiver service is created by Robolectric and fed the message directly, as the
        // messaging library would hand it over.
        Robolectric.buildService(PushNotificationMessageReceiver.class).create().get()
                .onMessageReceived(new RemoteMessage(push));
        Users.idle();

        Context app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        // The notification's first action is the reply; its remote inputs name the key the typed
        // answer is stored under.
        NotificationCompat.Action reply = NotificationCompat.getAction(shown, 0);
        androidx.core.app.RemoteInput[] inputs = reply.getRemoteInputs();
        Intent answer = new Intent();
        Bundle typed = new Bundle();
        typed.putCharSequence(inputs[0].getResultKey(), "On my way");
        // The typed text is packed into a fill-in intent, as the system does for an inline reply,
        // and the action's pending intent is sent with it.
        androidx.core.app.RemoteInput.addResultsToIntent(inputs, answer, typed);
        reply.getActionIntent().send(app, 0, answer);

        assertTrue(Users.waitFor(() -> backend.activities(bob.userId).stream()
                .anyMatch(x -> x.contains("message=\"On my way\"") && x.contains("from=\"e:" + alice.number + "\"")), 10_000));
        // The same notification is read again once the reply has reached the backend; its
        // messaging style must now hold both the incoming text and the reply.
        Notification updated = shadowOf(nm).getAllNotifications().get(0);
        NotificationCompat.MessagingStyle style = NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(updated);
        List<String> lines = new java.util.ArrayList<>();
        for (NotificationCompat.MessagingStyle.Message m : style.getMessages()) lines.add(m.getText().toString());
        assertTrue(lines.toString(), lines.contains("Are you there?") && lines.contains("On my way"));
    }
}
