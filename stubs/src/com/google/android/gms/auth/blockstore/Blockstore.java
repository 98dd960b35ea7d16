// Stand-in for the credential block store (play-services-auth-blockstore): the bytes are kept in
// memory for the life of the process (nothing goes to a cloud backup).
package com.google.android.gms.auth.blockstore;

import android.content.Context;

public final class Blockstore {
    private static final BlockstoreClient client = new BlockstoreClient();

    private Blockstore() {
    }

    public static BlockstoreClient getClient(Context context) {
        return client;
    }
}
