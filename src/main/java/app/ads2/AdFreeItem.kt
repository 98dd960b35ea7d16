/*
 * Wraps a PhonerProduct with editable display text: a title and description that default to empty,
 * a nullable cost label, and optional override strings that default to null.
 */
package app.ads2

import com.renrino.phonerengine.PhonerProduct

data class AdFreeItem (
    val phonerProduct: PhonerProduct,
    var title: String= "",
    var description: String= "",
    var costLabel: String? = "",

    var overrideTitle: String? = null,
    var overrideDescription: String? = null
) {
    /**
     * Reads through to the wrapped product's productName on every access instead of storing a
     * copy.
     */
    val productName: String
        get() = phonerProduct.product.productName

}
