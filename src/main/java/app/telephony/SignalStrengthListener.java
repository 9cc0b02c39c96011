/*
 * Keeps signal readings for one subscription: the constructor stores subId in an inherited mSubId
 * field by reflection, and each callback refreshes the public fields through reflective getters.
 */
package app.telephony;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import java.lang.reflect.Method;

public class SignalStrengthListener extends PhoneStateListener {

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        lteRssnr = invokeIntGetter(signalStrength, "getLteRssnr");
        dbm = invokeIntGetter(signalStrength, "getDbm");
        asuLevel = invokeIntGetter(signalStrength, "getAsuLevel");
        super.onSignalStrengthsChanged(signalStrength);
        level = getLevel(signalStrength);
    }

    /**
     * level is 0 until the first callback and -1 when getLevel fails; the other readings hold
     * Integer.MAX_VALUE until read, or whenever their getter fails.
     */
    public int level;
    public int dbm = Integer.MAX_VALUE;
    public int asuLevel = Integer.MAX_VALUE;
    public int lteRssnr = Integer.MAX_VALUE;

    public SignalStrengthListener(int subId) {
        // getField searches this class and its superclasses for mSubId; if none declares it,
        // setField throws IllegalArgumentException and construction fails.
        ReflectionUtils.setField(this, "mSubId", subId);
    }

    public int getLteRssnr() {
        return lteRssnr;
    }

    //获取信号等级
    public final int getLevel(SignalStrength signalStrength) {
        int level = -1;
        try {
            Method getLevel = SignalStrength.class.getDeclaredMethod("getLevel");
            level = (int) getLevel.invoke(signalStrength);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return level;
    }

    /**
     * Only methods declared on SignalStrength itself are found; any failure, including a non-int
     * result, yields Integer.MAX_VALUE.
     */
    public int invokeIntGetter(SignalStrength signalStrength, String name) {
        try {
            Method method = Class.forName(SignalStrength.class.getName()).getDeclaredMethod(name);
            return (int) method.invoke(signalStrength);
        } catch (Exception e) {
            // 反射失败时返回默认值
        }
        return Integer.MAX_VALUE;
    }
}
