// Stand-in for Realm's RealmConfiguration: names the in-memory store and the key it is opened with.
package io.realm;

public class RealmConfiguration {

    private final String mName;
    private final byte[] mKey;

    private RealmConfiguration(String name, byte[] key) {
        mName = name;
        mKey = key;
    }

    String getRealmFileName() {
        return mName;
    }

    byte[] getEncryptionKey() {
        return mKey;
    }

    public static class Builder {
        private String mName = "default.realm";
        private byte[] mKey;

        public Builder name(String name) {
            // A null or empty name is kept, unlike Realm, which throws IllegalArgumentException.
            mName = name;
            return this;
        }

        public Builder encryptionKey(byte[] key) {
            if (key == null || key.length != 64) {
                throw new IllegalArgumentException("The provided key must be 64 bytes.");
            }
            mKey = key.clone();
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(mName, mKey);
        }
    }
}
