/*
 * Abstract base for subscription screen text; each subclass supplies a long message, bullet points
 * and carousel lines through the three getters below.
 */
package app.experiment

abstract class DynamicSubscriptionScreenConfig(
    private val dynamicSubscriptionScreenConfig: List<Int> = listOf(),
    private val dynamicSubscriptionScreenMessageLong: String = "",
    private val dynamicSubscriptionScreenMessagePoints: List<String> = listOf(),
    private val dynamicSubscriptionScreenMessageCarousel: List<String> = listOf(),
) {
    abstract fun getMessageLong(): String

    abstract fun getMessagePoints(): List<String>

    abstract fun getMessageCarousel(): List<String>
}
