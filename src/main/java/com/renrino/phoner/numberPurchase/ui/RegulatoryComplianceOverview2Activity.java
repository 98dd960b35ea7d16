/*
 * Shows the second introduction screen, which lists the flow's steps with numbers and a time
 * estimate; the main button opens option selection. Without a proof requirement, the second step
 * and the overview text are hidden and the numbering closes the gap.
 */
package com.renrino.phoner.numberPurchase.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.fields.BaseMainButtonActivity;

import com.renrino.textvault.R;

public class RegulatoryComplianceOverview2Activity extends BaseMainButtonActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStepTitles();
    }

    @Override
    protected boolean shouldConfirmExit() {
        return false;
    }


    @Override
    protected void onMainButtonClick() {
        startStep(buildStepIntent(RegulatoryCompliancePickOptionActivity.class));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_regulatory_compliance_overview2;
    }

    /**
     * Numbers the visible step titles in order. For example, without proof the titles become "1. "
     * before the first and "2. " before the third, with the second hidden. The range passed to
     * rc_est_time is 5 to 10 when proof is required and 1 to 3 otherwise.
     */
    protected void setupStepTitles() {
        int[] stepTitleIds = {R.id.stepOneTitle, R.id.stepTwoTitle, R.id.stepThreeTitle};
        TextView[] stepTitles = new TextView[stepTitleIds.length];
        int counter = 1;
        for (int i = 0; i < stepTitleIds.length; i++) {
            stepTitles[i] = findViewById(stepTitleIds[i]);
            // Index 1 is the second step title, the only one that can be hidden.
            if (!requiresProof() && i == 1) {
                stepTitles[i].setVisibility(View.GONE);
                ((TextView) findViewById(R.id.overview)).setVisibility(View.GONE);
            } else {
                String t = stepTitles[i].getText().toString();
                t = counter + ". " + t;
                stepTitles[i].setText(t);
                counter++;
            }
        }
        String from = requiresProof() ? "5" : "1";
        String to = requiresProof() ? "10" : "3";
        ((TextView) findViewById(R.id.estimate)).setText(getString(R.string.rc_est_time, from, to));
    }
}
