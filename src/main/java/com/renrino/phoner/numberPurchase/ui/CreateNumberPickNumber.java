/*
 * Lets the user pick a phone number in one country and then sends that pick to the right next
 * screen. On creation it first checks whether a free number is available, and only then searches
 * numbers. If a search with an area code comes back empty, it searches the whole country instead.
 * The list appears only after the numbers have loaded, and in autofetch mode the requirements as
 * well. A picked number goes to address selection, a compliance flow, a free-number claim or the
 * store page, and those screens report back through onActivityResult by request code.
 */
package com.renrino.phoner.numberPurchase.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.analytics.AnalyticsEvent;
import app.analytics.Analytics;
import app.analytics.TopupEligibility;

import com.renrino.phoner.identity.ui.SelectAddressActivity;
import com.renrino.phoner.numberVerification.ui.NumberVerificationActivity;
import com.renrino.phoner.GrantPermissionsActivity;
import com.renrino.phonerengine.PhonerObject;
import com.renrino.phonerengine.responses.AddressesResponse;
import com.renrino.phonerengine.responses.ExtendedUserInfoResponse;
import com.renrino.phonerengine.responses.PhoneNumbersInfo2Response;
import com.renrino.textvault.R;

import api.core.ClientPreferences;
import api.core.ApiException;
import api.core.StringUtilsKt;
import api.sim.ApiClients;

import app.prefs.PrefsRegistry;

import app.activity.FreeNumberHelper;
import app.activity.RemoteConfig;

import listeners.CountrySelectCallback;

import app.fields.PhoneNumberAdapter;

import app.util.StringUtils;
import app.util.ImageUtils;
import util.DialogUtilsKt;

import app.errors.ErrorHandler;

import logging.Logger;
import com.google.android.material.snackbar.Snackbar;

public class CreateNumberPickNumber extends NumberRequirementsBaseActivity implements CountrySelectCallback {

    /**
     * Built from numbersResponse in displayRequirements, with this activity passed in as its
     * selection callback.
     */
    private PhoneNumberAdapter numberAdapter;
    private String areaCode = "";
    private boolean addressRequired = false;
    private boolean freeNumbersOnly = false;
    private boolean freeNumberAvailable = false;
    private Dialog loadingDialog = null;
    /**
     * Holds the last successful search; onCountrySelected looks up the picked value in its
     * numbers.
     */
    private PhoneNumbersInfo2Response numbersResponse = null;
    /**
     * Tracks the number search apart from the inherited requirements loadState; in autofetch mode
     * both must reach SUCCESS before the list shows.
     */
    private LoadState numbersState = LoadState.WAITING;
    private String selectedNumber;//selected number
    /**
     * Set when a listed number's value equals the pick; it feeds the free-eligibility check and
     * the store page extras.
     */
    private PhoneNumbersInfo2Response.Number selectedNumberInfo;
    /**
     * Both are read from the launching intent and passed to the store page when non-empty; a
     * non-empty bundleId skips the requirements route, and addressId is replaced by an address
     * picked under request code 2.
     */
    private String bundleId, addressId;
    @Override
    public void onCountrySelected(String... strings) {

        // Only the first argument is used, as the value of the picked number.
        if (strings == null || strings.length < 1)
            return;
        selectedNumber = strings[0];

        Logger.log("Selected %s", selectedNumber);

        // Linear scan by value; if two numbers share a value, the last match wins.
        for(final PhoneNumbersInfo2Response.Number number: numbersResponse.numbers){
            if(selectedNumber.equals(number.value)){
                selectedNumberInfo = number;
            }
        }
        // A value missing from the current search ends the pick with no navigation.
        if(selectedNumberInfo == null) return;
        // Requirements are routed only when some apply and the caller passed no bundle; otherwise
        // the number goes straight to the free or paid path.
        if(requirementType != RequirementType.NONE && !StringUtils.isNotNullOrEmpty(bundleId)) {

            if (requirementType == RequirementType.ADDRESS_NO_PROOF) {
                // Without a provided address the user picks one first; request code 2 then resumes
                // through continueWithNumber with the returned address id.
                if (!requirements.addressProvided) {
                    startActivityForResult(SelectAddressActivity.createIntent(this, requirements.addressRequirement, countryCode), 2);
                    slideForward();
                    return;
                }
            }
            final Class<?> c1;
            // A purchase preference chooses which compliance screen opens; both get the same
            // extras and request code 1.
            if (PrefsRegistry.getPurchasePreferences().usePickOptionFlow()) {
                c1 = RegulatoryCompliancePickOptionActivity.class;
            } else {
                c1 = RegulatoryComplianceOverview1Activity.class;
            }

            final Intent intent = new Intent(this, c1);
            intent.putExtra("countryCode", countryCode);
            intent.putExtra("numberRequirements", requirements);
            intent.putExtra("numberToPurchase", selectedNumber);
            intent.putExtra("type", requirementType);
            intent.putExtra("numberType",numberType);
            intent.putExtra("numberFeatures", numberFeatures);
            startActivityForResult(intent, 1);
            overridePendingTransition(R.anim.slide_in_from_btm, R.anim.anim_none);
        }else {
            continueWithNumber();
        }
    }

    @Override
    protected void onLoadError(final ApiException errorInfo) {
        final Runnable errorAction = () -> showErrorAndFinish();
        // In autofetch mode the error shows only when neither state is WAITING; for example, a
        // search failure while the requirements are still loading shows nothing here.
        if (shouldAutofetch()) {
            if (numbersState != LoadState.WAITING && loadState != LoadState.WAITING) {
                ErrorHandler.handleErrorWithCallback(this, null, errorInfo, errorAction);
            }
        }
        else {
            ErrorHandler.handleErrorWithCallback(this, null, errorInfo, errorAction);
        }
    }

    @Override
    protected void displayRequirements() {
        // In autofetch mode this finishes on any failure and returns until both loads have
        // succeeded, so the list is built only once both results are in.
        if (shouldAutofetch()) {
            if (loadState == LoadState.FAILED || numbersState == LoadState.FAILED) {
                Logger.log("Error!");
                finish();
                return;
            }
            if (loadState != LoadState.SUCCESS || numbersState != LoadState.SUCCESS) {
                return;
            }
        }
        // Without autofetch, the loaded numbers alone gate the display.
        if (numbersResponse == null) {
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        // The requirement card; it also sets requirementType, which a picked number is routed by.
        showRequirementInfo();
        // The adapter takes plain values; the full Number objects stay in numbersResponse so a
        // pick can be looked up.
        final String[] numbers = new String[numbersResponse.numbers.size()];
        for (int i = 0; i < numbersResponse.numbers.size(); i++) {
            numbers[i] = numbersResponse.numbers.get(i).value;
        }
        numberAdapter = new PhoneNumberAdapter(numbers, CreateNumberPickNumber.this, countryCode);
        recyclerView.setAdapter(numberAdapter);
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getText(R.string.select_number_title));
        Analytics.logEvent(AnalyticsEvent.BUY_NUMBER_SELECT_SHOWN, Analytics.buildPhonerProperties());
        // The search and the free-number check both need a country code, so the screen closes
        // without one.
        if (countryCode == null || countryCode.isEmpty()) {
            finish();
            return;
        }
        selectedNumber = getIntent().getStringExtra("number");
        areaCode = getIntent().getStringExtra("areaCode");
        bundleId = getIntent().getStringExtra("bundleId");
        addressId = getIntent().getStringExtra("addressId");
        freeNumbersOnly = onlyGetFreeNumbers;

        // An addressRequirement of 2 marks the address as required; requirements take priority
        // when present, otherwise the first country feature whose numberType matches decides.
        if (requirements != null) {
            addressRequired = requirements.addressRequirement == 2;
        } else if (country != null) {
            for (int i = 0; i < country.numberList.features.length; i++) {
                if (country.numberList.features[i].numberType.equals(numberType)) {
                    addressRequired = country.numberList.features[i].addressRequirement == 2;
                    break;
                }
            }
        }
        showLoadingBar();
        // The search starts only from the eligibility callback, so freeNumberAvailable is set
        // before any number can be listed.
        FreeNumberHelper.checkFreeNumberEligibility(this, true, this::onFreeNumberAvailability, this.countryCode);
    }

    private void onFreeNumberAvailability(final Boolean available) {
        freeNumberAvailable = available;
        loadNumbers();
        if (freeNumbersOnly) {
            analytics.logEvent("ShowSelectFreeNumber", null);
        }
    }

    private void loadNumbers() {
        ApiClients.getPhonerApi().searchAvailableNumbers(this, countryCode, areaCode, "", numberType, selectedNumber, addressRequired, freeNumbersOnly, true, true, this::onNumbersLoaded, this::onNumbersLoadFailed);
    }


    private void onNumbersLoaded(final PhonerObject obj) {
        // An empty result with a non-null area code triggers a second search with empty area code,
        // type and number; for example, area code "212" with no hits falls back to the whole
        // country. An empty-string area code also retries, since only null is excluded.
        if (obj.getChildCount() == 0) {
            if (areaCode != null) {
                ApiClients.getPhonerApi().searchAvailableNumbers(this, countryCode, "", "", "", "", addressRequired, freeNumbersOnly, true, true, this::onFallbackNumbersLoaded, this::onFallbackNumbersLoadFailed);
            }
            else {
                // With a null area code there is nothing wider to try; the state becomes SUCCESS,
                // but numbersResponse stays unset and no list is built.
                hideLoadingBar();
                numbersState = LoadState.SUCCESS;
                ImageUtils.makeSnackbar(rootLayout, R.string.no_numbers_in_country, Snackbar.LENGTH_LONG).show();
            }
        }
        else {
            numbersState = LoadState.SUCCESS;
            hideLoadingBar();
            numbersResponse = new PhoneNumbersInfo2Response(obj);
            displayRequirements();
        }
    }

    private void onNumbersLoadFailed(final ApiException errorInfo) {
        // Set before onLoadError so its WAITING check sees this search as finished.
        numbersState = LoadState.FAILED;
        onLoadError(errorInfo);
    }

    private void onFallbackNumbersLoaded(final PhonerObject obj) {
        hideLoadingBar();
        numbersState = LoadState.SUCCESS;
        // An empty area code means the country itself has no numbers; otherwise the area is
        // reported as empty.
        if (obj.getChildCount() == 0) {
            final int idres = StringUtils.isNullOrEmpty(areaCode) ? R.string.no_numbers_in_country : R.string.no_numbers_in_area;
            ImageUtils.makeSnackbar(rootLayout, idres, Snackbar.LENGTH_LONG)
                     .show();
        }
        else {
            hideLoadingBar();
            // These numbers are country-wide, so the user is told the area had none before the
            // list replaces it.
            ImageUtils.makeSnackbar(rootLayout, R.string.no_numbers_in_area_display_country, Snackbar.LENGTH_LONG)
                     .show();
            numbersResponse = new PhoneNumbersInfo2Response(obj);
            displayRequirements();
        }
    }

    private void onFallbackNumbersLoadFailed(final ApiException errorInfo) {
        numbersState = LoadState.FAILED;
        onLoadError(errorInfo);
    }

    private void showErrorAndFinish() {
        hideLoadingBar();
        Logger.log("Error!");
        finish();
    }

    private void continueWithNumber() {
        // The free path needs all three: the eligibility result, the remote flag or the offer
        // popup flag, and the picked number's own freeEligible value; any one false sends the user
        // to the store.
        final boolean flagFree = RemoteConfig.getFlag("freeNumberFlow") || freeNumberOfferPopup;
        final boolean isFreeEligible = selectedNumberInfo != null && StringUtilsKt.toBoolean(selectedNumberInfo.freeEligible);
        if (freeNumberAvailable && flagFree && isFreeEligible) {
            showLoadingDialog();
            // Eligibility is fetched again from the server before offering the claim; both
            // callbacks dismiss the loading dialog.
            ApiClients.getVoiceApi()
                     .getExtendedUserInfo(this, false, this::onUserInfoLoaded, this::onUserInfoFailed);
        }
        else {
            proceedToStore();
        }
    }

    private void showLoadingDialog() {
        // Keeps a second dialog from stacking while one is already showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        loadingDialog = DialogUtilsKt.showLoadingDialog(this);
    }

    private void onUserInfoLoaded(final ExtendedUserInfoResponse response) {
        dismissLoadingDialog();
        // Eligible users confirm and claim unverified; everyone else, and any failed lookup, goes
        // to number verification under request code 7, whose success claims with isVerified true.
        if (StringUtilsKt.toBoolean(response.getFreeNumberEligible())) {
            DialogUtilsKt.showOkayCancelRes(this, R.string.claim_this_free_number, this::confirmFreeNumber, null);
        }
        else {
            verifyNumber();
        }
    }

    private void onUserInfoFailed(final ApiException errorInfo) {
        dismissLoadingDialog();
        verifyNumber();
    }

    private void dismissLoadingDialog() {
        if (loadingDialog == null) {
            return;
        }
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    private void confirmFreeNumber() {
        claimFreeNumber(false);
    }

    private void claimFreeNumber(final boolean isVerified) {
        analytics.logEvent("SKEngageConfirmFreeNumber", null);
        FreeNumberHelper.requestFreeNumber(
                this,
                selectedNumberInfo,
                numberType,
                response -> onFreeNumberClaimed(isVerified, response),
                error -> onFreeNumberClaimFailed(error));
    }

    private void onFreeNumberClaimed(final boolean isVerified, final PhonerObject response) {
        // A top-up is requested only after a verified claim by a top-up eligible user; its result
        // callbacks are empty.
        if (isVerified && TopupEligibility.isTopupEligible()) {
            ApiClients.getTopupApi()
                     .topup(null, r -> onProfileRefreshed(r), e -> onProfileRefreshFailed(e));
        }
        if (!PrefsRegistry.getUserNumbersPrefs().hasUsableNumber(false)) {
            analytics.logEvent("SKEngageConfirmFreeNumberSuccess", null);
        }
        // Missing permissions are requested first under code 50002, and that result ends the
        // screen through finishWithFreeNumber.
        if (!GrantPermissionsActivity.Companion.hasAllPermissions(this)) {
            openGrantPermissions();
        }
        else {
            finishWithFreeNumber();
        }
    }

    private static void onProfileRefreshed(final PhonerObject response) {
    }

    private static void onProfileRefreshFailed(final ApiException error) {
    }

    private void finishWithFreeNumber() {
        final Intent intent = new Intent();
        intent.putExtra("numberPurchasedSuccess", selectedNumber);
        intent.putExtra("isFreeNumber", true);
        // Result 21012 carries the claimed number and an isFreeNumber flag back to the caller.
        setResult(21012, intent);
        finish();
    }

    private void openGrantPermissions() {
        startActivityForResult(GrantPermissionsActivity.createIntent(this, true), 50002);
        slideForward();
    }

    private void onFreeNumberClaimFailed(final ApiException errorInfo) {
        analytics.logEvent("SKEngageConfirmFreeNumberFailed", null);
        ErrorHandler.handleErrorMessage(this, selectedNumber, errorInfo);
    }

    private void proceedToStore() {
        openStorePage(false);
    }

    private void openStorePage(final boolean backToVerify) {
        final Intent intent = new Intent(this, CreateNumberStorePage.class);
        intent.putExtra("numberToPurchase", selectedNumber);
        intent.putExtra("numberType", numberType);
        intent.putExtra("numberObject", selectedNumberInfo);
        intent.putExtra("countryCode", countryCode);
        intent.putExtra("numberFeatures", numberFeatures);
        // The activation-tasks flag from this screen's intent is passed on unchanged, defaulting
        // to false.
        intent.putExtra("showActivationTasksAfterPurchase", getIntent().getBooleanExtra("showActivationTasksAfterPurchase", false));
        if (StringUtils.isNotNullOrEmpty(bundleId)) {
            intent.putExtra("bundleId", bundleId);
        }
        if (StringUtils.isNotNullOrEmpty(addressId)) {
            intent.putExtra("addressId", addressId);
        }
        // backToVerify is true when the store page opens after verification returned 21014; it
        // also skips the slide animation.
        intent.putExtra("backToVerify", backToVerify);

        startActivityForResult(intent, 1);
        if (!backToVerify) {
            slideForward();
        }
    }

    private void verifyNumber() {
        openNumberVerification(false);
    }

    private void openNumberVerification(final boolean noAnimation) {
        startActivityForResult(NumberVerificationActivity.intentForOptions(this, freeNumberOfferPopup), 7);
        if (noAnimation) {
            overridePendingTransition(0, 0);
        }
        else {
            slideForward();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == 2) {
            if (resultCode == RESULT_OK && data != null) {
                // The returned address replaces any addressId from the intent, and the pick
                // resumes with the free or paid path.
                addressId = ((AddressesResponse.Address) data.getParcelableExtra("address")).getAddressId();
                continueWithNumber();
            }
        }
        else if (requestCode == 7) {
            if (resultCode == RESULT_OK) {
                analytics.logEvent("SelectFreeNumberIdVerified", null);
                claimFreeNumber(true);
            }
            else if (resultCode == 21014) {
                openStorePage(true);
            }
        }
        else if (requestCode == 1 && resultCode == 21014) {
            openNumberVerification(true);
        }
        else if (requestCode == 50002) {
            finishWithFreeNumber();
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
