package buy;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import backend.Backend;
import start.AppHost;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RenewTest {
    private Backend backend;

    @After
    public void stop() {
        if (backend != null) backend.stop();
    }

    @Test
    public void renewingFromNumberSettings() throws Exception {
        backend = AppHost.startBackend();
        Shop.User user = Shop.signUp(backend, "pat");
        String xml = Shop.post(backend, "availablePhoneNumbers", "token", user.token, "country", "US", "areaCode", "212");
        String number = xml.replaceAll("(?s).*?>(\\+1\\d{10})<.*", "$1");
        System.out.println(Shop.post(backend, "purchasePackage", "userId", user.id, "token", user.token, "packageId", "freeNumber", "number", number));
        Activity home = AppHost.launch();
        ExploreTest.show("HOME", home);
        Shop.waitFor("number", () -> app.util.PhoneUtils.findPhonerObject("n:" + number) != null);
        home.findViewById(com.renrino.textvault.R.id.profile_spinner).performClick();
        ExploreTest.show("HOME", home);
        Thread.sleep(500);
        ExploreTest.show("HOME", home);
        android.widget.ListView list = home.findViewById(com.renrino.textvault.R.id.spinnerList);
        System.out.println("LIST " + list.getChildCount() + " " + list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).findViewById(com.renrino.textvault.R.id.settingsIcon).performClick();
        Activity settings = Shop.next(home);
        ExploreTest.show("SET", settings);
    }
}
