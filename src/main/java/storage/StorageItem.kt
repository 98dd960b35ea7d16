package storage

import com.renrino.phonerengine.PhonerProduct

/**
 * One row of the plan list: the product it shows.
 */
class StorageItem(val product: PhonerProduct)
