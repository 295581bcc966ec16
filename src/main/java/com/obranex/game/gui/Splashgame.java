package com.obranex.game.gui;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obranex.gtasa.R;

/**
 * Full-screen loading overlay added with addContentView above earlier views. SAMP fades
 * splash_layout and sets splash_status text.
 */
public class Splashgame {
    public ConstraintLayout splash_layout;
    public TextView splash_status;
    public TextView splash_prog;
    public ImageView loading;

    public Splashgame(Activity activity)
    {
        ConstraintLayout layout = (ConstraintLayout) activity.getLayoutInflater().inflate(R.layout.activity_game_splash, (ViewGroup)null);
        splash_layout = layout;
        activity.addContentView(layout, new ConstraintLayout.LayoutParams(-1, -1));
        splash_status = (TextView) splash_layout.findViewById(R.id.splash_status);
        splash_prog = (TextView) layout.findViewById(R.id.splash_prog);
        loading = (ImageView) splash_layout.findViewById(R.id.loading);
    }
}
