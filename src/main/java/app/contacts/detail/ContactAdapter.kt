/*
 * Shows contacts in a RecyclerView with letter headers, a jump-to-letter lookup and a text filter.
 * The full list feeds alphabetPositionMap, built on first use, which both getPositionForLetter and
 * onBindViewHolder read. The filter swaps the shown rows and the search term, then rebinds
 * everything. While a term is set, headers are hidden and the view holder highlights the matched
 * part of each name, with name and phone matching done by the companion's helpers.
 */
package app.contacts.detail

import android.text.SpannableString
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.renrino.phoner.model.ContactDetail
import com.renrino.textvault.R
import app.ui.binding.ContactListItemBinding
import app.extensions.setVisible
import app.listeners.OnCallItemClickListener
import app.util.abbreviateName
import app.util.makeBoldText
import java.util.Locale

/**
 * alphabetList must not be empty, because names that do not start with A-Z are grouped under its
 * last character through last().
 */
class ContactAdapter(
    private val alphabetList: List<Char>,
    private val contactDetailList: List<ContactDetail>,
    private val listener: OnCallItemClickListener<ContactDetail>
) : RecyclerView.Adapter<ContactAdapter.ContactViewHolder>(), Filterable {

    /**
     * Rows currently shown, replaced by publishResults; indices in alphabetPositionMap always
     * refer to contactDetailList, not to this list.
     */
    private var contacts: List<ContactDetail> = contactDetailList
    private var searchTerm: String? = null

    // Map each alphabet character to the index of the first contact group
    private val alphabetPositionMap: Map<Char, Int> by lazy {
        val alphabetPositionMap = buildMap<Char, Int> {
            contactDetailList.forEachIndexed { index, contact ->
                val character = getFirstCharacterIfAlphabet(contact.contactName)
                // Only the first index for each character is kept, so with contacts sorted by name
                // it marks where each group starts.
                if (!containsKey(character)) {
                    put(character, index)
                }
            }

            // In case there are no contacts starting with that character, we need to set it to correct value
            // For example: Suppose we have alphabet character: A B D
            // Contact: Aman, Bhatt
            // then for character D, we need to set it with B's position because there are no contact starting with D
            var index = 0
            // A letter that comes before every contact keeps the starting index 0, e.g. alphabet A
            // B C with contacts Bob, Carl gives A to 0, B to 0, C to 1.
            for (character in alphabetList) {
                val position = get(character)
                if (position != null) {
                    index = position
                } else {
                    put(character, index)
                }
            }
        }
        alphabetPositionMap
    }

    // Upper-case first letter of the name, or the last alphabet character when it is not A-Z
    private fun getFirstCharacterIfAlphabet(contactName: String): Char {
        // Empty names give null and join the last-character group, as do digits, symbols and
        // letters outside A-Z.
        val firstCharacter = if (contactName.isNotEmpty()) contactName[0].uppercaseChar() else null
        return if (firstCharacter != null && firstCharacter in 'A'..'Z') firstCharacter else alphabetList.last()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        val view = ContactListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ContactViewHolder(view)
    }

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        val contactDetail = contacts[position]
        val firstCharacter = getFirstCharacterIfAlphabet(contactDetail.contactName)
        val firstMatchedCharacterIndex = alphabetPositionMap[firstCharacter]

        val firstContactInGroup =
            firstMatchedCharacterIndex?.let { contactDetailList[firstMatchedCharacterIndex] }
        // A header shows only on the row that starts its group in the full list, and only while no
        // search is active, when the shown rows are a filtered subset.
        val shouldShowCharacterAndContact =
            contactDetail == firstContactInGroup && searchTerm.isNullOrEmpty()
        holder.bind(
            contactDetail,
            searchTerm,
            firstCharacter,
            shouldShowCharacterAndContact,
            listener
        )
    }

    override fun getItemCount(): Int {
        return contacts.size
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {

                // A null or empty constraint restores the full list; publishResults then stores an
                // empty term, which brings the headers back.
                if (constraint.isNullOrEmpty()) {
                    val results = FilterResults()
                    results.values = contactDetailList
                    results.count = contactDetailList.size
                    return results
                }

                // Names match without regard to case anywhere in the text, while numbers match
                // only as raw substrings, so a term typed with other spacing or punctuation does
                // not match.
                val filterResults = contactDetailList.filter { contactDetail ->
                    nameIndexOf(contactDetail.contactName, constraint.toString()) != -1 ||
                        contactDetail.numberInfo.any { phoneIndexOf(it.number, constraint.toString()) != -1 }
                }
                val results = FilterResults()
                results.values = filterResults
                results.count = filterResults.size
                return results
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                if (results == null) return

                val values = results.values as? List<*>
                if (values == null) return

                // Entries that are not ContactDetail are dropped, and the whole list is rebound
                // because rows, headers and highlights can all change.
                contacts = values.mapNotNull { it as? ContactDetail }
                searchTerm = constraint as String?
                notifyDataSetChanged()
            }
        }
    }

    class ContactViewHolder(private val binding: ContactListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * One span instance per holder, attached to a new SpannableString on each bind.
         */
        private val highlightSpan = TextAppearanceSpan(binding.root.context, R.style.ContactSearchTextHighlight)

        fun bind(
            contact: ContactDetail,
            searchTerm: String?,
            alphabet: Char,
            shouldShowCharacterAndContact: Boolean,
            listener: OnCallItemClickListener<ContactDetail>
        ) {
            val contactName = contact.contactName
            // -1 when there is no term or no match, which skips highlighting.
            val startIndex = nameIndexOf(contactName, searchTerm)
            val firstName = contactName.split(" ")[0]
            val abbreviatedName = abbreviateName(contactName).uppercase()
            // firstName plus remainder spell out contactName, so the match index carries over;
            // e.g. "John Smith" with term "sm" gives index 5 and a span from 5 to 7.
            val remainder = contactName.substring(firstName.length)
            val nameText: CharSequence = makeBoldText(firstName, textAfterBold = remainder)
            val highlightedStartIndex = startIndex
            val highlightedLength = searchTerm?.length ?: 0
            val spannedName: CharSequence = if (highlightedStartIndex != -1) {
                SpannableString(nameText).apply {
                    setSpan(
                        highlightSpan,
                        highlightedStartIndex,
                        highlightedStartIndex + highlightedLength,
                        0
                    )
                }
            } else {
                nameText
            }

            binding.characterView.setVisible(shouldShowCharacterAndContact)
            binding.characterView.text = alphabet.toString()
            // The avatar image and the initials never show together; the choice depends only on
            // whether avatarUri is null.
            binding.contactImage.setVisible(contact.avatarUri != null)
            binding.contactImage.setImageURI(contact.avatarUri)
            binding.contactName.text = spannedName
            binding.contactShortName.setVisible(contact.avatarUri == null)
            binding.contactShortName.text = abbreviatedName

            binding.root.setOnClickListener {
                listener.onItemClick(contact)
            }
        }
    }

    // Function to get position from the map based on an alphabet character
    fun getPositionForLetter(alphabetCharacter: Char): Int {
        // Letters missing from the map, such as ones outside alphabetList, jump to position 0.
        return alphabetPositionMap[alphabetCharacter] ?: 0
    }

    /**
     * Both helpers return -1 for a null or empty term, which callers treat as no match.
     */
    companion object ContactSearchMatcher {
        private fun phoneIndexOf(phoneNumber: String, searchTerm: String?): Int {
            if (searchTerm.isNullOrEmpty()) return -1
            return phoneNumber.indexOf(searchTerm)
        }

        private fun nameIndexOf(displayName: String, searchTerm: String?): Int {
            if (searchTerm.isNullOrEmpty()) return -1

            val haystack = displayName.lowercase(Locale.getDefault())
            val needle = searchTerm.lowercase(Locale.getDefault())
            return haystack.indexOf(needle)
        }
    }

}
