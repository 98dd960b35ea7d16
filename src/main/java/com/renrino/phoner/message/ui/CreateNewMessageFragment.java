/*
 * Builds the new-message screen: a recipient field that turns into a chip, a contact list filtered
 * by what is typed, a message box and an optional image attachment. Every outward action goes to a
 * host that must implement NewMessageFragmentInteractionListener. Typed text feeds applyQuery,
 * which filters the inherited contact list and shows it only for a non-empty query. Losing focus
 * on the field, or pressing send with no recipient, passes the typed text to setRecipient.
 * setRecipient shows the chip, picks a flag and calls onRecipientSet once the number checks out.
 * The host may then call setChipNumber to store a dialing prefix, which onSendClick puts before
 * the stored number; setRecipient clears that prefix, so setChipNumber must come after it.
 */
package com.renrino.phoner.message.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.renrino.phoner.contacts.ui.ContactsFragment;
import com.renrino.phoner.model.AVContact;
import com.renrino.phoner.model.ContactDetail;
import com.renrino.textvault.R;
import com.google.android.material.chip.Chip;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import api.core.IdPrefix;

import app.activity.ActivityProcessor;
import app.extensions.TextExtensionsKt;
import app.forms.AfterTextChangedWatcher;
import app.ui.binding.CreateNewMessageBinding;
import app.util.CountryUtils;
import app.util.ImageUtils;
import app.util.PhoneUtils;
import app.util.StringUtils;

import listeners.ClickListener;

import java.io.File;
import java.util.List;

import kotlin.Unit;

public class CreateNewMessageFragment extends ContactsFragment {

    /**
     * Host callbacks, set in onAttach and cleared in onDetach, so every use checks for null first.
     */
    private NewMessageFragmentInteractionListener newMessageListener = null;
    private CreateNewMessageBinding binding;
    /**
     * Recipient as entered or picked; empty means none is chosen yet. setRecipient stores the raw
     * input here, not the formatted form it passes to onRecipientSet.
     */
    private String number = "";
    /**
     * dialingPrefix is set only by setChipNumber and reset by setRecipient; imageName travels with
     * imageFile to onSendMessage.
     */
    private String dialingPrefix = "", imageName;
    private File imageFile = null;
    /**
     * True when the recipient did not start with "+"; only then does a press on the chip reach
     * onChipLongPressed.
     */
    private boolean isLocalNumber = false;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host without the listener fails at attach time with a RuntimeException rather than on
        // the first click.
        if (context instanceof NewMessageFragmentInteractionListener) {
            newMessageListener = (NewMessageFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context + " must implement NewMessageFragmentInteractionListener!");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = CreateNewMessageBinding.inflate(inflater, container, false);
        binding.sendButton.setOnClickListener(v -> onSendClick(v));
        binding.chooseImageButton.setOnClickListener(v -> onImageClick(v));
        binding.cancelImage.setOnClickListener(v -> onRemoveImageClick(v));
        binding.contactButton.setOnClickListener(new ClickListener() {
            @Override
            public void handleClick(View v) {
                if (newMessageListener != null) {
                    newMessageListener.onContactPickerClick();
                }
            }
        });
        binding.recipientInput.setOnFocusChangeListener((v, hasFocus) -> onChipFocusChanged(v, hasFocus));
        // The watcher takes a Kotlin lambda, so the handler returns Unit.
        binding.recipientInput.addTextChangedListener(new AfterTextChangedWatcher(editable -> {
            return onRecipientTextChanged(editable);
        }));

        // The contact list and the chip both start hidden; the list appears with a non-empty query
        // and the chip once a recipient is set.
        binding.listGroup.setVisibility(View.GONE);
        binding.recipientChip.setVisibility(View.GONE);
        binding.recipientChip.setOnCloseIconClickListener(v -> onChipCloseClick(v));
        // Touches go through onChipTouch so only a tap in the chip's left padding triggers the
        // long-press callback; the close icon keeps its own listener.
        binding.recipientChip.setOnTouchListener((v, event) -> onChipTouch(v, event));
        return binding.getRoot();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        newMessageListener = null;
    }

    private void onImageClick(View v) {
        if (newMessageListener != null) {
            newMessageListener.onPickImage();
        }
    }

    private void onRemoveImageClick(View v) {
        removeImage();
    }

    private void onSendClick(View view) {
        if (newMessageListener != null) {
            // No recipient picked yet: take what was typed
            if (StringUtils.isNullOrEmpty(number)) {
                // If the typed text is also empty, setRecipient returns early and number stays
                // empty, so an empty recipient, plus any prefix, is still sent.
                submitTypedNumber();
            }

            // Append country number to qualified numbers
            String recipient = number;
            // Example: dialingPrefix "44" and number "7700900123" send "447700900123"; with no
            // prefix the number goes as is.
            if (!dialingPrefix.isEmpty()) {
                recipient = dialingPrefix + number;
            }


            // The message box text is read even while an image preview hides the box; imageFile is
            // null when no image is attached.
            newMessageListener.onSendMessage(recipient, binding.messageBox.getText().toString(), imageFile, imageName);
        }
    }

    private boolean onChipLongClick(View v) {
        // Returns false in every case, so the event is never consumed here.
        if (!isLocalNumber)
            return false;

        if (newMessageListener != null) {
            newMessageListener.onChipLongPressed(number);
        }
        return false;
    }

    private void onChipFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            if (newMessageListener != null) {
                // Passes null, so the host gets no follow-up action from this fragment.
                newMessageListener.onFocusGained(null);
            }
        } else {
            // The focus moved somewhere else, let's see what the user typed before continuing
            submitTypedNumber();
        }
    }

    private Unit onRecipientTextChanged(Editable editable) {

        // Without READ_CONTACTS the query is not applied, so the contact list stays hidden and
        // only typed numbers can be used.
        if (getContext() == null || getContext().checkCallingOrSelfPermission(android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)
            return Unit.INSTANCE;

        applyQuery(editable.toString());

        return Unit.INSTANCE;
    }

    private boolean onChipTouch(View v, MotionEvent event) {
        if (v instanceof Chip) {
            Chip chip = (Chip) v;
            // Only touches at or left of the chip's total left padding are handled; others return
            // false and fall through to the chip's default handling.
            if (event.getX() > chip.getTotalPaddingLeft()) {
                return false;
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Acts on ACTION_UP only, so one tap fires once; post runs the press after the
                // current touch dispatch finishes.
                v.post(() -> onChipPressed(v));
            }
        }
        // Always false, so the chip still receives the event itself.
        return false;
    }

    private void onChipPressed(View view) {
        onChipLongClick(view);
    }

    private void onChipCloseClick(View v) {
        // With number cleared, the next send or focus loss takes the typed text again;
        // dialingPrefix is left until the next setRecipient.
        number = "";
        binding.recipientInput.setVisibility(View.VISIBLE);
        binding.recipientChip.setVisibility(View.GONE);
    }


    private void submitTypedNumber() {
        // Trimmed first, so whitespace-only input becomes empty and setRecipient ignores it.
        setRecipient(binding.recipientInput.getText().toString().trim(), "");
    }

    @Override
    protected void updateContacts(List<ContactDetail> contacts) {
        super.updateContacts(contacts);
        // Layout manager and adapter are reattached on every update, so the list uses whatever
        // getContactAdapter returns after the parent update.
        binding.contactList.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.contactList.setAdapter(getContactAdapter());
    }

    @Override
    protected void applyQuery(String query) {
        super.applyQuery(query);
        // Hides the list for a null or empty query; clearing the field hides it again.
        binding.listGroup.setVisibility(StringUtils.isNullOrEmpty(query) ? View.GONE : View.VISIBLE);
    }

    private void showImagePreview(Context context) {
        binding.imagePreviewLayout.setVisibility(View.VISIBLE);
        // The preview takes the message box's place, and the camera button is updated with hasText
        // false.
        binding.messageBox.setVisibility(View.GONE);
        updateCameraIcon(false, context);

        // Needs imageFile set first, as setImage does; the bitmap is decoded at a size sampled for
        // a 250 dp target converted to pixels.
        Bitmap bm = ImageUtils.decodeSampledBitmap(imageFile.getAbsolutePath(), PhoneUtils.dpToPx(250));
        BitmapDrawable bd = new BitmapDrawable(getResources(), bm);
        binding.imagePreview.setImageDrawable(bd);
    }

    void removeImage() {
        binding.imagePreviewLayout.setVisibility(View.GONE);
        binding.messageBox.setVisibility(View.VISIBLE);
        updateCameraIcon(true, getActivity());
        if (imageFile != null) {
            // delete old if needed
            try {
                // Deletion failures are ignored; the reference is cleared either way, so the next
                // send carries no file.
                imageFile.delete();
            } catch (Exception ignored) {
            }
            imageFile = null;
        }
    }

    void setImage(Context context, File imageFile, String fileName) {
        // Stores the attachment before showing it, since showImagePreview reads imageFile.
        this.imageFile = imageFile;
        this.imageName = fileName;

        showImagePreview(context);
    }

    void showContact(AVContact contact) {
        // A null contact is replaced by a new AVContact so the getters below can be called.
        if (contact == null)
            contact = new AVContact();

        setRecipient(contact.getNumber(), contact.getName());
    }

    void setRecipient(String number, String displayName) {
        // Empty input leaves the chip, stored number and prefix unchanged.
        if (number.isEmpty()) {
            return;
        }

        // Show
        binding.messageBox.requestFocus();
        binding.recipientChip.setVisibility(View.VISIBLE);
        binding.recipientInput.setVisibility(View.GONE);

        // Check
        isLocalNumber = !number.startsWith("+");
        // Stays empty when parsing fails or gives no region, and then falls back to the user's
        // country below.
        String countryISO = "";

        // Reset for next qualification
        dialingPrefix = "";

        // Update chip
        binding.recipientChip.setText(displayName.isEmpty() ? number : displayName);


        // The field keeps the raw input; the local number goes on to be formatted and prefixed for
        // the host check.
        this.number = number;
        try {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            // Parsed relative to the user's country, so a number without "+" is read as national;
            // e.g. with country "US", "(415) 555-0100" formats to "+14155550100" in E.164. On a
            // parse failure the raw number and an empty region are kept.
            PhoneNumber countDetails = phoneUtil.parse(number, PhoneUtils.getUserCountry());

            countryISO = phoneUtil.getRegionCodeForNumber(countDetails);
            number = phoneUtil.format(countDetails, PhoneNumberUtil.PhoneNumberFormat.E164);
        } catch (NumberParseException ignored) {

        }

        if (countryISO == null || countryISO.isEmpty())
            countryISO = PhoneUtils.getUserCountry();

        // Update flag
        int resId = CountryUtils.getFlagResourceId(countryISO);
        // Resource id 0 means no flag for this region, so the chip icon is cleared.
        Drawable draw = resId != 0 ? ContextCompat.getDrawable(requireContext(), resId) : null;
        binding.recipientChip.setChipIcon(draw);

        // Adds the external id prefix only when absent, so a number that already has it is not
        // prefixed twice.
        if (!TextExtensionsKt.startsWithPrefix(number, IdPrefix.EXTERNAL))
            number = IdPrefix.EXTERNAL.getPrefix() + number;


        // Check that we have a correct number
        boolean hasNumber = ActivityProcessor.hasExternalNumber(PhoneUtils.getUserNumber(), number);
        // Only a number that ActivityProcessor.hasExternalNumber accepts for the user's own
        // number, with a host attached, is reported, and the typed text is kept. Otherwise the
        // hidden input is cleared.
        if (hasNumber && newMessageListener != null) {
            newMessageListener.onRecipientSet(number);
            return;
        }
        // Clear
        binding.recipientInput.setText("");
    }


    void setSendEnabled(boolean enabled) {
        binding.sendButton.setEnabled(enabled);
        // The disabled state is also shown by dimming the button to 30% opacity.
        binding.sendButton.setAlpha(enabled ? 1f : 0.3f);
    }

    void setChipNumber(String number, String countryISO) {
        // This prefix is put before the number on send; setRecipient resets it, so call this after
        // each setRecipient.
        dialingPrefix = number;
        // As in setRecipient, a country without a flag leaves the chip without an icon.
        int resId = CountryUtils.getFlagResourceId(countryISO);
        binding.recipientChip.setChipIcon(resId != 0 ? ContextCompat.getDrawable(requireContext(), resId) : null);
    }

    void setAttachVisible(boolean visible) {
        // Shows or hides the button that removes the attached image.
        binding.cancelImage.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    void updateCameraIcon(boolean hasText, Context context) {
        ImageUtils.setImageButtonEnabled(context, binding.chooseImageButton, hasText, R.drawable.ic_photo_camera);
    }

    public interface NewMessageFragmentInteractionListener {
        void onContactPickerClick();

        /**
         * This fragment always passes null here.
         */
        void onFocusGained(Runnable r);

        /**
         * number includes any dialing prefix; file is null when no image was set.
         */
        void onSendMessage(String number, String message, File file, String fileName);

        void onPickImage();

        void onChipLongPressed(String contactNumber);

        void onRecipientSet(String number);
    }
}
