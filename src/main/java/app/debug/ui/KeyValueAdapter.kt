/*
 * RecyclerView adapter that lists key/value pairs. Each row shows the key and either a checkbox
 * for Boolean values or a text field for everything else. Edits and deletions are reported to a
 * KeyValueListener by key, and the adapter never writes back to its own list. Because rows are
 * recycled, each bind first detaches the previous row's text watcher and checkbox listener, so
 * filling the views does not report stale changes.
 */
package app.debug.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.extensions.setVisible
import app.forms.AfterTextChangedWatcher
import app.listeners.KeyValueListener
import app.ui.binding.SharedPreferencesItemBinding
import app.util.copyToClipboard

class KeyValueAdapter(
    private var items: List<Pair<String, Any?>>,
    private val listener: KeyValueListener,
) : RecyclerView.Adapter<KeyValueAdapter.KeyValueViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeyValueViewHolder {
        return KeyValueViewHolder(
            SharedPreferencesItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            listener
        )
    }

    override fun onBindViewHolder(holder: KeyValueViewHolder, position: Int) =
        holder.bindKeyValue(items[position])

    override fun getItemCount(): Int = items.size

    class KeyValueViewHolder(
        private val binding: SharedPreferencesItemBinding,
        private val listener: KeyValueListener
    ) : RecyclerView.ViewHolder(binding.root) {
        private var textWatcher: AfterTextChangedWatcher? = null

        fun bindKeyValue(keyValuePair: Pair<String, Any?>) {
            // This must run before setText below; otherwise filling the field would fire the old
            // watcher with the previous row's key.
            textWatcher?.let { binding.valueEditText.removeTextChangedListener(it) }

            // The listener is cleared before isChecked is set, for the same reason.
            binding.valueCheckbox.setOnCheckedChangeListener(null)
            val isBoolean = keyValuePair.second is Boolean
            // Non-Boolean values fall back to false so the hidden checkbox is left in a defined
            // state.
            val booleanValue = if (isBoolean) keyValuePair.second as Boolean else false
            binding.valueEditText.setVisible(!isBoolean)
            binding.valueCheckbox.setVisible(isBoolean)
            binding.keyText.text = keyValuePair.first
            // Boolean values are also written here as "true"/"false", and a null value becomes
            // "null" through toString.
            binding.valueEditText.setText(keyValuePair.second.toString())
            binding.valueCheckbox.apply {
                isChecked = booleanValue
                text = booleanValue.toString()
            }
            binding.keyText.setOnLongClickListener {
                copyToClipboard(it.context, binding.keyText.text)
                Toast.makeText(binding.keyText.context, "Text copied!", Toast.LENGTH_SHORT).show()
                true
            }
            binding.deleteKeyButton.setOnClickListener {
                // The watcher is detached while the field is cleared, so a delete reports only
                // onKeyDeleted and not an empty-string value change.
                binding.valueEditText.removeTextChangedListener(textWatcher)
                binding.valueEditText.setText("")
                binding.valueEditText.addTextChangedListener(textWatcher)
                listener.onKeyDeleted(keyValuePair.first)
            }
            // The delete handler reads this field only when clicked, so it sees this watcher even
            // though the watcher is created afterwards.
            textWatcher = AfterTextChangedWatcher { listener.onValueChanged(keyValuePair.first, it.toString()) }

            // Checkbox changes go through the text field, whose watcher reports them; for example,
            // unchecking calls onValueChanged(key, "false").
            binding.valueCheckbox.setOnCheckedChangeListener { _, value ->
                binding.valueEditText.setText(value.toString())
                binding.valueCheckbox.text = value.toString()
            }

            binding.valueEditText.addTextChangedListener(textWatcher)
        }
    }
}
