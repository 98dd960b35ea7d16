/*
 * Receives the picked data plan and, separately, the supported countries.
 */
package listeners

import com.renrino.phonerengine.PhonerProduct

interface PlanPickerListener {
    fun onPlanSelected(dataPlan: PhonerProduct)
    fun onSupportedCountries(supportedCountries: List<String>)
}
