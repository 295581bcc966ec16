package com.obranex.gtasa;

import android.app.Activity;
import android.os.Bundle;
import android.view.SurfaceView;

/**
 * The game's screen: the native library draws into view, and SAMP lays its overlays above it.
 */
public class GTASA extends Activity
{
    public SurfaceView view;

    @Override
    public void onCreate( Bundle icicle )
    {
        super.onCreate( icicle );
        view = new SurfaceView(this);
        setContentView(view);
    }
}
