/*
 * Lets callers pass a TableName to query and update; query selects every column with no grouping,
 * ordering or limit, and the caller closes the cursor.
 */
package app.activity

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

fun SQLiteDatabase.query(
    distinct: Boolean,
    table: TableName,
    selection: String,
    selectionArgs: Array<String>
): Cursor = query(distinct, table.tableName, null, selection, selectionArgs, null, null, null, null)


fun SQLiteDatabase.update(
    table: TableName,
    updateValues: ContentValues,
    whereClause: String,
    whereClauseArgs: Array<String>
): Int = update(table.tableName, updateValues, whereClause, whereClauseArgs)
