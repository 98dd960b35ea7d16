/*
 * Base for credits list rows holding background, separator, badge and alert flags; Grouper assigns
 * background and separator from each row's place after the latest title item.
 */
package app.model

abstract class BaseListItem(
    var backgroundType: BackgroundType = BackgroundType.NONE,
    var enableSeparator: Boolean = false,
    var showBadge: Boolean = false,
    var showAlert: Boolean = false
) : CreditsListItem {

    enum class BackgroundType {
        NONE,
        TOP,
        BOTTOM,
        BOTH
    }

    companion object Grouper {

        fun applyBackgrounds(items: List<CreditsListItem>) {
            if (items.size == 1) return

            var sectionStartIndex = 0
            items.forEachIndexed { currentIdx, item ->
                if (item is CreditsTitleItem) sectionStartIndex = currentIdx + 1
                if (item !is BaseListItem) return@forEachIndexed

                // E.g. [title, A]: A gets BOTH and the non-local return ends the whole pass.
                if (sectionStartIndex >= items.size - 1) {
                    // section with only a single item
                    item.backgroundType = BackgroundType.BOTH
                    item.enableSeparator = false
                    return
                }

                // For [title, A, B, C]: A gets TOP, C gets BOTTOM as the list's last index, B
                // keeps its type.
                if (currentIdx == sectionStartIndex) item.backgroundType = BackgroundType.TOP
                else if (currentIdx == items.size - 1) item.backgroundType = BackgroundType.BOTTOM

                if (currentIdx != sectionStartIndex) item.enableSeparator = true
            }
        }
    }
}
