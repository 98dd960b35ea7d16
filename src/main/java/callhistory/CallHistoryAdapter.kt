/*
 * Shows a call log as a list that can be switched between filters, with a date header on the first
 * row of each day. Each filter's rows and its day-to-first-row map are built from the unfiltered
 * items on first use and then cached. setSection picks the cached or newly built set and redraws.
 * updateItems replaces the source, drops the cache and rebuilds the active filter. Binding reads
 * only the active set.
 */
package callhistory

import app.util.formatTime12h
import app.util.getRelativeDateLabel
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.activity.ActivityFactory.CallHistoryActivity
import app.callhistory.CallHistoryActivityAdapterDataSet
import app.callhistory.CallHistoryFilter
import app.extensions.setVisible
import app.listeners.OnCallItemClickListener
import app.ui.binding.CallHistoryContactBinding
import app.util.ColorUtils
import app.util.PhoneUtils
import app.util.TimeUtils
import com.renrino.textvault.R
import java.time.LocalDate
import java.util.LinkedHashMap

class CallHistoryAdapter(
    list: List<CallHistoryActivity>,
    private val listener: OnCallItemClickListener<CallHistoryActivity>
) : RecyclerView.Adapter<CallHistoryAdapter.CallHistoryViewHolder>() {

    /**
     * Unfiltered source that every section is derived from.
     */
    private var items: List<CallHistoryActivity> = list
    private var section: CallHistoryFilter = CallHistoryFilter.ALL
    /**
     * Cleared whenever the items change, so no section is served from an old list.
     */
    private val sectionCache = mutableMapOf<CallHistoryFilter, CallHistoryActivityAdapterDataSet>()
    /**
     * The set being shown; getItemCount and onBindViewHolder read only this, never the items
     * directly.
     */
    private var currentData: CallHistoryActivityAdapterDataSet

    init {
        val data = buildSection(CallHistoryFilter.ALL)
        sectionCache[section] = data
        currentData = data
    }

    private fun buildSection(section: CallHistoryFilter): CallHistoryActivityAdapterDataSet {
        val filteredList = when (section) {

            CallHistoryFilter.MISSED -> items.filter { it.isIncoming && it.isUnanswered }

            // Received keeps incoming calls whose status equals 1; any other filter shows the full
            // list unfiltered.
            CallHistoryFilter.RECEIVED -> items.filter { it.isIncoming && it.status == 1 }

            else -> items
        }

        // Remembers the first position of each day so the date header is shown only once per day
        val indexMap = LinkedHashMap<LocalDate, Int>()

        filteredList.forEachIndexed { index, activity ->
            val date = TimeUtils.toLocalDate(activity.timeStamp)
            // For rows dated D, D, E the map becomes {D=0, E=2}.
            if (!indexMap.containsKey(date)) {
                indexMap[date] = index
            }
        }

        return CallHistoryActivityAdapterDataSet(
            callHistoryActivityList = filteredList,
            dateToFirstIndexMap = indexMap
        )
    }


    fun setSection(section: CallHistoryFilter) {
        this.section = section
        // A filter's data is built only the first time it is selected after a cache clear; later
        // switches reuse it.
        currentData = sectionCache.getOrPut(section) { buildSection(section) }
        // The whole list can change between filters, so every row is redrawn.
        notifyDataSetChanged()
    }

    class CallHistoryViewHolder(private val binding: CallHistoryContactBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(
            date: LocalDate,
            callHistoryItem: CallHistoryActivity,
            isFirstOfDate: Boolean,
            listener: OnCallItemClickListener<CallHistoryActivity>
        ) = with(binding) {
            // Visibility is set in both directions because recycled holders keep the state of the
            // row they last showed.
            dayView.setVisible(isFirstOfDate)
            dayView.text = getRelativeDateLabel(date)

            contactName.text = PhoneUtils.getDisplayNameOrNumber(callHistoryItem.displayName)
            // Incoming unanswered calls are drawn in the darker red, all others in the primary
            // text colour.
            contactName.setTextColor(
                ColorUtils.resolveColor(
                    if (callHistoryItem.isIncoming && callHistoryItem.isUnanswered) {
                        R.color.red_delete_darker
                    } else R.color.primary_text, contactName.context
                )
            )
            time.text = formatTime12h(callHistoryItem.timeStamp)

            // The icon is shown only for outgoing calls.
            icon.setVisible(!callHistoryItem.isIncoming)
            callActivityView.setOnClickListener { listener.onItemClick(callHistoryItem) }
        }
    }

    override fun onBindViewHolder(holder: CallHistoryViewHolder, i: Int) = with(currentData) {
        val item = callHistoryActivityList[i]
        val date = TimeUtils.toLocalDate(item.timeStamp)
        // With the map {D=0, E=2}, row 2 (day E) gets a header and row 1 (day D) does not; headers
        // appear once per day only if same-day rows sit next to each other.
        holder.bind(
            date,
            item,
            isFirstOfDate = dateToFirstIndexMap[date] == i,
            listener = listener
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CallHistoryViewHolder {
        val binding =
            CallHistoryContactBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        return CallHistoryViewHolder(binding)
    }

    fun updateItems(newList: List<CallHistoryActivity>) {
        items = newList
        // Must come before setSection, or getOrPut would return the set built from the old items.
        sectionCache.clear()
        setSection(section)
    }

    override fun getItemCount(): Int = currentData.callHistoryActivityList.size
}
