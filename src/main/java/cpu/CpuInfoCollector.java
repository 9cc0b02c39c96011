package cpu;

import com.dalvetix.lib_bean.system.CpuTemperatureResult;
import com.dalvetix.lib_bean.system.SysInfoItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * CPU temperature from the thermal zones, and the state of each core.
 */
public class CpuInfoCollector {

    /**
     * Highest thermal-zone reading in °C with the file it came from, or null when none can be read.
     */
    public static CpuTemperatureResult getCpuTemperature() {
        CpuTemperatureResult result = null;
        for (int i = 0; i < 32; i++) {
            String path = "/sys/class/thermal/thermal_zone" + i + "/temp";
            int value = CpuInfoManager.readInt(path);
            // Most kernels give millidegrees.
            int temp = value > 1000 ? value / 1000 : value;
            if (value != 0 && (result == null || temp > result.currentTemp)) {
                result = new CpuTemperatureResult(path, temp);
            }
        }
        return result;
    }

    /**
     * One item per core: title "CPUn", value the current frequency (kHz), rate the current share
     * (0..100) of its maximum frequency.
     */
    public static List<SysInfoItemBean> getSysInfoItemBeans() {
        List<SysInfoItemBean> items = new ArrayList<>();
        int count = Runtime.getRuntime().availableProcessors();
        for (int i = 0; i < count; i++) {
            String dir = "/sys/devices/system/cpu/cpu" + i + "/cpufreq/";
            int current = CpuInfoManager.readInt(dir + "scaling_cur_freq");
            int max = CpuInfoManager.readInt(dir + "cpuinfo_max_freq");
            items.add(new SysInfoItemBean("CPU" + i, String.valueOf(current), max > 0 ? current * 100 / max : 0));
        }
        return items;
    }
}
