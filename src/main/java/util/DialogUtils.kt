/*
 * Builds and shows the app's dialogs, toasts and dialog-style activity launches from top-level
 * functions. Most custom dialogs follow one recipe: a title-less Dialog gets a view-binding
 * layout, is made non-cancelable with a transparent window background, is shown, and is then
 * stretched to full width. The caller's Runnables are run from private click handlers that also
 * dismiss the dialog. The feature dialogs mostly pick strings, drawables and colors and delegate
 * to showGenericDialog (two buttons) or showAlertDialog (one button), while the okay/cancel, alert
 * and text prompts use MaterialAlertDialogBuilder. Color.WHITE stands for "no color given", and
 * launches that want a result use startActivityForResult only when the Context is an Activity.
 */
package util

import app.util.getFreeNumberText
import app.util.getHtmlString
import app.util.percentOf
import app.util.AppUtils
import app.util.ColorUtils
import app.util.ImageUtils
import app.util.PhoneUtils
import app.util.SupportIntents
import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.InputType
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.extensions.hide
import app.extensions.setVisible
import app.extensions.startsWithPrefix
import app.fields.StandardItemHolder
import app.prefs.PrefsRegistry
import app.ui.binding.AlertDialogBinding
import app.ui.binding.ChooseMultipleRecyclerBinding
import app.ui.binding.DataPlanMultipleChangeItemBinding
import app.ui.binding.DialogFreeNumberLimitationBinding
import app.ui.binding.DialogLoadingBinding
import app.ui.binding.DialogOfferFreeNumberBinding
import app.ui.binding.DialogOkayCancelBinding
import app.ui.binding.DialogSkipOnboardingBinding
import app.ui.binding.DialogYesNoCancelBinding
import app.ui.binding.EsimSetupCompleteBinding
import app.ui.binding.MultipleDataPlanChangeDialogBinding
import app.ui2.FontStyle
import app.ui2.ListDividerDecoration
import app.ui2.UiTextStyle
import api.core.ClientPreferences
import api.core.IdPrefix
import app.analytics.ActionType
import rating.RatingManager
import app.view.logEvent

import com.renrino.phoner.a2p10dlc.ui.ATenFormActivity
import com.renrino.phoner.dataPlan.model.SimPlan
import com.renrino.phoner.dialogs.DialogInsufficientPool
import com.renrino.phoner.dialogs.StandaloneDialogActivity
import com.renrino.phoner.numberPurchase.ui.CreateNumberPickCountry
import com.renrino.phoner.numberPurchase.ui.CreateNumberStorePage
import com.renrino.textvault.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

/**
 * Fills the expired-plan message with the plan's name, capacity and validity through
 * getHtmlString, so the text can carry markup. It is shown through showGenericDialog with renew on
 * the brand-colored okay button and cancelRunnable on the maybe later button, and each callback
 * runs after the dialog is dismissed.
 */
fun showExpiredPlanDialog(context: Context, planName: String, planCapacity: String, planValidity: String, renewRunnable: Runnable, cancelRunnable: Runnable): Dialog {
    val messageText = getHtmlString(context, R.string.data_plan_has_expired, planName, planCapacity, planValidity)
    val titleText = context.getString(R.string.data_plan_expired)
    val image = ContextCompat.getDrawable(context, R.drawable.graphic_esim_plan_expired)
    val renewText = context.getString(R.string.renew)
    val cancelText = context.getString(R.string.maybe_later)
    return showGenericDialog(context, titleText, messageText, image = image, okayRunnable = renewRunnable, cancelRunnable = cancelRunnable, okayButtonLabel = renewText, cancelButtonLabel = cancelText, accentColor = ColorUtils.getBrandColor(context))
}

fun showOnboardingSkipDialog(context: Context, cancelSkipRunnable: Runnable?, confirmSkipRunnable: Runnable?): Dialog {
    // requestWindowFeature has to be called before setContentView, because Android rejects feature
    // requests once content has been added. Calling it in apply right after construction keeps
    // that order.
    val dialog = Dialog(context).apply {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }
    val binding = DialogSkipOnboardingBinding.inflate(dialog.layoutInflater)
    dialog.setContentView(binding.root)
    // Not cancelable, so back press and outside taps do nothing. The dialog closes only through
    // one of the two buttons below, and each button logs its own analytics event.
    dialog.setCancelable(false)
    dialog.window?.setBackgroundDrawableResource(R.color.transparent)

    binding.goBackButton.setOnClickListener {
        onOnboardingSkipCancelClicked(dialog, cancelSkipRunnable, it)
    }
    binding.confirmSkipButton.setOnClickListener {
        onOnboardingSkipConfirmClicked(dialog, confirmSkipRunnable, it)
    }

    dialog.show()

    // The size is set after show(), so the window spans the full screen width while its height
    // follows the content.
    dialog.window?.setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
    return dialog
}

/**
 * Same shape as showExpiredPlanDialog, but for a plan that could not be added. Okay is labeled
 * contact support and runs okayRunnable, and the dismiss button runs cancelRunnable. Either
 * callback may be null, in which case that button only closes the dialog.
 */
fun showPlanNotAddedDialog(context: Context, planName: String, planCapacity: String, planValidity: String, okayRunnable: Runnable?, cancelRunnable: Runnable?): Dialog {
    val messageText = getHtmlString(context, R.string.data_plan_was_not_added, planName, planCapacity, planValidity)
    val titleText = context.getString(R.string.data_plan_not_added)
    val image = ContextCompat.getDrawable(context, R.drawable.graphic_esim_plan_not_added)
    val okayText = context.getString(R.string.contact_support)
    val cancelText = context.getString(R.string.dismiss)

    return showGenericDialog(context, titleText, messageText, image = image, okayRunnable = okayRunnable, cancelRunnable = cancelRunnable, okayButtonLabel = okayText, cancelButtonLabel = cancelText, accentColor = ColorUtils.getBrandColor(context))
}

/**
 * Click handler for the onboarding skip dialog's go-back button. It dismisses first, logs
 * OnboardingSkipCancelTap to Firebase Analytics, then runs the optional callback, so the callback
 * sees the dialog already closed. The view argument is not read.
 */
private fun onOnboardingSkipCancelClicked(dialog: Dialog, runnable: Runnable?, view: View?) {
    dialog.dismiss()
    logEvent(Firebase.analytics, "OnboardingSkipCancelTap")
    runnable?.run()
}

/**
 * One-button success alert. positiveRunnable is null, so the close button only dismisses the
 * dialog.
 */
fun showPurchaseSuccessDialog(context: Context): Dialog {
    val messageText = context.getString(R.string.data_plan_activate_shortly)
    val titleText = context.getString(R.string.purchase_success)
    val image = ContextCompat.getDrawable(context, R.drawable.ic_large_green_tick_98dp)
    val closeText = context.getString(R.string.close)
    return showAlertDialog(context, messageText, titleText, positiveRunnable = null, image = image, positiveButtonText = closeText)
}

/**
 * Mirror of onOnboardingSkipCancelClicked for the confirm button: dismiss, log
 * OnboardingSkipConfirmTap, then run the optional callback.
 */
private fun onOnboardingSkipConfirmClicked(dialog: Dialog, runnable: Runnable?, view: View?) {
    dialog.dismiss()
    logEvent(Firebase.analytics, "OnboardingSkipConfirmTap")
    runnable?.run()
}

/**
 * Error variant of the generic dialog. The title is drawn in the error text color through
 * titleTextStyle, and the brand color tints the okay button.
 */
fun showProvisioningErrorDialog(context: Context, contactSupportRunnable: Runnable): Dialog {
    val titleText = context.getString(R.string.error_something_went_wrong)
    val messageText = context.getString(R.string.error_provisioning_esim)
    val image = ContextCompat.getDrawable(context, R.drawable.graphic_esim_plan_not_added)
    // The cancel button only closes the dialog. The okay button runs contactSupportRunnable.
    val dismissRunnable = Runnable { }
    val okayText = context.getString(R.string.contact_support)
    val cancelText = context.getString(R.string.dismiss)

    return showGenericDialog(context, titleText, messageText, image = image, okayRunnable = contactSupportRunnable, cancelRunnable = dismissRunnable, okayButtonLabel = okayText, cancelButtonLabel = cancelText, accentColor = ColorUtils.getBrandColor(context), titleTextStyle = UiTextStyle(R.color.error_text))
}

/**
 * Returns nothing, so callers cannot close this dialog from code. No cancelRunnable is passed, so
 * not now only closes it. Rate us asks RatingManager to open the rating flow after the dialog is
 * dismissed.
 */
fun showRateAppDialog(context: Context) {
    val titleText = context.getString(R.string.rate_our_app)
    val messageText = context.getString(R.string.can_you_rate_five_stars)
    val image = ContextCompat.getDrawable(context, R.drawable.graphic_rating_five_star)
    val okayRunnable = Runnable { requestAppReview(context) }
    val okayText = context.getString(R.string.rate_us)
    val cancelText = context.getString(R.string.not_now)
    showGenericDialog(context, titleText, messageText, image = image, okayRunnable = okayRunnable, okayButtonLabel = okayText, cancelButtonLabel = cancelText)
}

/**
 * Both callbacks default to null, so a caller that passes neither gets share and done buttons that
 * only close the dialog. The number goes through PhoneUtils.formatInternational before it is put
 * into the HTML string.
 */
fun showFreeNumberSuccessDialog(context: Context, number: String, okayRunnable: Runnable? = null, cancelRunnable: Runnable? = null): Dialog {
    val messageText = getHtmlString(context, R.string.free_number_success, PhoneUtils.formatInternational(number))
    val titleText = context.getString(R.string.success)
    val image = ContextCompat.getDrawable(context, R.drawable.ic_large_green_tick_98dp)
    val okayText = context.getString(R.string.share_number)
    val cancelText = context.getString(R.string.done)
    return showGenericDialog(context, titleText, messageText, image = image, okayRunnable = okayRunnable, cancelRunnable = cancelRunnable, okayButtonLabel = okayText, cancelButtonLabel = cancelText)
}

/**
 * Starts StandaloneDialogActivity with its upgrade-to-premium intent; no result is requested.
 */
fun openStandaloneDialog(context: Context) {
    context.startActivity(StandaloneDialogActivity.createUpgradeToPremiumIntent(context))
}

/**
 * Returns true only when RatingManager says it is time to ask and the prompt was shown, and false
 * otherwise, so a caller can tell whether a prompt appeared. The alert gets no title, so its title
 * and separator are hidden.
 */
fun maybeShowRatingPrompt(context: Context): Boolean {
    return if (RatingManager.getInstance(context).shouldAskForRating()) {
        val message = context.getString(R.string.review_if_you_like_please_rate_us)
        val image = ContextCompat.getDrawable(context, R.drawable.graphic_rating_five_star)
        val okText = context.getString(R.string.review)
        showAlertDialog(context, message, image = image, positiveRunnable = { onReviewYesClicked(context) }, positiveButtonText = okText)
        true
    } else {
        false
    }
}

/**
 * Runs when the review button is tapped, before showAlertDialog's handler dismisses the dialog. It
 * always logs ReviewYes, also logs ReviewYesFreeNumber when the user holds a free number, then
 * opens the rating flow.
 */
private fun onReviewYesClicked(context: Context) {
    logEvent(Firebase.analytics, "ReviewYes")
    if (PrefsRegistry.userNumbersPrefs.hasFreeNumber()) {
        logEvent(Firebase.analytics, "ReviewYesFreeNumber")
    }
    RatingManager.getInstance(context).openRating(context)
}

/**
 * Offers the choices for a user limited by a free number. With number null the subscribe button is
 * hidden, leaving get premium and dismiss. With a number, the button shows upgrade_number with
 * that number formatted internationally and leads to the renew store page.
 */
fun showUpgradeNumberDialog(context: Context, number: String?, dismissRunnable: Runnable? = null): Dialog {
    val dialog = Dialog(context).apply {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }
    val binding = DialogFreeNumberLimitationBinding.inflate(dialog.layoutInflater)
    dialog.setContentView(binding.root)
    dialog.setCancelable(false)
    dialog.window?.setBackgroundDrawableResource(R.color.transparent)

    if (number == null) {
        binding.subscribeButton.hide()
    } else {
        binding.subscribeButton.text = context.getString(R.string.upgrade_number, PhoneUtils.formatInternational(number))
        binding.subscribeButton.setOnClickListener {
            onUpgradeNumberClicked(dialog, context, number, it)
        }
    }
    // Get premium dismisses and opens the country picker for a new number. Dismiss closes and then
    // runs dismissRunnable when one is given. Neither of these paths logs an event, unlike the
    // upgrade button.
    binding.getPremiumButton.setOnClickListener {
        onPickCountryClicked(dialog, context, it)
    }
    binding.dismissButton.setOnClickListener {
        onDismissRunnableClicked(dialog, dismissRunnable, it)
    }

    dialog.show()

    dialog.window?.setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
    return dialog
}

/**
 * Picks the texts from two flags. submittedBefore adds the number_not_registered paragraph as the
 * second label, and failedBefore swaps both the intro and the button label. For example,
 * submittedBefore=false and failedBefore=true give the failed_previously intro, register again,
 * and no second label, because showGenericDialog hides an empty label.
 */
fun showA2pRegistrationDialog(context: Context, submittedBefore: Boolean = false, failedBefore: Boolean = false): Dialog {
    val secondPromptMessage = if (!submittedBefore) "" else context.getString(R.string.a2p_popup_body_number_not_registered)
    val introMessage = if (!failedBefore) context.getString(R.string.a2p_popup_body) else context.getString(R.string.a2p_popup_body_failed_previously)
    val buttonText = if (!failedBefore) context.getString(R.string.register_now) else context.getString(R.string.register_again)
    val titleText = context.getString(R.string.a2p_10dlc_required)
    val image = ContextCompat.getDrawable(context, R.drawable.graphic_aten_registration_intro)
    // No cancel callback is given, so the cancel button, with showGenericDialog's default label,
    // only closes the dialog. The okay button opens the ATen form.
    return showGenericDialog(context, titleText, introMessage, secondPromptMessage, image = image, okayRunnable = { startATenForm(context) }, okayButtonLabel = buttonText)
}

/**
 * Dismisses, logs FreeUserRestrictMessageUpgrade, then opens the store page's renew flow for this
 * number.
 */
private fun onUpgradeNumberClicked(dialog: Dialog, context: Context, number: String, view: View?) {
    dialog.dismiss()
    logEvent(Firebase.analytics, "FreeUserRestrictMessageUpgrade")
    val upgradeIntent = CreateNumberStorePage.createRenewIntent(
        context,
        number
    )
    // Only an Activity can receive onActivityResult. In that case the renew screen is started for
    // a result with request code 10002; from any other Context it is started plainly and no result
    // comes back.
    if (context is Activity) {
        context.startActivityForResult(upgradeIntent, 10002)
    } else {
        context.startActivity(upgradeIntent)
    }
}

/**
 * Dismisses before starting the country picker, so the dialog is gone when the user comes back.
 */
private fun onPickCountryClicked(dialog: Dialog, context: Context, view: View) {
    dialog.dismiss()
    context.startActivity(CreateNumberPickCountry.createIntent(context))
}

/**
 * The form is opened for the number that PhoneUtils.getUserNumber() returns; the dialog itself
 * carries no number.
 */
private fun startATenForm(context: Context) {
    context.startActivity(
        ATenFormActivity.createIntent(context, PhoneUtils.getUserNumber()))
}

/**
 * Dismiss handler of the upgrade-number dialog: close first, then run the optional callback.
 */
private fun onDismissRunnableClicked(dialog: Dialog, runnable: Runnable?, view: View) {
    dialog.dismiss()
    runnable?.run()
}

/**
 * Shows the free-number offer over the whole screen. The claim and cancel buttons dismiss and then
 * run their optional callbacks. The texts change only when a number is given; with a null or empty
 * number, the layout's own title, message and button text stay.
 */
fun showClaimOfferDialog(context: Context, number: String?, hasPendingVerification: Boolean, claimOfferRunnable: Runnable?, cancelRunnable: Runnable?, color: Int): Dialog {
    val dialog = Dialog(context).apply {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }
    val binding = DialogOfferFreeNumberBinding.inflate(dialog.layoutInflater)
    dialog.setContentView(binding.root)
    dialog.setCancelable(false)
    dialog.window?.setBackgroundDrawableResource(R.color.transparent)

    binding.okayButton.setOnClickListener {
        onClaimClicked(dialog, claimOfferRunnable, it)
    }
    binding.cancelButton.setOnClickListener {
        onClaimCancelClicked(dialog, cancelRunnable, it)
    }

    if (!number.isNullOrEmpty()) {
        // With a pending verification, the wording says the number can still be claimed by
        // verifying. Otherwise it invites the user to verify to get the number. Both branches
        // format the number internationally into the message.
        if (hasPendingVerification) {
            binding.titleText.setText(R.string.are_you_sure)
            val messageText = context.getString(R.string.can_still_claim_number_if_verify, PhoneUtils.formatInternational(number))
            binding.labelTitle.text = messageText
            binding.okayButton.setText(R.string.verify_to_get_free)
        } else {
            binding.titleText.setText(R.string.get_for_free)
            val messageText = context.getString(R.string.get_number_for_free_if_verify, PhoneUtils.formatInternational(number))
            binding.labelTitle.text = messageText
            binding.okayButton.setText(R.string.verify_and_get_number)
        }
    }

    // Any color other than Color.WHITE tints the claim button's background, and the cancel text
    // color is derived from it through ImageUtils.buttonTextColor. White leaves both as the layout
    // defines them.
    if (color != Color.WHITE) {
        val colorList = ColorStateList.valueOf(color)
        ViewCompat.setBackgroundTintList(binding.okayButton, colorList)
        binding.cancelButton.setTextColor(ImageUtils.buttonTextColor(color))
    }

    dialog.show()

    // Unlike the other dialogs here, the height is MATCH_PARENT as well, so the offer fills the
    // screen.
    dialog.window?.setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
    return dialog
}

// Color.WHITE (-1) means the color is left as the layout defines it
fun showAlertDialog(context: Context, alertMessage: CharSequence, alertTitle: CharSequence = "", positiveRunnable: Runnable? = null, image: Drawable? = null, positiveButtonText: String? = context.getString(R.string.okay), titleColor: Int = Color.WHITE, accentColor: Int = Color.WHITE, useContainedButton: Boolean = false): Dialog {
    // Single-button alert built on the AlertDialogBinding layout. The caller chooses between a
    // text button and a contained button, and the other one is hidden. The button's callback runs
    // before dismiss, unlike the two-button dialogs, so the callback runs while the dialog is
    // still open.
    val dialog = Dialog(context).apply {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }
    val binding = AlertDialogBinding.inflate(dialog.layoutInflater)
    dialog.setContentView(binding.root)
    dialog.setCancelable(false)
    dialog.window!!.setBackgroundDrawableResource(R.color.transparent)

    binding.body.text = alertMessage

    // Exactly one of the two buttons is visible: useContainedButton true shows containedButton,
    // and false shows the text button.
    binding.button.setVisible(!useContainedButton)
    binding.containedButton.setVisible(useContainedButton)

    val button = if (useContainedButton) binding.containedButton else binding.button
    // A null positiveButtonText falls back to the okay string, giving the same label as the
    // default.
    button.text = positiveButtonText ?: context.getString(R.string.okay)
    button.setOnClickListener {
        onContainedButtonClicked(positiveRunnable, dialog, it)
    }

    // An empty title hides both the title and its separator. For example, maybeShowRatingPrompt
    // passes no title, so only the image, body and button appear.
    if (alertTitle.isEmpty()) {
        binding.title.hide()
        binding.titleSeparator.hide()
    } else {
        binding.title.text = alertTitle
    }

    if (titleColor != Color.WHITE) {
        binding.title.setTextColor(titleColor)
    }

    // The accent is applied according to the visible button. The contained button gets its
    // background tinted. The text button gets the accent as its text color, plus a ripple color
    // derived through ImageUtils.rippleColorFor. The cast expects the layout's text button to be a
    // MaterialButton, because rippleColor is a MaterialButton property.
    if (accentColor != Color.WHITE) {
        val colorList = ColorStateList.valueOf(accentColor)
        if (useContainedButton) {
            ViewCompat.setBackgroundTintList(binding.containedButton, colorList)
        } else {
            val textButton = binding.button as MaterialButton
            textButton.setTextColor(colorList)
            textButton.rippleColor = ImageUtils.rippleColorFor(accentColor)
        }
    }

    // A null image hides the ImageView instead of leaving it empty.
    if (image == null) {
        binding.imageView.hide()
    } else {
        binding.imageView.setImageDrawable(image)
    }

    dialog.show()

    dialog.window?.setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
    return dialog
}

/**
 * Claim button handler: dismiss first, then run the optional callback.
 */
private fun onClaimClicked(dialog: Dialog, runnable: Runnable?, view: View) {
    dialog.dismiss()
    runnable?.run()
}

/**
 * Cancel handler of the offer dialog, in the same order as the claim handler.
 */
private fun onClaimCancelClicked(dialog: Dialog, runnable: Runnable?, view: View) {
    dialog.dismiss()
    runnable?.run()
}

/**
 * Runs the callback before dismissing. showAlertDialog uses this handler for both button styles,
 * and a null callback gives a dialog that just closes.
 */
private fun onContainedButtonClicked(runnable: Runnable?, dialog: Dialog, view: View) {
    runnable?.run()
    dialog.dismiss()
}

/**
 * Shown when an unlimited plan has run out of texts. It has a red cross image, contact support on
 * okay and done on cancel, and each button runs the caller's optional callback after closing.
 */
fun showUnlimitedOutOfTextsDialog(context: Context, okayRunnable: Runnable?, cancelRunnable: Runnable?): Dialog {
    val titleText = context.getString(R.string.error_something_went_wrong)
    val messageText = context.getString(R.string.error_unlimited_out_of_texts)
    val image = ContextCompat.getDrawable(context, R.drawable.ic_large_red_cross_97dp)
    val okText = context.getString(R.string.contact_support)
    val cancelText = context.getString(R.string.done)
    return showGenericDialog(context, titleText, messageText, image = image, okayRunnable = okayRunnable, cancelRunnable = cancelRunnable, okayButtonLabel = okText, cancelButtonLabel = cancelText)
}

/**
 * Two-button dialog that most feature dialogs here delegate to. Every text part is optional: an
 * empty title hides the title and its line, empty labels hide their TextViews, and a null image
 * hides the image. Both buttons always show, and a null runnable makes that button only dismiss.
 * Optional UiTextStyle values restyle the title and labels; a null style keeps the layout's look.
 */
fun showGenericDialog(context: Context, title: String = "", labelOne: CharSequence = "", labelTwo: CharSequence = "", image: Drawable? = null, okayRunnable: Runnable? = null, cancelRunnable: Runnable? = null, okayButtonLabel: String = context.getString(R.string.okay), cancelButtonLabel: String = context.getString(R.string.dismiss), accentColor: Int = Color.WHITE, titleTextStyle: UiTextStyle? = null, labelOneTextStyle: UiTextStyle? = null, labelTwoTextStyle: UiTextStyle? = null): Dialog {
    val dialog = Dialog(context).apply {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }
    val binding = DialogOkayCancelBinding.inflate(dialog.layoutInflater)
    dialog.setContentView(binding.root)
    dialog.setCancelable(false)
    dialog.window?.setBackgroundDrawableResource(R.color.transparent)

    if (title.isEmpty()) {
        binding.titleLine.hide()
        binding.titleText.hide()
    } else {
        binding.titleText.text = title
    }

    if (labelOne.isEmpty()) {
        binding.labelOne.hide()
    } else {
        binding.labelOne.text = labelOne
    }

    if (labelTwo.isEmpty()) {
        binding.labelTwo.hide()
    } else {
        binding.labelTwo.text = labelTwo
    }

    if (image == null) {
        binding.imageView.hide()
    } else {
        binding.imageView.setImageDrawable(image)
    }

    // Each button dismisses before its callback runs, so a callback that opens another dialog or
    // screen does so after this one has closed.
    binding.okayButton.text = okayButtonLabel
    binding.okayButton.setOnClickListener { onGenericOkayClicked(dialog, okayRunnable, it) }
    binding.cancelButton.text = cancelButtonLabel
    binding.cancelButton.setOnClickListener { onGenericCancelClicked(dialog, cancelRunnable, it) }

    // Any color other than Color.WHITE fills the okay button's background and becomes the cancel
    // button's text and ripple color, as in showAlertDialog. The cast again expects the cancel
    // button to be a MaterialButton.
    if (accentColor != Color.WHITE) {
        val colorList = ColorStateList.valueOf(accentColor)
        ViewCompat.setBackgroundTintList(binding.okayButton, colorList)
        val cancelButton = binding.cancelButton as MaterialButton
        cancelButton.setTextColor(colorList)
        cancelButton.rippleColor = ImageUtils.rippleColorFor(accentColor)
    }

    if (titleTextStyle != null) {
        ImageUtils.applyTextStyle(binding.titleText, titleTextStyle)
    }
    if (labelOneTextStyle != null) {
        ImageUtils.applyTextStyle(binding.labelOne, labelOneTextStyle)
    }
    if (labelTwoTextStyle != null) {
        ImageUtils.applyTextStyle(binding.labelTwo, labelTwoTextStyle)
    }

    dialog.show()

    dialog.window?.setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
    return dialog
}

/**
 * Logs FreeUserUpgradeNumber as soon as the dialog is requested, before it is shown. It then
 * reports the upgraded number in a one-button alert whose done button runs okayRunnable before
 * closing.
 */
fun showFreeNumberRenewDialog(context: Context, number: String, okayRunnable: Runnable? = null): Dialog {
    logEvent(Firebase.analytics, "FreeUserUpgradeNumber")
    val messageText = getHtmlString(context, R.string.free_number_renew_success, PhoneUtils.formatInternational(number))
    val titleText = context.getString(R.string.upgraded_to_premium)
    val image = ContextCompat.getDrawable(context, R.drawable.ic_large_green_tick_98dp)
    val okayText = context.getString(R.string.done)
    return showAlertDialog(context, messageText, titleText, image = image, positiveRunnable = okayRunnable, positiveButtonText = okayText)
}

/**
 * Okay handler of showGenericDialog: dismiss, then run the optional callback.
 */
private fun onGenericOkayClicked(dialog: Dialog, runnable: Runnable?, view: View) {
    dialog.dismiss()
    runnable?.run()
}

/**
 * Opens StandaloneDialogActivity's not-enough-credit screen. From an Activity it is started for a
 * result with request code 3000; from any other Context it is started plainly and no result
 * returns.
 */
fun launchStandaloneDialogForResult(context: Context) {
    val intent = StandaloneDialogActivity.createNotEnoughCreditIntent(context)
    if (context is Activity) {
        context.startActivityForResult(intent, 3000)
    } else {
        context.startActivity(intent)
    }
}

/**
 * Cancel handler of showGenericDialog, in the same order as the okay handler.
 */
private fun onGenericCancelClicked(dialog: Dialog, runnable: Runnable?, view: View) {
    dialog.dismiss()
    runnable?.run()
}

/**
 * Unlimited-plan variant of the not-enough-credit screen that carries the action type and country
 * code. It uses the same request code 3000 and the same Activity check as
 * launchStandaloneDialogForResult.
 */
fun launchStandaloneAction(context: Context, action: ActionType, countryCode: String) {
    val intent = StandaloneDialogActivity.createNotEnoughCreditUnlimitedIntent(context, action, countryCode)
    if (context is Activity) {
        context.startActivityForResult(intent, 3000)
    } else {
        context.startActivity(intent)
    }
}

/**
 * Three-button variant of showGenericDialog with the same hiding rules for title, labels and
 * image. Every button dismisses first and then runs its optional callback. Only the yes and no
 * buttons accept a color, which tints their backgrounds; Color.WHITE leaves a button as the layout
 * defines it, and this function does not tint the cancel button.
 */
fun showYesNoCancelDialog(context: Context, title: String = "", labelOne: CharSequence = "", labelTwo: CharSequence = "", image: Drawable? = null, yesRunnable: Runnable? = null, noRunnable: Runnable? = null, cancelRunnable: Runnable? = null, yesButtonLabel: String = context.getString(com.renrino.textvault.R.string.yes), noButtonLabel: String = context.getString(com.renrino.textvault.R.string.no), cancelButtonLabel: String = context.getString(com.renrino.textvault.R.string.cancel), yesButtonColor: Int = Color.WHITE, noButtonColor: Int = Color.WHITE): Dialog {
    val dialog = Dialog(context).apply {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }
    val binding = DialogYesNoCancelBinding.inflate(dialog.layoutInflater)
    dialog.setContentView(binding.root)
    dialog.setCancelable(false)
    dialog.window?.setBackgroundDrawableResource(R.color.transparent)

    if (title.isEmpty()) {
        binding.titleLine.hide()
        binding.titleText.hide()
    } else {
        binding.titleText.text = title
    }

    if (labelOne.isEmpty()) {
        binding.labelOne.hide()
    } else {
        binding.labelOne.text = labelOne
    }

    if (labelTwo.isEmpty()) {
        binding.labelTwo.hide()
    } else {
        binding.labelTwo.text = labelTwo
    }

    if (image == null) {
        binding.imageView.hide()
    } else {
        binding.imageView.setImageDrawable(image)
    }

    binding.yesButton.text = yesButtonLabel
    binding.yesButton.setOnClickListener {
        onYesClicked(dialog, yesRunnable, it)
    }
    binding.noButton.text = noButtonLabel
    binding.noButton.setOnClickListener {
        onNoClicked(dialog, noRunnable, it)
    }
    binding.cancelButton.text = cancelButtonLabel
    binding.cancelButton.setOnClickListener {
        onYesNoCancelClicked(dialog, cancelRunnable, it)
    }
    if (yesButtonColor != Color.WHITE) {
        val colorList = ColorStateList.valueOf(yesButtonColor)
        ViewCompat.setBackgroundTintList(binding.yesButton, colorList)
    }
    if (noButtonColor != Color.WHITE) {
        val colorList = ColorStateList.valueOf(noButtonColor)
        ViewCompat.setBackgroundTintList(binding.noButton, colorList)
    }

    dialog.show()

    dialog.window?.setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
    return dialog
}

/**
 * Derives the country code from the number through PhoneUtils.getRegionForNumber and opens
 * DialogInsufficientPool for the given resource type. Request code 3000 and the Activity check
 * follow launchStandaloneDialogForResult.
 */
fun launchInsufficientPoolDialog(context: Context, number: String?, resourceType: DialogInsufficientPool.NotEnoughType, isBundleIncluded: Boolean) {
    val phoneNumberCountryCode = PhoneUtils.getRegionForNumber(number)
    val intent = DialogInsufficientPool.newIntent(context, resourceType, phoneNumberCountryCode, isBundleIncluded)
    if (context is Activity) {
        context.startActivityForResult(intent, 3000)
    } else {
        context.startActivity(intent)
    }
}

/**
 * Okay is labeled get new number and runs okayRunnable, and cancel runs dismissRunnable, each
 * after the dialog closes.
 */
fun showInternationalCallsDialog(context: Context, okayRunnable: Runnable?, dismissRunnable: Runnable?): Dialog {
    val titleText = context.getString(R.string.international_calls)
    val messageText = context.getString(R.string.error_intl_call_supported_paid_number)
    val image = ContextCompat.getDrawable(context, R.drawable.graphic_international_calling)
    val okayText = context.getString(R.string.get_new_number)
    val cancelText = context.getString(com.renrino.textvault.R.string.cancel)
    return showGenericDialog(context, titleText, messageText, image = image, okayRunnable = okayRunnable, cancelRunnable = dismissRunnable, okayButtonLabel = okayText, cancelButtonLabel = cancelText)
}

/**
 * Yes handler: dismiss, then run the optional callback.
 */
private fun onYesClicked(dialog: Dialog, runnable: Runnable?, view: View) {
    dialog.dismiss()
    runnable?.run()
}

/**
 * No handler, in the same order as the yes handler.
 */
private fun onNoClicked(dialog: Dialog, runnable: Runnable?, view: View) {
    dialog.dismiss()
    runnable?.run()
}

/**
 * Cancel handler of the three-button dialog; it behaves like onGenericCancelClicked.
 */
private fun onYesNoCancelClicked(dialog: Dialog, runnable: Runnable?, view: View) {
    dialog.dismiss()
    runnable?.run()
}

/**
 * Loading dialog with animated dots in the current number's color. It is not cancelable and has no
 * button, so the caller must keep the returned Dialog and dismiss it when the work ends. Null or
 * empty text leaves the layout's text in place; showLoadingDialog, for instance, passes the
 * default empty string.
 */
fun showLoadingDialogWithText(context: Context, textToDisplay: String? = ""): Dialog {
    val dialog = Dialog(context).apply {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }
    val binding = DialogLoadingBinding.inflate(dialog.layoutInflater)
    dialog.setContentView(binding.root)
    dialog.setCancelable(false)
    dialog.window!!.setBackgroundDrawableResource(R.color.transparent)

    if (!textToDisplay.isNullOrEmpty()) binding.textView.text = textToDisplay
    binding.progressBar.dotsColor = ColorUtils.getCurrentNumberColor()
    binding.progressBar.startLoading()
    // Unlike the other custom dialogs, no setLayout follows show(), so the window keeps its
    // default size.
    dialog.show()
    return dialog
}

fun showLoadingDialog(context: Context): Dialog {
    return showLoadingDialogWithText(context)
}

/**
 * Resolves the string resource, then delegates. An id with no string behind it makes getString
 * throw Resources.NotFoundException before any dialog is built.
 */
fun showLoadingDialogWithTextRes(context: Context, resTextToDisplay: Int): Dialog {
    return showLoadingDialogWithText(context, context.getString(resTextToDisplay))
}

/**
 * No image and no cancel callback: retry runs retryRunnable after closing, and dismiss only
 * closes.
 */
fun showNoPairingNumbersDialog(context: Context, retryRunnable: Runnable?): Dialog {
    val titleText = context.getString(R.string.get_premium_number)
    val messageText = context.getString(R.string.error_no_pairing_numbers_left)
    val okayText = context.getString(R.string.retry)
    val cancelText = context.getString(R.string.dismiss)
    return showGenericDialog(context, titleText, messageText, okayRunnable = retryRunnable, okayButtonLabel = okayText, cancelButtonLabel = cancelText)
}

/**
 * Material one-button alert. The title is set only when it is non-null and non-empty. The positive
 * button runs r, and AlertDialog buttons close the dialog on their own, so no explicit dismiss is
 * needed. setCancelable(false) keeps back press and outside taps from closing it.
 */
fun showAlertWithTitle(context: Context, alertMessage: String?, r: Runnable?, title: String? = "", positiveButtonText: String? = context.getString(R.string.okay)): Dialog {
    val builder = MaterialAlertDialogBuilder(context).apply {
        if (!title.isNullOrEmpty()) {
            setTitle(title)
        }
        setMessage(alertMessage)
        setPositiveButton(positiveButtonText) { _, _ ->
            r?.run()
        }
        setCancelable(false)
    }
    return builder.show()
}

/**
 * Tells the user that a number has expired and offers a way to get one. A null context does
 * nothing, and a null or empty number only shows a short toast. Otherwise, the kind of number
 * decides both the message and the screen that okay opens.
 */
fun showNumberExpiredDialog(context: Context?, number: String?, okayRunnable: Runnable? = null, cancelRunnable: Runnable? = null) {
    if (context == null) return
    if (number.isNullOrEmpty()) {
        Toast.makeText(context, R.string.expired_number, Toast.LENGTH_SHORT).show()
        return
    }

    val message: String
    val intent: Intent
    // An ANONYMOUS-prefixed number held by a non-subscribed user gets the renew message and the
    // store's renew page for that number. Every other case, including an anonymous number held by
    // a subscriber, gets the premium message with the parsed display name and the country picker
    // for a new number.
    if (number.startsWithPrefix(IdPrefix.ANONYMOUS) && !PrefsRegistry.userStorage.isSubscribed) {
        message = PhoneUtils.getStringRes(R.string.error_phoner_number_expired_ask_renew)
        intent = CreateNumberStorePage.createRenewIntent(context, number)
    } else {
        message = PhoneUtils.getStringRes(R.string.error_premium_number_expired_ask_renew)
        .format(PhoneUtils.parseDisplayName(number))
        intent = CreateNumberPickCountry.createIntent(context)
    }
    // The okay button starts the chosen screen and then runs okayRunnable, and cancel runs
    // cancelRunnable, both from the Material dialog, which closes itself.
    context.showOkayCancelMessageWithTitle(
        message,
        { context.startActivityThenRun(intent, okayRunnable) },
        cancelRunnable
    )
}

/**
 * Starts the activity and runs the callback right away; it does not wait for the started activity
 * to finish or return a result.
 */
private fun Context.startActivityThenRun(
    intent: Intent,
    runnable: Runnable?
) {
    startActivity(intent)
    runnable?.run()
}

/**
 * Same layout as showInternationalCallsDialog, for number lookups that a free number is not
 * allowed to make.
 */
fun showNumberLookupDialog(context: Context, okayRunnable: Runnable?, dismissRunnable: Runnable?): Dialog {
    val titleText = context.getString(R.string.number_lookup)
    val messageText = context.getString(R.string.error_lookups_not_allowed_free_number)
    val image = ContextCompat.getDrawable(context, R.drawable.graphic_number_lookup)
    val okayText = context.getString(R.string.get_new_number)
    val cancelText = context.getString(com.renrino.textvault.R.string.cancel)
    return showGenericDialog(context, titleText, messageText, image = image, okayRunnable = okayRunnable, cancelRunnable = dismissRunnable, okayButtonLabel = okayText, cancelButtonLabel = cancelText)
}

/**
 * Bottom-sheet style dialog around a view supplied by the caller, with a slide-in-from-bottom
 * animation, bottom gravity and full width. Unlike the other custom dialogs, it is cancelable by
 * default, so back press and outside taps close it unless cancelable is false.
 */
fun showCustomBottomDialog(context: Context, inflatedView: View, cancelable: Boolean = true): Dialog {
    val dialog = Dialog(context).apply {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }
    dialog.setContentView(inflatedView)
    dialog.setCancelable(cancelable)
    // The window attributes are changed before show(), so the entry animation and bottom gravity
    // already apply when the window appears. The ?. calls skip both when the dialog has no window.
    dialog.window?.attributes?.windowAnimations = R.style.Widget_Dialog_Animation_SlideInFromBottom
    dialog.window?.attributes?.gravity = Gravity.BOTTOM
    dialog.window?.setBackgroundDrawableResource(R.color.transparent)

    dialog.show()

    dialog.window?.setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
    return dialog
}

/**
 * Resolves the message resource and shows the Material okay/cancel dialog. The default empty title
 * means no title is set.
 */
fun showOkayCancelResWithTitle(context: Context, messageStringId: Int, okayRunnable: Runnable?, cancelRunnable: Runnable?, title: String? = ""): Dialog {
    return context.showOkayCancelMessageWithTitle(context.getString(messageStringId), okayRunnable, cancelRunnable, title)
}

/**
 * Okay/cancel dialog for a string resource, with no title.
 */
fun showOkayCancelRes(context: Context, messageStringId: Int, okayRunnable: Runnable?, cancelRunnable: Runnable?): Dialog {
    return showOkayCancelResWithTitle(context, messageStringId, okayRunnable, cancelRunnable)
}

/**
 * Okay/cancel dialog for a plain message, with no title.
 */
fun showOkayCancelMessage(context: Context, message: String?, okayRunnable: Runnable?, cancelRunnable: Runnable?): Dialog {
    return context.showOkayCancelMessageWithTitle(message, okayRunnable, cancelRunnable)
}

/**
 * Same as showListDialog with its default empty title, which hides the title and its line.
 */
fun showListDialogNoTitle(context: Context, layoutInflater: LayoutInflater, adapter: RecyclerView.Adapter<StandardItemHolder>): Dialog {
    return showListDialog(context, layoutInflater, adapter)
}

/**
 * Shows an adapter's items in a RecyclerView inside the bottom dialog. The dialog is shown first
 * by showCustomBottomDialog, and the list is then set up on the already visible view. The cancel
 * button only closes the dialog without telling the caller, so the returned Dialog is how the
 * caller closes it after a choice.
 */
fun showListDialog(context: Context, layoutInflater: LayoutInflater, adapter: RecyclerView.Adapter<StandardItemHolder>, title: String = ""): Dialog {
    val binding = ChooseMultipleRecyclerBinding.inflate(layoutInflater)
    val view = binding.root
    val dialog = showCustomBottomDialog(context, view)

    if (title.isEmpty()) {
        binding.line.hide()
        binding.title.hide()
    } else {
        binding.title.text = title
    }
    binding.cancelButton.setOnClickListener { onDismissClicked(dialog, it) }

    // setHasFixedSize tells RecyclerView that adapter changes do not change its own size. Items
    // are laid out vertically, with a ListDividerDecoration that takes the large padding dimension
    // in pixels as its third argument.
    binding.recyclerView.setHasFixedSize(true)
    val manager = LinearLayoutManager(context)
    binding.recyclerView.layoutManager = manager
    val decoration = ListDividerDecoration(binding.recyclerView.context, manager.orientation, PhoneUtils.getDimensionPixels(R.dimen.large_padding))
    binding.recyclerView.addItemDecoration(decoration)
    binding.recyclerView.adapter = adapter

    return dialog
}

/**
 * Material okay/cancel dialog shared by the showOkayCancel helpers and showNumberExpiredDialog.
 * Each button runs its nullable callback, and the dialog closes itself. It cannot be canceled by
 * back press or outside taps, so one of the buttons has to be tapped.
 */
fun Context.showOkayCancelMessageWithTitle(
    message: String?,
    okayRunnable: Runnable?,
    cancelRunnable: Runnable?,
    title: String? = ""
): Dialog {
    val builder = MaterialAlertDialogBuilder(this)
    if (!title.isNullOrEmpty()) {
        builder.setTitle(title)
    }
    builder.setMessage(message)
    builder.setPositiveButton(R.string.okay) { _, _ -> okayRunnable?.run() }
    builder.setNegativeButton(com.renrino.textvault.R.string.cancel) { _, _ -> cancelRunnable?.run() }
    builder.setCancelable(false)
    return builder.show()
}

/**
 * Explains why a text or a call could not go through. ActionType.TEXT picks the texting strings,
 * and any other action picks the calling strings. The server's own message becomes the second
 * label, in grey bold italic.
 */
fun Context.showSendFailureDialog(action: ActionType, serverErrorMessage: String, r: Runnable? = null): Dialog {
    val titleText = if (action == ActionType.TEXT) {
        getString(R.string.error_cannot_text_this_number)
    } else {
        getString(R.string.error_cannot_call_this_number)
    }
    val messageTextStringId = if (action == ActionType.TEXT) {
        R.string.error_carrier_issues_cannot_text
    } else {
        R.string.error_carrier_issues_cannot_call
    }
    val cancelTextStringId = R.string.contact_support
    val serverErrorTextStyle = UiTextStyle(R.color.grey_middle, FontStyle.BOLD_ITALIC)

    // Both buttons run r. The cancel button, labeled contact support, then also starts a support
    // email intent. For example, with action TEXT and cancel tapped, the dialog closes, r runs,
    // and then the email intent is started.
    return showGenericDialog(this, titleText, getString(messageTextStringId), labelTwo = serverErrorMessage, okayRunnable = Runnable { r?.run() }, cancelRunnable = Runnable {
        r?.run()
        startActivity(SupportIntents.createSupportEmailIntent(this))
    }, labelTwoTextStyle = serverErrorTextStyle, cancelButtonLabel = getString(cancelTextStringId))
}

/**
 * Handles the contacts permission in two stages. While the preference flag is unset, the system
 * request is made when the receiver is an Activity, the flag is set for any receiver, and the
 * function returns. Once the flag is set, later calls skip the system request and show a dialog
 * whose okay button opens the app's settings.
 */
fun Context.requestContactsPermission() {
    if (!ClientPreferences.isContactsPermissionDeniedFirstTime) {
        if (this is Activity) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_CONTACTS), 0)
        }
        // The flag is set even when no request was made because the receiver is not an Activity,
        // so the next call from any context goes straight to the settings dialog.
        ClientPreferences.setContactsPermissionDeniedFirstTime()
        return
    }

    val titleText = getString(R.string.access_your_contacts)
    val messageText = getString(R.string.please_enable_contacts_permission)
    val image = ContextCompat.getDrawable(this, R.drawable.graphic_contacts_permission)
    val okayRunnable = Runnable { AppUtils.openAppSettings(this) }
    // An empty Runnable makes the cancel button only close the dialog.
    val cancelRunnable = Runnable { }
    val okayText = getString(R.string.open_settings)
    showGenericDialog(this, titleText, messageText, image = image, okayRunnable = okayRunnable, cancelRunnable = cancelRunnable, okayButtonLabel = okayText, accentColor = ColorUtils.getCurrentNumberColor())
}

/**
 * Keeping the plan sits on the accent-filled okay button and canceling the subscription on the
 * cancel button, which uses accent-colored text. keepPlanRunnable and cancelPlanRunnable run after
 * the dialog closes.
 */
fun showCancelSubscriptionDialog(context: Context, keepPlanRunnable: Runnable, cancelPlanRunnable: Runnable): Dialog {
    val titleText = context.getString(R.string.confirm_cancel)
    val labelOne = context.getString(R.string.cancel_data_plan_subscription_confirmation)
    val labelTwo = context.getString(R.string.are_you_sure_want_to_cancel)
    val okayText = context.getString(R.string.keep_plan)
    val cancelText = context.getString(R.string.cancel_subscription)
    return showGenericDialog(context, titleText, labelOne, labelTwo, okayRunnable = keepPlanRunnable, cancelRunnable = cancelPlanRunnable, okayButtonLabel = okayText, cancelButtonLabel = cancelText, accentColor = ColorUtils.getBrandColor(context))
}

/**
 * The percentage appears in both the title and the HTML message. The single contained got it
 * button runs cancelRunnable before the dialog closes.
 */
fun showRemainingDataDialog(context: Context, planName: String, planCapacity: String, planValidity: String, planPercentLeft: String, renewRunnable: Runnable, cancelRunnable: Runnable): Dialog {
    val messageText = getHtmlString(context, R.string.data_plan_has_remaining_data, planName, planCapacity, planValidity, planPercentLeft)
    val titleText = context.getString(R.string.n_percent_remaining_data, planPercentLeft)
    val okText = context.getString(R.string.got_it)
    val image = ContextCompat.getDrawable(context, R.drawable.graphic_esim_exceeded_threshold)
    return showAlertDialog(context, messageText, titleText, image = image, positiveRunnable = cancelRunnable, positiveButtonText = okText, useContainedButton = true)
}

/**
 * Material alert titled pending purchase; the optional runnable runs when okay is tapped.
 */
fun showPendingPurchaseDialog(context: Context, runnable: Runnable? = null) {
    showAlertWithTitle(context, context.getString(R.string.pending_purchase_description), runnable, context.getString(R.string.pending_purchase))
}

/**
 * An empty errorMessage falls back to the generic install error string; any other text is shown as
 * given. The title uses the error color and no image is shown. Try again runs tryAgainRunnable,
 * and close runs the empty dismissRunnable.
 */
fun showEsimSetupFailedDialog(context: Context, tryAgainRunnable: Runnable, errorMessage: String): Dialog {
    val message =
        errorMessage.ifEmpty {
            context.getString(R.string.error_installing_sim_generic)
        }
    val title = context.getString(R.string.esim_setup_failed)
    val dismissRunnable = Runnable { }
    val okayText = context.getString(R.string.try_esim_setup_again)
    val cancelText = context.getString(R.string.close)
    return showGenericDialog(context, title, message, image = null, okayRunnable = tryAgainRunnable, cancelRunnable = dismissRunnable, okayButtonLabel = okayText, cancelButtonLabel = cancelText, accentColor = ColorUtils.getBrandColor(context), titleTextStyle = UiTextStyle(R.color.error_text))
}

/**
 * The title comes from getFreeNumberText. Okay, tinted with the caller's color unless it is
 * Color.WHITE, runs okayRunnable, and dismiss only closes.
 */
fun showPhonerNumberExplanationDialog(context: Context, okayRunnable: Runnable, color: Int): Dialog {
    val titleText = getFreeNumberText(context, true)
    val labelOne = context.getString(R.string.phoner_number_explanation_label_one)
    val labelTwo = context.getString(R.string.phoner_number_explanation_label_two)
    val image = ContextCompat.getDrawable(context, R.drawable.graphic_phoner_number_explanation)
    val okayText = context.getString(R.string.add_a_fixed_number)
    val cancelText = context.getString(R.string.dismiss)
    return showGenericDialog(context, titleText, labelOne, labelTwo, image = image, okayRunnable = okayRunnable, okayButtonLabel = okayText, cancelButtonLabel = cancelText, accentColor = color)
}

/**
 * Shows data roaming steps after eSIM setup. The single button only dismisses the dialog.
 */
fun showRoamingInstructionsDialog(context: Context): Dialog {
    val dialog = Dialog(context).apply {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }
    val binding = EsimSetupCompleteBinding.inflate(dialog.layoutInflater)
    dialog.setContentView(binding.root)
    dialog.setCancelable(false)
    dialog.window!!.setBackgroundDrawableResource(R.color.transparent)

    // Build.MANUFACTURER is compared with "google" ignoring case, so "Google" and "GOOGLE" both
    // match; every other manufacturer gets the other instruction string.
    val deviceStringId = if (Build.MANUFACTURER.equals("google", true)) {
        R.string.turn_on_data_roaming_instructions_google
    } else {
        R.string.turn_on_data_roaming_instructions_samsung
    }
    binding.labelThree.text = context.getString(deviceStringId)
    binding.button.setOnClickListener {
        onDismissOnlyClicked(dialog, it)
    }

    dialog.show()

    dialog.window?.setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
    return dialog
}

/**
 * Opens StandaloneDialogActivity's rate-limited screen for the action, passing flag through
 * unchanged; no result is requested.
 */
fun startActivityForSubscription(context: Context, action: ActionType, flag: Boolean) {
    context.startActivity(
        StandaloneDialogActivity.createRateLimitedIntent(
            context,
            action,
            flag
        )
    )
}

/**
 * Retry runs retryRunnable after the dialog closes, and dismiss only closes it.
 */
fun showRetryDialog(context: Context, title: String, message: CharSequence, image: Drawable?, retryRunnable: Runnable?): Dialog {
    val okText = context.getString(R.string.retry)
    val cancelText = context.getString(R.string.dismiss)
    return showGenericDialog(context, title, message, image = image, okayRunnable = retryRunnable, okayButtonLabel = okText, cancelButtonLabel = cancelText)
}

/**
 * Lists recent changes across several data plans in one dialog, one row per plan. dismissRunnable
 * decides the buttons: null hides dismiss and labels okay got it, while a non-null value labels
 * okay contact support and keeps dismiss. Both handlers run their callback before dismissing.
 */
fun showPlanSummaryDialog(context: Context, recentlyAddedPlans: List<SimPlan>, recentlyFailedPlans: List<SimPlan>, recentlyExceededThresholdPlans: List<SimPlan>, recentlyOutOfDataPlans: List<SimPlan>, recentlyExpiredPlans: List<SimPlan>, okayRunnable: Runnable, dismissRunnable: Runnable?): Dialog {
    val dialog = Dialog(context).apply {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }
    val binding = MultipleDataPlanChangeDialogBinding.inflate(dialog.layoutInflater)
    dialog.setContentView(binding.root)
    dialog.setCancelable(false)
    dialog.window!!.setBackgroundDrawableResource(R.color.transparent)

    if (dismissRunnable == null) {
        binding.dismissButton.hide()
        binding.okayButton.text = context.getString(R.string.got_it)
    } else {
        binding.okayButton.text = context.getString(R.string.contact_support)
    }
    binding.okayButton.setOnClickListener { onSummaryOkayClicked(okayRunnable, dialog, it) }
    binding.dismissButton.setOnClickListener { onSummaryDismissClicked(dismissRunnable, dialog, it) }

    val newSimText = context.getString(R.string.newly_added)
    val outOfServiceText = context.getString(R.string.please_contact_support)
    val expiredText = context.getString(R.string.expired)
    val outOfDataText = context.getString(R.string.out_of_data)
    // Rows are appended in a fixed group order: added, over threshold, failed, out of data,
    // expired. Within a group the list order is kept, and an empty list adds no rows.
    for (plan in recentlyAddedPlans) {
        addPlanRow(dialog, binding, R.drawable.ic_tick_green_24dp, plan.getDisplayName(context), newSimText)
    }
    for (plan in recentlyExceededThresholdPlans) {
        // percentOf receives the current balance first and the initial balance second; its result
        // is turned into text with toString and put into n_percent_data_left.
        val percentLeft = percentOf(plan.currentBalance, plan.initialBalance)
        val percentLeftText = context.getString(R.string.n_percent_data_left, percentLeft.toString())
        addPlanRow(dialog, binding, R.drawable.ic_alert_circle_orange_24dp, plan.getDisplayName(context), percentLeftText)
    }
    for (plan in recentlyFailedPlans) {
        addPlanRow(dialog, binding, R.drawable.ic_x_circle_24dp, plan.getDisplayName(context), outOfServiceText)
    }
    for (plan in recentlyOutOfDataPlans) {
        addPlanRow(dialog, binding, R.drawable.ic_x_circle_24dp, plan.getDisplayName(context), outOfDataText)
    }
    for (plan in recentlyExpiredPlans) {
        addPlanRow(dialog, binding, R.drawable.ic_x_circle_24dp, plan.getDisplayName(context), expiredText)
    }

    dialog.show()

    dialog.window?.setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
    return dialog
}

/**
 * Set up runs okayRunnable and maybe later runs cancelRunnable, each after the brand-tinted dialog
 * closes.
 */
fun showEsimReadyDialog(context: Context, okayRunnable: Runnable, cancelRunnable: Runnable): Dialog {
    val title = context.getString(R.string.setup_esim)
    val labelOne = context.getString(R.string.your_esim_is_ready_for_setup)
    val image = ContextCompat.getDrawable(context, R.drawable.graphic_esim_plan_setup)
    val okayText = context.getString(R.string.set_up)
    val cancelText = context.getString(R.string.maybe_later)
    return showGenericDialog(context, title, labelOne, image = image, okayRunnable = okayRunnable, cancelRunnable = cancelRunnable, okayButtonLabel = okayText, cancelButtonLabel = cancelText, accentColor = ColorUtils.getBrandColor(context))
}

/**
 * Inflates a row with attachToParent true, so the row is added right away as the last child of
 * changesLayout and nothing needs to be returned.
 */
private fun addPlanRow(dialog: Dialog, binding: MultipleDataPlanChangeDialogBinding, iconRes: Int, title: CharSequence, subtitle: CharSequence) {
    val row = DataPlanMultipleChangeItemBinding.inflate(dialog.layoutInflater, binding.changesLayout, true)
    row.icon.setImageResource(iconRes)
    row.title.text = title
    row.subtitle.text = subtitle
}

/**
 * Runs the required okay callback, then dismisses.
 */
private fun onSummaryOkayClicked(okayRunnable: Runnable, dialog: Dialog, view: View) {
    okayRunnable.run()
    dialog.dismiss()
}

/**
 * The dismiss callback may be null; the dialog closes after it either way.
 */
private fun onSummaryDismissClicked(dismissRunnable: Runnable?, dialog: Dialog, view: View) {
    dismissRunnable?.run()
    dialog.dismiss()
}

/**
 * Shortcut that takes an Activity and shows the text input dialog without suggestions.
 */
fun showTextInputPrompt(activity: Activity, title: String?, message: String?, okayRunnable: (String) -> Unit, listener: DialogInterface.OnClickListener?, cancelable: Boolean, prefillText: String) {
    activity.showTextInputDialog(title, message, okayRunnable, listener, cancelable, prefillText, null)
}

/**
 * Prompts for one line of text in a Material dialog. Okay passes the field's text as it is at the
 * time of the tap to okayRunnable, and cancel hands control to listener, which may be null. When
 * an adapter is given, the field offers the adapter's entries as suggestions.
 */
fun Activity.showTextInputDialog(
    title: String?,
    message: String?,
    okayRunnable: (String) -> Unit,
    listener: DialogInterface.OnClickListener?,
    cancelable: Boolean,
    prefillText: String = "",
    adapter: ArrayAdapter<String>? = null
) {
    val input: EditText = if (adapter == null) {
        // By default use a EditText
        EditText(this)
    } else {
        // An AutoCompleteTextView offers the adapter's entries as suggestions
        AutoCompleteTextView(this).apply {
            setHint(this@showTextInputDialog.getString(R.string.start_typing))
            setAdapter(adapter)
        }
    }
    // Plain single-line text. The whole prefilled text is selected on focus, so typing replaces
    // it.
    input.inputType = InputType.TYPE_CLASS_TEXT
    input.setSingleLine()
    input.setSelectAllOnFocus(true)
    input.setText(prefillText)
    input.typeface = ResourcesCompat.getFont(this, R.font.eina)

    val builder = MaterialAlertDialogBuilder(this)
    if (!title.isNullOrEmpty()) {
        builder.setTitle(title)
    }
    if (!message.isNullOrEmpty()) {
        builder.setMessage(message)
    }
    builder.setView(input)
    builder.setPositiveButton(R.string.okay) { _, _ -> okayRunnable(input.text.toString()) }
    builder.setNegativeButton(com.renrino.textvault.R.string.cancel, listener)
    builder.setCancelable(cancelable)
    builder.show()

    // The margins are read from dimension resources and applied as FrameLayout params after the
    // dialog is shown, so the field is inset from the dialog's edges.
    val horzMargin = resources.getDimension(R.dimen.dialog_text_input_horz_margin).toInt()
    val vertMargin = resources.getDimension(R.dimen.dialog_text_input_vert_margin).toInt()
    val p = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
        setMargins(horzMargin, vertMargin, horzMargin, vertMargin)
    }
    input.layoutParams = p

    // Focus is requested right away, but the keyboard is shown from a posted block, which runs
    // after the current pass, once the field is attached to the shown window.
    input.requestFocus()
    input.post {
        ImageUtils.showKeyboard(this, input)
    }
}

/**
 * Same shape as showExpiredPlanDialog for a plan that ran out of data: renew and maybe later on
 * brand-tinted buttons.
 */
fun showOutOfDataDialog(context: Context, planName: String, planCapacity: String, planValidity: String, renewRunnable: Runnable, cancelRunnable: Runnable): Dialog {
    val messageText = getHtmlString(context, R.string.data_plan_ran_out_of_data, planName, planCapacity, planValidity)
    val titleText = context.getString(R.string.out_of_data)
    val image = ContextCompat.getDrawable(context, R.drawable.graphic_esim_out_of_data)
    val renewText = context.getString(R.string.renew)
    val cancelText = context.getString(R.string.maybe_later)
    return showGenericDialog(context, titleText, messageText, image = image, okayRunnable = renewRunnable, cancelRunnable = cancelRunnable, okayButtonLabel = renewText, cancelButtonLabel = cancelText, accentColor = ColorUtils.getBrandColor(context))
}

/**
 * One-button alert with a contained got it button, which runs dismissRunnable before closing.
 */
fun showPlanAddedDialog(context: Context, planName: String, planCapacity: String, planValidity: String, dismissRunnable: Runnable?): Dialog {
    val messageText = getHtmlString(context, R.string.data_plan_was_added, planName, planCapacity, planValidity)
    val titleText = context.getString(R.string.data_plan_added)
    val image = ContextCompat.getDrawable(context, R.drawable.graphic_esim_plan_added)
    val okText = context.getString(R.string.got_it)
    return showAlertDialog(context, messageText, titleText, image = image, positiveRunnable = dismissRunnable, positiveButtonText = okText, useContainedButton = true)
}

/**
 * Same rating call as the end of onReviewYesClicked, without the analytics events.
 */
private fun requestAppReview(context: Context) {
    RatingManager.getInstance(context).openRating(context)
}

/**
 * Custom one-button alert with no title; r runs before the dialog closes.
 */
fun showMessageResDialog(context: Context, alertMessage: Int, r: Runnable? = null): Dialog {
    val message = context.getString(alertMessage)
    return showAlertDialog(context, message, positiveRunnable = r)
}

/**
 * Material alert variant with no title; r runs when okay is tapped.
 */
fun showAlertResMessage(context: Context, alertMessageStringId: Int, r: Runnable? = null): Dialog {
    return showAlertWithTitle(context, context.getString(alertMessageStringId), r)
}

/**
 * Material alert with no title for a plain message.
 */
fun showAlertMessage(context: Context, alertMessage: String?, r: Runnable?): Dialog {
    return showAlertWithTitle(context, alertMessage, r)
}

/**
 * Only dismisses, with no callback; used by the roaming instructions button.
 */
private fun onDismissOnlyClicked(dialog: Dialog, view: View) {
    dialog.dismiss()
}

/**
 * Cancel button of the list dialog; it closes the dialog without notifying the caller.
 */
private fun onDismissClicked(dialog: Dialog, view: View) {
    dialog.dismiss()
}

/**
 * Title-less confirmation: close runs closeRunnable, and cancel only dismisses. accentColor
 * defaults to Color.WHITE, which leaves the buttons untinted.
 */
fun showConfirmCloseDialog(context: Context, closeRunnable: Runnable?, accentColor: Int = Color.WHITE): Dialog {
    return showGenericDialog(context, labelOne = context.getString(R.string.confirm_close), okayRunnable = closeRunnable, okayButtonLabel = context.getString(R.string.close), cancelButtonLabel = context.getString(R.string.cancel), accentColor = accentColor)
}

/**
 * Short toast at the default position.
 */
fun showToast(context: Context, message: CharSequence) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

/**
 * gravity is a Gravity value, e.g. Gravity.CENTER (17).
 */
fun showToastAt(context: Context, message: CharSequence, gravity: Int) {
    // Offsets of 0, 0 put the toast exactly at the gravity position, without shifting it.
    val toast = Toast.makeText(context, message, Toast.LENGTH_SHORT)
    toast.setGravity(gravity, 0, 0)
    toast.show()
}
