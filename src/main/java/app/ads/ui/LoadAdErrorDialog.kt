/*
 * A bottom-sheet dialog that shows an ad-loading error. The companion builds it with "error" and
 * "message" arguments and shows it under a tag unless a fragment with that tag already exists.
 * After the view is created, the error becomes the sheet title, the message fills the body, and
 * the cancel button closes the sheet.
 */
package app.ads.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import app.dialog.BaseBottomSheetDialog
import app.ui.binding.MessageDialogBinding
import com.renrino.textvault.R

class LoadAdErrorDialog : BaseBottomSheetDialog() {

    private var binding: MessageDialogBinding? = null

    override val mainLayout: Int
        get() = R.layout.dialog_load_ad_error

    /**
     * Throws outside the span from onCreateView to onDestroyView.
     */
    private fun getBinding() = binding!!

    companion object {
        /**
         * Helper method to show ad error dialog fragment
         *
         * @param tag The tag to be used for showing the fragment, if it is null, the
         * default fragment tag will be used
         */
        fun newInstance(
            fragmentManager: FragmentManager,
            error: String,
            message: String,
            tag: String? = null,
        ): LoadAdErrorDialog {
            val dialog = LoadAdErrorDialog()
            // Keeping the texts in arguments lets a recreated fragment rebuild the same content.
            dialog.arguments = bundleOf("error" to error, "message" to message)

            // A null tag falls back to the default tag for both the lookup and show. The new
            // instance is returned even when it was not shown because the tag was taken.
            if (fragmentManager.findFragmentByTag(tag ?: "LoadAdErrorFragment") == null) {
                dialog.show(fragmentManager, tag ?: "LoadAdErrorFragment")
            }
            return dialog
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Binds to mainView from the base class, so this must follow super.onCreateView.
        binding = MessageDialogBinding.bind(mainView)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        setupContent()
    }

    private fun setupContent() {
        // A missing argument leaves the title or message as the layout defines it.
        arguments?.getString("error")?.let(::setTitleText)
        arguments?.getString("message")?.let(getBinding().message::setText)

        getBinding().cancelButton.setOnClickListener { dismiss() }
    }
}
