/*
 * Runs the system ping command through Runtime.exec and turns its text output into PingResult
 * objects. pingHost pings one host for a time limit and records packets sent, packets received,
 * loss percentage and the full output; pingHosts pings a list of hosts and averages the fastest
 * reply time of each reachable one. The Rx variants fix the interval or deadline and pass the
 * blocking call to the inherited execute, which returns it as a Flowable. Hosts that start with
 * "-" are refused before any process starts. PingResult carries the outcome and is written to and
 * read from a Parcel in one fixed field order.
 */
package com.dalvetix.lib_model.device;

import android.os.Parcel;
import android.os.Parcelable;

import api.ApiClients;
import api.NodeListApi;

import base.BaseModel;

import com.dalvetix.lib_bean.IBean;

import common.CollectionUtils;

import io.reactivex.Flowable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import log.LogUtil;

public class PingModel extends BaseModel {

    /**
     * Shared by every ping call to start the external ping process.
     */
    public Runtime runtime;
    public NodeListApi service;


    public PingModel() {
        service = ApiClients.getInstance().getForgeRetrofit().create(NodeListApi.class);
        runtime = Runtime.getRuntime();
    }

    /**
     * Uses a fixed 0.2 second gap between packets; the ping itself runs only when execute invokes
     * the Callable.
     */
    public Flowable<PingResult> pingHostRx(final String host, final int deadlineSeconds) {
        return this.execute(new Callable<PingResult>() {
            @Override
            public PingResult call() {
                return PingModel.this.pingHost(host, deadlineSeconds, "0.2");
            }
        });
    }

    /**
     * Reads the process output line by line until it ends, keeping the last parsed value of each
     * counter. For the summary line "5 packets transmitted, 4 received, 20% packet loss",
     * ploss_sent becomes 5, ploss_recv becomes 4 and packLossRate becomes 20. IO or interrupt
     * failures leave isSuccess false and return the partly filled result.
     */
    public PingResult pingHost(String host, int deadlineSeconds, String interval) {
        // The deadline is kept as the result's count, and the start time is stamped before the
        // process runs.
        PingResult pingResult = new PingResult(host, deadlineSeconds);
        pingResult.time = System.currentTimeMillis();
        try {
            // The deadline goes to -w, so it limits run time rather than the number of packets
            // sent; the result keeps it as its count.
            String command = "ping -i " + interval + " -w " + deadlineSeconds + " " + host;
            String output = "";
            System.out.println("执行-----------" + command);

            // A host beginning with "-" would be read by ping as an option, so it is rejected
            // without starting a process.
            if (isOptionLike(host)) {
                pingResult.isSuccess = false;
                LogUtil.logLine("PingModel:: ping error -> invalid host " + host);
                return pingResult;
            }
            // Each argument is passed as its own array element, with no shell, so a host
            // containing spaces stays a single argument.
            Process process = runtime.exec(new String[] {
                    "ping", "-i", String.valueOf(interval), "-w", String.valueOf(deadlineSeconds), String.valueOf(host)
            });

            // Each pattern is tried on every line, so the counters are taken from whichever line
            // carries them, usually the final summary.
            Pattern packLossPat = Pattern.compile("(\\d+)%\\s*packet\\s*loss");
            Pattern packTraPat = Pattern.compile("(\\d+)\\s*packets\\s*transmitted");
            Pattern packReCPat = Pattern.compile("(\\d+)\\s*received");

            BufferedReader stdInput = new BufferedReader(new InputStreamReader(process.getInputStream()));
            StringBuffer stringBuffer = new StringBuffer();

            // Starts at 100 so that output with no loss line reports full loss; a loss number that
            // fails to parse gives -1 instead.
            float pingValue = 100F;
            int allSend = 0;
            int receive = 0;
            while ((output = stdInput.readLine()) != null) {
                LogUtil.logMessage("输出内容---> " + output);
                stringBuffer.append(output);
                stringBuffer.append("\n");

                Matcher matcherTar = packTraPat.matcher(output);
                if (matcherTar.find()) {
                    try {
                        allSend = Integer.parseInt(matcherTar.group(1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    pingResult.ploss_sent = allSend;
                }

                Matcher matcherRec = packReCPat.matcher(output);
                if (matcherRec.find()) {
                    try {
                        receive = Integer.parseInt(matcherRec.group(1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    pingResult.ploss_recv = receive;
                }

                Matcher matcher = packLossPat.matcher(output);
                if (matcher.find()) {
                    try {
                        pingValue = Float.parseFloat(matcher.group(1));
                    } catch (Exception e) {
                        e.printStackTrace();
                        pingValue = -1F;
                    }
                }
            }

            // The output has already been read to its end here, so this waits for the process to
            // exit before it is destroyed.
            process.waitFor();
            process.destroy();

            // Any reply makes the ping a success.
            pingResult.isSuccess = receive > 0;
            pingResult.log = stringBuffer.toString();
            pingResult.packLossRate = pingValue;
            LogUtil.logMessage("packLossRate===" + pingValue);

        } catch (IOException e) {
            pingResult.isSuccess = false;
            LogUtil.logLine("PingModel:: ping error -> " + e.getMessage());

        } catch (InterruptedException e) {
            pingResult.isSuccess = false;
            LogUtil.logLine("PingModel:: ping error -> " + e.getMessage());
        }

        return pingResult;
    }


    /**
     * The count is passed through as packets per host, with a one second overall deadline for each
     * host.
     */
    public Flowable<PingResult> pingHostsRx(final List<String> hosts, final int count) {
        return this.execute(new Callable<PingResult>() {
            @Override
            public PingResult call() {
                return PingModel.this.pingHosts(hosts, count, 1);
            }
        });
    }

    /**
     * Returns null when the host list is empty. A host that is option-like, has no parsable reply
     * times, or throws is skipped, and the loop goes on to the next host.
     */
    public PingResult pingHosts(List<String> hosts, final int count, final int deadlineSeconds) {
        if (CollectionUtils.isEmpty(hosts)) {
            return null;
        } else {
            // Starts as a failure with pingValue -1; that value survives only if no host produces
            // a reply time.
            PingResult result = new PingResult(false, Float.valueOf(-1.0F));
            int okCount = 0;
            for (String host : hosts) {
                try {
                    // The deadline goes to -w, the overall limit in seconds; -W 1 waits at most one
                    // second for each reply.
                    String command = "ping -c " + count + " -w " + deadlineSeconds + " -W 1 " + host;
                    System.out.println("执行-----------" + command);
                    if (isOptionLike(host)) {
                        LogUtil.logLine("PingModel:: ping error -> invalid host " + host);
                        continue;
                    }
                    // Here the deadline goes to -w and "-W 1" caps the wait for each reply at one
                    // second.
                    Process process = runtime.exec(new String[] {
                            "ping", "-c", String.valueOf(count), "-w", String.valueOf(deadlineSeconds), "-W", "1", String.valueOf(host)
                    });
                    process.waitFor();

                    // On a line such as "time=12.3 ms", group 1 is "12.3 ", which Float.parseFloat
                    // accepts because it trims surrounding whitespace.
                    Pattern patternTar = Pattern.compile("time=(\\d.+)ms");
                    Pattern packLossPat = Pattern.compile("(\\d+)%\\s*packet\\s*loss");
                    List<Float> pingValueList = new ArrayList<>();

                    BufferedReader stdInput = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    StringBuffer stringBuffer = new StringBuffer();
                    String output = "";

                    while ((output = stdInput.readLine()) != null) {
                        LogUtil.logMessage("输出内容---> " + output);
                        stringBuffer.append(output);
                        stringBuffer.append("\n");
                        Matcher matcher = patternTar.matcher(output);
                        if (matcher.find()) {
                            float pingValue = -1F;
                            try {
                                pingValue = Float.parseFloat(matcher.group(1));
                            } catch (Exception e) {
                                e.printStackTrace();
                                pingValue = -1F;
                            }

                            // Zero, negative and failed parses are left out, so only real reply
                            // times reach the minimum.
                            if (pingValue > 0) {
                                pingValueList.add(pingValue);
                            }
                        }

                        Matcher lossMatcher = packLossPat.matcher(output);
                        if (lossMatcher.find()) {
                            try {
                                float rate = Float.parseFloat(lossMatcher.group(1));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    process.destroy();

                    // A host counts as reachable only if at least one reply time was collected.
                    if (!CollectionUtils.isEmpty(pingValueList)) {
                        LogUtil.logLine("PingModel:: ping list size is " + pingValueList.size());
                        result.isSuccess = true;
                        // the first reachable host replaces the -1 failure marker
                        if (okCount == 0) {
                            result.pingValue = 0F;
                        }
                        okCount++;
                        // Adds this host's fastest reply to a running sum that is divided by
                        // okCount after the loop.
                        result.pingValue = result.pingValue + Collections.min(pingValueList);
                    }

                } catch (IOException e) {
                    LogUtil.logLine("PingModel:: ping error -> " + e.getMessage());
                } catch (InterruptedException e) {
                    LogUtil.logLine("PingModel:: ping error -> " + e.getMessage());
                }
            }

            // For example, minimum times of 10 ms and 30 ms from two reachable hosts and none from
            // a third give okCount 2 and pingValue (10 + 30) / 2 = 20.
            if (okCount > 0) {
                result.pingValue = result.pingValue / okCount;
            }
            return result;
        }
    }

    /**
     * Leading whitespace is ignored by the check, so " -x" is refused too; null returns false.
     */
    private static boolean isOptionLike(String host) {
        return host != null && host.trim().startsWith("-");
    }

    /**
     * The Parcel constructor must read fields in exactly the order writeToParcel writes them;
     * adding or moving a field means changing both.
     */
    public static class PingResult implements Parcelable, IBean {
        public static final Creator<PingResult> CREATOR = new Creator<PingResult>() {
            @Override
            public PingResult createFromParcel(Parcel in) {
                return new PingResult(in);
            }

            @Override
            public PingResult[] newArray(int size) {
                return new PingResult[size];
            }
        };
        public String url;
        public int count;
        public String log;
        public List<Float> pingValueList;
        public boolean isSuccess;
        public Float pingValue;
        public long time;
        public float packLossRate;
        public int ploss_recv;
        public int ploss_sent;

        public PingResult() {
            this.pingValueList = new ArrayList();
        }

        /**
         * pingValueList is created before readList, which adds the parcelled entries into that
         * list.
         */
        public PingResult(Parcel in) {
            this.pingValueList = new ArrayList();
            this.url = in.readString();
            this.count = in.readInt();
            this.log = in.readString();
            this.pingValueList = new ArrayList();
            in.readList(this.pingValueList, Float.class.getClassLoader());
            this.isSuccess = in.readByte() != 0;
            // Read with readValue to match writeValue, which keeps a null pingValue null across
            // the Parcel.
            this.pingValue = (Float) in.readValue(Float.class.getClassLoader());
            this.time = in.readLong();
            this.packLossRate = in.readFloat();
            this.ploss_recv = in.readInt();
            this.ploss_sent = in.readInt();
        }

        /**
         * Replaces the default empty list with the given one as passed, so a null argument leaves
         * pingValueList null.
         */
        public PingResult(String url, int count, String log, List<Float> pingValueList, boolean isSuccess, Float pingValue, long time, float packLossRate) {
            this.pingValueList = new ArrayList();
            this.url = url;
            this.count = count;
            this.log = log;
            this.pingValueList = pingValueList;
            this.isSuccess = isSuccess;
            this.pingValue = pingValue;
            this.time = time;
            this.packLossRate = packLossRate;
        }

        public PingResult(boolean isSuccess, Float pingValue) {
            this.pingValueList = new ArrayList();
            this.isSuccess = isSuccess;
            this.pingValue = pingValue;
        }

        public PingResult(String url, int count) {
            this.pingValueList = new ArrayList();
            this.url = url;
            this.count = count;
        }

        @Override
        public String toString() {
            return "PingResult{url='" + this.url + '\'' + ", count=" + this.count + ", log='" + this.log + '\'' + ", pingValueList=" + this.pingValueList + ", isSuccess=" + this.isSuccess + ", pingValue=" + this.pingValue + ", time=" + this.time + ", packLossRate=" + this.packLossRate + ", ploss_recv=" + this.ploss_recv + ", ploss_sent=" + this.ploss_sent + '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The boolean goes out as one byte, 1 or 0, matching the readByte check in the Parcel
         * constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.url);
            dest.writeInt(this.count);
            dest.writeString(this.log);
            dest.writeList(this.pingValueList);
            dest.writeByte((byte) (this.isSuccess ? 1 : 0));
            dest.writeValue(this.pingValue);
            dest.writeLong(this.time);
            dest.writeFloat(this.packLossRate);
            dest.writeInt(this.ploss_recv);
            dest.writeInt(this.ploss_sent);
        }
    }
}
