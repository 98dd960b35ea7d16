/*
 * Lists the three call history filter choices: all, missed and received.
 */
package app.callhistory

enum class CallHistoryFilter {
    ALL, MISSED, RECEIVED
}
