/*
 * Callback that receives a Result2 whose success value is a String.
 */
package app.ads

import api.core.Result2

interface StringResultListener {
    fun onResult(result: Result2<String>)
}
