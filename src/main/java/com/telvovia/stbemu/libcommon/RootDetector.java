package com.telvovia.stbemu.libcommon;

import com.telvovia.stbemu.libcommon.logging.Logger;

import java.io.File;

/**
 * Guesses whether the device is rooted from build tags, a known file and whether su can be
 * located.
 */
public class RootDetector {
    public static final Logger LOG = Logger.forClass(RootDetector.class);

    @SuppressWarnings("WeakerAccess")
    public static boolean isRooted() {

        // get from build info
        String buildTags = android.os.Build.TAGS;
        // Release builds are signed with release keys, so test-keys in the tags marks a custom or
        // development build.
        if (buildTags != null && buildTags.contains("test-keys")) {
            return true;
        }

        // check if /system/app/Superuser.apk is present
        try {
            File file = new File("/system/app/Superuser.apk");
            if (file.exists()) {
                return true;
            }
        } catch (Exception e1) {
            // ignore
        }

        // check if "which su" is successful
        if (canExecute("/system/xbin/which su")
                || canExecute("/system/bin/which su")
                || canExecute("which su")) {
            // Each command is tried in turn, and any one that finds su counts as a hit.
            return true;
        }

        return false;
    }

    // executes a command on the system
    private static boolean canExecute(String command) {
        // which exits with 0 only when it finds the command; a process that cannot start fails too.
        boolean executed;
        try {
            executed = Runtime.getRuntime().exec(command).waitFor() == 0;
        } catch (Exception e) {
            executed = false;
        }
        return executed;
    }
}
