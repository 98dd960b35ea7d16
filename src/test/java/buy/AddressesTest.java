/*
 * Robolectric UI test that runs the app against a Backend started inside the test. Addresses are
 * seeded through the backend's API with Shop helpers, each screen is driven by clicking its
 * visible texts, and Shop.next follows every activity the screen starts. The test checks that
 * picking a Canadian local number leads to an address list showing only Canada, that a swipe
 * deletes an address on the backend, and that the add form refuses a missing field. It also checks
 * that the new address's id reaches the store page along with the number.
 */
package buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.renrino.phoner.identity.ui.AddAddressActivity;
import com.renrino.phoner.identity.ui.SelectAddressActivity;
import com.renrino.phoner.numberPurchase.ui.CreateNumberStorePage;
import com.renrino.textvault.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import backend.Backend;
import start.AppHost;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AddressesTest {
    /**
     * Null until the test starts it, so the teardown checks for null.
     */
    private Backend backend;

    @After
    public void stop() {
        if (backend != null) backend.stop();
    }

    /**
     * Returns the backend's raw answer, which the checks search as plain text.
     */
    private String addresses(Shop.User user) throws Exception {
        return Shop.post(backend, "userGetAddresses", "userId", user.id, "token", user.token);
    }

    /**
     * A Canadian local number asks for an address in Canada: the saved addresses of other countries
     * are left out, a swipe deletes one, and a new one is added (a missing field is refused).
     */
    @Test
    public void canadianNumberTakesACanadianAddress() throws Exception {
        backend = AppHost.startBackend();
        Shop.User user = Shop.signUp(backend, "pat");
        // One US and one Canadian address are saved before the app launches, so the selection
        // screen has both to choose from.
        Shop.post(backend, "userAddAddress", "userId", user.id, "token", user.token, "name", "Pat Doe",
                "street", "5 Main St", "city", "Boston", "region", "MA", "postalCode", "02108", "country", "US");
        Shop.post(backend, "userAddAddress", "userId", user.id, "token", user.token, "name", "Pat Doe",
                "street", "9 King St", "city", "Toronto", "region", "ON", "postalCode", "M5H 1A1", "country", "CA");
        Activity home = AppHost.launch();
        Activity numbers = Shop.numbersOf(home, "Canada", "Local numbers", "ON");
        String number = Shop.firstText(numbers, "\\+1 .*");
        // The number list shows that an address is required before any number is picked.
        assertTrue(AppHost.visibleTexts(numbers.getWindow().getDecorView()).contains(Shop.string(R.string.addr_info_required_title)));

        Shop.click(numbers, number);
        Activity select = Shop.next(numbers);
        assertEquals(SelectAddressActivity.class, select.getClass());
        // Waiting for the Canadian address first makes sure the missing US address is filtered out
        // and not simply still loading.
        Shop.firstText(select, "(?s).*Toronto.*");
        String shown = Shop.texts(select);
        assertFalse(shown, shown.contains("Boston"));

        // Swipes the first row, which is the only one shown, and confirms the deletion; the check
        // polls the backend because the delete completes later.
        Shop.swipe(select, 0);
        Shop.clickInDialog("OK");
        Shop.waitFor("the address deleted on the backend", () -> {
            try {
                return !addresses(user).contains("Toronto");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // Deleting the Canadian address leaves the US one on the backend.
        assertTrue(addresses(user).contains("Boston"));

        Shop.click(select, Shop.string(R.string.add_address));
        Activity add = Shop.next(select);
        assertEquals(AddAddressActivity.class, add.getClass());
        Shop.fill(add, Shop.string(R.string.full_name), "Pat Doe");
        Shop.fill(add, Shop.string(R.string.address_line_1), "1 Bay St");
        Shop.fill(add, Shop.string(R.string.city), "Toronto");
        Shop.fill(add, Shop.string(R.string.postal_code), "M5J 2R8");
        // Region is still empty, so the form shows the fill-all-fields dialog and sends nothing.
        Shop.click(add, Shop.string(R.string.add_address));
        assertTrue(Shop.dialogTexts(), Shop.dialogTexts().contains(Shop.string(R.string.fill_up_all_field)));
        Shop.clickInDialog("OK");
        assertFalse(addresses(user).contains("Bay St"));

        Shop.fill(add, Shop.string(R.string.region), "ON");
        Shop.click(add, Shop.string(R.string.not_selected));
        Activity countries = Shop.next(add);
        Shop.firstText(countries, "Canada");
        // The country list offers Canada but not United States, so the choice is limited to the
        // number's country.
        assertFalse(Shop.texts(countries).contains("United States"));
        Shop.click(countries, "Canada");
        // Each returnTo finishes a screen back to the one before it: countries, then the add form,
        // then the selection screen.
        Shop.returnTo(add, countries);
        Shop.click(add, Shop.string(R.string.add_address));
        Shop.returnTo(select, add);
        Shop.returnTo(numbers, select);

        // With an address chosen, the number list goes on to the store page.
        Activity store = Shop.next(numbers);
        assertEquals(CreateNumberStorePage.class, store.getClass());
        String added = addresses(user);
        // The id of the backend address with the new street must be the addressId extra that the
        // store page was given.
        String addressId = Shop.match(added, "addressId=\"([^\"]+)\"[^>]*street=\"1 Bay St");
        assertEquals(addressId, store.getIntent().getStringExtra("addressId"));
        Shop.firstText(store, "\\$4\\.99");
        assertTrue(Shop.texts(store), Shop.shows(store, number));
    }
}
