/*
 * Base screen for a compliance step with a title, a content area and one main button. onCreate
 * looks up the shared views after the parent setup has run. Clicks on the main button go to the
 * abstract onMainButtonClick, which each subclass implements. The setters then change the button
 * and title text.
 */
package app.fields;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import listeners.ClickListener;

import com.renrino.phoner.numberPurchase.ui.RegulatoryComplianceStepActivity;
import com.renrino.textvault.R;

public abstract class BaseMainButtonActivity extends RegulatoryComplianceStepActivity {

    protected TextView titleView;
    protected ConstraintLayout contentLayout;
    protected Button mainButton;
    protected NestedScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleView = findViewById(R.id.mainTitle);
        contentLayout = findViewById(R.id.constraintLayout);
        mainButton = findViewById(R.id.mainButton);
        scrollView = findViewById(com.renrino.textvault.R.id.scrollView);

        // The click hook is attached only when the layout has a mainButton; otherwise the field
        // stays null and onMainButtonClick is never reached.
        if (mainButton != null) {
            mainButton.setOnClickListener(new ClickListener() {
                @Override
                public void handleClick(View v) {
                    onMainButtonClick();
                }
            });
        }
    }

    @Override
    protected int getLayoutResId() {
        // Subclasses get this layout, so it must hold the ids that onCreate looks up.
        return R.layout.activity_regulatory_compliance_button;
    }

    protected abstract void onMainButtonClick();

    protected void setMainButtonTextRes(@StringRes int res) {
        mainButton.setText(res);
    }

    protected void setMainButtonText(String text) {
        mainButton.setText(text);
    }

    protected void setTitleRes(@StringRes int res) {
        titleView.setText(res);
    }

    protected void setTitle(String title) {
        titleView.setText(title);
    }
}
