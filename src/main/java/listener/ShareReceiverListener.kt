package listener

import com.renrino.phoner.model.AVContact

/**
 * Adds and removes the receivers of a share; canAddReceiver answers false when the receiver was
 * not added.
 */
interface ShareReceiverListener {
    fun canAddReceiver(avContact: AVContact): Boolean
    fun removeReceiver(avContact: AVContact)
}
