/*
 * Stand-in for the EasyAR SDK (cn.easyar; an AR engine with a camera and motion-tracking
 * device, not served and not rebuilt here). Only the members this app calls, doing plain work.
 */
package cn.easyar;

/** An image: its pixel bytes, pixel format (1 = gray, 8 = RGBA8888) and size. */
public class Image {
    private final Buffer buffer;
    private final int format;
    private final int width;
    private final int height;

    Image(Buffer buffer, int format, int width, int height) {
        this.buffer = buffer;
        this.format = format;
        this.width = width;
        this.height = height;
    }

    public Buffer buffer() {
        return buffer;
    }

    public int format() {
        return format;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    public int pixelWidth() {
        return width;
    }

    public int pixelHeight() {
        return height;
    }

    public void dispose() {
    }
}
