package messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import backend.Backend;
import mainscreen.Users;
import start.AppHost;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MessagingTest {
    private Backend backend;

    @After
    public void stopBackend() {
        if (backend != null) backend.stop();
    }

    /** Messages tab → new message → a text to another user's number: the conversation opens and the other user's inbox holds it. */
    @Test
    public void newMessageReachesTheOtherUsersInbox() throws Exception {
        backend = AppHost.startBackend();
        Users.User alice = Users.signUp(backend, "alice", "212");
        Users.User bob = Users.signUp(backend, "bob", "415");
        Users.signIn(alice);
        MainActivity main = (MainActivity) AppHost.launch();
        assertTrue(Users.waitFor(() -> ("n:" + alice.number).equals(PhoneUtils.getUserNumber()), 10_000));

        main.getBinding().navigationBar.findViewById(R.id.messageFragmentContainer).performClick();
        Users.idle();
        main.findViewById(R.id.newMessageFab).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CreateNewMessageActivity.class.getName(), next.getComponent().getClassName());

        Activity compose = AppHost.start(next);
        ((TextView) compose.findViewById(R.id.recipientInput)).setText(bob.number);
        ((TextView) compose.findViewById(R.id.messageBox)).setText("Hello Bob");
        compose.findViewById(R.id.sendButton).performClick();
        assertTrue(Users.waitFor(compose::isFinishing, 10_000));

        assertTrue(backend.activities(bob.userId).toString(),
                backend.activities(bob.userId).stream().anyMatch(x -> x.contains("message=\"Hello Bob\"")
                        && x.contains("from=\"e:" + alice.number + "\"")));
        Intent thread = shadowOf(compose).getNextStartedActivity();
        assertEquals(MessageThreadActivity.class.getName(), thread.getComponent().getClassName());
        Activity conversation = AppHost.start(thread);
        assertTrue(Users.waitFor(() -> AppHost.visibleTexts(conversation.getWindow().getDecorView()).contains("Hello Bob"), 5_000));
    }

    private static MainActivity openMessagesTab(Users.User user) throws Exception {
        Users.signIn(user);
        MainActivity main = (MainActivity) AppHost.launch();
        assertTrue(Users.waitFor(() -> ("n:" + user.number).equals(PhoneUtils.getUserNumber()), 10_000));
        main.getBinding().navigationBar.findViewById(R.id.messageFragmentContainer).performClick();
        Users.idle();
        return main;
    }

    private static List<String> texts(View view) {
        return AppHost.visibleTexts(view);
    }

    /** Inbox: the conversations newest first; a tap opens one. */
    @Test
    public void inboxListsConversationsNewestFirst() throws Exception {
        backend = AppHost.startBackend();
        Users.User alice = Users.signUp(backend, "alice", "212");
        Users.User bob = Users.signUp(backend, "bob", "415");
        Users.User carol = Users.signUp(backend, "carol", "305");
        MainActivity main = openMessagesTab(alice);

        Users.text(backend, bob, alice.number, "Hi from Bob");
        Users.waitFor(() -> false, 300);
        Users.text(backend, carol, alice.number, "Hi from Carol");
        RecyclerView list = main.findViewById(R.id.messageList);
        String bobName = PhoneUtils.formatInternational("e:" + bob.number);
        String carolName = PhoneUtils.formatInternational("e:" + carol.number);
        assertTrue(Users.waitFor(() -> texts(list).contains("Hi from Bob") && texts(list).contains("Hi from Carol"), 10_000));
        List<String> rows = texts(list);
        assertTrue(rows.toString(), rows.indexOf(carolName) >= 0 && rows.indexOf(carolName) < rows.indexOf(bobName));
        View bobRow = list.getChildAt(rows.indexOf(bobName) < rows.indexOf(carolName) ? 0 : 1);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(bobName)) bobRow = list.getChildAt(i);
        }
        bobRow.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageThreadActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("e:" + bob.number, open.getStringExtra("otherNumber"));
    }

    /** Conversation: an empty text is not sent, a text is; a failed send is marked and resent; block and unblock. */
    @Test
    public void conversationSendsResendsAndBlocks() throws Exception {
        backend = AppHost.startBackend();
        backend.setSignupPools(1, 10, 0);
        Users.User alice = Users.signUp(backend, "alice", "212");
        backend.setSignupPools(20, 10, 0);
        Users.User bob = Users.signUp(backend, "bob", "415");
        Users.text(backend, bob, alice.number, "Ping");
        MainActivity main = openMessagesTab(alice);
        RecyclerView inbox = main.findViewById(R.id.messageList);
        assertTrue(Users.waitFor(() -> inbox.getChildCount() == 1, 10_000));
        inbox.getChildAt(0).performClick();
        MessageThreadActivity thread = (MessageThreadActivity) AppHost.start(shadowOf(main).getNextStartedActivity());
        View root = thread.getWindow().getDecorView();
        TextView box = thread.findViewById(R.id.chatMessageBox);
        View send = thread.findViewById(R.id.sendButton);

        int before = backend.activities(bob.userId).size();
        box.setText("   ");
        send.performClick();
        Users.waitFor(() -> false, 500);
        assertEquals(before, backend.activities(bob.userId).size());

        box.setText("Pong");
        Users.idle();
        send.performClick();
        assertTrue(Users.waitFor(() -> backend.activities(bob.userId).stream().anyMatch(x -> x.contains("message=\"Pong\"")), 10_000));
        assertTrue(Users.waitFor(() -> texts(root).contains("Pong"), 5_000));

        // Alice's one text is spent: the next send fails and is marked; after a top-up it is resent.
        box.setText("Again");
        Users.waitFor(() -> false, 400);
        send.performClick();
        String retry = thread.getString(R.string.retry);
        assertTrue(Users.waitFor(() -> texts(root).contains(retry), 10_000));
        Users.topup(backend, alice);
        TextView retryView = null;
        for (View v : root.getTouchables()) if (v instanceof TextView && retry.contentEquals(((TextView) v).getText())) retryView = (TextView) v;
        retryView.performClick();
        assertTrue(Users.waitFor(() -> backend.activities(bob.userId).stream().anyMatch(x -> x.contains("message=\"Again\"")), 10_000));

        // Block: the server drops bob's texts; unblock from the dialog lets them through again.
        String bobId = "e:" + bob.number;
        shadowOf(thread).clickMenuItem(R.id.menu_block_number);
        assertTrue(Users.waitFor(() -> ClientPreferences.INSTANCE.getBlockedNumbers().contains(bobId), 5_000));
        Users.text(backend, bob, alice.number, "Still there?");
        assertTrue(backend.activities(alice.userId).stream().noneMatch(x -> x.contains("Still there?")));
        Users.idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Users.waitFor(() -> !ClientPreferences.INSTANCE.getBlockedNumbers().contains(bobId), 5_000));
        Users.text(backend, bob, alice.number, "Back again");
        assertTrue(backend.activities(alice.userId).stream().anyMatch(x -> x.contains("Back again")));
    }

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
        Users.signIn(alice);
        Users.text(backend, bob, alice.number, "Are you there?");
        Bundle push = new Bundle();
        push.putString("title", "ChatMessage");
        push.putString("message", "from=" + hex("e:" + bob.number) + "&to=" + hex("n:" + alice.number)
                + "&message=" + hex("Are you there?"));
        Robolectric.buildService(PushNotificationMessageReceiver.class).create().get()
                .onMessageReceived(new RemoteMessage(push));
        Users.idle();

        Context app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        NotificationCompat.Action reply = NotificationCompat.getAction(shown, 0);
        androidx.core.app.RemoteInput[] inputs = reply.getRemoteInputs();
        Intent answer = new Intent();
        Bundle typed = new Bundle();
        typed.putCharSequence(inputs[0].getResultKey(), "On my way");
        androidx.core.app.RemoteInput.addResultsToIntent(inputs, answer, typed);
        reply.getActionIntent().send(app, 0, answer);

        assertTrue(Users.waitFor(() -> backend.activities(bob.userId).stream()
                .anyMatch(x -> x.contains("message=\"On my way\"") && x.contains("from=\"e:" + alice.number + "\"")), 10_000));
        Notification updated = shadowOf(nm).getAllNotifications().get(0);
        NotificationCompat.MessagingStyle style = NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(updated);
        List<String> lines = new java.util.ArrayList<>();
        for (NotificationCompat.MessagingStyle.Message m : style.getMessages()) lines.add(m.getText().toString());
        assertTrue(lines.toString(), lines.contains("Are you there?") && lines.contains("On my way"));
    }
}
