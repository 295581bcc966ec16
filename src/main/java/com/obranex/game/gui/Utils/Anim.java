/*
 * Animator listener that, when its animation ends, sets the given Splashgame's splash layout to
 * visible or gone according to the flag passed at construction.
 */
package com.obranex.game.gui.Utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.obranex.game.gui.Splashgame;

public class Anim extends AnimatorListenerAdapter
{
    public final Splashgame splashGame;
    public final boolean visible;

    public Anim(Splashgame splashGame, boolean visible)
    {
        this.splashGame = splashGame;
        this.visible = visible;
    }

    @Override
    public final void onAnimationEnd(Animator animation)
    {
        splashGame.splash_layout.setVisibility
                (visible ? View.VISIBLE : View.GONE);
    }
}
