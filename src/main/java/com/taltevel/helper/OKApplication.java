/*
 * Application entry point that runs the base application setup, then logs a debug message.
 */
package com.taltevel.helper;

import com.taltevel.helper.base.BaseApplication;
import com.taltevel.helper.utils.Logger;

public class OKApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d("OKApplication onCreate !");
    }
}
