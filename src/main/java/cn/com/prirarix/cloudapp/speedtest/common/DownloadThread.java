/*
 * Downloads one URL over and over in a background thread, adding each chunk's length to a running
 * byte count that other threads poll. The connection is reopened whenever a stream ends, until
 * setIsFinish sets the volatile flag or an exception sets it.
 */
package cn.com.prirarix.cloudapp.speedtest.common;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadThread extends Thread{
    /**
     * Written only by the run thread, and volatile so that pollers see the latest count.
     */
    private volatile long downloadSize;
    private volatile boolean isFinish;
    private URL url;

    public DownloadThread(URL url) {
        this.url = url;
        this.isFinish = false;
        this.downloadSize = 0;
    }

    public void run() {
        try {
            this.isFinish = false;
            while (!this.isFinish) {
                URLConnection conn = url.openConnection();
                conn.addRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/96.0.4664.110 Safari/537.36");
                byte[] buff = new byte[1024];
                int size = 0;
                conn.setAllowUserInteraction(true);
                try (InputStream inputStream = conn.getInputStream()) {
                    while ((size = inputStream.read(buff, 0, buff.length)) != -1) {
                        // Checked between 1 KB reads so that a stop request ends the download
                        // mid-stream rather than after the stream runs out.
                        if (this.isFinish) {
                            break;
                        }
                        this.downloadSize += size;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.setIsFinish();
        }
    }

    public long getDownloadSize(){
        return this.downloadSize;
    }

    public boolean isFinish(){
        return this.isFinish;
    }

    public void setIsFinish(){
        this.isFinish = true;
    }
}
