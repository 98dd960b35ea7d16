/*
 * Shows five tappable stars and reports the chosen count to the host. Tapping a star sets rating
 * to that star's position, redraws the stars and reveals the continue button. Continue passes the
 * rating to the RatingListener captured in onAttach, then dismisses. Both continue and close end
 * in onDismiss, which finishes the host activity, so the host gets the rating before it finishes.
 */
package com.renrino.phoner.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.renrino.textvault.R;

import listeners.ClickListener;
import app.util.PhoneUtils;
import android.view.Window;

public class RatingDialog extends DialogFragment {


    interface RatingListener {
        void onRatingChosen(DialogFragment dialog, int rating);
    }

    /**
     * Set in onAttach only when the host implements RatingListener; otherwise it stays null.
     */
    private RatingListener listener;

    public Activity hostActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            listener = (RatingListener) activity;
        } catch (ClassCastException e) {
            // host does not implement RatingListener; listener stays unset
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        return dialog;
    }


    private TextView closeButton;
    private Button continueButton;
    private ImageView[] starViews;
    /**
     * Number of filled stars: 0 until a star is tapped, then 1 to 5.
     */
    private int rating = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_rating_stars, container);

        starViews = new ImageView[5];
        starViews[0] = view.findViewById(R.id.star1);
        starViews[1] = view.findViewById(R.id.star2);
        starViews[2] = view.findViewById(R.id.star3);
        starViews[3] = view.findViewById(R.id.star4);
        starViews[4] = view.findViewById(R.id.star5);
        continueButton = view.findViewById(R.id.continueButton);
        // The button stays hidden until a rating exists, so continue can never report 0.
        continueButton.setVisibility(View.GONE);

        View.OnClickListener starClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Maps the tapped star's id to its position. An id that matches no star leaves
                    // the previous rating.
                    if (view.getId() == R.id.star1) {
                        rating = 1;
                    } else if (view.getId() == R.id.star2) {
                        rating = 2;
                    } else if (view.getId() == R.id.star3) {
                        rating = 3;
                    } else if (view.getId() == R.id.star4) {
                        rating = 4;
                    } else if (view.getId() == R.id.star5) {
                        rating = 5;
                    }

                    // Fills the stars up to the rating and clears the rest. For a rating of 3,
                    // indices 0 to 2 get the filled icon and indices 3 and 4 the outline.
                    for(int i = 0; i < rating; i++) {
                        starViews[i].setImageDrawable(PhoneUtils.getDrawable(R.drawable.ic_star_filled_24px));
                    }
                    for(int i = rating; i < 5; i++) {
                        starViews[i].setImageDrawable(PhoneUtils.getDrawable(R.drawable.ic_star_24px));
                    }

                    if (rating != 0) {
                        continueButton.setVisibility(View.VISIBLE);
                    }
                }
            };


        // Every star starts as an outline and shares one listener, which tells the stars apart by
        // view id.
        for(int i = 0; i < starViews.length; i++) {
            starViews[i].setImageDrawable(PhoneUtils.getDrawable(R.drawable.ic_star_24px));
            starViews[i].setOnClickListener(starClickListener);
        }

        continueButton.setOnClickListener(new ClickListener() {
            @Override
            public void handleClick(View view) {
                // The rating is reported before dismiss, so the host handles it before onDismiss
                // finishes the host.
                listener.onRatingChosen(RatingDialog.this, rating);
                dismiss();
            }
        });

        closeButton = view.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new ClickListener() {
            @Override
            public void handleClick(View view) {
                // Closes without reporting a rating.
                dismiss();
            }
        });

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (getActivity() != null) {
            // Finishing here means the host activity lasts only as long as this dialog.
            getActivity().finish();
        }
    }
}
