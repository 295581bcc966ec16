package com.nvidia.devtech;

import android.view.Gravity;
import android.view.View;

/**
 * Shows the HeightProvider over the given view. Posted to that view, so it runs once the view is
 * in a window.
 */
public class HeightProviderRunnable implements Runnable
{
    private final HeightProvider provider;
    private final View view;

    public HeightProviderRunnable(HeightProvider provider, View view)
    {
        this.provider = provider;
        this.view = view;
    }

    @Override
    public void run()
    {
        provider.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
    }
}
