/*
 * Screen that either sets up an account (username plus new password) or changes the password of an
 * existing one. onCreate picks the mode from whether a stored username is present. On submit,
 * validateInputs checks the visible fields, then a loading dialog opens and two API calls run in a
 * chain. For a new account the password is saved first and only its success saves the username;
 * for an existing account the current password is checked with registerUsername and only its
 * success saves the new password. Each success and error callback dismisses the shared
 * progressDialog before showing its alert or error.
 */
package com.renrino.phoner.settings.ui;

import android.animation.LayoutTransition;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.renrino.phonerengine.PhonerObject;
import com.renrino.textvault.R;
import com.google.android.material.snackbar.Snackbar;

import app.activity2.AppbarActivity;

import java.util.ArrayList;
import java.util.List;

import util.DialogUtilsKt;
import app.util.StringUtils;

import api.core.ClientPreferences;
import api.core.ConfigKey;
import api.core.ApiException;
import api.core.ErrorCode;

import app.errors.ErrorHandler;

import api.sim.ApiClients;

import app.forms.BaseValidator;
import app.forms.EmailField;
import app.forms.PasswordField;
import app.forms.ValidationListener;

import app.ui.binding.ChangePasswordBinding;

public class SetUserNamePasswordActivity extends AppbarActivity {

    private ChangePasswordBinding binding;
    /**
     * True when no usable username is stored; set in onCreate and read by validateInputs and
     * onSubmitClicked to pick fields and API calls.
     */
    private boolean isNewAccount;
    /**
     * Created in onSubmitClicked before any API call starts; every callback dismisses it, so it
     * must be assigned first.
     */
    private Dialog progressDialog;

    /**
     * Builds validators only for the fields shown in the current mode, then checks that the two
     * passwords match. Returns true only when no validator failed and the trimmed passwords are
     * equal.
     */
    private boolean validateInputs() {
        List<BaseValidator> validators = new ArrayList<>();
        // Shared background pair handed to every field, error drawable first, then success.
        var dSuccess = ContextCompat.getDrawable(this, R.drawable.primary_ui_rounded_rippleless_8dp);
        var dError = ContextCompat.getDrawable(this, R.drawable.error_textfield_rounded_rippleless_8dp);

        if (isNewAccount) {
            validators.add(
                    new EmailField(binding.usernameInput)
                            .setDisplayName(getString(R.string.email_username_label))
                            .setBackgrounds(dError, dSuccess)
                            .setWarningTextView(binding.usernameError)
            );
        } else {
            validators.add(
                    new PasswordField(binding.currentPasswordInput)
                            .setDisplayName(getString(R.string.current_password))
                            .setBackgrounds(dError, dSuccess)
                            .setWarningTextView(binding.currentPasswordError)
            );
        }

        validators.add(
                new PasswordField(binding.passwordInput)
                        .setDisplayName(getString(R.string.password_label))
                        .setBackgrounds(dError, dSuccess)
                        .setWarningTextView(binding.passwordError)
        );

        validators.add(
                new PasswordField(binding.confirmPasswordInput)
                        .setDisplayName(getString(R.string.confirm_password_label))
                        .setBackgrounds(dError, dSuccess)
                        .setWarningTextView(binding.confirmPasswordError)
        );

        // Every validator runs even after a failure, so all listener fields are marked at once.
        // errorToShow keeps only the first message from a validator that is not a
        // ValidationListener.
        boolean hasErrors = false;
        String errorToShow = "";
        for (var validator : validators) {
            if (!validator.validate()) {
                hasErrors = true;
                if (validator instanceof ValidationListener) {
                    ((ValidationListener) validator).onValidationChanged(true);
                } else {
                    if (errorToShow.isEmpty()) {
                        errorToShow = validator.getErrorMessage();
                    }
                }
            }
        }

        // Compared after trimming, as onSubmitClicked also trims; "abc " and "abc" count as equal.
        // The mismatch text is used only if no validator message was chosen earlier.
        if (!binding.passwordInput.getText().toString().trim().equals(
                binding.confirmPasswordInput.getText().toString().trim())) {
            hasErrors = true;
            if (errorToShow.isEmpty()) {
                errorToShow = getString(R.string.passwords_dont_match);
            }
        }

        // No Snackbar appears when every failure came from a listener validator, because
        // errorToShow stays empty then.
        if (StringUtils.isNotNullOrEmpty(errorToShow)) {
            Snackbar.make(binding.getRoot(), errorToShow, Snackbar.LENGTH_LONG).show();
        }
        return !hasErrors;
    }

    /**
     * Last success step of the set-up chain; finish runs once the user dismisses the alert.
     */
    private void onUsernameUpdated(PhonerObject response) {
        progressDialog.dismiss();
        DialogUtilsKt.showAlertResMessage(this, R.string.username_password_set_successfully, this::finish);
    }

    private void onUsernameUpdateError(ApiException error) {
        progressDialog.dismiss();
        ErrorHandler.handleErrorSimple(this, error);
    }

    private void onSetupPasswordError(ApiException error) {
        progressDialog.dismiss();
        ErrorHandler.handleErrorSimple(this, error);
    }

    private void onChangePasswordError(ApiException error) {
        progressDialog.dismiss();
        ErrorHandler.handleErrorSimple(this, error);
    }

    /**
     * Failure of the current-password check. An error named INVALID_USERNAME_OR_PASSWORD gets a
     * plain invalid-password alert; any other error goes to the general handler.
     */
    private void onVerifyPasswordError(ApiException error) {
        progressDialog.dismiss();
        if (error.getErrorName().equals(ErrorCode.INVALID_USERNAME_OR_PASSWORD.name())) {
            DialogUtilsKt.showAlertResMessage(this, R.string.invalid_password, null);
        } else {
            ErrorHandler.handleErrorMessage(this, null, error);
        }
    }

    private void onSubmitClicked(View v) {
        // All three fields are read in both modes, before validation, even though one group is
        // hidden.
        String username = binding.usernameInput.getText().toString().trim();
        String oldPassword = binding.currentPasswordInput.getText().toString().trim();
        String newPassword = binding.passwordInput.getText().toString().trim();
        if (!validateInputs()) {
            return;
        }
        // Opened only after validation passes, so a rejected form leaves no dialog to dismiss.
        progressDialog = DialogUtilsKt.showLoadingDialog(this);
        if (isNewAccount) {
            // Set-up: the password goes first, and the username follows only on success, through
            // updateUsername.
            ApiClients.getVoiceApi().updateUserInfo(this, ConfigKey.PASSWORD,
                    newPassword, response -> updateUsername(username, response),
                    error -> onSetupPasswordError(error)
            );
        } else {
            // Change: the stored username and the current password go to registerUsername. The new
            // password is sent only if that call succeeds.
            ApiClients.getVoiceApi().registerUsername(this, ClientPreferences.getUserName(), oldPassword,
                    response -> updatePassword(newPassword, response), error -> {
                        onVerifyPasswordError(error);
                    });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        slideBackward();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ChangePasswordBinding.bind(innerView);
        var button = binding.setPasswordButton;
        String username = ClientPreferences.getUserName();
        // An empty string and the literal text "null" both count as no stored username and select
        // set-up mode.
        if (username.equals("") || username.equals("null")) {
            isNewAccount = true;
            binding.currentPasswordGroup.setVisibility(View.GONE);
            binding.passwordInput.setHint(R.string.password_label);
            button.setText(R.string.title_set_up_account);
            setTitle(R.string.title_set_up_account);
            analytics.logEvent("SetupAccountShown", null);
        } else {
            binding.usernameGroup.setVisibility(View.GONE);
            button.setText(getString(R.string.change_password));
            setTitle(getString(R.string.title_change_password));
            analytics.logEvent("ChangePasswordShown", null);
        }
        button.setOnClickListener(this::onSubmitClicked);
        // Animates size changes inside loginBox. It needs loginBox to have a LayoutTransition,
        // because getLayoutTransition returns null otherwise.
        binding.loginBox.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
    }


    /**
     * Second step of set-up. The json from the password call is not read; the chain ends in
     * onUsernameUpdated or onUsernameUpdateError.
     */
    private void updateUsername(String username, PhonerObject json) {
        ApiClients.getVoiceApi().updateUserInfo(this, ConfigKey.USERNAME, username,
                json1 -> onUsernameUpdated(json1),
                error -> onUsernameUpdateError(error)
        );
    }

    private void onPasswordChanged(PhonerObject response) {
        progressDialog.dismiss();
        DialogUtilsKt.showAlertResMessage(this, R.string.password_changed_success,
                this::finish);
    }

    /**
     * Second step of change, reached only after the current password was accepted. It ends in
     * onPasswordChanged or onChangePasswordError, and both dismiss progressDialog.
     */
    private void updatePassword(String newPassword, PhonerObject json) {
        ApiClients.getVoiceApi().updateUserInfo(this,
                ConfigKey.PASSWORD,
                newPassword,
                json1 -> onPasswordChanged(json1),
                error -> onChangePasswordError(error));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_username_password;
    }

}
