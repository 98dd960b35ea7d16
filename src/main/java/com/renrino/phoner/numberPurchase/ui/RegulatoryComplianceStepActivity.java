/*
 * Base for each regulatory compliance screen: it inflates the subclass layout into a shared frame,
 * reads the compliance extras from the starting intent and wires the back and cancel buttons.
 * buildStepIntent copies those extras onto the next step's intent and startStep starts it with
 * request code 1. Leaving goes through requestExit, which finishes with result 21012; each earlier
 * step that gets 21012 for request 1 finishes with the same code, so the chain closes step by
 * step. Subclasses adjust behaviour by overriding the layout, button visibility and confirmation
 * hooks.
 */
package com.renrino.phoner.numberPurchase.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import com.renrino.phoner.numberPurchase.responses.GetCountries2Response;
import com.renrino.phoner.numberPurchase.responses.NumberRequirementsResponse;
import com.renrino.phoner.ui.main.BaseActivity;
import com.renrino.textvault.R;

import util.DialogUtilsKt;

import api.core.ClientPreferences;

import app.prefs.PrefsRegistry;

import listeners.ClickListener;

public abstract class RegulatoryComplianceStepActivity extends BaseActivity {
    protected String countryCode;
    protected String numberToPurchase;
    protected String numberType;
    /**
     * Defaults to 1 and is forwarded unchanged by buildStepIntent; getStepCount gives the total of
     * 2 or 3.
     */
    protected int step;
    protected GetCountries2Response.Countries.Country.NumberList.NumberCapability numberFeatures;
    protected NumberRequirementsResponse numberRequirements;
    protected NumberRequirementsBaseActivity.RequirementType type;
    /**
     * Kept so onStop can dismiss the cancel dialog when it is still showing.
     */
    protected Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regulatory_compliance_base);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // inflate with a parent attaches the subclass views as children of mainLayout.
        inflater.inflate(getLayoutResId(), (ViewGroup) findViewById(R.id.mainLayout));

        // Extract basic data from start intent.
        Intent intent = getIntent();
        countryCode = intent.getStringExtra("countryCode");
        numberRequirements = intent.getParcelableExtra("numberRequirements");
        numberToPurchase = intent.getStringExtra("numberToPurchase");
        numberType = intent.getStringExtra("numberType");
        numberFeatures = intent.getParcelableExtra("numberFeatures");
        // Absent when not passed, in which case requiresProof returns false.
        type = (NumberRequirementsBaseActivity.RequirementType) intent.getSerializableExtra("type");
        step = intent.getIntExtra("step", 1);

        // Set button listeners.
        ImageButton backButton = findViewById(R.id.backButton);
        if (showBackButton()) {
            backButton.setOnClickListener(new ClickListener() {
                @Override
                public void handleClick(View v) {
                    onBackPressed();
                }
            });
        }
        else {
            // INVISIBLE rather than GONE keeps the button's space, so the header layout does not
            // shift.
            backButton.setVisibility(View.INVISIBLE);
        }

        ImageButton cancelButton = findViewById(R.id.cancelButton);
        if (showCancelButton()) {
            cancelButton.setOnClickListener(new ClickListener() {
                @Override
                public void handleClick(View v) {
                    // shouldConfirmExit defaults to true, so the save or discard dialog shows
                    // unless a subclass overrides it.
                    if (shouldConfirmExit()) {
                        showDiscardDialog();
                    } else {
                        requestExit();
                    }
                }
            });
        }
        else {
            cancelButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow takes the same path as the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 21012: the user left the compliance flow, pass the exit on to the previous step.
        if (requestCode == 1) {
            // For request 1 only 21012 is acted on; other results for request 1 do not reach
            // super.
            if (resultCode == 21012) {
                setResult(21012, data);
                finish();
            }
        }
        else super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean hasThemeExtra() {
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        slideBackward();
    }

    @Override
    protected void onStop() {
        // Dismissed before super.onStop so the dialog does not stay attached once the activity is
        // no longer visible.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onStop();
    }

    protected abstract int getLayoutResId();

    protected void startStep(Intent intent) {
        // Pairs with buildStepIntent returning null for a null class, so passing that result
        // straight in does nothing.
        if (intent == null) {
            return;
        }
        startActivityForResult(intent, 1);
        slideForward();
    }

    /**
     * Builds the intent for the given step and puts the shared compliance extras on it.
     * Returns {@code null} if no step class is given.
     */
    protected Intent buildStepIntent(Class<?> cls) {
        if (cls == null) {
            return null;
        }

        Intent intent = new Intent(this, cls);
        intent.putExtra("countryCode", countryCode);
        intent.putExtra("numberRequirements", numberRequirements);
        intent.putExtra("numberToPurchase", numberToPurchase);
        intent.putExtra("type", type);
        intent.putExtra("numberType", numberType);
        intent.putExtra("numberFeatures", numberFeatures);
        intent.putExtra("step", step);
        return intent;
    }

    protected void requestExit() {
        // The result is set before finish so the previous step's onActivityResult sees 21012.
        Runnable doExit = () -> { setResult(21012); finish(); };
        if (needsConfirmation()) {
            // The exit only runs if the dialog's confirming callback fires; otherwise the activity
            // stays open.
            showConfirmationThenRun(doExit);
        } else {
            doExit.run();
        }
    }

    protected boolean requiresProof() {
        return type == NumberRequirementsBaseActivity.RequirementType.ADDRESS_WITH_PROOF
                || type == NumberRequirementsBaseActivity.RequirementType.ID_WITH_PROOF;
    }

    protected int getStepCount() {
        // The proof types add a step: ADDRESS_WITH_PROOF gives 3, any other type 2.
        return requiresProof() ? 3 : 2;
    }

    protected boolean shouldConfirmExit() {
        return true;
    }

    protected void showDiscardDialog() {
        showCancelDialog(false);
    }

    /**
     * Leaves the stored form in preferences as it is, whereas discardAndExit deletes it before
     * exiting.
     */
    protected void onSaveAndExit(boolean back) {
        requestExit();
    }

    protected void discardAndExit(boolean back) {
        PrefsRegistry.getPurchasePreferences().deleteRcForm();
        requestExit();
    }

    /**
     * The flag picks the shorter labels and is passed to both handlers; the dialog is not
     * cancelable, so only its three buttons close it, each dismissing before acting.
     */
    protected void showCancelDialog(final boolean menuItemSelected) {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        dialog.setContentView(R.layout.dialog_cancel_rc_form);
        dialog.setCancelable(false);

        Button discardBtn = dialog.findViewById(R.id.discardButton);
        discardBtn.setText(menuItemSelected ? R.string.discard : R.string.discard_and_exit);
        discardBtn.setOnClickListener((View view) -> {
            dialog.dismiss();
            discardAndExit(menuItemSelected);
        });

        Button saveBtn = dialog.findViewById(R.id.saveButton);
        saveBtn.setText(menuItemSelected ? R.string.save : R.string.save_and_exit);
        saveBtn.setOnClickListener((View view) -> {
            dialog.dismiss();
            onSaveAndExit(menuItemSelected);
        });

        View cancelBtn = dialog.findViewById(R.id.cancelButton);
        cancelBtn.setOnClickListener((View view) -> {
            dialog.dismiss();
        });

        dialog.show();
    }

    /** Shows the onboarding skip dialog and runs the action once it is confirmed. */
    protected void showConfirmationThenRun(Runnable action) {
        // First callback does nothing; the second marks onboarding completed, then runs the action.
        DialogUtilsKt.showOnboardingSkipDialog(this, () -> { }, () -> {
            ClientPreferences.markOnboardingCompleted();
            action.run();
        });
    }
    
    protected boolean showBackButton() {
        return true;
    }

    protected boolean showCancelButton() {
        return true;
    }

    /**
     * True until markOnboardingCompleted runs in showConfirmationThenRun, after which exits skip
     * the dialog.
     */
    protected boolean needsConfirmation() {
        return !ClientPreferences.isOnboardingCompleted();
    }
}
