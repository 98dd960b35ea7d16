/*
 * Builds on BaseBottomSheetDialog: mainLayout names the switcher layout, and onViewCreated binds
 * the mainView that the base class already inflated in onCreateView. The list is a snapshot of
 * numbersFlow.value taken when the view is created, so later emissions don't change an open sheet.
 * Picking a row saves its title through the activity-scoped view model and then dismisses, which
 * fires the dismiss listener. The add button opens the number purchase flow and also closes the
 * sheet.
 */
package app.numberswitcher

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.activity2.PhoneNumbersViewModel
import app.dialog.BaseBottomSheetDialog
import app.extensions.hide
import app.extensions.setVisible
import app.numbers.model.NumberSwitcherItem
import app.ui.binding.ItemNumberSwitcherBinding
import app.ui.binding.NumberSwitcherBinding
import app.util.ColorUtils
import app.util.PhoneUtils
import com.renrino.phoner.numberPurchase.ui.CreateNumberPickCountry
import com.renrino.textvault.R

/**
 * Bottom sheet listing the user's numbers; a tap makes that number the current one (through the
 * activity's PhoneNumbersViewModel) and closes the sheet. The dismiss listener runs on every close.
 */
class NumberSwitcherDialog : BaseBottomSheetDialog() {

    /**
     * Scoped to the host activity, so the saved number is seen by that activity and its other
     * fragments.
     */
    private val numbersViewModel by activityViewModels<PhoneNumbersViewModel>()
    /**
     * A plain field, so a dialog recreated by the system has no listener until one is set again.
     */
    private var dismissListener: ((Fragment) -> Unit)? = null

    override val mainLayout: Int
        get() = R.layout.number_switcher

    companion object {
        /**
         * show commits asynchronously: the returned dialog has no view yet, and the caller can
         * attach a dismiss listener before it opens.
         */
        fun show(fragmentManager: FragmentManager, tag: String): NumberSwitcherDialog {
            val dialog = NumberSwitcherDialog()
            dialog.show(fragmentManager, tag)
            return dialog
        }
    }

    fun setDismissListener(listener: (Fragment) -> Unit) {
        dismissListener = listener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // bind, not inflate, since mainView already exists.
        val binding = NumberSwitcherBinding.bind(mainView)
        binding.numberSwitcherRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.numberSwitcherRecyclerView.adapter = NumbersAdapter(numbersViewModel.numbersFlow.value)
        binding.addNewNumberButton.setOnClickListener {
            startActivity(CreateNumberPickCountry.createIntent(requireContext()))
            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the base dismissal for every close, including a pick or the add button.
        dismissListener?.invoke(this)
    }

    private fun onNumberPicked(item: NumberSwitcherItem) {
        numbersViewModel.saveNumber(item.title)
        dismiss()
    }

    private inner class NumbersAdapter(private val items: List<NumberSwitcherItem>) :
        RecyclerView.Adapter<NumbersAdapter.Holder>() {

        inner class Holder(val binding: ItemNumberSwitcherBinding) : RecyclerView.ViewHolder(binding.root)

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(ItemNumberSwitcherBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) = with(holder.binding) {
            val item = items[position]
            val name = PhoneUtils.getNumberName(item.title)
            this.name.text = name
            // A number without a name shows only its formatted number.
            this.name.setVisible(name.isNotEmpty())
            number.text = PhoneUtils.formatInternational(item.title)
            unreadCount.text = item.unreadCount.toString()
            // The badge shows only for a positive unread count.
            unreadCount.setVisible(item.unreadCount > 0)
            icon.setColorFilter(ColorUtils.getColorForNumber(item.title))
            // Expiry and the option menu are not offered in the switcher.
            expiryText.hide()
            optionButton.hide()
            // Highlights the current user number by exact string match with item.title.
            root.isSelected = item.title == PhoneUtils.getUserNumber()
            root.setOnClickListener { onNumberPicked(item) }
        }
    }
}
