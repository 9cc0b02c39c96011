/*
 * Host for running the app without a device: part of the device that Robolectric lacks (see
 * README, "Running the app").
 */
package host;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Robolectric answers MediaStore.Images.Media.getBitmap with a blank bitmap; this shadow lets the
 * framework's own code decode the picture behind the URI.
 */
@Implements(MediaStore.Images.Media.class)
public class FrameworkMediaShadow {

    @Implementation
    protected static Bitmap getBitmap(ContentResolver cr, Uri url) {
        return reflector(MediaReflector.class).getBitmap(cr, url);
    }

    @ForType(MediaStore.Images.Media.class)
    interface MediaReflector {
        @Static
        @Direct
        Bitmap getBitmap(ContentResolver cr, Uri url);
    }
}
