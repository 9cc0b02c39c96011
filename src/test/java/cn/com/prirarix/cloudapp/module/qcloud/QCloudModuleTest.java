package cn.com.prirarix.cloudapp.module.qcloud;

import android.Manifest;
import android.app.Application;
import android.media.AudioRecord;

import cn.com.prirarix.cloudapp.ReactHost;
import cn.com.prirarix.cloudapp.module.system.TestPromise;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QCloudModuleTest {
    private Application app;
    private ReactHost host;
    private QCloudModule module;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        host = ReactHost.start();
        module = host.module(QCloudModule.class);
    }

    @After
    public void tearDown() {
        // Removes the tone source one test sets, so later tests hear silence again.
        ShadowAudioRecord.clearSource();
    }

    /**
     * startTime is a minute in the past; both times go in as doubles, the number type JavaScript
     * sends.
     */
    private Map<String, Object> uploadInfo(String filePath, long expiredTime) {
        long now = System.currentTimeMillis() / 1000;
        Map<String, Object> info = new HashMap<>();
        info.put("tmpSecretId", "AKIDtmp");
        info.put("tmpSecretKey", "tmpKey");
        info.put("sessionToken", "token");
        info.put("startTime", (double) (now - 60));
        info.put("expiredTime", (double) expiredTime);
        info.put("region", "ap-guangzhou");
        info.put("bucket", "photos-1250000000");
        info.put("cosPath", "feedback/shot.png");
        info.put("filePath", filePath);
        return info;
    }

    @Test
    public void uploadImageStoresTheFileInTheBucketAtCosPath() throws Exception {
        File source = new File(app.getCacheDir(), "shot.png");
        Files.write(source.toPath(), "picture bytes".getBytes(StandardCharsets.UTF_8));
        TestPromise promise = new TestPromise();
        // Credentials stay valid for another 30 minutes.
        module.uploadImage(JavaOnlyMap.from(uploadInfo("file://" + source.getPath(),
                System.currentTimeMillis() / 1000 + 1800)), promise);

        ReadableMap result = (ReadableMap) promise.await(5000);
        assertTrue(result.getBoolean("success"));
        File object = new File(app.getFilesDir(), "cos/photos-1250000000/feedback/shot.png");
        // The stored object must match the source byte for byte.
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(object.toPath()));
    }

    @Test
    public void uploadImageReportsAMissingFileAndExpiredCredentials() throws Exception {
        long later = System.currentTimeMillis() / 1000 + 1800;
        TestPromise missing = new TestPromise();
        // A path with no file fails with a msg that names the file.
        module.uploadImage(JavaOnlyMap.from(uploadInfo("file://" + app.getCacheDir() + "/none.png", later)), missing);
        ReadableMap noFile = (ReadableMap) missing.await(5000);
        assertFalse(noFile.getBoolean("success"));
        assertTrue(noFile.getString("msg"), noFile.getString("msg").contains("none.png"));

        File source = new File(app.getCacheDir(), "shot.png");
        Files.write(source.toPath(), "picture bytes".getBytes(StandardCharsets.UTF_8));
        TestPromise expired = new TestPromise();
        // Credentials that expired 10 s ago fail with no msg and store nothing, even though the
        // file exists.
        module.uploadImage(JavaOnlyMap.from(uploadInfo("file://" + source.getPath(),
                System.currentTimeMillis() / 1000 - 10)), expired);
        ReadableMap refused = (ReadableMap) expired.await(5000);
        assertFalse(refused.getBoolean("success"));
        assertFalse(refused.hasKey("msg"));
        assertFalse(new File(app.getFilesDir(), "cos/photos-1250000000/feedback/shot.png").exists());
    }

    private List<Integer> audioCodes() {
        List<Integer> codes = new ArrayList<>();
        for (Object event : host.events("EVENT_AUDIO")) {
            // The codes, in order of arrival.
            codes.add(((ReadableMap) event).getInt("code"));
        }
        return codes;
    }

    /** Lets time pass until JavaScript has count audio events, 5 s at most. */
    private void awaitAudioEvents(int count) {
        // Gives up after 5 s without failing itself; the assertion that follows then reports the
        // short list.
        long deadline = System.currentTimeMillis() + 5000;
        while (audioCodes().size() < count && System.currentTimeMillis() < deadline) {
            host.idle(20);
        }
    }

    @Test
    public void audioRecognizeEndsOnSilenceWhenAsked() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        module.initAudioRecognize(1250000000, 0, "AKIDspeech", "speechKey", "", "16k_zh");
        // The microphone hears silence: the session times out after 300 ms.
        module.startAudioRecognize(300);
        awaitAudioEvents(3);
        // On silence the codes come as 1, 3, 2, and the last event carries an empty result.
        assertEquals(Arrays.asList(1, 3, 2), audioCodes());
        assertEquals("", ((ReadableMap) host.events("EVENT_AUDIO").get(2)).getString("result"));
    }

    @Test
    public void audioRecognizeRunsUntilStoppedOrCancelled() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Someone speaks: a loud tone, so no silence time-out.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                for (int i = 0; i < sizeInShorts; i++) {
                    // A square wave of plus or minus 8000, switching every 8 samples, loud enough
                    // that no silence is found; each read fills the whole request.
                    audioData[offsetInShorts + i] = (short) (i % 16 < 8 ? 8000 : -8000);
                }
                return sizeInShorts;
            }
        });
        module.initAudioRecognize(1250000000, 0, "AKIDspeech", "speechKey", "", "16k_zh");
        module.startAudioRecognize(200);
        awaitAudioEvents(1);
        // After 500 ms, well past the 200 ms given, there is still only code 1: with sound, the
        // session keeps running.
        host.idle(500);
        assertEquals(Arrays.asList(1), audioCodes());
        module.stopAudioRecognize();
        host.idle(300);
        // Stopping adds code 2.
        assertEquals(Arrays.asList(1, 2), audioCodes());

        module.startAudioRecognize(0);
        // Waits for the new session's code 1, the third code in all.
        awaitAudioEvents(3);
        module.cancelAudioRecognize();
        host.idle(300);
        // Cancelling adds no code.
        assertEquals(Arrays.asList(1, 2, 1), audioCodes());
    }

    @Test
    public void audioRecognizeFailsWithoutTheMicrophonePermission() {
        // RECORD_AUDIO is not granted here, so starting sends code -1 alone.
        module.initAudioRecognize(1250000000, 0, "AKIDspeech", "speechKey", "", "16k_zh");
        module.startAudioRecognize(0);
        host.idle(300);
        assertEquals(Arrays.asList(-1), audioCodes());
    }
}
