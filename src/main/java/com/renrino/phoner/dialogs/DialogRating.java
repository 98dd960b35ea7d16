/*
 * Hosts RatingDialog and acts on the chosen star rating. It logs the rating to analytics, then
 * asks RatingManager for feedback for ratings of three or fewer and for a review for four or five.
 */
package com.renrino.phoner.dialogs;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import rating.RatingManager;
import app.util.ColorUtils;

import com.renrino.phoner.ui.main.BaseActivity;
import com.renrino.textvault.R;

public class DialogRating extends BaseActivity implements RatingDialog.RatingListener {
    @Override
    public void applyThemeFromIntent() {
        int themeId = ColorUtils.INSTANCE.getCurrentNumberStyle(true);
        // A style id of 0 means no number style was found, so the default dialog theme is used.
        if (themeId == 0) {
            themeId = R.style.NewAppTheme_Dialog_0;
        }

        setTheme(themeId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the existing dialog.
        if (savedInstanceState != null) return;

        RatingDialog ratingDialog = new RatingDialog();
        ratingDialog.hostActivity = this;
        ratingDialog.show(getSupportFragmentManager(), "");
    }

    @Override
    public void onRatingChosen(DialogFragment dialog, int rating) {
        Bundle eventBundle = new Bundle();
        eventBundle.putInt("rating", rating);
        analytics.logEvent("Rating", eventBundle);

        // For example, a rating of 3 goes to feedback and 4 goes to review.
        if (rating <= 3) {
            RatingManager.getInstance(getApplicationContext()).requestFeedback(this);
        } else {
            RatingManager.getInstance(getApplicationContext()).requestReview(this);
        }
    }
}
