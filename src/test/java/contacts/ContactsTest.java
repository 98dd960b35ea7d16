/*
 * Tests the contacts list opened from the dial pad and the sheet of a single contact, against a
 * fake address book and a backend started for each test. Other test classes in the package reuse
 * its static helpers: deviceContacts fills the address book, laidOut forces a list to bind its
 * rows, and names and contactRow read rows by their contact name text. The sheet test also buys a
 * second number for the account and switches the sender to it. The call it then places must carry
 * both the contact's number and the new sender.
 */
package contacts;

import static calling.CallTestSupport.account;
import static calling.CallTestSupport.launchAs;
import static calling.CallTestSupport.openTab;
import static calling.CallTestSupport.tap;
import static calling.CallTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renrino.phoner.call.ui.VoipCallActivity;
import com.renrino.phoner.message.ui.CreateNewMessageActivity;
import com.renrino.phoner.ui.main.MainActivity;
import com.renrino.textvault.R;

import mainscreen.Users;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;

import app.util.PhoneUtils;
import backend.Backend;
import start.AppHost;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ContactsTest {
    private Backend backend;

    @After
    public void stopBackend() {
        if (backend != null) backend.stop();
    }

    /** The device's address book, the contacts permission allowed. */
    static void deviceContacts(String... nameNumberPairs) {
        Application app = RuntimeEnvironment.getApplication();
        // Registers the fake provider under the contacts authority, so the app's contact queries
        // reach the rows inserted below.
        Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
        // The read permission is granted so the app is allowed to query the address book.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Reads name and number pairs; an odd last argument has no number and is ignored.
        for (int i = 0; i + 1 < nameNumberPairs.length; i += 2) {
            ContentValues row = new ContentValues();
            // The id comes from the name, masked to the range 0 to 65535, so rows passed with the
            // same name share one contact id.
            row.put(Phone.CONTACT_ID, nameNumberPairs[i].hashCode() & 0xffff);
            row.put(Phone.DISPLAY_NAME, nameNumberPairs[i]);
            row.put(Phone.NUMBER, nameNumberPairs[i + 1]);
            row.put(Phone.TYPE, Phone.TYPE_MOBILE);
            app.getContentResolver().insert(Phone.CONTENT_URI, row);
        }
    }

    /**
     * Measures and lays out at exactly 720 by 3000 pixels, so a list binds its rows as children
     * without a real window.
     */
    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 3000);
        return list;
    }

    static List<String> names(RecyclerView list) {
        laidOut(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.contactName)).getText().toString());
        }
        return names;
    }

    static View contactRow(RecyclerView list, String name) {
        laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.contactName)).getText().toString().equals(name)) return row;
        }
        throw new AssertionError("No contact " + name + " in " + names(list));
    }

    /** The contacts list the dial pad's contact button opens. */
    static View openContacts(MainActivity main) throws InterruptedException {
        View dialPad = openTab(main, R.id.phoneFragmentContainer);
        tap(dialPad.findViewById(R.id.contactButton));
        // The contacts list is read from the fragment in the contacts container once the button
        // has been tapped.
        View contacts = main.getSupportFragmentManager().findFragmentById(R.id.contactsFragmentContainer).requireView();
        RecyclerView list = contacts.findViewById(R.id.contactList);
        waitFor("the device's contacts", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return contacts;
    }

    /** Contacts: the device's contacts in alphabetical order; a search narrows them, down to the empty state. */
    @Test
    public void contactsAreListedAlphabeticallyAndSearched() throws Exception {
        backend = AppHost.startBackend();
        String[] alice = account(backend, "alice", "+12125550181");
        deviceContacts("Zoe Adams", "+1 212-555-0199", "bob Brown", "+1 212-555-0102", "Ann Lee", "+1 212-555-0177");
        MainActivity main = launchAs(backend, alice);
        View contacts = openContacts(main);
        RecyclerView list = contacts.findViewById(R.id.contactList);
        // The order ignores case: plain code point order would put "bob Brown" after "Zoe Adams".
        assertEquals(List.of("Ann Lee", "bob Brown", "Zoe Adams"), names(list));

        EditText search = contacts.findViewById(R.id.searchEditText);
        search.setText("zo");
        // Lowercase "zo" still keeps "Zoe Adams", so the search ignores case as well.
        waitFor("the search", () -> names(list).equals(List.of("Zoe Adams")));
        assertEquals(View.GONE, contacts.findViewById(R.id.emptyListView).getVisibility());
        search.setText("xyz");
        // A search that matches nothing empties the list and shows the empty state view, which
        // stayed hidden before.
        waitFor("the empty search", () -> names(list).isEmpty());
        assertEquals(View.VISIBLE, contacts.findViewById(R.id.emptyListView).getVisibility());
    }

    /** Contact sheet: each number can be called or messaged, and the sender number switched. */
    @Test
    public void contactSheetCallsMessagesAndSwitchesTheSenderNumber() throws Exception {
        backend = AppHost.startBackend();
        backend.setSignupPools(20, 10, 100);
        String[] alice = account(backend, "alice", "+12125550191");
        calling.CallTestSupport.get(backend, "purchasePackage", "userId", alice[0], "token", alice[1],
                "packageId", "number30", "number", "+12125550198");
        deviceContacts("Ann Lee", "+1 212-555-0177", "Ann Lee", "+1 415-555-0178");
        MainActivity main = launchAs(backend, alice);
        // The purchased number reaches the app's stored objects after launch, so the test waits
        // for it under its "n:" key.
        waitFor("alice's second number", () -> PhoneUtils.findPhonerObject("n:+12125550198") != null);
        View contacts = openContacts(main);
        RecyclerView list = contacts.findViewById(R.id.contactList);

        View ann = contactRow(list, "Ann Lee");
        // contactRow laid the list out at the test's size; asking for a new layout hands it back
        // to the screen before the touch.
        list.requestLayout();
        Users.touch(ann);
        DialogFragment sheet = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("contactDetail");
        RecyclerView numbers = laidOut(sheet.requireView().findViewById(R.id.contactDetailRecyclerView));
        // The message carries the adapter's item count, so a failure shows whether items were
        // missing or only not laid out.
        assertEquals("numbers in the sheet: " + numbers.getAdapter().getItemCount(), 2, numbers.getChildCount());
        tap(numbers.getChildAt(1).findViewById(R.id.messageButton));
        Intent message = shadowOf(main).getNextStartedActivity();
        assertEquals(CreateNewMessageActivity.class.getName(), message.getComponent().getClassName());

        tap(sheet.requireView().findViewById(R.id.numberSwitcherCard));
        DialogFragment switcher = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("contactsDrawer");
        RecyclerView mine = laidOut(switcher.requireView().findViewById(R.id.numberSwitcherRecyclerView));
        assertEquals(2, mine.getChildCount());
        for (int i = 0; i < mine.getChildCount(); i++) {
            // Taps only the row that shows the purchased number, whatever its position.
            if (AppHost.visibleTexts(mine.getChildAt(i)).contains(PhoneUtils.formatInternational("+12125550198"))) tap(mine.getChildAt(i));
        }
        // After the tap, PhoneUtils reports the purchased number as the user's number, and the
        // sheet that is still open shows it too.
        assertEquals("n:+12125550198", PhoneUtils.getUserNumber());
        assertTrue(AppHost.visibleTexts(sheet.requireView()).toString(),
                AppHost.visibleTexts(sheet.requireView()).contains(PhoneUtils.formatInternational("+12125550198")));

        // The sheet's list is laid out again before the second row's call button is tapped. Its
        // number "+1 415-555-0178" becomes "e:+14155550178" in the intent.
        tap(laidOut(numbers).getChildAt(1).findViewById(R.id.phoneButton));
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(VoipCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("e:+14155550178", call.getStringExtra("to"));
        // The call goes out from the switched number, not the account's first one.
        assertEquals("n:+12125550198", call.getStringExtra("from"));
    }
}
