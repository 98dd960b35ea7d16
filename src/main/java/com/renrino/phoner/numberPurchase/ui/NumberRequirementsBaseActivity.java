/*
 * Loads the purchase requirements for a country and number type, sorts them into a RequirementType
 * and shows a matching notice. onCreate takes requirements from the launching intent when they are
 * there, and otherwise fetches them unless the intent turns that off. Both routes end in
 * onDataReady, which subclasses can override and which by default reaches showRequirementInfo. A
 * failed fetch sets loadState to FAILED and reaches the overridable onLoadError hook through
 * handleLoadError. determineRequirementType is static, so other screens can classify a response
 * with an option they choose.
 */
package com.renrino.phoner.numberPurchase.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.renrino.phoner.numberPurchase.responses.GetCountries2Response;
import com.renrino.phoner.numberPurchase.responses.NumberRequirementsResponse;
import com.renrino.phonerengine.PhonerObject;
import com.renrino.textvault.R;

import app.prefs.PrefsRegistry;

import app.util.StringUtils;

import api.core.ApiException;

import api.sim.ApiClients;

import app.fields.CountryNumberActivity;

public abstract class NumberRequirementsBaseActivity extends CountryNumberActivity {
    /**
     * Stays NONE until showRequirementInfo classifies the loaded requirements.
     */
    protected RequirementType requirementType = RequirementType.NONE;
    /**
     * Set from the intent or from the fetch result. It stays null while the fetch runs or after it
     * fails, and showRequirementInfo does nothing while it is null.
     */
    protected NumberRequirementsResponse requirements = null;
    /**
     * WAITING until the intent or the fetch supplies data; FAILED after a fetch error.
     */
    protected LoadState loadState = LoadState.WAITING;

    protected String countryCode;
    protected String numberType;
    protected GetCountries2Response.Countries.Country.NumberList.NumberCapability numberFeatures;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The inherited country object, when present, takes priority over the countryCode extra.
        if (country != null) {
            countryCode = country.country;
        } else {
            countryCode = getIntent().getStringExtra("countryCode");
        }

        numberType = getIntent().getStringExtra("numberType");
        numberFeatures = getIntent().getParcelableExtra("numberFeatures");

        // Requirements passed in the intent skip the network call, and the data is shown at once.
        if (loadRequirementsFromIntent()) {
            loadState = LoadState.SUCCESS;
            onDataReady();
        } else if (shouldAutofetch()) {
            ApiClients.getPhonerApi().getNumberRequirements(this, countryCode, numberType,
                    r -> onRequirementsLoaded(r), e -> onRequirementsError(e)
            );
        }

        // Once the one-time dialog has been confirmed, the inherited root layout stops animating
        // its layout changes.
        if (PrefsRegistry.getPurchasePreferences().isRcPopupShown()) {
            rootLayout.setLayoutTransition(null);
        }
    }

    /**
     * Also returns true when requirements were already held and the extra is missing, because the
     * field is only overwritten by a non-null extra.
     */
    protected boolean loadRequirementsFromIntent() {
        NumberRequirementsResponse numberRequirements = getIntent().getParcelableExtra("numberRequirements");
        if (numberRequirements != null) {
            this.requirements = numberRequirements;
        }

        return this.requirements != null;
    }

    protected boolean shouldAutofetch() {
        return getIntent().getBooleanExtra("autofetchNumReq", true);
    }

    /**
     * Wraps the raw response in NumberRequirementsResponse before the display path reads it.
     */
    private void onRequirementsLoaded(PhonerObject r) {
        loadState = LoadState.SUCCESS;
        requirements = new NumberRequirementsResponse(r);
        onDataReady();
    }

    protected void onDataReady() {
        displayRequirements();
    }

    protected void displayRequirements() {
        showRequirementInfo();
    }

    /**
     * Empty hook that subclasses override to react to a failed fetch.
     */
    protected void onLoadError(ApiException e) {
    }

    /**
     * Logs the failure and marks FAILED, then goes through handleLoadError, so subclasses can
     * replace either the whole handling or just onLoadError.
     */
    private void onRequirementsError(ApiException e) {
        analytics.logEvent("GetNumberRequirementsError", null);
        loadState = LoadState.FAILED;
        handleLoadError(e);
    }

    protected void handleLoadError(ApiException e) {
        onLoadError(e);
    }


    /**
     * Figure out the requirement type from the number requirements response
     */
    public static RequirementType determineRequirementType(NumberRequirementsResponse requirements, NumberRequirementsResponse.Options.Option option) {
        // A nonzero response code on its own counts as an address requirement. With no options, a
        // nonzero code gives ADDRESS_NO_PROOF and a zero code gives NONE.
        RequirementType result = RequirementType.NONE;

        boolean anyRequirements = requirements.code != 0;
        boolean anyDocuments = false;
        boolean idRequired = false;
        boolean addressRequired = anyRequirements;

        if (requirements.hasOptions) {
            // When no option is passed in, the first option is the fallback and the first one
            // typed individual replaces it. For types business then individual, the individual
            // option is chosen.
            if (option == null) {
                for (int i = 0; i < requirements.options.items.length; i++) {
                    if (option == null) option = requirements.options.items[i];
                    if (requirements.options.items[i].type.equalsIgnoreCase("individual")) {
                        option = requirements.options.items[i];
                        break;
                    }
                }
            }

            if (option != null) {
                for (int i = 0; i < option.fields.items.length; i++) {
                    NumberRequirementsResponse.Options.Option.Fields.Field f = option.fields.items[i];

                    // Any required field not named Address, ignoring case and surrounding spaces,
                    // means identity data is needed.
                    if (!idRequired && f.required) {
                        if (!f.name.trim().equalsIgnoreCase("Address")) {
                            idRequired = true;
                        }
                    }
                }

                // Any required document sets the proof flag, and an acceptable document named
                // Address also forces the address requirement.
                if (option.requiredDocuments.items.length != 0) {
                    anyDocuments = true;

                    for (int i = 0; i < option.requiredDocuments.items.length; i++) {
                        NumberRequirementsResponse.Options.Option.RequiredDocuments.RequiredDocument requiredDocument = option.requiredDocuments.items[i];

                        for (int u = 0; u < requiredDocument.acceptableDocuments.items.length; u++) {
                            if (requiredDocument.acceptableDocuments.items[u].name.trim().equalsIgnoreCase("Address")) {
                                addressRequired = true;
                            }
                        }
                    }
                }
            }
        }

        // ID outranks address. For example, code 0 with only a required Address field and one
        // required document accepting Address gives ADDRESS_WITH_PROOF.
        if (idRequired) {
            result = anyDocuments ? RequirementType.ID_WITH_PROOF : RequirementType.ID_NO_PROOF;
        } else if (addressRequired) {
            result = anyDocuments ? RequirementType.ADDRESS_WITH_PROOF : RequirementType.ADDRESS_NO_PROOF;
        }

        return result;
    }


    /**
     * Show reqs in the extras card
     */
    protected void showRequirementInfo() {
        // Without requirements nothing changes; otherwise loadState becomes SUCCESS whichever
        // route led here.
        if (requirements == null) return;
        loadState = LoadState.SUCCESS;

        requirementType = determineRequirementType(requirements, null);

        // NONE hides the extras card and also skips the dialog.
        if (requirementType == RequirementType.NONE) {
            extrasCard.setVisibility(View.GONE);
            return;
        }

        TextView extraTitle = findViewById(R.id.infoTextTitle);
        TextView extraDesc = findViewById(R.id.infoTextDesc);

        // Falls back to the raw country code when no country object is held.
        String country = this.country != null ? this.country.countryName : countryCode;
        String numberType = StringUtils.formatNumberType(getIntent().getStringExtra("numberType"), false);

        int titleText = 0;
        int descText = 0;

        // NONE has already returned above, so each remaining case sets both resource ids.
        switch (requirementType) {
            case ID_WITH_PROOF:
                titleText = R.string.id_required_title;
                descText = R.string.id_required_subtitle;
                break;

            case ID_NO_PROOF:
                titleText = R.string.info_required_title;
                descText = R.string.info_required_subtitle;
                break;

            case ADDRESS_WITH_PROOF:
                titleText = R.string.addr_required_title;
                descText = R.string.addr_required_subtitle;
                break;

            case ADDRESS_NO_PROOF:
                titleText = R.string.addr_info_required_title;
                descText = R.string.addr_info_required_subtitle;
                break;
        }

        extraTitle.setText(titleText);

        // The description resource takes the country name first and the formatted number type
        // second.
        String descString = getString(descText, country, numberType);
        extraDesc.setText(descString);
        extrasCard.setVisibility(View.VISIBLE);

        // The dialog repeats the card's title and text. It cannot be cancelled and appears on
        // every load until its button records the preference.
        if (!PrefsRegistry.getPurchasePreferences().isRcPopupShown()) {
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_rc_extras);
            dialog.setCancelable(false);

            TextView dTitle = dialog.findViewById(com.renrino.textvault.R.id.title);
            TextView dSubtitle = dialog.findViewById(R.id.subtitle);
            Button dButton = dialog.findViewById(R.id.mainButton);

            dTitle.setText(titleText);
            dSubtitle.setText(descString);
            dButton.setOnClickListener(v -> onExtrasConfirmed(dialog, v));

            dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            dialog.show();
        }
    }

    /**
     * Records that the dialog was seen, which stops later dialogs and makes onCreate drop the root
     * layout transition.
     */
    private static void onExtrasConfirmed(Dialog dialog, View x) {
        PrefsRegistry.getPurchasePreferences().setRcPopupShown(true);
        dialog.dismiss();
    }


    /**
     * What a purchase needs: identity or address data, each either with or without documents as
     * proof.
     */
    enum RequirementType {
        NONE,
        ID_WITH_PROOF,
        ID_NO_PROOF,
        ADDRESS_WITH_PROOF,
        ADDRESS_NO_PROOF
    }

    enum LoadState {
        WAITING,
        FAILED,
        SUCCESS
    }

}
