package cn.com.prirarix.cloudapp.speedtest.common;

/**
 * One entry of the asset oui.json: m is a MAC prefix (six upper-case hex digits, no separators),
 * o is the vendor that owns it.
 */
public class Oui {
    private String m;
    private String o;

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public String getO() {
        return o;
    }

    public void setO(String o) {
        this.o = o;
    }
}
