/*
 * Lists ringtone choices in a RecyclerView, one row per RingtoneData with its sound label and a
 * check icon. The icon is kept INVISIBLE rather than gone when unselected, so row text does not
 * shift. Taps go to the listener, and the adapter never changes selection or its fixed list
 * itself.
 */
package app.support

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.extensions.setVisible
import app.fields.StandardItemHolder
import app.settings.items.RingtoneData
import app.listeners.RingtoneSelectionListener
import app.ui.binding.CountryItemBinding

class RingtoneListAdapter(
    private val data: List<RingtoneData>,
    private val listener: RingtoneSelectionListener?
) : RecyclerView.Adapter<StandardItemHolder>() {

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: StandardItemHolder, position: Int) {
        val ringtoneData = data[position]
        holder.primaryIcon.setVisible(ringtoneData.selected, View.INVISIBLE)
        holder.titleText.text = ringtoneData.sound.label

        holder.actionButton.setOnClickListener {
            handleClick(ringtoneData, it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StandardItemHolder {
        val binding = CountryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return StandardItemHolder(binding.root, true, false, true)
    }

    /**
     * With a null listener a tap does nothing.
     */
    private fun handleClick(ringtoneData: RingtoneData, view: View) {
        listener?.onRingtoneSelected(ringtoneData)
    }
}
