/*
 * Activity base that fixes the creation order for subclasses. After the framework's onCreate it
 * stores itself in activity, calls the onFinish hook, inflates the layout given by getLayoutId,
 * then runs initViews and afterViews. Vector drawables from resources are enabled when the class
 * loads and again on each creation.
 */
package com.dalvetix.lib_base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import app.context.BaseView;

public abstract class SimpleActivity extends AppCompatActivity implements BaseView {

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public Activity activity;
    public Dialog dialog = null;

    public abstract int getLayoutId();

    public void onFinish() {
    }

    public abstract void initViews();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        this.activity = this;
        onFinish();
        // initViews runs after setContentView so that views from the layout can be found;
        // afterViews runs last, and BaseActivity creates its presenter there.
        setContentView(getLayoutId());
        initViews();
        afterViews();
    }

    public void afterViews(){}

}
