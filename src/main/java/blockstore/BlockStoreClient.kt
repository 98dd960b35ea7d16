/*
 * Saves the user id and token held in ClientPreferences to the platform Block Store with cloud
 * backup, and reads them back later through a callback. storeCredentials writes each value under
 * its own key. retrieveCredentials asks for the same two keys and hands either both strings or two
 * nulls to onComplete. The key names on both sides must stay identical, or a stored pair will not
 * be found.
 */
package blockstore

import android.content.Context
import android.util.Log
import api.core.ClientPreferences
import com.google.android.gms.auth.blockstore.Blockstore
import com.google.android.gms.auth.blockstore.RetrieveBytesRequest
import com.google.android.gms.auth.blockstore.RetrieveBytesResponse
import com.google.android.gms.auth.blockstore.StoreBytesData
import com.google.android.gms.tasks.OnSuccessListener

class BlockStoreClient {
    /**
     * onComplete receives two nulls on failure, on cancellation, and when either key is missing,
     * so callers only ever see a full pair or nothing.
     */
    fun retrieveCredentials(context: Context, onComplete: (String?, String?) -> Unit) {
        val request = RetrieveBytesRequest.Builder().setKeys(listOf("userId", "token")).build()
        Blockstore.getClient(context).retrieveBytes(request)
            .addOnSuccessListener(RetrieveResponseHandler(onComplete))
            .addOnFailureListener { Log.d("BlockStore", "Failure!", it); onComplete(null, null) }
            .addOnCanceledListener { onComplete(null, null) }
    }


    fun storeCredentials(context: Context) {
        val userId = ClientPreferences.userId;
        val token = ClientPreferences.token;
        // Nothing is written unless both values exist, so a lone id or token is never stored.
        if (userId == null || token == null) return;

        val data = mutableListOf<StoreBytesData>()
        data.add(StoreBytesData.Builder().setShouldBackupToCloud(true).setBytes(userId.toByteArray()).setKey("userId").build())
        data.add(StoreBytesData.Builder().setShouldBackupToCloud(true).setBytes(token.toByteArray()).setKey("token").build())
        val client = Blockstore.getClient(context)
        // Each entry is a separate storeBytes task, so one may succeed while the other fails.
        // Results are only logged and are not reported to the caller.
        data.forEach {
            client.storeBytes(it)
                .addOnSuccessListener(StoreSuccessLogger)
                .addOnFailureListener { Log.d("BlockStore", "Failure!", it) }

        }
    }

    private class RetrieveResponseHandler(private val onComplete: (String?, String?) -> Unit) : OnSuccessListener<RetrieveBytesResponse> {
        override fun onSuccess(response: RetrieveBytesResponse) {
            val map: Map<String, RetrieveBytesResponse.BlockstoreData> = response.blockstoreDataMap
            val userId: ByteArray? = map["userId"]?.bytes
            val token: ByteArray? = map["token"]?.bytes
            Log.d("BlockStore", "Success!")
            if (userId == null || token == null) {
                onComplete(null, null);
            } else {
                // Kotlin's String(ByteArray) decodes as UTF-8, which matches the toByteArray()
                // encoding used when storing.
                onComplete(String(userId), String(token))
            }
        }
    }

    private object StoreSuccessLogger : OnSuccessListener<Int> {
        override fun onSuccess(integer: Int?) {
            Log.d("BlockStore", "Success! Stored $integer bytes")
        }
    }

}
