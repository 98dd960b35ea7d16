package com.renrino.phonerengine.responses

import com.renrino.phonerengine.PhonerObject

/**
 * One page of the getActivity answer: an ActivityInfo child (hasMore, marker of the next page)
 * and an Activities child whose children are the activity nodes. A missing child reads as empty.
 */
class GetActivityInfoResponse(response: PhonerObject) {
    val activityInfo = ActivityInfo(response.findChild("ActivityInfo") ?: PhonerObject())
    val activities = Activities(response.findChild("Activities"))

    class ActivityInfo(po: PhonerObject) {
        val hasMore: String = po.getString("hasMore", "")
        val marker: String = po.getString("marker", "")
    }

    class Activities(po: PhonerObject?) {
        val items: List<PhonerObject>? = po?.toList()
    }
}
