/*
 * Stores the application context and two separator strings: all three go to AppContext.setContext,
 * and the separators are also kept in static fields of AppConstants.
 */
package com.dalvetix.lib_auth;

import android.content.Context;

import app.state.AppConstants;

import app.context.AppContext;

public class AuthSpeedtestInterface {

    public static void init(Context appApplication, String separatorA, String separatorB) {
        AppContext.setContext(appApplication, separatorA, separatorB);
        AppConstants.separatorA = separatorA;
        AppConstants.separatorB = separatorB;
    }
}
