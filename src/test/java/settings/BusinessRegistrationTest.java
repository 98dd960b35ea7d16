package settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import api.core.ClientPreferences;
import com.renrino.textvault.R;
import com.renrino.phoner.ui.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import backend.Backend;
import start.AppHost;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w400dp-h2400dp")
public class BusinessRegistrationTest {
    private Backend backend;

    @After
    public void stopBackend() {
        if (backend != null) backend.stop();
    }

    @Test
    public void registerTheBusinessAndVerifyTheCampaign() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        backend = AppHost.startBackend();
        backend.setA2pRequired(true);
        String[] number = new String[1];
        MainActivity main = SettingsHost.userWithNumber(backend, "ann@example.com", number);
        SettingsHost.waitFor("registration required", () -> app.prefs.PrefsRegistry.INSTANCE.getUserStorage().needsRegistrationAction());
        SettingsHost.get(backend, "userAddAddress", "token", ClientPreferences.INSTANCE.getToken(), "name", "Ann's Shop",
                "street", "1 Main St", "city", "Springfield", "region", "IL", "postalCode", "62701", "country", "US");
        main = (MainActivity) AppHost.launch();
        System.out.println(AppHost.visibleTexts(main.getWindow().getDecorView()));
        SettingsHost.clickText(main, "Resume registration");
        Activity intro = AppHost.start(shadowOf(main).getNextStartedActivity());
        System.out.println(intro + " " + AppHost.visibleTexts(intro.getWindow().getDecorView()));
        intro.findViewById(R.id.registerButton).performClick();
        Intent formIntent = shadowOf(intro).getNextStartedActivityForResult().intent;
        Activity form = AppHost.start(formIntent);
        System.out.println(form + " " + AppHost.visibleTexts(form.getWindow().getDecorView()));
        android.view.ViewGroup fields = form.findViewById(R.id.fieldsLayout);
        ((EditText) fields.getChildAt(0).findViewById(R.id.value)).setText("Ann");
        ((EditText) fields.getChildAt(1).findViewById(R.id.value)).setText("Lee");
        // e-mail
        SettingsHost.clickText(form, "Email label");
        Intent[] i = new Intent[1];
        Activity email = SettingsHost.openedForResult(form, i);
        System.out.println(email + " " + AppHost.visibleTexts(email.getWindow().getDecorView()));
        ((EditText) email.findViewById(R.id.emailAddressEditText)).setText("ann@shop.example");
        email.findViewById(R.id.submitButton).performClick();
        SettingsHost.waitFor("check e-mail", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        SettingsHost.clickDialogButton("OK");
        SettingsHost.returnResult(form, i[0], email);
        SettingsHost.clickText(form, "Email not verified tap refresh");
        SettingsHost.waitFor("e-mail verified", () -> fields.getChildAt(2).findViewById(R.id.verifiedText).isShown());
        // phone
        SettingsHost.clickText(form, "Phone number");
        Activity phone = SettingsHost.openedForResult(form, i);
        ((EditText) phone.findViewById(R.id.phoneNumberText)).setText("4158234567");
        phone.findViewById(R.id.sendOtpButton).performClick();
        String userId = ClientPreferences.INSTANCE.getUserId();
        String[] code = new String[1];
        SettingsHost.waitFor("the code", () -> (code[0] = backend.pendingAuthCode(userId, "+14158234567")) != null);
        ((EditText) phone.findViewById(R.id.otpText)).setText(code[0]);
        SettingsHost.waitFor("phone verified", phone::isFinishing);
        SettingsHost.returnResult(form, i[0], phone);
        // address
        SettingsHost.tap(fields.getChildAt(4).findViewById(R.id.value));
        Activity address = SettingsHost.openedForResult(form, i);
        SettingsHost.waitFor("addresses", () -> AppHost.visibleTexts(address.getWindow().getDecorView()).toString().contains("Main St"));
        SettingsHost.tap(SettingsHost.byText(address.getWindow().getDecorView(), "Ann's Shop\n1 Main St\nSpringfield, IL\n62701 US"));
        SettingsHost.returnResult(form, i[0], address);
        // use case
        SettingsHost.clickText(form, "Use case");
        Activity useCase = SettingsHost.openedForResult(form, i);
        System.out.println(AppHost.visibleTexts(useCase.getWindow().getDecorView()));
        SettingsHost.tap(useCase.findViewById(R.id.business));
        SettingsHost.returnResult(form, i[0], useCase);
        ((EditText) fields.getChildAt(6).findViewById(R.id.value)).setText("Customers opt in on our website checkout page to get order texts.");
        ((EditText) fields.getChildAt(7).findViewById(R.id.value)).setText("Reply STOP to stop getting texts.");
        ((EditText) fields.getChildAt(8).findViewById(R.id.value)).setText("Reply HELP or write to ann@shop.example.");
        ((EditText) fields.getChildAt(9).findViewById(R.id.value)).setText("Ann's Shop");
        System.out.println(AppHost.visibleTexts(form.getWindow().getDecorView()));
        form.findViewById(R.id.submitButton).performClick();
        SettingsHost.waitFor("brand submitted", () -> backend.profile(userId) != null);
        System.out.println(backend.profile(userId));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        SettingsHost.clickDialogButton("Done");
        SettingsHost.returnResult(intro, formIntent, form);
        System.out.println("intro closed " + intro.isFinishing());
        SettingsHost.waitFor("brand created", () -> "0".equals(app.prefs.PrefsRegistry.INSTANCE.getUserNumbersPrefs().getNumberSetting(number[0], api.core.SettingKey.REGISTRATION_STATE)));
        SettingsHost.resume(main);
        System.out.println(AppHost.visibleTexts(main.getWindow().getDecorView()));

        // the campaign code step
        SettingsHost.clickText(main, "Resume registration");
        Activity intro2 = AppHost.start(shadowOf(main).getNextStartedActivity());
        Activity form2 = SettingsHost.openedForResult(intro2, i);
        Intent form2Intent = i[0];
        System.out.println("intro2 closed " + intro2.isFinishing());
        SettingsHost.waitFor("the code screen", () -> shadowOf(form2).peekNextStartedActivityForResult() != null);
        Activity code2 = SettingsHost.openedForResult(form2, i);
        System.out.println(AppHost.visibleTexts(code2.getWindow().getDecorView()));
        String otp = backend.campaignOtp(userId, number[0]);
        ((EditText) code2.findViewById(R.id.otpText)).setText(otp);
        SettingsHost.waitFor("campaign verified", code2::isFinishing);
        SettingsHost.returnResult(form2, i[0], code2);
        SettingsHost.waitFor("campaign submitted", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
                && AppHost.visibleTexts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Done"));
        System.out.println(AppHost.visibleTexts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        SettingsHost.clickDialogButton("Done");
        System.out.println("form2 closed " + form2.isFinishing() + " " + shadowOf(form2).getResultCode());
        SettingsHost.waitFor("waiting for approval", () -> "1".equals(app.prefs.PrefsRegistry.INSTANCE.getUserNumbersPrefs().getNumberSetting(number[0], api.core.SettingKey.REGISTRATION_STATE)));
        SettingsHost.resume(main);
        System.out.println(AppHost.visibleTexts(main.getWindow().getDecorView()));
    }
}
