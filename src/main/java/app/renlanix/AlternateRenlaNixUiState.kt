package app.renlanix

import com.renrino.phonerengine.PhonerProduct

/**
 * Every field has a default, so AlternateRenlaNixUiState() is a valid empty state with no selected
 * product.
 */
data class AlternateRenlaNixUiState(
    val selectedProduct: PhonerProduct? = null,
    val megaHeadline: String = "",
    val megaDescription: String = "",
    val megaPoints: List<MegaPoints> = emptyList(),
    val hasPromoProduct: Boolean = false,
    var maxCountdownDurationInSeconds: Int = 0,
    var drawerButtonText: String = "",
    var drawerLabel: String = "",
) {
    data class MegaPoints(
        val header: String = "",
        val description: String = ""
    )
}
