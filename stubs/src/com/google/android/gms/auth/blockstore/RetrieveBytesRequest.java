// Part of the block store stand-in (see Blockstore).
package com.google.android.gms.auth.blockstore;

import java.util.List;

public final class RetrieveBytesRequest {
    final List<String> keys;

    private RetrieveBytesRequest(List<String> keys) {
        this.keys = keys;
    }

    public static final class Builder {
        private List<String> keys;

        public Builder setKeys(List<String> keys) {
            this.keys = keys;
            return this;
        }

        public RetrieveBytesRequest build() {
            return new RetrieveBytesRequest(keys);
        }
    }
}
