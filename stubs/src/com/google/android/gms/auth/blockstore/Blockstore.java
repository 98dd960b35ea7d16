// Stand-in for the credential block store (play-services-auth-blockstore): the bytes are kept in
// memory for the life of the running Application (nothing goes to a cloud backup), so they outlast
// a wipe of the app's data but not a new Application, as each test starts one.
package com.google.android.gms.auth.blockstore;

import android.content.Context;
import java.util.Map;
import java.util.WeakHashMap;

public final class Blockstore {
    private static final Map<Context, BlockstoreClient> clients = new WeakHashMap<>();

    private Blockstore() {
    }

    public static synchronized BlockstoreClient getClient(Context context) {
        return clients.computeIfAbsent(context.getApplicationContext(), c -> new BlockstoreClient());
    }
}
