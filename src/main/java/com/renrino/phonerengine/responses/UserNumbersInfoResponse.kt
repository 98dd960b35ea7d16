package com.renrino.phonerengine.responses

import com.renrino.phonerengine.PhonerObject

/**
 * The user's numbers (the getUserNumbers answer, as stored in UserNumbersPrefs): one Number per
 * child. Attributes are read as strings, "" when missing.
 */
class UserNumbersInfoResponse(response: PhonerObject) {
    val numbers: List<Number>? = response.map { Number(it) }

    class Number(po: PhonerObject) {
        val number: String = po.getString("number", "")
        val inUse: String = po.getString("inUse", "")
        val isFree: String = po.getString("isFree", "")
        val isTemporary: String = po.getString("isTemporary", "")
        val isBrtvVerified: String = po.getString("isBrtvVerified", "")
        // The brand registration state lives under the same key the push event and the
        // registration screens use (SettingKey.REGISTRATION_STATE).
        val brandRegState: String = po.getString("registrationState", "")
        val createDate: String = po.getString("createDate", "")
        val createTimeStamp: String = po.getString("createTimeStamp", "")
        val expirationDate: String = po.getString("expirationDate", "")
        val expiryDateTimestamp: String = po.getString("expiryDateTimestamp", "")
        val subscription: String = po.getString("subscription", "")
        val deleted: String = po.getString("deleted", "")
        val nonRenewable: String = po.getString("terminated", "")
        // The number's settings, stored under their SettingKey keys.
        val numberName: String = po.getString("name", "")
        val hidePreview: String = po.getString("notificationPrivacy", "")
        val doNotDisturbSchedule: String = po.getString("doNotDisturb", "")
        val notificationSound: String = po.getString("notificationSound", "")
        val ringtoneSound: String = po.getString("ringTone", "")
        val callForwardMode: String = po.getString("voipFallback", "")
        val forwardEndpoint: String = po.getString("voipFallbackEndPoint", "")
        val voicemailGreeting: String = po.getString("voiceMailGreeting", "")
    }
}
