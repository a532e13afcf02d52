/*
 * Reads and writes the app's Settings records in Realm, with the Realm passed in on every call.
 * storeSettings writes one Settings object in a transaction and can fall back to the default
 * instance when the given Realm is closed. The read methods all query every Settings row and use
 * the first one. They return null when there are no rows or when the query throws, and log the
 * error instead of propagating it. Callers therefore cannot tell an empty store from a failed
 * read, and any returned Realm object stays tied to the Realm they passed.
 */
package com.talvotra.database;

import android.util.Log;

import com.talvotra.models.GenderOptions;
import com.talvotra.models.Settings;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

public class SettingsDAO {

    /**
     * The insert and commit form a single transaction, so the stored row is either fully replaced
     * or left as it was. Any exception is logged and swallowed, so callers get no signal that the
     * write failed.
     */
    public void storeSettings(final Settings settings, Realm mRealm) {
        boolean openedHere = false;
        try {
            // A closed Realm is replaced by the default instance. That instance is closed
            // here once the write ends, and the caller's reference still points to the closed one.
            if (mRealm.isClosed()) {
                mRealm = Realm.getDefaultInstance();
                openedHere = true;
            }

            mRealm.beginTransaction();
            mRealm.insertOrUpdate(settings);
            mRealm.commitTransaction();
        } catch (Exception e) {
            // The failure may come before beginTransaction, for example while opening the default
            // instance. The cancel is therefore guarded, since cancelling with no open transaction
            // would itself throw.
            if (mRealm.isInTransaction())
                mRealm.cancelTransaction();
            Log.i("SettingsDAO", "error storeSettings: " + e.getMessage());
        } finally {
            // Only an instance opened in this method is closed here; a Realm the caller passed in
            // stays open for the caller to close.
            if (openedHere)
                mRealm.close();
        }
    }

    /**
     * Compares the first stored row with the given settings on eleven fields and logs how many
     * match. Nine string fields use equals, the resend rate uses ==, and gender options are
     * compared by list size only. For example, if only the FAQ URL differs, the log shows 10. If
     * either object is null, it logs 0.
     */
    private void verifyIfSaved(Settings originalSettings, Realm mRealm) {
        Settings settings_ = getSettings(mRealm);
        int items = 0;

        if (originalSettings != null && settings_ != null) {
            if (originalSettings.getAboutUrl().equals(settings_.getAboutUrl()))
                items++;

            if (originalSettings.getPrivacyUrl().equals(settings_.getPrivacyUrl()))
                items++;

            if (originalSettings.getZeroPointsUrl().equals(settings_.getZeroPointsUrl()))
                items++;

            if (originalSettings.getHelpEmail().equals(settings_.getHelpEmail()))
                items++;

            if (originalSettings.getReferralShareTextEmail().equals(settings_.getReferralShareTextEmail()))
                items++;

            if (originalSettings.getReferralShareTextSocial().equals(settings_.getReferralShareTextSocial()))
                items++;

            if (originalSettings.getPartnersUrl().equals(settings_.getPartnersUrl()))
                items++;

            if (originalSettings.getFaqUrl().equals(settings_.getFaqUrl()))
                items++;

            if (originalSettings.getTermsUrl().equals(settings_.getTermsUrl()))
                items++;

            if (originalSettings.getInvitationResendRate() == settings_.getInvitationResendRate())
                items++;

            if (originalSettings.getGenderOptions().size() == settings_.getGenderOptions().size())
                items++;
        }

        Log.i("CHECK", "Total items saved with success: " + items);
    }

    /**
     * Runs clear on the stored Settings rows inside one write transaction, only when at least one
     * row exists. Errors are logged, not thrown.
     */
    private void clearCommunityGroup(Realm mRealm) {
        try {
            RealmResults<Settings> skeletons = mRealm.where(Settings.class).findAll();

            if (skeletons != null && skeletons.size() > 0) {
                mRealm.beginTransaction();
                skeletons.clear();
                mRealm.commitTransaction();
            }
        } catch (Exception e) {
            Log.i("SettingsDAO", "error clearCommunityGroup: " + e.getMessage());
        }
    }

    /**
     * A failed query also yields true, so a read error looks the same as an empty store.
     */
    public boolean hasNoRows(Realm mRealm) {
        RealmResults<Settings> skeletons;
        boolean hasNoRows = true;
        try {
            skeletons = mRealm.where(Settings.class).findAll();
            if (skeletons != null && skeletons.size() > 0) {
                hasNoRows = false;
            }
        } catch (Exception e) {
            Log.i("SettingsDAO", "error hasNoRows: " + e.getMessage());
        }
        return hasNoRows;
    }

    /**
     * Returns the gender options of the first Settings row, or null when there is no row or the
     * query fails. The list belongs to a managed row, so it is usable only while mRealm stays
     * open.
     */
    public RealmList<GenderOptions> getGenderOptions(Realm mRealm) {
        RealmResults<Settings> skeletons;
        RealmList<GenderOptions> genderOptions = null;
        try {
            skeletons = mRealm.where(Settings.class).findAll();
            if (skeletons != null && skeletons.size() > 0) {
                Settings settings = skeletons.get(0);
                genderOptions = settings.getGenderOptions();
            }
        } catch (Exception e) {
            Log.i("SettingsDAO", "error getGenderOptions: " + e.getMessage());
        }
        return genderOptions;
    }

    /**
     * The query applies no sort, so with several rows the one returned is whichever the results
     * list first.
     */
    public Settings getSettings(Realm mRealm) {
        RealmResults<Settings> skeletons;
        Settings leaderboard = null;
        try {
            skeletons = mRealm.where(Settings.class).findAll();
            if (skeletons != null && skeletons.size() > 0) {
                leaderboard = skeletons.get(0);
            }
        } catch (Exception e) {
            Log.i("SettingsDAO", "error getSettings: " + e.getMessage());
        }
        return leaderboard;
    }

    /**
     * Returns an empty result when no rows exist, and null only when the query throws; callers
     * must check for both.
     */
    public RealmResults<Settings> getListOfSettings(Realm mRealm) {
        RealmResults<Settings> settings = null;
        try {
            settings = mRealm.where(Settings.class).findAll();
        } catch (Exception e) {
            Log.i("SettingsDAO", "error getListOfSettings: " + e.getMessage());
        }
        return settings;
    }

    /**
     * This getter and those below share one pattern. Each reads a single field from the first row
     * of getListOfSettings and returns null when that list is null or empty.
     */
    public String getTermsUrl(Realm mRealm) {
        RealmResults<Settings> mSettings = getListOfSettings(mRealm);

        String value = null;

        if (mSettings != null && mSettings.size() > 0)
            value = mSettings.get(0).getTermsUrl();

        return value;
    }

    public String getPrivacyUrl(Realm mRealm) {
        RealmResults<Settings> mSettings = getListOfSettings(mRealm);

        String value = null;

        if (mSettings != null && mSettings.size() > 0)
            value = mSettings.get(0).getPrivacyUrl();

        return value;
    }

    public String getZeroPointsUrl(Realm mRealm) {
        RealmResults<Settings> mSettings = getListOfSettings(mRealm);

        String value = null;

        if (mSettings != null && mSettings.size() > 0)
            value = mSettings.get(0).getZeroPointsUrl();

        return value;
    }

    public String getReferralShareTextSocial(Realm mRealm) {
        RealmResults<Settings> mSettings = getListOfSettings(mRealm);

        String value = null;

        if (mSettings != null && mSettings.size() > 0)
            value = mSettings.get(0).getReferralShareTextSocial();

        return value;
    }

    public String getReferralShareTextEmail(Realm mRealm) {
        RealmResults<Settings> mSettings = getListOfSettings(mRealm);

        String value = null;

        if (mSettings != null && mSettings.size() > 0)
            value = mSettings.get(0).getReferralShareTextEmail();

        return value;
    }

    public String getPartnersUrl(Realm mRealm) {
        RealmResults<Settings> mSettings = getListOfSettings(mRealm);

        String value = null;

        if (mSettings != null && mSettings.size() > 0)
            value = mSettings.get(0).getPartnersUrl();

        return value;
    }

    public String getAboutUrl(Realm mRealm) {
        RealmResults<Settings> mSettings = getListOfSettings(mRealm);

        String value = null;

        if (mSettings != null && mSettings.size() > 0)
            value = mSettings.get(0).getAboutUrl();

        return value;
    }

    public String getFaqUrl(Realm mRealm) {
        RealmResults<Settings> mSettings = getListOfSettings(mRealm);

        String value = null;

        if (mSettings != null && mSettings.size() > 0)
            value = mSettings.get(0).getFaqUrl();

        return value;
    }

    /**
     * Null or already closed Realms are skipped, so calling this more than once is harmless.
     */
    public void closeRealm(Realm mRealm) {
        if (mRealm != null)
            if (!mRealm.isClosed())
                mRealm.close();
    }
}
