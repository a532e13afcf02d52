// Stand-in for Realm's Realm class: an in-memory store (one per configuration name, kept for the process) with transactions.
package io.realm;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.realm.exceptions.RealmFileException;

public class Realm {

    public interface Transaction {
        void execute(Realm realm);
    }

    /** The data of one configuration name: rows per model class, and the key it was made with. */
    static final class Store {
        final byte[] key;
        Map<Class<?>, List<RealmObject>> tables = new HashMap<>();

        Store(byte[] key) {
            this.key = key;
        }

        List<RealmObject> table(Class<?> clazz) {
            List<RealmObject> rows = tables.get(clazz);
            if (rows == null) {
                rows = new ArrayList<>();
                tables.put(clazz, rows);
            }
            return rows;
        }
    }

    private static final Map<String, Store> sStores = new HashMap<>();
    private static RealmConfiguration sDefaultConfiguration;

    private final Store mStore;
    private boolean mClosed;
    private Map<Class<?>, List<RealmObject>> mSnapshot;

    private Realm(Store store) {
        mStore = store;
    }

    public static synchronized void init(Context context) {
        if (sDefaultConfiguration == null) {
            sDefaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static Realm getDefaultInstance() {
        if (sDefaultConfiguration == null) {
            throw new IllegalStateException("Call Realm.init(Context) before calling this method.");
        }
        return getInstance(sDefaultConfiguration);
    }

    /** A store opened before with another key can't be read, as an encrypted file can't. */
    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        if (sDefaultConfiguration == null) {
            throw new IllegalStateException("Call Realm.init(Context) before calling this method.");
        }
        Store store = sStores.get(configuration.getRealmFileName());
        if (store == null) {
            store = new Store(configuration.getEncryptionKey());
            sStores.put(configuration.getRealmFileName(), store);
        } else if (!Arrays.equals(store.key, configuration.getEncryptionKey())) {
            throw new RealmFileException("Unable to open the Realm " + configuration.getRealmFileName()
                    + ": wrong encryption key");
        }
        // Each call makes a new instance with its own closed flag and transaction, unlike Realm,
        // which gives a thread one cached, reference-counted instance per configuration.
        return new Realm(store);
    }

    public static synchronized boolean deleteRealm(RealmConfiguration configuration) {
        // Open instances keep the removed store, unlike Realm, which throws IllegalStateException
        // while any instance is still open.
        return sStores.remove(configuration.getRealmFileName()) != null;
    }

    public boolean isClosed() {
        return mClosed;
    }

    public void close() {
        if (mSnapshot != null) {
            cancelTransaction();
        }
        mClosed = true;
    }

    public void beginTransaction() {
        checkOpen();
        // No lock is taken, unlike Realm, where this blocks while another instance of the same
        // file is in a write transaction.
        if (mSnapshot != null) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        mSnapshot = new HashMap<>();
        for (Map.Entry<Class<?>, List<RealmObject>> e : mStore.tables.entrySet()) {
            mSnapshot.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
    }

    public void commitTransaction() {
        checkInTransaction();
        mSnapshot = null;
    }

    public boolean isInTransaction() {
        return mSnapshot != null;
    }

    public void cancelTransaction() {
        checkInTransaction();
        // Only the row lists are restored, so fields set on stored objects stay set, unlike Realm,
        // which undoes those changes too.
        mStore.tables = mSnapshot;
        mSnapshot = null;
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException e) {
            if (mSnapshot != null) {
                cancelTransaction();
            }
            throw e;
        }
    }

    /** Stores a copy of the object (and of the objects and lists it holds); the caller's stays unmanaged. */
    public void insertOrUpdate(RealmObject object) {
        checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null object cannot be inserted into Realm.");
        }
        // This always adds new rows, unlike Realm, which updates the row that has the same primary
        // key.
        copyIn(object);
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkInTransaction();
        try {
            E object = clazz.newInstance();
            mStore.table(clazz).add(object);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Can't create an object of " + clazz.getName(), e);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    @SuppressWarnings("unchecked")
    <E extends RealmObject> List<E> rows(Class<E> clazz) {
        checkOpen();
        return (List<E>) mStore.table(clazz);
    }

    void delete(List<? extends RealmObject> objects) {
        checkInTransaction();
        for (RealmObject object : objects) {
            mStore.table(object.getClass()).remove(object);
        }
    }

    private RealmObject copyIn(RealmObject object) {
        try {
            RealmObject copy = object.getClass().newInstance();
            for (Class<?> c = object.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers())) {
                        continue;
                    }
                    field.setAccessible(true);
                    field.set(copy, copyValue(field.get(object)));
                }
            }
            mStore.table(copy.getClass()).add(copy);
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Can't store an object of " + object.getClass().getName(), e);
        }
    }

    @SuppressWarnings("unchecked")
    private Object copyValue(Object value) {
        if (value instanceof RealmObject) {
            return copyIn((RealmObject) value);
        }
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object item : (RealmList<Object>) value) {
                list.add(copyValue(item));
            }
            return list;
        }
        return value;
    }

    private void checkOpen() {
        if (mClosed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private void checkInTransaction() {
        checkOpen();
        if (mSnapshot == null) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }
}
