/*
 * Builds a CPU temperature result from CpuInfoCollector and attaches its system info items,
 * returning null when no temperature result is available.
 */
package cpu;

import com.dalvetix.lib_bean.system.CpuTemperatureResult;

import java.io.Serializable;

public class CpuTemperatureProvider implements Serializable {

    public static CpuTemperatureResult getCpuTemperatureResult() {
        CpuTemperatureResult result = CpuInfoCollector.getCpuTemperature();
        if (result == null) {
            return null;
        }

        result.setSysInfoItemBeans(CpuInfoCollector.getSysInfoItemBeans());
        return result;
    }
}
