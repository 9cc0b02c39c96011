/*
 * Decides whether the app is in the foreground by counting activities that have started but not
 * yet stopped, and copies that state into the shared SpeedtestInterface.isAppForeground flag. It
 * only works once it is registered as application lifecycle callbacks, because the count relies on
 * every start being matched by a stop.
 */
package app.state;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dalvetix.lib_auth.SpeedtestInterface;

import log.LogUtil;

public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Switching from activity A to B goes 1 → 2 (B started) → 1 (A stopped), so the count never
     * reaches zero and no move to the background is seen.
     */
    public int startedActivityCount = 0;

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedActivityCount == 0) {
            LogUtil.logLine("SpeedTestActivityLifecycleCallbacks  PrivacyOfficer  app状态回到前台");
            //从后台切回前台
        }
        startedActivityCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The foreground flag is set while any activity counts as started; several may have
        // started again before the top one resumes.
        if (startedActivityCount >= 1) {
            SpeedtestInterface.isAppForeground = true;
            LogUtil.logLine("SpeedTestActivityLifecycleCallbacks PrivacyOfficer  app状态回到前台  " + SpeedtestInterface.isAppForeground);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivityCount--;
        // Only the last stop clears the flag.
        if (startedActivityCount == 0) {
            LogUtil.logLine("SpeedTestActivityLifecycleCallbacks PrivacyOfficer  app状态切到后台");
            SpeedtestInterface.isAppForeground = false;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

}
