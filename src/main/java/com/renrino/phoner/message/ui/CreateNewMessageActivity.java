/*
 * Lets the user compose a first message to a new recipient, either text or an image. When the
 * fragment reports a send, onSendMessage validates the recipient with libphonenumber, turns it
 * into an external-prefixed E.164 id and sends a text or an MMS. With an image, typed text is held
 * in textAfterMms and sent as a separate text after the MMS succeeds. Success callbacks log
 * analytics and hand the conversation back through setResult, or start it directly when no result
 * was requested. Failure callbacks re-enable the controls and pass the error to ErrorHandler.
 * Contact picking, dial-code changes from a chip long-press, resend broadcasts while resumed and a
 * verification-then-top-up chain run through the same fragment.
 */
package com.renrino.phoner.message.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.analytics.Analytics;
import app.analytics.AnalyticsEvent;
import app.analytics.TopupEligibility;
import app.contacts.detail.ContactNumberAdapter;
import app.errors.ErrorHandler;
import app.extensions.TextExtensionsKt;
import app.prefs.PrefsRegistry;
import rating.RatingManager;
import app.ui.FilterableArrayAdapter;
import app.ui.binding.ActivityCreateNewMessageBinding;
import app.util.CountryUtils;
import app.util.PhoneUtils;
import util.DialogUtilsKt;
import app.util.StringUtils;

import api.core.ApiException;
import api.core.ErrorCode;
import api.core.IdPrefix;
import api.sim.ApiClients;

import com.renrino.phoner.contacts.ui.ContactListActivity;
import com.renrino.phoner.contacts.ui.ContactsFragment;
import com.renrino.phoner.model.AVContact;
import com.renrino.phoner.model.ContactDetail;
import com.renrino.phoner.numberVerification.ui.NumberVerificationActivity;
import com.renrino.phonerengine.PhonerObject;
import com.renrino.textvault.R;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Unit;

public class CreateNewMessageActivity extends ImageMessageActivity
        implements ContactsFragment.ContactsInteractionListener,
        com.renrino.phoner.message.ui.CreateNewMessageFragment.NewMessageFragmentInteractionListener {

    private CreateNewMessageFragment messageFragment;
    /**
     * Set only after validation in onSendMessage; resend broadcasts reuse it, so before any send
     * it is still empty.
     */
    private String recipientNumber = "";
    // Text typed along with a picture; the picture's send carries no text, so it follows as a text.
    private String textAfterMms = "";
    private ActivityCreateNewMessageBinding binding;

    /**
     * List dialog shown when a contact has several numbers; selectContact dismisses it after a
     * pick.
     */
    private Dialog contactDialog = null;
    /**
     * Cache of "Country (dial code)" labels, filled on the first chip long-press.
     */
    private ArrayList<String> countryNames;

    /**
     * The "myNumber" extra carries the sender number for this screen.
     */
    public static Intent createIntent(Context context, String myNumber) {
        Intent intent = new Intent(context, CreateNewMessageActivity.class);
        intent.putExtra("myNumber", myNumber);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCreateNewMessageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.appbar);

        if(getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The fragment is declared in the layout, so it is looked up by id rather than added here.
        messageFragment = (CreateNewMessageFragment)getSupportFragmentManager().findFragmentById(R.id.createNewMessageFragment);

        // An optional contact passed by the caller pre-fills the recipient chip.
        AVContact otherContact = getIntent().getParcelableExtra("otherContact");
        if(otherContact != null) {
            messageFragment.showContact(otherContact);
        }
    }
    private void trackFirstText(String otherNumber) {
        // Only the first message to a number that is not the assistant logs these events;
        // setFirstMessage then flips the preference so later sends skip this.
        if (!PrefsRegistry.getAppPreferences().isFirstMessage() &&
                !otherNumber.contains("+p:Assistant")) {
            PrefsRegistry.getAppPreferences().setFirstMessage();
            analytics.logEvent("FirstText", null);
            analytics.logEvent("SKEngageFirstText", null);
        }
    }

    private void trackSendResult(boolean success, String otherNumber, ApiException error) {
        // Nothing is logged when no recipient number is known.
        if (otherNumber != null) {
            boolean isInternal = TextExtensionsKt.containsPrefix(otherNumber, IdPrefix.INTERNAL);
            Map<String, String> properties = Analytics.buildResultProperties(success,
                    error != null ? error.getErrorName() : null, getMyNumber());
            properties.put("source", "messages");
            properties.put("isInternalNumber", String.valueOf(isInternal));
            Analytics.logEvent(AnalyticsEvent.TEXT_SEND_APP, properties);
        }
    }

    private ArrayList<String> buildCountryList() {
        // Later calls return a new list, so changes by the adapter do not touch the cache.
        if (countryNames != null && !countryNames.isEmpty()) {
            return new ArrayList<>(countryNames);
        }

        // Many locales share one country, so the contains check keeps one label per country, and
        // the cache and the returned list grow together.
        countryNames = new ArrayList<>();
        var list = new ArrayList<String>();
        Locale[] locs = Locale.getAvailableLocales();

        for (Locale loc : locs) {
            // The "Name (code)" label format is what normalizeDialCode later unpacks.
            String disp = loc.getDisplayCountry()+" ("+ CountryUtils.getDialCode(loc.getCountry())+")";
            if (!countryNames.contains(disp)) {
                countryNames.add(disp);
                list.add(disp);
            }
        }
        return list;
    }

    /**
     * Takes the text inside the last pair of parentheses: "France (+33)" gives "+33", a plain "
     * +44 " gives "+44", and null or empty input gives "+1".
     */
    private String normalizeDialCode(String dialCode) {
        if (StringUtils.isNullOrEmpty(dialCode))
            return "+1";
        String normalized = dialCode.trim();
        int left = normalized.lastIndexOf("(");
        int right = normalized.lastIndexOf(")");
        if (left != -1 && right != -1 && right > left)
            return normalized.substring(left + 1, right);
        return normalized;
    }

    private void handleTopupError(ApiException e) {
        // The not-available-yet case is logged on its own before the generic error handling.
        if (e.getErrorType() == ErrorCode.TOPUP_NOT_AVAILABLE_YET)
            analytics.logEvent("FreeTextTopupNotAvailableYet", null);
        ErrorHandler.handleErrorSimple(this, e);
    }

    // Always returns null; the dialog callback only needs a Unit result.
    private Unit applyDialCodeChange(String number, String dialCode) {
        String normalized = normalizeDialCode(dialCode);
        // A code must start with "+"; typing "33" shows invalid_number and leaves the chip
        // unchanged.
        if (!normalized.isEmpty() && normalized.startsWith("+")) {
            // The chip's number is appended to the code, so "+33" and "612345678" are parsed as
            // "+33612345678".
            String fullNumber = normalized + number;
            PhoneNumberUtil util = PhoneNumberUtil.getInstance();
            try {
                // An exception from parse and a false result from isValidNumber show the same toast.
                // In both cases the fragment keeps its old dial code.
                Phonenumber.PhoneNumber pn = util.parse(fullNumber, normalized);
                if (!util.isValidNumber(pn)) {
                    Toast.makeText(this, R.string.invalid_number_check_country, Toast.LENGTH_SHORT).show();
                    return null;
                }
            } catch (Exception e) {
                Toast.makeText(this, R.string.invalid_number_check_country, Toast.LENGTH_SHORT).show();
                return null;
            }
            // Only a valid full number updates the chip, with the region derived from that full
            // number.
            messageFragment.setChipNumber(normalized, PhoneUtils.getRegionForNumber(fullNumber));
        } else {
            Toast.makeText(this, R.string.invalid_number, Toast.LENGTH_SHORT).show();
        }
        return null;
    }

    private void openContactPicker() {
        // Request code 42356 is matched again in onActivityResult to read the chosen contact.
        startActivityForResult(new Intent(this, ContactListActivity.class), 42356);
    }

    private void onMmsSent(String otherNumber, PhonerObject result) {
        PrefsRegistry.getAppPreferences().incrementMessagesSentCount();
        // The review check is read before leaving the screen and handed on in the result intent.
        boolean shouldCheckReview = RatingManager.getInstance(this).shouldCheckReview();
        analytics.logEvent("Sent_New_MMS_Success", null);
        trackFirstText(otherNumber);
        trackSendResult(true, otherNumber, null);
        isSending = false;
        messageFragment.removeImage();
        messageFragment.setAttachVisible(true);
        messageFragment.setSendEnabled(true);
        // When text was typed along with the image, it is sent now, and onTextSent opens the
        // thread instead, so returnToThread runs only once.
        if (!textAfterMms.trim().isEmpty()) {
            String text = textAfterMms;
            // Cleared before the text send, so it cannot be sent again after a later MMS success.
            textAfterMms = "";
            sendText(otherNumber, text);
            return;
        }
        returnToThread(otherNumber, shouldCheckReview);
    }

    private void onMmsFailed(String otherNumber, ApiException error) {
        analytics.logEvent("Sent_New_MMS_Failed", null);
        trackSendResult(false, otherNumber, error);
        isSending = false;
        messageFragment.setAttachVisible(true);
        messageFragment.setSendEnabled(true);
        Analytics.logEvent(AnalyticsEvent.TEXT_ERROR_SHOWN,
                Analytics.buildNumberProperties(PhoneUtils.getUserNumber()));
        // The image stays attached on failure, so the user can retry without picking it again.
        ErrorHandler.handleErrorForChannel(this, otherNumber, true, null, error);
    }

    private void onTextSent(String otherNumber, PhonerObject result) {
        PrefsRegistry.getAppPreferences().incrementMessagesSentCount();
        boolean shouldCheckReview = RatingManager.getInstance(this).shouldCheckReview();
        analytics.logEvent("Sent_New_Text_Success", null);
        trackFirstText(otherNumber);
        trackSendResult(true, otherNumber, null);
        isSending = false;
        messageFragment.updateCameraIcon(true, this);
        messageFragment.setSendEnabled(true);
        returnToThread(otherNumber, shouldCheckReview);
    }

    private void onTextFailed(String otherNumber, String body, ApiException error) {
        analytics.logEvent("Sent_New_Text_Failed", null);
        trackSendResult(false, otherNumber, error);
        messageFragment.updateCameraIcon(true, this);
        messageFragment.setSendEnabled(true);
        isSending = false;
        Analytics.logEvent(AnalyticsEvent.TEXT_ERROR_SHOWN,
                Analytics.buildNumberProperties(PhoneUtils.getUserNumber()));
        // The failed text body goes to the error handler together with the recipient.
        ErrorHandler.handleErrorForChannel(this, otherNumber, true, body, error);
    }

    /**
     * A caller waiting for a result receives the thread intent; otherwise the thread is started
     * here, and the screen closes in both cases.
     */
    private void returnToThread(String otherNumber, boolean checkReview) {
        Intent intent1 = new Intent(CreateNewMessageActivity.this, MessageThreadActivity.class);
        intent1.putExtra("myNumber", getMyNumber());
        intent1.putExtra("otherNumber", otherNumber);
        intent1.putExtra("checkReview", checkReview);
        intent1.putExtra("hasSentMessage", true);
        setResult(RESULT_OK, intent1);
        openThreadIfNoResultWanted(intent1);
        finish();
    }

    private void requestContactsPermission() {
        var shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                this, Manifest.permission.READ_CONTACTS);
        // The request is made only when no rationale is due; otherwise this method does nothing.
        if (!shouldShowRationale) {
            DialogUtilsKt.requestContactsPermission(this);
        }
    }

    private void sendMms(String recipientNumber, File imageFile, String body) {
        // isSending and the disabled controls block a second send until one of the callbacks runs.
        isSending = true;
        messageFragment.setSendEnabled(false);
        messageFragment.setAttachVisible(false);
        ErrorHandler.getActivityService().sendMediaMessage(this, getMyNumber(), recipientNumber,
                new File(imageFile.getPath()), body,
                result -> onMmsSent(recipientNumber, result),
                error -> onMmsFailed(recipientNumber, error));
    }

    private void sendText(String recipientNumber, String message) {
        isSending = true;
        messageFragment.updateCameraIcon(false, this);
        messageFragment.setSendEnabled(false);
        ErrorHandler.getActivityService().sendTextMessage(this, getMyNumber(), recipientNumber, message,
                result -> onTextSent(recipientNumber, result),
                error -> onTextFailed(recipientNumber, message, error));
    }

    private void selectContact(String number, String name) {
        AVContact contact = new AVContact(number, name);
        messageFragment.showContact(contact);
        if (contactDialog != null && contactDialog.isShowing()) {
            contactDialog.dismiss();
        }
    }

    @Override
    public void onSendMessage(String rawRecipientNumber, String message,
                              File imageFile, String body) {
        analytics.logEvent("SendMessageTap", null);
        boolean isInternal = TextExtensionsKt.containsPrefix(
                rawRecipientNumber, IdPrefix.INTERNAL);
        // The tap is logged before the isSending guard, so taps during a send are counted too.
        var props = Analytics.buildNumberProperties(getMyNumber());
        props.put("isInternalNumber",
                String.valueOf(isInternal));
        Analytics.logEvent(AnalyticsEvent.TEXT_MESSAGE_SEND_TAP, props);

        if (isSending) {
            return;
        }
        if (StringUtils.isNullOrEmpty(rawRecipientNumber)) {
            Toast.makeText(this, R.string.enter_recipient, Toast.LENGTH_SHORT).show();
            return;
        }
        // A message needs non-blank text or an image; an image with empty text is allowed.
        if (message.trim().length() == 0 && imageFile == null) {
            Toast.makeText(this, getString(R.string.empty_message),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        var phoneUtil = PhoneNumberUtil.getInstance();
        String e164;
        try {
            var number = phoneUtil.parse(
                    rawRecipientNumber, PhoneUtils.getUserCountry());
            // The E.164 form is computed before isValidNumber validates the number. It is used only
            // after that check passes.
            e164 = phoneUtil.format(number,
                    PhoneNumberUtil.PhoneNumberFormat.E164);
            if (!phoneUtil.isValidNumber(number)) {
                DialogUtilsKt.showAlertResMessage(this,
                        R.string.invalid_number_check_country, null);
                return;
            }
        } catch (Exception e) {
            DialogUtilsKt.showAlertResMessage(this,
                    R.string.invalid_number_check_country, null);
            return;
        }
        // The stored id is the external prefix followed by the E.164 form, for example the prefix
        // then "+15551234567".
        recipientNumber = IdPrefix.EXTERNAL.getPrefix().concat(e164);


        // With an image the MMS is sent first, and the typed text waits in textAfterMms.
        if (imageFile != null) {
            textAfterMms = message;
            sendMms(recipientNumber, imageFile, body);
        } else {
            sendText(recipientNumber, message);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The slide transition is applied after finishing, so every exit path animates the same
        // way.
        slideBackward();
    }

    @Override
    public void onRecipientSet(String otherNumber) {
        // Same hand-back as returnToThread, but without the checkReview and hasSentMessage extras,
        // because nothing was sent.
        Intent intent1 = new Intent();
        intent1.putExtra("myNumber", getMyNumber());
        intent1.putExtra("otherNumber", otherNumber);
        intent1.setClass(this, MessageThreadActivity.class);
        setResult(RESULT_OK, intent1);
        openThreadIfNoResultWanted(intent1);
        finish();
    }

    /**
     * A caller that started this screen without asking for a result gets the conversation opened
     * here instead.
     */
    private void openThreadIfNoResultWanted(Intent threadIntent) {
        if (getCallingActivity() == null) {
            startActivity(threadIntent);
        }
    }

    @Override
    public void onContactSelected(ContactDetail contact) {
        List<ContactDetail.ContactNumber> contactNumbers =
                contact.getNumberInfo();
        // A single number is used at once; otherwise a list dialog is shown and kept so
        // selectContact can dismiss it.
        if (contactNumbers.size() == 1) {
            selectContact(contactNumbers.get(0).getNumber(),
                    contact.getContactName());
            return;
        }
        var adapter = new ContactNumberAdapter(contactNumbers,
                number -> onContactNumberPicked(contact, number));
        contactDialog = DialogUtilsKt.showListDialogNoTitle(
                this, getLayoutInflater(), adapter);
    }

    private void onContactNumberPicked(ContactDetail contact,
            ContactDetail.ContactNumber contactNumber) {
        selectContact(contactNumber.getNumber(), contact.getContactName());
    }

    @Override
    public void onChipLongPressed(String contactnumber) {
        // Offers country labels for autocomplete; the chosen value and the chip's number go to
        // applyDialCodeChange.
        var list = buildCountryList();
        var autoCompleteAdapter = new FilterableArrayAdapter(
                this, R.layout.autocomplete_country_item,
                list, true);
        DialogUtilsKt.showTextInputDialog(
                this,
                getString(R.string.change_recipient_dial_code_title),
                getString(R.string.change_recipient_dial_code_message),
                selectedValue -> applyDialCodeChange(
                        contactnumber, selectedValue),
                (dialog, which) -> ignoreDialogClick(dialog, which),
                true, "", autoCompleteAdapter);
    }

    private static void ignoreDialogClick(DialogInterface dialog, int which) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 42356) {
            if (resultCode == Activity.RESULT_OK) {
                String number = data.getStringExtra("phoneNumber");
                String name = data.getStringExtra("contactName");
                // Both extras must be present, otherwise the recipient stays unchanged.
                if(number != null && name != null)
                    messageFragment.setRecipient(number, name);
            }
        }
        else if (requestCode == 3000) {
            // A result of 25000 for request 3000 chains into number verification under request 7.
            if (resultCode == 25000) {
                startActivityForResult(
                        NumberVerificationActivity.intentFor(this), 7);
            }
        } else if (requestCode == 7) {
            if (resultCode == RESULT_OK) {
                // A successful top-up needs no handling; only errors are acted on.
                if (TopupEligibility.isTopupEligible()) {
                    ApiClients.getTopupApi().topup(null,
                            result -> ignoreResult(result),
                            error -> handleTopupError(error));
                }
                else {
                    DialogUtilsKt.showAlertResMessage(this, R.string.error, null);
                }
            }
        }
        else {
            // Other request codes, such as image picks, go to the superclass.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    private static void ignoreResult(PhonerObject object) {
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Up is treated as back, and the superclass still sees the item.
        if(item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        slideBackward();
    }

    @Override
    public void onContactPickerClick() {
        checkPermissions(Manifest.permission.READ_CONTACTS,
                () -> retryContactsPermission(),
                () -> openContactPicker(),
                null);
    }

    @Override
    public void onFocusGained(Runnable r) {
        checkPermissions(Manifest.permission.READ_CONTACTS, null, r, null);
    }

    private void retryContactsPermission() {
        requestContactsPermission();     }

    @Override
    public void onPickImage() {
        showImageSourceDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The receiver is registered in onResume and removed here, so resend broadcasts that
        // arrive while paused are missed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(resendReceiver);
    }
    private final BroadcastReceiver resendReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && intent.getAction().equals("com.renrino.phoner.resendMessage")) {
                String textToSend = intent.getStringExtra("message");
                // A resend goes to the last validated recipient; a missing or empty text shows an
                // error instead.
                if (StringUtils.isNotNullOrEmpty(textToSend))
                    sendText(recipientNumber, textToSend);
                else
                    DialogUtilsKt.showAlertResMessage(CreateNewMessageActivity.this, R.string.error_sending_message, null);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter("com.renrino.phoner.resendMessage");
        LocalBroadcastManager.getInstance(this).registerReceiver(resendReceiver, filter);
    }

    @Override
    public void onContactsDrawerClosed() {

    }

    @Override
    public void onImagePicked(Intent data) {
        super.onImagePicked(data);
        // After the superclass stores the picked image, the fragment shows the temp file with its
        // content type.
        messageFragment.setImage(this, getTempImageFile(), getContentType());
    }

    @Override
    public void onCameraPhotoTaken() {
        super.onCameraPhotoTaken();
        messageFragment.setImage(this, getTempImageFile(), getContentType());
    }

}
