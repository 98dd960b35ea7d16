// Part of the block store stand-in (see Blockstore).
package com.google.android.gms.auth.blockstore;

import java.util.Map;

public final class RetrieveBytesResponse {
    private final Map<String, BlockstoreData> data;

    RetrieveBytesResponse(Map<String, BlockstoreData> data) {
        this.data = data;
    }

    public Map<String, BlockstoreData> getBlockstoreDataMap() {
        return data;
    }

    public static final class BlockstoreData {
        private final byte[] bytes;

        BlockstoreData(byte[] bytes) {
            this.bytes = bytes;
        }

        public byte[] getBytes() {
            return bytes;
        }
    }
}
