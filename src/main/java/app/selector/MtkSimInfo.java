/*
 * SIM information source for MediaTek devices that resolves vendor telephony objects through
 * reflection and keeps them in fields. The constructor fetches TelephonyManagerEx first, then the
 * SMS handles. getSubscriberId and getSimOperator use the extension only below Lollipop, and fall
 * back to the SimInfoBase versions when it is missing, returns empty, or throws an exception they
 * catch.
 */
package app.selector;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

public class MtkSimInfo extends SimInfoBase {
    public static MtkSimInfo instance;
    public Object smsManagerEx;
    public Class geminiSmsManagerClass;
    public Object telephonyManagerEx;

    public MtkSimInfo(Context context) {
        super(context);
        this.telephonyManagerEx = getTelephonyManagerEx();
        initReflectionHandles();
    }

    /**
     * Created once and never replaced, so the context from the first call is the one kept.
     */
    public static MtkSimInfo getInstance(Context context) {
        if (instance == null) {
            instance = new MtkSimInfo(context);
        }

        return instance;
    }

    /**
     * Yields null when the MediaTek class is absent or getDefault fails, and that null sends the
     * overrides to their base fallbacks.
     */
    public Object getTelephonyManagerEx() {
        Object telephonyManager = null;
        try {
            Class<?> managerEx = Class.forName("com.mediatek.telephony.TelephonyManagerEx");
            telephonyManager = invokeClassMethod(managerEx, null, "getDefault", null, null);
            return telephonyManager;
        } catch (Exception e) {
            return telephonyManager;
        }
    }

    @Override
    public String getSubscriberId(int subId) {
        String id;
        // From Lollipop on, the base implementation is used directly and the extension is never
        // consulted.
        if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            return super.getSubscriberId(subId);
        }
        if (telephonyManagerEx != null) {
            try {
                id = (String) invokeMethod(telephonyManagerEx, "getSubscriberId", new Object[]{subId}, new Class[]{int.class});
                // A null or empty answer from the extension counts as no answer and also falls
                // back.
                if (TextUtils.isEmpty(id)) {
                    id = super.getSubscriberId(subId);
                }
            } catch (Exception e) {
                id = super.getSubscriberId(subId);
            }
        } else {
            id = super.getSubscriberId(subId);
        }

        return id;
    }

    @Override
    public String getSimOperator(int subId) {
        String operator;
        if(sdkVersion>=Build.VERSION_CODES.LOLLIPOP){
            return super.getSimOperator(subId);
        }
        if(telephonyManagerEx!=null){
            try {
                // Only SimInfoException is caught here, so other runtime exceptions, such as a
                // ClassCastException from the cast, reach the caller; getSubscriberId catches
                // every Exception.
                operator= (String) invokeMethod(telephonyManagerEx,"getSimOperator",new Object[]{subId},new Class[]{int.class});
                if(TextUtils.isEmpty(operator)){
                    operator=super.getSimOperator(subId);
                }
            } catch (SimInfoException e) {
                operator=super.getSimOperator(subId);
            }
        }
        else{
            operator=super.getSimOperator(subId);
        }
        return operator;
    }

    /**
     * Each lookup has its own try, so one missing class does not stop the other; a failure leaves
     * that field null, and the null checks keep any handle already set.
     */
    private void initReflectionHandles() {
        try {
            if(geminiSmsManagerClass==null){
                geminiSmsManagerClass= Class.forName("android.telephony.gemini.GeminiSmsManager");
            }
        } catch (Exception e) {
        }

        try {
            if(smsManagerEx==null){
                Class smsManagerExClass = Class.forName("com.mediatek.telephony.SmsManagerEx");
                smsManagerEx = invokeClassMethod(smsManagerExClass,null,"getDefault",null,null);

            }
        }catch (Exception e) {
        }
    }

    /**
     * True when ro.mediatek.platform, or failing that ro.gn.platform.support, starts with MT or
     * mt; an exception leaves the answer false unless the first property had already matched.
     */
    public boolean isMediatekPlatform(){
        boolean isMediatekPlatform=false;
        try {
            String platform=getSystemProperty("ro.mediatek.platform");
            if(!TextUtils.isEmpty(platform)) {
                isMediatekPlatform = platform.startsWith("MT") || platform.startsWith("mt");
            }
           if(!isMediatekPlatform) {
               platform=getSystemProperty("ro.gn.platform.support");
               if(!TextUtils.isEmpty(platform)) {
                   if (platform.startsWith("MT")) {
                       return true;
                   } else if (platform.startsWith("mt")) {
                       return true;
                   }
               }
            }
       }catch(Exception e){}
            return isMediatekPlatform;
    }
}
