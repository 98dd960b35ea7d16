/*
 * Shows the first introduction screen of the regulatory compliance flow. Its body text depends on
 * requiresProof. Tapping the privacy line, which has a coloured prefix, opens a web page. The main
 * button logs an analytics event and then starts the second overview step. Leaving the screen asks
 * for no confirmation.
 */
package com.renrino.phoner.numberPurchase.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import app.analytics.AnalyticsEvent;
import app.analytics.Analytics;
import app.fields.BaseMainButtonActivity;

import com.renrino.phoner.web.ui.WebViewerActivity;
import com.renrino.textvault.R;

public class RegulatoryComplianceOverview1Activity extends BaseMainButtonActivity {

    private void openPrivacyPolicy(View v) {
        Intent intent = WebViewerActivity.newIntent(this, "https://www.company.example/regulatory-compliance/");
        startActivity(intent);
    }


    @Override
    protected void onMainButtonClick() {
        // The start tap is logged with the shared analytics properties before the next step is
        // started.
        Analytics.logEvent(AnalyticsEvent.BUY_NUMBER_ID_START_TAP, Analytics.buildPhonerProperties());
        startStep(buildStepIntent(RegulatoryComplianceOverview2Activity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    @Override
    protected boolean shouldConfirmExit() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_regulatory_compliance_overview1;
    }


    /**
     * rc_overview2 is shown when no proof is required and rc_overview3 otherwise. Only the
     * see_colon prefix is coloured, since the span runs from 0 to that string's length. The whole
     * text view acts as the link.
     */
    protected void setupViews() {
        TextView overview2View = (TextView) findViewById(R.id.overview2);
        if (!requiresProof()) {
            overview2View.setText(R.string.rc_overview2);
        } else {
            overview2View.setText(R.string.rc_overview3);
        }
        TextView privacyPolicyText = (TextView) findViewById(R.id.privacyPolicyText);
        Spannable spannable = new SpannableString(getString(R.string.see_colon) + " " + getString(R.string.rc_privacy_faq_long));
        spannable.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.primary_text)),
                0, getString(R.string.see_colon).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyPolicyText.setText(spannable, TextView.BufferType.SPANNABLE);
        privacyPolicyText.setOnClickListener(this::openPrivacyPolicy);
    }

}
