package com.obranex.game;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the game's native libraries (libSAMP, libbass), which can't be had here. A
 * Robolectric shadow of SAMP, registered in robolectric.properties, that takes SAMP's native
 * methods and records each call, its name first and then its arguments, in calls.
 */
@Implements(SAMP.class)
public class ShadowSAMP extends ShadowActivity
{
    public final List<Object[]> calls = new ArrayList<>();

    /** The arguments of the latest call of that name, or null when there was none. */
    public Object[] last(String name)
    {
        for (int i = calls.size() - 1; i >= 0; i--)
            if (calls.get(i)[0].equals(name))
                return Arrays.copyOfRange(calls.get(i), 1, calls.get(i).length);
        return null;
    }

    @Implementation
    protected void initializeSAMP()
    {
        calls.add(new Object[] { "initializeSAMP" });
    }

    @Implementation
    protected void keyboardSend(byte[] text)
    {
        calls.add(new Object[] { "keyboardSend", text });
    }

    @Implementation
    protected void sendDialogResponse(int btnId, int dialogId, int listitem, byte[] text)
    {
        calls.add(new Object[] { "sendDialogResponse", btnId, dialogId, listitem, text });
    }

    @Implementation
    protected void TabPlayerButton(int id)
    {
        calls.add(new Object[] { "TabPlayerButton", id });
    }

    @Implementation
    protected void onTabClose()
    {
        calls.add(new Object[] { "onTabClose" });
    }
}
