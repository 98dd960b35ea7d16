package app.regions

/**
 * One row of the region picker: a two-letter country code or a region's display name.
 */
class RegionItem(val region: String)
