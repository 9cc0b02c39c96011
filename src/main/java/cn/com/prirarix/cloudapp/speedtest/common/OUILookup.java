/*
 * Maps a MAC address to a vendor name, using a list loaded once from the oui.json asset through a
 * lazily created singleton. initOuiMap must finish before ouiLookup can return anything but an
 * empty string. isWait2BInited and isIniting let callers decide whether loading still has to
 * start. formatForOuiLookup turns dashes into colons before a lookup.
 */
package cn.com.prirarix.cloudapp.speedtest.common;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class OUILookup {

    private String TAG = "QQ";

    private OUILookup() {
    }

    private static volatile OUILookup instance = null;

    private List<Oui> ouiList;
    private Pattern hexLinePattern = Pattern.compile("(.*)=(.*)");
    private boolean isInited = false;
    private boolean isIniting = false;
    private String exceptionStr = null;

    private String getStackTrace(Exception e) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        PrintWriter writer = new PrintWriter(stream, true);
        e.printStackTrace(writer);
        String stackTrace = stream.toString();

        try {
            stream.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        return stackTrace;
    }

    /**
     * Double-checked locking on the class; the volatile field lets a second thread see the fully
     * built instance.
     */
    public static OUILookup getInstance() {
        if (instance == null) {
            synchronized (OUILookup.class) {
                if (instance == null) {
                    instance = new OUILookup();
                }
            }
        }

        return instance;
    }

    /**
     * Reads the whole asset into one string and parses it as a JSON array of Oui entries. isInited
     * is set only after parsing succeeds. On an exception the stack trace is kept in exceptionStr
     * and isIniting stays true, so isWait2BInited then returns false.
     */
    public void initOuiMap(Context context) {
        try {
            isIniting = true;
            ouiList = new ArrayList<>();
            InputStream in = context.getResources().getAssets().open("oui.json");
            InputStreamReader is = new InputStreamReader(in, "UTF-8");
            BufferedReader reader = new BufferedReader(is);
            StringBuilder builder = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            List<Oui> list = JSON.parseArray(builder.toString(), Oui.class);
            for (Oui u : list) {
                ouiList.add(u);
            }
            isIniting = false;
            isInited = true;
        } catch (Exception e) {
            this.exceptionStr = this.getStackTrace(e);
            e.printStackTrace();
        }

    }


    /***
     * 格式化mac字段，用于oui查询
     */
    public String formatForOuiLookup(String mac) {
        String macNew = "";
        if (mac != null) {
            macNew = mac.replaceAll("-", ":").toLowerCase();
        }
        return macNew;
    }

    public String ouiLookup(Context mContext, String mac, boolean cloud) {
        String vendor = "";

        if (isInited && !TextUtils.isEmpty(mac)) {
            // Strips colons and uppercases, so aa:bb:cc:11:22:33 becomes AABBCC112233, and its
            // first six characters, AABBCC, are compared with each entry's getM(); dashes are not
            // removed here.
            String oui = mac.replace(":", "").toUpperCase();
            for (Oui u : ouiList) {
                // Linear scan in which the first matching entry wins; a match whose getO() is null
                // still ends the search and leaves the result empty.
                if (u.getM() != null && u.getM().equals(oui.substring(0, 6))) {
                    if (u.getO() != null) {
                        vendor = u.getO();
                    }
                    break;
                }
            }

        }

        return vendor;
    }

    public boolean isWait2BInited() {
        return !isInited && !isIniting;
    }

    public synchronized boolean isIniting() {
        return isIniting;
    }

}
