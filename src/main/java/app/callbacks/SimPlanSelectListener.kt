/*
 * Single-method callback that hands on a chosen SimPlan; lambdas can implement it.
 */
package app.callbacks

import com.renrino.phoner.dataPlan.model.SimPlan

fun interface SimPlanSelectListener {
    fun onSimPlanSelected(simPlan: SimPlan)
}
