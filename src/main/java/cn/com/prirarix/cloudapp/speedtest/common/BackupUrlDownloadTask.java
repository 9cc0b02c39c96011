/*
 * Measures download throughput. run starts threadNum threads on a URL derived from downURL and
 * waits about 8 s for the first bytes, switching once to backupDownURL on timeout. It then samples
 * the combined byte count every 50 ms. Every 10 samples it posts a running speed (what 3586,
 * SPEED_TEMP), and at the end a trimmed average (3585, SPEED_AVG). Errors go out as 3587, and any
 * message after cancel as 3588. Each message carries the URL that served it. Threads are retired
 * between URLs by swapping the list.
 */
package cn.com.prirarix.cloudapp.speedtest.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Works like FourThreadDownloadTask, but with threadNum threads, no start stagger, and one retry
 * on a backup URL.
 */
public class BackupUrlDownloadTask extends Thread{

    /**
     * Volatile because setCancelled comes from another thread; run checks it only when posting a
     * message.
     */
    private volatile boolean isCancelled = false;
    /**
     * Replaced, not cleared, when threads are retired.
     */
    private List<DownloadThread> downloadThreadList;

    private int threadNum = 4;

    private String downURL;
    private String backupDownURL;
    private Handler myHandler;
    private boolean finished = false;
    /**
     * Set once the backup URL has been started; decides which URL each message reports.
     */
    private boolean isRetry = false;
    /**
     * Number of 50 ms samples, 20 per second: a speedTestTime of 10 gives 200.
     */
    private final int samples;
    private long[] sizeRecord;
    /**
     * One speed figure per 10 samples (0.5 s), 2 per second: a speedTestTime of 10 gives 20.
     */
    private final int slides;
    private int[] speedRecord;
    private String[] fileSize = {"350","500","750","1000","1500","2000","2500","3000","3500","4000"};

    public BackupUrlDownloadTask(String url, String backupUrl, Handler handler,int speedTestTime,int threadNum) {
        this.downURL = url;
        this.backupDownURL = backupUrl;
        this.myHandler = handler;
        this.downloadThreadList = new ArrayList<>();
        samples = 20 * speedTestTime;
        slides = 2 * speedTestTime; //slides for speed

        speedRecord = new int[slides];
        sizeRecord = new long[samples];

        finished = false;

        this.threadNum = threadNum;

        this.setName("SpeedTestDownload");
    }


    /**
     * Turns the full stack trace into text for ERROR_MSG.
     */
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


    private void startDownloadThreads(String dURL)throws MalformedURLException {
        for (int i = 0; i < threadNum; i++) {
            // Keeps dURL up to and including the slash before its last "/speedtest", then appends
            // download?size=25000000. If "/speedtest" is absent, lastIndexOf gives -1, the prefix
            // is empty, and new URL throws MalformedURLException.
            String realdURL = dURL.substring(0, dURL.lastIndexOf("/speedtest") + 1) + "download?size=25000000";//25M
            URL url = new URL(realdURL);
            DownloadThread dThread = new DownloadThread(url);
            dThread.setName("SpeedtestDownLoad"+i);
            dThread.start();
            this.downloadThreadList.add(dThread);
        }
    }

    /**
     * Any exception, including one on the backup URL, stops the current threads and posts an ERROR
     * message from the catch below.
     */
    public void run() {
        try {

            finished = false;
            this.startDownloadThreads(this.downURL);

            int flag = 0;
            long downloadSize = 0;
            while(!this.finished)
            {

                Thread.sleep(100);

                flag++;
                downloadSize = getDownloadSize();
                // True when every thread has ended, or the list is empty; this counts as a timeout
                // without waiting out the 8 s.
                boolean connTimeout = isAllFinish();
                // Any byte ends the wait. These bytes become the baseline, so they are not counted
                // in the first sample.
                if(downloadSize !=0)
                {
                    break;
                }
                // 80 polls of 100 ms gives about 8 s before timing out.
                if(flag<=80&&(!connTimeout))
                {
                    continue;
                }

                //TODO: 备用IP失败，如何处理？
                if(!isRetry && backupDownURL!=null){
                    // Only the first timeout with a backup URL gets here. isRetry blocks a second
                    // switch, and resetting flag gives the backup a fresh 8 s window.
                    finishThreads();
                    startDownloadThreads(this.backupDownURL);
                    isRetry = true;
                    flag=0;
                    continue;
                }
                // Reached on a timeout with no switch left: the backup itself timed out, or
                // backupDownURL is null.
                Bundle bundle = new Bundle();
                bundle.putDouble("SPEED_AVG", 0.0);
                bundle.putString("ERROR_CODE", "CONNECT_TIMEOUT");
                bundle.putString("ERROR_MSG", "connect timeout");
                // The server that timed out: the backup once retried, else the first.
                bundle.putString("URL", this.isRetry ? this.backupDownURL : this.downURL);

                Message msg = new Message();
                msg.setTarget(myHandler);
                msg.setData(bundle);
                if (isCancelled) {
                    msg.what = 3588;
                } else {
                    msg.what = 3587;
                }

                msg.sendToTarget();
                finishThread();
                return;
            }

            // Milliseconds despite the name: nanoTime divided by 1,000,000.
            long previousTimeNS = System.nanoTime() / 1000000;
            int i = 0;
            while( !this.finished){
                long time = System.nanoTime() / 1000000;
                // Sleeps what is left of a 50 ms period since the last sample, so samples stay
                // about 50 ms apart; a negative value skips the sleep.
                long sleepTime = 50 - (time - previousTimeNS);
                if (sleepTime > 0)
                    Thread.sleep(sleepTime);
                previousTimeNS = System.nanoTime() / 1000000;
                long currentDownload = getDownloadSize();
                // Bytes received across all threads in this period.
                sizeRecord[i] = (currentDownload - downloadSize);
                downloadSize = currentDownload;
                i++;

                // After samples periods, finishThread sets finished, and the final average is
                // posted below.
                if (i >= samples) {
                    finishThread();
                    break;
                }
                // Each 10 samples cover 0.5 s, so their sum doubled gives bytes per second. At i =
                // 20, samples 19 down to 10 are summed into speedRecord[1].
                if (i % 10 == 0) {
                    int sum = 0;
                    for (int d = 0; d < 10; d++) {
                        sum = (int)(sum + sizeRecord[i - d - 1]);
                    }
                    this.speedRecord[(i / 10 - 1)] = (sum * 2);

                    // Averages up to the last 5 figures, the newest included. At i = 30 the loop
                    // breaks at k = 4 after slots 2, 1, 0, and k-- gives 3. At i = 60 it ends at k
                    // = 6, giving 5.
                    int k = 1;
                    double avg_speed_temp = 0;
                    for (; k <= 5; k++) {
                        if (i / 10 - k < 0) {
                            break;
                        }
                        avg_speed_temp += speedRecord[(i / 10 - k)];
                    }
                    if (k == 1) {
                        k = 1;
                    } else {
                        k--;
                    }
                    avg_speed_temp /= k;

                    Bundle bundle = new Bundle();
                    // Bytes per second × 8 / 1024 / 1024: 1,310,720 B/s gives 10.
                    bundle.putDouble("SPEED_TEMP", avg_speed_temp*8/1024/1024);
                    // Tells the receiver which server the figures come from.
                    if(this.isRetry){
                        bundle.putString("URL", this.backupDownURL);
                    }else{
                        bundle.putString("URL", this.downURL);
                    }

                    Message msg = new Message();
                    msg.setTarget(myHandler);
                    msg.setData(bundle);
                    if (isCancelled) {
                        msg.what = 3588;
                    } else {
                        msg.what = 3586;
                    }
                    msg.sendToTarget();
                    // On cancel, sampling stops after this message, and the final message below is
                    // also sent as 3588.
                    if (isCancelled) {
                        finishThread();
                    }
                }

            }



            // Sent after sampling ends normally or after a cancel.
            Bundle bundle = new Bundle();
            bundle.putDouble("SPEED_AVG", getSpeedAvg()*8/1024/1024);
            if(this.isRetry){
                bundle.putString("URL", this.backupDownURL);
            }else{
                bundle.putString("URL", this.downURL);
            }
            Message msg = new Message();
            msg.setTarget(myHandler);
            msg.setData(bundle);
            if (isCancelled) {
                msg.what = 3588;
            } else {
                msg.what = 3585;
            }
            msg.sendToTarget();

        } catch (Exception e) {
            e.printStackTrace();
            // Threads are retired before the error is posted.
            finishThread();
            Bundle bundle = new Bundle();
            bundle.putDouble("SPEED_AVG", 0.0);
            bundle.putString("ERROR_CODE", "ERROR");
            bundle.putString("ERROR_MSG", getStackTrace(e));
            if(this.isRetry){
                bundle.putString("URL", this.backupDownURL);
            }else{
                bundle.putString("URL", this.downURL);
            }
            Message msg = new Message();
            msg.setTarget(myHandler);
            msg.setData(bundle);
            if (isCancelled) {
                msg.what = 3588;
            } else {
                msg.what = 3587;
            }

            msg.sendToTarget();

        }

    }

    /**
     * Same as in FourThreadDownloadTask, but the band is [0.70·slides, 0.90·slides). For slides 20
     * that is indices 14–17, so t is 4.
     */
    private double getSpeedAvg() {
        // Sorting ascending puts the band at the upper middle: for 20 figures it drops the 14
        // slowest and the 2 fastest.
        Arrays.sort(speedRecord);
        int result = 0;
        int t=0;
        for (int o = 0; o < slides; o++) {
            if( o  >= 0.70* slides  && o < 0.90* slides){
                t++;
                result +=speedRecord[o];
            }
        }
        // Integer division truncates the average to whole bytes per second before the caller
        // converts it.
        return result/t;
    }

    private long getDownloadSize(){
        long size = 0;
        for(DownloadThread dThread : downloadThreadList){
            size += dThread.getDownloadSize();
        }
        return size;
    }

    /**
     * Returns true for an empty list.
     */
    private boolean isAllFinish(){
        boolean allFinish = true;
        for(DownloadThread thread:downloadThreadList){
            if (!thread.isFinish()) {
                allFinish = false;
            }
        }
        return allFinish;
    }

    /**
     * Replacing the list means the old threads are no longer counted by getDownloadSize or
     * isAllFinish.
     */
    private void finishThreads(){
        for(DownloadThread thread:downloadThreadList){
            thread.setIsFinish();
        }
        this.downloadThreadList = new  ArrayList<DownloadThread>();
    }

    private void finishThread()
    {
        // finished is set first, so both loops in run exit at their next check; then the threads
        // are retired.
        this.finished = true;
        this.finishThreads();
    }


    /**
     * Only sets the flag. Sampling stops after its next progress message, and each message posted
     * afterwards uses what 3588.
     */
    public void setCancelled()
    {
        this.isCancelled = true;
    }
}
