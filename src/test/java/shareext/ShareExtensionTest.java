/*
 * Robolectric tests act as another app sharing into this one: each test builds a Sharing world (a
 * backend, Sara signed in and synced with one or two numbers, and a text from Bob), resolves a
 * SEND intent to the share sheet through Sharing.share, then clicks the sheet's views and checks
 * the texts it shows. Work that finishes later is awaited with Session.waitFor. The world and site
 * fields are the only state shared across a test, and stop tears both down after each test. The
 * helpers read the whole window's texts, add a recipient by typing a number or answering the
 * contact picker, and count the recipient chips.
 */
package shareext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.activity.ActivityFactory;
import app.activity.ActivityProcessor;
import app.util.PhoneUtils;
import com.renrino.phoner.contacts.ui.ContactListActivity;
import com.renrino.textvault.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import dataplans.Session;

/** Another app shares text, a link or a picture; the user picks the sending number and recipients, and sends. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ShareExtensionTest {
    /**
     * Set by each test as its first step; it stays null if a test fails before that, which is why
     * stop checks it.
     */
    private Sharing world;
    private HttpServer site;

    @After
    public void stop() {
        if (world != null) world.stop();
        // Only the link-preview test starts a local web server; stop(0) shuts it without waiting
        // for open exchanges.
        if (site != null) site.stop(0);
    }

    private static String shown(Activity sheet) {
        // All texts of the sheet's window in one string, used both as the content to search and as
        // the assertion message.
        return Session.texts(sheet.getWindow().getDecorView());
    }

    /**
     * Opens the in-app contact picker from the recipient list; the picker answers with the chosen
     * contact as ContactListActivity.finishWithResult puts it. (The picker's own list, in
     * ContactsFragment, is the contacts screens' part.)
     */
    private static void pickContact(Activity sheet, String name, String number) throws Exception {
        // The permission is granted up front, and the test expects the button's click to start
        // ContactListActivity at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        sheet.findViewById(R.id.contactButton).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so a later check for a
        // started activity only sees starts made after this one.
        Intent pick = shadowOf(sheet).getNextStartedActivity();
        assertEquals(ContactListActivity.class.getName(), pick.getComponent().getClassName());
        // The result carries the keys the picker's answer uses, "phoneNumber" and "contactName".
        Intent picked = new Intent().putExtra("phoneNumber", number).putExtra("contactName", name);
        shadowOf(sheet).receiveResult(pick, Activity.RESULT_OK, picked);
        // The condition holds at once; the call gives the delivered result a turn to be handled
        // before the caller counts chips.
        Session.waitFor(() -> true);
    }

    private static void typeRecipient(Activity sheet, String number) throws InterruptedException {
        EditText field = sheet.findViewById(R.id.receiverNumber);
        field.setText(number);
        // The keyboard's Done action is what turns the typed text into a chip: in the
        // five-recipient test, three typed numbers take the count from 1 to 4.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Session.waitFor(() -> true);
    }

    private static int chips(Activity sheet) {
        RecyclerView chips = sheet.findViewById(R.id.receiver_recycler_view);
        // Before any recipient is added the list may have no adapter yet, which counts as zero
        // chips.
        return chips.getAdapter() == null ? 0 : chips.getAdapter().getItemCount();
    }

    @Test
    public void aSharedLinkShowsItsPagesPreviewAndAPictureItself() throws Exception {
        world = Sharing.start(false);
        // The linked page, served on loopback
        site = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        site.createContext("/walk", ex -> {
            byte[] page = "<html><head><title>Harbour walk at dawn</title></head><body>Join us</body></html>".getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            // The length sent is the byte count of the UTF-8 page, not its character count.
            ex.sendResponseHeaders(200, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        site.start();
        String link = "http://127.0.0.1:" + site.getAddress().getPort() + "/walk";

        Activity sheet = Sharing.share(Sharing.sendText(link));
        assertEquals(link, ((TextView) sheet.findViewById(R.id.shareMessage)).getText().toString());
        TextView preview = sheet.findViewById(R.id.urlDescription);
        // The preview is filled in later from the page's title element, so the test waits for that
        // text.
        assertTrue(Session.waitFor(() -> "Harbour walk at dawn".contentEquals(preview.getText())));
        assertEquals(View.VISIBLE, preview.getVisibility());
        // From: her current number
        assertTrue(shown(sheet), shown(sheet).contains(PhoneUtils.formatInternational(world.saraFirst)));

        // A picture from another app's files
        Application app = RuntimeEnvironment.getApplication();
        // The picture is written to the app's cache directory and shared as a content URI through
        // the FileProvider authority, as another app's share would arrive.
        File photo = new File(app.getCacheDir(), "harbour.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = FileProvider.getUriForFile(app, "com.renrino.textvault.fileprovider", photo);
        // The stream the resolver hands out for it (Robolectric on Java 17 can't close the
        // platform's file-descriptor stream).
        shadowOf(app.getContentResolver()).registerInputStream(uri, new java.io.FileInputStream(photo));
        // For a picture the text message view is hidden, the image message view is shown, and the
        // thumbnail is awaited because it loads after the sheet opens.
        Activity pictureSheet = Sharing.share(new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uri));
        assertEquals(View.GONE, pictureSheet.findViewById(R.id.shareMessage).getVisibility());
        assertEquals(View.VISIBLE, pictureSheet.findViewById(R.id.shareImageMessage).getVisibility());
        ImageView image = pictureSheet.findViewById(R.id.imageIcon);
        assertTrue(Session.waitFor(() -> image.getDrawable() != null));
    }

    @Test
    public void choosesWhichOfTheUsersNumbersSends() throws Exception {
        // true gives Sara a second, bought number, so the sender list has two rows to choose from.
        world = Sharing.start(true);
        Activity sheet = Sharing.share(Sharing.sendText("Lunch at noon?"));
        assertTrue(shown(sheet).contains(PhoneUtils.formatInternational(world.saraFirst)));

        // The close button opens the list of Sara's numbers, as the wait for
        // senderNumbersRecyclerView shows.
        sheet.findViewById(R.id.closeButton).performClick();
        assertTrue(Session.waitFor(() -> sheet.findViewById(R.id.senderNumbersRecyclerView) != null));
        RecyclerView senders = sheet.findViewById(R.id.senderNumbersRecyclerView);
        String list = Sharing.rows(senders);
        assertTrue(list, list.contains(PhoneUtils.formatInternational(world.saraFirst)) && list.contains(PhoneUtils.formatInternational(world.saraSecond)));
        Session.clickText(senders, PhoneUtils.formatInternational(world.saraSecond));
        // Going back returns to the sheet, which must now show only the second number and keep the
        // shared text unchanged.
        sheet.onBackPressed();
        Session.waitFor(() -> true);

        String from = shown(sheet);
        assertTrue(from, from.contains(PhoneUtils.formatInternational(world.saraSecond)));
        assertFalse(from, from.contains(PhoneUtils.formatInternational(world.saraFirst)));
        assertEquals("Lunch at noon?", ((TextView) sheet.findViewById(R.id.shareMessage)).getText().toString());
    }

    @Test
    public void takesUpToFiveRecipientsFromChatsTypedNumbersAndContacts() throws Exception {
        world = Sharing.start(false);
        Activity sheet = Sharing.share(Sharing.sendText("Lunch at noon?"));
        sheet.findViewById(R.id.selectSenderButton).performClick();
        assertTrue(Session.waitFor(() -> sheet.findViewById(R.id.recentChatRecyclerView) != null));

        // Recent conversations: Bob
        RecyclerView recent = sheet.findViewById(R.id.recentChatRecyclerView);
        // Only Bob has texted Sara, so the recent list has exactly one row, rendered by rows as
        // one bracketed entry.
        assertEquals("[" + PhoneUtils.formatInternational(world.bobsNumber) + "]", Sharing.rows(recent));
        recent.getChildAt(0).performClick();
        assertEquals(1, chips(sheet));
        // Typed numbers
        typeRecipient(sheet, "2125550101");
        typeRecipient(sheet, "2125550102");
        typeRecipient(sheet, "2125550103");
        // 1 chat recipient plus 3 typed numbers gives 4 chips.
        assertEquals(4, chips(sheet));
        // The contact picker
        pickContact(sheet, "Carol", "+16465550199");
        assertEquals(5, chips(sheet));

        // A sixth is refused, whichever way it comes.
        typeRecipient(sheet, "2125550104");
        // A sixth recipient leaves the count at 5 and shows the limit error card.
        assertEquals(5, chips(sheet));
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.shareLimitErrorCardView).getVisibility());
        sheet.findViewById(R.id.contactButton).performClick();
        // At the limit the contact button starts no picker, so nothing is queued.
        assertEquals(null, shadowOf(sheet).getNextStartedActivity());

        sheet.onBackPressed();
        Session.waitFor(() -> true);
        String to = shown(sheet);
        // With five recipients the sheet names the first one, Bob, and counts the other 4.
        assertTrue(to, to.contains(PhoneUtils.formatInternational(world.bobsNumber) + " and 4 others"));
    }

    @Test
    public void sendsToEachRecipientAndShowsWhatWasSentAndWhatFailed() throws Exception {
        world = Sharing.start(false);
        Activity sheet = Sharing.share(Sharing.sendText("Lunch at noon?"));
        sheet.findViewById(R.id.selectSenderButton).performClick();
        assertTrue(Session.waitFor(() -> sheet.findViewById(R.id.recentChatRecyclerView) != null));
        RecyclerView recent = sheet.findViewById(R.id.recentChatRecyclerView);
        // rows is called for its measure and layout pass, which creates the row views that
        // getChildAt(0) then clicks.
        Sharing.rows(recent);
        recent.getChildAt(0).performClick();
        // "12345" is a recipient the send is expected to fail for, so one send succeeds and one
        // fails.
        pickContact(sheet, "Parking", "12345");
        assertEquals(2, chips(sheet));
        sheet.onBackPressed();
        Session.waitFor(() -> true);

        sheet.findViewById(R.id.sendButton).performClick();
        assertTrue(Session.waitFor(() -> sheet.findViewById(R.id.successfulContact) != null
                && ((TextView) sheet.findViewById(R.id.successfulContact)).getText().toString().contains(PhoneUtils.formatInternational(world.bobsNumber))));
        assertTrue(Session.waitFor(() -> Sharing.rows(sheet.findViewById(R.id.fail_contact_recycler_view)).length() > 0));
        String failed = Sharing.rows(sheet.findViewById(R.id.fail_contact_recycler_view));
        // The failed row shows the contact's name and the error text together.
        assertTrue(failed, failed.contains("Parking") && failed.contains("Invalid recipient."));

        // Bob got it on the server, and Sara's conversation with Bob holds it.
        String bobGot = String.join("\n", world.backend.activities(world.bob.userId));
        assertTrue(bobGot, bobGot.contains("message=\"Lunch at noon?\""));
        // Sara's number is her first one, and her only thread is the one with Bob, so entry 0 is
        // that conversation.
        ActivityFactory.ActivityRow thread = ActivityProcessor.getSummaryDataSet(PhoneUtils.getUserNumber()).getSummary(0);
        assertEquals("Lunch at noon?", ((ActivityFactory.ChatMessageActivity) thread.activity).getMessage());
    }
}
