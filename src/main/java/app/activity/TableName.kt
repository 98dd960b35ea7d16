/*
 * Maps each table of the app database to its SQL name string.
 */
package app.activity

enum class TableName(val tableName:String) {
    LOOKUPS("lookups"),
    NAME_MAPPINGS("name_mappings"),
    USER_ACTIVITIES("user_activities"),
    USER_ACTIVITY_SUMMARY("user_activity_summary"),
    USER_OBJECTS("user_objects");

}
