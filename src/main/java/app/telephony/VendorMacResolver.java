/*
 * Looks up a device vendor from the first six hex digits of a MAC address or Wi-Fi BSSID, using a
 * prefix table loaded lazily from an app asset on the first lookup. Both lookup methods strip
 * colons, upper-case the prefix, call loadVendorMacs and then read the vendorMacs map of the
 * instance, which getInstance creates on its first call and returns afterwards.
 */
package app.telephony;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import app.context.AppContext;
import log.LogUtil;

public class VendorMacResolver {
    public final String vendorMacFileName = "vendorMacs-generated.prop";
    public static VendorMacResolver instance;
    public Gson gson = new Gson();
    public Map<String,String> vendorMacs = new HashMap<>();
    /**
     * Set after any attempt that had a context, even a failed one, so a missing or malformed asset
     * is not retried and lookups then return null.
     */
    public boolean loaded = false;

    public VendorMacResolver() {
    }

    public static VendorMacResolver getInstance(){
        if (instance == null) {
            instance = new VendorMacResolver();
        }
        return instance;
    }

    /**
     * Fills vendorMacs the first time a lookup needs it, from the asset vendorMacFileName: a JSON
     * object of prefix to vendor, e.g. {"B827EB": "Raspberry Pi Foundation"}. Without a context
     * nothing is read and the next lookup tries again.
     */
    public synchronized void loadVendorMacs() {
        Context context = AppContext.getContext();
        if (loaded || context == null) {
            return;
        }
        try {
            InputStreamReader reader = new InputStreamReader(context.getAssets().open(vendorMacFileName), "UTF-8");
            Map<String, String> map = gson.fromJson(reader, new TypeToken<Map<String, String>>() {
            }.getType());
            reader.close();
            if (map != null) {
                vendorMacs.putAll(map);
            }
        } catch (Exception e) {
            LogUtil.logThrowable(e);
        }
        loaded = true;
    }

    //根据wifi的BSSID查询厂商名称
    public String getVendorByBssid(WifiInfo wifiInfo){
        if (wifiInfo == null) {
            return "unknown bssid";
        }

        String bssid = wifiInfo.getBSSID();
        if (TextUtils.isEmpty(bssid) || bssid.length() < 6) return null;

        String arpMac = bssid.replace(":","");
        String macPrefix =arpMac.substring(0, 6).toUpperCase();
        loadVendorMacs();
        if (vendorMacs!=null&&vendorMacs.size()>0) {
            LogUtil.debug("arpMacIP--"+macPrefix);
            LogUtil.debug("arpMacName--"+vendorMacs.get(macPrefix));
            String vendor=vendorMacs.get(macPrefix);
            return !TextUtils.isEmpty(vendor) ? vendor.trim() : "";
        }
        return null;
    }

    /**
     * Works like getVendorByBssid on a raw MAC string, except that null or short input gives null
     * rather than "unknown bssid".
     */
    public String getVendorByMac(String mac){
        if (TextUtils.isEmpty(mac) || mac.length() < 6) return null;

        String newMac = mac.replace(":","");
        String macPrefix =newMac.substring(0, 6).toUpperCase();
        loadVendorMacs();
        if (vendorMacs!=null&&vendorMacs.size()>0) {
            LogUtil.debug("arpMacIP--"+macPrefix);
            LogUtil.debug("arpMacName--"+vendorMacs.get(macPrefix));
            String vendor=vendorMacs.get(macPrefix);
            return !TextUtils.isEmpty(vendor) ? vendor.trim() : "";
        }
        return null;
    }
}
