/*
 * Builds new arrays that hold a source array's elements followed by extra vararg values, leaving
 * both inputs untouched.
 */
package app.util

import app.activity.ActivityFactory.ActivityWithId

object ArrayUtils {
    @JvmStatic
    fun concatLongArrays(array: LongArray, vararg value: Long): LongArray {
        val arr2 = LongArray(array.size + value.size)
        for (i in arr2.indices) {
            // Indices below array.size copy from the source and the rest read value[i -
            // array.size], so sizes 2 and 1 give [a0, a1, v0].
            arr2[i] = if (i < array.size) array[i] else value[i - array.size]
        }
        return arr2
    }

    @JvmStatic
    fun concatContactArrays(
        array: Array<out ActivityWithId>,
        vararg value: ActivityWithId
    ): Array<ActivityWithId?> {
        // The result type is nullable because arrayOfNulls creates it, although the loop fills
        // every slot.
        val arr2 = arrayOfNulls<ActivityWithId>(array.size + value.size)
        for (i in arr2.indices) {
            arr2[i] = if (i < array.size) array[i] else value[i - array.size]
        }
        return arr2
    }
}
