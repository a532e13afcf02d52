// Stand-in for Realm's RealmFileException: thrown when a store can't be opened (here: a wrong key).
package io.realm.exceptions;

public class RealmFileException extends RuntimeException {
    public RealmFileException(String message) {
        super(message);
    }
}
