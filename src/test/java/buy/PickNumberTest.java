/*
 * Robolectric UI test that walks the number picker from onboarding through country, number type,
 * state and area code, against a Backend whose user signs up with country GB. Each check reads the
 * texts visible on a screen, so the tall-screen qualifier keeps the needed rows in view. The test
 * asserts that the user's country heads the country list, then checks the US number-type dialog
 * and the state and area-code lists. Finally it checks that every number listed carries the chosen
 * area code.
 */
package buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import api.core.ClientPreferences;

import com.renrino.phoner.numberPurchase.ui.CreateNumberPickArea;
import com.renrino.phoner.numberPurchase.ui.CreateNumberPickAreaCode;
import com.renrino.phoner.numberPurchase.ui.CreateNumberPickNumber;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import start.AppHost;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "h1600dp") // a tall screen shows the whole country list
public class PickNumberTest {
    private Backend backend;

    @After
    public void stopBackend() {
        if (backend != null) backend.stop();
    }

    /** Country (the user's own first), number type, state, then one of the state's area codes: the numbers are of that code. */
    @Test
    public void countryTypeAreaAndAreaCodeLeadToTheCodesNumbers() throws Exception {
        backend = AppHost.startBackend();
        // GB is what places United Kingdom first in the country list.
        Shop.signUp(backend, "pat", "GB");
        Activity home = AppHost.launch();
        // The user's country comes with the user's info, which the app fetches at its start.
        Shop.waitFor("the user's info", () -> ClientPreferences.INSTANCE.getUserInfo() != null);
        Shop.click(home, "Continue");
        Activity onboarding = Shop.next(home);
        Shop.click(onboarding, "Continue");
        Shop.click(onboarding, "Choose TextVault number");
        Activity countries = Shop.next(onboarding);
        // Waiting for a known row makes sure the list is drawn before its texts are read.
        Shop.firstText(countries, "Canada");
        List<String> texts = AppHost.visibleTexts(countries.getWindow().getDecorView());
        List<String> order = new ArrayList<>(texts);
        // retainAll keeps just the three names, in their on-screen order. If any of them is
        // missing, the list is shorter and the equality fails.
        order.retainAll(List.of("United Kingdom", "United States", "Canada"));
        assertEquals(List.of("United Kingdom", "United States", "Canada"), order);

        Shop.click(countries, "United States");
        assertTrue(Shop.dialogTexts(), Shop.dialogTexts().contains("Local numbers | Supports calling, SMS & MMS | Mobile numbers"));
        Shop.clickInDialog("Local numbers");
        Activity areas = Shop.next(countries);
        assertEquals(CreateNumberPickArea.class, areas.getClass());
        Shop.firstText(areas, "NY");
        texts = AppHost.visibleTexts(areas.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("CA", "NY", "TX")));

        Shop.click(areas, "NY");
        Activity codes = Shop.next(areas);
        assertEquals(CreateNumberPickAreaCode.class, codes.getClass());
        // Waiting for a row that is present before reading the texts makes the containsAll check
        // meaningful.
        Shop.firstText(codes, "646");
        texts = AppHost.visibleTexts(codes.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("212", "646")));

        Shop.click(codes, "646");
        Activity numbers = Shop.next(codes);
        assertEquals(CreateNumberPickNumber.class, numbers.getClass());
        Shop.firstText(numbers, "\\+1 .*");
        List<String> listed = new ArrayList<>(AppHost.visibleTexts(numbers.getWindow().getDecorView()));
        // Only the number rows, which start with "+", are kept. The non-empty check stops the loop
        // from passing with nothing listed.
        listed.removeIf(t -> !t.startsWith("+"));
        assertFalse(listed.isEmpty());
        for (String n : listed) assertTrue(n, Shop.e164(n).startsWith("+1646"));
    }
}
