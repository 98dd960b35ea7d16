/*
 * Shows one regulatory bundle passed in the intent: its review status, its attributes and address,
 * its documents and, for approved bundles, whether the pending number can still be bought.
 * onCreate builds the fixed sections once from the bundle; the availability box fills in later,
 * after a countries fetch and a number search. A rejected bundle offers a fix flow that chains
 * several requests behind a loading dialog. That flow then opens the field-entry screen preloaded
 * with the bundle's data, which is also saved in purchase preferences. Network callbacks write
 * endUserNew, selectedCountry and userBundle.documents, and the code reads them when it opens
 * later screens.
 */
package com.renrino.phoner.numberPurchase.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import app.analytics.Analytics;
import app.analytics.AnalyticsEvent;
import app.analytics.ItemChain;

import com.renrino.phoner.numberPurchase.model.Attribute;
import com.renrino.phoner.numberPurchase.model.RcFormData;
import com.renrino.phoner.numberPurchase.model.ServerDocument;
import com.renrino.phoner.numberPurchase.responses.GetBundlesResponse;
import com.renrino.phoner.numberPurchase.responses.GetCountries2Response;
import com.renrino.phoner.numberPurchase.responses.GetEndUserInfosResponse;
import com.renrino.phoner.numberPurchase.responses.NumberRequirementsResponse;
import com.renrino.phonerengine.PhonerObject;
import com.renrino.phonerengine.responses.AddressesResponse;
import com.renrino.textvault.R;

import app.prefs.PrefsRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import app.fields.BundleListActivity;

import util.DialogUtilsKt;
import app.util.PhoneUtils;
import app.util.StringUtils;

import api.core.ApiException;

import app.errors.ErrorHandler;

import api.sim.ApiClients;

public class VerificationStatusDetailsActivity extends BundleListActivity {
    /**
     * Required: onCreate finishes the activity when the extra is missing. filterDocuments replaces
     * its documents array during the fix flow.
     */
    private GetBundlesResponse.UserBundle userBundle;

    private ConstraintLayout availabilityBox;
    private ProgressBar availabilityProgress;
    private Group availabilityGroup;
    private TextView availabilityText;

    /**
     * Set by checkEndUserExists during the fix flow. When true, the form is not given the existing
     * attributes or end-user id.
     */
    private boolean endUserNew = false;
    /**
     * Set by findCountry. It stays null when no country code matches, and is then passed as a null
     * extra to the purchase screen.
     */
    private GetCountries2Response.Countries.Country selectedCountry = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verification_details;
    }

    /**
     * Stores the bundle under the key bundle, which onCreate reads back.
     */
    public static Intent createIntent(Context context, GetBundlesResponse.UserBundle bundle) {
        Intent i = new Intent(context, VerificationStatusDetailsActivity.class);
        i.putExtra("bundle", bundle);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userBundle = getIntent().getParcelableExtra("bundle");
        if (userBundle == null) {
            finish();
            return;
        }

        setTitle(userBundle.description);

        // setupAvailability assigns the views that its own later callbacks update through
        // updateAvailability.
        setupStatus();
        setupAvailability();

        populateAttributes();
        populateDocuments();
    }

    private void setupStatus() {
        TextView statusTitle = findViewById(R.id.statusTitle);
        TextView statusDesc = findViewById(R.id.statusDesc);
        CardView statusBox = findViewById(R.id.statusBox);
        Button statusFixButton = findViewById(R.id.statusFixButton);

        // Hidden by default; only the rejected case shows it.
        statusFixButton.setVisibility(View.GONE);

        String statusString = getString(R.string.status) + ": ";
        String statusDescText = "";
        int backgroundColor = 0;
        int textColor = 0;

        // Statuses 0 to 2 share the processing look, 3 is approved, 4 is rejected and uses the
        // server's error message as text, and 5 is expired with no description. Any other value
        // leaves only the Status prefix and both color ids at 0.
        switch (userBundle.status) {
            case 0:
            case 1:
            case 2:
                statusString += getString(R.string.processing);
                statusDescText = getString(R.string.processing_desc);
                backgroundColor = R.color.faintblue;
                textColor = R.color.darkblue;
                break;

            case 3:
                statusString += getString(R.string.approved);
                statusDescText = getString(R.string.approved_desc);
                backgroundColor = R.color.faintgreen;
                textColor = R.color.slightly_darkgreen;
                break;

            case 4:
                statusString += getString(R.string.rejected);
                statusDescText = userBundle.errorMessage;
                statusFixButton.setVisibility(View.VISIBLE);
                statusFixButton.setOnClickListener(this::onFixClicked);

                backgroundColor = R.color.faintred;
                textColor = R.color.darkred;
                break;

            case 5:
                statusString += getString(R.string.expired);

                backgroundColor = R.color.faintred;
                textColor = R.color.red;
                break;
        }

        statusTitle.setText(statusString);
        statusTitle.setTextColor(PhoneUtils.getColor(textColor));

        statusDesc.setText(statusDescText);
        statusDesc.setTextColor(PhoneUtils.getColor(textColor));

        statusBox.setCardBackgroundColor(PhoneUtils.getColor(backgroundColor));
    }

    private void setupAvailability() {
        availabilityBox = findViewById(R.id.numberAvailabilityBox);
        availabilityProgress = findViewById(R.id.numberAvailabilityProgressBar);
        availabilityGroup = findViewById(R.id.numberAvailabilityGroup);

        // Only approved bundles, status 3, check availability.
        if (userBundle.status != 3) {
            availabilityBox.setVisibility(View.GONE);
            return;
        }

        // Until the search returns, the box shows the progress bar with the text group hidden.
        // updateAvailability later replaces that text and shows it.
        availabilityBox.setVisibility(View.VISIBLE);
        availabilityProgress.setVisibility(View.VISIBLE);
        availabilityGroup.setVisibility(View.GONE);
        availabilityText = findViewById(R.id.numberAvailabilityText);
        availabilityText.setText(getString(R.string.congrats_still_avail, PhoneUtils.formatInternational(userBundle.pendingNumber)));

        // The country list comes first because fetchAvailability uses it to resolve the country
        // and the address flag. If this call fails, the box is shown as unavailable.
        ErrorHandler.getNumbersService().fetchCountries(this,
                this::fetchAvailability,
                this::onAvailabilityCheckError
        );
    }

    /**
     * The country load failed, so the error is shown and the box switches to unavailable.
     */
    private void onAvailabilityCheckError(ApiException error) {
        ErrorHandler.handleErrorSimple(this, error);
        updateAvailability(false);
    }

    private void onFixClicked(View view) {
        showFixDialog();
    }

    /**
     * The fix flow loads countries, then end-user infos, then supporting documents, then
     * requirements, each started by the previous success. Every error handler dismisses the
     * loading dialog, so it never stays open after a failure; on success it closes just before the
     * form opens.
     */
    private void showFixDialog() {
        Dialog dialog = DialogUtilsKt.showLoadingDialog(this);
        fetchCountries(dialog);
    }

    /**
     * Only a gate for the chain: the next step does not read the country result.
     */
    private void fetchCountries(Dialog dialog) {
        ErrorHandler.getNumbersService().fetchCountries(this,
                result -> {
                    onDocumentsLoaded(dialog, result);
                }, error -> {
                    onDocumentsError(dialog, error);
                });
    }

    /**
     * Ignores the countries result and starts the end-user infos request.
     */
    private void onDocumentsLoaded(Dialog dialog, PhonerObject result) {
        fetchBundleInfo(dialog);
    }

    private void onDocumentsError(Dialog dialog, ApiException error) {
        dialog.dismiss();
        ErrorHandler.handleErrorSimple(this, error);
    }

    /**
     * Fetches end-user infos, which decide whether the bundle's end user still exists.
     */
    private void fetchBundleInfo(Dialog dialog) {
        ApiClients.getUserAccountApi().getEndUserInfos(this,
                result -> {
                    onInitLoaded(dialog, result);
                }, error -> {
                    onInitFlowError(dialog, error);
                });
    }

    /**
     * endUserNew has to be set here, before openFixIssues runs at the end of the chain.
     */
    private void onInitLoaded(Dialog dialog, PhonerObject result) {
        checkEndUserExists(result);
        fetchEndUserInfos(dialog);
    }

    private void onInitFlowError(Dialog dialog, ApiException error) {
        dialog.dismiss();
        ErrorHandler.handleErrorSimple(this, error);
    }

    /**
     * Fetches supporting documents, which filterDocuments uses to drop bundle documents the server
     * no longer lists.
     */
    private void fetchEndUserInfos(Dialog dialog) {
        ApiClients.getUserAccountApi().getSupportingDocuments(this,
                result -> {
                    onEndUserLoaded(dialog, result);
                }, error -> {
                    onEndUserError(dialog, error);
                });
    }

    /**
     * Filtering changes userBundle.documents, which openFixIssues copies into the form. The
     * documents section already on screen is not rebuilt.
     */
    private void onEndUserLoaded(Dialog dialog, PhonerObject result) {
        filterDocuments(result);
        fetchNumberRequirements(dialog);
    }

    private void onEndUserError(Dialog dialog, ApiException error) {
        dialog.dismiss();
        ErrorHandler.handleErrorSimple(this, error);
    }

    /**
     * Requests requirements for the bundle's own country and number type.
     */
    private void fetchNumberRequirements(Dialog dialog) {
        ApiClients.getPhonerApi().getNumberRequirements(this,
                userBundle.country, userBundle.numberType,
                result -> {
                    onRequirementsLoaded(dialog, result);
                }, error -> {
                    onRequirementsError(dialog, error);
                });
    }

    /**
     * The loading dialog closes before the form screen opens.
     */
    private void onRequirementsLoaded(Dialog dialog, PhonerObject result) {
        dialog.dismiss();
        openFixIssues(result);
    }

    private void onRequirementsError(Dialog dialog, ApiException error) {
        dialog.dismiss();
        ErrorHandler.handleErrorSimple(this, error);
    }

    /**
     * Resolves the bundle's country, then checks whether the pending number can still be bought.
     */
    private void fetchAvailability(PhonerObject countries) {
        // selectedCountry must be set first, because the address flag is read from it.
        findCountry(countries);
        boolean requireAddress = hasMatchingNumberFeature();

        // Searches the bundle's country and number type for the pending number, with the address
        // flag taken from the country's matching feature.
        ApiClients.getPhonerApi().searchAvailableNumbers(this,
                userBundle.country, "", "", userBundle.numberType, userBundle.pendingNumber,
                requireAddress, false, false, true,
                this::onAvailabilityLoaded,
                this::onAvailabilityFetchError
        );
    }

    private void onAvailabilityLoaded(PhonerObject result) {
        // Any returned child counts as available; an empty result counts as taken.
        updateAvailability(result.getChildCount() >= 1);
    }

    /**
     * Unlike the countries error path, a failed search shows no error message, only the
     * unavailable state.
     */
    private void onAvailabilityFetchError(ApiException error) {
        updateAvailability(false);
    }

    /**
     * Sets the availability box properly
     * Whether its hey you're in luck or sorry,
     */
    private void updateAvailability(boolean availability) {
        // Swaps the progress bar for the text group prepared in setupAvailability.
        availabilityProgress.setVisibility(View.GONE);
        availabilityGroup.setVisibility(View.VISIBLE);

        Button availabilityButton = findViewById(R.id.numberAvailabilityButton);
        // An empty pending number means the bundle has no chosen number, so the messages are
        // generic and the button leads to the picker.
        boolean showPicker = userBundle.pendingNumber.isEmpty();

        // For example, available with a pending number gives congrats_still_avail, and unavailable
        // without one gives sorry_not_avail_generic. The formatted pending number is passed as the
        // format argument in each case.
        int text = availability
                ? (showPicker ? R.string.hurray_get_number : R.string.congrats_still_avail)
                : (showPicker ? R.string.sorry_not_avail_generic : R.string.sorry_not_avail);

        availabilityText.setText(getString(text, PhoneUtils.formatInternational(userBundle.pendingNumber)));

        // The label depends only on availability, so an available bundle without a number shows
        // get_number but still opens the picker.
        availabilityButton.setText(
                availability
                        ? R.string.get_number
                        : R.string.select_another_num
        );

        availabilityButton.setOnClickListener(x -> openPurchaseScreen(availability, showPicker, x));
    }

    /**
     * Open the purchase screen either at the picker or store page depending on what it will
     * start to buy of.
     *
     * @param available  whether the pending number is still available
     * @param openPicker whether the bundle has no pending number
     */
    private void openPurchaseScreen(boolean available, boolean openPicker, View view) {
        Intent intent;

        // The picker is told not to fetch requirements itself, while the store page gets the
        // number to buy instead.
        if (!available || openPicker) {
            intent = new Intent(this, CreateNumberPickNumber.class);
            intent.putExtra("autofetchNumReq", false);
        } else {
            intent = new Intent(this, CreateNumberStorePage.class);
            intent.putExtra("numberToPurchase", userBundle.pendingNumber);
        }

        // Both screens get the same country, type, bundle and address ids, plus the country object
        // found earlier, which may be null.
        intent.putExtra("countryCode", userBundle.country);
        intent.putExtra("numberType", userBundle.numberType);
        intent.putExtra("bundleId", userBundle.bundleId);
        intent.putExtra("addressId", userBundle.addressId);
        intent.putExtra("country", selectedCountry);

        Analytics.logEvent(AnalyticsEvent.BUY_NUMBER_ID_APPROVED_TAP, Analytics.buildPhonerProperties());

        // openFixIssues uses the same request code 1.
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * Splits on underscores, passes each part through capitalizeFirst and joins the parts with
     * single spaces, so a key like first_name becomes two words.
     */
    private String formatLabel(String label) {
        String[] words = label.split("_");

        for (int i = 0; i < words.length; i++) {
            words[i] = StringUtils.capitalizeFirst(words[i]);
        }

        return TextUtils.join(" ", words);
    }

    private void populateAttributes() {
        ConstraintLayout box = findViewById(R.id.attributesBox);
        TextView createDate = findViewById(R.id.createDate);

        // createDate holds epoch milliseconds as a string; a non-numeric value throws
        // NumberFormatException here.
        Date date = new Date(Long.parseLong(userBundle.createDate));
        createDate.setText(getString(R.string.created_at, StringUtils.formatDateTimeDefault(date)));

        // Rows chain downward, starting below the creation date view.
        ItemChain chain = new ItemChain(box, createDate);

        for (Attribute a : userBundle.endUserInfo.attributes) {
            appendAttributeRow(chain, formatLabel(a.getKey()), a.getDescription());
        }

        String addressText = "";
        String addressKey = "Address";

        // Each document with an addressId attribute adds a formatted address if that address
        // resolves. The second address adds a blank line and renames the row to Addresses, so two
        // resolving documents give one Addresses row with two blocks.
        if (userBundle.documents.length != 0) {
            for (int i = 0; i < userBundle.documents.length; i++) {
                ServerDocument doc = userBundle.documents[i];
                Attribute attr = doc.findAttribute("addressId", null);

                if (attr == null) continue;

                AddressesResponse.Address a = PhoneUtils.findAddress(attr.getDescription());

                if (a != null) {
                    if (!addressText.isEmpty()) {
                        addressText += "\n\n";
                        addressKey = "Addresses";
                    }

                    addressText += StringUtils.formatAddress(a);
                }
            }
        }

        // The bundle's own addressId is used only when no document address resolved.
        if (addressText.isEmpty() && !userBundle.addressId.isEmpty()) {
            AddressesResponse.Address a = PhoneUtils.findAddress(userBundle.addressId);
            if (a != null) {
                addressText += StringUtils.formatAddress(a);
            }
        }

        if (!addressText.isEmpty()) {
            appendAttributeRow(chain, addressKey, addressText);
        }
    }

    private void appendAttributeRow(ItemChain chain, String key, String value) {
        // Inflated against the chain's layout to get layout params, but not attached, so it can
        // receive an id before being added.
        ConstraintLayout item = (ConstraintLayout) LayoutInflater
                .from(this)
                .inflate(R.layout.rc_attribute_item, chain.getConstraintLayout(), false);

        // ConstraintLayout constraints refer to views by id, so each inflated row needs its own.
        item.setId(View.generateViewId());
        chain.getConstraintLayout().addView(item);

        TextView name = item.findViewById(R.id.fieldName);
        TextView value_ = item.findViewById(R.id.fieldValue);
        TextView proven = item.findViewById(R.id.proven);

        // The proven marker is always hidden on this screen.
        proven.setVisibility(View.GONE);

        name.setText(key);
        value_.setText(value);

        chain.appendItemDefault(item);
    }

    private void populateDocuments() {
        LayoutInflater inflater = LayoutInflater.from(this);
        ConstraintLayout box = findViewById(R.id.documentsBox);

        // With no documents the whole section is hidden, title included.
        if (userBundle.documents.length == 0) {
            box.setVisibility(View.GONE);
            return;
        }

        View documentsTitle = findViewById(R.id.documentsTitle);
        ItemChain chain = new ItemChain(box, documentsTitle);

        for (ServerDocument doc : userBundle.documents) {
            // Follows the same inflate, id and add order as appendAttributeRow, then chains the
            // row under the previous one.
            ConstraintLayout item = (ConstraintLayout) inflater.inflate(R.layout.rc_document_item, box, false);
            item.setId(View.generateViewId());
            box.addView(item);
            chain.appendItemDefault(item);

            TextView name = item.findViewById(R.id.documentDisplayName);
            ImageView img = item.findViewById(R.id.documentDisplayImage);
            ImageButton delete = item.findViewById(R.id.clearDocument);
            LinearLayout attributes = item.findViewById(R.id.documentAttributesLayout);
            View line = item.findViewById(R.id.line);

            name.setText(doc.title);
            img.setImageResource(PhoneUtils.getDocumentIconResId(doc.getType()));

            // Rows are read-only, with no delete button and no attribute list. INVISIBLE hides the
            // separator but keeps its space.
            line.setVisibility(View.INVISIBLE);
            delete.setVisibility(View.GONE);
            attributes.removeAllViews();
            attributes.setVisibility(View.GONE);
        }
    }

    private void openFixIssues(PhonerObject r) {
        Intent intent = new Intent(this, RegulatoryComplianceEnterFieldsActivity.class);
        // bundles is inherited from BundleListActivity.
        intent.putParcelableArrayListExtra("bundles", bundles);

        NumberRequirementsResponse requirements = new NumberRequirementsResponse(r);
        NumberRequirementsResponse.Options.Option option = null;

        // There is no break, so when several options match the end user's type, the last match
        // sets both the extra and the classification. With no match, option stays null and
        // determineRequirementType chooses among the response's options itself.
        for (int i = 0; i < requirements.options.items.length; i++) {
            if (userBundle.endUserInfo.userType.equals(requirements.options.items[i].type)) {
                option = requirements.options.items[i];
                intent.putExtra("option", option);
            }
        }

        NumberRequirementsBaseActivity.RequirementType type = NumberRequirementsBaseActivity.determineRequirementType(requirements, option);
        intent.putExtra("type", type);
        intent.putExtra("countryCode", userBundle.country);
        intent.putExtra("numberRequirements", requirements);
        intent.putExtra("numberToPurchase", userBundle.pendingNumber);
        intent.putExtra("numberType", userBundle.numberType);
        intent.putExtra("addressId", userBundle.addressId);

        ArrayList<Attribute> attributeList = new ArrayList<>();
        ArrayList<ServerDocument> documentList = new ArrayList<>();
        Collections.addAll(documentList, userBundle.documents);

        // Existing attributes and the end-user id are reused only when that end user still exists
        // and isStatusFour is false; otherwise the form starts with documents only.
        if (!endUserNew && !userBundle.endUserInfo.isStatusFour()) {
            Collections.addAll(attributeList, userBundle.endUserInfo.attributes);
            intent.putExtra("endUserId", userBundle.endUserInfo.endUserId);
        }

        RcFormData data = new RcFormData(attributeList, documentList);

        // The save slot is keyed by country, number type and user type. The old form is deleted
        // before the new one is stored, so the form screen reads this bundle's data.
        PrefsRegistry.getPurchasePreferences().setRcSaveSlot(userBundle.country, userBundle.numberType, userBundle.endUserInfo.userType);
        PrefsRegistry.getPurchasePreferences().deleteRcForm();
        PrefsRegistry.getPurchasePreferences().setRcForm(data);

        // Marks the form as correcting this rejected bundle.
        intent.putExtra("fixIssues", true);

        startActivityForResult(intent, 1);
        slideForward();
    }

    /**
     * Keeps only the bundle documents whose id appears in the given result.
     */
    private void filterDocuments(PhonerObject documents) {
        ArrayList<ServerDocument> kept = new ArrayList<>();

        // A document is added once for each result child with the same documentId; a document
        // whose id matches no child is dropped.
        for (int i = 0; i < userBundle.documents.length; i++) {
            ServerDocument doc = userBundle.documents[i];
            String documentId = doc.getDocumentId();

            for (int j = 0; j < documents.getChildCount(); j++) {
                if (documentId.equals(documents.getChildAt(j).getString("documentId", ""))) {
                    kept.add(doc);
                }
            }
        }

        userBundle.documents = kept.toArray(new ServerDocument[0]);
    }

    /**
     * Check if the end user is in fact new, i.e. not among the existing end users.
     */
    private void checkEndUserExists(PhonerObject users) {
        GetEndUserInfosResponse response = new GetEndUserInfosResponse(users);
        boolean exists = false;

        // Compares end-user ids; with an empty list the end user counts as new.
        for (int i = 0; i < response.endUserInfos.length; i++) {
            if (response.endUserInfos[i].endUserId.equals(userBundle.endUserInfo.endUserId)) {
                exists = true;
            }
        }

        endUserNew = !exists;
    }

    /**
     * Find country based on CC
     */
    private void findCountry(PhonerObject countries) {
        GetCountries2Response response = new GetCountries2Response(countries);

        // There is no break, so with repeated codes the last match is kept. Without a match,
        // selectedCountry keeps its earlier value, which is null on first use.
        for (int i = 0; i < response.countries.countries.length; i++) {
            GetCountries2Response.Countries.Country country = response.countries.countries[i];
            if (country.country.equals(userBundle.country)) {
                selectedCountry = country;
            }
        }
    }


    /**
     * Checks the purchasable number feature matching the bundle's number type.
     */
    private boolean hasMatchingNumberFeature() {
        if (selectedCountry == null) return false;

        GetCountries2Response.Countries.Country.NumberList.NumberFeature numberFeatures = null;

        // Uses the first feature that is purchasable and has the bundle's number type.
        for (int i = 0; i < selectedCountry.numberList.features.length; i++) {
            GetCountries2Response.Countries.Country.NumberList.NumberFeature f = selectedCountry.numberList.features[i];
            if (f.canPurchaseNumber && f.numberType.equals(userBundle.numberType)) {
                numberFeatures = f;
                break;
            }
        }

        if (numberFeatures == null) {
            return false;
        }

        // True only when addressRequirement equals 2. No selected country or no matching feature
        // gives false.
        return numberFeatures.addressRequirement == 2;
    }

}
