package fr.zenberel.modules.common.utils;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

/**
 * View helpers shared by the modules.
 */
public final class UiUtils {

    public enum SelectorPressedType {
        DARKER
    }

    private UiUtils() {
    }

    /**
     * A one-pixel gray line between the rows of a vertical list.
     */
    public static void addGrayDivider(RecyclerView recyclerView) {
        GradientDrawable line = new GradientDrawable();
        line.setColor(Color.LTGRAY);
        // DividerItemDecoration takes the line's height from this intrinsic size.
        line.setSize(1, 1);
        DividerItemDecoration divider = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(line);
        recyclerView.addItemDecoration(divider);
    }

    public static void createSelector(View view, int color) {
        createSelector(view, color, SelectorPressedType.DARKER);
    }

    /**
     * Gives the view a background of the colour, a shade darker while it is pressed.
     */
    public static void createSelector(View view, int color, SelectorPressedType type) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Brightness times 0.85: a value of 1.0 becomes 0.85, and black stays black.
        hsv[2] *= 0.85f;
        StateListDrawable selector = new StateListDrawable();
        // The colour's alpha is passed on explicitly so the pressed shade keeps it.
        selector.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.HSVToColor(Color.alpha(color), hsv)));
        // The empty state set matches every state, so it must be added after the pressed one.
        selector.addState(new int[]{}, new ColorDrawable(color));
        view.setBackground(selector);
    }

    /**
     * Tints the text view's compound drawables with the colour.
     */
    public static void applyTintOnDrawables(TextView textView, int color) {
        // Start, top, end and bottom, in that order; empty slots are null.
        for (Drawable drawable : textView.getCompoundDrawablesRelative()) {
            if (drawable != null) {
                // mutate() keeps the tint from reaching other views that share the drawable's
                // state.
                drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }
    }
}
