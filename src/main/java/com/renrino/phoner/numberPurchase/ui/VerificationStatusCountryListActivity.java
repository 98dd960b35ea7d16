/*
 * Lists the countries where the user holds bundles, fetched from the server on creation and
 * reloaded from purchase preferences when the bundle list screen returns cancelled. Bundles are
 * reduced to sorted, unique country display names mapped back to country codes, and choosing one
 * opens VerificationStatusBundleListActivity with that code. An empty result shows a placeholder,
 * and the privacy text below the list opens the regulatory compliance web page.
 */
package com.renrino.phoner.numberPurchase.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.analytics.ItemChain;

import com.renrino.phoner.numberPurchase.responses.GetBundlesResponse;
import com.renrino.phoner.web.ui.WebViewerActivity;
import com.renrino.phonerengine.PhonerObject;
import com.renrino.textvault.R;

import app.prefs.PrefsRegistry;

import listeners.CountrySelectCallback;

import app.ui.TextItemAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import app.fields.RecyclerListActivity;

import app.util.CountryUtils;

import api.core.ApiException;

import app.errors.ErrorHandler;

public class VerificationStatusCountryListActivity extends RecyclerListActivity implements CountrySelectCallback {

    /**
     * Maps display name to country code; rebuilt on every showCountries call and read by
     * onCountrySelected.
     */
    private HashMap<String, String> countryNames;

    /**
     * Bundles sharing a country collapse into one entry, and if two codes produce the same display
     * name the later bundle's code wins; countryNames must be created before this runs.
     */
    private String[] collectCountryNames() {

        for (GetBundlesResponse.UserBundle bundle : bundles) {
            String name = CountryUtils.getCountryNameFromCode(bundle.country);
            countryNames.put(name, bundle.country);
        }
        return countryNames.keySet().toArray(new String[0]);
    }

    private void onBundlesLoaded(PhonerObject object) {
        GetBundlesResponse response = new GetBundlesResponse(object);
        // Copied into a mutable list that replaces any earlier bundles.
        bundles = new ArrayList<>(Arrays.asList(response.userBundles));
        showCountries();
    }

    private void handleLoadError(ApiException ex) {
        ErrorHandler.handleErrorSimple(this, ex);
    }

    private void openRegulatoryWebsite(View view) {
        String url = "https://www.company.example/second-number/regulatory-compliance/";
        startActivity(WebViewerActivity.newIntent(this, url));
    }

    private void showCountries() {
        // The loading bar is hidden only here, once bundles are available.
        loadingBar.setVisibility(View.GONE);

        privacyPolicyText.setVisibility(View.VISIBLE);

        // Reset before collecting so countries from an earlier load do not linger.
        countryNames = new HashMap<>();

        String[] countries = collectCountryNames();

        ItemChain itemChain = new ItemChain(contentLayout, null);

        if (countries.length != 0) {
            // Sorted alphabetically by display name, not by code.
            Arrays.sort(countries);
            TextItemAdapter textItemAdapter = new TextItemAdapter(countries, this);
            recyclerView.setAdapter(textItemAdapter);
            recyclerView.setVisibility(View.VISIBLE);
            emptyPlaceholder.setVisibility(View.GONE);
            itemChain.setPrevItem(recyclerView);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyPlaceholder.setVisibility(View.VISIBLE);
            itemChain.setPrevItem(emptyPlaceholder);
        }
        // The privacy text is chained after whichever of the list or the placeholder is visible.
        itemChain.appendItemDefault(privacyPolicyText);
    }

    @Override
    public void onCountrySelected(String... chosen) {
        // Only the first chosen name is used, and names not in the map are ignored.
        String name = chosen[0];
        if (countryNames.containsKey(name)) {
            String countryCode = countryNames.get(name);
            Intent intent = newIntentWithBundles(VerificationStatusBundleListActivity.class);
            // The bundle list screen finishes at once without this code.
            intent.putExtra("countryCode", countryCode);
            startActivityForResult(intent, 1);
            slideForward();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // On a cancelled return from request 1 the bundles are rebuilt from preferences, with no
        // network call, and the countries redrawn.
        if (requestCode == 1 && resultCode == RESULT_CANCELED) {
            // Reload the bundle list from the stored preferences
            GetBundlesResponse getBundlesResponse = new GetBundlesResponse(PrefsRegistry.getPurchasePreferences().getUserBundles());
            bundles = new ArrayList<>(Arrays.asList(getBundlesResponse.userBundles));
            // re-show the list
            showCountries();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getText(R.string.id_verification));

        analytics.logEvent("IdentityBundleCountryShown", null);

        // Opening this screen clears the badge count stored in purchase preferences.
        PrefsRegistry.getPurchasePreferences().setRcBadgeCount(0);

        loadingBar.setVisibility(View.VISIBLE);

        // The country list appears only after this request succeeds; until then the loading bar
        // stays visible.
        ErrorHandler.getNumberPurchaseApi().fetchBundles(this, this::onBundlesLoaded, this::handleLoadError);

        privacyPolicyText.setOnClickListener(this::openRegulatoryWebsite);
    }
}
