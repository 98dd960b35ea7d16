/*
 * Works out a subscription's region from markers in its id, optionally checked against a display
 * name.
 */
package api.core

enum class SubscriptionRegion(val strValue: String, val uniqueSearchString: String, val planType: PlanType) {

    GLOBAL("Global",".global.", PlanType.GLOBAL),
    APAC("Asia Pacific", ".apac.", PlanType.REGIONAL),
    EUROPE("Europe", ".europe.",PlanType.REGIONAL),
    USA_PLUS ("United States Plus", ".usaplus.", PlanType.REGIONAL);

    companion object {
        /**
         * Returns the first region in declaration order whose marker occurs case-insensitively in
         * subsId and, when region is non-empty, whose strValue equals it exactly. For example,
         * "plan.EUROPE.1" gives EUROPE, but the same id with region "Global" gives null.
         */
        fun findRegion(subsId:  String, region: String = ""): SubscriptionRegion?  {
            for (r in values()) {
                val matchesId = subsId.contains(r.uniqueSearchString, ignoreCase = true)
                val matchesRegion = if (region.length > 0) (region == r.strValue) else true
                if (matchesId && matchesRegion) {
                    return r;
                }
            }
            return null;
        }
    }

}
