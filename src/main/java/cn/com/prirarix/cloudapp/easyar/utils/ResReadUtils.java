package cn.com.prirarix.cloudapp.easyar.utils;

import cn.com.prirarix.cloudapp.utils.AppGlobals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the app's raw resources, such as shader sources.
 */
public class ResReadUtils {

    /**
     * The text of a raw resource (UTF-8), or null when it cannot be read.
     */
    public static String readResource(int resourceId) {
        try (InputStream in = AppGlobals.getApplication().getResources().openRawResource(resourceId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
