/*
 * Reads platform details from outside the Java API. The kernel version string is parsed from
 * /proc/version, and system properties come from running the getprop command. getRomName tries
 * getSystemProperty over five vendor-specific version properties, then falls back to
 * Build.DISPLAY, and stores the answer it picks in the static romName.
 */
package common;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class RomUtils {

    public static String getKernelVersion() {
        String version = "";
        InputStream is = null;
        try {
            is = new FileInputStream("/proc/version");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        }
        int cap = 8 * 1024;
        BufferedReader reader = new BufferedReader(new InputStreamReader(is), cap);
        try {
            String line = "";
            while ((line=reader.readLine()) !=null) {
                version += line;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                reader.close();
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (version==null || version=="") {
            return "";
        }
        try {
            // Takes the token after "version ". For "Linux version 5.10.43 (build@host)", indexOf
            // gives 6, start is 14, and the text up to the next space is "5.10.43". If no space
            // follows, substring(0, -1) throws and the result is "".
            int start = version.indexOf("version ") + 8;
            String sub = version.substring(start);
            int spaceIndex = sub.indexOf(" ");
            version = sub.substring(0, spaceIndex);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            version = "";
        }

        return version;
    }

    public static String getSystemProperty(String propName) {
        Process process = null;
        String result = null;
        BufferedReader br = null;
        try {
            // Only the first output line is read. On IOException the error is logged and null is
            // returned, and the finally block destroys the child process in every case.
            process = Runtime.getRuntime().exec("getprop " + propName);
            br = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            result = br.readLine();
            if (br != null) {
                br.close();
            }
            return result;
        } catch (IOException e) {
            Log.e("Rom", "Unable to read prop " + propName, e);
            return null;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
    }

    public static String romName;
    public static String getRomName() {
        // First non-empty vendor ROM version property, else Build.DISPLAY if it names Flyme, else "unknown"
        if (!TextUtils.isEmpty(romName = getSystemProperty("ro.miui.ui.version.name"))) {
            return romName;
        } else if (!TextUtils.isEmpty(romName=getSystemProperty("ro.build.version.emui"))) {
            return romName;
        } else if (!TextUtils.isEmpty(romName=getSystemProperty("ro.build.version.opporom"))) {
            return romName;
        } else if (!TextUtils.isEmpty(romName=getSystemProperty("ro.vivo.os.version"))) {
            return romName;
        } else if (!TextUtils.isEmpty(romName=getSystemProperty("ro.smartisan.version"))) {
            return romName;
        } else if ((romName=Build.DISPLAY).toUpperCase().contains("FLYME")) {
            return romName;
        } else {
            romName = "unknown";
            return romName;
        }
    }

}
