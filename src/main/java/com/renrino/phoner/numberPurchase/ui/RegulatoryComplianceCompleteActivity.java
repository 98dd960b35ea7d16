/*
 * Shows the final screen of the compliance flow, either as pending review or as a notice that the
 * number will be reserved. The non-pending path clears the saved compliance form and raises the
 * badge count as soon as it opens. The main button, which back also triggers, deletes the form,
 * opens the permissions screen if any permission is missing, and closes with result 21012.
 */
package com.renrino.phoner.numberPurchase.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renrino.textvault.R;

import app.prefs.PrefsRegistry;

import com.renrino.phoner.GrantPermissionsActivity;

import app.fields.BaseMainButtonActivity;

import app.util.PhoneUtils;

public class RegulatoryComplianceCompleteActivity extends BaseMainButtonActivity {
    @Override
    protected boolean showBackButton() {
        return false;
    }

    @Override
    protected boolean showCancelButton() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the main button, so leaving this screen always returns result 21012.
        onMainButtonClick();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_regulatory_compliance_complete;
    }

    @Override
    protected void onMainButtonClick() {
        PrefsRegistry.getPurchasePreferences().deleteRcForm();
        if (!GrantPermissionsActivity.Companion.hasAllPermissions(this)) {
            startActivity(GrantPermissionsActivity.createIntent(this, false));
        }
        setResult(21012);
        finish();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final boolean isPending = getIntent().getBooleanExtra("pending", false);
        if (isPending) {
            setTitleRes(R.string.in_review);
            ((TextView)findViewById(R.id.descText)).setText(R.string.currently_pending_verification);
            findViewById(R.id.reserveNumber).setVisibility(View.GONE);
        }
        else {
            ((TextView)findViewById(R.id.reserveNumber)).setText(getString(R.string.do_our_best_reserve_number, PhoneUtils.formatInternational(this.numberToPurchase).replace(" ", "")));
            // The number is shown in international format with spaces removed, and the form is
            // deleted and cleared before the user taps anything.
            PrefsRegistry.getPurchasePreferences().deleteRcForm();
            PrefsRegistry.getPurchasePreferences().clearRcForm();
            PrefsRegistry.getPurchasePreferences().incrementRcBadgeCount();
        }
    }

}
