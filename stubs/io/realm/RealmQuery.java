// Stand-in for Realm's RealmQuery: finds the stored objects of one model class.
package io.realm;

public class RealmQuery<E extends RealmObject> {

    private final Realm mRealm;
    private final Class<E> mClass;

    RealmQuery(Realm realm, Class<E> clazz) {
        mRealm = realm;
        mClass = clazz;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(mRealm, mRealm.rows(mClass));
    }
}
