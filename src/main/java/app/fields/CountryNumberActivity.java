/*
 * Base screen for choosing a number in one country, with a RecyclerView list that subclasses fill.
 * onCreate sets up the list with dividers and hides the extras card. It reads the country and two
 * free-number flags from the launching Intent, and it calls setResultCode with 21012, the same
 * code that onActivityResult forwards. Back navigation slides backward unless the Intent turns the
 * animation off.
 */
package app.fields;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.activity2.AppbarActivity;

import app.ui2.ListDividerDecoration;

import app.util.PhoneUtils;

import api.core.ClientPreferences;

import com.renrino.phoner.numberPurchase.responses.GetCountries2Response;
import com.renrino.textvault.R;

public abstract class CountryNumberActivity extends AppbarActivity {

    protected RecyclerView recyclerView;
    protected GetCountries2Response.Countries.Country country;
    protected LinearLayout rootLayout;
    protected CardView extrasCard;
    protected boolean freeNumberOfferPopup = false;
    protected boolean onlyGetFreeNumbers = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1: {
                // Pass a completed purchase back to the caller.
                switch (resultCode) {
                    case 21012: {
                        setResult(21012, data);
                        finish();
                        break;
                    }
                }

                // Other result codes for request 1 end up here and are ignored; they never reach
                // the parent handler.
                break;
            }
            // Requests other than 1 are left to the parent activity.
            default: {
                super.onActivityResult(requestCode, resultCode, data);
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The parent handles the back press first, and the slide animation runs only afterwards,
        // when shouldAnimateExit allows it.
        super.onBackPressed();

        if (shouldAnimateExit()) {
            slideBackward();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rootLayout = findViewById(R.id.rootLayout);

        extrasCard = findViewById(R.id.extrasRequired);
        // The extras card starts hidden, and nothing in this class shows it again.
        extrasCard.setVisibility(View.GONE);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        ListDividerDecoration dividerItemDecoration = new ListDividerDecoration(
                recyclerView.getContext(),
                linearLayoutManager.getOrientation(),
                (int) PhoneUtils.getDimension(R.dimen.large_padding));

        recyclerView.addItemDecoration(dividerItemDecoration);

        // country is null when the Intent has no "country" extra, and the two flags default to
        // false when absent.
        country = (GetCountries2Response.Countries.Country) getIntent().getParcelableExtra("country");
        freeNumberOfferPopup = getIntent().getBooleanExtra("freeNumberOfferPopup", false);
        onlyGetFreeNumbers = getIntent().getBooleanExtra("onlyGetFreeNumbers", false);

        setResultCode(21012);
    }

    @Override
    protected boolean shouldShowDismissButton() {
        return ClientPreferences.isOnboardingCompleted();
    }

    protected boolean shouldAnimateExit() {
        // The exit animation is on by default and is turned off by a true "disableExitAnim" extra.
        return !getIntent().getBooleanExtra("disableExitAnim", false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.create_number_v2_simple_recycler;
    }
}
