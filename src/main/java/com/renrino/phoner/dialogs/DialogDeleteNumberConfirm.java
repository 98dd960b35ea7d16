/*
 * Confirms and carries out one of two actions on a phone number, chosen by DeletePurpose.
 * DEACTIVATE calls the phoner API's deleteNumber and, on success, drops the number from the
 * user-number prefs. CLEAN calls cleanNumber and, on success, removes the number through
 * PhoneUtils.deleteNumber. The host activity decodes the number and purpose from its intent and
 * hands them to DeleteNumberFragment, which sets the dialog text and button label to match. Each
 * API callback sets RESULT_OK or RESULT_CANCELED on the host, shows a toast and dismisses, and
 * onDismiss then finishes the host.
 */
package com.renrino.phoner.dialogs;

import android.app.Activity;
import android.app.Dialog;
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
import androidx.fragment.app.DialogFragment;

import api.sim.ApiClients;
import app.activity2.ThemedActivity;
import api.core.ApiException;
import listeners.ClickListener;
import app.prefs.PrefsRegistry;
import app.util.PhoneUtils;

import com.renrino.phonerengine.PhonerObject;
import com.renrino.textvault.R;
import android.view.Window;

public class DialogDeleteNumberConfirm extends ThemedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String phoneNumber = getIntent().getStringExtra("numberToDelete");
        String purpose = getIntent().getStringExtra("deleteDialogPurpose");
        // A missing purpose extra leaves this null. DeletePurpose.valueOf throws
        // IllegalArgumentException for a name that is not one of its constants.
        DeletePurpose deletePurpose = null;
        if (purpose != null) deletePurpose = DeletePurpose.valueOf(purpose);

        // After recreation the fragment manager restores the dialog; it gets its values again.
        DeleteNumberFragment frag = (DeleteNumberFragment) getSupportFragmentManager().findFragmentByTag("");
        // The lookup uses the same tag as show below, so a restored dialog is reused instead of a
        // second one being stacked on top.
        if (frag == null) frag = new DeleteNumberFragment();
        frag.phoneNumber = phoneNumber;
        frag.purpose = deletePurpose;
        // The isAdded check stops a second show of a fragment the manager already holds.
        if (!frag.isAdded()) frag.show(getSupportFragmentManager(), "");
    }

    public static Intent createIntent(Context context, String phoneNumber, DeletePurpose purpose) {
        Intent intent = new Intent(context, DialogDeleteNumberConfirm.class);
        intent.putExtra("numberToDelete", phoneNumber);
        // The purpose is stored by name so onCreate can rebuild it with DeletePurpose.valueOf. A
        // null purpose throws here.
        intent.putExtra("deleteDialogPurpose", purpose.name());
        return intent;
    }

    public enum DeletePurpose {
        CLEAN,
        DEACTIVATE
    }

    public static class DeleteNumberFragment extends DialogFragment {

        /**
         * The host activity assigns both fields before the view is built, and onCreateView and the
         * agree handler read them.
         */
        public DeletePurpose purpose;
        public String phoneNumber;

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

            View view = inflater.inflate(R.layout.dialog_delete, container);

            Button declineButton = view.findViewById(R.id.cancel_button);
            Button agreeButton = view.findViewById(R.id.confirm_button);
            TextView instructionText = view.findViewById(R.id.instructionText);

            DeletePurpose deletePurpose = purpose;
            // With a null purpose neither branch runs, so the layout's default text and label stay
            // and the agree button does nothing.
            if (deletePurpose == DeletePurpose.DEACTIVATE) {
                instructionText.setText(getString(R.string.dialog_deactivate, PhoneUtils.parseDisplayName(phoneNumber)));
                instructionText.setGravity(4);
                agreeButton.setText(getString(R.string.deactivate));
            } else if (deletePurpose == DeletePurpose.CLEAN) {
                instructionText.setText(getString(R.string.dialog_delete));
                instructionText.setGravity(4);
                agreeButton.setText("Remove");
            }
            declineButton.setOnClickListener(new ClickListener() {
                @Override
                public void handleClick(View view) {
                    dismiss();
                }
            });

            agreeButton.setOnClickListener(new ClickListener() {
                @Override
                public void handleClick(View view) {
                    if (purpose == DeletePurpose.DEACTIVATE) {
                        requestDeactivate(view.getContext());
                    } else if (purpose == DeletePurpose.CLEAN) {
                        requestRemove(view.getContext());
                    }
                }
            });
            return view;
        }

        private void requestRemove(Context context) {
            // getActivity supplies the API's context. The lambdas capture the button's context,
            // which the toasts in the handlers use.
            ApiClients.getPhonerApi().cleanNumber(getActivity(),
                    this.phoneNumber, (phonerObject) -> {
                        onRemoveSuccess(context, phonerObject);
                    }, (error) -> {
                        onRemoveFailure(context, error);
                    });
        }

        private void requestDeactivate(Context context) {
            ApiClients.getPhonerApi().deleteNumber(getActivity(),
                    this.phoneNumber, (phonerObject) -> {
                        onDeactivateSuccess(context, phonerObject);
                    }, (error) -> {
                        onDeactivateFailure(context, error);
                    });
        }


        private void onRemoveSuccess(Context context, PhonerObject phonerObject) {
            // The local removal happens before the result is set, whether or not the fragment is
            // still attached.
            PhoneUtils.deleteNumber(this.phoneNumber);
            Activity activity = getActivity();
            if (activity != null) {
                Intent i = new Intent();
                activity.setResult(Activity.RESULT_OK, i);
            }
            // Unlike the result, the toast and dismiss run even when the activity reference is
            // null.
            Toast.makeText(context, getString(R.string.number_deleted, PhoneUtils.parseDisplayName(this.phoneNumber)), Toast.LENGTH_SHORT).show();
            dismiss();

        }

        private void onRemoveFailure(Context context, ApiException error) {
            Activity activity = getActivity();
            if (activity != null) {
                Intent i = new Intent();
                activity.setResult(Activity.RESULT_CANCELED, i);
            }
            // Failures report RESULT_CANCELED, which is also the default a caller sees after a
            // decline.
            Toast.makeText(context, getString(R.string.error_removing_number), Toast.LENGTH_SHORT).show();
            dismiss();
        }

        private void onDeactivateSuccess(Context context, PhonerObject phonerObject) {
            // DEACTIVATE removes the number from the user's own number list, while CLEAN removes
            // it through PhoneUtils.
            PrefsRegistry.getUserNumbersPrefs().removeUserNumber(this.phoneNumber);
            Activity activity = getActivity();
            if (activity != null) {
                Intent i = new Intent();
                activity.setResult(Activity.RESULT_OK, i);
            }
            Toast.makeText(context,
                    getString(R.string.number_deactivated, PhoneUtils.parseDisplayName(phoneNumber)),
                    Toast.LENGTH_SHORT
            ).show();
            dismiss();
        }

        private void onDeactivateFailure(Context context, ApiException error) {
            Activity activity = getActivity();
            if (activity != null) {
                Intent i = new Intent();
                activity.setResult(Activity.RESULT_CANCELED, i);
            }
            Toast.makeText(context, getString(R.string.error_deactivating_number), Toast.LENGTH_SHORT).show();
            dismiss();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            // Every close path, whether a button or an API callback, ends here and finishes the
            // host so the caller receives the result.
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }
}
