/*
 * Carries the purchase flow's state from step to step: onCreate reads it from the starting intent
 * and buildStepIntent writes it onto the next step's intent. Both use the same five key strings,
 * so a key changed in one must change in the other. The filter-key helpers and findPropertyById
 * answer questions about bundleProperties for the subclasses.
 */
package com.renrino.phoner.numberPurchase.ui;

import android.content.Intent;
import android.os.Bundle;

import com.renrino.phoner.numberPurchase.model.BundleProperties;
import com.renrino.phoner.numberPurchase.model.RcFormData;
import com.renrino.phoner.numberPurchase.responses.NumberRequirementsResponse;

import app.prefs.PrefsRegistry;

import app.fields.BaseMainButtonActivity;

import java.util.ArrayList;

/**
 * Shared base for number purchase steps. Carries the selected option, the form, the bundle
 * properties, the document count and the end user id from one step to the next.
 */
public abstract class NumberPurchaseFlowActivity extends BaseMainButtonActivity {
    protected NumberRequirementsResponse.Options.Option selectedOption;
    protected RcFormData form;
    protected ArrayList<BundleProperties> bundleProperties;
    /**
     * Index into form.documents of the document this step handles;
     * DocumentPhotoActivity.saveDocument uses it as the list position.
     */
    protected int documentCount = 0;
    /**
     * Replaced in onCreate by the intent extra, which is null when the extra is absent.
     */
    protected String endUserId = "";

    /**
     * Null gives false, but an empty list gives true, so with no properties both this and
     * noPropertyHasFilterKey return true.
     */
    protected boolean allPropertiesHaveFilterKey(){
        if (bundleProperties == null) return false;
        for (int i = 0; i < bundleProperties.size(); i++)
            if (!bundleProperties.get(i).hasFilterKey()) return false;
        return true;
    }

    protected boolean noPropertyHasFilterKey() {
        if (bundleProperties == null) return false;
        for (int i = 0; i < bundleProperties.size(); i++)
            if (bundleProperties.get(i).hasFilterKey())
                return false;
        return true;
    }

    /**
     * False for both a null and an empty list.
     */
    protected boolean anyPropertyHasFilterKey() {
        if (bundleProperties == null) return false;
        for (int i = 0; i < bundleProperties.size(); i++)
            if (bundleProperties.get(i).hasFilterKey())
                return true;
        return false;
    }

    /**
     * Matches on the title field and returns the first match; propertyId must be non-null whenever
     * the list has entries, because equals is called on it.
     */
    protected BundleProperties findPropertyById(String propertyId) {
        if (bundleProperties == null || bundleProperties.size() == 0) return null;
        for (int i = 0; i < bundleProperties.size(); i++)
            if (propertyId.equals(bundleProperties.get(i).title)) return bundleProperties.get(i);
        return null;
    }

    /**
     * The form held here came from the starting intent, so edits a later step persisted to
     * preferences are only seen after this reload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning cancelled from the next step of a proof flow: reload the saved form.
        if (requestCode == 1 && resultCode == RESULT_CANCELED && requiresProof())
            form = PrefsRegistry.getPurchasePreferences().getRcForm();
        else
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectedOption = getIntent().getParcelableExtra("option");
        form = getIntent().getParcelableExtra("form");
        bundleProperties = getIntent().getParcelableArrayListExtra("properties");
        // Missing extras leave the parcelable fields null and documentCount at 0.
        documentCount = getIntent().getIntExtra("documentCount", 0);
        endUserId = getIntent().getStringExtra("endUserId");
    }

    @Override
    protected Intent buildStepIntent(Class<?> modulePageClass) {
        // The base intent already carries the compliance extras; this adds the flow extras on top
        // under the keys onCreate reads.
        Intent intent = super.buildStepIntent(modulePageClass);
        intent.putExtra("option", selectedOption);
        intent.putExtra("form", form);
        intent.putParcelableArrayListExtra("properties", bundleProperties);
        intent.putExtra("documentCount", documentCount);
        intent.putExtra("endUserId", endUserId);
        return intent;
    }
}
