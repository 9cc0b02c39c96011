/*
 * Gathers device identifiers and telephony details. getDefaultDataSubId reflects over
 * SubscriptionManager and tries three method names in turn. getDeviceUdid creates a random
 * time-based ID once and persists it through SettingsStore, so later calls return the same value.
 * getMacAddress reads a network interface's hardware address, and the rest read Settings and
 * TelephonyManager directly. The telephony methods run under MissingPermission suppression, so
 * callers must hold the relevant permissions.
 */
package common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Random;

import crypto.AesCipher;

@SuppressLint(value = {"MissingPermission"})
public class DeviceUtils {

    // Returns the default data subscription ID via reflection, trying several method names.
    @SuppressLint(value={"MissingPermission"})
    public static Integer getDefaultDataSubId(Context context) {
        // -1 is returned when every reflective lookup fails or an invoke throws.
        Integer defaultSubId = -1;
        try {
            SubscriptionManager subMgr = SubscriptionManager.from(context.getApplicationContext());
            Class<?> subMgrClass = subMgr.getClass();
            Method method = subMgrClass.getMethod("getDefaultDataSubId");
            if (method == null) {
                return defaultSubId;
            }
            defaultSubId = ((Integer) method.invoke(subMgr)).intValue();
        } catch (NoSuchMethodException e1) {
            // Only a NoSuchMethodException from the first name reaches these fallbacks. Each
            // fallback returns as soon as its invoke succeeds; a failure in the second fallback is
            // caught below and leaves -1.
            try {
                try {
                    // Fallback 1: getDefaultDataSubscriptionId
                    SubscriptionManager subMgr = SubscriptionManager.from(context.getApplicationContext());
                    Class<?> subMgrClass = subMgr.getClass();
                    Method method = subMgrClass.getMethod("getDefaultDataSubscriptionId");
                    if (method == null) {
                        return defaultSubId;
                    }
                    defaultSubId = ((Integer) method.invoke(subMgr)).intValue();
                    return defaultSubId;
                } catch (NoSuchMethodException e2) {
                    // Fallback 2: getDefaultDataPhoneId
                    SubscriptionManager subMgr = SubscriptionManager.from(context.getApplicationContext());
                    Class<?> subMgrClass = subMgr.getClass();
                    Method method = subMgrClass.getMethod("getDefaultDataPhoneId");
                    if (method == null) {
                        return defaultSubId;
                    }
                    defaultSubId = ((Integer) method.invoke(subMgr)).intValue();
                    return defaultSubId;
                }
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e3) {
                e1.printStackTrace();
            }
        } catch (IllegalAccessException | InvocationTargetException e6) {
            e6.printStackTrace();
        }
        return defaultSubId;
    }

    // Generates a time-based ID: current timestamp + 6 random digits
    public static String generateTimeBasedId() {
        // The result is the decimal digits of currentTimeMillis followed by six digits 0-9, so its
        // length is the millis digit count plus six. A new Random is made per call and uniqueness
        // is not checked.
        Random rng = new Random();
        StringBuilder suffix = new StringBuilder();
        for (int j = 0; j < 6; j++) {
            int digit = rng.nextInt(10);
            suffix.append(digit);
        }
        return System.currentTimeMillis() + suffix.toString();
    }

    // Passes timestamp + 6 random digits through AesCipher.encryptWithSecondAltKey
    public static String generateHashedId() {
        Random rng = new Random();
        StringBuilder suffix = new StringBuilder();
        for (int j = 0; j < 6; j++) {
            int digit = rng.nextInt(10);
            suffix.append(digit);
        }
        String raw = System.currentTimeMillis() + suffix.toString();
        return AesCipher.encryptWithSecondAltKey(raw);
    }

    public static String getDeviceUdid(Context context) {
        // SettingsStore.getString trims and defaults to "", so a missing key generates a fresh ID.
        // That ID is committed under DEVICE_UDID and reused on every later call.
        String stored = SettingsStore.getInstance(context.getApplicationContext()).getString("DEVICE_UDID");
        if (TextUtils.isEmpty(stored)) {
            stored = generateTimeBasedId();
            SettingsStore.getInstance(context.getApplicationContext()).putString("DEVICE_UDID", stored);
        }
        return stored;
    }

    public static String getMacAddress() {
        String result;
        try {
            StringBuffer macBuf = new StringBuffer();
            // eth1 is tried before wlan0. If neither interface exists, the fixed fallback string
            // is returned.
            NetworkInterface iface = NetworkInterface.getByName("eth1");
            if (iface == null) {
                iface = NetworkInterface.getByName("wlan0");
            }
            if (iface == null) {
                return "02:00:00:00:00:02";
            }
            // A null address from getHardwareAddress throws in the loop below and is caught, which
            // yields the fallback string.
            byte[] mac = iface.getHardwareAddress();
            for (byte b : mac) {
                // %02X on a Byte prints its unsigned value, so 0xFF prints as FF. For bytes {0x0A,
                // 0xFF} the buffer becomes "0A:FF:", and the trailing colon is removed below.
                macBuf.append(StringFormatter.format("%02X:", b));
            }
            if (macBuf.length() > 0) {
                macBuf.deleteCharAt(macBuf.length() - 1);
            }
            result = macBuf.toString();
        } catch (Exception e) {
            e.printStackTrace();
            result = "02:00:00:00:00:02";
        }
        return result;
    }

    public static String getBluetoothName(Context context) {
        // Settings.Secure is read only up to API 31 (S); later versions return "".
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S) {
            return Settings.Secure.getString(context.getContentResolver(), "bluetooth_name");
        }
        return "";
    }

    // Returns the number of phone slots (SIM count)
    public static int getPhoneCount(Context context) {
        // The service is not null-checked. This slot count is what NetworkUtils.getActiveSimSlot
        // uses to choose its result.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getPhoneCount();
    }
}
