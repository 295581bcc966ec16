package com.nvidia.devtech;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A zero-width popup over the activity that resizes with the on-screen keyboard. Each time its
 * layout changes it works out the keyboard's height, the window's height less the bottom of the
 * visible display frame, and tells heightListener when that height has changed.
 */
public class HeightProvider extends PopupWindow implements ViewTreeObserver.OnGlobalLayoutListener
{
    public interface HeightChangeListener
    {
        void onHeightChanged(int orientation, int height);
    }

    public HeightChangeListener heightListener;

    private final Activity activity;
    private final View popupView;
    private int lastHeight = 0;

    public HeightProvider(Activity activity)
    {
        super(activity);
        this.activity = activity;
        popupView = new View(activity);
        setContentView(popupView);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setWidth(0);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0));
        popupView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout()
    {
        Rect rect = new Rect();
        popupView.getWindowVisibleDisplayFrame(rect);
        int height = Math.max(0, activity.getWindow().getDecorView().getHeight() - rect.bottom);
        if (height != lastHeight)
        {
            lastHeight = height;
            if (heightListener != null)
                heightListener.onHeightChanged(activity.getResources().getConfiguration().orientation, height);
        }
    }
}
