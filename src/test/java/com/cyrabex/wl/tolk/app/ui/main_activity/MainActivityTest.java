/*
 * Launches MainActivity for a signed-in member with AppHost's signIn and launch, waits until the
 * tab strip holds tabs, and then checks what the screen shows or which activity it starts. One
 * test instead sets ClientConfig.IS_KANGAROO_APP, which puts Memberships first, and passes an
 * offer extra that decides the page shown at start. Every test signs in before it launches.
 */
package com.cyrabex.wl.tolk.app.ui.main_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyrabex.wl.tolk.app.AppHost;
import com.cyrabex.wl.tolk.app.R;
import com.cyrabex.wl.tolk.app.ui.main_activity.main_activity_fragments.SocialMediasFragment;
import com.cyrabex.wl.tolk.app.utility.ClientConfig;
import com.cyrabex.wl.tolk.app.utility.PushConstants;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The start of the app for a signed-in member, in both builds, and a push's tab. */
public class MainActivityTest extends AppHost {

    @Test
    public void whiteLabelStartShowsTheBusinessTabsAndBalance() throws Exception {
        signIn("alice@example.com", "1234");
        MainActivity main = launch(MainActivity.class, new Intent());
        TabLayout tabs = waitForTabs(main);

        assertEquals(Arrays.asList("Offers", "Rewards", "Gift cards", "Products", "Locations", "Social media"), titles(tabs));
        assertEquals(View.GONE, main.findViewById(R.id.fl_splash_main_screen).getVisibility());
        assertEquals("Tolk Café", text(main.getWindow().getDecorView(), R.id.tv_main_title));
        // The balance line joins the points and the gift-card amount, and the points are also
        // expected in prefs as the string "1200".
        assertEquals("Balance: 1200 points, gift card 50.0 $", text(main.getWindow().getDecorView(), R.id.tv_main_balance));
        assertEquals("1200", prefs.getBalancePoints());
        // With no push extra the pager stays on page 0, and no other activity is started.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.viewpager_main)).getCurrentItem());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void socialMediaTabListsTheBusinessLinksAndOpensOne() throws Exception {
        signIn("alice@example.com", "1234");
        MainActivity main = launch(MainActivity.class, new Intent());
        // Index 5 is the sixth tab, "Social media" in the titles checked by the first test, and
        // its list is awaited until it holds 5 links.
        waitForTabs(main).getTabAt(5).select();
        RecyclerView list = main.findViewById(R.id.rv_social_media);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        // Laying the window out binds the rows, so position 2 has a view holder to click.
        layout(main);

        // Row 2 is the third link, and tapping its icon fires an ACTION_VIEW intent for that
        // link's URL.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_social_icon).performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://twitter.com/tolkcafe", view.getDataString());
    }

    @Test
    public void leavingBeforeTheSocialMediaFailIsQuiet() throws Exception {
        signIn("alice@example.com", "1234");
        MainActivity main = launch(MainActivity.class, new Intent());
        waitForTabs(main);
        // The server is stopped first so the fragment's request fails, and the fragment is added
        // and removed at once with commitNow so that failure arrives after it has left. settle
        // lets it arrive, and the test passes only if nothing throws.
        server.stop();
        SocialMediasFragment social = SocialMediasFragment.newInstance("1");
        main.getSupportFragmentManager().beginTransaction().add(social, null).commitNow();
        main.getSupportFragmentManager().beginTransaction().remove(social).commitNow();
        settle();
    }

    @Test
    public void coalitionStartListsMembershipsFirstAndAnOfferPushOpensOffers() throws Exception {
        ClientConfig.IS_KANGAROO_APP = true;
        signIn("alice@example.com", "1234");
        // The extra marks the launch as coming from an offer push, and with Memberships at index 0
        // the Offers page is index 1, the page checked below.
        Intent push = new Intent().putExtra(PushConstants.INTENT_IS_OFFER, PushConstants.IS_AN_OFFER);
        MainActivity main = launch(MainActivity.class, push);
        TabLayout tabs = waitForTabs(main);

        assertEquals(Arrays.asList("Memberships", "Offers", "Rewards"), titles(tabs));
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager_main)).getCurrentItem());
    }

    private static TabLayout waitForTabs(MainActivity main) throws InterruptedException {
        TabLayout tabs = main.findViewById(R.id.tabLayout_main);
        // The strip starts with no tabs, so waitFor polls until one exists, and the same view is
        // returned for the title checks.
        waitFor(() -> tabs.getTabCount() > 0);
        return tabs;
    }

    private static List<String> titles(TabLayout tabs) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // String.valueOf turns a null title into "null" instead of throwing, so a missing
            // title shows up as a mismatch in the list comparison.
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return titles;
    }
}
