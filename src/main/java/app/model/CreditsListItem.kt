package app.model

/**
 * A row of a list with rows of several kinds: the layout it is drawn with and its view type.
 */
interface CreditsListItem {
    val layoutId: Int
    val viewType: Int

    /**
     * View types by ordinal. TITLE_ITEM is 0, the same value as the settings lists' title rows.
     */
    enum class CountryItemType {
        TITLE_ITEM,
        LIST_ITEM,
        SUBHEADER_ITEM
    }
}
