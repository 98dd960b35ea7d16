/*
 * Asks the user to confirm deleting the conversation between two numbers. On confirmation it
 * deletes the conversation on the server and then locally. The host activity only reads the two
 * numbers from its intent and shows DeleteConversationFragment. The fragment reads them again from
 * that intent, calls the chat API, and sets RESULT_OK or RESULT_CANCELED on the host. Every way
 * the dialog closes runs onDismiss, which finishes the host, so the caller gets its result once
 * the dialog is gone.
 */
package com.renrino.phoner.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.activity.ActivityProcessor;
import api.sim.ApiClients;
import app.activity2.ThemedActivity;
import api.core.ApiException;
import listeners.ClickListener;
import app.util.PhoneUtils;

import com.renrino.phonerengine.PhonerObject;
import com.renrino.textvault.R;
import android.view.Window;

public class DialogDeleteConversationConfirm extends ThemedActivity {

    /**
     * Builds the launch intent. The extra keys here must match those read in onCreate and in the
     * fragment's onCreateView.
     */
    public static Intent createIntent(Context context, String myNumber, String otherNumber) {
        Intent intent = new Intent(context, DialogDeleteConversationConfirm.class);
        intent.putExtra("myNumber", myNumber);
        intent.putExtra("otherNumber", otherNumber);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the existing dialog.
        if (savedInstanceState != null) return;
        String otherNumber = getIntent().getStringExtra("otherNumber");
        String myNumber = getIntent().getStringExtra("myNumber");
        DeleteConversationFragment frag = new DeleteConversationFragment();
        frag.otherNumber = otherNumber;
        frag.myNumber = myNumber;
        frag.show(getFragmentManager(), "");
    }

    public static class DeleteConversationFragment extends DialogFragment {

        /**
         * Set by the host before show, then overwritten in onCreateView from the host intent. This
         * way a fragment recreated without these values still has them.
         */
        String myNumber;
        String otherNumber;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Removes the title bar and makes the window background transparent, so only the
            // inflated layout shows.
            final Dialog dialog = super.onCreateDialog(savedInstanceState);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            return dialog;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

            View view = inflater.inflate(R.layout.dialog_delete, container);

            Intent hostIntent = getActivity().getIntent();
            myNumber = hostIntent.getStringExtra("myNumber");
            otherNumber = hostIntent.getStringExtra("otherNumber");

            // With cancelling disabled, back presses and outside touches do nothing, and only the
            // two buttons close the dialog.
            setCancelable(false);

            Button declineButton = view.findViewById(R.id.cancel_button);
            Button agreeButton = view.findViewById(R.id.confirm_button);
            TextView instructionText = view.findViewById(R.id.instructionText);

            instructionText.setText(getString(R.string.dialog_delete_conversation));

            declineButton.setOnClickListener(new ClickListener() {
                @Override
                public void handleClick(View view) {
                    // Closes without setting a result, so the caller sees Android's default
                    // RESULT_CANCELED.
                    dismiss();
                }
            });

            agreeButton.setOnClickListener(new ClickListener() {
                    @Override
                    public void handleClick(View view) {
                        requestDelete(view);
                    }
                }
            );

            return view;
        }

        private void requestDelete(@NonNull View view) {
            // The API calls back with either the returned object or an ApiException. Each handler
            // closes the dialog while the fragment is still attached.
            ApiClients.getChatApi().deleteActivityRange(getActivity(), myNumber, otherNumber,
                    phonerObject -> onDeleteSuccess(view, phonerObject),
                    error -> onDeleteFailure(view, error));
        }

        private void onDeleteFailure(@NonNull View view, @NonNull ApiException e) {
            handleDeleteFailure(view);
        }


        private void onDeleteSuccess(@NonNull View view, @NonNull PhonerObject phonerObject) {
            handleDeleteSuccess(view);
        }

        private void handleDeleteSuccess(@NonNull View view) {
            // Local activities are removed before the attachment check, so the local deletion
            // happens even when no result or toast can be shown.
            ActivityProcessor.deleteActivities(myNumber, otherNumber);
            Activity activity = getActivity();
            // The response can arrive after the fragment has detached. In that case no result or
            // toast is shown.
            if (activity == null) return;
            Intent i = new Intent();
            activity.setResult(Activity.RESULT_OK, i);
            Toast.makeText(view.getContext(),
                    PhoneUtils.getStringRes(R.string.conversation_deleted), Toast.LENGTH_SHORT).show();
            dismiss();
        }

        private void handleDeleteFailure(@NonNull View view) {
            Activity activity = getActivity();
            if (activity == null) return;
            Intent i = new Intent();
            // The caller gets RESULT_CANCELED, the same code a decline produces, and a toast
            // explains the error.
            activity.setResult(Activity.RESULT_CANCELED, i);
            Toast.makeText(view.getContext(), getString(R.string.error_deleting_conversation), Toast.LENGTH_SHORT).show();
            dismiss();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            // Finishing here covers decline, success and failure alike, and delivers whatever
            // result was set.
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }
}
