// Stand-in for the iapps library's BaseApplication: the app's Application, which turns off
// RoboGuice's annotation databases (none are generated) before any injector is made.
package com.iapps.libs.generics;

import android.app.Application;

import roboguice.RoboGuice;

public class BaseApplication extends Application
{
    static
    {
        RoboGuice.setUseAnnotationDatabases(false);
    }
}
