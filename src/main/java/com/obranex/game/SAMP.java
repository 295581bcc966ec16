/*
 * Game activity that extends GTASA and connects the native library to the Android UI. It loads the
 * native libraries when the class loads and builds the dialog, keyboard, splash and tab overlays
 * in onCreate. It then starts the native side with initializeSAMP. Methods that change views post
 * their work with runOnUiThread, so they may be called from any thread. Input flows back the other
 * way through the hook interfaces, which pass keyboard text, dialog responses, tab presses and tab
 * closes to the native methods. The HeightProvider reports a height that lifts the dialog.
 */
package com.obranex.game;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obranex.game.gui.Dialog.Dialog;
import com.obranex.game.gui.Keyboard;
import com.obranex.game.gui.Splashgame;
import com.obranex.game.gui.Utils.Anim;
import com.obranex.game.gui.Utils.Utils;
import com.obranex.game.gui.tab.Tab;
import com.obranex.gtasa.GTASA;
import com.nvidia.devtech.HeightProvider;
import com.nvidia.devtech.HeightProviderRunnable;

import java.io.UnsupportedEncodingException;

public class SAMP extends GTASA implements HeightProvider.HeightChangeListener, Dialog.Dialog_Hook, Keyboard.Keyboard_Hook, Tab.onTabClose_Hook
{
    /**
     * These are bound to the native libraries loaded in the static block, and calling one when
     * that load failed throws UnsatisfiedLinkError.
     */
    private native void initializeSAMP();
    private native void keyboardSend(byte[] text);
    private native void sendDialogResponse(final int btnId, final int dialogId, final int listitem, final byte[] text);
    private native void TabPlayerButton(int id);
    private native void onTabClose();

    private static final String TAG = "SAMP";
    private HeightProvider heightProvider;
    private Activity aActivity;

    private Dialog dialog;
    private Keyboard keyboard;
    private Splashgame splashgame;
    private Tab mTab;

    static {
        Log.i(TAG, "**** Loading SO's");
        // This runs once when the class is loaded, before onCreate. A failed load is only logged,
        // so the activity still starts, and the later native calls fail instead, which onCreate
        // catches for initializeSAMP.
        try {
            System.loadLibrary("bass");
            System.loadLibrary("SAMP");
        } catch (ExceptionInInitializerError | UnsatisfiedLinkError error) {
            Log.e(TAG, error.getMessage());
        } // catch
    } // Loadllibs

    @Override
    public void onCreate( Bundle icicle )
    {
        Log.i(TAG, "**** onCreate");

        // On Android 9 and above, the window may draw into the display cutout along the short
        // edges and past the screen-edge limits, so the game fills notched screens.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes( attributes );
            getWindow().addFlags( WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS );
        }

        super.onCreate( icicle );

        aActivity = this;

        // The tracker starts when the game view's queue runs the posted runnable. Because onCreate
        // runs on the UI thread, that happens after this method returns, so heightListener is
        // still set in time.
        heightProvider = new HeightProvider(this);
        if ( !heightProvider.isShowing( ) )
            view.post( new HeightProviderRunnable( heightProvider, view ) );
        heightProvider.heightListener = this;

        // The Keyboard and Splashgame constructors add their views with addContentView, and later
        // views draw on top, so the splash screen covers the keyboard overlay.
        dialog = new Dialog(this);
        keyboard = new Keyboard(this);
        splashgame = new Splashgame(this);
        mTab = new Tab(this, this);

        try
        {
            // If the libraries failed to load, this throws UnsatisfiedLinkError, which is logged
            // so the UI still comes up without the native side.
            initializeSAMP();
        }
        catch (UnsatisfiedLinkError error)
        {
            Log.e(TAG, error.getMessage());
        }
    }

    @Override
    public void onDestroy()
    {
        Log.i(TAG, "**** onDestroy");
        super.onDestroy();
    }

    @Override
    public void onHeightChanged(int orientation, int height)
    {
        // The dialog's bottom margin is set to the reported height, so a height of 0 puts it back
        // at the bottom edge. The cast requires dialog_layout's parent to hand out
        // FrameLayout.LayoutParams.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) dialog.dialog_layout.getLayoutParams();
        params.setMargins(0, 0, 0, height);
        dialog.dialog_layout.setLayoutParams(params);
    }

    @Override
    public void onPause()
    {
        Log.i( TAG, "**** onPause");
        super.onPause();
    }

    @Override
    public void onRestart()
    {
        Log.i( TAG, "**** onRestart");
        super.onRestart();
    }

    @Override
    public void onResume()
    {
        Log.i( TAG, "**** onResume");
        super.onResume();
        // Height tracking restarts if the provider is not showing when the activity comes back to
        // the foreground.
        if ( !heightProvider.isShowing( ) )
        	view.post( new HeightProviderRunnable( heightProvider, view ) );
    }

    @Override
    public void onStart()
    {
        Log.i( TAG, "**** onStart");
        super.onStart();
    }

    @Override
    public void onStop()
    {
        Log.i( TAG, "**** onStop");
        super.onStop();
    }

    @Override
    public void _keyboardSend(String text)
    {
        Log.i(TAG, "**** keyboardSend " + text);
        // The array starts empty, so if the JVM lacks the windows-874 charset an empty message is
        // sent rather than null.
        byte[] bytes = new byte[0];
        try {
            bytes = text.getBytes("windows-874");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        keyboardSend(bytes);
    }

    @Override
    public void _sendDialogResponse(int btnId, int DialogId, int CurrentListItem, byte[] bytes)
    {
        sendDialogResponse(btnId, DialogId, CurrentListItem, bytes);
    }

    /**
     * This closes the open chat keyboard when the first touch point falls outside the input row,
     * testing only x1 and y1 and ignoring the other points. It runs on the UI thread, where view
     * positions can be read.
     */
    private void onMultiTouch(int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4) {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                if (keyboard.keyboard_status)
                {
                    LinearLayout linearLayout = keyboard.keyboard_line_layout;

                    int location[] = new int[2];
                    linearLayout.getLocationOnScreen(location);

                    int keyboard_l = location[0];
                    int keyboard_t = location[1];

                    // The hit test is inclusive and uses screen coordinates, so x1 and y1 must be
                    // screen pixels. For example, with the row at (0, 900) sized 1080x120, a touch
                    // at (500, 950) keeps the keyboard open, while (500, 400) closes it.
                    if (x1 >= keyboard_l && x1 <= keyboard_l + linearLayout.getWidth() && y1 >= keyboard_t && y1 <= keyboard_t + linearLayout.getHeight()) return;

                    // The overlay is hidden first, then the IME is toggled. toggleSoftInput flips
                    // the IME's current state rather than only hiding it.
                    keyboard.OpenKeyboard(false);
                    ((InputMethodManager) keyboard.keyboard_activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                }

            }
        });
    }

    /**
     * This is posted to the UI thread because OpenKeyboard changes view visibility and focus.
     */
    private void showKeyboard(boolean show) {
        Log.i(TAG, "**** showKeyboard " + show);

        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                keyboard.OpenKeyboard(show);
            }
        });
    }

    public void hideDialogWithoutReset() {
        Log.i(TAG, "**** hideDialogWithoutReset");

        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // This pairs with showDialogWithOldContent: both skip while mCurrentDialogId is -1
                // and only toggle dialog_layout through Utils, without calling Dialog's own
                // methods.
                if (dialog.mCurrentDialogId == -1)
                    return;

                Utils.HideLayout(dialog.dialog_layout, false);
            }
        });
    }

    public void showDialogWithOldContent()
    {
        Log.i(TAG, "**** showDialogWithOldContent");

        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                if (dialog.mCurrentDialogId == -1)
                    return;

                Utils.ShowLayout(dialog.dialog_layout, false);
            }
        });
    }

    private void showDialog(int dialogId, int style, String caption, String text, String button1, String button2) {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                dialog.showDialog(dialogId, style, caption, text, button1, button2);
            }
        });
    }

    private void showSplashGame(boolean show) {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // The splash fades over 3000 ms, from alpha 1 to 0 when hiding and from 0 to 1
                // when showing. The start alpha is set first so each fade covers the full range
                // even if an earlier fade was cut short.
                ConstraintLayout constraintLayout = splashgame.splash_layout;
                if (!show) {
                    constraintLayout.setAlpha(1.0F);
                    constraintLayout.animate().alpha(0.0F).setDuration(3000).setListener(new Anim(splashgame, show));
                } else {
                    constraintLayout.setAlpha(0.0F);
                    constraintLayout.animate().alpha(1.0F).setDuration(3000).setListener(new Anim(splashgame, show));
                }
            }
        });
    }

    /**
     * Status and progress are separate TextViews, and each setter replaces the whole text of its
     * view.
     */
    private void setSplashgameText(final String str) {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                splashgame.splash_status.setText(str);
            }
        });
    }

    private void setSplashgameProg(final String str) {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                splashgame.splash_prog.setText(str);
            }
        });
    }

    /**
     * The tab-closed event reaches native code on the UI thread, unlike callTabPlayerButton, which
     * calls native code directly on the caller's thread.
     */
    public void _onTabClose()
    {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                onTabClose();
            }
        });
    }

    public void showTabWindow(final String args)
    {
        runOnUiThread(() -> mTab.show(args));
    }

    /**
     * One id, name, score and ping set is passed to the tab on the UI thread.
     */
    public void setTabStat(final int id, final String name, final int score, final int ping)
    {
        runOnUiThread(() -> mTab.setStat(id, name, score, ping));
    }

    public void callTabPlayerButton(int id) { TabPlayerButton(id); }
}
