/*
 * Shows a one-button message dialog, with its text passed in the "ConfirmationMessage" extra, and
 * finishes the host activity when the dialog closes. onCreate reuses a dialog fragment restored
 * under the same tag, or creates one. It gives the fragment the message and shows it only if it is
 * not already added. The fragment cannot be cancelled, so the button is the only way out, and
 * onDismiss finishes the activity.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.activity2.ThemedActivity;
import listeners.ClickListener;

import com.renrino.textvault.R;
import android.view.Window;

public class DialogPurchaseComplete extends ThemedActivity {

    public static class PurchaseCompleteFragment extends DialogFragment {

        /**
         * The host assigns this in onCreate before the view is built. A null message leaves the
         * text view empty.
         */
        public String confirmationMessage;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Dialog dialog = super.onCreateDialog(savedInstanceState);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            return dialog;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

            // Back presses and outside touches are ignored, so the user must press the button.
            setCancelable(false);

            View view = inflater.inflate(R.layout.dialog_generic, container);

            Button agreeButton = view.findViewById(R.id.confirm_button);
            TextView instructionText = view.findViewById(R.id.instructionText);

            instructionText.setText(confirmationMessage);

            agreeButton.setOnClickListener(new ClickListener() {
                @Override
                public void handleClick(View view) {
                    dismiss();
                }
            });

            return view;
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            // The null check covers a dismiss that arrives after the fragment has detached.
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String confirmationMessage = getIntent().getStringExtra("ConfirmationMessage");
        // After recreation the fragment manager restores the dialog; it gets its message again.
        PurchaseCompleteFragment frag = (PurchaseCompleteFragment) getSupportFragmentManager().findFragmentByTag("");
        if (frag == null) frag = new PurchaseCompleteFragment();
        // The message is set on both new and restored fragments, since a restored fragment comes
        // back without it.
        frag.confirmationMessage = confirmationMessage;
        if (!frag.isAdded()) frag.show(getSupportFragmentManager(), "");
    }

}
