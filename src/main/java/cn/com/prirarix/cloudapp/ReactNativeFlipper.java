/*
 * Offers an initializeFlipper entry point whose body is empty, so calling it does nothing.
 */
package cn.com.prirarix.cloudapp;

import android.content.Context;

import com.facebook.react.ReactInstanceManager;

public class ReactNativeFlipper {
  public static void initializeFlipper(
    Context context,
    ReactInstanceManager reactInstanceManager) {
  }
}
