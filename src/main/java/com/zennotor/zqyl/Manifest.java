/*
 * Holds the permission name string for reading external storage.
 */
package com.zennotor.zqyl;

public final class Manifest {
    public static final class permission {
        public static final String READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
    }
}
