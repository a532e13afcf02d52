package com.talvotra;

/**
 * String declarations for the permissions declared in the manifest.
 */
public final class Manifest {
    /**
     * Each constant is a full permission name under the application's own package prefix.
     */
    public static final class permission {
        public static final String C2D_MESSAGE="com.talvotra.permission.C2D_MESSAGE";
        public static final String RECEIVE_ADM_MESSAGE = "com.talvotra.permission.RECEIVE_ADM_MESSAGE";
        public static final String UA_DATA = "com.talvotra.permission.UA_DATA";
    }
}
