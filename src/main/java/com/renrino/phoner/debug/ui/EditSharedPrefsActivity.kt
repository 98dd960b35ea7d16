/*
 * Lets a user view and edit the entries of one private SharedPreferences file as a key/value list
 * sorted by key. reloadEntries reads every stored entry and skips nulls, unsupported types and
 * values that look like XML or a JSON object. It records each shown key's type code in keyTypes,
 * adds fixed keys that are missing, and gives the list to a KeyValueAdapter with this activity as
 * listener. Row edits come back through onValueChanged, deletions through onKeyDeleted, and the
 * add button writes new entries as Strings. Only reloadEntries fills keyTypes, and onCreate calls
 * it, so it runs before any row can be saved.
 */
package com.renrino.phoner.debug.ui

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.core.PhonerApplicationBase
import app.activity2.AppbarActivity
import app.debug.ui.KeyValueAdapter
import app.listeners.KeyValueListener
import logging.Logger
import app.ui.binding.KeyValueEditorBinding
import app.ui2.ListDividerDecoration
import app.util.ImageUtils
import app.util.PhoneUtils
import app.view.showSnackbar
import com.renrino.textvault.R
import com.google.android.material.snackbar.Snackbar

class EditSharedPrefsActivity : AppbarActivity(), KeyValueListener {

    companion object {
        fun newIntent(packageContext: Context): Intent {
            return Intent(packageContext, EditSharedPrefsActivity::class.java)
        }
    }

    private lateinit var binding :KeyValueEditorBinding
    /**
     * Opened lazily from the application instance on first use; every read and write in this class
     * goes to this one file.
     */
    private val prefs: SharedPreferences by lazy { PhonerApplicationBase.getInstance().getSharedPreferences("KEYCLIENTSTORAGE", Context.MODE_PRIVATE) }

    /**
     * Maps each listed key to its type code (0 String, 1 Int, 2 Long, 3 Float, 4 Boolean), as set
     * by reloadEntries. Entries are never removed, so a deleted key keeps its last type.
     */
    private val keyTypes = mutableMapOf<String,Int>()

    override fun getLayoutId(): Int {
        return R.layout.activity_edit_shared_prefs
    }

    override fun hasThemeExtra(): Boolean {
        return false
    }

    // type: 0 String, 1 Int, 2 Long, 3 Float, 4 Boolean
    private fun setPrefValue(key: String, value: String, type: Int) {
        // A number that cannot be parsed makes toInt, toLong or toFloat throw
        // NumberFormatException, a subclass of IllegalArgumentException. The stored value then
        // stays unchanged and a snackbar says why. A type code outside 0..4 writes nothing.
        when (type) {
            0 -> try {
                val editor = prefs.edit()
                editor.putString(key, value)
                editor.apply()
            } catch (ex: IllegalArgumentException) { }

            1 -> try {
                val editor = prefs.edit()
                editor.putInt(key, value.toInt())
                editor.apply()
            } catch (ex: IllegalArgumentException) { binding.root.showSnackbar("Not saved: \"$value\" is not a valid Int for $key") }
            2 -> try {
                val editor = prefs.edit()
                editor.putLong(key, value.toLong())
                editor.apply()
            } catch (ex: IllegalArgumentException) { binding.root.showSnackbar("Not saved: \"$value\" is not a valid Long for $key") }
            3 -> try {
                val editor = prefs.edit()
                editor.putFloat(key, value.toFloat())
                editor.apply()
            } catch (ex: IllegalArgumentException) { binding.root.showSnackbar("Not saved: \"$value\" is not a valid Float for $key") }
            4 -> try {
                val editor = prefs.edit()
                // toBoolean is true only for "true", so any other text, such as "yes" or "1", is
                // saved as false rather than rejected.
                editor.putBoolean(key, value.lowercase().toBoolean())
                editor.apply()
            } catch (ex: IllegalArgumentException) { }
        }
    }

    /**
     * Both fields must be non-empty or nothing is written. The value is always stored as a String,
     * even over a key of another type, and the reload then records type 0 for it.
     */
    private fun onSaveClick (view:View) {
        val keyInput = binding.newKeyEditText.text.toString()
        val valueInput = binding.newValueEditText.text.toString()

        if (keyInput.isNotEmpty() && valueInput.isNotEmpty()) {

            //If the prefs already contain a value for this key, then we are editing an existing value
            // otherwise we are adding a new value.
            val preAction = when (prefs.contains(keyInput)) {
                true -> {
                    "Changed existing entry"
                }
                false -> {
                    "Added new entry"
                }
            }

            val editor = prefs.edit()
            editor.putString(keyInput, valueInput)
            editor.apply()
            binding.root.showSnackbar("$preAction { $keyInput : $valueInput }")

            reloadEntries()
        }

        // Runs whether or not anything was saved.
        ImageUtils.hideKeyboard(this)
    }

    private fun reloadEntries() {
        val prefsMap = prefs.all
        val keyValuePairs = mutableListOf<Pair<String,Any>>()
        for((k,v) in prefsMap) {
            // Values whose text contains "<?xml" or the two characters {" are left out, e.g. a
            // String {"a":1} is neither shown nor editable.
            if(v == null || v.toString().contains("<?xml") || v.toString().contains("{\""))
                continue
            val type = when (v)  {
                is String -> {
                    0
                }
                is Int -> {
                    1
                }
                is Long -> {
                    2
                }
                is Float -> {
                    3
                }
                is Boolean -> {
                    4
                }
                else -> {
                    // Other value types, such as string sets, are skipped and get no keyTypes
                    // entry.
                    continue
                }
            }
            keyTypes[k] = type
            keyValuePairs.add(k to v)
        }

        // These keys are always listed, even when not stored yet
        val criticalKeys = listOf(
            "KEYESIMDEVICEIDOVERRIDE",
            "KEYSUBSDYNAMICCONFIG",
            "KEYSUBSDESCRIPTIONCONFIG"
        )
        // Keys already stored keep their value and type. Missing ones are shown as empty Strings,
        // so editing the row creates them.
        for(key in criticalKeys) {
            if(keyValuePairs.find { it.first == key } != null)
                continue
            keyTypes[key] = 0
            keyValuePairs.add(key to "")
        }

        // Shown as true with type 4 although nothing is stored until the row is edited.
        val extraBooleanKeys = mapOf("KEYISADAGERESTRICTED" to true)
        for((key,value) in extraBooleanKeys) {
            if (keyValuePairs.find { it.first == key } != null)
                continue
            keyTypes[key] = 4
            keyValuePairs.add(key to value)
        }

        // String.compareTo is case-sensitive, so uppercase keys sort before lowercase ones.
        if(keyValuePairs.size > 1)
            keyValuePairs.sortWith { item1, item2 ->
                item1.first.compareTo(item2.first)
            }
        val adapter = KeyValueAdapter(keyValuePairs, this)
        binding.recyclerView.adapter = adapter
    }

    /**
     * Keys without a recorded type are ignored, so only keys from the last reloadEntries can be
     * saved. The list is not reloaded afterwards.
     */
    override fun onValueChanged(key: String, value: String) {
        Logger.log("Changing kvp: %s %s",key,value)
        keyTypes[key]?.let { type ->
            setPrefValue(key, value, type)
        }
    }

    /**
     * The snackbar shows even for an empty key, which is not removed. Its Refresh action rebuilds
     * the list from storage.
     */
    override fun onKeyDeleted(key: String) {
        val snackbarText = "Deleted key $key."
        val snackbar = Snackbar.make(binding.root, snackbarText, Snackbar.LENGTH_SHORT)
        snackbar.setAction("Refresh") {
            onRefreshClick(it)
        }
        snackbar.show()

        if(key.isNotEmpty()) {
            val editor = prefs.edit()
            editor.remove(key)
            editor.apply()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding is lateinit and must be assigned here, before reloadEntries or any snackbar
        // touches it.
        binding = KeyValueEditorBinding.bind(innerView)
        setTitle("Edit Shared Preferences")
        val layoutManager = LinearLayoutManager(this)

        // Inside apply, this is the RecyclerView's Context, used by the divider. Layout manager
        // and divider are set before reloadEntries attaches the adapter.
        binding.recyclerView.context.apply {
            val dividerItemDecoration = ListDividerDecoration(this,
                RecyclerView.VERTICAL,
                PhoneUtils.getDimensionPixels(R.dimen.small_padding)
            )
            binding.recyclerView.layoutManager = layoutManager
            binding.recyclerView.setHasFixedSize(true)
            binding.recyclerView.addItemDecoration(dividerItemDecoration)
        }

        binding.addKeyButton.setOnClickListener {
            onSaveClick(it)
        }

        reloadEntries()
    }

    private fun onRefreshClick(view: View) {
        reloadEntries()
    }
}
