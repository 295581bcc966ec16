package com.obranex.game.gui.Utils;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.obranex.gtasa.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils
{
    private static final Pattern COLOR_TAG = Pattern.compile("\\{([0-9a-fA-F]{6})\\}");

    /**
     * Each {RRGGBB} tag is removed, and the text after it, up to the next tag, shows in that
     * colour. Text before the first tag keeps the view's own colour.
     */
    public static CharSequence transformColors(String text)
    {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        Matcher matcher = COLOR_TAG.matcher(text);
        // 0 until the first tag; a tag's colour is always opaque, so never 0.
        int color = 0, start = 0;
        while (true)
        {
            boolean found = matcher.find();
            int end = found ? matcher.start() : text.length();
            int from = builder.length();
            builder.append(text, start, end);
            if (color != 0 && builder.length() > from)
                builder.setSpan(new ForegroundColorSpan(color), from, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (!found)
                return builder;
            color = Color.parseColor("#" + matcher.group(1));
            start = matcher.end();
        }
    }

    /**
     * Pads each row with empty tab-separated fields up to the field count of the widest row, so the
     * columns line up.
     */
    public static ArrayList<String> fixFieldsForDialog(ArrayList<String> rows)
    {
        int columns = 0;
        for (String row : rows)
            columns = Math.max(columns, row.split("\t", -1).length);

        ArrayList<String> fixed = new ArrayList<>();
        for (String row : rows)
        {
            StringBuilder builder = new StringBuilder(row);
            for (int i = row.split("\t", -1).length; i < columns; i++)
                builder.append('\t');
            fixed.add(builder.toString());
        }
        return fixed;
    }

    public static void ShowLayout(View view, boolean isAnim)
    {
        view.setVisibility(View.VISIBLE);
        if (isAnim)
            view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.fade_in));
    }

    /**
     * The view is GONE at once; its parent still draws it while the fade runs.
     */
    public static void HideLayout(View view, boolean isAnim)
    {
        if (isAnim)
            view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.fade_out));
        view.setVisibility(View.GONE);
    }
}
