/*
 * Holds a process-wide set of named rules, each with a list of keys and a value rule, parsed from
 * a JSON string. loadRules clears the set and then parses it again. Each top-level key whose value
 * is an object with a non-empty "k" field becomes one rule, with its keys split on commas.
 * ruleNames and ruleCopies return snapshots, and keyRules hands out a fresh copy, so callers
 * cannot change the stored state.
 */
package appevents

import j6.a_2
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArraySet

internal class AAMRule private constructor(
    val name: String,
    keyRules: List<String>,
    val valueRule: String,
) {
    val keyRules: List<String> = keyRules
        get() = ArrayList(field)

    companion object {
        // CopyOnWriteArraySet iterators work on a snapshot, so reading ruleNames while loadRules
        // writes does not throw ConcurrentModificationException.
        private val rules: MutableSet<AAMRule> = CopyOnWriteArraySet<AAMRule>()

        private fun getRules(): MutableSet<AAMRule>? {
            if (a_2.d(AAMRule::class.java)) {
                return null
            }
            try {
                return rules
            } catch (finalException: Throwable) {
                a_2.b(finalException, AAMRule::class.java)
                return null
            }
        }

        val ruleNames: Set<String>
            get() {
                val ruleNames: MutableSet<String> = HashSet()
                for (rule: AAMRule in getRules()!!) {
                    ruleNames.add(rule.name)
                }
                return ruleNames
            }

        val ruleCopies: Set<AAMRule>
            get() = HashSet(getRules()!!)

        private fun parseRules(jsonObject: JSONObject) {
            val iter = jsonObject.keys()
            while (iter.hasNext()) {
                val rule = iter.next()
                val ruleJsonObject = jsonObject.optJSONObject(rule) ?: continue
                // For {"r1":{"k":"a,b","v":"x"}}, this yields rule r1 with keys [a, b] and value
                // rule x.
                val keysStr = ruleJsonObject.optString("k")
                val valueRule = ruleJsonObject.optString("v")
                if (keysStr.isEmpty()) {
                    continue
                }
                val set = getRules()
                set!!.add(
                    AAMRule(
                        rule,
                        keysStr.split(","),
                        valueRule,
                    ),
                )
            }
        }

        fun loadRules(rulesFromServer: String) {
            try {
                // Clearing happens before parsing, so a string that is not valid JSON leaves the
                // set empty rather than holding the previous rules.
                getRules()!!.clear()
                val jsonObject = JSONObject(rulesFromServer)
                parseRules(jsonObject)
            } catch (je: JSONException) {
            }
        }
    }
}
