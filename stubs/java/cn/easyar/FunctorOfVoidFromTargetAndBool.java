/*
 * Stand-in for the EasyAR SDK (cn.easyar; an AR engine with a camera and motion-tracking
 * device, not served and not rebuilt here). Only the members this app calls, doing plain work.
 */
package cn.easyar;

/** Callback of a target load or unload. */
public interface FunctorOfVoidFromTargetAndBool {
    void invoke(Target target, boolean status);
}
