/*
 * Plain data holder for the ping figures of one address: maximum, minimum, loss, delay and
 * received count, each with a getter and a setter.
 */
package cn.com.prirarix.cloudapp.speedtest.common;

public class PingResult {

    /**
     * Boxed types leave each field null until its setter is called, so an unset value can be told
     * apart from zero.
     */
    private Float pingMax;
    private Float pingMin;
    private String address;
    private Float loss;
    private Float delay;
    private Integer receive;

    public Float getDelay() {
        return delay;
    }

    public void setDelay(Float delay) {
        this.delay = delay;
    }

    public Float getLoss() {
        return loss;
    }

    public void setLoss(Float loss) {
        this.loss = loss;
    }


    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Float getPingMax() {
        return pingMax;
    }

    public void setPingMax(Float pingMax) {
        this.pingMax = pingMax;
    }

    public Float getPingMin() {
        return pingMin;
    }

    public void setPingMin(Float pingMin) {
        this.pingMin = pingMin;
    }

    public Integer getReceive() {
        return receive;
    }

    public void setReceive(Integer receive) {
        this.receive = receive;
    }
}
