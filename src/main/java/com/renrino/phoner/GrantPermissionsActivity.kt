/*
 * Shows a checklist for notifications, contacts and, when AppFlags.voipEnabled is set, the
 * microphone, with an allowed or an enable button for each row. onCreate wires each enable button
 * to the notification settings screen or to checkPermissions. onResume runs
 * refreshPermissionStates, so the rows show whatever the user changed while away. The companion's
 * requiredPermissions decides both which rows are visible and what hasAllPermissions checks. In
 * onboarding mode, started via createIntent(context, true), the toolbar is hidden, skip and back
 * ask for confirmation, and the screen closes itself once everything is granted.
 */
package com.renrino.phoner

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.renrino.phoner.databinding.GrantPermissionsBinding
import util.showAlertDialog
import util.showGenericDialog
import app.util.AppUtils
import app.view.AppFlags
import app.extensions.setVisible
import com.renrino.textvault.R

class GrantPermissionsActivity : InnerContentActivity() {
    // Whether the screen was opened as part of onboarding.
    private val onboarding: Boolean by lazy {
        // The extra is only written when true, so a missing key falls back to false.
        intent.getBooleanExtra(EXTRA_ONBOARDING, false)
    }

    /**
     * Used by both skip and onboarding back: one button's callback does nothing and keeps the user
     * here, while the other opens showLaterDialog.
     */
    private fun showExitConfirmation() {
        showGenericDialog(
            this,
            getString(R.string.permission_needed),
            "",
            getString(R.string.permissions_skip_confirmation),
            null,
            { doNothing() },
            { showLaterDialog(this) },
            getString(R.string.go_back),
            getString(R.string.permissions_continue_limited))
    }

    private fun doNothing() {
        // no op
    }

    /**
     * The activity only finishes from this dialog's callback, so the user sees the enable-later
     * notice before the screen closes.
     */
    private fun showLaterDialog(activity: GrantPermissionsActivity) {
        showAlertDialog(
            activity,
            activity.getString(R.string.permissions_access_later),
            activity.getString(R.string.enable_later),
            { finishActivity(activity) },
            null,
            activity.getString(R.string.got_it)
        )
    }

    private fun finishActivity(activity: GrantPermissionsActivity) {
        activity.finish()
    }

    /**
     * Both branches set the same action and differ only in extras: Settings.EXTRA_APP_PACKAGE on
     * Android 8 and later, raw "app_package" and "app_uid" keys before that.
     */
    private fun openNotificationSettings(activity: GrantPermissionsActivity, view: View) {
        val settingsIntent = Intent()
        if (AppUtils.isAndroid8OrLater()) {
            settingsIntent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            settingsIntent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
        } else {
            settingsIntent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            settingsIntent.putExtra("app_package", activity.packageName)
            settingsIntent.putExtra("app_uid", activity.applicationInfo.uid)
        }
        activity.startActivity(settingsIntent)
    }

    private fun showContactsRationale(activity: GrantPermissionsActivity, view: View) {
        // The granted callback is empty; the row's buttons are updated by refreshPermissionStates
        // when the activity resumes after the request.
        activity.checkPermissions(Manifest.permission.READ_CONTACTS, grantedAction = {
            // no op
        })
    }

    private fun requestMicPermission(activity: GrantPermissionsActivity, view: View) {
        activity.checkPermissions(
            Manifest.permission.RECORD_AUDIO, grantedAction = { doNothing() }
        )
    }

    /**
     * Group visibility comes from requiredPermissions and button state from live checks. With
     * voipEnabled false the list is [Notifications, READ_CONTACTS], so the mic group is hidden
     * even though its buttons are still toggled below.
     */
    private fun refreshPermissionStates() {
        val requiredPermissions = requiredPermissions()

        binding.notificationGroup.setVisible(requiredPermissions.contains("Notifications"))
        binding.contactsGroup.setVisible(requiredPermissions.contains(Manifest.permission.READ_CONTACTS))
        binding.micGroup.setVisible(requiredPermissions.contains(Manifest.permission.RECORD_AUDIO))

        // The "Notifications" entry is checked through NotificationManagerCompat rather than
        // checkSelfPermission. For each row, exactly one of the allowed and enable buttons is
        // visible.
        val notificationsEnabled =
            NotificationManagerCompat.from(this).areNotificationsEnabled()
        binding.notificationAllowedButton.setVisible(notificationsEnabled)
        binding.notificationEnableButton.setVisible(!notificationsEnabled)

        val contactsGranted =
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_CONTACTS
            ) == PackageManager.PERMISSION_GRANTED
        binding.contactsAllowedButton.setVisible(contactsGranted)
        binding.contactsEnableButton.setVisible(!contactsGranted)

        val micGranted =
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
        binding.micAllowedButton.setVisible(micGranted)
        binding.micEnableButton.setVisible(!micGranted)

        // Only onboarding closes automatically; opened from elsewhere, the screen stays so every
        // row can be seen as allowed.
        if (onboarding && hasAllPermissions(this)) {
            finish()
        }
    }

    /**
     * Assigned in onCreate, before onResume first reads it; an earlier read throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: GrantPermissionsBinding

    override fun shouldShowSkipButton(): Boolean {
        return onboarding
    }

    override fun onSkipPressed() {
        showExitConfirmation()
    }

    override fun onBackPressed() {
        // During onboarding, back never leaves directly and goes through the same confirmation as
        // skip.
        if (onboarding) {
            showExitConfirmation()
        } else {
            super.onBackPressed()
            slideBackward()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = GrantPermissionsBinding.bind(innerView)

        setTitle(R.string.permissions)

        // The intro drops the call wording when voipEnabled is false, matching the mic row being
        // absent from requiredPermissions.
        val fullExperienceTextId =
            if (AppFlags.voipEnabled)
                R.string.permissions_enjoy_full_experience
            else
                R.string.permissions_enjoy_full_experience_no_call
        binding.enjoyText.setText(fullExperienceTextId)

        binding.notificationEnableButton.setOnClickListener { view ->
            openNotificationSettings(
                this,
                view
            )
        }
        binding.contactsEnableButton.setOnClickListener { view ->
            showContactsRationale(this, view)
        }
        binding.micEnableButton.setOnClickListener { view ->
            requestMicPermission(
                this,
                view
            )
        }

        setSkipButtonText(getString(R.string.skip))
    }

    override fun onResume() {
        super.onResume()
        // Re-reads every state on each return, for example from the notification settings screen
        // or a permission dialog.
        refreshPermissionStates()
    }

    override val shouldShowToolbar: Boolean
        get() {
            return !onboarding
        }

    override fun getLayoutResId(): Int {
        return R.layout.activity_grant_permissions
    }

    companion object {
        private val EXTRA_ONBOARDING: String = "onboarding"

        @JvmStatic
        fun createIntent(packageContext: Context, onboarding: Boolean = false): Intent {
            val intent = Intent(packageContext, GrantPermissionsActivity::class.java)

            if (onboarding) {
                intent.putExtra(EXTRA_ONBOARDING, true)
            }

            return intent
        }

        /**
         * Returns false at the first missing entry. With voipEnabled false, a denied RECORD_AUDIO
         * still gives true because it is not in the list.
         */
        fun hasAllPermissions(context: Context): Boolean {
            val requiredPermissions =
                requiredPermissions()
            for (permission in requiredPermissions) {
                if ("Notifications" == permission) {
                    val isGranted =
                        NotificationManagerCompat.from(context)
                            .areNotificationsEnabled()
                    if (!isGranted) {
                        return false
                    }
                } else {
                    val permissionGranted =
                        ContextCompat.checkSelfPermission(
                            context,
                            permission
                        ) == PackageManager.PERMISSION_GRANTED
                    if (!permissionGranted) {
                        return false
                    }
                }
            }
            return true
        }

        fun requiredPermissions(): MutableList<String> {
            // A fresh list is built on each call, in display order. "Notifications" is a label
            // matched by string, not a manifest permission name.
            val permissions: MutableList<String> = ArrayList()

            permissions.add("Notifications")
            permissions.add(Manifest.permission.READ_CONTACTS)

            if (AppFlags.voipEnabled) {
                permissions.add(Manifest.permission.RECORD_AUDIO)
            }

            return permissions
        }
    }
}
