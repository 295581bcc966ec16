/*
 * Checks that the splash overlay fades out and back in, and that its status and progress lines
 * show the text the native side sends.
 */
package com.obranex.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obranex.gtasa.R;

import org.junit.Test;

import java.time.Duration;

public class SplashTest extends GameTest
{
    private View splash()
    {
        return (View) samp.findViewById(R.id.splash_status).getParent();
    }

    @Test
    public void splashFadesOutAndBackIn()
    {
        call("showSplashGame", false);
        // Advancing the main looper's clock by 3100 ms lets the queued fade steps run before
        // visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(View.GONE, splash().getVisibility());
        call("showSplashGame", true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(View.VISIBLE, splash().getVisibility());
        // Alpha back at exactly 1 shows the fade-in ended fully opaque.
        assertEquals(1f, splash().getAlpha(), 0f);
    }

    @Test
    public void statusAndProgressLinesShowNativeText()
    {
        call("setSplashgameText", "Connecting");
        call("setSplashgameProg", "42%");
        assertEquals("Connecting", ((TextView) samp.findViewById(R.id.splash_status)).getText().toString());
        assertEquals("42%", ((TextView) samp.findViewById(R.id.splash_prog)).getText().toString());
    }
}
