/*
 * Checks how MalfDiagnosisItemBean turns phone and network readings into error counts and a list
 * of NetworkDiagnosisCode codes. Each test sets readings right at a limit and just past it, so the
 * limits show as pairs: battery 200 of 1000 passes and 199 fails, battery temperature 35 and CPU
 * temperature 65 pass while 35.5 and 65.5 fail, CPU and RAM use pass at 75 and fail at 75.5, and
 * ROM use on 64GB passes at 80 and fails at 90. Network checks are counted separately through
 * getNetErrorCount.
 */
package com.dalvetix.lib_bean.malf;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import app.diagnosis.NetworkDiagnosisCode;

public class MalfDiagnosisItemBeanTest {

    @Test
    public void phoneThresholdsFlagOnlyPastTheirLimits() {
        MalfDiagnosisItemBean passing = new MalfDiagnosisItemBean();
        passing.setBatterySum(1000);
        passing.setBatteryAvailable(200);
        passing.setBatteryTemp(35f);
        passing.setCpuTemp(65f);
        passing.setCpuUseRate(75f);
        passing.setRamUseRate(75f);
        passing.setRomSum("64GB");
        passing.setRomUseRate(80f);
        assertEquals(0, passing.getPhoneErrorCount());
        assertEquals(Collections.emptyList(), passing.getResult());

        MalfDiagnosisItemBean failing = new MalfDiagnosisItemBean();
        failing.setBatterySum(1000);
        failing.setBatteryAvailable(199);
        failing.setBatteryTemp(35.5f);
        failing.setCpuTemp(65.5f);
        failing.setCpuUseRate(75.5f);
        failing.setRamUseRate(75.5f);
        failing.setRomSum("64GB");
        failing.setRomUseRate(90f);
        // Six readings past their limits give six phone errors and none on the network side; the
        // codes are listed in battery, CPU, RAM, ROM order.
        assertEquals(6, failing.getPhoneErrorCount());
        assertEquals(0, failing.getNetErrorCount());
        assertEquals(Arrays.asList(NetworkDiagnosisCode.BATTERY_POWER_EXP.code,
                NetworkDiagnosisCode.BATTERY_TMP_EXP.code, NetworkDiagnosisCode.CPU_TMP_EXP.code,
                NetworkDiagnosisCode.CPU_RUN_EXP.code, NetworkDiagnosisCode.RAM_EXP.code,
                NetworkDiagnosisCode.ROM_EXP.code), failing.getResult());
    }

    @Test
    public void signalLimitDependsOnTheNetwork() {
        MalfDiagnosisItemBean wifi = new MalfDiagnosisItemBean();
        wifi.setNetwork(2);
        wifi.setDbm(-60);
        assertEquals(0, wifi.getNetErrorCount());
        wifi.setDbm(-61);
        assertEquals(1, wifi.getNetErrorCount());
        assertEquals(Collections.singletonList(NetworkDiagnosisCode.SIGNAL_EXP.code), wifi.getResult());

        MalfDiagnosisItemBean mobile = new MalfDiagnosisItemBean();
        mobile.setNetwork(1);
        mobile.setDbm(-95);
        // The last setDbm wins: -127 on network 1 counts no error, while -96 counts one.
        mobile.setDbm(-127);
        assertEquals(0, mobile.getNetErrorCount());
        mobile.setDbm(-96);
        assertEquals(1, mobile.getNetErrorCount());

        MalfDiagnosisItemBean none = new MalfDiagnosisItemBean();
        none.setNetwork(-1);
        none.setDbm(-120);
        // With network -1 the reading still adds one to the count, yet getResult lists no code for
        // it.
        assertEquals(1, none.getNetErrorCount());
        assertEquals(Collections.emptyList(), none.getResult());
    }

    @Test
    public void failedLinksCountByWeightAndGatewayIsListedOnce() {
        MalfDiagnosisItemBean passing = new MalfDiagnosisItemBean();
        passing.setWifiAuth(1);
        passing.setIntranetConnect(1);
        passing.setInternetConnect(1);
        passing.setDnsState(1);
        assertEquals(0, passing.getNetErrorCount());

        MalfDiagnosisItemBean failing = new MalfDiagnosisItemBean();
        failing.setWifiAuth(0);
        failing.setIntranetConnect(0);
        failing.setInternetConnect(0);
        failing.setDnsState(0);
        // Four failed links count five, so the count is weighted rather than one per link. DNS
        // alone yields the gateway code, and with every link failing that code still appears only
        // once.
        assertEquals(5, failing.getNetErrorCount());
        assertEquals(Arrays.asList(NetworkDiagnosisCode.WIFI_AUTH_EXP.code, NetworkDiagnosisCode.GATEWAY_EXP.code,
                NetworkDiagnosisCode.INTERNET_EXP.code), failing.getResult());

        MalfDiagnosisItemBean dnsOnly = new MalfDiagnosisItemBean();
        dnsOnly.setDnsState(0);
        assertEquals(Collections.singletonList(NetworkDiagnosisCode.GATEWAY_EXP.code), dnsOnly.getResult());
    }
}
