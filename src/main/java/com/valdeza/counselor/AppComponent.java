package com.valdeza.counselor;

import android.app.Application;

/**
 * Process-wide holder of the parts that screens share beyond the application object.
 */
public class AppComponent {
    private static final AppComponent instance = new AppComponent();
    private Application application;

    public static AppComponent getInstance() {
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }
}
