package com.obranex.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Stand-in for the Android launcher: starts the manifest's launcher activity under Robolectric,
 * the Android host here, and says that it is up. Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch
{
    /** The manifest's launcher activity, created, started and resumed as a launcher tap would. */
    public static Activity start() throws ClassNotFoundException
    {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void launch() throws ClassNotFoundException
    {
        Activity activity = start();
        System.out.println(activity.getClass().getName() + " is up: " + (activity.getWindow().getDecorView().isShown() ? "shown" : "not shown"));
    }
}
