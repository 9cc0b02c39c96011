/*
 * Carries the outcome of a download, upload or calculation run: a status, overall byte and
 * millsecond totals, and per-interval arrays. Test's startDownload, startUpload and testCal return
 * instances, and testCal reads back only the invBytes and invMillseconds arrays of the Result it
 * is given. toString renders every field on its own line and uses two private helpers to print the
 * arrays.
 */
package com.qualafen.speedtest;

public class Result {
    /**
     * Status and the four arrays are public and also have getters, while bytes and millseconds can
     * be changed only through their setters.
     */
    public ResultStatus status;
    private long bytes;
    private long millseconds;
    public double[] invSpeeds;
    public long[] invMillseconds;
    public long[] invBytes;
    public double[] speeds;

    public Result() {
    }

    /**
     * Appends arr as bracketed, comma-separated values and returns the same buffer; a null or
     * empty array prints as "[  ]", and {1.5, 2.0} prints as "[ 1.5, 2.0 ]".
     */
    private StringBuffer adddoubleBuff(StringBuffer sb, double[] arr) {
        sb.append("[ ");
        if (arr != null && arr.length > 0) {
            for (int i = 0; i < arr.length; i++) {
                if (i == 0) {
                    sb.append(arr[i]);
                } else {
                    sb.append(", ").append(arr[i]);
                }
            }
        }
        sb.append(" ]");
        return sb;
    }

    /**
     * Uses the same format as adddoubleBuff for long arrays, so {10, 20} prints as "[ 10, 20 ]".
     */
    private StringBuffer addlongBuff(StringBuffer sb, long[] arr) {
        sb.append("[ ");
        if (arr != null && arr.length > 0) {
            for (int i = 0; i < arr.length; i++) {
                if (i == 0) {
                    sb.append(arr[i]);
                } else {
                    sb.append(", ").append(arr[i]);
                }
            }
        }
        sb.append(" ]");
        return sb;
    }

    public long getBytes() {
        return bytes;
    }

    public long[] getInvBytes() {
        return invBytes;
    }

    public long[] getInvMillseconds() {
        return invMillseconds;
    }

    public double[] getInvSpeeds() {
        return invSpeeds;
    }

    public long getMillseconds() {
        return millseconds;
    }

    public double[] getSpeeds() {
        return speeds;
    }

    public ResultStatus getStatus() {
        return status;
    }

    public void setBytes(long bytes) {
        this.bytes = bytes;
    }

    public void setInvBytes(long[] invBytes) {
        this.invBytes = invBytes;
    }

    public void setInvMillseconds(long[] invMillseconds) {
        this.invMillseconds = invMillseconds;
    }

    public void setInvSpeeds(double[] invSpeeds) {
        this.invSpeeds = invSpeeds;
    }

    public void setMillseconds(long millseconds) {
        this.millseconds = millseconds;
    }

    public void setSpeeds(double[] speeds) {
        this.speeds = speeds;
    }

    public void setStatus(ResultStatus status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Each field starts with a newline, so the output spans several lines; the helpers append
        // into sb and return that same buffer, so reassigning sb keeps one buffer throughout.
        StringBuffer sb = new StringBuffer();
        sb.append("Result: ").append("{");
        sb.append("\nstatus: ").append(this.status).append(", ");
        sb.append("\nbytes: ").append(this.bytes).append(", ");
        sb.append("\nmillseconds: ").append(this.millseconds).append(", ");
        sb.append("\ninvSpeeds:");
        sb = this.adddoubleBuff(sb, this.invSpeeds).append(", ");
        sb.append("\ninvMillseconds: ");
        sb = this.addlongBuff(sb, this.invMillseconds).append(", ");
        sb.append("\ninvBytes: ");
        sb = this.addlongBuff(sb, this.invBytes).append(", ");
        sb.append("\nspeeds: ");
        sb = this.adddoubleBuff(sb, this.speeds).append(" ");
        sb.append("\n");
        sb.append("}");
        return sb.toString();
    }

}
