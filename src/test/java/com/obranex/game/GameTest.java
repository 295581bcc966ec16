package com.obranex.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.nio.charset.Charset;

/** Starts SAMP from the launcher and calls it as the native library does. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest
{
    static final Charset THAI = Charset.forName("windows-874");

    SAMP samp;
    ShadowSAMP natives;

    @Before
    public void start() throws Exception
    {
        samp = (SAMP) Launch.start();
        natives = Shadow.extract(samp);
    }

    /** Calls SAMP's method by reflection, ints, booleans and strings as the native side passes them, then lets the UI settle. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    void call(String method, Object... args)
    {
        ClassParameter[] params = new ClassParameter[args.length];
        for (int i = 0; i < args.length; i++)
        {
            Class type = args[i] instanceof Integer ? int.class : args[i] instanceof Boolean ? boolean.class : String.class;
            params[i] = new ClassParameter(type, args[i]);
        }
        ReflectionHelpers.callInstanceMethod(samp, method, params);
        idle();
    }

    /** Runs what every looper has queued, the background ones first, then the main one. */
    static void idle()
    {
        for (Looper looper : ShadowLooper.getAllLoopers())
            if (looper != Looper.getMainLooper())
                shadowOf(looper).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
