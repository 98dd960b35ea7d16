package com.renrino.phoner.numberPurchase.ui;

import android.content.Intent;
import android.os.Bundle;

import logging.Logger;

import app.analytics.Analytics;
import app.analytics.AnalyticsEvent;

import app.ui.TextItemAdapter;

import com.renrino.phonerengine.responses.AreaCodesInfoResponse;
import com.renrino.textvault.R;

import listeners.CountrySelectCallback;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Shows the area code prefixes of the state passed as "area". It uses the response forwarded by
 * CreateNumberPickArea and starts no request of its own.
 */
public class CreateNumberPickAreaCode extends NumberRequirementsBaseActivity implements CountrySelectCallback {

	private TextItemAdapter adapter;
	private boolean autoSelected = false;
	private AreaCodesInfoResponse serverResponse;

	@Override
	protected boolean shouldAutofetch() {
		// The prefixes come from the "availAreaServerResponse" extra, not from a fetch.
		return false;
	}

	@Override
	public void onCountrySelected(String... numbers) {
		if (numbers == null || numbers.length < 1) return;

		String areaCode = numbers[0];
		Logger.log("Selected %s", areaCode);

		Intent intent = new Intent(this, CreateNumberPickNumber.class);
		// The prefix travels as "areaCode". The state arrived as "area".
		intent.putExtra("areaCode", areaCode);
		intent.putExtra("numberType", numberType);
		intent.putExtra("country", country);
		intent.putExtra("numberFeatures", numberFeatures);
		intent.putExtra("numberRequirements", requirements);
		intent.putExtra("freeNumberOfferPopup", freeNumberOfferPopup);
		intent.putExtra("onlyGetFreeNumbers", onlyGetFreeNumbers);
		intent.putExtra("showActivationTasksAfterPurchase", getIntent().getBooleanExtra("showActivationTasksAfterPurchase", false));

		// Request code 1 is the one onActivityResult checks for the auto-select cancel.
		startActivityForResult(intent, 1);
		slideForward();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/* Important behavior here:
		 * On cancel, the activity is finished only if its area code was auto-selected.
		 * We don't want to show an empty activity if the user can't select anything anyway.
		 * */
		if (requestCode == 1) {
			if (resultCode == RESULT_CANCELED && autoSelected) {
				// Canceled and auto-selected? finish!
				finish();
			} else {
				super.onActivityResult(requestCode, resultCode, data);
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without a country or a state there is nothing to filter, so the screen closes at once.
		if (country == null) {
			finish();
			return;
		}

		String area = getIntent().getStringExtra("area");
		if (area == null || area.isEmpty()) {
			finish();
			return;
		}

		setTitle(getString(R.string.select_area_code_title));

		analytics.logEvent("NumberAreaCodeSelectionShown", null);
		Analytics.logEvent(AnalyticsEvent.BUY_NUMBER_AREA_CODE_SHOWN, Analytics.buildPhonerProperties());

		serverResponse = getIntent().getParcelableExtra("availAreaServerResponse");

		// filter states
		Set<String> areas = new HashSet<>();
		for (AreaCodesInfoResponse.AreaCode areaCode : serverResponse.getAreaCode()) {
			// The state match ignores case, and the set drops repeated prefixes.
			if (areaCode.getState().equalsIgnoreCase(area)) {
				areas.add(areaCode.getPrefix());
			}
		}

		String[] areaAr = areas.toArray(new String[0]);

		// Always sort area codes in alpha-numerical order
		Arrays.sort(areaAr);
		
		if (areaAr.length == 1)
		{
			// If there is only one area code, no need to show it to the user as it's obvious he has to buy it.
			autoSelected = true;
			onCountrySelected(areaAr[0]);
			return;
		}

		adapter = new TextItemAdapter(areaAr, this);
		recyclerView.setAdapter(adapter);

	}
}
