/*
 * Lists notification sound choices in a RecyclerView, one row per NotificationSoundData with its
 * label and a check icon. The icon is kept INVISIBLE rather than gone when unselected, so rows
 * keep their alignment. Taps go to the listener, and the adapter itself never updates selection or
 * its fixed list.
 */
package app.support

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.extensions.setVisible
import app.fields.StandardItemHolder
import app.settings.items.NotificationSoundData
import app.listeners.NotificationSelectionListener
import app.ui.binding.CountryItemBinding

class SoundListAdapter(
    private val data: List<NotificationSoundData>,
    private val listener: NotificationSelectionListener?
) : RecyclerView.Adapter<StandardItemHolder>() {

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: StandardItemHolder, position: Int) {
        val soundData = data[position]
        holder.primaryIcon.setVisible(soundData.selected, View.INVISIBLE)
        holder.titleText.text = soundData.sound.label

        holder.actionButton.setOnClickListener {
            handleClick(soundData, it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StandardItemHolder {
        val binding = CountryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return StandardItemHolder(binding.root, true, false, true)
    }

    /**
     * With a null listener a tap does nothing.
     */
    private fun handleClick(soundData: NotificationSoundData, view: View) {
        listener?.onNotificationSoundSelected(soundData)
    }
}
