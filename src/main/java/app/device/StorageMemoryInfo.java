/*
 * Static helpers that report device RAM and external storage sizes in bytes. Each call reads fresh
 * values from ActivityManager, /proc/meminfo or StatFs on the external storage directory. The
 * storage methods check the mount state first and return 1 instead of a size when it is not
 * mounted.
 */
package app.device;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class StorageMemoryInfo {
    /**
     * Reads availMem from a MemoryInfo snapshot taken at the moment of the call; the value is in
     * bytes.
     */
    public static Long getAvailableMemory(Context context) {// 获取android当前可用内存大小

        ActivityManager am = (ActivityManager) context
                .getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);

        return mi.availMem;

    }

    public static Long getTotalMemory() {// 获取android总运行内存大小

        long mTotal = 0;
        String path = "/proc/meminfo";
        String firstLine = null;
        try {
            FileReader fileReader = new FileReader(path);
            BufferedReader br = new BufferedReader(fileReader, 8192);
            firstLine = br.readLine();

            // Example: a first line "MemTotal:   3875040 kB" splits into three tokens, and 3875040
            // × 1024 gives 3968040960 bytes.
            String[] arrayOfString = firstLine.split("\\s+");
            for (int i = 0; i < arrayOfString.length; i++) {
                // Logs every token, using the whole line as the tag, once per token.
                Log.e("" + firstLine, arrayOfString[i] + "\t");
            }
            // 第二列为总内存，单位KB
            mTotal = Long.valueOf(arrayOfString[1]).longValue() * 1024L;

            br.close();
        } catch (IOException e) {
            // On a read failure mTotal stays 0, so callers see 0 bytes.
            e.printStackTrace();
        }
        return mTotal;

    }

    public static boolean isExternalStorageMounted() {
        String status = Environment.getExternalStorageState();

// 判断手机是否有SD卡。

        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    public static Long getTotalStorage(){
        if(isExternalStorageMounted()){

// 获取SDCard的目录
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getAbsolutePath());
            long blockSize = sf.getBlockSize();
            long blockCount = sf.getBlockCount();

// 总大小
            long allSize = blockSize * blockCount;
            // The size is block size times block count, e.g. 4096 × 1000000 = 4096000000 bytes.
            return allSize;
        }
        return Long.valueOf(1);
    }


    public static Long getAvailableStorage() {
        if (isExternalStorageMounted()) {
// 获取SDCard的目录
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getAbsolutePath());
            long blockSize = sf.getBlockSize();
            long availCount = sf.getAvailableBlocks();

// 可用存储大小
            long availSize = availCount * blockSize;
            return availSize;
        }
        return Long.valueOf(1);
    }
}
