/*
 * Robolectric tests for the rewards list in its white-label, coalition and membership forms and
 * for claiming a reward, run against the local server and stored preferences inherited from
 * AppHost. Each test signs in, opens MainActivity or MembershipActivity, and waits until the
 * rewards adapter holds the expected number of rows before it reads any row. Rows are found by
 * their title text. The tests then check which one of three indicators shows (claim now, redeem in
 * store, points still needed), tap through the dialogs, and compare on-screen text with the
 * member's balances on the server. Several tests set the static ClientConfig.IS_KANGAROO_APP flag
 * to true before opening a screen, so that screen loads the coalition variant.
 */
package com.cyrabex.wl.tolk.app.ui.main_activity.main_activity_fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyrabex.wl.tolk.app.AppHost;
import com.cyrabex.wl.tolk.app.R;
import com.cyrabex.wl.tolk.app.adapters.main_activity_adapters.RecyclerViewMyRewardsAdapter;
import com.cyrabex.wl.tolk.app.models.rewards.MyReward;
import com.cyrabex.wl.tolk.app.models.rewards.claim_rewards.CatalogItem;
import com.cyrabex.wl.tolk.app.models.rewards.claim_rewards.ClaimRewardsRequest;
import com.cyrabex.wl.tolk.app.network.WhiteLabelMobileProvider;
import com.cyrabex.wl.tolk.app.ui.main_activity.MainActivity;
import com.cyrabex.wl.tolk.app.ui.main_activity.MembershipActivity;
import com.cyrabex.wl.tolk.app.utility.ClientConfig;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

/** Jobs 9 and 10: the rewards catalogue in its three variants and claiming a reward. */
public class RewardsTest extends AppHost {

    private static final String ALICE = "alice@example.com";
    /**
     * View ids of the three indicators; shows() requires that exactly one of them is VISIBLE and
     * the other two are GONE.
     */
    private static final int NOW = R.id.tv_reward_now, STORE = R.id.tv_reward_store, LEFT = R.id.tv_reward_points_left;

    @Test
    public void whiteLabelRewardsCompareWithTheBalance() throws Exception {
        // Waiting for six adapter items means every row asserted below is bound before the balance
        // and row checks run.
        RecyclerView list = rewards(openMain(6));

        assertEquals("1200", prefs.getBalancePoints());
        assertEquals("100 points", text(row(list, "Free drip coffee"), R.id.reward_points));
        shows(row(list, "Free drip coffee"), STORE);
        shows(row(list, "Cinema ticket (partner)"), NOW);
        shows(row(list, "Bag of house beans"), STORE);
        // With the 1200 balance asserted above, this voucher is not affordable, so only its
        // points-left label shows.
        assertEquals("300 points to go", shows(row(list, "Bookstore $10 voucher (partner)"), LEFT));
        assertEquals("1800 points to go", shows(row(list, "Barista class (partner)"), LEFT));
    }

    @Test
    public void coalitionRewardsCompareWithEachBusinesssBalance() throws Exception {
        // The flag is set before openMain, so the activity and its rewards fragment are created in
        // the coalition variant.
        ClientConfig.IS_KANGAROO_APP = true;
        RecyclerView list = rewards(openMain(8));

        View tote = row(list, "Tote bag");
        // In this variant each row names the business it belongs to, and affordability uses that
        // business's balance, not the single white-label one.
        assertEquals("From Northside Books Annex", text(tote, R.id.tv_rewards_companyname));
        shows(tote, STORE);
        shows(row(list, "Café pastry (partner)"), NOW);
        assertEquals("From Tolk Café Vieux-Port", text(row(list, "Bookstore $10 voucher (partner)"), R.id.tv_rewards_companyname));
        assertEquals("300 points to go", shows(row(list, "Bookstore $10 voucher (partner)"), LEFT));
    }

    @Test
    public void membershipRewardsCompareWithTheMembershipBalance() throws Exception {
        RecyclerView list = rewards(openMembership("1"));

        assertEquals("1200", prefs.getMemberPointBalance());
        shows(row(list, "Pastry of your choice"), STORE);
        shows(row(list, "Cinema ticket (partner)"), NOW);
        assertEquals("1800 points to go", shows(row(list, "Barista class (partner)"), LEFT));
    }

    @Test
    public void claimAPartnerRewardSpendsItsPoints() throws Exception {
        MainActivity main = openMain(6);
        row(rewards(main), "Cinema ticket (partner)").findViewById(NOW).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Claim reward", shadowOf(confirm).getTitle().toString());
        assertTrue(shadowOf(confirm).getMessage().toString().contains("Cinema ticket (partner)"));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The claim completes asynchronously, so the test waits for the stored balance to drop
        // from 1200 to 700 (the ticket costs 500) before reading the newest dialog.
        waitFor(() -> "700".equals(prefs.getBalancePoints()));

        AlertDialog success = ShadowAlertDialog.getLatestAlertDialog();
        // Checks that the success message is a second dialog and not the confirmation dialog with
        // new text.
        assertNotSame(confirm, success);
        assertEquals("Success", shadowOf(success).getTitle().toString());
        assertEquals("Your reward has been redeemed. Enjoy!", shadowOf(success).getMessage().toString());
        assertEquals(700, points(1));
        assertTrue(text(main.findViewById(android.R.id.content), R.id.tv_main_balance).contains("700 points"));
    }

    @Test
    public void aRefusedClaimSaysTheRewardWasAlreadyClaimed() throws Exception {
        MainActivity main = openMain(6);
        // The row is captured before the spend, so it still holds the binding made from the 1200
        // balance.
        View cinema = row(rewards(main), "Cinema ticket (partner)");
        // Meanwhile the member spends 1000 points at the till: the list still shows the old balance.
        spend(204, "13");
        // 1200 minus 1000 leaves 200, which is less than the 500 the ticket costs, so the server
        // should refuse the claim that follows.
        assertEquals(200, points(1));

        cinema.findViewById(NOW).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A refused claim produces a toast and not a dialog, so the test waits for any toast text
        // to appear.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("This reward could not be claimed. You may have claimed it already.", ShadowToast.getTextOfLatestToast());
        assertEquals(200, points(1));
    }

    @Test
    public void anAffordableStoreRewardOnlyExplainsHowToRedeemIt() throws Exception {
        MainActivity main = openMain(6);
        row(rewards(main), "Free drip coffee").findViewById(STORE).performClick();
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        // Lets pending work finish, so the checks below would catch any request the tap might have
        // started.
        settle();

        assertEquals("Redeem in store", shadowOf(info).getTitle().toString());
        assertEquals("Show this reward to a staff member in store to redeem it.", shadowOf(info).getMessage().toString());
        assertEquals(1200, points(1));
        // The balance stays at 1200 and the transaction count stays at 4, so the tap must not have
        // posted a claim.
        assertEquals(4, server.member(ALICE).getAsJsonArray("transactions").size());
    }

    @Test
    public void coalitionClaimReloadsTheRewardsWithTheBusinesssNewBalance() throws Exception {
        ClientConfig.IS_KANGAROO_APP = true;
        RecyclerView list = rewards(openMain(8));
        row(list, "Café pastry (partner)").findViewById(NOW).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Tote bag belongs to another business than the pastry, and it only switches to points
        // left once the list has reloaded with business 2's lower balance.
        waitFor(() -> row(list, "Tote bag").findViewById(LEFT).getVisibility() == View.VISIBLE);

        assertEquals("Success", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Business 2 drops to 150 while business 1 stays at 1200, so the claim charged only the
        // business that owns the reward.
        assertEquals(150, points(2));
        assertEquals(1200, points(1));
        // The Tote bag was affordable before the claim and is now 50 points short.
        assertEquals("50 points to go", shows(row(list, "Tote bag"), LEFT));
    }

    @Test
    public void membershipClaimReloadsTheMembershipBalance() throws Exception {
        MembershipActivity membership = openMembership("2");
        row(rewards(membership), "Café pastry (partner)").findViewById(NOW).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The claim succeeds only when the stored membership balance reaches 150, which this waits
        // for before it reads the dialog and the header.
        waitFor(() -> "150".equals(prefs.getMemberPointBalance()));

        assertEquals("Success", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(150, points(2));
        assertTrue(text(membership.findViewById(android.R.id.content), R.id.tv_act_mem_balance).contains("150 points"));
    }

    @Test
    public void aMembershipRowReusedForAnUnaffordableRewardNeitherFlashesNorOpensADialog() throws Exception {
        // A row first bound to an affordable store reward is rebound to an unaffordable one, as
        // happens when the list reuses a row while scrolling.
        View row = rebind(rewards(openMembership("1")), "Pastry of your choice", "Barista class (partner)");
        // Tapping the points area must not keep a click action left over from the earlier,
        // affordable binding.
        row.findViewById(R.id.fl_reward_points).performClick();

        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // No animation on the points label means the tap left the row unchanged.
        assertNull(row.findViewById(R.id.reward_points).getAnimation());
    }

    @Test
    public void aCoalitionRowReusedForAnUnaffordableRewardNeitherFlashesNorOpensADialog() throws Exception {
        ClientConfig.IS_KANGAROO_APP = true;
        View row = rebind(rewards(openMain(8)), "Tote bag", "Bookstore $10 voucher (partner)");
        row.findViewById(R.id.fl_reward_points).performClick();

        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(row.findViewById(R.id.reward_points).getAnimation());
    }

    @Test
    public void aCoalitionRewardCostingNoPointsShowsAsAffordable() throws Exception {
        ClientConfig.IS_KANGAROO_APP = true;
        RecyclerView list = rewards(openMain(8));
        // A single hand-built reward with a price of 0 and a balance of 300 replaces the list
        // contents, to test the zero-cost edge.
        List<MyReward> free = new Gson().fromJson("[{\"id\": 299, \"title\": \"Free refill\", \"points\": 0, \"balance_points\": 300,"
                + " \"partner_reward\": false, \"branch\": {\"id\": \"21\", \"name\": \"Northside Books Annex\"},"
                + " \"images\": [{\"large\": \"http://localhost/img/reward-tote.png\"}]}]", new TypeToken<List<MyReward>>() {}.getType());
        ((RecyclerViewMyRewardsAdapter) list.getAdapter()).setMyRewardList(free, list);

        View refill = row(list, "Free refill");
        // A 0-point reward counts as affordable and shows the in-store label, not points left.
        shows(refill, STORE);
        assertEquals("0 points", text(refill, R.id.reward_points));
    }

    @Test
    public void rewardsWithNoReplyStopRefreshingInAllThreeVariants() throws Exception {
        MainActivity main = openMain(6);
        // The server is stopped before any fragment is added, so every rewards request in this
        // test fails.
        server.stop();
        RewardsFragment plain = new RewardsFragment(), business = RewardsFragment.newInstance("1", "1200");
        main.getSupportFragmentManager().beginTransaction().add(plain, null).add(business, null).commitNow();
        // The flag changes only after the first two fragments are committed, so only the third
        // fragment is created in the coalition variant.
        ClientConfig.IS_KANGAROO_APP = true;
        RewardsFragment coalition = new RewardsFragment();
        main.getSupportFragmentManager().beginTransaction().add(coalition, null).commitNow();
        settle();

        for (RewardsFragment f : new RewardsFragment[]{plain, business, coalition}) {
            // Each variant must turn off its swipe-refresh spinner when its request fails.
            assertFalse(((SwipeRefreshLayout) f.getView().findViewById(R.id.swipe_rewards_fragment)).isRefreshing());
        }
    }

    @Test
    public void leavingBeforeTheRewardsFailIsQuiet() throws Exception {
        // Passes as long as removing the fragment before its failed reply arrives throws nothing.
        leaveBeforeTheReply(openMain(6), new RewardsFragment());
    }

    // ---- helpers ----

    /** Opens the fragment on the host while the API is down, then closes it before the failed reply lands. */
    private void leaveBeforeTheReply(FragmentActivity host, Fragment fragment) throws Exception {
        server.stop();
        host.getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // Gives the failed reply time to reach the removed fragment, so any crash in its handling
        // shows up during the test.
        settle();
    }

    private MainActivity openMain(int rewards) throws Exception {
        signIn(ALICE, "1234");
        MainActivity main = launch(MainActivity.class, new Intent());
        // count returns -1 until a rewards fragment with a view and an adapter exists, so the wait
        // cannot end early on a list that is not set up yet.
        waitFor(() -> count(main) == rewards);
        return main;
    }

    private MembershipActivity openMembership(String companyId) throws Exception {
        ClientConfig.IS_KANGAROO_APP = true;
        signIn(ALICE, "1234");
        // The extras identify the business whose membership rewards the screen loads; the logo
        // points at the local server.
        Intent open = new Intent().putExtra("company_id", companyId).putExtra("company_name", "Membership")
                .putExtra("company_logo", "http://localhost:" + server.port() + "/img/tolk-logo.png");
        MembershipActivity membership = launch(MembershipActivity.class, open);
        // Only waits for some rows, since membership lists differ in length between companies.
        waitFor(() -> count(membership) > 0);
        return membership;
    }

    private static RecyclerView rewards(FragmentActivity a) {
        // Returns the list of the first RewardsFragment that has a view, or null when none has
        // one.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof RewardsFragment && f.getView() != null) {
                return f.getView().findViewById(R.id.rewardsRecycler);
            }
        }
        return null;
    }

    private static int count(FragmentActivity a) {
        RecyclerView list = rewards(a);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The bound row of the reward with this title, the list laid out tall enough to hold every row. */
    private static View row(RecyclerView list, String title) {
        View row = row(list, R.id.reward_title, title);
        if (row == null) {
            // The failure names the missing title, so a changed catalogue is easy to spot.
            throw new AssertionError("no row " + title);
        }
        return row;
    }

    /** Binds the row showing one reward to another, as the list does when it reuses a row; returns the row. */
    private static View rebind(RecyclerView list, String from, String to) {
        // The target's adapter position is taken from its own row, and that data is then bound
        // into the source row's holder.
        int position = list.getChildAdapterPosition(row(list, to));
        RecyclerView.ViewHolder holder = list.getChildViewHolder(row(list, from));
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Checks that of "now", "in store" and "points left" only the given one shows; returns its text. */
    private static String shows(View row, int state) {
        for (int id : new int[]{NOW, STORE, LEFT}) {
            // Anything other than GONE on a hidden indicator, including INVISIBLE, fails the
            // check.
            assertEquals(id == state ? View.VISIBLE : View.GONE, row.findViewById(id).getVisibility());
        }
        return text(row, state);
    }

    /** A redeem made away from this screen (at the till), through the member's own account. */
    private void spend(int rewardId, String branchId) throws Exception {
        CatalogItem item = new CatalogItem();
        item.setId(rewardId);
        item.setQuantity(1);
        ClaimRewardsRequest request = new ClaimRewardsRequest();
        request.setIntent("redeem");
        request.setBranchId(branchId);
        request.setCatalogItems(Collections.singletonList(item));
        // The redeem goes through the member's own API client and not through the UI, so the
        // screens on display keep their old balance; a failed request stops the test here.
        assertTrue(new WhiteLabelMobileProvider().getmService().claimPartnerRewards(request).execute().isSuccessful());
    }

    private int points(int businessId) {
        // Searches the member's per-business balances on the server, and fails if the given
        // business has none.
        for (JsonElement b : server.member(ALICE).getAsJsonArray("balances")) {
            JsonObject o = b.getAsJsonObject();
            if (o.get("business_id").getAsInt() == businessId) {
                return o.get("points").getAsInt();
            }
        }
        throw new AssertionError("no balance " + businessId);
    }
}
