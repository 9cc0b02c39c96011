/*
 * Wraps one native speed-test instance that is known only by the handle create returns while the
 * object is built. Each public method forwards to a private native method with that handle, so the
 * node count, connect count, durations and test method are stored on the native side. Nodes and
 * Speed callbacks are handed over the same way. startDownload, startUpload and testCal return
 * Result objects built in native code. destroyTest is the only path to the native destroy call.
 * Every native method depends on the library loaded in the static block.
 */
package com.qualafen.speedtest;

public class Test {
    /**
     * Three long codes, 0 to 2, for use with setTestMethod and getTestMethod.
     */
    public static final long TEST_METHOD_NET = 0;
    public static final long TEST_METHOD_NET_75 = 1;
    public static final long TEST_METHOD_GB = 2;

    static {
        // Runs once when the class is initialised; if the native library cannot be found, loading
        // throws UnsatisfiedLinkError and no Test can be created.
        System.loadLibrary("rs-speedtest-client-jni");
    }

    /**
     * Native instance handle, set once by the constructor and passed to every native call.
     */
    private long testHandle;

    public Test() {
        this.createTest();
    }

    private native boolean addNode(long handle, Node node);

    private native long create();

    private void createTest() {
        this.testHandle = this.create();
    }

    private native void destroy(long handle);

    private native Result download(long handle);

    private native long getDownloadDuration(long handle);

    private native long getNodeConnectCount(long handle);

    private native long getNodeCount(long handle);

    private native long getTestMethod(long handle);

    private native long getUploadDuration(long handle);

    private native String getVersion(long handle);

    private native void onDownloadSpeed(long handle, Speed speed);

    private native void onUploadSpeed(long handle, Speed speed);

    private native void setDownloadDuration(long handle, long downloadDuration);

    private native void setNodeConnectCount(long handle, long connectCount);

    private native void setNodeCount(long handle, long nodeCount);

    private native void setTestMethod(long handle, long testMethod);

    private native void setUploadDuration(long handle, long uploadDuration);

    private native void stop(long handle);

    private native Result testCal(long handle, long[] invBytes, long[] invMillseconds, long testBytes);

    private native Result upload(long handle);

    public void addNode(Node node) {
        this.addNode(this.testHandle, node);
    }

    public void destroyTest() {
        // Detaches both Speed callbacks by passing null before the native destroy call on the same
        // handle.
        this.onDownloadSpeed(this.testHandle, null);
        this.onUploadSpeed(this.testHandle, null);
        this.destroy(this.testHandle);
    }

    public long getDownloadDuration() {
        return this.getDownloadDuration(this.testHandle);
    }

    public long getNodeConnectCount() {
        return this.getNodeConnectCount(this.testHandle);
    }

    public long getNodeCount() {
        return this.getNodeCount(this.testHandle);
    }

    public long getTestMethod() {
        return this.getTestMethod(this.testHandle);
    }

    public long getUploadDuration() {
        return this.getUploadDuration(this.testHandle);
    }

    public void onDownloadSpeed(Speed speed) {
        this.onDownloadSpeed(this.testHandle, speed);
    }

    public void onUploadSpeed(Speed speed) {
        this.onUploadSpeed(this.testHandle, speed);
    }

    public void setDownloadDuration(long downloadDuration) {
        this.setDownloadDuration(this.testHandle, downloadDuration);
    }

    public void setNodeConnectCount(long connectCount) {
        this.setNodeConnectCount(this.testHandle, connectCount);
    }

    public void setNodeCount(long nodeCount) {
        this.setNodeCount(this.testHandle, nodeCount);
    }

    public void setTestMethod(long testMethod) {
        this.setTestMethod(this.testHandle, testMethod);
    }

    public void setUploadDuration(long uploadDuration) {
        this.setUploadDuration(this.testHandle, uploadDuration);
    }

    public Result startDownload() {
        return this.download(this.testHandle);
    }

    public Result startUpload() {
        return this.upload(this.testHandle);
    }

    public void stop() {
        this.stop(this.testHandle);
    }

    /**
     * Only the invBytes and invMillseconds arrays of result reach native code, so result must be
     * non-null, and its other fields are ignored.
     */
    public Result testCal(Result result, long testBytes) {
        return this.testCal(this.testHandle, result.getInvBytes(), result.getInvMillseconds(), testBytes);
    }

    public String version() {
        return this.getVersion(this.testHandle);
    }
}
