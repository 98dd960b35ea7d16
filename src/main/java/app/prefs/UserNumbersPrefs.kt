/*
 * Reads and writes the user's phone numbers, which are stored as one XML PhonerObject under
 * "userNumbers", together with per-number values under keys built from the number. Each
 * loadUserNumbers call parses the stored XML afresh, so edits to a returned object stay local
 * until they are written back. updateNumberSetting, markNumberDeleted and removeUserNumber edit
 * the loaded object and pass it to saveUserNumbers. saveUserNumbers stores it and also publishes
 * it through the application's bindingManager. Blocked numbers are read and written through
 * ClientPreferences rather than this class's own preferences.
 */
package app.prefs

import api.core.BrandRegistrationState
import api.core.ClientPreferences
import api.core.IdPrefix
import api.core.SettingKey
import api.core.isTrueString
import api.core.toLongOrZero
import app.extensions.isExpired
import app.extensions.startsWithPrefix
import app.util.PhoneUtils
import com.renrino.phoner.PhonerApplication
import com.renrino.phonerengine.PhonerObject
import com.renrino.phonerengine.responses.UserNumbersInfoResponse

/**
 * User Numbers preferences
 */
class UserNumbersPrefs : BasePreferences() {

    // region user numbers
    fun saveUserNumbers(po: PhonerObject) {
        with(clientPreferences.edit()) {
            putString("userNumbers", po.toXmlString())
            apply()
        }
        // keep a copy in the application's object store as well
        PhonerApplication.instance.bindingManager.publish("userNumbers", po)
    }

    fun loadUserNumbers(includeCleaned: Boolean = false): PhonerObject? {
        val numbers = clientPreferences.getString("userNumbers", null)?.let { PhonerObject(it) }
        // filter out cleaned numbers
        if (!includeCleaned)
            // Children are walked from last to first so that removing index i doesn't shift
            // entries still to be checked. For example, with three children, after index 1 is
            // removed the next check is index 0, which is unchanged.
            numbers?.let { for (i in it.childCount - 1 downTo 0) if (it.getChildAt(i).getBoolean("cleaned", false)) it.removeChildAt(i) }
        return numbers
    }

    fun getUserNumbers(): PhonerObject? {
        // Same as loadUserNumbers() with cleaned entries dropped.
        return loadUserNumbers()
    }

    /**
     * Returns if has usable numbers or not.
     * @param includeAnonymousNumber whether anonymous numbers count as usable
     */
    fun hasUsableNumber(includeAnonymousNumber: Boolean): Boolean {
        // Example: if the only stored number is unexpired and anonymous, the result is true when
        // includeAnonymousNumber is true and false otherwise. An expired number never counts, and
        // with nothing stored the result is false.
        return loadUserNumbers()?.any {
            val trialNumber = it.getString("number", "")
                .startsWithPrefix(IdPrefix.ANONYMOUS)
            val expiredNumber = it.isExpired()

            if (includeAnonymousNumber) !expiredNumber else !expiredNumber && !trialNumber
        } ?: false
    }

    /**
     * A number whose state maps to REGISTRATION_FAILED is ignored once it is verified. Cleaned
     * entries are not considered.
     */
    fun hasRegistrationFailedNumber(): Boolean = loadUserNumbers()?.let { user ->

        UserNumbersInfoResponse(user).numbers?.any { number ->
            val isBrtvVerified = number.isBrtvVerified.isTrueString()
            // numbers without a state don't count
            number.brandRegState.toIntOrNull()?.let { state ->
                BrandRegistrationState.fromCode(state) ==
                        BrandRegistrationState.REGISTRATION_FAILED && !isBrtvVerified
            } ?: false
        } ?: false

    } ?: false 

    /**
     * Relies on getFreeNumber, so expired and cleaned entries flagged isFree also make this true.
     */
    fun hasFreeNumber(): Boolean = getFreeNumber() != null

    /**
     * True when any stored number's brand registration is complete.
     */
    fun isAlreadyRegistered(): Boolean = loadUserNumbers()?.let { user ->
        UserNumbersInfoResponse(user).numbers?.any { number ->
            number.brandRegState.toIntOrNull()?.let { state ->
                BrandRegistrationState.fromCode(state) == BrandRegistrationState.REGISTERED
            } ?: false
        }
    } ?: false

    /**
     * Exact string comparison against the "number" field; cleaned entries are excluded.
     */
    fun hasNumber(number: String): Boolean =
        loadUserNumbers()?.any { it.getString("number", "") == number } ?: false

    fun hasWaitingForBrandApproval(): Boolean = loadUserNumbers()?.let { user ->
        UserNumbersInfoResponse(user).numbers?.any { number ->
            number.brandRegState.toIntOrNull()?.let { state ->
                BrandRegistrationState.fromCode(state) ==
                        BrandRegistrationState.WAITING_FOR_BRAND_REGISTRATION_APPROVAL
            } ?: false
        }
    } ?: false

    fun hasNonAnonymousFreeNumber(): Boolean {
        // Only the most recent free number is checked, and only for expiry. An older unexpired
        // free number doesn't make this true when the newest one is expired.
        return getFreeNumber()?.let {
            !it.isExpired()
        } ?: false
    }


    /**
     * The stored list is copied without the number and saved back through setBlockedNumbers.
     */
    fun removeBlockedNumber(blockedNumber: String) {
        ClientPreferences.setBlockedNumbers(ClientPreferences.blockedNumbers - blockedNumber)
    }

    fun saveCountries(response: PhonerObject) {
        with(clientPreferences.edit()) {
            putString("KEYGETCOUNTRIES2", response.toXmlString())
            apply()
        }
    }

    fun getCountries(): String {
        // Returns an empty string, never null, when no countries were saved; the XML is not parsed
        // here.
        return clientPreferences.getString("KEYGETCOUNTRIES2", "") ?: ""
    }

    fun getCurrentNumber(): String? {
        return clientPreferences.getString("currentNumber", null)
    }


    fun saveCurrentNumber(number: String) {
        with(clientPreferences.edit()) {
            putString("currentNumber", number)
            apply()
        }
    }

    fun getDialpadNumber(): String? {
        return clientPreferences.getString("KEYDIALPADNUMBER", "")
    }

    fun saveDialpadNumber(number: String?) {
        with(clientPreferences.edit()) {
            putString("KEYDIALPADNUMBER", number)
            apply()
        }
    }

    fun getLastDialedNumber(): String? {
        return clientPreferences.getString("KEYLASTDIALEDNUMBER", "")
    }

    fun addBlockedNumber(blockedNumber: String) {
        ClientPreferences.setBlockedNumbers(ClientPreferences.blockedNumbers + blockedNumber)
    }

    /**
     * Numbers whose lookup update was requested, one set for all user numbers.
     */
    fun addUpdatedNumber(number: String) {
        // The stored set is copied before adding, as in getPrefixLookupHide, and adding a number
        // that is already present leaves the set unchanged.
        val numbers = LinkedHashSet(clientPreferences.getStringSet("KEYUPDATEDNUMBERS", emptySet()) ?: emptySet())
        numbers.add(number)
        with(clientPreferences.edit()) {
            putStringSet("KEYUPDATEDNUMBERS", numbers)
            apply()
        }
    }

    fun saveLastDialedNumber(lastDialedNumber: String?) {
        with(clientPreferences.edit()) {
            putString("KEYLASTDIALEDNUMBER", lastDialedNumber)
            apply()
        }
    }

    fun savePrefixLookupHide(userNumber: String?, disableLookupSet: Set<String>) {
        // Nothing is stored when userNumber is null. Each user number has its own key, so number
        // 12345 uses "PREFIXLOOKUPHIDE_12345".
        userNumber?.let { number ->
            val key = "PREFIXLOOKUPHIDE_$number"
            with(clientPreferences.edit()) {
                putStringSet(key, disableLookupSet)
                apply()
            }
        }
    }

    fun getPrefixLookupHide(userNumber: String?): MutableSet<String> {
        return userNumber?.let { number ->
            val key = "PREFIXLOOKUPHIDE_$number"
            // This return exits the whole function. Android forbids modifying the set that
            // getStringSet returns, so callers get a copy they may edit and save back.
            return LinkedHashSet(clientPreferences.getStringSet(key, null) ?: emptySet())
        } ?: LinkedHashSet<String>()
    }


    fun getNewColorIndex(number: String, defaultColor: Int = 0): Int {
        // -1 marks a missing entry. A stored index of 3 returns 3, while no entry, or a stored -1,
        // returns defaultColor.
        return clientPreferences.getInt("NewColorIndex:" + number, -1).let {
            if (it != -1) it else defaultColor
        }
    }

    fun saveNewColorIndex(number: String, colorIndex: Int) {
        with(clientPreferences.edit()) {
            // Any old "ColorIndex:" entry for the number is removed in the same edit that writes
            // the new key.
            if (clientPreferences.getInt("ColorIndex:" + number, -1) != -1)
                remove("ColorIndex:" + number)
            putInt("NewColorIndex:" + number, colorIndex)
            apply()
        }
    }

    fun getNumberSetting(number: String, settingName: SettingKey): String {
        // When findPhonerObject gives null, getSettingValue turns that into an empty string.
        return getSettingValue(PhoneUtils.findPhonerObject(number), settingName)
    }

    fun isNumberSettingEnabled(number: String, settingName: SettingKey): Boolean {
        return isSettingEnabled(PhoneUtils.findPhonerObject(number), settingName)
    }

    fun setNumberSetting(number: String, settingName: SettingKey, settingValue: String) {
        // The true/false result of updateNumberSetting is dropped here.
        updateNumberSetting(number, settingName.key, settingValue)
    }

    /**
     * Returns false when nothing is stored, the name is empty or no entry matches. Only the first
     * matching entry that is not cleaned is changed, and cleaned entries are saved back as they were.
     */
    fun updateNumberSetting(number: String, settingName: String, settingValue: String): Boolean {
        // Cleaned entries are loaded as well, because the whole object is saved back. Loading
        // without them would erase them from storage.
        val numbersObj = loadUserNumbers(true)
        if (numbersObj == null)
            return false

        if (settingName.isEmpty())
            return false

        var found = false

        for (child in numbersObj)
            if ((child != null) && !child.getBoolean("cleaned", false) && (child.getString("number", "") == number)) {
                child.setString(settingName, settingValue)
                // The whole list is saved once for the first match, and the loop then stops.
                saveUserNumbers(numbersObj)
                found = true
                break
            }

        return found
    }

    fun getSettingValue(numberNode: PhonerObject?, settingName: SettingKey): String {
        var value = ""

        if (numberNode != null) {
            value = numberNode.getString(settingName.key, "") ?: ""
        }

        return value
    }

    fun isSettingEnabled(numberNode: PhonerObject?, settingName: SettingKey): Boolean {

        // A null node or a missing key gives false.
        return numberNode?.getBoolean(settingName.key, false)
            ?: false
    }

    fun markNumberDeleted(number: String) {
        // The entry is only flagged as deleted, not removed. Cleaned entries are loaded so the
        // save keeps them, and nothing is written if no entry matches.
        val numbersObj = loadUserNumbers(true)
        if (numbersObj == null)
            return

        for (child in numbersObj)
            if ((child != null) && !child.getBoolean("cleaned", false) && (child.getString("number", "") == number)) {
                child.setBoolean("deleted", true)
                saveUserNumbers(numbersObj)
                break
            }
    }

    // Numbers that are not expired
    fun getValidNumbers(): List<PhonerObject>? {
        // Returns null when nothing is stored and an empty list when every number has expired;
        // cleaned entries are never included.
        val userNumbers = loadUserNumbers()
        userNumbers ?: return null

        return ArrayList<PhonerObject>().apply {
            for (number in userNumbers) {
                if (!number.isExpired()) add(number)
            }
        }
    }

    fun getFreeNumber(): PhonerObject? {
        // cleaned numbers are included as well
        val userNumbers = loadUserNumbers(true)
        userNumbers ?: return null

        val freeNumbers = ArrayList<PhonerObject>().apply {
            for (number in userNumbers) {
                if (number.getBoolean("isFree", false)) {
                    add(number)
                }
            }
        }

        if (freeNumbers.isEmpty())
            return null

        if (freeNumbers.size == 1)
            return freeNumbers[0]

        // select most recent free number
        return freeNumbers.maxByOrNull {
            // A missing createDate counts as 0. Given dates 100 and 200, the entry with 200 is
            // returned, and on a tie the first of them in stored order wins.
            it.getLong("createDate", 0)
        }
    }

    fun getPrimaryNumber(): String {

        // Priority order: first the first brand-created-but-unverified number; otherwise the
        // current number if it is pending; then the first pending number; and "" when nothing is
        // pending. Example: with no unverified-brand numbers, pending A and B, and current number
        // B, the result is B.
        val brandNotVerifiedNumbers = getBrandNotVerifiedNumbers().map { it.number }

        if (brandNotVerifiedNumbers.isNotEmpty())
            return brandNotVerifiedNumbers.first()

        val pendingNumbers = getPendingNumbers().map { it.number }

        if (pendingNumbers.isEmpty())
            return ""

        val currentNumber = getCurrentNumber()
        if (currentNumber != null && pendingNumbers.contains(currentNumber))
            return currentNumber

        return pendingNumbers.first()
    }

    fun getPendingNumbers(): List<UserNumbersInfoResponse.Number> {
        return loadUserNumbers()?.let { user ->
            UserNumbersInfoResponse(user).numbers?.filter {
                // A number is pending when it is temporary and not yet verified.
                it.isTemporary.isTrueString() && !it.isBrtvVerified.isTrueString()
            }
        } ?: listOf()
    }

    fun getBrandNotVerifiedNumbers(): List<UserNumbersInfoResponse.Number> {
        return loadUserNumbers()?.let { user ->
            UserNumbersInfoResponse(user).numbers?.filter {
                    val isBrtvVerified = it.isBrtvVerified.isTrueString()
                    // numbers without a state don't count
                    return@filter (it.brandRegState.toIntOrNull()?.let { state ->
                        BrandRegistrationState.fromCode(state) ==
                                BrandRegistrationState.BRAND_CREATED_NOT_VERIFIED && !isBrtvVerified
                    } ?: false)
            }
        } ?: listOf()
    }

    fun removeUserNumber(number: String): String {
        // Returns "" when nothing is stored. Cleaned entries are not loaded, so they are absent
        // from the object this method saves back.
        val userNumbers = loadUserNumbers() ?: return ""

        // getChildCount() is read on every pass because entries may be removed
        var nextNumber: UserNumbersInfoResponse.Number? =null
        var i = 0
        while (i < userNumbers.childCount) {
            val entry = userNumbers.getChildAt(i)
            val dbNumber = UserNumbersInfoResponse.Number(entry)
            val element = dbNumber.number
            val isBrtvVerified = dbNumber.isBrtvVerified.isTrueString()

            // entries matching the given number are removed from local storage
            if (element == number) {
                // Every removal saves the list at once, so several matching entries cause several
                // saves.
                userNumbers.removeChildAt(i)
                saveUserNumbers(userNumbers)
                // Stepping back here cancels the i++ below, so the entry that moved into index i
                // is checked next.
                i--
            } else {
                // Example: if the current pick was created at 100 and this entry at 200, this
                // entry becomes the pick. An anonymous pick is replaced by any later entry, and a
                // verified pick is replaced by any unverified one.
                if (nextNumber != null) {
                    val isPreviousVerified =
                        nextNumber.isBrtvVerified.isTrueString()
                    val previousCreateDt =
                        nextNumber.createDate.toLongOrZero()
                    val currentCreateDate = dbNumber.createDate.toLongOrZero()
                    val isPreviousAnonymous = nextNumber.number
                        .startsWithPrefix(IdPrefix.ANONYMOUS)

                    // take the current number if the previous pick is verified while the current
                    // one isn't, if the previous pick is anonymous, or if the current one is newer
                    if (
                        (isPreviousVerified && !isBrtvVerified) ||
                        (isPreviousAnonymous) ||
                        (previousCreateDt < currentCreateDate)
                    ) {
                        nextNumber = dbNumber
                    }
                } else {
                    nextNumber = dbNumber
                }
            }
            i++
        }

        // set matched number or empty string when null
        return nextNumber?.number.orEmpty()
    }

    fun isRecordMode(number: String?): Boolean {
        // A null number returns false without reading preferences. Each number has its own
        // "KEYRECORDMODE_" key, which saveRecordMode writes.
        number ?: return false;
        return clientPreferences.getBoolean("KEYRECORDMODE_" + number, false)
    }

    fun saveRecordMode(number: String?, value: Boolean) {
        number?.let {
            with(clientPreferences.edit()) {
                putBoolean("KEYRECORDMODE_$it", value)
                apply()
            }
        }
    }
}
