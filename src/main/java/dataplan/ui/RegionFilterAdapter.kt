package dataplan.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import api.core.PlanType
import api.core.SubscriptionRegion
import listeners.CountrySelectCallback
import app.regions.RegionItem
import app.ui.binding.PurchasePlanCountryItemBinding
import app.util.CountryUtils
import app.util.PhoneUtils
import com.renrino.phonerengine.PhonerProduct
import com.renrino.textvault.R

/**
 * Each entry is either a two-letter country code from a LOCAL product or a region display name.
 * The length check in the filter and the holder tells them apart.
 */
class RegionFilterAdapter(
    products: List<PhonerProduct>,
    private val listener: CountrySelectCallback
) : RecyclerView.Adapter<RegionFilterAdapter.RegionViewHolder>(), Filterable {

    // The list actually shown right now. Starts equal to the unfiltered
    // list and shrinks/grows as the list is filtered.
    private var regions: List<RegionItem> = emptyList()

    // Always holds the full original set of regions, unaffected by
    // filtering. This is our source of truth — the Filter below filters
    // *from this list*, never from `regions`, which means clearing the
    // search text correctly restores every item automatically.
    private var itemsAll: List<RegionItem> = emptyList()

    // Map of region display name -> the list of country ISO2 codes that
    // region covers. Built once from the products we were given; used by
    // the Filter to match typed text against the underlying countries of
    // a region.
    private val regionCountries = mutableMapOf<String, List<String>>()

    init {
        // An insertion-ordered set drops duplicate codes and names while
        // preserving the order they were first encountered in.
        val distinctRegions = mutableSetOf<String>()

        // The set keeps first-seen order, so the list follows this user-country ranking.
        val comparator = PhonerProduct.getUserComparator(PhoneUtils.getUserCountry().orEmpty())
        val sortedProducts = products.sortedWith(comparator)

        for (p in sortedProducts) {
            // LOCAL products add each covered country code and never match a region.
            if (p.scope == PlanType.LOCAL) {
                p.product.dataPlanCountries.countries.forEach {
                    distinctRegions.add(it.countryCode)
                }
                continue
            }
            val productId = p.product.id
            for (r in SubscriptionRegion.values()) {
                // Case-insensitive substring test. One product id can match several regions.
                if (productId.contains(r.uniqueSearchString, true)) {
                    distinctRegions.add(r.strValue)
                    // The first product in ranked order fixes a region's country list; later
                    // products naming the same region are ignored.
                    regionCountries.putIfAbsent(
                        r.strValue,
                        p.product.dataPlanCountries.countries.map { it.countryCode }
                    )
                }
            }
        }

        regions = distinctRegions.map { RegionItem(it) }
        itemsAll = ArrayList(regions)
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence?): FilterResults {
                val filterResults = FilterResults()
                // With null text no values are set, so publishResults shows an empty list.
                if (charSequence == null) return filterResults

                val searchText = charSequence.trim()

                val filteredList = itemsAll.filter { regionItem ->

                    var matchesCountry = false

                    // Regions match on their display name or on any covered country's code or
                    // name. Countries match on their code or their name.
                    val subRegionName = if (regionItem.region.length != 2) {
                        matchesCountry = regionCountries[regionItem.region]?.any { countryIso ->
                            val countryName = CountryUtils.getCountryNameFromCode(countryIso)
                            countryIso.contains(searchText, ignoreCase = true) || countryName.contains(searchText, ignoreCase = true)
                        } ?: false
                        ""
                    } else {
                        CountryUtils.getCountryNameFromCode(regionItem.region)
                    }

                    // Text that is empty after trimming, e.g. "  ", keeps every item.
                    searchText.isEmpty() ||
                            subRegionName.contains(searchText, ignoreCase = true) ||
                            regionItem.region.contains(searchText, ignoreCase = true) ||
                            matchesCountry
                }

                filterResults.values = filteredList
                filterResults.count = filteredList.size
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults?) {
                // Null or non-list values give an empty list, and elements that are not RegionItem
                // are dropped.
                regions = filterResults?.values.run {
                    this as? List<*>?
                }?.filterIsInstance<RegionItem>().orEmpty()
                notifyDataSetChanged()
            }
        }
    }

    class RegionViewHolder(
        private val binding: PurchasePlanCountryItemBinding,
        private val listener: CountrySelectCallback
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(region: RegionItem) {
            // A real country gets a flag; a region has no single country
            // to flag, so show a globe in its place.
            val code = region.region

            if(code.length == 2) {
                binding.flag.setImageResource(
                    CountryUtils.getFlagResourceId(code)
                )
            } else {
                binding.flag.setImageResource(R.drawable.ic_world_26px)
            }
            binding.countryName.text = if(code.length == 2) {
                CountryUtils.getCountryNameFromCode(code)
            } else {
                code
            }
            binding.wholeRow.setOnClickListener {
                // The callback gets the raw entry, either a country code or a region display name.
                listener.onCountrySelected(code)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RegionViewHolder {
        return RegionViewHolder(
            PurchasePlanCountryItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),
            listener
        )
    }

    override fun getItemCount(): Int {
        return regions.size
    }

    override fun onBindViewHolder(
        holder: RegionViewHolder,
        position: Int
    ) {
        holder.bind(regions[position])
    }
}
