/*
 * Robolectric tests for the onboarding that opens from the main screen's welcome panel, run
 * against a backend that each test starts. Each test begins with onboarding(), which starts the
 * backend, reaches the main screen, waits for the user's country and starts the onboarding
 * activity from the intent the main screen recorded. The backend is kept in a field so that
 * stopBackend can stop it after the test; stopBackend also restores the default locale and clears
 * the freeNumberFlow remote-config value. Activities the screens start are only recorded by their
 * shadows, so the tests check those intents' classes and extras, or start them by hand with
 * Screens.start.
 */
package onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.renrino.phoner.numberPurchase.ui.CreateNumberPickCountry;
import com.renrino.phoner.numberPurchase.ui.CreateNumberPickNumber;
import com.renrino.phoner.numberPurchase.ui.CreateNumberStorePage;
import com.renrino.phoner.onboarding.ui.OnboardingActivity;
import com.renrino.phoner.ui.main.MainActivity;
import com.renrino.textvault.R;

import mainscreen.Users;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import app.util.PhoneUtils;
import backend.Backend;
import signup.Screens;
import start.AppHost;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class OnboardingTest {
    /**
     * Set only inside onboarding(). It stays null when a test fails before that call, which is why
     * stopBackend checks it.
     */
    private Backend backend;
    /**
     * Read when the test instance is built, before any test calls Locale.setDefault. JUnit 4
     * builds a new instance for each test method, so each test restores the locale it started
     * with.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void stopBackend() {
        Locale.setDefault(locale);
        // Passes null for the flag that seeAllClaimsAFreeNumberAndEndsOnboarding sets to "true",
        // so that value is not left behind for later tests.
        FirebaseRemoteConfig.setTestValue("freeNumberFlow", null);
        if (backend != null) backend.stop();
    }

    /** From the app's start: a new user without a number taps the main screen's welcome panel. */
    private OnboardingActivity onboarding() {
        // The backend must be up first, because the main screen and the user's country both come
        // from it.
        backend = AppHost.startBackend();
        MainActivity main = Screens.startToMain();
        // the onboarding picks its screens by the user's country, which comes with the user's info
        Screens.waitUntil("the user's country", () -> PhoneUtils.getUserCountry() != null);
        // The tap only records the onboarding intent on the main screen's shadow. The next line
        // turns that intent into a running activity; the cast assumes onboarding is the next
        // activity started.
        Screens.click(main, R.id.onboardingButton);
        return (OnboardingActivity) Screens.start(shadowOf(main).getNextStartedActivity());
    }

    /** The carousel's Continue; for a US user the area-code entry, with the server's nearby codes. */
    private RecyclerView continueToAreaCodes(OnboardingActivity screen) {
        Screens.click(screen, R.id.continueButton);
        // The adapter stays null until the server's nearby codes arrive, so waiting for it to be
        // non-null is the sign that loading has finished.
        RecyclerView suggestions = screen.findViewById(R.id.areaCodeSuggestionRecyclerView);
        Screens.waitUntil("nearby area codes", () -> suggestions.getAdapter() != null);
        return suggestions;
    }

    /**
     * Puts one character of the code into each digit field, in order. For example, "909" fills the
     * fields with "9", "0" and "9". The code needs at least three characters, or substring throws
     * StringIndexOutOfBoundsException.
     */
    private static void typeAreaCode(Activity screen, String code) {
        ((EditText) screen.findViewById(R.id.firstAreaCodeDigitText)).setText(code.substring(0, 1));
        ((EditText) screen.findViewById(R.id.secondAreaCodeDigitText)).setText(code.substring(1, 2));
        ((EditText) screen.findViewById(R.id.thirdAreaCodeDigitText)).setText(code.substring(2, 3));
    }

    @Test
    public void carouselContinuesToTheChoiceAndNotNowSkips() {
        // The UK locale makes the user's country GB, which keeps this test off the US area-code
        // path that the other tests take.
        Locale.setDefault(Locale.UK); // registered in the UK: no US area codes
        OnboardingActivity screen = onboarding();
        assertTrue(Screens.texts(screen).contains(screen.getString(R.string.get_a_second_phone_number)));

        Screens.click(screen, R.id.continueButton);
        assertEquals("GB", PhoneUtils.getUserCountry());
        // choose a number now: the number purchase flow's country pick
        Screens.click(screen, R.id.choosePhonerNumberButton);
        assertEquals(CreateNumberPickCountry.class.getName(),
                shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());

        Screens.click(screen, R.id.notNowButton);
        // Not now does not end onboarding by itself; it opens a confirmation dialog. The skip
        // button is tapped through that dialog's view.
        View skip = ShadowDialog.getLatestDialog().findViewById(R.id.confirmSkipButton);
        skip.performClick();
        // Finishing happens after the click, not during it, so the test polls isFinishing before
        // it reads the result code.
        Screens.waitUntil("the end of onboarding", screen::isFinishing);
        assertEquals(21015, shadowOf(screen).getResultCode());
    }

    @Test
    public void areaCodeEntrySuggestsNearbyCodesRefusesAnInvalidOneAndFindsNoneInAnEmptyOne() {
        OnboardingActivity screen = onboarding();
        RecyclerView suggestions = continueToAreaCodes(screen);
        // The test backend's nearby codes for this user come back as three suggestions, and 212 is
        // one of them.
        assertEquals(3, suggestions.getAdapter().getItemCount());
        assertTrue(Screens.texts(screen).contains("212"));

        // the user leaves the app and comes back: a code is still searched once
        android.app.Instrumentation host = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        // Runs a full leave-and-return cycle in the order the framework uses: pause, stop,
        // restart, start, resume.
        host.callActivityOnPause(screen);
        host.callActivityOnStop(screen);
        host.callActivityOnRestart(screen);
        host.callActivityOnStart(screen);
        host.callActivityOnResume(screen);
        // A one-element array, because the observer lambda can only capture effectively final
        // locals and still needs to count.
        int[] searches = {0};
        // The provider keyed on the activity returns the activity's own view model. The observer
        // is added only after the return, so it counts only searches started by the typing below.
        new androidx.lifecycle.ViewModelProvider(screen).get(app.numbersearch.NumberSearchViewModel.class).getLoading()
                .observeForever(loading -> { if (loading) searches[0]++; });

        typeAreaCode(screen, "999");
        Screens.waitUntil("the refusal", () -> screen.findViewById(R.id.errorText).isShown());
        // The count is read after the refusal is shown, so it covers the whole entry of "999"
        // across three separate digit edits.
        assertEquals(1, searches[0]);

        assertTrue(Screens.texts(screen).contains(screen.getString(R.string.invalid_us_area_code)));
        // While the refusal is shown, the suggestion list is hidden.
        assertFalse(suggestions.isShown());

        // a code of the number plan with no numbers in stock
        typeAreaCode(screen, "909");
        Screens.waitUntil("no numbers", () -> Screens.texts(screen).contains(screen.getString(R.string.no_number_found)));
    }

    @Test
    public void suggestedNumbersLeadToTheStorePageAndBack() {
        OnboardingActivity screen = onboarding();
        continueToAreaCodes(screen);
        Screens.viewWithText(screen, "212").performClick();
        // The view is looked up again on each poll because it does not exist until the numbers
        // arrive.
        Screens.waitUntil("suggested numbers", () -> screen.findViewById(R.id.phoneNumberList) != null);
        // five of the numbers on sale in 212, as the server lists them
        RecyclerView numbers = screen.findViewById(R.id.phoneNumberList);
        assertEquals(5, numbers.getAdapter().getItemCount());
        assertTrue(Screens.texts(screen).contains(screen.getString(R.string.show_number_for_area_code, "212")));

        // a number goes on to the store page for that number
        View firstRow = numbers.getLayoutManager().findViewByPosition(0);
        String number = ((android.widget.TextView) firstRow.findViewById(R.id.numberText)).getText().toString();
        Users.touch(firstRow.findViewById(R.id.wholeRow));
        Intent store = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(CreateNumberStorePage.class.getName(), store.getComponent().getClassName());
        // The extra holds the raw number. Formatted in national style, it must equal the text the
        // tapped row showed.
        assertEquals(number, PhoneUtils.formatNumber(store.getStringExtra("numberToPurchase"),
                com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat.NATIONAL));

        Activity storePage = Screens.start(store);
        // The store page shows the same number in international format.
        String international = PhoneUtils.formatInternational(store.getStringExtra("numberToPurchase"));
        Screens.waitUntil("the store page", () -> Screens.texts(storePage).contains(international));

        // back: the area-code entry again
        Screens.click(screen, R.id.backButton);
        assertTrue(screen.findViewById(R.id.firstAreaCodeDigitText).isShown());
    }

    @Test
    public void otherCountriesOpenTheNumberPurchaseCountryPick() {
        OnboardingActivity screen = onboarding();
        continueToAreaCodes(screen);

        Screens.click(screen, R.id.seeOtherCountriesButton);
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CreateNumberPickCountry.class.getName(), pick.intent.getComponent().getClassName());
        Activity countries = Screens.start(pick.intent);
        // Canada appearing in the list shows that the country pick has loaded.
        Screens.waitUntil("the countries", () -> Screens.texts(countries).contains("Canada"));
    }

    /** See all: the area code's numbers; a new user's pick of a free-eligible one is claimed free and ends onboarding. */
    @Test
    public void seeAllClaimsAFreeNumberAndEndsOnboarding() {
        OnboardingActivity screen = onboarding();
        // The flag is set after onboarding() has started but before the area-code step, and the
        // free-number offer depends on it.
        FirebaseRemoteConfig.setTestValue("freeNumberFlow", "true");
        shadowOf(screen.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS,
                android.Manifest.permission.RECORD_AUDIO);
        continueToAreaCodes(screen);
        Screens.viewWithText(screen, "212").performClick();
        Screens.waitUntil("suggested numbers", () -> screen.findViewById(R.id.seeMoreNumbersButton) != null);

        Screens.click(screen, R.id.seeMoreNumbersButton);
        Intent all = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(CreateNumberPickNumber.class.getName(), all.getComponent().getClassName());
        // The number list opens already scoped to the area code that was tapped.
        assertEquals("212", all.getStringExtra("areaCode"));
        Activity numbers = Screens.start(all);
        String[] shown = new String[1];
        Screens.waitUntil("the area code's numbers", () -> {
            // Keeps the first text that starts with "+1 212" and ignores later matches, so every
            // poll settles on the same number.
            for (String t : Screens.texts(numbers)) if (shown[0] == null && t.startsWith("+1 212")) shown[0] = t;
            return shown[0] != null;
        });
        View row = Screens.viewWithText(numbers, shown[0]);
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
        // The wait passes only when the latest dialog is showing and its visible texts include the
        // claim offer.
        Screens.waitUntil("the free-number offer", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && AppHost.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                        .contains(screen.getString(R.string.claim_this_free_number)));
        Screens.clickDialogButton(android.content.DialogInterface.BUTTON_POSITIVE);
        Screens.waitUntil("the claim", numbers::isFinishing);

        // The claimed number comes back in the result intent, and the backend must record the
        // current user as its owner.
        String number = shadowOf(numbers).getResultIntent().getStringExtra("numberPurchasedSuccess");
        assertEquals(api.core.ClientPreferences.getUserId(), backend.ownerOf(number));
        // Delivers the number screen's result to onboarding with the same intent that started it,
        // as the system would when that screen closes.
        shadowOf(screen).receiveResult(all, shadowOf(numbers).getResultCode(), shadowOf(numbers).getResultIntent());
        Screens.waitUntil("the end of onboarding", screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
