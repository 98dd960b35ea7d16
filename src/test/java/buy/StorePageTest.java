package buy;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import backend.Backend;
import start.AppHost;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StorePageTest {
    private Backend backend;

    @After
    public void stopBackend() {
        if (backend != null) backend.stop();
        BillingClient.clearTestPurchases();
    }

    @Test
    public void buyingANumberMakesItTheUsers() throws Exception {
        backend = AppHost.startBackend();
        String userId = Shop.signUp(backend, "pat").id;
        Activity home = AppHost.launch();
        home.findViewById(com.renrino.textvault.R.id.getPremiumNumberButtonOne).performClick();
        Activity country = Shop.next(home);
        Activity pick = Shop.next(country);
        Shop.click(pick, "+1 212-658-0208");
        Activity store = Shop.next(pick);
        Thread.sleep(1000);
        Shop.waitFor("x", () -> true);
        System.out.println("STORE: " + store.getClass() + " " + Shop.texts(store));
        Shop.click(store, "$4.99");
        System.out.println("STORE: " + store.getClass() + " " + Shop.texts(store));
        BillingClient.recordTestPurchase("inapp", "numbers.number_30", "tok-1");
        Shop.click(store, "$4.99");
        Thread.sleep(1000);
        Shop.waitFor("x", () -> true);
        System.out.println("STORE: " + store.getClass() + " " + Shop.texts(store) + " " + store.isFinishing());
        System.out.println("OWNER " + backend.ownerOf("+12126580208") + " " + userId);
    }
}
