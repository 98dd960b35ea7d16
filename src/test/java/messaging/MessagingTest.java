package messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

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
}
