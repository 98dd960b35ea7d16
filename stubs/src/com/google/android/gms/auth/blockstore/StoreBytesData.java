// Part of the block store stand-in (see Blockstore).
package com.google.android.gms.auth.blockstore;

public final class StoreBytesData {
    final byte[] bytes;
    final String key;

    private StoreBytesData(byte[] bytes, String key) {
        this.bytes = bytes;
        this.key = key;
    }

    public static final class Builder {
        private byte[] bytes;
        private String key;

        public Builder setBytes(byte[] bytes) {
            this.bytes = bytes;
            return this;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        /** There is no cloud backup in the stand-in. */
        public Builder setShouldBackupToCloud(boolean shouldBackupToCloud) {
            return this;
        }

        /**
         * An unset key stays null here, where Block Store falls back to its default key.
         */
        public StoreBytesData build() {
            return new StoreBytesData(bytes, key);
        }
    }
}
