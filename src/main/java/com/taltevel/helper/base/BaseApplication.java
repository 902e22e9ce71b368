/*
 * An Application subclass that adds nothing to Android's Application.
 */
package com.taltevel.helper.base;

import android.app.Application;

public class BaseApplication extends Application {
}
