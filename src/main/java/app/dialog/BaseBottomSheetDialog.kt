package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.extensions.hide
import app.extensions.setVisible
import app.ui.binding.BottomSheetDialogBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet with a title bar and an optional close button; a subclass names its body layout
 * in mainLayout, which is inflated into the sheet as mainView.
 */
abstract class BaseBottomSheetDialog : BottomSheetDialogFragment() {

    abstract val mainLayout: Int

    private var sheetBinding: BottomSheetDialogBinding? = null

    /**
     * The inflated mainLayout; set in onCreateView.
     */
    lateinit var mainView: View
        private set

    /**
     * The view last inflated by inflateContent.
     */
    lateinit var contentView: View
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = BottomSheetDialogBinding.inflate(inflater, container, false)
        sheetBinding = binding
        mainView = inflater.inflate(mainLayout, binding.mainLayout, false)
        binding.mainLayout.addView(mainView)
        // Without a title the title bar stays hidden, and so does the close button.
        binding.titleText.hide()
        binding.dismissButton.hide()
        binding.dismissButton.setOnClickListener { dismiss() }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        sheetBinding = null
    }

    /**
     * Inflates layoutRes into the header, above the body, and keeps it as contentView.
     */
    protected fun inflateContent(layoutRes: Int) {
        val header = sheetBinding!!.header
        contentView = layoutInflater.inflate(layoutRes, header, false)
        header.addView(contentView)
    }

    protected fun setTitleResource(titleRes: Int) {
        setTitleText(getString(titleRes))
    }

    protected fun setTitleText(title: CharSequence?) {
        val titleText = sheetBinding!!.titleText
        titleText.text = title
        titleText.setVisible(!title.isNullOrEmpty())
    }

    protected fun setShowCloseButton(show: Boolean) {
        sheetBinding!!.dismissButton.setVisible(show)
    }
}
