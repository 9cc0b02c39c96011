/*
 * Turns a Wi-Fi scan into a list of WifiSignalBean entries. buildSignalList makes one bean for
 * each scan result that has a non-empty SSID and marks the one matching the current connection. It
 * nests a copy of each result under the first bean with the same SSID, then sorts the list.
 * getChannelWidth supplies each bean's channel width, and VendorMacResolver supplies the vendor
 * from the BSSID.
 */
package metrics;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.text.TextUtils;

import app.telephony.VendorMacResolver;
import common.CollectionUtils;
import common.WifiInfoUtils;
import com.dalvetix.lib_bean.housewifi.WifiSignalBean;
import log.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WifiScanUtils {

    /**
     * Returns -1 and logs when the running ScanResult class has no channelWidth field, which shows
     * up as NoSuchFieldError at the read.
     */
    public static int getChannelWidth(ScanResult scanResult) {
        int channelWidth;
        try {
            channelWidth = scanResult.channelWidth;
        } catch (NoSuchFieldError e) {
            channelWidth = -1;
            LogUtil.logThrowable(e);
        }
        return channelWidth;
    }

    public static List<WifiSignalBean> buildSignalList(List<ScanResult> scanResultList, WifiInfo wifiInfo) {

        List<WifiSignalBean> wifiSignalBeans = new ArrayList<>();

        if (CollectionUtils.isEmpty(scanResultList)) {
            return wifiSignalBeans;
        }

        String connectedSSID = WifiInfoUtils.getSsid(wifiInfo);
        String bssid = WifiInfoUtils.getBssid(wifiInfo);

        // The placeholders keep the equalsIgnoreCase calls below from being made on a null
        // receiver.
        if (connectedSSID == null) {
            connectedSSID = "unknown ssid";
        }
        if (bssid == null) {
            bssid = "unknown bssid";
        }


        // 第一步，将所有的 WifiSignalBean 放到 list 中;
        for (int i = 0; i < scanResultList.size(); i++) {

            // Null results, and results whose SSID is null or empty, are left out.
            if (scanResultList.get(i) == null || TextUtils.isEmpty(scanResultList.get(i).SSID)) {
                continue;
            }

            WifiSignalBean wifiSignalBean = null;
            // Only the result whose SSID and BSSID both match the current connection, ignoring
            // case, is marked connected and gets the link speed; all others get 0.
            if (connectedSSID.equalsIgnoreCase(scanResultList.get(i).SSID) &&
                    bssid.equalsIgnoreCase(scanResultList.get(i).BSSID)) {
                wifiSignalBean = new WifiSignalBean(true, scanResultList.get(i).SSID, scanResultList.get(i).level,
                        scanResultList.get(i).BSSID, getChannelWidth(scanResultList.get(i)), wifiInfo.getLinkSpeed(),
                        scanResultList.get(i).capabilities, VendorMacResolver.getInstance().getVendorByMac(scanResultList.get(i).BSSID),
                        scanResultList.get(i).frequency);
            } else {
                wifiSignalBean = new WifiSignalBean(false, scanResultList.get(i).SSID, scanResultList.get(i).level,
                        scanResultList.get(i).BSSID,
                        getChannelWidth(scanResultList.get(i)), 0, scanResultList.get(i).capabilities,
                        VendorMacResolver.getInstance().getVendorByMac(scanResultList.get(i).BSSID), scanResultList.get(i).frequency);
            }



            // The new bean is added before the search below, so when it is the first of its SSID,
            // the loop finds it and nests a copy of it under itself.
            wifiSignalBeans.add(wifiSignalBean);


            // 第二步  对每一个相同的 WifiSignalBean 来说，将 SignleSignalBean  存到每一个 WifiSignalBean中去;
            for (WifiSignalBean bean :
                    wifiSignalBeans) {
                // This SSID test is case-sensitive, and the break means only the earliest bean
                // with this SSID gets the sub-entry. For example, two scans of "Home" give two
                // top-level beans, and the first holds both signals.
                if (bean.getWifiName().equals(scanResultList.get(i).SSID)) {
                    WifiSignalBean tempBean = null;
                    // This repeats the earlier connected test, so the sub-entry carries the same
                    // values as the bean just built.
                    if (connectedSSID.equalsIgnoreCase(bean.getWifiName()) &&
                            bssid.equalsIgnoreCase(scanResultList.get(i).BSSID)) {
                        tempBean = new WifiSignalBean(wifiSignalBean.isConnected(), wifiSignalBean.getWifiName(), wifiSignalBean.getDbm(),
                                wifiSignalBean.getMac(), wifiSignalBean.getChannelWidth(), wifiSignalBean.getLinkSpeed(), wifiSignalBean.getCapabilities()
                                , wifiSignalBean.getVendor(), wifiSignalBean.getFrequency() );
                    } else {
                        tempBean = new WifiSignalBean(false, scanResultList.get(i).SSID, scanResultList.get(i).level,
                                scanResultList.get(i).BSSID,
                                getChannelWidth(scanResultList.get(i)), 0, scanResultList.get(i).capabilities,
                                VendorMacResolver.getInstance().getVendorByMac(scanResultList.get(i).BSSID), scanResultList.get(i).frequency);
                    }
                    bean.addSignalBean(tempBean);
                    break;

                }
            }
        }


        // 排序， 先已连接的wifi bean,然后信号最强的 bean;
        if (!CollectionUtils.isEmpty(wifiSignalBeans)) {
            Collections.sort(wifiSignalBeans, new Comparator<WifiSignalBean>() {
                @Override
                public int compare(WifiSignalBean o1, WifiSignalBean o2) {
                    // The connected bean comes first, then stronger signals: for -40 versus -70
                    // dBm, -70 − (-40) = -30, so the -40 network sorts first.
                    if (o1.isConnected()) {
                        return -1;
                    }
                    if (o2.isConnected()) {
                        return 1;
                    }

                    return o2.getDbm() - o1.getDbm();
                }
            });

        }

        return wifiSignalBeans;

    }



}
