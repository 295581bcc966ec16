/*
 * Checks the screen SAMP builds on launch: the game surface is the first child of the content
 * view, followed by the four overlays in order with their starting visibility, the keyboard height
 * popup is showing with SAMP as its listener, and initializeSAMP has reached the native side.
 */
package com.obranex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.nvidia.devtech.HeightProvider;
import com.obranex.gtasa.R;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class SAMPTest extends GameTest
{
    @Test
    public void launcherStartsGameScreenUnderFourOverlays()
    {
        ViewGroup content = samp.findViewById(android.R.id.content);
        assertEquals(5, content.getChildCount());
        assertEquals(samp.view, content.getChildAt(0));
        int[] overlays = { R.id.sd_dialog_caption, R.id.keyboard_input, R.id.splash_status, R.id.search_view };
        // Of the four overlays, only the splash starts visible.
        int[] visibility = { View.GONE, View.GONE, View.VISIBLE, View.GONE };
        for (int i = 0; i < overlays.length; i++)
        {
            // Overlays start at child 1 because child 0 is the game surface.
            View overlay = content.getChildAt(i + 1);
            assertNotNull(overlay.findViewById(overlays[i]));
            assertEquals(visibility[i], overlay.getVisibility());
        }
        HeightProvider provider = ReflectionHelpers.getField(samp, "heightProvider");
        assertTrue(provider.isShowing());
        assertEquals(samp, provider.heightListener);
        assertNotNull(natives.last("initializeSAMP"));
    }
}
