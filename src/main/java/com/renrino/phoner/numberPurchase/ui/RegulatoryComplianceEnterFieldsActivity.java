/*
 * Collects the personal-detail answers that a regulatory compliance option asks for before a phone
 * number purchase. onCreate builds one form field per required option field, plus address fields.
 * It then fills them from the stored RcFormData, or else from end-user records passed in the
 * intent, and in fix mode also from an intent address. String and date edits set edited and clear
 * endUserId. The main button validates every field, writes all answers back into form.attributes
 * and preferences, and then opens the summary step, the store page or a submit confirmation.
 * Address fields open a picker with request code 2, and its result is matched back to a field by
 * view tag.
 */
package com.renrino.phoner.numberPurchase.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import app.analytics.ItemChain;
import app.fields.AddressFieldView;
import app.fields.BundleSubmitActivity;
import app.fields.DateField;
import app.fields.FormField;
import app.fields.StringField;
import listeners.ClickListener;
import logging.Logger;
import app.picker.FieldType;
import app.prefs.PrefsRegistry;
import app.util.CountryUtils;
import app.util.PhoneUtils;
import util.DialogUtilsKt;
import app.util.StringUtils;

import com.renrino.phoner.identity.ui.SelectAddressActivity;
import com.renrino.phoner.numberPurchase.model.Attribute;
import com.renrino.phoner.numberPurchase.model.RcFormData;
import com.renrino.phoner.numberPurchase.responses.GetEndUserInfosResponse;
import com.renrino.phoner.numberPurchase.responses.NumberRequirementsResponse;
import com.renrino.phonerengine.responses.AddressesResponse;
import com.renrino.textvault.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RegulatoryComplianceEnterFieldsActivity extends BundleSubmitActivity {
    /**
     * Required fields of selectedOption in option order, filled once by buildFormFields; its size
     * is the count that fillFromEndUserInfo compares against.
     */
    private ArrayList<NumberRequirementsResponse.Options.Option.Fields.Field> requiredFields = new ArrayList<>();
    /**
     * Every field on screen in display order: one per required option field, then address fields.
     * It must exist before buildFormFields adds to it.
     */
    private List<FormField> formFields;
    /**
     * Change callback given to string and date fields; onCreate points it at markEdited.
     */
    private Runnable editListener;

    /**
     * True once the user has changed something; it makes the back press show the cancel dialog
     * instead of leaving.
     */
    private boolean edited = false;
    /**
     * True when stored attributes existed at load; it is passed on to the summary step and stops
     * prefill from end-user records.
     */
    private boolean saved = false;
    /**
     * Taken from the fixIssues intent extra; it switches prefill to stored descriptions, the
     * intent address and the intent endUserId.
     */
    private boolean fixIssues = false;
    /**
     * Returns true when at least one field is invalid, so callers stop on true. Every field's
     * error display is refreshed, not only the first bad one. The alert shows the error message of
     * the first invalid field, or of later fields while that message is empty, and falls back to
     * fill_up_all_field. Dismissing it scrolls to the first invalid field.
     */
    private boolean checkRequiredFields() {
        boolean errorFound = false;
        int errorTop = -1;
        String errorMessage = "";
        for (FormField item : formFields) {
            boolean valid = item.isValid();
            item.setErrorVisible(!valid);
            if (!errorFound && !valid) {
                errorFound = true;
            }
            if (errorFound && errorMessage.isEmpty()) {
                errorMessage = item.getErrorMessage();
                // errorTop is set only once, at the first invalid field, so the scroll target
                // stays there even when the message comes from a later field.
                if (errorTop == -1) {
                    errorTop = item.getContainer().getTop();
                }
            }
        }
        if (errorFound) {
            String message = errorMessage.isEmpty() ? getString(R.string.fill_up_all_field) : errorMessage;
            // Copied into an effectively final local so the lambda can capture it.
            int top = errorTop;
            DialogUtilsKt.showAlertMessage(this, message, () -> scrollToField(top));
            return true;
        }
        return false;
    }

    /**
     * Drops saved attributes whose key matches no field built for the current selectedOption. This keeps
     * answers for fields the option no longer asks for out of what gets saved.
     */
    private void removeStaleAttributes() {
        //Remove attributes from deleted fields.
        for (int i = 0; i < form.attributes.size(); i++) {
            String attributeKey = form.attributes.get(i).getKey();
            boolean isValidField = false;
            for (int j = 0; j < formFields.size(); j++) {
                if (attributeKey.equals(formFields.get(j).getFieldKey())) {
                    isValidField = true;
                    Logger.log("Still needed! %s, %d", attributeKey, j);
                    break;
                }
            }
            if (!isValidField) {
                // Stepping i back after a removal makes the next pass read the element that slid
                // into slot i. For example, in [a, b, c] with b stale, b is removed, i drops to 0,
                // and the next pass at 1 reads c.
                form.attributes.remove(i);
                i--;
            }
        }
    }

    /**
     * Shows the address for addressId and stores the id as the field value. When PhoneUtils finds
     * no address, it shows not_selected and stores "". Returns whether an address was found, which
     * callers use to decide whether a fallback is still needed or whether the form counts as
     * edited.
     */
    private boolean setAddressField(FormField baseField, String addressId) {
        AddressFieldView field = (AddressFieldView) baseField;
        AddressesResponse.Address address = PhoneUtils.findAddress(addressId);
        if (address == null) {
            field.setValueText(getString(R.string.not_selected));
            field.setValue("");
        } else {
            field.setValueText(StringUtils.formatAddress(address));
            field.setValue(addressId);
        }
        return address != null;
    }

    /**
     * Expects yyyy-MM-dd. On success the picker gets the year, the zero-based Calendar month and
     * the day, so "1990-04-05" becomes setDate(1990, 3, 5), and the text shows the date in the
     * device locale's medium format. A value that yields null is shown unchanged.
     */
    private void setDateField(FormField baseField, String value) {
        Date date = StringUtils.parseDateUs(value, "yyyy-MM-dd");
        if (date != null) {
            DateField field = (DateField) baseField;
            DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            field.setDate(
                    cal.get(Calendar.YEAR),
                    cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH)
            );
            field.setValueText(format.format(date));
        } else {
            baseField.setValueText(value);
        }
    }

    /**
     * Runs on every string or date change; clearing endUserId drops the end-user record matched
     * during prefill once the user changes a value.
     */
    private void markEdited() {
        this.edited = true;
        this.endUserId = "";
    }

    /**
     * Fills the address field only when exactly one exists. It tries the intent's addressId first.
     * If that is missing or does not resolve, it uses the first server document whose addressId
     * attribute resolves. With no address field, or two or more, nothing happens.
     */
    private void prefillAddressFromIntent() {
        //Prefill address from intent if only one address field is present.
        boolean isUnambiguous = false;
        FormField addressField = null;
        for (int i = 0; i < this.formFields.size(); i++) {
            FormField base = this.formFields.get(i);
            if (base.getType() == FieldType.ADDRESS) {
                if (addressField != null) {
                    // Set once a second address field is seen, which makes the method return
                    // without filling anything.
                    isUnambiguous = true;
                } else {
                    addressField = base;
                }
            }
        }
        if (isUnambiguous || addressField == null) {
            return;
        }

        String addressId = getIntent().getStringExtra("addressId");
        boolean success = addressId != null && !addressId.isEmpty();
        if (success) {
            success = setAddressField(addressField, addressId);
        }
        if (!success && this.form.serverDocuments.size() > 0) {
            // documentCount is set to the number of server documents whenever this fallback runs,
            // even if none of them yields an address.
            this.documentCount = this.form.serverDocuments.size();
            for (int j = 0; j < this.form.serverDocuments.size(); j++) {
                // The attribute's description carries the address id; the break stops at the first
                // one that setAddressField accepts.
                Attribute addressIdAttribute = this.form.serverDocuments.get(j).findAttribute("addressId", null);
                if (addressIdAttribute != null) {
                    if (setAddressField(addressField, addressIdAttribute.getDescription())) {
                        break;
                    }
                }
            }

        }
    }

    /**
     * Copies stored attributes into fields with the same key. Returns true whenever any attributes
     * are stored, even if none matched a field, and onCreate uses that to skip end-user prefill.
     * Dates and addresses go through their setters; other fields take the description in fix mode
     * and the value otherwise.
     */
    private boolean prefillFromSavedAttributes() {
        boolean load = false;
        //Load attributes
        List<Attribute> attributes = this.form.attributes;
        if (attributes != null && attributes.size() > 0) {
            load = true;
            for (int i = 0; i < this.formFields.size(); i++) {
                FormField field = this.formFields.get(i);
                for (int j = 0; j < attributes.size(); j++) {
                    Attribute attribute = attributes.get(j);
                    if (field.getFieldKey().equals(attribute.getKey())) {
                        if (field.getType() == FieldType.DATE) {
                            setDateField(field, attribute.getDescription());
                        } else if (field.getType() == FieldType.ADDRESS) {
                            setAddressField(field, attribute.getDescription());
                        } else {
                            String value = this.fixIssues ?
                                    attribute.getDescription() :
                                    attribute.getValue();
                            field.setValueText(value);
                        }
                        // Only the first attribute with a matching key is used for each field.
                        break;
                    }
                }
            }
        }
        return load;
    }

    /**
     * Runs up to three passes over the intent's end-user records, strictest first, and stops at
     * the first pass that returns true: a whole match within the same country, a whole match from
     * any country, then a merge across records. Returns at once when the extra or its array is
     * null, or the array is empty.
     */
    private void prefillFromEndUserInfos() {
        //Automatically populate fields from end user infos
        Logger.log("Prefiling attributes.");
        GetEndUserInfosResponse endUserInfos = getIntent().getParcelableExtra("endUserInfos");
        if (endUserInfos == null) {
            return;
        }
        GetEndUserInfosResponse.EndUserInfo[] eui = endUserInfos.endUserInfos;
        if (eui == null) {
            return;
        }
        if (eui.length == 0) {
            return;
        }
        // Reset before matching so endUserId stays empty unless a pass finds a complete record.
        this.edited = false;
        this.endUserId = "";
        if (fillFromEndUserInfo(true, true, eui)) {
            return;
        }
        if (fillFromEndUserInfo(true, false, endUserInfos.endUserInfos)) {
            return;
        }
        fillFromEndUserInfo(false, false, endUserInfos.endUserInfos);
    }

    /**
     * Fills non-address fields from records of the selected userType. It skips records where
     * isStatusFour is true and, with sameType, those whose description does not start with the
     * country name for countryCode. It returns true and sets endUserId only when a record supplied
     * every field it was asked for and has exactly as many attributes as there are required
     * fields. For example, with three required fields, a record holding just those three
     * attributes wins, while one with a fourth attribute fills the fields but returns false.
     */
    private boolean fillFromEndUserInfo(boolean onlyMatching, boolean sameType, GetEndUserInfosResponse.EndUserInfo[] euis) {
        int matchingCount = 0;
        int requiredCount = requiredFields.size();
        // In merge mode the text fields are emptied first, so each later record only fills what
        // earlier records left blank.
        if (!onlyMatching) {
            //Clear non-address fields before filling them
            for (int i = 0; i < formFields.size(); i++) {
                FormField field = formFields.get(i);
                if (field.getType() != FieldType.ADDRESS) {
                    field.setValueText("");
                }
            }
        }
        for (int i = 0; i < euis.length; i++) {
            GetEndUserInfosResponse.EndUserInfo eui = euis[i];
            if (eui.isStatusFour()){
                continue;
            }
            if (!eui.userType.equals(selectedOption.userType)) {
                continue;
            }
            if (sameType && !eui.description.startsWith(CountryUtils.getCountryNameFromCode(countryCode))) {
                continue;
            }
            if (onlyMatching) {
                // In onlyMatching mode the count restarts for each record, so each record is
                // judged on its own; in merge mode the count keeps growing across records.
                matchingCount = 0;
            }
            // In merge mode, once earlier records have filled as many fields as are required, the
            // pass ends with false. With zero required fields, this returns false on the first
            // eligible record in either mode.
            if (matchingCount == requiredCount) {
                return false;
            }
            boolean allOk = true;
            for (int j = 0; j < formFields.size(); j++) {
                FormField field = formFields.get(j);
                if (field.getType() == FieldType.ADDRESS) {
                    continue;
                }
                // In merge mode, fields already filled by an earlier record are kept.
                if (!onlyMatching && !field.getInputText().isEmpty()) {
                    continue;
                }
                Attribute attribute = eui.findAttributeOrDefault(field.getFieldKey(), null);
                if (attribute != null) {
                    if (field.getType() == FieldType.DATE) {
                        setDateField(field, attribute.getDescription());
                    } else {
                        field.setValueText(attribute.getDescription());
                    }
                    matchingCount++;
                } else {
                    allOk = false;
                    // A missing attribute ends this record in onlyMatching mode; fields written
                    // before the break keep their values until a later record or pass overwrites
                    // them.
                    if (onlyMatching) {
                        break;
                    }
                }
            }
            if (allOk) {
                Logger.log("Filled from same eui: %s | Required count %s | Matching count %s", eui.description, requiredCount, eui.attributes.length);
                // Compares the record's attribute count, not matchingCount, with the number of
                // required fields.
                if (requiredCount == eui.attributes.length) {
                    endUserId = eui.endUserId;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Rebuilds form.attributes from scratch, one entry per field in display order, so the list
     * mirrors formFields and drops answers for fields not on screen.
     */
    private void saveAttributes() {
        form.attributes = new ArrayList<>();
        for (int i = 0; i < formFields.size(); i++) {
            FormField field = formFields.get(i);
            form.attributes.add(new Attribute(field.getFieldKey(), field.getLabel(), field.getValue(), field.getInputText(), field.getTypeName()));
        }
    }

    /**
     * Creates the fields in three groups. First, one per required option field. Second, one
     * address field per required document whose acceptable documents include a required field
     * named Address. Third, only when no such document exists and requiresAddress is non-zero, a
     * generic address field keyed "Address". The main button is appended after all fields.
     */
    private void buildFormFields() {
        LayoutInflater inflater = LayoutInflater.from(this);
        ItemChain chain = new ItemChain(contentLayout, this.titleView);

        NumberRequirementsResponse.Options.Option.Fields.Field[] fields = selectedOption.fields.items;
        for (int i = 0; i < fields.length; i++) {
            NumberRequirementsResponse.Options.Option.Fields.Field field = fields[i];
            if (field.required) {
                requiredFields.add(field);
            }
        }

        for (int i = 0; i < requiredFields.size(); i++) {
            NumberRequirementsResponse.Options.Option.Fields.Field field = requiredFields.get(i);
            String typeName = field.type;
            // A field whose name contains email is built as an email field whatever type the
            // option gives; the lowercased name becomes the key that attributes are matched on.
            if (field.name.toLowerCase().contains("email")) {
                typeName = "email";
            }
            FieldType type = FormField.parseType(typeName);
            ClickListener clickListener = null;
            if (type == FieldType.ADDRESS) {
                clickListener = createAddressListener();
            }
            FormField newItem = FormField.createFromTypeName(typeName, inflater, contentLayout,
                    field.name.toLowerCase(), field.label, "", clickListener);
            // Only string and date fields report changes through editListener; address fields mark
            // edits in onActivityResult instead.
            if (type == FieldType.STRING) {
                ((StringField) newItem).setChangeListener(editListener);
            } else if (type == FieldType.DATE) {
                ((DateField) newItem).setChangeListener(editListener);
            }
            chain.appendItemDefault(newItem.getContainer());
            formFields.add(newItem);
        }
        NumberRequirementsResponse.Options.Option.RequiredDocuments.RequiredDocument[] rds = selectedOption.requiredDocuments.items;
        boolean poaRequired = false;
        for (int i = 0; i < rds.length; i++) {
            NumberRequirementsResponse.Options.Option.RequiredDocuments.RequiredDocument rd = rds[i];
            boolean documentHasAddress = false;
            NumberRequirementsResponse.Options.Option.RequiredDocuments.RequiredDocument.AcceptableDocuments.AcceptableDocument[] docs = rd.acceptableDocuments.items;
            for (int k = 0; k < docs.length; k++) {
                NumberRequirementsResponse.Options.Option.RequiredDocuments.RequiredDocument.AcceptableDocuments.AcceptableDocument doc = docs[k];
                NumberRequirementsResponse.Options.Option.RequiredDocuments.RequiredDocument.AcceptableDocuments.AcceptableDocument.AcceptableDocumentFields.AcceptableDocumentField[] f = doc.acceptableDocumentFields.items;
                for (int m = 0; m < f.length; m++) {
                    NumberRequirementsResponse.Options.Option.RequiredDocuments.RequiredDocument.AcceptableDocuments.AcceptableDocument.AcceptableDocumentFields.AcceptableDocumentField field = f[m];
                    // The name match ignores case, and the breaks stop at the first acceptable
                    // document that requires an address, so each required document adds at most
                    // one field.
                    if (field.required && field.name.equalsIgnoreCase("Address")) {
                        documentHasAddress = true;
                        break;
                    }
                }
                if (documentHasAddress) {
                    break;
                }
            }

            if (documentHasAddress) {
                poaRequired = true;
                // The label drops the "(Proof of Address)" text, while the key uses the full
                // lowercased document name.
                String name = rds[i].name.replace("(Proof of Address)", "");
                FormField newItem = new AddressFieldView(inflater, contentLayout, rds[i].name.toLowerCase(),
                        name, getString(R.string.not_selected), createAddressListener());
                chain.appendItemDefault(newItem.getContainer());
                formFields.add(newItem);
            }
        }
        if (!poaRequired) {
            if (this.numberRequirements.requiresAddress != 0) {
                FormField newItem = new AddressFieldView(inflater, contentLayout, "Address",
                        getString(R.string.address), getString(R.string.not_selected), createAddressListener());
                chain.appendItemDefault(newItem.getContainer());
                formFields.add(newItem);
            }
        }

        chain.appendItemDefault(mainButton);
    }

    /**
     * Without a proof step the main button reads confirm_submit, because it leads straight to
     * confirmation or the store page.
     */
    private void setupTitle() {
        String title = getString(R.string.step, step) + ": " +
                getString(R.string.rc_register_enter_details);
        setTitle(title);
        if (!requiresProof()) {
            setMainButtonTextRes(R.string.confirm_submit);
        }

    }

    /**
     * On a confirmed exit the stored form is deleted and super.onBackPressed is called directly,
     * which bypasses this class's onBackPressed and its cancel dialog.
     */
    @Override
    protected void discardAndExit(boolean confirmExit) {
        if (confirmExit) {
            //Clear data of old form object
            PrefsRegistry.getPurchasePreferences().deleteRcForm();
            super.onBackPressed();
        } else {
            super.discardAndExit(confirmExit);
        }
    }

    /**
     * Saves first. An automatic save leaves through super.onBackPressed, skipping the cancel
     * dialog, while a manual one defers to the parent.
     */
    @Override
    protected void onSaveAndExit(boolean automatic) {
        saveAndSync();
        if (automatic) {
            super.onBackPressed();
        } else {
            super.onSaveAndExit(automatic);
        }
    }

    /**
     * Stops on any invalid field; otherwise it saves and branches on requiresProof. Without proof
     * it either asks for confirmation and submits through onSubmitClick, or opens the store page
     * with request code 1. With proof it opens the summary step, passing saved, fixIssues and the
     * intent's documentsSupport list.
     */
    @Override
    protected void onMainButtonClick() {
        if (checkRequiredFields()) {
            return;
        }
        Logger.log("Using existing eui: %s", this.endUserId != null && !this.endUserId.isEmpty() ?
                this.endUserId : "NO");

        saveAndSync();
        if (!requiresProof()) {
            Logger.log("Skip to final step.");
            if (this.numberRequirements.requiresConfirmation) {
                DialogUtilsKt.showOkayCancelMessageWithTitle(this, getString(R.string.are_you_very_sure_submit), this::onSubmitClick, null,
                        getString(R.string.confirmation));
            } else {
                Intent intent = new Intent(this, CreateNumberStorePage.class);
                intent.putExtra("numberToPurchase", this.numberToPurchase);
                intent.putExtra("numberType", this.numberType);
                intent.putExtra("countryCode", this.countryCode);
                intent.putExtra("numberFeatures", this.numberFeatures);
                startActivityForResult(intent, 1);
                slideForward();
            }
        } else {
            Intent intent = buildStepIntent(RegulatoryComplianceSummaryActivity.class);
            intent.putExtra("firstTime", true);
            intent.putExtra("saved", saved);
            intent.putExtra("documentsSupport",
                    getIntent().getParcelableArrayListExtra("documentsSupport"));
            intent.putExtra("fixIssues", fixIssues);
            startStep(intent);
        }
    }

    /**
     * saveAttributes must run first so the form written to preferences holds the current field
     * values.
     */
    protected void saveAndSync() {
        saveAttributes();
        PrefsRegistry.getPurchasePreferences().setRcForm(form);
    }

    /**
     * Request code 2 is the address picker started by createAddressListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2) {
            if (resultCode != Activity.RESULT_OK || data == null) {
                // On cancel or missing data, each address field is re-resolved from its own stored
                // id, so one whose address no longer resolves shows not_selected with an empty
                // value.
                for (int i = 0; i < this.formFields.size(); i++) {
                    FormField base = this.formFields.get(i);
                    if (base.getType() != FieldType.ADDRESS) {
                        continue;
                    }
                    setAddressField(base, base.getValue());
                }
                return;
            }
            String tag = data.getStringExtra("addressField");
            AddressesResponse.Address address = data.getParcelableExtra("address");
            Logger.log("Selected Address %s", address.getAddressId());
            for (int i = 0; i < this.formFields.size(); i++) {
                FormField base = this.formFields.get(i);
                // The picker returns the tag it was given, which selects the field to update;
                // edited is set only when the chosen address resolves.
                if (tag.equals(base.getViewTag())) {
                    if (setAddressField(base, address.getAddressId())) {
                        this.edited = true;
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Any edit routes the back press into the cancel dialog; an unedited screen goes back
     * directly.
     */
    @Override
    public void onBackPressed() {
        if (edited) {
            showCancelDialog(true);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Order matters: formFields and editListener must exist before buildFormFields, and the fields
     * must be built before stale attributes are removed and values are prefilled. Without a
     * selected option the screen closes at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (selectedOption == null) {
            finish();
            return;
        }
        PrefsRegistry.getPurchasePreferences().setRcSaveSlot(countryCode, numberType, selectedOption.userType);

        this.formFields = new ArrayList<>();
        this.editListener = this::markEdited;
        this.fixIssues = getIntent().getBooleanExtra("fixIssues", false);
        setupTitle();
        buildFormFields();

        //Load form data
        this.form = PrefsRegistry.getPurchasePreferences().getRcForm();
        if (this.form == null) {
            this.form = new RcFormData();
        }
        removeStaleAttributes();

        saved = prefillFromSavedAttributes();
        // Cleared after prefill so loaded values do not count as user edits.
        edited = false;
        // End-user records are used only when nothing was stored and issues are not being fixed.
        if (!saved && !fixIssues) {
            prefillFromEndUserInfos();
        }
        if (this.fixIssues) {
            prefillAddressFromIntent();
            // In fix mode the end-user id comes from the intent, with null turned into "".
            this.endUserId = getIntent().getStringExtra("endUserId");
            if (StringUtils.isNullOrEmpty(this.endUserId)) {
                this.endUserId = "";
            }
        }
    }

    /**
     * Scrolls vertically to the given container top, keeping x at 0.
     */
    private void scrollToField(int top) {
        scrollView.smoothScrollTo(0, top);
    }

    /**
     * Opens the address picker with request code 2. It passes the tapped view's tag as
     * addressField and the value of the field with that tag as addressId, so the result can be
     * routed back to that field.
     */
    protected ClickListener createAddressListener() {
        return new ClickListener() {
            @Override
            public void handleClick(View v) {
                Intent intent = buildStepIntent(SelectAddressActivity.class);
                intent.putExtra("addressField", (String) v.getTag());
                for (int i = 0; i < getItems(RegulatoryComplianceEnterFieldsActivity.this).size(); i++) {
                    FormField item = (FormField) getItems(RegulatoryComplianceEnterFieldsActivity.this).get(i);
                    if (v.getTag().equals(item.getViewTag())) {
                        intent.putExtra("addressId", item.getValue());
                    }
                }
                startActivityForResult(intent, 2);
                slideForward();
            }
        };
    }

    /**
     * Gives the anonymous listener access to formFields; it returns the live list itself.
     */
    static List getItems(RegulatoryComplianceEnterFieldsActivity activity) {
        return activity.formFields;
    }
}
