/*
 * Reads the JVM's os.arch property and reports x86 only when that value has no ARM marker and
 * contains "x86".
 */
package common;

import android.text.TextUtils;

public class CpuArchUtils {

    public static String getOsArch() {
        String arch = null;
        try {
            arch = System.getProperty("os.arch");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arch;
    }

    // Detect an x86 (non-ARM) architecture
    public static boolean isX86() {
        try {
            String arch = getOsArch();
            if (TextUtils.isEmpty(arch)) {
                return false;
            }
            // ARM markers are checked first, so a value naming both reports false. "aarch64" has
            // neither marker and also ends as false, while "x86_64" gives true.
            if (arch.contains("arm") || arch.contains("ARM") || arch.contains("Arm")) {
                return false;
            }
            if (arch.contains("x86")) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
