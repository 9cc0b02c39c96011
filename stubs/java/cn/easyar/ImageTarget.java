/*
 * Stand-in for the EasyAR SDK (cn.easyar; an AR engine with a camera and motion-tracking
 * device, not served and not rebuilt here). Only the members this app calls, doing plain work.
 */
package cn.easyar;

/** A planar image to track, read from an image file. */
public class ImageTarget extends Target {
    private final Image image;

    private ImageTarget(String name, Image image) {
        super(name);
        this.image = image;
    }

    /** Reads the image file at path; null when it cannot be read as an image. */
    public static ImageTarget createFromImageFile(String path, int storage, String name, String uid, String meta, float scale) {
        if (path == null || !new java.io.File(path).isFile()) {
            return null;
        }
        android.graphics.Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(path);
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return null;
        }
        java.nio.ByteBuffer pixels = java.nio.ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(pixels);
        return new ImageTarget(name, new Image(new Buffer(pixels.array()), 8, bitmap.getWidth(), bitmap.getHeight()));
    }

    public java.util.ArrayList<Image> images() {
        java.util.ArrayList<Image> images = new java.util.ArrayList<>();
        images.add(image);
        return images;
    }
}
