package cn.com.prirarix.cloudapp;

import android.app.Application;

public class MainApplication extends Application {
    public long startTime;
}
