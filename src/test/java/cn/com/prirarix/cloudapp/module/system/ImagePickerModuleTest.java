package cn.com.prirarix.cloudapp.module.system;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import cn.com.prirarix.cloudapp.ReactHost;

import com.facebook.react.bridge.ReadableMap;

import host.PickedImageProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerModuleTest {
    private Application app;
    private ReactHost host;
    private ImagePickerModule module;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        host = ReactHost.start();
        module = host.module(ImagePickerModule.class);
        // Registers the provider under its authority, so that content URIs from
        // PickedImageProvider.add can be opened.
        Robolectric.setupContentProvider(PickedImageProvider.class, PickedImageProvider.AUTHORITY);
    }

    @Test
    public void openAlbumCopiesThePickedImageToTheCache() throws Exception {
        byte[] picture = new byte[20000];
        // The bytes vary with position, so a shifted or truncated copy would not compare equal.
        for (int i = 0; i < picture.length; i++) {
            picture[i] = (byte) (i * 31);
        }
        Uri uri = PickedImageProvider.add(app, "holiday.jpg", picture);

        TestPromise promise = new TestPromise();
        module.openAlbum(promise);
        // The picker intent is read from the activity's queue of activities started for a result.
        Intent picker = shadowOf(host.activity()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picker.getData());
        // Delivers the pick with request code 1 and the content URI as data.
        host.context().onActivityResult(host.activity(), 1, Activity.RESULT_OK, new Intent().setData(uri));

        ReadableMap result = (ReadableMap) promise.await(0);
        assertEquals(true, result.getBoolean("success"));
        File copy = new File(app.getCacheDir(), "IM_CACHE/holiday.jpg");
        assertEquals("file://" + copy.getAbsolutePath(), result.getString("path"));
        assertEquals(picture.length, result.getInt("size"));
        assertArrayEquals(picture, Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void aPictureThatIsGoneOrCannotBeCopiedIsNoSuccess() throws Exception {
        TestPromise gone = new TestPromise();
        module.openAlbum(gone);
        // The URI points at an entry the provider does not have.
        host.context().onActivityResult(host.activity(), 1, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://" + PickedImageProvider.AUTHORITY + "/gone.jpg")));
        ReadableMap result = (ReadableMap) gone.await(0);
        assertFalse(result.getBoolean("success"));

        // the cache holds a folder where the copy should go
        Uri uri = PickedImageProvider.add(app, "taken.jpg", new byte[100]);
        // A directory at exactly the copy's path makes the copy fail.
        assertTrue(new File(app.getCacheDir(), "IM_CACHE/taken.jpg").mkdirs());
        TestPromise notCopied = new TestPromise();
        module.openAlbum(notCopied);
        host.context().onActivityResult(host.activity(), 1, Activity.RESULT_OK, new Intent().setData(uri));
        assertFalse(((ReadableMap) notCopied.await(0)).getBoolean("success"));
    }

    @Test
    public void openAlbumAnswersACancelledPickAndRejectsWithoutActivity() throws Exception {
        TestPromise cancelled = new TestPromise();
        module.openAlbum(cancelled);
        // A cancelled pick with no data resolves rather than rejects.
        host.context().onActivityResult(host.activity(), 1, Activity.RESULT_CANCELED, null);
        ReadableMap result = (ReadableMap) cancelled.await(0);
        assertFalse(result.getBoolean("success"));
        assertEquals("Image picker was cancelled", result.getString("msg"));

        // Once the host is destroyed there is no current activity, and openAlbum rejects with that
        // code instead of resolving.
        host.context().onHostDestroy();
        TestPromise noActivity = new TestPromise();
        module.openAlbum(noActivity);
        assertEquals("E_ACTIVITY_DOES_NOT_EXIST", noActivity.rejectCode);
    }
}
