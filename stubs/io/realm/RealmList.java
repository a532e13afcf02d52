// Stand-in for Realm's RealmList: a plain list, the form a model's list field takes in the in-memory store.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmList<E> extends AbstractList<E> {

    private final List<E> mItems = new ArrayList<>();

    public RealmList() {
    }

    /** Lists of the in-memory store never go stale: always valid and loaded. */
    public boolean isValid() {
        return true;
    }

    public boolean isLoaded() {
        return true;
    }

    @Override
    public E get(int index) {
        return mItems.get(index);
    }

    @Override
    public int size() {
        return mItems.size();
    }

    @Override
    public void add(int index, E element) {
        mItems.add(index, element);
    }

    @Override
    public E set(int index, E element) {
        return mItems.set(index, element);
    }

    @Override
    public E remove(int index) {
        return mItems.remove(index);
    }
}
