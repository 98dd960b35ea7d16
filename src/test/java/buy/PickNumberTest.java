package buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.renrino.phoner.numberPurchase.ui.CreateNumberPickArea;
import com.renrino.phoner.numberPurchase.ui.CreateNumberPickNumber;
import com.renrino.textvault.R;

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

    /** Country (the user's own first), number type, area; the area's one area code is taken without asking. */
    @Test
    public void countryTypeAndAreaLeadToTheAreasNumbers() throws Exception {
        backend = AppHost.startBackend();
        Shop.signUp(backend, "pat", "GB");
        Activity home = AppHost.launch();
        Shop.click(home, "Continue");
        Activity onboarding = Shop.next(home);
        Shop.click(onboarding, "Continue");
        Shop.click(onboarding, "Choose TextVault number");
        Activity countries = Shop.next(onboarding);
        Shop.firstText(countries, "Canada");
        List<String> texts = AppHost.visibleTexts(countries.getWindow().getDecorView());
        List<String> order = new ArrayList<>(texts);
        order.retainAll(List.of("United Kingdom", "United States", "Canada"));
        assertEquals(List.of("United Kingdom", "United States", "Canada"), order);

        Shop.click(countries, "United Kingdom");
        assertTrue(Shop.dialogTexts(), Shop.dialogTexts().contains("Local numbers | Supports calling & SMS | Mobile numbers"));
        Shop.clickInDialog("Local numbers");
        Activity areas = Shop.next(countries);
        assertEquals(CreateNumberPickArea.class, areas.getClass());
        Shop.clickInDialog("OK"); // what a UK number asks for, shown once
        Shop.firstText(areas, "London");
        texts = AppHost.visibleTexts(areas.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of(Shop.string(R.string.id_required_title), "Birmingham", "London", "Manchester")));

        Shop.click(areas, "London");
        Activity numbers = Shop.next(Shop.next(areas));
        assertEquals(CreateNumberPickNumber.class, numbers.getClass());
        Shop.firstText(numbers, "\\+44 .*");
        List<String> listed = new ArrayList<>(AppHost.visibleTexts(numbers.getWindow().getDecorView()));
        listed.removeIf(t -> !t.startsWith("+"));
        assertFalse(listed.isEmpty());
        for (String n : listed) assertTrue(n, n.startsWith("+44 20 "));
        assertTrue(AppHost.visibleTexts(numbers.getWindow().getDecorView()).contains(Shop.string(R.string.id_required_title)));
    }
}
