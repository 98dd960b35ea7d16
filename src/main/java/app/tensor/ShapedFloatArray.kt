/*
 * Holds a flat float buffer whose length is the product of the shape's dimensions. Assigning a new
 * shape reallocates the buffer and copies over the leading values.
 */
package app.tensor

class ShapedFloatArray(shape: IntArray) {

    companion object {
        private fun reduceProduct(shape: IntArray): Int {
            if (shape.isEmpty()) {
                throw UnsupportedOperationException("Empty array can't be reduced.")
            }
            // An empty shape throws; a zero dimension gives size 0, e.g. [2,0,3] gives 0.
            var result = shape[0]
            for (i in 1..shape.lastIndex) {
                result *= shape[i]
            }
            return result
        }
    }

    private var size = reduceProduct(shape)
    var data = FloatArray(size)
        private set
    var shape = shape
        // Resizes the buffer, keeping as many existing values as still fit.
        set(newValue) {
            field = newValue
            val newSize = reduceProduct(field)
            val newData = FloatArray(newSize)
            // The copy bound reads the old size, so size is updated only afterwards; [2,3] to
            // [2,2] keeps the first 4 of 6 values.
            data.copyInto(newData, endIndex = minOf(size, newSize))
            data = newData
            size = newSize
        }
    val rank: Int
        get() = shape.size

    fun getDimension(i: Int): Int {
        return shape[i]
    }
}
