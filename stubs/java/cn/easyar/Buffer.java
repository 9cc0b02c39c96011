/*
 * Stand-in for the EasyAR SDK (cn.easyar; an AR engine with a camera and motion-tracking
 * device, not served and not rebuilt here). Only the members this app calls, doing plain work.
 */
package cn.easyar;

/** A block of bytes. */
public class Buffer {
    private final byte[] bytes;

    Buffer(byte[] bytes) {
        this.bytes = bytes;
    }

    public int size() {
        return bytes.length;
    }

    /** Copies the whole buffer to the start of dest. */
    public void copyToByteArray(byte[] dest) {
        System.arraycopy(bytes, 0, dest, 0, bytes.length);
    }

    public void dispose() {
    }
}
