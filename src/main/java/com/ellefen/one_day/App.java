/*
 * Application subclass that stores itself in a static field for getInstance and starts
 * InitialService whenever the process creates the application.
 */
package com.ellefen.one_day;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.ellefen.one_day.service.InitialService;

public class App extends Application {

    public Context applicationContext;
    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this assignment runs.
        instance = this;
        applicationContext = this;

        Intent intent = new Intent(this, InitialService.class);
        startService(intent);
    }

    public static App getInstance() {
        return instance;
    }

}
