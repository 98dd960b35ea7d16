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
        String userId = Shop.signUp(backend, "pat").id;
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
        org.robolectric.Robolectric.setupContentProvider(Gallery.class, Gallery.AUTHORITY);
        Shop.click(sum, "Step: 2: Upload proof");
        Activity sel2 = Shop.next(sum);
        show("DOCSEL", sel2);
        Shop.click(sel2, "Continue");
        show("DOCSEL", sel2);
        Shop.clickInDialog("Choose gallery");
        android.content.Intent gal = Shop.lastStartedForResult(sel2);
        System.out.println("PICKINTENT " + gal);
        org.robolectric.Shadows.shadowOf(sel2).receiveResult(gal, Activity.RESULT_OK, new android.content.Intent().setData(Gallery.photo(1200, 800)));
        Activity att = Shop.next(sel2);
        show("ATT", att);
        Shop.click(att, "Name");
        Shop.click(att, "Continue");
        Activity sum2 = Shop.next(att);
        show("SUM2", sum2);
        Shop.click(sum2, "Upload another");
        Activity sel3 = Shop.next(sum2);
        show("DOCSEL2", sel3);
        Shop.click(sel3, "Continue");
        Shop.clickInDialog("Choose gallery");
        org.robolectric.Shadows.shadowOf(sel3).receiveResult(Shop.lastStartedForResult(sel3), Activity.RESULT_OK, new android.content.Intent().setData(Gallery.photo(1200, 800)));
        Activity att2 = Shop.next(sel3);
        show("ATT2", att2);
        Shop.click(att2, "Address ");
        Shop.click(att2, "Continue");
        Activity sum3 = Shop.next(att2);
        show("SUM3", sum3);
        java.lang.reflect.Field ff = com.renrino.phoner.numberPurchase.ui.NumberPurchaseFlowActivity.class.getDeclaredField("form");
        ff.setAccessible(true);
        com.renrino.phoner.numberPurchase.model.RcFormData fd = (com.renrino.phoner.numberPurchase.model.RcFormData) ff.get(sum3);
        for (com.renrino.phoner.numberPurchase.model.Document d : fd.documents) {
            System.out.println("DOC " + d.getType());
            for (com.renrino.phoner.numberPurchase.model.Attribute at : d.getAttributes()) System.out.println("   " + at.getKey() + " proven=" + at.isProven() + " v=" + at.getValue() + " d=" + at.getDescription() + " type=" + at.getType());
        }
        for (com.renrino.phoner.numberPurchase.model.Attribute at : fd.attributes) System.out.println("  FORM " + at.getKey() + " v=" + at.getValue() + " d=" + at.getDescription() + " label=" + at.getLabel());
        Shop.click(sum3, "Confirm submit");
        show("SUM3", sum3);
        Shop.clickInDialog("OK");
        Activity done = Shop.next(sum3);
        show("DONE", done);
        System.out.println("BACKEND " + backend.bundles(userId));
    }
}
