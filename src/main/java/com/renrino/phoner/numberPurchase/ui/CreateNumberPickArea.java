/*
 * Lets the user choose a state when the selected number type has area codes, then moves the
 * purchase flow on. Two results must arrive: the inherited loadState and areaCodesLoadState, which
 * is set by the area code request started in onCreate. Each callback updates its state before
 * calling displayRequirements or onLoadError, and those methods act only once both results are in.
 * If no area codes come back, number selection opens directly. A single state is picked
 * automatically; otherwise a sorted state list is shown. openNextStep starts the next activity and
 * forwards the shared purchase extras.
 */
package com.renrino.phoner.numberPurchase.ui;

import android.content.Intent;
import android.os.Bundle;

import logging.Logger;

import app.analytics.Analytics;
import app.analytics.AnalyticsEvent;

import app.errors.ErrorHandler;

import api.core.ApiException;

import api.sim.ApiClients;

import app.ui.TextItemAdapter;

import com.renrino.phonerengine.PhonerObject;
import com.renrino.phonerengine.responses.AreaCodesInfoResponse;
import com.renrino.textvault.R;

import listeners.CountrySelectCallback;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CreateNumberPickArea extends NumberRequirementsBaseActivity implements CountrySelectCallback {

    /**
     * Set by onAreaCodesLoaded and null until then. It is forwarded so the area code screen can
     * filter prefixes by the chosen state.
     */
    AreaCodesInfoResponse serverResponse = null;
    private TextItemAdapter adapter;

    /**
     * Stays WAITING until the area code request returns. It then becomes SUCCESS or FAILED before
     * either handler reads it.
     */
    LoadState areaCodesLoadState = LoadState.WAITING;

    @Override
    public void onCountrySelected(String... numbers) {
        if (numbers == null || numbers.length < 1) {
            return;
        }
        String state = numbers[0];
        openNextStep(state);

    }

    /**
     * Reports every error. The screen closes only when neither load is still WAITING.
     */
    @Override
    protected void onLoadError(ApiException ex) {
        ErrorHandler.handleErrorSimple(this, ex);
        if (areaCodesLoadState != LoadState.WAITING) {
            if (loadState != LoadState.WAITING) {
                hideLoadingBar();
                Logger.log("Error!");
                finish();
            }
        }
    }

    /**
     * Runs after each completion and returns early until both loads are SUCCESS, so only the load
     * that finishes last builds the list. Any FAILED state closes the screen at once.
     */
    @Override
    protected void displayRequirements() {
        // check for errors
        if (loadState == LoadState.FAILED || areaCodesLoadState == LoadState.FAILED) {
            Logger.log("Error!");
            finish();
            return;
        }

        // check if both loaded
        if (loadState != LoadState.SUCCESS) {
            return;
        }
        if (areaCodesLoadState != LoadState.SUCCESS) {
            return;
        }

        hideLoadingBar();

        // no area code required -> skip to next step
        List<AreaCodesInfoResponse.AreaCode> states = serverResponse.getAreaCode();
        // An empty area code list means no state is needed, so openNextStep is called with an
        // empty code.
        if (states.size() == 0) {
            goToNumberPickWithoutArea();
            return;
        }

        // fetch states from area code response
        Set<String> stateList = new HashSet<>();
        // The HashSet removes repeated states before sorting. For example, area codes in TX, CA
        // and TX give the list CA, TX.
        for (AreaCodesInfoResponse.AreaCode areaCode : states) {
            stateList.add(areaCode.getState());
        }
        String[] stateArray = new String[stateList.size()];
        stateList.toArray(stateArray);
        Arrays.sort(stateArray);

        // If only one state exists, skip to the next activity automatically and close this one
        if (stateArray.length == 1) {
            // With one state, the next step opens directly, and finishing removes this screen from
            // the back stack so going back skips it.
            onCountrySelected(stateArray[0]);
            finish();
            return;
        }

        adapter = new TextItemAdapter(stateArray, this);
        recyclerView.setAdapter(adapter);
        showRequirementInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getText(R.string.select_area_title));

        analytics.logEvent("NumberAreaSelectionShown", null);
        Analytics.logEvent(AnalyticsEvent.BUY_NUMBER_AREA_SHOWN, Analytics.buildPhonerProperties());

        showLoadingBar();

        // The callbacks set areaCodesLoadState before calling displayRequirements or onLoadError, since
        // both read it.
        ApiClients.getPhonerApi().getAvailableAreaCodes(this, countryCode, numberType, this::onAreaCodesLoaded, this::onAreaCodesError);
    }

    /**
     * The state must be set before displayRequirements runs, or its both-loaded check would still
     * see WAITING.
     */
    private void onAreaCodesLoaded(PhonerObject obj) {
        areaCodesLoadState = LoadState.SUCCESS;
        serverResponse = new AreaCodesInfoResponse(obj);
        displayRequirements();
    }

    private void onAreaCodesError(ApiException ex) {
        areaCodesLoadState = LoadState.FAILED;
        onLoadError(ex);
    }

    private void goToNumberPickWithoutArea() {
        openNextStep("");
    }

    /**
     * A null or empty code goes to number selection. Any other code is treated as a state and
     * passed as "area" to the area code step.
     */
    private void openNextStep(String areaCode) {
        // Continue navigation, either to last step or to next one
        Intent intent;
        if (areaCode == null || areaCode.isEmpty()) {
            intent = new Intent(this, CreateNumberPickNumber.class);
        } else {
            // A state was picked -> continue to area code selection
            intent = new Intent(this, CreateNumberPickAreaCode.class);
            intent.putExtra("area", areaCode);
        }

        intent.putExtra("numberType", numberType);
        intent.putExtra("country", country);
        intent.putExtra("numberFeatures", numberFeatures);

        intent.putExtra("availAreaServerResponse", serverResponse);
        intent.putExtra("numberRequirements", requirements);

        intent.putExtra("freeNumberOfferPopup", freeNumberOfferPopup);
        intent.putExtra("onlyGetFreeNumbers", onlyGetFreeNumbers);
        // Forwards the flag this screen received, defaulting to false.
        intent.putExtra("showActivationTasksAfterPurchase",  getIntent().getBooleanExtra("showActivationTasksAfterPurchase", false));

        startActivityForResult(intent, 1);
        slideForward();
    }
}
