/*
 * Static helpers that hand out the two DAOs and close or clear a Realm. The DAOs are created
 * without a Realm and take one on each call. Before a DAO is returned or a clear runs, a null
 * Realm makes the application initialize Realm first.
 */
package com.talvotra.core;

import com.talvotra.database.SettingsDAO;
import com.talvotra.database.SkeletonDAO;

import io.realm.Realm;

/**
 * This class will manage the access of all DataAccessObject and Realm stuff
 */
public class RealmManager {

    public static void close(Realm realm) {
        if(realm != null) {
            realm.close();
        }
    }

    public static SettingsDAO createSettingsDao(Realm realm) {
        checkForOpenRealm(realm);
        return new SettingsDAO();
    }

    public static SkeletonDAO createSkeletonDao(Realm realm) {
        checkForOpenRealm(realm);
        return new SkeletonDAO();
    }

    public static void clear(Realm realm) {
        checkForOpenRealm(realm);
        // With no Realm given, the default instance is opened and cleared through the non-null
        // path. It is then closed in finally, so it is released even if the transaction throws.
        if(realm == null) {
            Realm defaultRealm = Realm.getDefaultInstance();
            try {
                clear(defaultRealm);
            } finally {
                defaultRealm.close();
            }
            return;
        }
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
            }
        });
    }

    /**
     * Only a null Realm triggers initialization; an open or closed instance passes through
     * untouched.
     */
    private static void checkForOpenRealm(Realm realm) {
        if(realm == null) {
            CarrotApplication.getApplication().initializeRealm();
        }
    }
}
