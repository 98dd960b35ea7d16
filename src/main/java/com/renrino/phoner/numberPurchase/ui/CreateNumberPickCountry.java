/*
 * Loads the country list, filters it and sends the user on with a chosen country and number type.
 * parseCountries keeps countries that pass isCountryEnabled and have an available number type. It
 * then either auto-selects the country named by the "countryCode" extra, or sorts the list with
 * compareCountries and shows it, with a popular section before onboarding completes. A country
 * with several available types opens a type dialog. Otherwise the type is chosen directly and the
 * area step or the number step starts. Only the preselection sets autoSelect, which suppresses the
 * dialog and the animations and makes a canceled child close this screen too.
 */
package com.renrino.phoner.numberPurchase.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.activity.RemoteConfig;

import app.analytics.Analytics;
import app.analytics.AnalyticsEvent;

import app.errors.ErrorHandler;

import api.core.ApiException;
import api.core.ClientPreferences;

import app.fields.CountryListAdapter;
import app.fields.CountryNumberActivity;
import app.fields.NumberFeatureAdapter;

import app.picker.CountryItem;
import app.picker.PickerItem;
import app.picker.TitleItem;

import app.prefs.PrefsRegistry;

import app.util.PhoneUtils;
import util.DialogUtilsKt;
import app.util.StringUtils;

import app.view.AppFlags;

import com.renrino.phoner.numberPurchase.responses.GetCountries2Response;
import com.renrino.phoner.numberPurchase.responses.GetCountries2Response.Countries.Country;
import com.renrino.phoner.numberPurchase.responses.GetCountries2Response.Countries.Country.NumberList.NumberCapability;
import com.renrino.phoner.numberPurchase.responses.GetCountries2Response.Countries.Country.NumberList.NumberFeature;
import com.renrino.phonerengine.PhonerObject;
import com.renrino.textvault.R;

import listeners.CountryActionListener;
import listeners.CountrySelectCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CreateNumberPickCountry extends CountryNumberActivity implements CountryActionListener, CountrySelectCallback {
	/**
	 * Never reset once true.
	 */
	private boolean autoSelect = false;
	/**
	 * Kept so it can be dismissed before a new one is shown, on type selection and in onStop.
	 * While it exists, parseCountries leaves the list as it is.
	 */
	private Dialog dialog;
	private String preselectedCountryCode = null;

	/**
	 * Each extra is written only when set; a null code means no preselection.
	 */
	public static Intent createCountryIntent(Context context, String countryCode, boolean onlyGetFreeNumbers, boolean freeNumberOfferPopup) {
		Intent intent = new Intent(context, CreateNumberPickCountry.class);
		if (countryCode != null) {
			intent.putExtra("countryCode", countryCode);
		}
		if (onlyGetFreeNumbers) {
			intent.putExtra("onlyGetFreeNumbers", true);
		}

		if (freeNumberOfferPopup) {
			intent.putExtra("freeNumberOfferPopup", true);
		}

		return intent;
	}

	// Whether popular countries option is enabled. By default we don't show popular countries for returning users, just the plain country list.
	private boolean popularEnabled = false;
	/**
	 * This order does not decide display order; buildListItems adds these countries in the order
	 * of the already sorted list.
	 */
	private List<String> popularCountries = Arrays.asList("US", "CA", "GB");

	/**
	 * When enabledCountriesOnly is off, or the remote list holds a single empty entry,
	 * canPurchaseNumber decides alone. Otherwise the country must be purchasable and its code must
	 * appear in the remote list, compared ignoring case.
	 */
	private boolean isCountryEnabled(Country country) {

		if (AppFlags.enabledCountriesOnly) {
			if (!country.canPurchaseNumber) {
				return false;
			}

			String[] enabledCountries = RemoteConfig.getStringArray("enabledPurchaseNumberCountry");
			if (enabledCountries.length == 1 && enabledCountries[0].equals("")) {
				return country.canPurchaseNumber;
			}

			for (String countryCode : enabledCountries) {
				if (countryCode.equalsIgnoreCase(country.country)) {
					return true;
				}
			}

		} else {
			return country.canPurchaseNumber;
		}

		return false;
	}

	/**
	 * With featureCheckEnabled off, a purchasable type must also support voice or SMS; with it on,
	 * being purchasable is enough.
	 */
	private boolean isFeatureAvailable(NumberFeature f) {
		if (!AppFlags.featureCheckEnabled) {
			boolean hasServices = f.supportsVoice || f.supportsSMS;
			return f.canPurchaseNumber && hasServices;
		}
		return f.canPurchaseNumber;
	}

	private Comparator<Country> createCountryComparator() {
		final String userCountry = PhoneUtils.getUserCountry();
		
		return (o1, o2) -> compareCountries(userCountry, o1, o2);
	}


	/**
	 * Mutates the given list by moving popular countries into the top section. For example, sorted
	 * input CA, US, GB, FR gives: popular title, CA, US, GB, more-countries title, FR.
	 */
	private ArrayList<PickerItem> buildListItems(ArrayList<Country> countries) {
		ArrayList<PickerItem> pickerItems = new ArrayList<>();

		if (popularEnabled && AppFlags.popularCountriesEnabled) {
			pickerItems.add(new TitleItem(getString(R.string.popular)));

			ArrayList<Country> removedCountries = new ArrayList<>();

			// Add preset popular country codes
			for (Country country : countries) {
				for (String countryCode : popularCountries) {
					if (country.country.equals(countryCode)) {
						pickerItems.add(new CountryItem(country));
						removedCountries.add(country);
						break;
					}
				}

				if (removedCountries.size() == popularCountries.size()) {
					break;
				}
			}

			countries.removeAll(removedCountries);
			pickerItems.add(new TitleItem(getString(R.string.more_countries)));
		}

		for (Country country : countries) {
			pickerItems.add(new CountryItem(country));
		}

		return pickerItems;
	}

	/**
	 * Returns the first purchasable feature of the current country with that type. If none
	 * matches, it returns a capability with all three flags false.
	 */
	private NumberCapability findNumberCapability(String numberType) {
		for (int i = 0; i < country.numberList.features.length; i++) {
			NumberFeature f = country.numberList.features[i];
			if (f.canPurchaseNumber && f.numberType.equals(numberType))
				return f;
		}
		return new NumberCapability(false, false, false);
	}

	/**
	 * Codes are matched ignoring case and only the first match is selected. With no match,
	 * autoSelect stays false and the normal list is built.
	 */
	private void autoSelectPreselectedCountry(ArrayList<Country> countries) {
		if (StringUtils.isNullOrEmpty(preselectedCountryCode)) {
			return;
		}

		for (Country country : countries) {
			if (country.country.equalsIgnoreCase(preselectedCountryCode)) {
				autoSelect = true;
				onCountrySelected(country);
				break;
			}
		}
	}

	/**
	 * Equal codes compare as 0. Next comes the user's country, unless it is null, empty or "AV",
	 * then US, CA and GB in that order, then all others by name. For example, with user country GB
	 * the order is GB, US, CA, then the rest alphabetically.
	 */
	private static int compareCountries(String userCountry, Country country1, Country country2) {
		String c1 = country1.country;
		String c2 = country2.country;
		
		if (c1.equals(c2))
		{
			return 0;
		}
		else if (userCountry != null && !userCountry.isEmpty() && !userCountry.equals("AV"))
		{
			if (c1.equals(userCountry))
			{
				// The user's country is pinned at the top, followed by the remaining popular ones:
				// User country US: US, CA, GB
				// User country Canada: CA, US, GB
				// User country United Kingdom: GB, US, CA
				return -1;
			}
			else if (c2.equals(userCountry))
			{
				return 1;
			}
		}
		
		if (c1.equals("US"))
		{
			return -1;
		}
		else if (c1.equals("CA"))
		{
			if (c2.equals("US")) {
				return 1;
			}
			else 
			{
				return -1;
			}
		}
		else if (c1.equals("GB"))
		{
			if (c2.equals("US") || c2.equals("CA")) {
				return 1;
			}
			else 
			{
				return -1;
			}
		}
		else if (c2.equals("US"))
		{
			return 1;
		}
		else if (c2.equals("CA"))
		{
			if (c1.equals("US"))
			{
				return -1;
			}
			else 
			{
				return 1;
			}
		}
		else if (c2.equals("GB"))
		{
			if (c1.equals("US") || c1.equals("CA")) {
				return -1;
			}
			else 
			{
				return 1;
			}
		}

		return country1.countryName.compareTo(country2.countryName);
	}

	private void onCountriesLoaded(PhonerObject obj) {
		hideLoadingBar();
		parseCountries(obj);
	}

	/**
	 * The list stays empty; only the loading bar is hidden and the error reported.
	 */
	private void onCountriesFailed(ApiException ex) {
		hideLoadingBar();
		ErrorHandler.handleErrorSimple(this, ex);
	}

	/**
	 * Any open dialog is dismissed first, so only one shows at a time.
	 */
	private void showNumberTypeDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

    	NumberFeatureAdapter adapter = new NumberFeatureAdapter(country.numberList.features, this);
    	Analytics.logEvent(AnalyticsEvent.BUY_NUMBER_TYPE_SHOWN, Analytics.buildPhonerProperties());

		dialog = DialogUtilsKt.showListDialog(this, getLayoutInflater(), adapter, getString(R.string.select_number_type));
	}

	private void parseCountries(PhonerObject obj) {
		GetCountries2Response resp = new GetCountries2Response(obj);
		ArrayList<Country> countries = new ArrayList<>();

		// Put all enabled countries that have an available number type in the list
		for (int i = 0; i < resp.countries.countries.length; i++) {
			Country country = resp.countries.countries[i];
			// If country is not enabled, don't show it
			if (!isCountryEnabled(country)) {
				continue;
			}

			// With |=, every feature is checked, and the result is true if any one is available.
			boolean hasCapability = false;

			for (NumberFeature numberFeature : country.numberList.features) {
				hasCapability |= isFeatureAvailable(numberFeature);
			}

			if (hasCapability)
				countries.add(country);
		}

		// A successful auto-selection has already started the next step, so the list is not built.
		autoSelectPreselectedCountry(countries);
		if (autoSelect) {
			return;
		}

		if (dialog == null) {
			setTitle(getText(R.string.select_country_title));

			// sort countries, pinned ones first, the rest by name
			Collections.sort(countries, createCountryComparator());

			ArrayList<PickerItem> items = buildListItems(countries);
			CountryListAdapter adapter = new CountryListAdapter(items, this);
			recyclerView.setAdapter(adapter);
		}
	}

	/**
	 * defIdx ends on the last available feature. For example, features unavailable, available,
	 * unavailable give counter 1 and defIdx 1, so that type is used without a dialog. Two or more
	 * available types open the dialog unless auto-selecting, in which case the last one is used.
	 * With one feature, or none available, index 0 is used unchecked.
	 */
	@Override
	public void onCountrySelected(Country country) {
		if (country == null){
			return;
		}
		this.country = country;
		PrefsRegistry.getPurchasePreferences().setPendingFlag(false);

		int defIdx = 0;
		if (country.numberList.features.length > 1) {
			int counter = 0;

			for (int i = 0; i < country.numberList.features.length; i++) {
				if (isFeatureAvailable(country.numberList.features[i])) {
					counter++;
					defIdx = i;
				}
			}

			if (counter > 1 && !autoSelect) {
				// show a dialog to choose the number type
				showNumberTypeDialog();
				return;
			}
		}

		NumberFeature numbers = country.numberList.features[defIdx];
		String typeNum = numbers.numberType;

		Class<?> nextActivity = CreateNumberPickNumber.class;

		NumberFeature feature = country.numberList.features[defIdx];
		// Types with area codes go through the state step first.
		if (feature.hasAreaCodes) {
			nextActivity = CreateNumberPickArea.class;
		}

		Intent intent = new Intent(this, nextActivity);
		intent.putExtra("numberType", typeNum);
		intent.putExtra("country", country);
		intent.putExtra("numberFeatures", numbers);
		intent.putExtra("freeNumberOfferPopup", freeNumberOfferPopup);
		intent.putExtra("onlyGetFreeNumbers", onlyGetFreeNumbers);
		intent.putExtra("showActivationTasksAfterPurchase", getIntent().getBooleanExtra("showActivationTasksAfterPurchase", false));
		// Auto-selection skips the enter animation here and marks the child with disableExitAnim.
		if (autoSelect) {
			intent.putExtra("disableExitAnim", true);
		}

		startActivityForResult(intent, 1);

		if (autoSelect) {
			overridePendingTransition(0, 0);
		} else {
			slideForward();
		}
	}

	/**
	 * Exit animates only while popularEnabled is true, which onCreate sets only before onboarding
	 * completes.
	 */
	@Override
	protected boolean shouldAnimateExit() {
		return popularEnabled;
	}

	/**
	 * Expects a number type and a boolean string; fewer than two values are ignored. Only "true",
	 * in any case, routes to the state step.
	 */
	@Override
	public void onCountrySelected(String... numbers) {
		if (numbers == null || numbers.length < 2) return;

		String typeNum = numbers[0];

		boolean hasCapability = Boolean.parseBoolean(numbers[1]);

		PrefsRegistry.getPurchasePreferences().setPendingFlag(false);

		Class<?> nextActivity = CreateNumberPickNumber.class;

		if (hasCapability) {
			nextActivity = CreateNumberPickArea.class;
		}

		Intent intent = new Intent(this, nextActivity);
		intent.putExtra("numberType", typeNum);
		intent.putExtra("country", country);
		intent.putExtra("numberFeatures", findNumberCapability(typeNum));
		intent.putExtra("freeNumberOfferPopup", freeNumberOfferPopup);
		intent.putExtra("onlyGetFreeNumbers", onlyGetFreeNumbers);
		intent.putExtra("showActivationTasksAfterPurchase", getIntent().getBooleanExtra("showActivationTasksAfterPurchase", false));

		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

		startActivityForResult(intent, 1);
		slideForward();
	}

	/**
	 * A cancel after auto-selection closes this screen. Any other cancel leaves the list showing
	 * and is not passed to the base class.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/*
		 * If the child activity was canceled and the country was auto-selected, exit this window too.
		 */

		if (resultCode == RESULT_CANCELED) {
			if (autoSelect) {
				finish();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		analytics.logEvent("NumberCountrySelectionShown", null);
		Analytics.logEvent(AnalyticsEvent.BUY_NUMBER_COUNTRY_SHOWN, Analytics.buildPhonerProperties());

		preselectedCountryCode = this.getIntent().getStringExtra("countryCode");
		if (preselectedCountryCode == null) {
			setTitle(getText(R.string.select_country_title));
		} else {
			setTitle(R.string.loading_text);
		}

		// If onboarding has ended, popular countries are disabled
		popularEnabled = !ClientPreferences.isOnboardingCompleted();

		showLoadingBar();
		ErrorHandler.getNumbersService().fetchCountries(this, this::onCountriesLoaded, this::onCountriesFailed);
	}

	@Override
	protected void onStop() {
		// Dismissed before stopping so the dialog does not outlive the visible activity.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onStop();
	}

	/**
	 * Opens the plain list: no preselected country and both free-number flags off.
	 */
	public static Intent createIntent(Context context) {
		return CreateNumberPickCountry.createCountryIntent(context, null, false, false);
	}
}
