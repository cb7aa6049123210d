/*
 * Sets up the application once per process. It fills the context, preferences and database
 * component held by the base class, and starts the utility and image libraries. RxJava errors that
 * no subscriber handles are sent to a log warning. A receiver keeps the current battery percentage
 * in preferences and stays registered for the whole life of the process.
 */
package com.syritra.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.util.Log;

import com.blankj.utilcode.utils.Utils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.telrenex.xlib.db.DaggerAppComponent;
import com.telrenex.xlib.db.DbModule;
import com.telrenex.xlib.util.BaseApp;
import com.telrenex.xlib.util.Preferences;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

public class App extends BaseApp {

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        preferences = new Preferences(this);
        component = DaggerAppComponent.builder().dbModule(new DbModule(this)).build();
        Utils.init(this);
        Fresco.initialize(this);
        // Calls whose failure nobody handles end here instead of crashing the app.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.w("App", "unhandled", throwable);
            }
        });
        // BatteryView draws the level kept under "battery".
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                // A level of -1 means the extra was missing, and a scale of 0 would divide by
                // zero; either case leaves the stored value as it was.
                if (level >= 0 && scale > 0) {
                    // Level 37 on scale 50 gives 3700 / 50 = 74; integer division truncates, so 37
                    // of 60 stores 61.
                    preferences.putInt("battery", level * 100 / scale);
                }
            }
        }, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }
}
