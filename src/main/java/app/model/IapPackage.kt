package app.model

import com.renrino.phonerengine.responses.PackagesResponse

/**
 * This is a wrapper for [PackagesResponse.Package] to add more functionality to fields of Package. e.g price comparison
 */
data class IapPackage(
    val pack: PackagesResponse.Package,
    val productId: String = "",
    var price: String = "$0.00"
) : Comparable<IapPackage> {

    /**
     * Orders by the price text lexicographically, e.g. "$1.99" before "$4.99". Equal prices fall
     * back to pack.texts.
     */
    override fun compareTo(other: IapPackage): Int {
        // if price are the same then compare the package
        return if (price == other.price) pack.texts.compareTo(other.pack.texts)
        else price.compareTo(other.price)
    }
}
