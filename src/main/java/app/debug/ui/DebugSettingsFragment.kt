/*
 * Bottom sheet of debug actions: logging out to the signup/login screen, opening a
 * shared-preferences editor, launching the AppLovin mediation debugger, and switching between two
 * test servers. The radio buttons are seeded from ClientPreferences.isTest2Server. Picking the
 * other server flips that stored flag and then runs the same logout path as the logout button, so
 * the switch always ends with a fresh sign-in.
 */
package app.debug.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import api.core.ClientPreferences
import app.ui.binding.DebugMenuBinding
import app.util.SupportIntents.addClearTopFlag
import app.util.SupportIntents.addNewTaskFlag
import com.applovin.sdk.AppLovinSdk
import com.renrino.phoner.PhonerApplication
import com.renrino.phoner.debug.ui.EditSharedPrefsActivity
import com.renrino.phoner.signupLogin.ui.SignupOrLoginActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class DebugSettingsFragment : BottomSheetDialogFragment() {
    companion object {
        fun newInstance() = DebugSettingsFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val binding = DebugMenuBinding.inflate(inflater, container, false)
        binding.apply {
            logoutButton.setOnClickListener { openSignupOrLogin() }
            localStorageButton.setOnClickListener { openSharedPrefsEditor() }
            adDebuggerButton.setOnClickListener { showMediationDebugger() }
            // Both buttons are checked from the stored flag before any listener is attached, so
            // this initial setup cannot trigger a server switch.
            val isTest2 = ClientPreferences.isTest2Server
            testRadioButton.isChecked = !isTest2
            test2RadioButton.isChecked = isTest2
            // Only switch when the chosen server differs from the stored one
            testRadioButton.setOnCheckedChangeListener { _, _ ->
                if (!ClientPreferences.isTest2Server) return@setOnCheckedChangeListener
                toggleDebugModeAndSignup()
            }
            test2RadioButton.setOnCheckedChangeListener { _, _ ->
                if (ClientPreferences.isTest2Server) return@setOnCheckedChangeListener
                toggleDebugModeAndSignup()
            }
        }

        return binding.root
    }

    private fun openSharedPrefsEditor() {
        val intent = EditSharedPrefsActivity.newIntent(requireActivity())
        startActivity(intent)
    }

    private fun openSignupOrLogin() {
        // The session is ended through the application's connection engine before the activity is
        // launched.
        PhonerApplication.instance.connectionEngine.logout()
        SignupOrLoginActivity.run {
            val intent = newIntent(requireActivity())
            // Both flag helpers are applied to the intent before startActivity.
            startActivity(intent.addNewTaskFlag().addClearTopFlag())
        }
    }

    private fun toggleDebugModeAndSignup() {
        // The flag is flipped before logout, so the stored server already matches the chosen radio
        // button when the signup/login screen opens.
        ClientPreferences.setTest2Server(!ClientPreferences.isTest2Server)
        openSignupOrLogin()
    }

    private fun showMediationDebugger() {
        AppLovinSdk.getInstance(requireContext()).showMediationDebugger()
    }
}
