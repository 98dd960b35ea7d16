/*
 * Walks from a new message into the contact picker, backed by a fake address book, and back again.
 * The picker's add button must hand out a platform insert intent, and picking a contact with two
 * numbers must open a chooser. The chosen number returns as the picker's result and shows as a
 * recipient chip. Results are passed back to the message screen by hand, because Robolectric does
 * not deliver them.
 */
package contacts;

import static calling.CallTestSupport.account;
import static calling.CallTestSupport.launchAs;
import static calling.CallTestSupport.tap;
import static calling.CallTestSupport.waitFor;
import static contacts.ContactsTest.contactRow;
import static contacts.ContactsTest.deviceContacts;
import static contacts.ContactsTest.laidOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renrino.phoner.contacts.ui.ContactListActivity;
import com.renrino.phoner.message.ui.CreateNewMessageActivity;
import com.renrino.phoner.ui.main.MainActivity;
import com.renrino.textvault.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import start.AppHost;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ContactPickerTest {
    private Backend backend;

    @After
    public void stopBackend() {
        if (backend != null) backend.stop();
    }

    /**
     * Contact picker from a new message: "add contact" hands over to the platform; a contact with
     * several numbers asks which one, and the picked number becomes the recipient.
     */
    @Test
    public void pickedNumberBecomesTheRecipient() throws Exception {
        backend = AppHost.startBackend();
        String[] alice = account(backend, "alice", "+12125550201");
        // Three phone rows, two of them under one name, which deviceContacts gives the same
        // contact id.
        deviceContacts("Ann Lee", "+1 212-555-0177", "Ann Lee", "+1 415-555-0178", "bob Brown", "+1 212-555-0102");
        MainActivity main = launchAs(backend, alice);
        tap(main.findViewById(R.id.newMessageOptionsButton));
        Activity newMessage = AppHost.start(shadowOf(main).getNextStartedActivity());
        assertEquals(CreateNewMessageActivity.class, newMessage.getClass());

        tap(newMessage.findViewById(R.id.contactButton));
        ShadowActivity.IntentForResult pick = shadowOf(newMessage).getNextStartedActivityForResult();
        assertEquals(ContactListActivity.class.getName(), pick.intent.getComponent().getClassName());
        Activity picker = AppHost.start(pick.intent);
        RecyclerView list = picker.findViewById(R.id.contactList);
        // Two entries are expected from the three rows, one per contact.
        waitFor("the device's contacts", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        tap(picker.findViewById(R.id.addNewContactButton));
        Intent add = shadowOf(picker).getNextStartedActivity();
        // Adding a contact is handed to the platform through a standard insert intent on the
        // contacts URI.
        assertEquals(Intent.ACTION_INSERT, add.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, add.getData());

        tap(contactRow(list, "Ann Lee"));
        Dialog chooser = ShadowDialog.getLatestDialog();
        // The chooser's list is laid out by hand so that its number rows exist as children.
        RecyclerView numbers = laidOut(chooser.findViewById(R.id.recyclerView));
        assertEquals(2, numbers.getChildCount());
        // The second row is expected to hold the number inserted second for that name.
        assertTrue(AppHost.visibleTexts(numbers.getChildAt(1)).contains("+1 415-555-0178"));
        tap(numbers.getChildAt(1).findViewById(R.id.wholeRow));
        assertTrue(picker.isFinishing());
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result carries the number as it was stored in the address book, formatting included.
        assertEquals("+1 415-555-0178", picked.getStringExtra("phoneNumber"));

        shadowOf(newMessage).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        // Idling the main looper runs the work the result handler queued before the chip is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View chip = newMessage.findViewById(R.id.recipientChip);
        assertEquals(View.VISIBLE, chip.getVisibility());
        // The chip shows the contact's name, not the picked number.
        assertTrue(AppHost.visibleTexts(chip).contains("Ann Lee"));
    }
}
