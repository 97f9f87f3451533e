// Stand-in for the iapps library's BasePreference: string values in the SharedPreferences file named
// by setPrefName(), opened through the subclass-set context on each use.
package com.iapps.libs.helpers;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class BasePreference
{
    protected Context context;

    public abstract String setPrefName();

    private SharedPreferences prefs()
    {
        return context.getSharedPreferences(setPrefName(), Context.MODE_PRIVATE);
    }

    /** "" when the key is not set. */
    public String getString(String key)
    {
        return prefs().getString(key, "");
    }

    public void setString(String key, String value)
    {
        prefs().edit().putString(key, value).apply();
    }

    public void clear()
    {
        prefs().edit().clear().apply();
    }
}
