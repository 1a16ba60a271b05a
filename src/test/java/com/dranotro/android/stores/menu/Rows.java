package com.dranotro.android.stores.menu;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranotro.android.R;

import java.util.ArrayList;
import java.util.List;

import stub.host.Phone;

/** What the menu and recipe tests read off a screen: the texts of the shown views with one id. */
public final class Rows {

    private Rows() {
    }

    public static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) return texts;
        if (root.getId() == id && root instanceof TextView) texts.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) texts.addAll(texts(((ViewGroup) root).getChildAt(i), id));
        }
        return texts;
    }

    /** The first shown view with this id whose text is the given one. */
    public static View find(View root, int id, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root.getId() == id && root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), id, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The list row (the child of a RecyclerView) that shows this text in a view with this id. */
    public static View row(View root, int id, String text) {
        View view = find(root, id, text);
        while (view != null && !(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    /** Taps an item of the screen's toolbar menu, which must show it, and lets the app settle. */
    public static void tapMenuItem(View screen, int id) {
        Menu menu = ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu();
        if (menu.findItem(id) == null || !menu.findItem(id).isVisible()) throw new AssertionError("No menu item " + id);
        menu.performIdentifierAction(id, 0);
        Phone.settle();
    }
}
