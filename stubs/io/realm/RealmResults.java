// Stand-in for Realm's RealmResults: the objects a query found, in insertion order.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm mRealm;
    private final List<E> mRows;

    RealmResults(Realm realm, List<E> rows) {
        mRealm = realm;
        mRows = new ArrayList<>(rows);
    }

    @Override
    public E get(int index) {
        return mRows.get(index);
    }

    @Override
    public int size() {
        return mRows.size();
    }

    /** Deletes these objects from the store; needs a transaction. True when something was deleted. */
    public boolean deleteAllFromRealm() {
        mRealm.delete(mRows);
        boolean deleted = !mRows.isEmpty();
        mRows.clear();
        return deleted;
    }
}
