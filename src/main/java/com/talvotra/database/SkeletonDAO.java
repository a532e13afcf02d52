/*
 * Stores and reads Skeleton records in Realm; a Skeleton links to a Leaderboard that holds the
 * community group id. The public methods take the Realm on each call and log failures instead of
 * throwing. The private community-group helpers use the realm field instead, and each closes it in
 * finally, so every helper call ends that Realm session.
 */
package com.talvotra.database;

import android.util.Log;

import com.talvotra.models.Leaderboard;
import com.talvotra.models.Skeleton;

import io.realm.Realm;
import io.realm.RealmResults;

public class SkeletonDAO {

    /**
     * Used only by the private helpers, each of which closes it; after one helper call it is
     * closed.
     */
    private Realm realm;

    public boolean hasNoRows(Realm mRealm) {
        RealmResults<Skeleton> skeletons;
        boolean hasNoRows = true;
        try {
            skeletons = mRealm.where(Skeleton.class).findAll();
            if (skeletons != null && skeletons.size() > 0) {
                hasNoRows = false;
            }
        } catch (Exception e) {
            Log.i("SkeletonDAO", "error hasNoRows: " + e.getMessage());
        }
        return hasNoRows;
    }

    /**
     * Deletes all Skeleton rows in one transaction and returns deleteAllFromRealm's result. It
     * returns false when there are no rows or when anything throws.
     */
    public boolean deleteRows(Realm mRealm) {
        RealmResults<Skeleton> skeletons;
        boolean isDeleted = false;
        try {
            skeletons = mRealm.where(Skeleton.class).findAll();
            if (skeletons != null && skeletons.size() > 0) {
                mRealm.beginTransaction();
                try {
                    isDeleted = skeletons.deleteAllFromRealm();

                    mRealm.commitTransaction();
                } finally {
                    if (mRealm.isInTransaction())
                        mRealm.cancelTransaction();
                }
            }
        } catch (Exception e) {
            Log.i("SkeletonDAO", "error deleteRows: " + e.getMessage());
        }
        return isDeleted;
    }


    /**
     * Stores the <CODE>groupId</CODE> in a new leaderboard linked to a
     * new skeleton, then closes the Realm session.
     */
    private void addCommunityGroup(int groupId) {
        try {
            realm.beginTransaction();
            Leaderboard leaderboard = realm.createObject(Leaderboard.class);
            leaderboard.setGroupId(groupId);
            // The leaderboard is created before the skeleton so the skeleton can link to it. Both
            // are created in the same transaction, so they are committed together.
            Skeleton mSkeleton = realm.createObject(Skeleton.class);
            mSkeleton.setLeaderboard(leaderboard);
            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }

    /**
     * This method is used to get the community group from
     * cache storage
     */
    private int getCommunityGroup() {
        // Reads the group id from the first skeleton's leaderboard. The Realm is closed afterwards
        // even when the read throws.
        try {
            RealmResults<Skeleton> skeletons = realm.where(Skeleton.class).findAll();
            Skeleton skeleton = skeletons.get(0);
            return skeleton.getLeaderboard().getGroupId();
        } finally {
            //close Realm session
            realm.close();
        }
    }

    /**
     * This method is used to clear the community group from
     * cache storage
     */
    private void clearCommunityGroup() {
        try {
            RealmResults<Skeleton> skeletons = realm.where(Skeleton.class).findAll();

            realm.beginTransaction();
                skeletons.clear();
            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }

    /**
     * A closed Realm is replaced by the default instance, which is closed again once the write
     * ends. Errors are logged, not thrown.
     */
    public void storeSkeleton(final Skeleton skeleton, Realm mRealm) {
        boolean openedHere = false;
        try {
            if (mRealm.isClosed()) {
                mRealm = Realm.getDefaultInstance();
                openedHere = true;
            }

            mRealm.beginTransaction();
            try {
                mRealm.insertOrUpdate(skeleton);
                mRealm.commitTransaction();
            } finally {
                if (mRealm.isInTransaction())
                    mRealm.cancelTransaction();
            }
        } catch (Exception e) {
            Log.i("SkeletonDAO", "error storeSkeleton: " + e.getMessage());
        } finally {
            if (openedHere)
                mRealm.close();
        }
    }

    /**
     * Returns the first Skeleton row, or null when there is none or the query fails. The returned
     * object is managed, so it is usable only while mRealm stays open.
     */
    public Skeleton getSkeleton(Realm mRealm) {
        RealmResults<Skeleton> skeletons;
        Skeleton skeleton = null;
        try {
            skeletons = mRealm.where(Skeleton.class).findAll();
            if (skeletons != null && skeletons.size() > 0) {
                skeleton = skeletons.get(0);
            }
        } catch (Exception e) {
            Log.i("SkeletonDAO", "error getSkeleton: " + e.getMessage());
        }
        return skeleton;
    }

}
