/*
 * A bottom-sheet dialog that asks the user for ad consent. The companion show() opens it only when
 * the ad SDK is enabled, native or rewarded ads are available, and the consent prompt has not
 * already been recorded as shown. onCreateView binds the base class's mainView, onViewCreated
 * fills the content, and onStart forces the sheet fully open. Accepting saves true and swaps to
 * the granted layout inside the same sheet. Refusing saves false and closes the sheet. Either
 * choice records the answer and that the prompt was shown, then reapplies the ad privacy settings.
 */
package app.ads.ui

import app.util.applyMarkup
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import app.ads.AdManager
import app.dialog.BaseBottomSheetDialog
import app.extensions.hide
import app.extensions.show
import app.prefs.PrefsRegistry
import app.ui.binding.ConsentDialogBinding
import com.renrino.phoner.web.ui.WebViewerActivity
import com.renrino.textvault.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class AdConsentDialog : BaseBottomSheetDialog() {

    private var _binding: ConsentDialogBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so only view callbacks and click
     * handlers may use it.
     */
    private val binding get() = _binding!!

    override val mainLayout: Int
        get() = R.layout.dialog_ad_consent

    companion object {
        /**
         * Shows the consent dialog when ads are enabled and consent has not been asked yet.
         */
        fun show(fragmentManager: FragmentManager) {
            // Each check returns silently, so callers can invoke show() freely and nothing appears
            // unless all three conditions pass.
            if (!AdManager.isSdkEnabled()) return
            if (!AdManager.hasNativeAds() && !AdManager.hasRewardedAds()) return
            if (PrefsRegistry.userStorage.hasShownAdConsent) return

            val dialog = AdConsentDialog()
            // A fragment already under this tag means a sheet is showing or pending, so a second
            // call creates an instance but never shows it.
            if (fragmentManager.findFragmentByTag("AdConsentFragment") == null) {
                dialog.show(fragmentManager, "AdConsentFragment")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Binds to mainView, which the base class provides, so this must run after
        // super.onCreateView.
        _binding = ConsentDialogBinding.bind(mainView)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding stops the fragment from keeping the destroyed views alive; any
        // later binding access throws.
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // The dialog can be null before it is created; in that case the sheet behavior is left
        // untouched.
        val dialog = dialog ?: return

        // The cast assumes the base class creates a BottomSheetDialog and throws
        // ClassCastException otherwise.
        val behavior: BottomSheetBehavior<FrameLayout> = (dialog as BottomSheetDialog).behavior
        behavior.skipCollapsed = true
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // A peek height equal to the screen height, together with skipCollapsed, keeps the sheet
        // from resting half open.
        behavior.peekHeight = resources.displayMetrics.heightPixels
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindContent()
    }

    private fun bindContent() {
        val appName = getString(R.string.app_name)
        val message = getString(R.string.consent_request_message, appName)
        val explainMessage = getString(R.string.consent_explain_message)
        // applyMarkup receives one click action, which opens the privacy policy from the marked
        // text in the explanation string.
        val privacyMessage = applyMarkup(
            explainMessage,
            listOf({ showPrivacyPolicy() })
        )
        // The sheet cannot be dismissed by back or outside taps, so the user has to pick one of
        // the buttons.
        isCancelable = false

        setTitleResource(R.string.consent_request_title)
        binding.body.text = message

        binding.secondaryBody.text = privacyMessage
        // Without LinkMovementMethod the clickable span from applyMarkup would not react to taps.
        binding.secondaryBody.movementMethod = LinkMovementMethod.getInstance()

        binding.consentButton.setOnClickListener { showConsentGranted() }
        binding.refuseButton.setOnClickListener { declineConsent() }
        // Dismisses without saving anything.
        binding.closeButton.setOnClickListener { dismiss() }
    }

    /**
     * Keeps the sheet open and shows the granted layout in place of the request.
     */
    private fun showConsentGranted() {
        saveConsent(true)
        binding.contentRequestLayout.hide()
        binding.consentGrantedLayout.show()
    }

    private fun declineConsent() {
        saveConsent(false)
        dismiss()
    }

    /**
     * Both preferences are written before the privacy settings are applied, so AdManager sees the
     * new choice.
     */
    private fun saveConsent(value: Boolean) {
        PrefsRegistry.userStorage.apply {
            setAdConsent(value)
            setAdConsentShown()
        }
        AdManager.applyPrivacySettings(requireContext())
        AdManager.applyPrivacySettings(requireContext())
    }

    /**
     * Opens the policy page in the app's own WebViewerActivity rather than an external browser.
     */
    private fun showPrivacyPolicy() {
        val url = "https://app.example/privacy/"
        startActivity(WebViewerActivity.newIntent(requireContext(), url))
    }
}
