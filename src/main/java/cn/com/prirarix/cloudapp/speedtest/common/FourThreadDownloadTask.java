/*
 * Measures download throughput by running four DownloadThread workers on one URL and reporting the
 * results to an Android Handler. run starts the workers 100 ms apart, waits about 10 s for the
 * first byte, then samples their combined byte count every 50 ms. Every 10 samples it posts a
 * smoothed speed in Mbit/s, and after all samples it posts a trimmed average; errors and timeouts
 * post an error bundle instead. finishThread stops the loop and all workers, and setCancelled
 * makes each later message use what code 3588.
 */
package cn.com.prirarix.cloudapp.speedtest.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.util.Arrays;

public class FourThreadDownloadTask extends Thread{

    private volatile boolean isCancelled = false;
    private DownloadThread downloadThread;
    private DownloadThread downloadThread2;
    private DownloadThread downloadThread3;
    private DownloadThread downloadThread4;
    private String downURL;
    private Handler myHandler;
    private boolean finished = false;
    /**
     * Number of 50 ms samples; with speedTestTime 10 this is 200, about 10 seconds.
     */
    private final int samples;
    private long[] sizeRecord;
    private final int slides;
    /**
     * Bytes per second for each block of 10 samples (half a second), so slides is samples / 10.
     */
    private int[] speedRecord;
    private boolean FourThreadMode = false;

    public FourThreadDownloadTask(String url, Handler handler,int speedTestTime) {
        this.downURL = url;
        this.myHandler = handler;

        samples = 20 * speedTestTime;
        slides = 2 * speedTestTime; //slides for speed

        speedRecord = new int[slides];
        sizeRecord = new long[samples];

        finished = false;
    }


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
    public void run() {

        try {

            finished = false;
            URL url = new URL(downURL);
            downloadThread = new DownloadThread(url);
            downloadThread2 = new DownloadThread(url);
            downloadThread3 = new DownloadThread(url);
            downloadThread4 = new DownloadThread(url);
            downloadThread.start();
            Thread.sleep(100);
            downloadThread2.start();

            Thread.sleep(100);
            downloadThread3.start();


            Thread.sleep(100);
            downloadThread4.start();

            int flag = 0;
            long downloadSize = 0;
            // Polls every 100 ms until any worker has read a byte; after 100 empty polls, or once
            // all four workers have stopped, it reports CONNECT_TIMEOUT and ends.
            while(!this.finished)
            {

                Thread.sleep(100);
                flag++;
                downloadSize = downloadThread.getDownloadSize() + downloadThread2.getDownloadSize() + downloadThread3.getDownloadSize() + downloadThread4.getDownloadSize();
                boolean connTimeout = downloadThread.isFinish() && downloadThread2.isFinish() && downloadThread3.isFinish() && downloadThread4.isFinish();
                if(downloadSize !=0)
                {
                    break;
                }
                if(flag<=100&&(!connTimeout))
                {
                    continue;
                }
                Bundle bundle = new Bundle();
                bundle.putDouble("SPEED_AVG", 0.0);
                bundle.putString("ERROR_CODE", "CONNECT_TIMEOUT");
                bundle.putString("ERROR_MSG", "connect timeout");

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

            long previousTimeNS = System.nanoTime() / 1000000;
            int i = 0;
            while( !this.finished){
                long time = System.nanoTime() / 1000000;
                // Subtracts the time spent since the last sample so that samples stay about 50 ms
                // apart.
                long sleepTime = 50 - (time - previousTimeNS);
                if (sleepTime > 0)
                    Thread.sleep(sleepTime);
                previousTimeNS = System.nanoTime() / 1000000;
                long currentDownload = downloadThread.getDownloadSize() + downloadThread2.getDownloadSize() + downloadThread3.getDownloadSize() + downloadThread4.getDownloadSize();
                // Stores the bytes read in this interval, not the running total.
                sizeRecord[i] = (currentDownload - downloadSize);
                downloadSize = currentDownload;
                i++;

                if (i >= samples) {
                    finishThread();
                    break;
                }
                if (i % 10 == 0) {
                    int sum = 0;
                    for (int d = 0; d < 10; d++) {
                        sum = (int)(sum + sizeRecord[i - d - 1]);
                    }
                    // Ten 50 ms samples span 0.5 s, so doubling gives bytes per second; at i = 30
                    // the sum of sizeRecord[20..29] goes to speedRecord[2].
                    this.speedRecord[(i / 10 - 1)] = (sum * 2);

                    // Averages up to the five newest speed slots; at i = 30 only slots 2, 1 and 0
                    // exist, so the loop breaks with k = 4 and the decrement gives a divisor of 3.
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
                    // Bytes per second times 8, divided by 1024 twice, gives megabits per second.
                    bundle.putDouble("SPEED_TEMP", avg_speed_temp*8/1024/1024);

                    Message msg = new Message();
                    msg.setTarget(myHandler);
                    msg.setData(bundle);
                    if (isCancelled) {
                        msg.what = 3588;
                    } else {
                        msg.what = 3586;
                    }
                    msg.sendToTarget();
                    // Cancellation is acted on only here, at every tenth sample, about every half
                    // second.
                    if (isCancelled) {
                        finishThread();
                    }
                }

            }



            // Reached after finishThread ends the loop, either from the sample limit or from a
            // cancel.
            Bundle bundle = new Bundle();
            bundle.putDouble("SPEED_AVG", getSpeedAvg()*8/1024/1024);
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
            // Stops the workers before reporting, so no download keeps running after the error
            // message.
            finishThread();
            Bundle bundle = new Bundle();
            bundle.putDouble("SPEED_AVG", 0.0);
            bundle.putString("ERROR_CODE", "ERROR");
            bundle.putString("ERROR_MSG", getStackTrace(e));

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
     * Sorts the per-half-second speeds and averages those ranked from 70% up to 95%; with slides
     * 20 that is positions 14 to 18, five values, which drops the slowest spans and the single top
     * value. Integer division truncates the result.
     */
    private double getSpeedAvg() {
        Arrays.sort(speedRecord);
        int result = 0;
        int t=0;
        for (int o = 0; o < slides; o++) {
                if( o  >= 0.70* slides  && o < 0.95* slides){
                    t++;
                    result +=speedRecord[o];
                }
            }
        return result/t;
    }

    /**
     * Sets the loop flag and asks each started worker to stop; the null checks cover failures that
     * happen before the workers are created.
     */
    private void finishThread()
    {
        this.finished = true;
        if (downloadThread != null) {
            downloadThread.setIsFinish();
        }
        if (downloadThread2 != null) {
            downloadThread2.setIsFinish();
        }
        if (downloadThread3 != null) {
            downloadThread3.setIsFinish();
        }
        if(downloadThread4 != null){
            downloadThread4.setIsFinish();
        }
    }


    /**
     * Does not stop the test by itself; run reads this flag when it sends messages and at each
     * half-second report.
     */
    public void setCancelled()
    {
        this.isCancelled = true;
    }
}
