/*
 * Turns a SIM's MCC+MNC operator code into an operator display name. getSimOperatorName reads the
 * code from TelephonyManager and hands it to getOperatorName. That method first checks a fixed
 * table of codes, and for anything else falls back to lookupOperatorName, which searches the
 * mcc_mnc.json asset. getNetworkOperatorName instead returns the registered network's name as
 * reported, with no mapping.
 */
package common;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvetix.lib_bean.mobile.MncBean;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

public class OperatorUtils {

    public static String getSimOperatorName(Context context) {
        // A null context or a missing telephony service gives "UNKNOWN", which is distinct from
        // the "" an empty operator code yields further down.
        if (context == null) {
            return "UNKNOWN";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return "UNKNOWN";
        }
        return getOperatorName(context, tm.getSimOperator());
    }

    //根据MCC+MNC获取运营商
    public static String getOperatorName(Context context, String operatorCode) {
        // An empty or null code returns "" before the switch; a switch on a null String would
        // throw.
        if (TextUtils.isEmpty(operatorCode)) {
            return "";
        } else {
            // Several codes map to the same name; for example, "46001" and "45407" both reach the
            // second group. Only codes absent from every case reach the asset lookup.
            switch (operatorCode) {
                case "46000":
                case "46002":
                case "46007":
                case "46008":
                case "46020":
                case "45412":
                case "45413":
                case "45428":
                    return "中国移动";
                case "46001":
                case "46006":
                case "46009":
                case "46010":
                case "46030":
                case "46031":
                case "46032":
                case "46033":
                case "46034":
                case "46035":
                case "46036":
                case "46037":
                case "46038":
                case "46039":
                case "45407":
                    return "中国联通";
                case "46003":
                case "46005":
                case "46011":
                case "46012":
                case "46050":
                case "46051":
                case "46052":
                case "46053":
                case "46054":
                case "46055":
                case "46056":
                case "46057":
                case "46058":
                case "46059":
                    return "中国电信";
                case "45411":
                    return "中港通电讯";
                case "45409":
                    return "China Motion";
                default:
                    return lookupOperatorName(context, operatorCode);
            }
        }
    }

    public static String getNetworkOperatorName(Context context) {
        // Unlike getSimOperatorName, this does not null-check the service.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getNetworkOperatorName();
    }

    /**
     * Matches operatorCode against getMcc() + getMnc() joined together. For example, mcc "460" and mnc
     * "00" match "46000". Returns "" only for empty input, and "-" for an empty file, no match or
     * any exception.
     */
    public static String lookupOperatorName(Context context, String operatorCode) {
        try {
            if (TextUtils.isEmpty(operatorCode)) {
                return "";
            } else {
                // The asset is opened and parsed on every call and nothing is cached, so each code
                // outside the fixed table costs a full file read.
                Gson gson = new Gson();
                InputStreamReader inputStreamReader =
                        new InputStreamReader(context.getResources().getAssets().open("mcc_mnc.json"));
                BufferedReader bufReader = new BufferedReader(inputStreamReader);
                String line;
                StringBuilder builder = new StringBuilder();
                while ((line = bufReader.readLine()) != null) {
                    // Lines are joined without separators, which JSON parsing tolerates because
                    // newlines are only whitespace between tokens.
                    builder.append(line);
                }
                String tmp = builder.toString();
                bufReader.close();
                inputStreamReader.close();
                if (TextUtils.isEmpty(tmp)) {
                    return "-";
                }
                List<MncBean> list = gson.fromJson(tmp, new TypeToken<List<MncBean>>() {
                }.getType());
                // This is a linear scan: the first entry whose mcc and mnc concatenate to the code
                // wins, and later duplicates are ignored. A parse failure is caught and ends as
                // "-".
                for (MncBean item : list) {
                    if (operatorCode.equals(item.getMcc() + item.getMnc())) {
                        return item.getNetwork();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "-";
    }

}
