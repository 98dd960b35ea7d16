/*
 * Adds two execute methods: update-or-delete returning an int, and insert returning a long.
 */
package app.database;

public interface SqlStatement extends SqlBindable {
    int executeUpdateDelete();
    long executeInsert();
}
