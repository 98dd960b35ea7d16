package app.listeners

/**
 * Edits of one stored key/value row.
 */
interface KeyValueListener {
    fun onValueChanged(key: String, value: String)
    fun onKeyDeleted(key: String)
}
