/*
 * Wraps each subclass screen in a shared app bar layout. onCreate inflates the bar, places the
 * subclass layout from getLayoutId inside its main layout, then sets the title and the dismiss,
 * back and optional text buttons through overridable should-show hooks. Clicks pass through
 * private handlers to open hooks, so subclasses change behaviour by overriding onBackClick,
 * onOptionalTextClick or finishWithResult. The binding exists only after onCreate, so every helper
 * here must run after super.onCreate.
 */
package app.activity2

import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import app.extensions.hide
import app.extensions.show
import app.ui.binding.AppbarBinding
import com.renrino.phoner.ui.main.BaseActivity

abstract class AppbarActivity : BaseActivity() {

    /**
     * Assigned only in onCreate; any helper called earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var appbarBinding: AppbarBinding
    /**
     * Defaults to 0, the value of Activity.RESULT_CANCELED, until a subclass calls setResultCode.
     */
    private var resultCode: Int = 0

    /**
     * Assigned only when the container holds exactly one child after inflation; otherwise it stays
     * unset and reading it throws.
     */
    protected lateinit var innerView: View

    protected abstract fun getLayoutId(): Int

    protected fun setResultCode(resultCode: Int) {
        this.resultCode = resultCode
    }

    protected fun setAppbarBackground(drawable: Drawable) {
        appbarBinding.appBar.background = drawable
    }

    protected fun setSubtitle(subtitle: CharSequence?) {
        if(subtitle.isNullOrEmpty()) {
            appbarBinding.subtitle.hide()
        } else {
            appbarBinding.subtitle.show()
            appbarBinding.subtitle.text = subtitle
        }
    }

    /**
     * The main bar is always shown; the flag only toggles its background.
     */
    protected open fun setLoadingVisible(visible: Boolean) {
        appbarBinding.mainLoadingBar.show()
        if (visible) {
            appbarBinding.mainLoadingBarBg.show()
        } else {
            appbarBinding.mainLoadingBarBg.hide()
        }
    }

    protected fun tintBackButton(color: Int) {
        val drawable = appbarBinding.backButton.drawable
        // mutate keeps the filter off other users of the same drawable resource, and SRC_ATOP
        // recolours only the icon's opaque pixels.
        drawable?.mutate()?.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
            color,
            BlendModeCompat.SRC_ATOP
        )
        appbarBinding.backButton.setImageDrawable(drawable)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appbarBinding = AppbarBinding.inflate(layoutInflater)
        setContentView(appbarBinding.root)
        // With a root given, inflate attaches the layout and returns mainLayout itself, so the
        // check below counts the container's children.
        val view = layoutInflater.inflate(getLayoutId(), appbarBinding.mainLayout)
        // A single child of the inflated content becomes the inner view
        if (view is ViewGroup) {
            if (view.childCount == 1) {
                innerView = view.getChildAt(0)
            }
        }

        supportActionBar?.hide()
        // Runs before the button setup, so a manifest label becomes the initial title in both the
        // window and the bar.
        applyActivityLabelTitle()
        setupDismissButton()
        setupBackButton()
        setupOptionalTextButton()
    }

    /**
     * Both setTitle overloads pass to super and copy the text into the bar's own title view to
     * keep them in step.
     */
    override fun setTitle(titleId: Int) {
        super.setTitle(titleId)
        appbarBinding.title.setText(titleId)
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        appbarBinding.title.text = title
    }

    override fun setThemeColor(color: Int) {
        super.setThemeColor(color)
        appbarBinding.appBar.setBackgroundColor(color)
    }

    protected fun setDismissIcon(icon: Int) {
        appbarBinding.dismissButton.setImageResource(icon)
    }

    private fun setupBackButton() {
        if (shouldShowBackButton()) {
            appbarBinding.backButton.show()
            appbarBinding.backButton.setOnClickListener {
                onBackClicked(this, it)
            }
        } else {
            appbarBinding.backButton.hide()
        }
    }

    /**
     * The three should-show hooks are read once in onCreate; later changes need the show and hide
     * helpers. By default only the back button appears.
     */
    protected open fun shouldShowBackButton(): Boolean {
        return true
    }

    open protected fun onBackClick() {
        onBackPressed()
    }

    private fun setupDismissButton() {
        if (shouldShowDismissButton()) {
            appbarBinding.dismissButton.show()
            appbarBinding.dismissButton.setOnClickListener {
                onDismissClicked(this, it)
            }
        } else {
            appbarBinding.dismissButton.hide()
        }
    }

    protected open fun shouldShowDismissButton(): Boolean {
        return false
    }

    protected fun setOptionalText(text: String) {
        appbarBinding.optionalTextButton.text = text
    }

    private fun setupOptionalTextButton() {
        if (shouldShowOptionalTextButton()) {
            appbarBinding.optionalTextButton.show()
            appbarBinding.optionalTextButton.setOnClickListener {
                onOptionalTextClicked(this, it)
            }
        } else {
            appbarBinding.optionalTextButton.hide()
        }
    }

    protected open fun shouldShowOptionalTextButton(): Boolean {
        return false
    }

    protected open fun onOptionalTextClick() {

    }

    protected fun hideBackButton() {
        appbarBinding.backButton.hide()
    }

    protected fun showBackButton() {
        appbarBinding.backButton.show()
    }

    protected fun hideDismissButton() {
        appbarBinding.dismissButton.hide()
    }

    protected fun showDismissButton() {
        appbarBinding.dismissButton.show()
    }

    protected open fun hideLoadingBar() {
        appbarBinding.mainLoadingBar.hide()
    }

    protected open fun showLoadingBar() {
        setLoadingVisible(false)
    }

    protected fun hideOptionalTextButton() {
        appbarBinding.optionalTextButton.hide()
    }

    protected fun showOptionalTextButton() {
        appbarBinding.optionalTextButton.show()
    }

    private fun onBackClicked(appbarActivity: AppbarActivity, it: View) {
        onBackClick()
    }

    private fun onDismissClicked(appbarActivity: AppbarActivity, it: View) {
        // The dismiss button always ends the activity through finishWithResult with the stored
        // result code.
        finishWithResult()
    }

    private fun onOptionalTextClicked(appbarActivity: AppbarActivity, it: View) {
        onOptionalTextClick()
    }

    @Suppress("DEPRECATION")
    private fun applyActivityLabelTitle() {
        try {
            val activityInfo = packageManager.getActivityInfo(componentName, 0)
            // A labelRes of 0 means the manifest gives no label resource, so the title is left as
            // it is; a missing component is caught and ignored.
            if (activityInfo.labelRes != 0)
                setTitle(activityInfo.labelRes)
        } catch (e: PackageManager.NameNotFoundException) {

        }
    }

    /**
     * Colours only the bar title, without calling super.
     */
    override fun setTitleColor(color: Int) {
        appbarBinding.title.setTextColor(color)
    }

    /**
     * Subclasses may override this to add work before the activity finishes.
     */
    protected open fun finishWithResult() {
        setResult(resultCode)
        finish()
    }

    protected fun hideAppbar() {
        appbarBinding.appBar.hide()
    }
}
