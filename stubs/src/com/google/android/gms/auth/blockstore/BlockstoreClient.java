// Part of the block store stand-in (see Blockstore): one in-memory map of key to bytes.
package com.google.android.gms.auth.blockstore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.HashMap;
import java.util.Map;

public final class BlockstoreClient {
    private final Map<String, byte[]> store = new HashMap<>();

    BlockstoreClient() {
    }

    /**
     * Kept in memory with no size or entry-count limit, unlike Block Store, which caps what each
     * app may store.
     */
    public synchronized Task<Integer> storeBytes(StoreBytesData data) {
        store.put(data.key, data.bytes.clone());
        return Tasks.forResult(data.bytes.length);
    }

    public synchronized Task<RetrieveBytesResponse> retrieveBytes(RetrieveBytesRequest request) {
        Map<String, RetrieveBytesResponse.BlockstoreData> found = new HashMap<>();
        for (String key : request.keys) {
            byte[] bytes = store.get(key);
            if (bytes != null) found.put(key, new RetrieveBytesResponse.BlockstoreData(bytes.clone()));
        }
        return Tasks.forResult(new RetrieveBytesResponse(found));
    }
}
