/*
 * Mini buttons are built once in the constructor from a menu inflated into a throwaway PopupMenu,
 * so later calls to setMiniFabsColors only recolour those buttons. The opened flag and the mini
 * column's visibility always change together, and the main-button listener runs before the toggle.
 */
package com.github.ag.floatingactionmenu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the floating action menu library's OptionsFabLayout: not the real library; a
 * plain column of mini buttons (one per item of the menu named by the layout's
 * app:options_menu attribute, see res/values/attrs_stubs.xml) above a round main button.
 * The main button toggles the mini buttons; a mini button closes them and reports its MenuItem.
 */
public class OptionsFabLayout extends LinearLayout {

    public interface OnMiniFabSelectedListener {
        void onMiniFabSelected(MenuItem fabItem);
    }

    private final LinearLayout miniFabs;
    private final List<ImageButton> miniFabButtons = new ArrayList<>();
    private OnClickListener mainFabOnClickListener;
    private OnMiniFabSelectedListener miniFabSelectedListener;
    private boolean opened;

    public OptionsFabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.END | Gravity.BOTTOM);
        float density = getResources().getDisplayMetrics().density;

        miniFabs = new LinearLayout(context);
        miniFabs.setOrientation(VERTICAL);
        miniFabs.setVisibility(GONE);
        addView(miniFabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        int menuRes = 0;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("options_menu".equals(attrs.getAttributeName(i))) {
                menuRes = attrs.getAttributeResourceValue(i, 0);
            }
        }
        if (menuRes != 0) {
            Menu menu = new PopupMenu(context, this).getMenu();
            new MenuInflater(context).inflate(menuRes, menu);
            for (int i = 0; i < menu.size(); i++) {
                addMiniFab(menu.getItem(i), density);
            }
        }

        ImageButton mainFab = new ImageButton(context);
        mainFab.setImageResource(android.R.drawable.ic_input_add);
        mainFab.setBackground(round(ColorStateList.valueOf(Color.parseColor("#FF424242"))));
        mainFab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean wasOpened = opened;
                if (mainFabOnClickListener != null) {
                    mainFabOnClickListener.onClick(v);
                }
                if (wasOpened) {
                    closeOptionsMenu();
                } else {
                    opened = true;
                    miniFabs.setVisibility(VISIBLE);
                }
            }
        });
        int size = (int) (56 * density);
        addView(mainFab, new LayoutParams(size, size));
    }

    private void addMiniFab(final MenuItem item, float density) {
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        TextView label = new TextView(getContext());
        label.setText(item.getTitle());
        label.setTextColor(Color.parseColor("#FF212121"));
        label.setPadding((int) (8 * density), 0, (int) (8 * density), 0);
        ImageButton button = new ImageButton(getContext());
        button.setImageDrawable(item.getIcon());
        button.setBackground(round(ColorStateList.valueOf(Color.parseColor("#FF757575"))));
        OnClickListener select = new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeOptionsMenu();
                if (miniFabSelectedListener != null) {
                    miniFabSelectedListener.onMiniFabSelected(item);
                }
            }
        };
        label.setOnClickListener(select);
        button.setOnClickListener(select);
        int size = (int) (40 * density);
        row.addView(label);
        row.addView(button, new LayoutParams(size, size));
        miniFabButtons.add(button);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.END;
        params.bottomMargin = (int) (8 * density);
        miniFabs.addView(row, params);
    }

    private static GradientDrawable round(ColorStateList color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }

    /** Colours are colour resource ids: the mini buttons' colour, and their colour when pressed. */
    public void setMiniFabsColors(int colorRes, int pressedColorRes) {
        ColorStateList colors = new ColorStateList(
                new int[][]{{android.R.attr.state_pressed}, {}},
                new int[]{ContextCompat.getColor(getContext(), pressedColorRes), ContextCompat.getColor(getContext(), colorRes)});
        for (ImageButton button : miniFabButtons) {
            button.setBackground(round(colors));
        }
    }

    public void setMainFabOnClickListener(OnClickListener listener) {
        mainFabOnClickListener = listener;
    }

    public void setMiniFabSelectedListener(OnMiniFabSelectedListener listener) {
        miniFabSelectedListener = listener;
    }

    public boolean isOptionsMenuOpened() {
        return opened;
    }

    public void closeOptionsMenu() {
        opened = false;
        miniFabs.setVisibility(GONE);
    }
}
