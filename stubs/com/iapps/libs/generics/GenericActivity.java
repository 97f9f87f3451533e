// Stand-in for the iapps library's GenericActivity: the AppCompat host of GenericFragment pages, and
// a RoboContext so RoboGuice can inject views into its fragments.
package com.iapps.libs.generics;

import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.google.inject.Key;

import java.util.HashMap;
import java.util.Map;

import roboguice.util.RoboContext;

public class GenericActivity extends AppCompatActivity implements RoboContext
{
    protected HashMap<Key<?>, Object> scopedObjects = new HashMap<>();

    @Override
    public Map<Key<?>, Object> getScopedObjectMap()
    {
        return scopedObjects;
    }

    // Back on the only page left closes the activity instead of popping it to an empty screen.
    @Override
    public void onBackPressed()
    {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() == 1 && fm.getFragments().size() <= 1) finish();
        else super.onBackPressed();
    }
}
