/*
 * Robolectric UI test of the proof-of-identity step in a UK registration: a backend user with a
 * saved GB address goes through the UK profile form to the document screens. Photos reach the app
 * in the two ways a device provides them. A gallery pick is answered with a Gallery content Uri,
 * and a camera capture is answered by writing a JPEG to the file that the app's EXTRA_OUTPUT Uri
 * names. The test checks the document-type change, the page limit, rotating and deleting pages,
 * and the RcFormData handed to the progress screen.
 */
package buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.renrino.phoner.numberPurchase.model.Document;
import com.renrino.phoner.numberPurchase.model.RcFormData;
import com.renrino.phoner.numberPurchase.ui.ChangeDocumentTypeActivity;
import com.renrino.textvault.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowPackageManager;

import java.awt.image.BufferedImage;
import java.io.File;

import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import backend.Backend;
import start.AppHost;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ProofDocumentsTest {
    private Backend backend;

    @After
    public void stop() {
        if (backend != null) backend.stop();
    }

    /** Answers the screen's gallery pick with a photo. */
    private static void pickPhoto(Activity screen) throws Exception {
        Shop.clickInDialog(Shop.string(R.string.choose_gallery));
        // The result is delivered for the intent the screen last started for a result, so it
        // reaches the request the screen is waiting on.
        shadowOf(screen).receiveResult(Shop.lastStartedForResult(screen), Activity.RESULT_OK,
                new Intent().setData(Gallery.photo(1200, 800)));
    }

    /** Answers the screen's "Take photo" with a photo the device's camera app writes where the app asks. */
    private static void takePhoto(Activity screen) throws Exception {
        // A fake camera activity is registered for ACTION_IMAGE_CAPTURE, so the app's capture
        // intent has an activity to resolve to.
        ComponentName camera = new ComponentName("device.camera", "device.camera.Capture");
        ShadowPackageManager apps = shadowOf(screen.getPackageManager());
        apps.addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        // Implicit activity intents only match filters that include CATEGORY_DEFAULT.
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        apps.addIntentFilterForActivity(camera, capture);
        Shop.clickInDialog(Shop.string(R.string.take_photo));
        Intent asked = Shop.lastStartedForResult(screen);
        Uri output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is written to the app's external Pictures directory under the output Uri's
        // last path segment, which assumes the app's Uri names a file there.
        File file = new File(screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        ImageIO.write(new BufferedImage(1200, 800, BufferedImage.TYPE_INT_RGB), "jpg", file);
        // A capture result carries no data; the photo reaches the app only through the written
        // file.
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, null);
    }

    /** The page buttons (by their description, "Rotate" or "Delete") of the pages shown. */
    private static List<View> pageButtons(Activity a, String description) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // Buttons whose parent row is not shown are dropped, so the count is the number of pages
        // on screen.
        found.removeIf(v -> !((View) v.getParent()).isShown());
        return found;
    }

    /**
     * Another document type is chosen, five pages are taken (by the camera, then from the gallery;
     * no sixth can be added), one page is rotated and one deleted, and the document is said to
     * prove the name: the summary counts it.
     */
    @Test
    public void documentPagesAndWhatTheyProve() throws Exception {
        backend = AppHost.startBackend();
        // Registering the provider lets the app resolve the type of a Gallery Uri; the photo's
        // bytes come from the stream Gallery.photo registers.
        Robolectric.setupContentProvider(Gallery.class, Gallery.AUTHORITY);
        Shop.User user = Shop.signUp(backend, "ann");
        Shop.savedAddress(backend, user, "1 High St", "London", "Greater London", "N1 1AA", "GB");
        Activity home = AppHost.launch();
        Activity options = Shop.ukProfileOptions(home);
        Shop.click(options, Shop.string(R.string.rc_register_option_descr, "an individual"));
        Activity form = Shop.next(options);
        Shop.fillUkDetails(form, "1 High St");
        Shop.click(form, "Continue");
        Activity summary = Shop.next(form);
        // Opens the summary row whose text ends with ": Upload proof".
        Shop.click(summary, Shop.firstText(summary, ".*: Upload proof"));

        Activity select = Shop.next(summary);
        Shop.firstText(select, "Passport");
        Shop.click(select, "Change document type");
        Activity types = Shop.next(select);
        assertEquals(ChangeDocumentTypeActivity.class, types.getClass());
        Shop.firstText(types, "National ID card");
        assertTrue(Shop.texts(types), Shop.texts(types).contains("Passport"));
        Shop.click(types, "National ID card");
        Shop.returnTo(select, types);
        Shop.firstText(select, "National ID card");
        // The chosen type replaces Passport; it is not added next to it.
        assertFalse(Shop.texts(select), Shop.texts(select).contains("Passport"));

        Shop.click(select, "Continue");
        // The camera supplies the first page, and the attachment screen opens after it; each
        // gallery page added in the loop raises the Rotate count to the page number, 2 to 5.
        takePhoto(select);
        Activity attachment = Shop.next(select);
        for (int page = 2; page <= 5; page++) {
            Shop.click(attachment, "Add another page");
            pickPhoto(attachment);
            assertEquals(page, pageButtons(attachment, "Rotate").size());
        }
        // The add button is hidden at five pages. After one page is deleted, four remain and the
        // button shows again.
        assertFalse(attachment.findViewById(R.id.addAnotherButton).isShown());
        // Rotates the first page and deletes the second, so the first page is still at index 0 for
        // the flag checked below.
        pageButtons(attachment, "Rotate").get(0).performClick();
        pageButtons(attachment, "Delete").get(1).performClick();
        assertEquals(4, pageButtons(attachment, "Rotate").size());
        assertTrue(attachment.findViewById(R.id.addAnotherButton).isShown());

        // Continue stays disabled until the user chooses what the document proves.
        assertFalse(attachment.findViewById(R.id.mainButton).isEnabled());
        Shop.click(attachment, "Name");
        Shop.click(attachment, "Continue");
        Activity progress = Shop.next(attachment);
        List<String> texts = AppHost.visibleTexts(progress.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("National ID card"));
        // Exactly one document is shown as uploaded.
        assertEquals(1, texts.stream().filter(t -> t.equals(Shop.string(R.string.uploaded))).count());

        RcFormData sent = progress.getIntent().getParcelableExtra("form");
        Document card = sent.documents.get(0);
        assertEquals("id_card", card.getType());
        assertEquals(4, card.getPages().size());
        // One rotation of the first page gives a flag of 90.
        assertEquals(90, card.getPageFlag(0));
        // Choosing "Name" marks first_name as proven by this document.
        assertTrue(card.findAttribute("first_name", null).isProven());
    }
}
