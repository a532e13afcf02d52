// Stand-in for Realm's RealmMigrationNeededException (only caught by the app; the in-memory store has no schema versions).
package io.realm.exceptions;

public class RealmMigrationNeededException extends RuntimeException {
}
