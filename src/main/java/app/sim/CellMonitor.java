/*
 * Builds snapshots of cellular cell information for up to two SIM slots and hands them to listener
 * callbacks, using one shared instance. init checks permissions, creates per-slot
 * TelephonyManagers and listeners, and starts listening. Those listeners keep writing display-info
 * and signal-strength fields that are read later when beans are filled. requestCellInfo turns
 * registered cells into slot-tagged beans through handleCellInfo and fillSimInfo, and reports them
 * via SimChangeListener. requestCellList collects unregistered neighbour cells for
 * SimListListener. LTE and NR beans wait for a frequency lookup on the ApiService, and release
 * stops the listeners and disposes those lookup subscriptions.
 */
package app.sim;

import app.selector.ApiSelector;
import app.selector.CellBandUtils;
import app.selector.SimInfoBase;
import app.telephony.SignalStrengthListener;
import api.ResultCode;
import auth.AuthCallback;
import service.ApiService;
import common.CollectionUtils;
import common.DeviceUtils;
import common.SimUtils;
import telephony.NetworkTypeUtils;
import log.LogUtil;
import rx.RxSchedulers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.CellIdentityNr;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoTdscdma;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.dalvetix.lib_api.http.bean.BaseBean;
import com.dalvetix.lib_api.http.bean.EarfcnInfoBean;
import com.dalvetix.lib_api.http.bean.NrarfcnInfoBean;
import com.dalvetix.lib_bean.mobile.EarfcnCalcBean;
import com.dalvetix.lib_bean.mobile.PhoneSim2gBean;
import com.dalvetix.lib_bean.mobile.PhoneSim3gBean;
import com.dalvetix.lib_bean.mobile.PhoneSim4gBean;
import com.dalvetix.lib_bean.mobile.PhoneSim5gBean;
import com.dalvetix.lib_bean.mobile.PhoneSimBaseBean;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class CellMonitor {
    /**
     * Holds the data network type read from the default TelephonyManager in displayInfoListener.
     * It stays -1 until the first display-info callback, which only happens on R and above, and it
     * is read by updateNrType.
     */
    public int dataNetworkType = -1;
    /**
     * Holds the network type from the last TelephonyDisplayInfo. It is -1 until that callback
     * runs, and it is compared against NETWORK_TYPE_LTE and NETWORK_TYPE_NR in updateNrType.
     */
    public int networkType = -1;
    /**
     * Holds the override network type from the last TelephonyDisplayInfo. Because -1 matches none
     * of the OVERRIDE_NETWORK_TYPE constants tested in updateNrType, a bean filled before the
     * first callback gets no nrType on R and above.
     */
    public int overrideNetworkType = -1;
    /**
     * Written by resolveDualSimMode and read by requestCellInfo and startListening. In their
     * switches, 1 selects slot 0 only, 2 selects slot 1 only and 3 selects both. 0 or any other
     * value selects nothing.
     */
    public int dualSimMode = 0;
    /**
     * Set in createTelephonyManagers to 0 or 1 when that slot's subscription carries mobile data,
     * otherwise -1. fillSimInfo uses it to mark the data bean, and getSignalStrength uses it to
     * pick a slot.
     */
    public int dataSimSlot = -1;

    /**
     * Bound to slot 0's subscription id by createTelephonyManagers. requestCellList and the pre-Q
     * path of requestCellInfo read cell info only from this manager.
     */
    public TelephonyManager primaryTelephony;
    /**
     * Bound to slot 1's subscription id. It serves slot 1 country lookups, signal listening and
     * requestSim2CellInfo.
     */
    public TelephonyManager secondaryTelephony;
    /**
     * The unbound system TelephonyManager, used here only to register and unregister
     * displayInfoListener. init treats null here as not yet initialized.
     */
    public TelephonyManager defaultTelephony;
    /**
     * Created only on R and above. Below R it stays null, and both startListening and
     * stopListening skip it.
     */
    public PhoneStateListener displayInfoListener;

    public Context context;

    public ApiService apiService;

    /**
     * Every frequency lookup adds its subscription here. Nothing removes entries, so the list
     * grows by one per LTE or NR cell handled until release disposes them.
     */
    public List<Disposable> disposables = new ArrayList<>();
    /**
     * Latest SignalStrength pushed to slot 0's listener. It is null until the first callback and
     * is returned by getSignalStrength when dataSimSlot is 0.
     */
    public SignalStrength primarySignalStrength;
    /**
     * Latest SignalStrength pushed to slot 1's listener. It is returned by getSignalStrength when
     * dataSimSlot is 1.
     */
    public SignalStrength secondarySignalStrength;
    /**
     * Set after displayInfoListener is registered and cleared by stopListening. It stops
     * startListening from registering the listener twice.
     */
    public boolean phoneStateListening = false;
    /**
     * Guards the slot 0 signal listener against double registration. stopListening resets it
     * whenever that listener exists.
     */
    public boolean primarySignalListening = false;
    /**
     * Guards the slot 1 signal listener against double registration in the same way.
     */
    public boolean secondarySignalListening = false;
    /**
     * Runs the requestCellInfoUpdate callbacks. On Q and above, handleCellInfo and the non-LTE/NR
     * deliveries therefore run on a pool thread, not on the caller's thread.
     */
    public Executor executor = Executors.newCachedThreadPool();
    /**
     * Assigned in createTelephonyManagers. handleCellInfo reads its getLteRssnr for slot 0 beans.
     */
    public SignalStrengthListener primarySignalListener;
    public SignalStrengthListener secondarySignalListener;
    /**
     * Set by requestCellInfo before any cell is handled. fillSimInfo delivers every slot bean
     * through it, including ones that arrive later from asynchronous lookups.
     */
    public SimChangeListener resultCallback;
    /**
     * Stored by requestCellList before cell info is fetched. It is invoked synchronously at the
     * end of that call.
     */
    public SimListListener listCallback;
    /**
     * Chosen by ApiSelector in init. fillSimInfo reads each slot's operator code and IMSI from it,
     * so init must have succeeded first.
     */
    public SimInfoBase simInfo;

    /**
     * Holder class for the shared instance. INSTANCE is created when this nested class is first
     * initialized, which happens on the first getInstance call.
     */
    public static class InstanceHolder {
        public static final CellMonitor INSTANCE = new CellMonitor();

        public static CellMonitor getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Returns the same CellMonitor on every call. Every field lives on that one object, so state
     * set by init is seen by all callers.
     */
    public static CellMonitor getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 注销监听
     */
    public void release() {
        // Stops the signal and display-info listeners first, then disposes every pending lookup,
        // so no stale lookup result reaches resultCallback afterwards. Any exception is swallowed,
        // so release never throws.
        try {
            stopListening();
            for (Disposable disposable : disposables) {
                // Entries already disposed, or null, are skipped. The list itself is kept, so a
                // later release just finds them disposed.
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
        } catch (Exception ignored) {

        }
    }


    /**
     * 处理小区信息
     *
     * @param cellInfo 小区信息
     */
    public final void handleCellInfo(CellInfo cellInfo, int slot, SimChangeListener simCallback) {
        // Builds a bean for one registered cell and hands it to fillSimInfo, with the slot index
        // (slot). GSM, CDMA, WCDMA and TD-SCDMA beans are handed over at once, on the caller's
        // thread. LTE and NR beans are handed over only after the frequency lookup succeeds, on
        // the main thread. An error reply, a non-success reply or empty data means that cell is
        // never reported.
        if (cellInfo instanceof CellInfoLte) {
            // Support for LTE cell info
            CellInfoLte lteCellInfo = (CellInfoLte) cellInfo;
            // The signal strength object is read once here and used for every RSRP/RSRQ/TA value
            // below, so all values come from the same sample.
            CellSignalStrengthLte lteCellSignalStrength = lteCellInfo.getCellSignalStrength();
            PhoneSim4gBean phoneSim4gBean = new PhoneSim4gBean();
            phoneSim4gBean.netSys = "LTE";
            phoneSim4gBean.type = 5;
            phoneSim4gBean.network = 5;
            phoneSim4gBean.fourgCi = lteCellInfo.getCellIdentity().getCi();
            phoneSim4gBean.fourgTac = lteCellInfo.getCellIdentity().getTac();
            phoneSim4gBean.fourgPci = lteCellInfo.getCellIdentity().getPci();
            phoneSim4gBean.fourgEarfcn = lteCellInfo.getCellIdentity().getEarfcn();
            // The band, bandwidth and mode come from a local EARFCN lookup in CellBandUtils,
            // separate from the server query further down, which supplies only frequencies.
            EarfcnCalcBean bean = CellBandUtils.lookupEarfcnBand(lteCellInfo.getCellIdentity().getEarfcn());
            phoneSim4gBean.fourgBand = bean.band;
            phoneSim4gBean.fourgBandwidth = bean.bandwidth;
            phoneSim4gBean.fourgBandModel = bean.mode;

            // The bean is passed to CellBandUtils together with the cell's CI, so that call may
            // write further fields into it before it is reported.
            CellBandUtils.fillFourgCell(lteCellInfo.getCellIdentity().getCi(), phoneSim4gBean);


            // These four readings are only taken on Q and above. On older releases those fields
            // keep whatever default the bean has.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                phoneSim4gBean.fourgRssi = lteCellSignalStrength.getRssi();
                phoneSim4gBean.fourgCqi = lteCellSignalStrength.getCqi();
                phoneSim4gBean.fourgRsrp = lteCellSignalStrength.getRsrp();
                phoneSim4gBean.fourgRsrq = lteCellSignalStrength.getRsrq();
            }
            // RSSNR 取自对应卡槽的信号强度监听
            SignalStrengthListener listener = slot == 0 ? primarySignalListener : secondarySignalListener;
            // This reads the slot listener's value, where addCellInfoBean reads the cell's own
            // getRssnr. A slot of 0 selects slot 0's listener, and any other value selects slot
            // 1's. Both listeners are assigned only in createTelephonyManagers, so it must have
            // run first.
            phoneSim4gBean.fourgRssnr = listener.getLteRssnr();

            // Timing advance, ASU, dBm and level are read on every supported release, unlike the
            // Q-gated readings above.
            phoneSim4gBean.fourgTimingAdvance = lteCellSignalStrength.getTimingAdvance();
            phoneSim4gBean.fourgAsuLevel = lteCellSignalStrength.getAsuLevel();
            phoneSim4gBean.fourgDbm = lteCellSignalStrength.getDbm();
            phoneSim4gBean.fourgLevel = lteCellSignalStrength.getLevel();

            /*
             * 要上传的4g阈值   到api服务器去自己查(根据第一步EARFCN)
             */
            queryEarfcn(String.valueOf(phoneSim4gBean.fourgEarfcn), new AuthCallback<EarfcnInfoBean>() {
                // Called only after queryEarfcn sees a successful reply with non-null data.
                // Otherwise this bean is never passed to fillSimInfo.
                @Override
                public void onResult(EarfcnInfoBean earfcnInfoBean) {
                    // Each frequency is copied only when non-empty. A reply with empty downlink or
                    // uplink still delivers the bean, with that field left unchanged.
                    if (earfcnInfoBean != null && !TextUtils.isEmpty(earfcnInfoBean.getDownlink())) {
                        phoneSim4gBean.fourgDownFreq = earfcnInfoBean.getDownlink();
                    }
                    if (earfcnInfoBean != null && !TextUtils.isEmpty(earfcnInfoBean.getUplink())) {
                        phoneSim4gBean.fourgUpFreq = earfcnInfoBean.getUplink();
                    }
                    // Delivery happens here, inside the callback. For example, an LTE cell on slot
                    // 1 reaches onSim2CellInfo only after the server round trip.
                    fillSimInfo(phoneSim4gBean, slot);
                }
            });

        } else if (cellInfo instanceof CellInfoGsm) {
            // Support for GSM cell info
            CellInfoGsm gsmCellInfo = (CellInfoGsm) cellInfo;
            CellSignalStrengthGsm gsmCellSignalStrength = gsmCellInfo.getCellSignalStrength();
            PhoneSim2gBean phoneSim2gBean = new PhoneSim2gBean();
            phoneSim2gBean.netSys = "GSM";
            phoneSim2gBean.type = 3;
            phoneSim2gBean.network = 3;
            phoneSim2gBean.twogCid = gsmCellInfo.getCellIdentity().getCid();
            phoneSim2gBean.twogBsic = gsmCellInfo.getCellIdentity().getBsic();
            phoneSim2gBean.twogLac = gsmCellInfo.getCellIdentity().getLac();
            phoneSim2gBean.twogArfcn = gsmCellInfo.getCellIdentity().getArfcn();
            phoneSim2gBean.twogAsuLevel = gsmCellSignalStrength.getAsuLevel();
            phoneSim2gBean.twogDbm = gsmCellSignalStrength.getDbm();
            phoneSim2gBean.twogLevel = gsmCellSignalStrength.getLevel();
            // getRssi is read only on R and above, and timing advance only on O and above. Below
            // those levels the fields keep their defaults.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                phoneSim2gBean.twogRssi = gsmCellSignalStrength.getRssi();
            }
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                phoneSim2gBean.twogTimingAdvance = gsmCellSignalStrength.getTimingAdvance();
            }

            // GSM beans need no server lookup, so they are delivered immediately on whichever
            // thread called handleCellInfo.
            fillSimInfo(phoneSim2gBean, slot);
        } else if (cellInfo instanceof CellInfoCdma) {
            // Support for CDMA cell info
            CellInfoCdma cdmaCellInfo = (CellInfoCdma) cellInfo;
            CellSignalStrengthCdma cdmaCellSignalStrength = cdmaCellInfo.getCellSignalStrength();
            PhoneSim2gBean phoneSim2gBean = new PhoneSim2gBean();
            phoneSim2gBean.netSys = "CDMA";
            phoneSim2gBean.type = 3;
            phoneSim2gBean.network = 3;
            // CDMA cells are identified by base station, network and system ids rather than by a
            // cell id and LAC, so these go into separate bean fields.
            phoneSim2gBean.twogBsid = cdmaCellInfo.getCellIdentity().getBasestationId();
            phoneSim2gBean.twogNid = cdmaCellInfo.getCellIdentity().getNetworkId();
            phoneSim2gBean.twogSid = cdmaCellInfo.getCellIdentity().getSystemId();

            // Both the CDMA and EVDO readings are copied regardless of which one is active,
            // leaving the consumer to choose between them.
            phoneSim2gBean.twogCdmaDbm = cdmaCellSignalStrength.getCdmaDbm();
            phoneSim2gBean.twogCdmaEcio = cdmaCellSignalStrength.getCdmaEcio();
            phoneSim2gBean.twogCdmaLevel = cdmaCellSignalStrength.getCdmaLevel();
            phoneSim2gBean.twogEvdoDbm = cdmaCellSignalStrength.getEvdoDbm();
            phoneSim2gBean.twogEvdoEcio = cdmaCellSignalStrength.getEvdoEcio();
            phoneSim2gBean.twogEvdoLevel = cdmaCellSignalStrength.getEvdoLevel();
            phoneSim2gBean.twogEvdoSnr = cdmaCellSignalStrength.getEvdoSnr();
            phoneSim2gBean.twogAsuLevel = cdmaCellSignalStrength.getAsuLevel();
            phoneSim2gBean.twogDbm = cdmaCellSignalStrength.getDbm();
            phoneSim2gBean.twogLevel = cdmaCellSignalStrength.getLevel();

            // CDMA shares the 2G bean type with GSM. The two are told apart only by netSys.
            fillSimInfo(phoneSim2gBean, slot);
        } else if (cellInfo instanceof CellInfoWcdma) {
            // Support for WCDMA(3G) cell info
            CellInfoWcdma wcdmaCellInfo = (CellInfoWcdma) cellInfo;
            CellSignalStrengthWcdma wcdmaCellSignalStrength = wcdmaCellInfo.getCellSignalStrength();
            PhoneSim3gBean phoneSim3gBean = new PhoneSim3gBean();
            phoneSim3gBean.netSys = "WCDMA";
            phoneSim3gBean.type = 4;
            phoneSim3gBean.network = 4;
            phoneSim3gBean.threegCid = wcdmaCellInfo.getCellIdentity().getCid();
            phoneSim3gBean.threegLac = wcdmaCellInfo.getCellIdentity().getLac();
            // WCDMA stores its primary scrambling code in threegPsc, whereas the TD-SCDMA branch
            // fills threegCpid instead.
            phoneSim3gBean.threegPsc = wcdmaCellInfo.getCellIdentity().getPsc();
            phoneSim3gBean.threegUarfcn = wcdmaCellInfo.getCellIdentity().getUarfcn();

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Ec/No is read only on R and above.
                phoneSim3gBean.threegEcno = wcdmaCellSignalStrength.getEcNo();
            }
            phoneSim3gBean.threegAsuLevel = wcdmaCellSignalStrength.getAsuLevel();
            // getRssi 通过反射获取
            int rssi = 0;
            try {
                // getRssi is looked up by name through reflection. Any lookup or invocation
                // failure prints the stack trace and leaves rssi at 0, so 0 may mean unavailable.
                Method method = CellSignalStrengthWcdma.class.getMethod("getRssi");
                rssi = (int) method.invoke(wcdmaCellSignalStrength);
            } catch (Exception e) {
                e.printStackTrace();
            }
            phoneSim3gBean.threegRssi = rssi;
            phoneSim3gBean.threegLevel = wcdmaCellSignalStrength.getLevel();
            phoneSim3gBean.threegDbm = wcdmaCellSignalStrength.getDbm();

            // WCDMA beans are delivered synchronously, like GSM and CDMA.
            fillSimInfo(phoneSim3gBean, slot);
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // TD-SCDMA 与 NR 仅在 Q 及以上处理
            if (cellInfo instanceof CellInfoTdscdma) {
                // Support for TD-CSCDMA(3G) cell info
                CellInfoTdscdma tdscdmaCellInfo = (CellInfoTdscdma) cellInfo;
                // Only reachable on Q and above. On lower releases a TD-SCDMA or NR cell matches
                // no branch and nothing is reported for it.
                CellSignalStrengthTdscdma tdscdmaCellSignalStrength =
                        tdscdmaCellInfo.getCellSignalStrength();
                PhoneSim3gBean phoneSim3gBean = new PhoneSim3gBean();
                phoneSim3gBean.netSys = "TDSCDMA";
                phoneSim3gBean.type = 4;
                phoneSim3gBean.network = 4;
                phoneSim3gBean.threegCid = tdscdmaCellInfo.getCellIdentity().getCid();
                phoneSim3gBean.threegLac = tdscdmaCellInfo.getCellIdentity().getLac();
                phoneSim3gBean.threegCpid = tdscdmaCellInfo.getCellIdentity().getCpid();
                phoneSim3gBean.threegUarfcn = tdscdmaCellInfo.getCellIdentity().getUarfcn();

                // TD-SCDMA reports RSCP into threegRscp, while the WCDMA branch fills threegEcno.
                // Each 3G variant leaves the other's field unset.
                phoneSim3gBean.threegRscp = tdscdmaCellSignalStrength.getRscp();
                phoneSim3gBean.threegAsuLevel = tdscdmaCellSignalStrength.getAsuLevel();
                // getRssi 通过反射获取
                int tdScdmaRssi = 0;
                try {
                    // Same reflective getRssi read as in the WCDMA branch: any failure leaves
                    // tdScdmaRssi at 0.
                    Method method = CellSignalStrengthTdscdma.class.getMethod("getRssi");
                    tdScdmaRssi = (int) method.invoke(tdscdmaCellSignalStrength);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                phoneSim3gBean.threegRssi = tdScdmaRssi;
                phoneSim3gBean.threegDbm = tdscdmaCellSignalStrength.getDbm();
                phoneSim3gBean.threegLevel = tdscdmaCellSignalStrength.getLevel();

                fillSimInfo(phoneSim3gBean, slot);
            } else if (cellInfo instanceof CellInfoNr) {
                // Support for NR cell info
                CellInfoNr cellInfoNr = (CellInfoNr) cellInfo;
                // Both the signal strength and the identity are cast because CellInfoNr returns
                // them as the base CellSignalStrength and CellIdentity types.
                CellSignalStrengthNr cellSignalStrengthNr =
                        (CellSignalStrengthNr) cellInfoNr.getCellSignalStrength();
                PhoneSim5gBean phoneSim5gBean = new PhoneSim5gBean();
                phoneSim5gBean.netSys = "NR";
                phoneSim5gBean.type = 6;
                phoneSim5gBean.network = 6;
                phoneSim5gBean.fivegTac = ((CellIdentityNr) cellInfoNr.getCellIdentity()).getTac();

                phoneSim5gBean.fivegPci = ((CellIdentityNr) cellInfoNr.getCellIdentity()).getPci();

                phoneSim5gBean.fivegNci = ((CellIdentityNr) cellInfoNr.getCellIdentity()).getNci();
                // The NCI and the bean are handed to CellBandUtils, which may fill further bean
                // fields from the NCI.
                CellBandUtils.fillFivegCell(((CellIdentityNr) cellInfoNr.getCellIdentity()).getNci(),
                        phoneSim5gBean);

                phoneSim5gBean.fivegNrarfcn =
                        ((CellIdentityNr) cellInfoNr.getCellIdentity()).getNrarfcn();
                // The NR band comes from lookupUarfcnBand fed with the NRARFCN. Only band and mode
                // are copied; NR beans get no bandwidth here.
                EarfcnCalcBean bean = CellBandUtils.lookupUarfcnBand(
                        ((CellIdentityNr) cellInfoNr.getCellIdentity()).getNrarfcn());
                phoneSim5gBean.fivegBand = bean.band;
                phoneSim5gBean.fivegBandModel = bean.mode;
                phoneSim5gBean.fivegCsiRsrp = cellSignalStrengthNr.getCsiRsrp();
                phoneSim5gBean.fivegCsiRsrq = cellSignalStrengthNr.getCsiRsrq();
                phoneSim5gBean.fivegCsiSinr = cellSignalStrengthNr.getCsiSinr();
                // The SS RSRP and SS RSRQ values pass through CellBandUtils.negate before being
                // stored. The CSI values and SS SINR are stored exactly as reported.
                phoneSim5gBean.fivegSsRsrp = CellBandUtils.negate(cellSignalStrengthNr.getSsRsrp());
                phoneSim5gBean.fivegSsRsrq = CellBandUtils.negate(cellSignalStrengthNr.getSsRsrq());
                phoneSim5gBean.fivegSsSinr = cellSignalStrengthNr.getSsSinr();
                phoneSim5gBean.fivegAsuLevel = cellSignalStrengthNr.getAsuLevel();
                phoneSim5gBean.fivegDbm = cellSignalStrengthNr.getDbm();
                phoneSim5gBean.fivegLevel = cellSignalStrengthNr.getLevel();

               /*
               要上传的5g阈值   到api服务器去自己查(根据第nrarfcn查)
            */
                queryNrarfcn(String.valueOf(phoneSim5gBean.fivegNrarfcn),
                        new AuthCallback<NrarfcnInfoBean>() {
                            // Receives only the first element of the server's list, and only when
                            // that list is non-empty.
                            @Override
                            public void onResult(NrarfcnInfoBean nrarfcnInfoBean) {
                                // Like the LTE path, a missing or empty frequency leaves the field
                                // unchanged but does not stop delivery.
                                if (nrarfcnInfoBean != null && !TextUtils.isEmpty(
                                        nrarfcnInfoBean.getDownlinkFrequency())) {
                                    phoneSim5gBean.fivegDownFreq =
                                            nrarfcnInfoBean.getDownlinkFrequency();
                                }
                                if (nrarfcnInfoBean != null && !TextUtils.isEmpty(
                                        nrarfcnInfoBean.getUplinkFrequency())) {
                                    phoneSim5gBean.fivegUpFreq =
                                            nrarfcnInfoBean.getUplinkFrequency();
                                }
                                // NR beans reach resultCallback only from here, after the server
                                // lookup succeeds.
                                fillSimInfo(phoneSim5gBean, slot);
                            }
                        });
            }
        }
    }

    /**
     * Builds the same per-technology beans as handleCellInfo, with three differences. It works
     * synchronously and skips the server frequency lookup. It reads RSSNR from the cell itself. It
     * appends to cellInfoList rather than calling fillSimInfo, so no slot, operator, IMSI or
     * data-service fields are set.
     */
    public final void addCellInfoBean(CellInfo cellInfo, List<PhoneSimBaseBean> cellInfoList) {
        // Starts as a plain base bean. A cell matching no branch, such as TD-SCDMA or NR below Q,
        // is still appended as this placeholder.
        PhoneSimBaseBean phoneSimBaseBean = new PhoneSimBaseBean();
        if (cellInfo instanceof CellInfoLte) {
            // Support for LTE cell info
            CellInfoLte lteCellInfo = (CellInfoLte) cellInfo;
            CellSignalStrengthLte lteCellSignalStrength = lteCellInfo.getCellSignalStrength();
            PhoneSim4gBean phoneSim4gBean = new PhoneSim4gBean();
            phoneSim4gBean.netSys = "LTE";
            phoneSim4gBean.type = 5;
            phoneSim4gBean.network = 5;
            phoneSim4gBean.fourgCi = lteCellInfo.getCellIdentity().getCi();
            phoneSim4gBean.fourgTac = lteCellInfo.getCellIdentity().getTac();
            phoneSim4gBean.fourgPci = lteCellInfo.getCellIdentity().getPci();
            phoneSim4gBean.fourgEarfcn = lteCellInfo.getCellIdentity().getEarfcn();
            EarfcnCalcBean bean = CellBandUtils.lookupEarfcnBand(lteCellInfo.getCellIdentity().getEarfcn());
            phoneSim4gBean.fourgBand = bean.band;
            phoneSim4gBean.fourgBandwidth = bean.bandwidth;
            phoneSim4gBean.fourgBandModel = bean.mode;

            CellBandUtils.fillFourgCell(lteCellInfo.getCellIdentity().getCi(), phoneSim4gBean);


            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                phoneSim4gBean.fourgRssi = lteCellSignalStrength.getRssi();
                phoneSim4gBean.fourgCqi = lteCellSignalStrength.getCqi();
                phoneSim4gBean.fourgRsrp = lteCellSignalStrength.getRsrp();
                phoneSim4gBean.fourgRsrq = lteCellSignalStrength.getRsrq();
            }
            // Unlike handleCellInfo, RSSNR is read from this cell's own signal strength on O and
            // above, so neighbour cells get their own value, not the slot listener's value.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                phoneSim4gBean.fourgRssnr = lteCellSignalStrength.getRssnr();
            }
            phoneSim4gBean.fourgTimingAdvance = lteCellSignalStrength.getTimingAdvance();
            phoneSim4gBean.fourgAsuLevel = lteCellSignalStrength.getAsuLevel();
            phoneSim4gBean.fourgDbm = lteCellSignalStrength.getDbm();
            phoneSim4gBean.fourgLevel = lteCellSignalStrength.getLevel();
            // The typed bean replaces the placeholder, so the timestamp and append below apply to
            // it.
            phoneSimBaseBean = phoneSim4gBean;

        } else if (cellInfo instanceof CellInfoGsm) {
            // Support for GSM cell info
            CellInfoGsm gsmCellInfo = (CellInfoGsm) cellInfo;
            CellSignalStrengthGsm gsmCellSignalStrength = gsmCellInfo.getCellSignalStrength();
            PhoneSim2gBean phoneSim2gBean = new PhoneSim2gBean();
            phoneSim2gBean.netSys = "GSM";
            phoneSim2gBean.type = 3;
            phoneSim2gBean.network = 3;
            phoneSim2gBean.twogCid = gsmCellInfo.getCellIdentity().getCid();
            phoneSim2gBean.twogBsic = gsmCellInfo.getCellIdentity().getBsic();
            phoneSim2gBean.twogLac = gsmCellInfo.getCellIdentity().getLac();
            phoneSim2gBean.twogArfcn = gsmCellInfo.getCellIdentity().getArfcn();
            phoneSim2gBean.twogAsuLevel = gsmCellSignalStrength.getAsuLevel();
            phoneSim2gBean.twogDbm = gsmCellSignalStrength.getDbm();
            phoneSim2gBean.twogLevel = gsmCellSignalStrength.getLevel();
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                phoneSim2gBean.twogRssi = gsmCellSignalStrength.getRssi();
            }
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                phoneSim2gBean.twogTimingAdvance = gsmCellSignalStrength.getTimingAdvance();
            }
            phoneSimBaseBean = phoneSim2gBean;

        } else if (cellInfo instanceof CellInfoCdma) {
            // Support for CDMA cell info
            CellInfoCdma cdmaCellInfo = (CellInfoCdma) cellInfo;
            CellSignalStrengthCdma cdmaCellSignalStrength = cdmaCellInfo.getCellSignalStrength();
            PhoneSim2gBean phoneSim2gBean = new PhoneSim2gBean();
            phoneSim2gBean.netSys = "CDMA";
            phoneSim2gBean.type = 3;
            phoneSim2gBean.network = 3;
            phoneSim2gBean.twogBsid = cdmaCellInfo.getCellIdentity().getBasestationId();
            phoneSim2gBean.twogNid = cdmaCellInfo.getCellIdentity().getNetworkId();
            phoneSim2gBean.twogSid = cdmaCellInfo.getCellIdentity().getSystemId();

            phoneSim2gBean.twogCdmaDbm = cdmaCellSignalStrength.getCdmaDbm();
            phoneSim2gBean.twogCdmaEcio = cdmaCellSignalStrength.getCdmaEcio();
            phoneSim2gBean.twogCdmaLevel = cdmaCellSignalStrength.getCdmaLevel();
            phoneSim2gBean.twogEvdoDbm = cdmaCellSignalStrength.getEvdoDbm();
            phoneSim2gBean.twogEvdoEcio = cdmaCellSignalStrength.getEvdoEcio();
            phoneSim2gBean.twogEvdoLevel = cdmaCellSignalStrength.getEvdoLevel();
            phoneSim2gBean.twogEvdoSnr = cdmaCellSignalStrength.getEvdoSnr();
            phoneSim2gBean.twogAsuLevel = cdmaCellSignalStrength.getAsuLevel();
            phoneSim2gBean.twogDbm = cdmaCellSignalStrength.getDbm();
            phoneSim2gBean.twogLevel = cdmaCellSignalStrength.getLevel();
            phoneSimBaseBean = phoneSim2gBean;

        } else if (cellInfo instanceof CellInfoWcdma) {
            // Support for WCDMA(3G) cell info
            CellInfoWcdma wcdmaCellInfo = (CellInfoWcdma) cellInfo;
            CellSignalStrengthWcdma wcdmaCellSignalStrength = wcdmaCellInfo.getCellSignalStrength();
            PhoneSim3gBean phoneSim3gBean = new PhoneSim3gBean();
            phoneSim3gBean.netSys = "WCDMA";
            phoneSim3gBean.type = 4;
            phoneSim3gBean.network = 4;
            phoneSim3gBean.threegCid = wcdmaCellInfo.getCellIdentity().getCid();
            phoneSim3gBean.threegLac = wcdmaCellInfo.getCellIdentity().getLac();
            phoneSim3gBean.threegPsc = wcdmaCellInfo.getCellIdentity().getPsc();
            phoneSim3gBean.threegUarfcn = wcdmaCellInfo.getCellIdentity().getUarfcn();

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                phoneSim3gBean.threegEcno = wcdmaCellSignalStrength.getEcNo();
            }
            phoneSim3gBean.threegAsuLevel = wcdmaCellSignalStrength.getAsuLevel();
            // getRssi 通过反射获取
            int rssi = 0;
            try {
                Method method = CellSignalStrengthWcdma.class.getMethod("getRssi");
                rssi = (int) method.invoke(wcdmaCellSignalStrength);
            } catch (Exception e) {
                e.printStackTrace();
            }
            phoneSim3gBean.threegRssi = rssi;
            phoneSim3gBean.threegLevel = wcdmaCellSignalStrength.getLevel();
            phoneSim3gBean.threegDbm = wcdmaCellSignalStrength.getDbm();
            phoneSimBaseBean = phoneSim3gBean;

        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // TD-SCDMA 与 NR 仅在 Q 及以上处理
            if (cellInfo instanceof CellInfoTdscdma) {
                // Support for TD-CSCDMA(3G) cell info
                CellInfoTdscdma tdscdmaCellInfo = (CellInfoTdscdma) cellInfo;
                CellSignalStrengthTdscdma tdscdmaCellSignalStrength =
                        tdscdmaCellInfo.getCellSignalStrength();
                PhoneSim3gBean phoneSim3gBean = new PhoneSim3gBean();
                phoneSim3gBean.netSys = "TDSCDMA";
                phoneSim3gBean.type = 4;
                phoneSim3gBean.network = 4;
                phoneSim3gBean.threegCid = tdscdmaCellInfo.getCellIdentity().getCid();
                phoneSim3gBean.threegLac = tdscdmaCellInfo.getCellIdentity().getLac();
                phoneSim3gBean.threegCpid = tdscdmaCellInfo.getCellIdentity().getCpid();
                phoneSim3gBean.threegUarfcn = tdscdmaCellInfo.getCellIdentity().getUarfcn();

                phoneSim3gBean.threegRscp = tdscdmaCellSignalStrength.getRscp();
                phoneSim3gBean.threegAsuLevel = tdscdmaCellSignalStrength.getAsuLevel();
                // getRssi 通过反射获取
                int tdScdmaRssi = 0;
                try {
                    Method method = CellSignalStrengthTdscdma.class.getMethod("getRssi");
                    tdScdmaRssi = (int) method.invoke(tdscdmaCellSignalStrength);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                phoneSim3gBean.threegRssi = tdScdmaRssi;
                phoneSim3gBean.threegDbm = tdscdmaCellSignalStrength.getDbm();
                phoneSim3gBean.threegLevel = tdscdmaCellSignalStrength.getLevel();
                phoneSimBaseBean = phoneSim3gBean;
            } else if (cellInfo instanceof CellInfoNr) {
                // Support for NR cell info
                CellInfoNr cellInfoNr = (CellInfoNr) cellInfo;
                CellSignalStrengthNr cellSignalStrengthNr =
                        (CellSignalStrengthNr) cellInfoNr.getCellSignalStrength();
                PhoneSim5gBean phoneSim5gBean = new PhoneSim5gBean();
                phoneSim5gBean.netSys = "NR";
                phoneSim5gBean.type = 6;
                phoneSim5gBean.network = 6;
                phoneSim5gBean.fivegTac = ((CellIdentityNr) cellInfoNr.getCellIdentity()).getTac();

                phoneSim5gBean.fivegPci = ((CellIdentityNr) cellInfoNr.getCellIdentity()).getPci();

                phoneSim5gBean.fivegNci = ((CellIdentityNr) cellInfoNr.getCellIdentity()).getNci();
                CellBandUtils.fillFivegCell(((CellIdentityNr) cellInfoNr.getCellIdentity()).getNci(),
                        phoneSim5gBean);

                phoneSim5gBean.fivegNrarfcn =
                        ((CellIdentityNr) cellInfoNr.getCellIdentity()).getNrarfcn();
                EarfcnCalcBean bean = CellBandUtils.lookupUarfcnBand(
                        ((CellIdentityNr) cellInfoNr.getCellIdentity()).getNrarfcn());
                phoneSim5gBean.fivegBand = bean.band;
                phoneSim5gBean.fivegBandModel = bean.mode;
                phoneSim5gBean.fivegCsiRsrp = cellSignalStrengthNr.getCsiRsrp();
                phoneSim5gBean.fivegCsiRsrq = cellSignalStrengthNr.getCsiRsrq();
                phoneSim5gBean.fivegCsiSinr = cellSignalStrengthNr.getCsiSinr();
                phoneSim5gBean.fivegSsRsrp = CellBandUtils.negate(cellSignalStrengthNr.getSsRsrp());
                phoneSim5gBean.fivegSsRsrq = CellBandUtils.negate(cellSignalStrengthNr.getSsRsrq());
                phoneSim5gBean.fivegSsSinr = cellSignalStrengthNr.getSsSinr();
                phoneSim5gBean.fivegAsuLevel = cellSignalStrengthNr.getAsuLevel();
                phoneSim5gBean.fivegDbm = cellSignalStrengthNr.getDbm();
                phoneSim5gBean.fivegLevel = cellSignalStrengthNr.getLevel();
                phoneSimBaseBean = phoneSim5gBean;
            }
        }
        // Every appended entry gets a timestamp, placeholders included.
        phoneSimBaseBean.createTime = System.currentTimeMillis();
        // Mutates the caller's list. The list is not copied.
        cellInfoList.add(phoneSimBaseBean);
    }

    /**
     * 更新5G网络类型
     *
     * @param bean SIM卡信息
     */
    public final void updateNrType(PhoneSimBaseBean bean) {
        // Leaves nrType untouched for beans not marked as the data bean. fillSimInfo sets
        // isDataServiceUsed to 1 just before calling here.
        if (bean.isDataServiceUsed != 1) {
            return;
        }
        // Only the pre-R path can store this empty value, when the bean's type is not 6.
        String nrType = "";
        // On R and above the result comes from the three fields written by displayInfoListener.
        // The branches are tested in order, so LTE_CA wins over NR_NSA for the same network types.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Example: data and display network types both NETWORK_TYPE_LTE with override
            // OVERRIDE_NETWORK_TYPE_LTE_CA gives LTE_CA. With override
            // OVERRIDE_NETWORK_TYPE_NR_NSA instead, it gives NR_NSA.
            if (dataNetworkType == TelephonyManager.NETWORK_TYPE_LTE && networkType
                    == TelephonyManager.NETWORK_TYPE_LTE
                    && overrideNetworkType == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_LTE_CA) {
                // 4G LTE CA
                nrType = "LTE_CA";
            } else if (dataNetworkType == TelephonyManager.NETWORK_TYPE_LTE && networkType
                    == TelephonyManager.NETWORK_TYPE_LTE
                    && overrideNetworkType == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA) {
                // 5G NSA
                nrType = "NR_NSA";
            } else if (overrideNetworkType == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA_MMWAVE) {
                // NR_MMWAVE
                nrType = "NR_MMWAVE";
            } else if (dataNetworkType == TelephonyManager.NETWORK_TYPE_NR && networkType
                    == TelephonyManager.NETWORK_TYPE_NR) {
                // NR_SA
                nrType = "NR_SA";
            } else {
                // No combination matched, for instance while all three fields are still -1. The
                // method returns without writing nrType, so any earlier value stays.
                return;
            }
        } else {
            // Below R the state comes from a fresh NetworkTypeUtils refresh rather than from
            // display info. An NR network gives NR_SA and anything else gives NR_NSA, but only for
            // beans with type 6. Other beans get the empty string written into nrType.
            NetworkTypeUtils.refresh(context.getApplicationContext());
            // Reads the static value NetworkTypeUtils holds after the refresh just above. The
            // refresh must come first or a stale value would be used.
            int type = NetworkTypeUtils.networkType;
            if (type == TelephonyManager.NETWORK_TYPE_NR
                    && bean.type == 6) {
                nrType = "NR_SA";
            } else if (type != TelephonyManager.NETWORK_TYPE_NR
                    && bean.type == 6) {
                nrType = "NR_NSA";
            }
        }
        // Overwrites nrType whenever a branch above chose a value. On the pre-R path this includes
        // the empty string.
        bean.nrType = nrType;
    }


    /**
     * 填充SIM卡信息
     *
     * @param bean SIM卡信息
     * @param slot 0-sim1 1-sim2
     */
    public final void fillSimInfo(PhoneSimBaseBean bean, int slot) {
        // Stamps createTime, marks the bean as the data bean when its slot matches dataSimSlot,
        // then adds operator details from simInfo and the slot's TelephonyManager. Slot 0 beans
        // are delivered through onSim1CellInfo and slot 1 beans through onSim2CellInfo, both on
        // resultCallback. Beans with type 0 are filled but never delivered. resultCallback must
        // already be set, which requestCellInfo does before any cell is handled.
        bean.createTime = System.currentTimeMillis();
        // A dataSimSlot of -1 never matches slot 0 or 1, so in that case no bean is marked as the
        // data bean and updateNrType is not called.
        if (dataSimSlot == slot) {
            bean.isDataServiceUsed = 1;
            updateNrType(bean);
        }
        if (slot == 0) {
            // The operator code is split after three characters. For example, a code of "12345"
            // gives mcc "123" and mnc "45". A non-empty code must be at least three characters
            // long for these substring calls.
            String operatorCode = simInfo.getOperatorCode(0);
            if (!TextUtils.isEmpty(operatorCode)) {
                bean.mcc = operatorCode.substring(0, 3);
                bean.mnc = operatorCode.substring(3, operatorCode.length());
            }
            // The country code comes from the TelephonyManager bound to slot 0's subscription, not
            // from simInfo.
            bean.simCountryCode = primaryTelephony.getSimCountryIso();
            bean.imsi = simInfo.getImsi(0);
            // Carrier aggregation is checked per slot through NetworkTypeUtils, separately from
            // the nrType decision above.
            bean.isUsingCarrierAggregation = NetworkTypeUtils.isUsingCarrierAggregation(
                    context.getApplicationContext(), 0);
            // carrierName is replaced only when the slot's operator name is non-empty. Otherwise
            // the bean keeps whatever carrierName it already had.
            if (!TextUtils.isEmpty(
                    SimUtils.getSimOperatorForSlot(context.getApplicationContext(), 0))) {
                bean.carrierName =
                        SimUtils.getSimOperatorForSlot(context.getApplicationContext(), 0);
            }
            // Beans with type 0 are filled but not delivered.
            if (bean.type != 0) {
                resultCallback.onSim1CellInfo(bean);
            }
        } else {
            // Every slot other than 0 takes this branch, so a slot of 2 would also be treated as
            // slot 1.
            String operatorCode = simInfo.getOperatorCode(1);
            if (!TextUtils.isEmpty(operatorCode)) {
                bean.mcc = operatorCode.substring(0, 3);
                bean.mnc = operatorCode.substring(3, operatorCode.length());
            }
            bean.simCountryCode = secondaryTelephony.getSimCountryIso();
            bean.imsi = simInfo.getImsi(1);
            bean.isUsingCarrierAggregation = NetworkTypeUtils.isUsingCarrierAggregation(
                    context.getApplicationContext(), 1);
            if (!TextUtils.isEmpty(
                    SimUtils.getSimOperatorForSlot(context.getApplicationContext(), 1))) {
                bean.carrierName =
                        SimUtils.getSimOperatorForSlot(context.getApplicationContext(), 1);
            }
            if (bean.type != 0) {
                // Slot 1 beans go to onSim2CellInfo on the same resultCallback that slot 0 uses.
                resultCallback.onSim2CellInfo(bean);
            }
        }
    }

    /**
     * Collects unregistered neighbour cells from slot 0's TelephonyManager and reports them
     * through the callback. It returns without calling the callback when fine location is denied,
     * when init has not created the managers, or when no cell info is available.
     */
    public void requestCellList(SimListListener callback) {
        if (ContextCompat.checkSelfPermission(context.getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (primaryTelephony == null) {
            return;
        }
        List<PhoneSimBaseBean> cellInfoList = new ArrayList<>();
        // Stored before fetching cell info, so listCallback is replaced even when the method then
        // returns early because the list is empty.
        listCallback = callback;
        // getAllCellInfo is a synchronous snapshot, so the beans below may use cached values
        // rather than a fresh scan.
        List<CellInfo> cellInfos = primaryTelephony.getAllCellInfo();
        if (CollectionUtils.isEmpty(cellInfos)) {
            return;
        }

        // 仅收集未注册的邻区
        for (CellInfo cellInfo : cellInfos) {
            // Registered cells are skipped. For example, three cells with one registered yield a
            // list of two beans.
            if (cellInfo.isRegistered()) {
                continue;
            }
            addCellInfoBean(cellInfo, cellInfoList);
        }
        // Called synchronously on the caller's thread. It gets an empty list when every reported
        // cell is registered.
        listCallback.onSimListLoaded(cellInfoList);
    }

    /**
     * Stores the callback, then requests the serving cells for each active slot. It returns
     * silently without location permission or before init has created the managers.
     */
    public void requestCellInfo(SimChangeListener callback) {
        if (ContextCompat.checkSelfPermission(context.getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (primaryTelephony == null) {
            return;
        }
        // Stored before any cell is handled because fillSimInfo, including its delayed LTE/NR
        // deliveries, reads resultCallback rather than the callback argument.
        resultCallback = callback;

        // Below Q there is no per-subscription refresh, so one snapshot from slot 0's manager is
        // split by order of registration.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            List<CellInfo> cellInfos = primaryTelephony.getAllCellInfo();
            if (CollectionUtils.isEmpty(cellInfos)) {
                return;
            }
            int index = 0;
            for (CellInfo cellInfo : cellInfos) {
                // The first registered cell becomes slot 0 and every later registered cell becomes
                // slot 1. For example, registered A, unregistered B, registered C and registered D
                // gives A on slot 0, then C and D on slot 1.
                if (cellInfo.isRegistered() && index == 0) {
                    handleCellInfo(cellInfo, 0, resultCallback);
                    index++;
                } else if (cellInfo.isRegistered() && index > 0) {
                    handleCellInfo(cellInfo, 1, resultCallback);
                }
            }
        } else {
            // On Q and above the switch uses the dualSimMode stored by the last resolveDualSimMode
            // call, which startListening makes. A mode of 0 requests nothing, so the callback
            // never fires.
            switch (dualSimMode) {
                case 1:
                    requestSim1CellInfo(callback);
                    break;
                case 2:
                    requestSim2CellInfo(callback);
                    break;
                case 3:
                    // Mode 3 starts both slot refreshes. Their results arrive independently on the
                    // executor in no fixed order.
                    requestSim1CellInfo(callback);
                    requestSim2CellInfo(callback);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 查询4g信道频率
     */
    public void queryEarfcn(String earfcn, AuthCallback<EarfcnInfoBean> callback) {
        // Each lookup's subscription is kept in disposables so release can cancel it. The request
        // is composed with RxSchedulers.ioToMain before subscribing.
        disposables.add(apiService.queryEarfcn(earfcn).compose(RxSchedulers.ioToMain()).subscribe(
                new Consumer<BaseBean<EarfcnInfoBean>>() {
            @Override
            public void accept(BaseBean<EarfcnInfoBean> beanBaseBean) throws Exception {
                // The callback runs only for a success code with non-null data. Any other reply is
                // dropped without a log entry, unlike errors.
                if (ResultCode.isSuccess(beanBaseBean)) {
                    if (beanBaseBean.getData() != null) {
                        EarfcnInfoBean earfcnBean = beanBaseBean.getData();
                        callback.onResult(earfcnBean);
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Errors are only logged, so an LTE bean whose lookup fails is never delivered.
                LogUtil.logLine("4g频点查询异常 == " + throwable.toString());
            }
        }));
    }

    /**
     * Returns false if either fine location or phone-state permission is missing. In that case
     * only the context has been stored.
     */
    public boolean init(Context context, ApiService apiService) {
        // The context is stored before the permission check, so even a failed init leaves it set
        // for createTelephonyManagers and the permission checks elsewhere.
        this.context = context;
        if (ContextCompat.checkSelfPermission(context.getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
                context.getApplicationContext(), Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        // Managers and listeners are created only on the first successful init, when
        // defaultTelephony is still null. Later calls just replace apiService and simInfo.
        if (defaultTelephony == null) {
            // Must come before startListening, which registers the listeners and managers this
            // call creates.
            createTelephonyManagers();
            startListening();
        }
        this.apiService = apiService;
        // simInfo is picked after listening starts. fillSimInfo needs it, so cells should not be
        // requested until init has returned true.
        simInfo = ApiSelector.getInstance().selectApi(context.getApplicationContext());
        return true;
    }

    /**
     * 获取接收信号
     *
     * @return 接收信号
     */
    public SignalStrength getSignalStrength() {
        // Returns the latest SignalStrength for the data SIM's slot. It returns null when no slot
        // carries data or when that slot's listener has not yet fired.
        if (dataSimSlot == 0) {
            return primarySignalStrength;
        } else if (dataSimSlot == 1) {
            return secondarySignalStrength;
        }
        return null;
    }

    /**
     * 请求刷新卡1的小区信息
     */
    @SuppressLint("MissingPermission")
    public final void requestSim1CellInfo(SimChangeListener callback) {
        // requestCellInfoUpdate asks slot 0's subscription for a fresh scan. The callback runs on
        // the executor, not on the calling thread.
        primaryTelephony.requestCellInfoUpdate(executor, new TelephonyManager.CellInfoCallback() {
            @Override
            public void onCellInfo(List<CellInfo> cellInfos) {
                List<CellInfo> simCellInfos = new ArrayList<>();
                // Only registered cells are kept, and only the first of them is handled. Any
                // further registered cells on this subscription are dropped.
                for (CellInfo cellInfo : cellInfos) {
                    if (cellInfo.isRegistered()) {
                        simCellInfos.add(cellInfo);
                    }
                }
                if (CollectionUtils.isEmpty(simCellInfos)) {
                    return;
                }
                // Passes slot 0, and fillSimInfo delivers through resultCallback as set by
                // requestCellInfo.
                handleCellInfo(simCellInfos.get(0), 0, resultCallback);
            }
        });
    }

    /**
     * 触发5g 异步请求
     *
     * @param nrarfcn 请求参数
     * @param callback 异步回调
     */
    public void queryNrarfcn(String nrarfcn, AuthCallback<NrarfcnInfoBean> callback) {
        // The NR lookup returns a list. Only its first element is used, and the callback does not
        // run when the list is null or empty.
        disposables.add(
                apiService.queryNrarfcn(nrarfcn).compose(RxSchedulers.ioToMain()).subscribe(
                                new Consumer<BaseBean<List<NrarfcnInfoBean>>>() {
            @Override
            public void accept(BaseBean<List<NrarfcnInfoBean>> listBaseBean)
                     {
                if (ResultCode.isSuccess(listBaseBean)) {
                    if (listBaseBean.getData() != null) {
                        List<NrarfcnInfoBean> nrBeanList = listBaseBean.getData();
                        if (!CollectionUtils.isEmpty(nrBeanList)) {
                            NrarfcnInfoBean nrInfoBean = nrBeanList.get(0);
                            callback.onResult(nrInfoBean);
                        }
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable)  {
                // Errors are only logged, so the NR bean for this lookup is never delivered.
                LogUtil.logLine("5g频点查询异常 == " + throwable.toString());
            }
        }));
    }

    /**
     * Same flow as the slot 0 request, but for slot 1's subscription manager with slot index 1.
     */
    @SuppressLint("MissingPermission")
    public final void requestSim2CellInfo(SimChangeListener callback) {
        secondaryTelephony.requestCellInfoUpdate(executor,
                new TelephonyManager.CellInfoCallback() {
            @Override
            public void onCellInfo(List<CellInfo> cellInfos) {
                List<CellInfo> sim2CellInfos = new ArrayList<>();
                for (CellInfo cellInfo : cellInfos) {
                    if (cellInfo.isRegistered()) {
                        sim2CellInfos.add(cellInfo);
                    }
                }
                if (CollectionUtils.isEmpty(sim2CellInfos)) {
                    return;
                }
                // Only the first registered cell of slot 1's subscription is reported.
                handleCellInfo(sim2CellInfos.get(0), 1, resultCallback);
            }
        });
    }

    /**
     * Reads the data registration state of slot 0's subscription through a reflective
     * getDataRegState call. It creates the managers first if they are missing, which needs the
     * context from init.
     */
    @SuppressLint("MissingPermission")
    public final boolean isSim1DataRegistered() {
        if (primaryTelephony == null) {
            createTelephonyManagers();
        }
        boolean isDataRegistered = false;
        int dataRegState = -1;
        try {
            // -1 is kept when the service state is null or when any reflection step fails, so
            // those cases count as not registered.
            dataRegState =
                    primaryTelephony.getServiceState() != null ? (int) ServiceState.class.getMethod(
                            "getDataRegState")
                            .invoke(primaryTelephony.getServiceState()) : -1;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // True only for STATE_IN_SERVICE. Every other state gives false.
        if (dataRegState == ServiceState.STATE_IN_SERVICE) {
            isDataRegistered = true;
        }
        return isDataRegistered;
    }

    /**
     * Mirror of isSim1DataRegistered for slot 1's subscription manager.
     */
    @SuppressLint("MissingPermission")
    public final boolean isSim2DataRegistered() {
        if (secondaryTelephony == null) {
            createTelephonyManagers();
        }
        boolean isDataRegistered = false;
        int dataRegState = -1;
        try {
            // Both getServiceState calls query the manager. A null from either one, or any
            // exception, leaves -1.
            dataRegState = secondaryTelephony.getServiceState()
                    != null ? (int) ServiceState.class.getMethod("getDataRegState")
                    .invoke(secondaryTelephony.getServiceState()) : -1;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (dataRegState == ServiceState.STATE_IN_SERVICE) {
            isDataRegistered = true;
        }
        return isDataRegistered;
    }

    /**
     * 解析双卡模式
     */
    public int resolveDualSimMode() {
        // Starts from the getActiveSimSlot value and, on O and above, drops any slot that lacks
        // data registration. For example, 3 with only slot 1 registered becomes 2, and 1 with slot 0
        // unregistered becomes 0. Below O the helper's value is returned unchanged. The result is
        // also stored in the dualSimMode field for requestCellInfo.
        dualSimMode = common.NetworkUtils.getActiveSimSlot(context.getApplicationContext());
        // In mode 3 each registration check may run twice, and each run queries the service state
        // again.
        if (dualSimMode == 1) {
            // 如果Sim1没有数据注册
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !isSim1DataRegistered()) {
                dualSimMode = 0;
            }
        } else if (dualSimMode == 2) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !isSim2DataRegistered()) {
                dualSimMode = 0;
            }
        } else if (dualSimMode == 3 && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // For example, slot 0 registered and slot 1 not gives mode 1, and neither registered
            // gives mode 0.
            if (isSim1DataRegistered() && isSim2DataRegistered()) {
                dualSimMode = 3;
            } else if (isSim1DataRegistered()) {
                dualSimMode = 1;
            } else if (isSim2DataRegistered()) {
                dualSimMode = 2;
            } else {
                dualSimMode = 0;
            }
        }

        return dualSimMode;
    }

    /**
     * 创建通信管理器
     * 对于双卡需要各自创建
     */
    public final void createTelephonyManagers() {
        // 获取用于移动数据连接的 SIM 卡ID
        int dataSubId = DeviceUtils.getDefaultDataSubId(context.getApplicationContext());
        // Subscription ids for slots 0 and 1. Each one binds a TelephonyManager and a signal
        // listener below.
        int sim1Id = SimUtils.getSubIdForSlot(context.getApplicationContext(), 0);
        int sim2Id = SimUtils.getSubIdForSlot(context.getApplicationContext(), 1);
        // The data SIM's slot is the one whose subscription carries data; -1 when neither does.
        dataSimSlot = dataSubId == -1 ? -1 : dataSubId == sim1Id ? 0 : dataSubId == sim2Id ? 1 : -1;
        // The unbound manager is kept separately because display info is registered on it and not
        // on a per-slot manager.
        defaultTelephony =
                (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        // createForSubscriptionId returns a manager scoped to that subscription, so calls on it
        // describe slot 0's SIM.
        primaryTelephony = ((TelephonyManager) context.getApplicationContext().getSystemService(
                Context.TELEPHONY_SERVICE)).createForSubscriptionId(sim1Id);
        secondaryTelephony = ((TelephonyManager) context.getApplicationContext().getSystemService(
                Context.TELEPHONY_SERVICE)).createForSubscriptionId(sim2Id);

        // 创建 PhoneStateListener
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // A new display-info listener is built on every call, but only on R and above.
            displayInfoListener = new PhoneStateListener() {
                @Override
                @SuppressLint("WrongConstant")
                public void onDisplayInfoChanged(TelephonyDisplayInfo telephonyDisplayInfo) {
                    // Returns before touching the fields once phone-state permission is revoked,
                    // so the last values stay in place.
                    if (ContextCompat.checkSelfPermission(context.getApplicationContext(),
                            Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    super.onDisplayInfoChanged(telephonyDisplayInfo);
                    // The data network type is queried from the system TelephonyManager at
                    // callback time, while the other two values come from the display info itself.
                    dataNetworkType = ((TelephonyManager) context.getApplicationContext().getSystemService(
                            Context.TELEPHONY_SERVICE)).getDataNetworkType();
                    networkType = telephonyDisplayInfo.getNetworkType();
                    overrideNetworkType = telephonyDisplayInfo.getOverrideNetworkType();
                }
            };
        }
        // 创建 SignalStrengthListener
        primarySignalListener = new SignalStrengthListener(sim1Id) {
            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                super.onSignalStrengthsChanged(signalStrength);
                primarySignalStrength = signalStrength;
            }
        };
        // Same pattern for slot 1, writing secondarySignalStrength.
        secondarySignalListener = new SignalStrengthListener(sim2Id) {
            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                super.onSignalStrengthsChanged(signalStrength);
                secondarySignalStrength = signalStrength;
            }
        };
    }

    /**
     * 开始监听
     */
    public final void startListening() {
        // Unregisters everything first so the listening flags are false before they are
        // re-checked. Exceptions from stopListening are only logged.
        try {
            stopListening();
        } catch (Exception e) {
            LogUtil.logLine("stopPhoneListener occur error:" + e.getMessage());
        }
        // On R and above the display-info listener is registered once on the default manager.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !phoneStateListening) {
            defaultTelephony.listen(displayInfoListener,
                    PhoneStateListener.LISTEN_DISPLAY_INFO_CHANGED);
            phoneStateListening = true;
        }
        // resolveDualSimMode also stores the mode in the dualSimMode field, which requestCellInfo
        // later reads. This local copy only drives the switch below.
        int dualSimMode = resolveDualSimMode();
        switch (dualSimMode) {
            case 1:
                // Registers slot 0's signal listener unless it is already registered or was never
                // created.
                if (!primarySignalListening && primarySignalListener != null) {
                    primaryTelephony.listen(primarySignalListener,
                            PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
                    primarySignalListening = true;

                }
                break;
            case 2:
                if (!secondarySignalListening && secondarySignalListener != null) {
                    secondaryTelephony.listen(secondarySignalListener,
                            PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
                    secondarySignalListening = true;
                }
                break;
            case 3:
                if (!primarySignalListening && primarySignalListener != null) {
                    primaryTelephony.listen(primarySignalListener,
                            PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
                    primarySignalListening = true;

                }
                // In mode 3 both listeners are registered independently, each under its own flag.
                if (!secondarySignalListening && secondarySignalListener != null) {
                    secondaryTelephony.listen(secondarySignalListener,
                            PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
                    secondarySignalListening = true;

                }
                break;
            // Mode 0, or any other value, registers no signal listener, so both SignalStrength
            // fields keep their old values.
            default:
                break;

        }
    }

    /**
     * 停止监听
     */
    public final void stopListening() {
        // Each unregistration is guarded by null checks, so calling this before
        // createTelephonyManagers does nothing. LISTEN_NONE removes the listener's registration.
        if (primaryTelephony != null && primarySignalListener != null) {
            primaryTelephony.listen(primarySignalListener, PhoneStateListener.LISTEN_NONE);
            primarySignalListening = false;
        }

        if (secondaryTelephony != null && secondarySignalListener != null) {
            secondaryTelephony.listen(secondarySignalListener, PhoneStateListener.LISTEN_NONE);
            secondarySignalListening = false;
        }

        // The display-info listener exists only on R and above, so the same gate applies here.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && defaultTelephony != null && displayInfoListener != null) {
            defaultTelephony.listen(displayInfoListener, PhoneStateListener.LISTEN_NONE);
            phoneStateListening = false;
        }
    }

}
