/*
 * Builds typed activities from parsed PhonerObject nodes and gives each kind field getters,
 * optional preview text and a storage path. fromString parses XML, then fromPhonerObject picks a
 * subclass by node name and binds the node to it. The field getters each read one named field from
 * that node, with a default when the field is absent. Activity2 holds the type code and node,
 * ActivityWithId adds id, key and a default store through ActivityProcessor, and FromToActivity
 * adds the two parties and direction. Getters need bind to have run first, because the node is
 * null until then.
 */
package app.activity;

import android.content.Context;
import android.util.Log;

import com.renrino.phonerengine.PhonerObject;
import com.renrino.textvault.R;

import app.util.PhoneUtils;

/**
 * Turns PhonerObject nodes into typed activities. Each nested type has one fixed code from 0 to
 * 24, which getType returns and store passes to ActivityProcessor.
 */
public class ActivityFactory {
    // Activity type codes
    public static int NOTHING_TYPE = 0;
    /**
     * Codes run from 0 to 24 with no gaps or repeats. getType reports them and the base store
     * methods hand them to ActivityProcessor.writeNewActivity, so renumbering one changes what is
     * written for that kind. The private codes are read through the package-private accessors near
     * the end of the class.
     */
    public static int CHAT_MESSAGE_TYPE = 1;
    public static int CALL_HISTORY_TYPE = 2;
    private static int CREDIT_HISTORY_TYPE = 3;
    public static int MARK_AS_READ_TYPE = 4;
    private static int DELETE_TYPE = 5;
    private static int DELETE_BULK_TYPE = 6;
    private static int NAME_MAPPING_TYPE = 7;
    public static int SUMMARY_TYPE = 8;
    private static int USER_SETTING_TYPE = 9;
    private static int DEVICE_SETTING_TYPE = 10;
    private static int NUMBER_SETTING_TYPE = 11;
    private static int DELETE_NUMBER_TYPE = 12;
    private static int ADD_NUMBER_TYPE = 13;
    private static int CONSUMABLES_CHANGED_TYPE = 14;
    private static int CLEAN_NUMBER_TYPE = 15;
    public static int CALL_RECORDING_TYPE = 16;
    public static int VOICE_MAIL_TYPE = 17;
    public static int NUMBER_LOOKUP_TYPE = 18;
    private static int ACTIVITY_UPDATE_TYPE = 19;
    private static int DETAILED_LOOKUP_TYPE = 20;
    private static int VOIP_CALL_TYPE = 21;
    private static int VOIP_END_TYPE = 22;
    private static int VOIP_CANCEL_TYPE = 23;
    private static int SUBSCRIPTION_TYPE = 24;
    /**
     * Implemented by NothingActivity, ChatMessageActivity, CallHistoryActivity, RecordingActivity
     * with its two subclasses, and NumberLookupActivity. ChatMessageActivity, RecordingActivity
     * and NumberLookupActivity ignore the Context; the other two use it to read string resources.
     */
    public interface Previewable {
        String buildPreview(Context context);
    }

    /**
     * Returns the private SUBSCRIPTION_TYPE code for SubscriptionActivity's constructor.
     */
    static int subscriptionType() {
        return ActivityFactory.SUBSCRIPTION_TYPE;
    }

    /**
     * Matches the node name case-sensitively against 25 fixed names, one per type code, then
     * creates the matching subclass and binds obj to it. It returns null for an unknown name,
     * after a debug log. It also returns null when anything throws, including a null obj or a null
     * node name, since both raise NullPointerException inside the try. Callers must therefore
     * handle null, for example when a missing child node is passed in.
     */
    public static Activity2 fromPhonerObject(PhonerObject obj) {
        Activity2 activity = null;
        try {
            String nodeType = obj.getNodeName();

            if (nodeType.equals("Nothing")) {
                activity = new NothingActivity();
            } else if (nodeType.equals("ChatMessage")) {
                activity = new ChatMessageActivity();
            } else if (nodeType.equals("CallHistory")) {
                activity = new CallHistoryActivity();
            } else if (nodeType.equals("CreditHistory")) {
                activity = new CreditHistoryActivity();
            } else if (nodeType.equals("MarkAsRead")) {
                activity = new ActivityFactory.MarkAsReadActivity();
            } else if (nodeType.equals("Delete")) {
                activity = new ActivityFactory.DeleteActivity();
            } else if (nodeType.equals("DeleteBulk")) {
                activity = new ActivityFactory.DeleteBulkActivity();
            } else if (nodeType.equals("NameMapping")) {
                activity = new ActivityFactory.NameMappingActivity();
            } else if (nodeType.equals("UserSetting")) {
                activity = new ActivityFactory.UserSettingActivity();
            } else if (nodeType.equals("DeviceSetting")) {
                activity = new ActivityFactory.DeviceSettingActivity();
            } else if (nodeType.equals("NumberSetting")) {
                activity = new ActivityFactory.NumberSettingActivity();
            } else if (nodeType.equals("AddNumber")) {
                activity = new ActivityFactory.AddNumberActivity();
            } else if (nodeType.equals("DeleteNumber")) {
                activity = new ActivityFactory.DeleteNumberActivity();
            } else if (nodeType.equals("CleanNumber")) {
                activity = new ActivityFactory.CleanNumberActivity();
            } else if (nodeType.equals("ConsumablesChanged")) {
                activity = new ActivityFactory.ConsumablesChangedActivity();
            } else if (nodeType.equals("VoiceMail")) {
                activity = new ActivityFactory.VoiceMailActivity();
            } else if (nodeType.equals("CallRecording")) {
                activity = new ActivityFactory.CallRecordingActivity();
            } else if (nodeType.equals("NumberLookup")) {
                activity = new ActivityFactory.NumberLookupActivity();
            } else if (nodeType.equals("DetailedLookup")) {
                activity = new ActivityFactory.DetailedLookupActivity();
            } else if (nodeType.equals("Subscription")) {
                activity = new ActivityFactory.SubscriptionActivity();
            } else if (nodeType.equals("VoipCall")) {
                activity = new ActivityFactory.VoipCallActivity2();
            } else if (nodeType.equals("VoipEnd")) {
                activity = new ActivityFactory.VoipEndActivity();
            } else if (nodeType.equals("VoipCancel")) {
                activity = new ActivityFactory.VoipCancelActivity();
            } else if (nodeType.equals("ActivityUpdate")) {
                activity = new ActivityFactory.ActivityUpdateActivity();
            } else if (nodeType.equals("Summary")) {
                activity = new ActivityFactory.SummaryActivity();
            }  else {
                Log.d("PhonerData", "Unknown activity encountered - " + nodeType );
            }
            // Skipped for unknown names, so the null result falls straight through to the return.
            if (activity != null) {
                // A freshly created activity has no data yet, so bind's already-assigned check
                // cannot fire here; any other failure is caught below.
                activity.bind(obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure yields null rather than an activity whose data is unset.
            activity = null;
        }
        return activity;
    }

    /**
     * Returns null when the XML cannot be parsed, when its root node name is unknown, or when
     * binding fails, and the caller cannot tell these cases apart. Example: well-formed XML whose
     * root is named "Foo" parses but still yields null.
     */
    public static Activity2 fromString(String xml) {
        Activity2 activity = null;
        PhonerObject result = null;
        try {
            result = new PhonerObject(xml);
            activity = fromPhonerObject(result);
        } catch (Exception e) {
            // Unparseable input yields no activity
        }
        return activity;
    }

    /**
     * Base of every activity. type is fixed by the subclass constructor and data stays null until
     * bind, so the data-reading getters here and in subclasses throw NullPointerException on an
     * unbound instance.
     */
    public abstract static class Activity2 {
        int type;
        PhonerObject data;

        Activity2(int type) {
            this.type = type;
        }

        // The backing object may only be assigned once
        public void bind(PhonerObject data) throws Exception {
            // A second bind on the same instance throws, so the backing node cannot be swapped
            // through this path; ChatMessageActivity.setData assigns without this check.
            if (this.data != null) {
                throw new Exception("Object already assigned");
            }
            this.data = data;
        }

        public int getType() {return type;}

        /**
         * A missing timeStamp field reads as 0.
         */
        public long getTimeStamp() { return data.getLong("timeStamp", 0); }
        public String getRawData() {
            return data.toXmlString();
        }
    }

    /**
     * Adds id and key accessors and a default store; kinds that also need two parties extend
     * FromToActivity instead.
     */
    public abstract static class ActivityWithId extends Activity2 {
        ActivityWithId(int type) {
            super(type);
        }

        /**
         * The defaults differ: a missing activityId reads as an empty string, while a missing
         * activityKey reads as -1.
         */
        public String getActivityId() {
            return data.getString("activityId", "");
        }
        public long getActivityKey() {
            return data.getLong("activityKey", -1);
        }

        /**
         * Calls ActivityProcessor.writeNewActivity with null for both party arguments and 0 in the
         * fourth position, and returns the key that call returns. FromToActivity,
         * NameMappingActivity and NumberLookupActivity replace this method. ActivityUpdateActivity
         * and SummaryActivity call it first and then do more.
         */
        public long store() {
            return ActivityProcessor.writeNewActivity(
                    getActivityId(), null, null, 0, getType(), this, getTimeStamp());
        }

        public String toString() {
            return "{ActivityKey=" + getActivityKey() + "ActivityId=" + getActivityId() + "}";
        }


    }
    /**
     * Activity between two addresses held in "from" and "to"; an address starting with "n:" is a
     * number. Direction depends on "to" alone: when it starts with "n:" (one of the user's numbers)
     * the activity is incoming.
     */
    public abstract static class FromToActivity extends ActivityWithId {

        protected FromToActivity(int type) {
            super(type);
        }

        public String getFrom() { return data.getString("from", ""); }
        public String getTo() { return data.getString("to", ""); }
        /**
         * Checked against "from" only; store uses it to choose which field goes into the third
         * argument.
         */
        public boolean isFromNumber() { return getFrom().startsWith("n:"); }
        public boolean isIncoming() { return getTo().startsWith("n:"); }
        /**
         * Example: from "abc", to "n:15" is incoming, so the display name is "abc" and the other
         * party is "n:15". These two methods always return opposite fields.
         */
        public String getDisplayName() {
            if (isIncoming())
                return getFrom();
            else
                return getTo();
        }
        public String getOtherParty() {
            if (isIncoming())
                return getTo();
            else
                return getFrom();
        }

        /**
         * The second argument is the same value getOtherParty returns. The third is "to" when
         * "from" starts with "n:", and "from" otherwise. Example: from "abc", to "n:15" passes
         * "n:15" then "abc"; from "n:3", to "abc" passes "n:3" then "abc".
         */
        public long store() {
                return ActivityProcessor.writeNewActivity(
                        getActivityId(), isIncoming() ? getTo() : getFrom(), isFromNumber() ? getTo() : getFrom(), isFromNumber() ? AppDatabaseHelper.schemaVersion : AppDatabaseHelper.lastOpenedVersion,
                        getType(), this, getTimeStamp());
        }
    }


    public static class NothingActivity extends ActivityFactory.FromToActivity implements Previewable {
        NothingActivity() {
            super(ActivityFactory.NOTHING_TYPE);
        }
        /**
         * Extends FromToActivity, so a Nothing node is still stored with its parties; its preview
         * is a fixed string resource whatever the node holds.
         */
        public String buildPreview(Context context) {
            return context.getString(R.string.preview_no_messages);
        }
    }

    public static class ChatMessageActivity extends ActivityFactory.FromToActivity implements Previewable {
        public ChatMessageActivity() {
            super(ActivityFactory.CHAT_MESSAGE_TYPE);
        }
        /**
         * The preview is the raw message text, which is empty when the node has no message field.
         */
        public String buildPreview(Context context) { return getMessage(); }

        public String getMessage() { return data.getString("message", ""); }
        public int getStatus() { return data.getInt("status", 0); }
        public String getError() { return data.getString("error", ""); }
        public String getClientError() { return data.getString("clientError", ""); }

        /**
         * Unlike bind, this replaces data unconditionally, even on an already bound instance.
         */
        public void setData(PhonerObject data) {
            this.data = data;
        }
    }

    public static class CallHistoryActivity extends ActivityFactory.FromToActivity implements Previewable{
        CallHistoryActivity() {
            super(ActivityFactory.CALL_HISTORY_TYPE);
        }
        /**
         * Incoming calls (where "to" is a number) show missed_call or received_talk; other calls
         * show unanswered_call or called_talk. The minute count chooses the plural form and is
         * also the text argument, so 1 and 3 may take different forms.
         */
        public String buildPreview(Context context) {
            String result = "";
            if (isIncoming())
                if (isUnanswered())
                    result = context.getString(R.string.missed_call);
                else {
                    // A missing minutes field gives 0, which selects the zero quantity form and
                    // prints "0".
                    int duration = getMinutes();
                    result = context.getResources().getQuantityString(R.plurals.received_talk, duration, Integer.toString(duration));
                }
            else
                if (isUnanswered())
                    result = context.getString(R.string.unanswered_call);
                else
                {
                    int duration = getMinutes();
                    result = context.getResources().getQuantityString(R.plurals.called_talk, duration, Integer.toString(duration));
                }
            return result;
        }

        public int getMinutes() { return data.getInt("minutes", 0); }
        public int getStatus() { return data.getInt("status", 0); }
        /**
         * Status values 2, 3 and 4 count as unanswered. Any other value, including the default 0
         * for a missing field, counts as answered and gets a duration preview.
         */
        public boolean isUnanswered() {
            int status = getStatus();
            return status == 2 || status == 3 || status == 4;
        }
    }

    public static class CreditHistoryActivity extends ActivityFactory.ActivityWithId {
        CreditHistoryActivity() {
            super(ActivityFactory.creditHistoryType());
        }

        /**
         * A missing newCreditAmount reads as 0, the same as a real zero amount.
         */
        public int getNewCreditAmount() { return data.getInt("newCreditAmount", 0); }
    }

    public static class MarkAsReadActivity extends ActivityFactory.FromToActivity {
        MarkAsReadActivity() {
            super(ActivityFactory.MARK_AS_READ_TYPE);
        }
        /**
         * Both fields of this activity default to 0 when absent.
         */
        public long getReadTimeStamp() { return data.getLong("readTimeStamp", 0); }
        public int getUnread() { return data.getInt("unread", 0); }
    }

    public static class DeleteActivity extends ActivityFactory.ActivityWithId {
        DeleteActivity() {
            super(ActivityFactory.deleteType());
        }
        /**
         * Returns an empty string when the node lacks the field.
         */
        public String getOriginalActivityId() { return data.getString("originalActivityId", ""); }
    }

    /**
     * Carries no fields of its own; only the inherited party, id, key and timestamp fields can be
     * read.
     */
    public static class DeleteBulkActivity extends ActivityFactory.FromToActivity {
        DeleteBulkActivity() {
            super(ActivityFactory.deleteBulkType());
        }
    }

    public static class NameMappingActivity extends ActivityFactory.ActivityWithId {
        NameMappingActivity() {
            super(ActivityFactory.nameMappingType());
        }
        public String getName() { return data.getString("name", ""); }
        public String getNumber() { return data.getString("number", ""); }

        /**
         * Writes to LookupDatabase instead of ActivityProcessor and returns -1 instead of a store key.
         */
        public long store() {
            // Passes number before name, the reverse of the getter order above; an absent field
            // arrives as an empty string.
            LookupDatabase.storeNameMapping(getNumber(), getName());
            return -1;
        }
    }

    /**
     * Extends Activity2 directly, as do the other setting, number and Voip kinds below. These have
     * no id accessors and no store method at all.
     */
    public static class UserSettingActivity extends ActivityFactory.Activity2 {
        UserSettingActivity() {
            super(ActivityFactory.userSettingType());
        }
        public String getName() { return data.getString("name", ""); }
        public String getValue() { return data.getString("value", ""); }
    }

    /**
     * Carries only the base type and timestamp; no further fields are read.
     */
    public static class DeviceSettingActivity extends ActivityFactory.Activity2 {
        DeviceSettingActivity() {
            super(ActivityFactory.deviceSettingType());
        }
    }

    public static class NumberSettingActivity extends ActivityFactory.Activity2 {
        NumberSettingActivity() {
            super(ActivityFactory.numberSettingType());
        }
        public String getName() { return data.getString("name", ""); }
        public String getNumber() { return data.getString("number", ""); }
        public String getValue() { return data.getString("value", ""); }
    }

    public static class AddNumberActivity extends ActivityFactory.Activity2 {

        AddNumberActivity() {
            super(ActivityFactory.addNumberType());
        }
    }

    public static class DeleteNumberActivity extends ActivityFactory.Activity2 {

        DeleteNumberActivity() {
            super(ActivityFactory.deleteNumberType());
        }
        public String getNumber() { return data.getString("number", ""); }
    }

    public static class CleanNumberActivity extends ActivityFactory.Activity2 {

        CleanNumberActivity() {
            super(ActivityFactory.cleanNumberType());
        }
        public String getNumber() { return data.getString("number", ""); }
    }

    public static class ConsumablesChangedActivity extends ActivityFactory.Activity2 {
        ConsumablesChangedActivity() {
            super(ActivityFactory.consumablesChangedType());
        }
        /**
         * All three fields default to empty strings.
         */
        public String getCountry() { return data.getString("country", ""); }
        public String getName() { return data.getString("name", ""); }
        public String getValue() { return data.getString("value", ""); }
    }

    /**
     * Concrete, but fromPhonerObject never creates it directly; its two subclasses supply the type
     * code. The preview is the text of the recording field.
     */
    public static class RecordingActivity extends ActivityFactory.FromToActivity implements Previewable {
        RecordingActivity(int type) {
            super(type);
        }
        public String buildPreview(Context context) { return getRecording(); }

        public String getRecording() { return data.getString("recording", ""); }
        /**
         * A missing duration reads as 0.
         */
        public int getDuration() { return data.getInt("duration", 0); }
    }

    public static class VoiceMailActivity extends ActivityFactory.RecordingActivity {

        VoiceMailActivity() {
            super(ActivityFactory.VOICE_MAIL_TYPE);
        }
    }

    public static class CallRecordingActivity extends ActivityFactory.RecordingActivity {

        CallRecordingActivity() {
            super(ActivityFactory.CALL_RECORDING_TYPE);
        }
    }

    public static class NumberLookupActivity extends ActivityFactory.ActivityWithId implements Previewable {

        NumberLookupActivity() {
            super(ActivityFactory.NUMBER_LOOKUP_TYPE);
        }
        /**
         * Builds the identified-name part from two fields and treats null and empty alike.
         * Examples: callerName "A" with lineInfo "B" gives "A ( B )"; an empty callerName with
         * lineInfo "B" gives "B"; both empty gives "Unknown". The number goes through
         * PhoneUtils.formatInternational, and the surrounding text is fixed English, not a string
         * resource.
         */
        public String buildPreview(Context context) {
            String callerName = getCallerName();
            if (callerName == null || callerName.isEmpty()) {
                if (getLineInfo() == null || getLineInfo().isEmpty())
                    callerName = "Unknown";
                else
                    callerName = getLineInfo();
            } else if (getLineInfo() != null && !getLineInfo().isEmpty()) {
                callerName += " ( " + getLineInfo() + " )";
            }
            return "Phoner number lookup identified " + PhoneUtils.formatInternational(getNumber()) + " to be " + callerName;
        }
        public String getCallerName() { return data.getString("callerName", ""); }
        public String getLineInfo() { return data.getString("lineInfo", ""); }
        public String getNumber() { return data.getString("number", ""); }
        /**
         * As in NameMappingActivity.store, the lookup goes to LookupDatabase and -1 is returned.
         */
        public long store() {
            LookupDatabase.storeLookup(this);
            return -1;
        }
    }

    /**
     * Carries only the inherited id, key and timestamp and is stored through the default
     * ActivityWithId.store, like SubscriptionActivity below.
     */
    public static class DetailedLookupActivity extends ActivityFactory.ActivityWithId {
        DetailedLookupActivity() {
            super(ActivityFactory.detailedLookupType());
        }
    }

    public static class SubscriptionActivity extends ActivityFactory.ActivityWithId {
        SubscriptionActivity() {
            super(ActivityFactory.subscriptionType());
        }
    }

    /**
     * Abstract base for VoipCallActivity2 only. VoipEndActivity and VoipCancelActivity extend
     * Activity2 directly, so they are not VoipActivity instances.
     */
    public abstract static class VoipActivity extends ActivityFactory.Activity2 {
        VoipActivity(int type) {
            super(type);
        }
    }

    public static class VoipCallActivity2 extends ActivityFactory.VoipActivity {

        VoipCallActivity2() {
            super(ActivityFactory.voipCallType());
        }
    }

    public static class VoipEndActivity extends ActivityFactory.Activity2 {
        VoipEndActivity() {
            super(ActivityFactory.voipEndType());
        }
    }
    public static class VoipCancelActivity extends ActivityFactory.Activity2 {
        VoipCancelActivity() {
            super(ActivityFactory.voipCancelType());
        }
    }
    public static class ActivityUpdateActivity extends ActivityFactory.ActivityWithId {
        ActivityUpdateActivity() {
            super(ActivityFactory.activityUpdateType());}

        /**
         * Parses the first child node on every call, so each call returns a new instance. If
         * getChildOrNull returns null, fromPhonerObject catches the NullPointerException and this
         * returns null.
         */
        Activity2 getLinkedActivity() {
            return ActivityFactory.fromPhonerObject(this.data.getChildOrNull(0));
        }

        /**
         * Stores this row first and then lets ActivityProcessor apply the update. The returned key is
         * always the one from super.store.
         */
        public long store() {
            long result = super.store();
            // The whole update activity is passed on; its embedded child is reachable through
            // getLinkedActivity.
            ActivityProcessor.updateChatMessageContent(this);
            return result;
        }
    }

    public static class SummaryActivity extends ActivityFactory.ActivityWithId {
        SummaryActivity() {
            super(ActivityFactory.SUMMARY_TYPE);}

        /**
         * Works like ActivityUpdateActivity.getLinkedActivity: a fresh parse per call, and null
         * when no child activity can be built.
         */
        Activity2 getLinkedActivity() {
            return ActivityFactory.fromPhonerObject(this.data.getChildOrNull(0));
        }

        /**
         * Both calls always run. The key from writeNewActivitySummary wins unless it is -1, in which case
         * the summary's own stored key is returned.
         */
        public long store() {
            long result = super.store();
            long resolve = ActivityProcessor.writeNewActivitySummary(this);
            // Example: if super.store gives 42 and writeNewActivitySummary gives -1, 42 is
            // returned; if it gives 7, then 7 is returned.
            return resolve != -1 ? resolve : result;
        }
    }

    /**
     * Accessors for the private codes, each read by exactly one nested constructor.
     */
    static int creditHistoryType() {
        return ActivityFactory.CREDIT_HISTORY_TYPE;
    }

    static int deleteType() {
        return ActivityFactory.DELETE_TYPE;
    }

    static int deleteBulkType() {
        return ActivityFactory.DELETE_BULK_TYPE;
    }

    static int nameMappingType() {
        return ActivityFactory.NAME_MAPPING_TYPE;
    }

    static int userSettingType() {
        return ActivityFactory.USER_SETTING_TYPE;
    }

    static int deviceSettingType() {
        return ActivityFactory.DEVICE_SETTING_TYPE;
    }

    static int numberSettingType() {
        return ActivityFactory.NUMBER_SETTING_TYPE;
    }

    static int deleteNumberType() {
        return ActivityFactory.DELETE_NUMBER_TYPE;
    }

    static int addNumberType() {
        return ActivityFactory.ADD_NUMBER_TYPE;
    }

    static int consumablesChangedType() {
        return ActivityFactory.CONSUMABLES_CHANGED_TYPE;
    }

    static int cleanNumberType() {
        return ActivityFactory.CLEAN_NUMBER_TYPE;
    }

    static int detailedLookupType() {
        return ActivityFactory.DETAILED_LOOKUP_TYPE;
    }

    static int voipCallType() {
        return ActivityFactory.VOIP_CALL_TYPE;
    }

    static int voipEndType() {
        return ActivityFactory.VOIP_END_TYPE;
    }

    static int voipCancelType() {
        return ActivityFactory.VOIP_CANCEL_TYPE;
    }

    static int activityUpdateType() {
        return ActivityFactory.ACTIVITY_UPDATE_TYPE;
    }

    /**
     * Plain holder with public fields and no logic; activity is typed as FromToActivity, so only
     * those subtypes fit.
     */
    public static class ActivityRow {
        public long key;
        public String activityId;
        public String name;
        public int status;
        public ActivityFactory.FromToActivity activity;
        public int count;
        public long startTime;
        public long endTime;
    }
}
