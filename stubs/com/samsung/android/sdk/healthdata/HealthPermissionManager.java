// Stand-in for the Samsung Health data SDK's HealthPermissionManager: the device's user grants every permission asked for.
package com.samsung.android.sdk.healthdata;

import android.app.Activity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A key is acquired once it has been asked for with requestPermissions; the grants last for the
 * process, as on a device.
 */
public class HealthPermissionManager {

    public enum PermissionType {
        READ
    }

    public static class PermissionKey {
        private final String mDataType;
        private final PermissionType mPermissionType;

        public PermissionKey(String dataType, PermissionType permissionType) {
            mDataType = dataType;
            mPermissionType = permissionType;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof PermissionKey && ((PermissionKey) o).mDataType.equals(mDataType)
                    && ((PermissionKey) o).mPermissionType == mPermissionType;
        }

        @Override
        public int hashCode() {
            return mDataType.hashCode() * 31 + mPermissionType.hashCode();
        }
    }

    public static class PermissionResult {
        private final Map<PermissionKey, Boolean> mResultMap;

        PermissionResult(Map<PermissionKey, Boolean> resultMap) {
            mResultMap = resultMap;
        }

        public Map<PermissionKey, Boolean> getResultMap() {
            return mResultMap;
        }
    }

    private static final Set<PermissionKey> sGranted = new HashSet<>();

    public HealthPermissionManager(HealthDataStore store) {
    }

    public Map<PermissionKey, Boolean> isPermissionAcquired(Set<PermissionKey> keys) {
        Map<PermissionKey, Boolean> result = new HashMap<>();
        synchronized (sGranted) {
            for (PermissionKey key : keys) {
                result.put(key, sGranted.contains(key));
            }
        }
        return result;
    }

    /**
     * No permission screen is shown and the activity is ignored. Samsung Health shows its own
     * screen, where the user grants or denies each key.
     */
    public HealthResultHolder<PermissionResult> requestPermissions(Set<PermissionKey> keys, Activity activity) {
        synchronized (sGranted) {
            sGranted.addAll(keys);
        }
        return new HealthResultHolder<>(new PermissionResult(isPermissionAcquired(keys)));
    }
}
