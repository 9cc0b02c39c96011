/*
 * React Native module that lets JS pick an image from the gallery and get back a copy of it in the
 * app cache. openAlbum stores its promise in mPickerPromise and starts an ACTION_PICK activity
 * with request code 1. The listener registered in the constructor receives that result and
 * resolves the same promise, either with a cancel map or through handleResult, and then clears it.
 * handleResult copies the chosen content into the IM_CACHE folder of the cache dir through
 * getFilePathFromUri and writeToFile, and reports its path and size. Only one pick is tracked at a
 * time, so a second openAlbum call replaces the stored promise.
 */
package cn.com.prirarix.cloudapp.module.system;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class ImagePickerModule extends ReactContextBaseJavaModule {

        /**
         * Ties the result seen in onActivityResult to openAlbum; the listener ignores results with
         * any other request code.
         */
        private static final int IMAGE_PICKER_REQUEST = 1;
        private static final String E_ACTIVITY_DOES_NOT_EXIST = "E_ACTIVITY_DOES_NOT_EXIST";
        private static final String E_NO_IMAGE_DATA_FOUND = "E_NO_IMAGE_DATA_FOUND";
        private static final String E_FAILED_TO_SHOW_PICKER = "E_FAILED_TO_SHOW_PICKER";
        private static final String E_PICKER_CANCELLED = "E_PICKER_CANCELLED";
        /**
         * Promise of the pick in progress. openAlbum sets it, and the listener resolves and then
         * clears it; while it is null, picker results are ignored.
         */
        private Promise mPickerPromise;
        private static final String NAME = "ImagePickerModule";

        public ImagePickerModule(ReactApplicationContext reactContext) {
            super(reactContext);
            // mActivityEventListener is already assigned at this point, because field initializers
            // run right after super() and before the rest of the constructor body.
            reactContext.addActivityEventListener(mActivityEventListener);
        }

        @Override
        public String getName() {
            // The name under which React Native exposes this module to JS.
            return NAME;
        }


        /**
         * Copies the picked content into the app cache and returns the path of the copy.
         * DISPLAY_NAME becomes the file name. Returns null when the query gives no row or the copy
         * fails.
         */
        public String getFilePathFromUri(Uri uri) {
                Cursor c = null;
                String[] projections = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME };
                try {
                        c = getCurrentActivity().getContentResolver().query(uri, projections, null, null, null);
                        // An empty cursor makes moveToFirst false, so control falls through to the
                        // null return below.
                        if (c != null && c.moveToFirst()) {
                                // getColumnIndexOrThrow throws if the provider has no such column;
                                // the exception leaves the method, but the finally block still
                                // closes the cursor.
                                String fileName = c.getString(c.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                                File file = writeToFile(getCurrentActivity(), fileName, uri);
                                return file == null ? null : file.getAbsolutePath();
                        }
                } finally {
                        // Runs on every path, including the return inside the try, so the cursor
                        // is closed exactly once whenever the query returned one.
                        if (c != null) {
                                c.close();
                        }
                }

                return null;
        }

    /**
     * Streams the content at uri into a file of that name in the IM_CACHE folder of the cache dir,
     * overwriting any file already there, and returns it; if opening or copying throws, it returns
     * null.
     */
    private File writeToFile(Context context, String fileName, Uri uri) {
        String folder = context.getCacheDir() + "/IM_CACHE";
        File folderFile = new File(folder);
        // mkdir returns false when the folder already exists, and that result is ignored; if the
        // folder can't be made, the FileOutputStream below throws and the method returns null.
        folderFile.mkdir();
        // Keeps only the part after the last slash, so "a/b/c.jpg" becomes "c.jpg"; a name with no
        // slash gives lastIndexOf -1, and substring(0) keeps it whole.
        String name = fileName.substring(fileName.lastIndexOf('/') + 1);
        File imageFile = new File(folderFile, name);
        // try-with-resources closes both streams, in reverse order, whether the copy ends normally
        // or throws.
        try (FileOutputStream fos = new FileOutputStream(imageFile);
             InputStream is = context.getContentResolver().openInputStream(uri)) {
            byte[] data = new byte[8192];
            int byteRead;
            // Copies in 8192-byte chunks until read returns -1. A failed copy gives null.
            while ((byteRead = is.read(data, 0, 8192)) > 0) {
                fos.write(data, 0, byteRead);
                fos.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return imageFile;
    }

        /**
         * Resolves mPickerPromise with a map holding success plus either msg or path and size, so
         * it needs a pending promise; the listener calls it only after checking for one.
         */
        public void handleResult(Uri uri) {

            WritableMap map = Arguments.createMap();
            if(uri == null){
                map.putBoolean("success", false);
                map.putString("msg", "uri is null");
            }else {
                String imagePath = getFilePathFromUri(uri);
                if (imagePath == null) {
                    map.putBoolean("success", false);
                    map.putString("msg", "image could not be read");
                } else {
                    map.putBoolean("success", true);
                    map.putString("path", "file://" + imagePath);
                    // length() gives the size in bytes as a long, and the cast fits it to what
                    // putInt accepts.
                    map.putInt("size", (int) new File(imagePath).length());
                }
            }
            mPickerPromise.resolve(map);
        }

        private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {

            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                // Results for other request codes, or results arriving with no pick pending, pass
                // through untouched.
                if (requestCode == IMAGE_PICKER_REQUEST && mPickerPromise != null) {
                    // A cancel resolves rather than rejects, so JS gets it as an ordinary result
                    // with success false.
                    if (resultCode == Activity.RESULT_CANCELED) {
                        WritableMap map = Arguments.createMap();
                        map.putBoolean("success", false);
                        map.putString("msg", "Image picker was cancelled");
                        mPickerPromise.resolve(map);
                    } else if (resultCode == Activity.RESULT_OK) {
                        Uri uri = data.getData();
                        // result 返回path
                        handleResult(uri);
                    }

                    // Cleared after either branch, so a later result with the same request code
                    // can't try to resolve a promise that is already settled.
                    mPickerPromise = null;
                }
            }

        };

        @ReactMethod
        public void openAlbum(Promise promise) {
            Activity currentActivity = getCurrentActivity();
            // startActivityForResult needs a foreground Activity, so without one the call is
            // rejected before any state changes.
            if (currentActivity == null) {
                promise.reject(E_ACTIVITY_DOES_NOT_EXIST, "Activity doesn't exist");
                return;
            }
            // Stored before the activity starts, so the result callback can find it.
            mPickerPromise = promise;
            try {
                // Asks for a single item from the shared external images collection.
                Intent galleryIntent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                currentActivity.startActivityForResult(galleryIntent, IMAGE_PICKER_REQUEST);
            } catch (Exception e) {
                // If starting the picker throws, for example because no app handles the intent,
                // the promise is rejected and cleared, so no later result is matched to it.
                mPickerPromise.reject(E_FAILED_TO_SHOW_PICKER, e);
                mPickerPromise = null;
            }
        }

}
