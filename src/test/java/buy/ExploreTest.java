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
public class ExploreTest {
    private Backend backend;

    @After
    public void stopBackend() {
        if (backend != null) backend.stop();
    }

    static void show(String tag, Activity a) throws Exception {
        Thread.sleep(300);
        Shop.waitFor("x", () -> true);
        System.out.println(tag + ": " + a.getClass().getSimpleName() + " :: " + Shop.texts(a));
        System.out.println("   DIALOG: " + Shop.dialogTexts());
    }

    @Test
    public void explore() throws Exception {
        backend = AppHost.startBackend();
        Shop.signUp(backend, "pat");
        Activity home = AppHost.launch();
        Shop.click(home, "Continue");
        Activity onb = Shop.next(home);
        show("ONB", onb);
        Shop.click(onb, "Continue");
        show("ONB", onb);
        Shop.click(onb, "See other countries");
        Activity country = Shop.next(onb);
        show("COUNTRY", country);
        Shop.click(country, "United Kingdom");
        show("COUNTRY", country);
        Shop.clickInDialog("Local numbers");
        Activity area = Shop.next(country);
        show("AREA", area);
        Shop.click(area, "London");
        Activity code = Shop.next(area);
        show("CODE", code);
        Activity pick = Shop.next(code);
        show("PICK", pick);
        Shop.clickInDialog("OK");
        show("PICK", pick);
        Shop.click(pick, "+44 20 7059 9968");
        Activity ov1 = Shop.next(pick);
        show("OV1", ov1);
        Shop.click(ov1, "Continue");
        Activity ov2 = Shop.next(ov1);
        show("OV2", ov2);
        Shop.click(ov2, "Continue");
        Activity opt = Shop.next(ov2);
        show("OPT", opt);
        Shop.click(opt, "Register option description: an individual");
        Activity fields = Shop.next(opt);
        show("FIELDS", fields);
        Shop.fill(fields, "First name", "Ann");
        Shop.fill(fields, "Last name", "Lee");
        Shop.fill(fields, "Email", "ann@");
        Shop.click(fields, "Continue");
        show("FIELDS", fields);
        Shop.clickInDialog("OK");
        Shop.fill(fields, "Email", "ann@example.com");
        Shop.click(fields, "Address ");
        Activity sel = Shop.next(fields);
        show("SEL", sel);
        Activity add = Shop.next(sel);
        show("ADD", add);
        Shop.fill(add, "Full name", "Ann Lee");
        Shop.fill(add, "Address line 1", "1 High Street");
        Shop.fill(add, "City", "London");
        Shop.fill(add, "Postal code", "N1 1AA");
        Shop.click(add, "Add address");
        show("ADD", add);
        Shop.clickInDialog("OK");
        Shop.fill(add, "Region", "Greater London");
        Shop.click(add, "Not selected");
        Activity cs = Shop.next(add);
        show("CS", cs);
        Shop.click(cs, "United Kingdom");
        Shop.returnTo(add, cs);
        show("ADD", add);
        Shop.click(add, "Add address");
        Shop.returnTo(sel, add);
        Shop.returnTo(fields, sel);
        show("FIELDS", fields);
        Shop.fill(fields, "Date of birth", null);
        Shop.click(fields, "Done");
        show("FIELDS", fields);
        Shop.click(fields, "Continue");
        Activity sum = Shop.next(fields);
        show("SUM", sum);
    }
}
