/*
 * Holds the speed-test limits for download and upload, plus a nested trial status, as plain fields
 * with getters and setters and no logic linking them. Going by the field comments, rates are ints
 * in Mb/s and durations are longs in seconds. The three expire fields are untyped Objects, and a
 * StatusBean can only be created through an existing outer instance.
 */
package com.dalvetix.lib_api.http.bean;

public class BroadbandSpeedBean {

    /**
     * basic_down : 20
     * target_down : 500
     * down_expire_t : 31536000
     * basic_up : 20
     * target_up : 500
     * target_up_h : 1250
     * up_expire_t : 31536000
     * up_h_expire_t : 3600
     * up_h_expire : null
     * down_expire : null
     * up_expire : null
     * status : {"trial":145180800,"trial_time":145180800,"msg":"TRIAL"}
     * buid : Test
     */

    private int basic_down;//基线测速保底下载速率，单位(Mb/s)，0表示不检测
    private int target_down;//单线程速率低于该值 设备网络存在问题，单位(Mb/s)
    /**
     * The sample value of 31536000 seconds is 365 days (365 × 86400).
     */
    private long down_expire_t;//下载速率超出该值intelligent传输模式持续时间，secs
    private int basic_up;//基线测速保底上传速率，单位（Mb/s）0表示不检测
    private int target_up;//单线程速率低于该值 设备网络存在问题，单位(Mb/s)
    /**
     * Unlike its neighbours it carries no comment, and nothing else in this class reads it;
     * toString leaves it out.
     */
    private int target_up_h;
    private long up_expire_t;//上传速率超出该值intellie模式持续时间，secs
    /**
     * The sample value of 3600 seconds is one hour, much shorter than the yearly samples for the
     * other two durations.
     */
    private long up_h_expire_t;//上传速率超出该值不间断测速持续时间，secs
    /**
     * Public and also exposed through getStatus and setStatus; it stays null until something
     * assigns it, so readers must check before touching its fields.
     */
    public StatusBean status;
    private String buid;
    /**
     * Typed as Object, so any assigned value is held as-is; the sample shows null, and callers
     * must check and cast before using any of these three fields.
     */
    private Object up_h_expire;
    private Object down_expire;
    private Object up_expire;
    /**
     * Not in the sample block above and not printed by toString; only its getter and setter use
     * it.
     */
    private String addr;

    public int getBasic_down() {
        return basic_down;
    }

    public void setBasic_down(int basic_down) {
        this.basic_down = basic_down;
    }

    public int getTarget_down() {
        return target_down;
    }

    public void setTarget_down(int target_down) {
        this.target_down = target_down;
    }

    public long getDown_expire_t() {
        return down_expire_t;
    }

    public void setDown_expire_t(long down_expire_t) {
        this.down_expire_t = down_expire_t;
    }

    public int getBasic_up() {
        return basic_up;
    }

    public void setBasic_up(int basic_up) {
        this.basic_up = basic_up;
    }

    public int getTarget_up() {
        return target_up;
    }

    public void setTarget_up(int target_up) {
        this.target_up = target_up;
    }

    public long getUp_expire_t() {
        return up_expire_t;
    }

    public void setUp_expire_t(long up_expire_t) {
        this.up_expire_t = up_expire_t;
    }

    public long getUp_h_expire_t() {
        return up_h_expire_t;
    }

    public void setUp_h_expire_t(long up_h_expire_t) {
        this.up_h_expire_t = up_h_expire_t;
    }

    public int getTarget_up_h() {
        return target_up_h;
    }

    public void setTarget_up_h(int target_up_h) {
        this.target_up_h = target_up_h;
    }

    public StatusBean getStatus() {
        return status;
    }

    public void setStatus(StatusBean status) {
        this.status = status;
    }

    public String getBuid() {
        return buid;
    }

    public void setBuid(String buid) {
        this.buid = buid;
    }

    public Object getUp_h_expire() {
        return up_h_expire;
    }

    public void setUp_h_expire(Object up_h_expire) {
        this.up_h_expire = up_h_expire;
    }

    public Object getDown_expire() {
        return down_expire;
    }

    public void setDown_expire(Object down_expire) {
        this.down_expire = down_expire;
    }

    public Object getUp_expire() {
        return up_expire;
    }

    public void setUp_expire(Object up_expire) {
        this.up_expire = up_expire;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }


    @Override
    public String toString() {
        // Prints only seven fields; status, addr, target_up_h and the three expire objects never
        // appear in this output, so logs built from it will not show them.
        return "BroadbandSpeedBean{" +
                "basic_down=" + basic_down +
                ", basic_up=" + basic_up +
                ", target_down=" + target_down +
                ", target_up=" + target_up +
                ", down_expire_t=" + down_expire_t +
                ", up_expire_t=" + up_expire_t +
                ", buid='" + buid + '\'' +
                '}';
    }

    /**
     * A non-static inner class, so creating one directly needs an enclosing instance (outer.new
     * StatusBean()); its fields are public as well as having accessors.
     */
    public class StatusBean {
        /**
         * trial : 145180800
         * trial_time : 145180800
         * msg : TRIAL
         */


        public long trial;
        public long trial_time;
        public String msg;

        public long getTrial() {
            return trial;
        }

        public void setTrial(long trial) {
            this.trial = trial;
        }

        public long getTrial_time() {
            return trial_time;
        }

        public void setTrial_time(long trial_time) {
            this.trial_time = trial_time;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }


}
