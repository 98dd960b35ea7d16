/*
 * Tests the app's main screen against a running backend. Before each test the process state is
 * reset, and each test then creates users through the Users helper, either signs one in and
 * launches MainActivity or walks a new user to the main screen. The tests drive the number
 * switcher, the home tab's buttons and share card, the balance across tabs and the coach marks.
 * They check the texts shown, the visibility of views and the intents of the activities the screen
 * starts, which they read from Robolectric's activity shadow. Most waits poll with a timeout,
 * because the screen's data arrives from the backend asynchronously.
 */
package mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import api.core.ClientPreferences;
import app.numbers.model.NumberSwitcherItem;
import app.util.PhoneUtils;
import com.renrino.phoner.message.ui.CreateNewMessageActivity;
import com.renrino.phoner.numberPurchase.ui.CreateNumberPickCountry;
import com.renrino.phoner.onboarding.ui.OnboardingActivity;
import com.renrino.phoner.purchase.ui.BuyCreditsActivity;
import com.renrino.phoner.settings.ui.GeneralSettingsActivity;
import com.renrino.phoner.subscription.ui.RenlaNixActivity;
import com.renrino.phoner.ui.main.MainActivity;
import com.renrino.textvault.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import backend.Backend;
import signup.Screens;
import start.AppHost;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // the start command's screen
public class MainScreenTest {
    private Backend backend;

    @Before
    public void freshProcess() throws Exception {
        // Runs before any test starts its backend.
        Users.freshProcess();
    }

    @After
    public void stopBackend() {
        if (backend != null) backend.stop();
    }

    private static String text(View root, int id) {
        // Throws a ClassCastException if the view with this id is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private MainActivity launchSignedIn(Users.User user) throws Exception {
        // The user is signed in before launch, so the app starts already signed in; the wait below
        // polls for up to 10 seconds until the user's current number is set.
        Users.signIn(user);
        MainActivity main = (MainActivity) AppHost.launch();
        assertTrue(Users.waitFor(() -> PhoneUtils.getUserNumber() != null, 10_000));
        return main;
    }

    /** The toolbar shows the current number; the switcher makes another number current for every tab. */
    @Test
    public void numberSwitcherChangesTheCurrentNumberForEveryTab() throws Exception {
        backend = AppHost.startBackend();
        backend.setSignupPools(20, 10, 50);
        Users.User alice = Users.signUp(backend, "alice", "212");
        // After this purchase the user has two numbers, which the switcher must list.
        String second = Users.buyNumber(backend, alice, "415", "number30");
        MainActivity main = launchSignedIn(alice);
        String first = PhoneUtils.getUserNumber();
        assertEquals(PhoneUtils.formatInternational(first), text(main.getWindow().getDecorView(), R.id.numberText));

        main.findViewById(R.id.profile_spinner).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.spinnerOverlay).getVisibility());
        ListView list = main.findViewById(R.id.spinnerList);
        assertTrue(Users.waitFor(() -> list.getAdapter().getCount() == 2, 5_000));
        // The order of the switcher's items is not fixed. If item 0 is the current number, the
        // other number is at 1; otherwise it is at 0.
        int other = ((NumberSwitcherItem) list.getAdapter().getItem(0)).getTitle().equals(first) ? 1 : 0;
        String chosen = ((NumberSwitcherItem) list.getAdapter().getItem(other)).getTitle();
        // Clicks the item through the list, with a view from its adapter and the position passed
        // as the id.
        list.performItemClick(list.getAdapter().getView(other, null, list), other, other);
        // Lets the switch take effect before the new current number is read.
        Users.idle();

        String current = PhoneUtils.getUserNumber();
        assertEquals(chosen, current);
        assertNotEquals(first, current);
        // The chosen number must be one of the user's two numbers: the one bought above or the
        // number from sign-up.
        assertTrue(current, current.equals("n:" + second) || current.equals("n:" + alice.number));
        assertEquals(View.GONE, main.findViewById(R.id.spinnerOverlay).getVisibility());
        assertEquals(PhoneUtils.formatInternational(current), text(main.getWindow().getDecorView(), R.id.numberText));

        // The messages tab now writes from the chosen number.
        main.getBinding().navigationBar.findViewById(R.id.messageFragmentContainer).performClick();
        Users.idle();
        main.findViewById(R.id.newMessageFab).performClick();
        Intent compose = shadowOf(main).getNextStartedActivity();
        assertEquals(CreateNewMessageActivity.class.getName(), compose.getComponent().getClassName());
        assertEquals(current, compose.getStringExtra("myNumber"));
    }

    /**
     * Home tab: credits, texts and minutes from the user's data; its buttons open what the code
     * opens, settings and buying credits at a finger's tap (the registration banner:
     * settings.BusinessRegistrationTest).
     */
    @Test
    public void homeTabShowsTheBalanceAndOpensWhatItsButtonsOpen() throws Exception {
        backend = AppHost.startBackend();
        backend.setSignupPools(20, 10, 7);
        Users.User alice = Users.signUp(backend, "alice", "212");
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // With notifications turned off, the home tab shows its settings banner, which is checked
        // at the end of the test.
        shadowOf(nm).setNotificationsEnabled(false);
        MainActivity main = launchSignedIn(alice);
        View home = main.findViewById(R.id.homeFragmentContainer);

        // Set by setSignupPools(20, 10, 7): the tab must show 7 credits, 20 texts and 10 minutes
        // once the user's data has loaded.
        assertTrue(Users.waitFor(() -> text(home, R.id.creditsTextView).equals("7")
                && text(home, R.id.textsTextView).equals("20") && text(home, R.id.minutesTextView).equals("10"), 10_000));

        Users.scrollAndTouch(home.findViewById(R.id.buyCreditsButton));
        assertEquals(BuyCreditsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.getPremiumNumberButtonOne).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        // The premium-number button starts the purchase at choosing a country.
        assertEquals(CreateNumberPickCountry.class.getName(), pick.getComponent().getClassName());

        Users.scrollAndTouch(home.findViewById(R.id.settingsButton));
        assertEquals(GeneralSettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Get help opens the plans of the paywall, once the store has listed them.
        home.findViewById(R.id.getHelpButton).performClick();
        // The one-element array lets the polling lambda keep the intent: the assignment inside the
        // condition stores the started activity as soon as there is one.
        Intent[] paywall = {null};
        assertTrue(Users.waitFor(() -> (paywall[0] = shadowOf(main).getNextStartedActivity()) != null, 10_000));
        assertEquals(RenlaNixActivity.class.getName(), paywall[0].getComponent().getClassName());

        // Notifications are off: the banner offers the settings.
        View banner = home.findViewById(R.id.notifSettingsButton);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        // The banner opens the system's notification settings for the app.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    /** The share card under the home tab's content shares the user's number, at a finger's tap once scrolled to. */
    @Test
    public void shareCardSharesTheUsersNumber() throws Exception {
        backend = AppHost.startBackend();
        Users.User alice = Users.signUp(backend, "alice", "212");
        MainActivity main = launchSignedIn(alice);
        View share = main.findViewById(R.id.shareFragmentContainer);
        assertEquals(View.VISIBLE, share.getVisibility());

        View tellFriend = share.findViewById(R.id.tellFriendButton);
        Rect seen = new Rect();
        // Swipes up at most 5 times, until the button's visible rectangle on screen is as tall as
        // the button itself, meaning it is no longer partly hidden.
        for (int i = 0; i < 5 && !(tellFriend.getGlobalVisibleRect(seen) && seen.height() == tellFriend.getHeight()); i++) {
            Users.swipeUp(main.findViewById(R.id.main_activity_layout_1));
        }
        Users.touch(tellFriend);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual share intent in EXTRA_INTENT; that intent's text must
        // contain the user's number in international format.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT)
                .contains(PhoneUtils.formatInternational("n:" + alice.number)));
    }

    /** The balance shows credits on the home tab, texts once the messages tab sets texts as its currency, minutes on the dial pad, credits on home again. */
    @Test
    public void balanceShowsCreditsTextsAndMinutes() throws Exception {
        backend = AppHost.startBackend();
        backend.setSignupPools(20, 10, 7);
        Users.User alice = Users.signUp(backend, "alice", "212");
        MainActivity main = launchSignedIn(alice);
        View balance = main.findViewById(R.id.balanceFragmentContainer);
        // Opening on the home tab, the balance shows 7 credits from the sign-up pools.
        assertTrue(Users.waitFor(() -> text(balance, R.id.amount).equals("7"), 10_000));
        assertTrue(text(balance, R.id.currencyLeft), text(balance, R.id.currencyLeft).toLowerCase().contains("credit"));

        main.getBinding().navigationBar.findViewById(R.id.messageFragmentContainer).performClick();
        // The messages tab switches the balance to its 20 texts.
        assertTrue(Users.waitFor(() -> text(balance, R.id.amount).equals("20"), 5_000));
        assertTrue(text(balance, R.id.currencyLeft), text(balance, R.id.currencyLeft).toLowerCase().contains("text"));

        // The dial pad, with no number dialled yet, sets minutes.
        main.getBinding().navigationBar.findViewById(R.id.phoneFragmentContainer).performClick();
        assertTrue(Users.waitFor(() -> text(balance, R.id.amount).equals("10"), 5_000));
        assertTrue(text(balance, R.id.currencyLeft), text(balance, R.id.currencyLeft).toLowerCase().contains("min"));

        // Going back home is done with a touch rather than a click, and the balance returns to the
        // 7 credits.
        Users.touch(main.getBinding().navigationBar.findViewById(R.id.homeFragmentContainer));
        assertTrue(Users.waitFor(() -> text(balance, R.id.amount).equals("7"), 5_000));
        assertTrue(text(balance, R.id.currencyLeft), text(balance, R.id.currencyLeft).toLowerCase().contains("credit"));
    }

    /**
     * Coach marks show once, over the tab the user sees: a new user's welcome panel stands in for
     * the home tab with none over it, and its Continue takes a touch; the messages tab walks
     * through its own; the home tab's wait until the user has a number of their own.
     */
    @Test
    public void coachMarksWalkThroughOnceOverTheTabTheUserSees() throws Exception {
        backend = AppHost.startBackend();
        // A user who passes through the start screens arrives here without a number of their own.
        MainActivity main = Screens.startToMain();
        View overlay = main.findViewById(R.id.overlayInstructionsGroup);
        Users.idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.onboarding).getVisibility());
        // With the welcome panel showing, no coach mark is drawn over it.
        assertEquals(View.GONE, overlay.getVisibility());
        Users.touch(main.findViewById(R.id.onboardingButton));
        // The panel's Continue starts onboarding for a result.
        assertEquals(OnboardingActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        main.getBinding().navigationBar.findViewById(R.id.messageFragmentContainer).performClick();
        Users.walkThrough(overlay, main.getString(R.string.overlay_create_message_title), main.getString(R.string.overlay_phone_numbers_title));

        // Buys a free number for the signed-in user with the id and token the app stored, so that
        // the home tab's coach marks can appear.
        Users.buyNumber(backend, new Users.User(ClientPreferences.INSTANCE.getUserId(), ClientPreferences.INSTANCE.getToken(), ""), "212", "freeNumber");
        // A new launch shows the home tab's coach marks, now that the user has a number.
        MainActivity again = (MainActivity) AppHost.launch();
        Users.walkThrough(again.findViewById(R.id.overlayInstructionsGroup),
                main.getString(R.string.overlay_get_new_numbers_title), main.getString(R.string.overlay_get_credits_title));
        again.getBinding().navigationBar.findViewById(R.id.messageFragmentContainer).performClick();
        // The condition is never true, so this only waits 500 ms for coach marks that might
        // appear; the messages tab's marks must not show a second time.
        Users.waitFor(() -> false, 500);
        assertEquals(View.GONE, again.findViewById(R.id.overlayInstructionsGroup).getVisibility());
    }

}
