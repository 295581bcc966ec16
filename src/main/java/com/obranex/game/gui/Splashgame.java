/*
 * Inflates the full-screen loading splash and places it over the activity's content. It keeps
 * references to the status text, progress text and loading image, so SAMP can update the texts and
 * fade the layout.
 */
package com.obranex.game.gui;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obranex.gtasa.R;

public class Splashgame {
    public ConstraintLayout splash_layout;
    public TextView splash_status;
    public TextView splash_prog;
    public ImageView loading;

    public Splashgame(Activity activity)
    {
        splash_layout = (ConstraintLayout) activity.getLayoutInflater().inflate(R.layout.activity_game_splash, null);
        activity.addContentView(splash_layout, new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));
        splash_status = splash_layout.findViewById(R.id.splash_status);
        splash_prog = splash_layout.findViewById(R.id.splash_prog);
        loading = splash_layout.findViewById(R.id.loading);
    }
}
