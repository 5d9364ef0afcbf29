package com.cyrabex.wl.tolk.app.ui.main_activity.left_drawer_fragments;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.cyrabex.wl.tolk.app.AppHost;
import com.cyrabex.wl.tolk.app.R;
import com.cyrabex.wl.tolk.app.ui.main_activity.MainActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** MainActivity signed in and loaded, with the drawers used as a member would. */
abstract class DrawerHost extends AppHost {

    protected MainActivity main;

    protected void start(String user, String pin) throws Exception {
        signIn(user, pin);
        main = launch(MainActivity.class, new Intent());
        // The splash goes GONE only once MainActivity has loaded.
        waitFor(() -> main.findViewById(R.id.fl_splash_main_screen).getVisibility() == View.GONE);
    }

    /** Taps the left drawer's menu item; its screen opens over the tabs. */
    protected void open(int itemId) {
        NavigationView nav = main.findViewById(R.id.nav_view_main);
        // Flags 0 act as a plain tap. Idling the main looper runs the transaction and posts the
        // tap queued.
        nav.getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user leaves the screen shown over the tabs: it is removed at once, before replies in flight land. */
    protected void leave() {
        FragmentManager fm = main.getSupportFragmentManager();
        // A fragment added with commit() is not in the manager until pending transactions run, so
        // findFragmentById would miss it.
        fm.executePendingTransactions();
        // commitNow removes the fragment synchronously, before any queued reply can reach it.
        fm.beginTransaction().remove(fm.findFragmentById(R.id.fl_fragment_main_container)).commitNow();
    }

    /** Taps the menu item and leaves its screen before the screen's first request is answered. */
    protected void openAndLeave(int itemId) {
        NavigationView nav = main.findViewById(R.id.nav_view_main);
        nav.getMenu().performIdentifierAction(itemId, 0);
        // The looper is not idled in between, so the screen's first reply is still pending when it
        // is removed.
        leave();
    }

    protected boolean overlayShown() {
        return main.findViewById(R.id.fl_fragment_main_container).getVisibility() == View.VISIBLE;
    }

    /** Lays the window out at a phone's size, so lists bind their rows and spinners their views. */
    protected void layout() {
        layout(main);
        // Idling after layout runs what layout posted, such as spinner and row binding.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list's row at position, once the list holds count rows. */
    protected View row(int listId, int count, int position) throws InterruptedException {
        RecyclerView list = main.findViewById(listId);
        waitFor(() -> list.getAdapter().getItemCount() == count);
        layout();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected String text(int id) {
        return text(main.getWindow().getDecorView(), id);
    }

    protected void waitForToast(int stringId) throws InterruptedException {
        String text = main.getString(stringId);
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the phone prefix view and, once the countries have arrived, picks one in its menu. */
    protected void pickCountry(int prefixId, String label) throws Exception {
        main.findViewById(prefixId).performClick();
        // The dialog opens only once the countries have arrived from the server.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ListView menu = ShadowAlertDialog.getLatestAlertDialog().getListView();
        for (int i = 0; i < menu.getCount(); i++) {
            if (label.equals(menu.getItemAtPosition(i).toString())) {
                // A null view is passed, and the position doubles as the id.
                menu.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no " + label);
    }

    /** The member's balance at the main business (id 1) on the stand-in. */
    protected JsonObject balance(String user) {
        for (JsonElement b : server.member(user).getAsJsonArray("balances")) {
            if (b.getAsJsonObject().get("business_id").getAsInt() == 1) {
                return b.getAsJsonObject();
            }
        }
        // Returns null when the member has no balance at business 1.
        return null;
    }
}
