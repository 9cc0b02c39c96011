/*
 * Stand-in for the EasyAR SDK (cn.easyar; an AR engine with a camera and motion-tracking
 * device, not served and not rebuilt here). Only the members this app calls, doing plain work.
 */
package cn.easyar;

/** Something a tracker looks for, known by name. */
public class Target {
    private final String name;

    Target(String name) {
        this.name = name;
    }

    public String name() {
        return name;
    }
}
