/*
 * Exercises MainActivity's Products and Locations tabs, and the map opened from the Locations
 * list, in Robolectric. openTab signs in the seeded member, can put a last known position into the
 * activity's LocationManager before setup() runs, then waits for the ViewPager's adapter and
 * selects a tab. Rows load asynchronously, so each is found through waitForRow, which polls until
 * a row with the wanted text is bound. Location permissions are either granted on the
 * application's shadow before launch or answered later through onRequestPermissionsResult.
 * leaveBeforeTheReply checks that failed loads reaching removed fragments stay quiet.
 */
package com.cyrabex.wl.tolk.app.ui.main_activity.main_activity_fragments;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrabex.wl.tolk.app.AppHost;
import com.cyrabex.wl.tolk.app.R;
import com.cyrabex.wl.tolk.app.ui.main_activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Jobs 13, 14 and 15: MainActivity's Products and Locations tabs and the locations map, for Alice at Tolk Café. */
public class ProductsLocationsTest extends AppHost {

    /**
     * Tab positions in the main TabLayout, passed to getTabAt.
     */
    private static final int PRODUCTS_TAB = 3;
    private static final int LOCATIONS_TAB = 4;

    @Test
    public void productsTabShowsTitlesAndPricesWithTheCurrencySymbol() throws Exception {
        MainActivity main = openTab(PRODUCTS_TAB, null);

        View espresso = waitForRow(main, R.id.productsRecycler, R.id.product_name, "House espresso blend");
        // Prices print without trailing zeros: 18.5 and 24, not 18.50 and 24.00, followed by a
        // space and the currency symbol.
        assertEquals("Price: 18.5 $", text(espresso, R.id.product_real_price));
        assertEquals("Sale price: 16 $", text(espresso, R.id.product_actual_price));
        View croissant = waitForRow(main, R.id.productsRecycler, R.id.product_name, "Almond croissant");
        assertEquals("Price: 4.25 $", text(croissant, R.id.product_real_price));
        assertEquals("Sale price: 3.75 $", text(croissant, R.id.product_actual_price));
        View mug = waitForRow(main, R.id.productsRecycler, R.id.product_name, "Ceramic mug");
        assertEquals("Price: 24 $", text(mug, R.id.product_real_price));
        // A product with no sale price hides the sale-price line altogether.
        assertEquals(View.GONE, mug.findViewById(R.id.product_actual_price).getVisibility());
    }

    @Test
    public void aLinkInAProductsDescriptionOpensInTheBrowser() throws Exception {
        MainActivity main = openTab(PRODUCTS_TAB, null);
        waitForRow(main, R.id.productsRecycler, R.id.product_name, "Ceramic mug").findViewById(R.id.product_expand_more).performClick();
        // The row is looked up again after the expand click, since the click may have rebound it.
        TextView description = waitForRow(main, R.id.productsRecycler, R.id.product_name, "Ceramic mug").findViewById(R.id.product_description);
        // The description ends with the link's visible text; tapping it starts a VIEW intent for
        // the link's URL.
        assertEquals("Hand-thrown in Québec. Care guide ", description.getText().toString());

        description.performClick();
        Intent browse = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("https://localhost/mug-care", browse.getDataString());
    }

    @Test
    public void openingAnotherProductClosesTheOpenOne() throws Exception {
        MainActivity main = openTab(PRODUCTS_TAB, null);
        waitForRow(main, R.id.productsRecycler, R.id.product_name, "House espresso blend").findViewById(R.id.cl_products).performClick();
        waitForRow(main, R.id.productsRecycler, R.id.product_name, "Almond croissant").findViewById(R.id.cl_products).performClick();

        View espresso = waitForRow(main, R.id.productsRecycler, R.id.product_name, "House espresso blend");
        // Opening the second product closes the first one's details.
        assertEquals(View.GONE, espresso.findViewById(R.id.product_more_text).getVisibility());
        assertEquals(View.VISIBLE, waitForRow(main, R.id.productsRecycler, R.id.product_name, "Almond croissant")
                .findViewById(R.id.product_more_text).getVisibility());
    }

    @Test
    public void locationsTabListsBranchesAndCallsAndDirectsToThem() throws Exception {
        MainActivity main = openTab(LOCATIONS_TAB, null);
        View plateau = waitForRow(main, R.id.locationsRecycler, R.id.location_name, "Tolk Café Plateau");
        assertEquals("4320 Rue Saint-Denis, Montréal, QC H2J 2K8, Canada", text(plateau, R.id.location_address));
        assertEquals("210 Rue Saint-Paul O, Montréal, QC H2Y 1Z9, Canada",
                text(waitForRow(main, R.id.locationsRecycler, R.id.location_name, "Tolk Café Vieux-Port"), R.id.location_address));
        // With no location permission, each branch's distance shows the not-available string.
        assertEquals(main.getString(R.string.not_available), text(plateau, R.id.location_distance));

        plateau.findViewById(R.id.location_phone).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel", dial.getData().getScheme());
        // The dial intent uses the tel scheme and keeps the phone number exactly as formatted,
        // with no cleanup.
        assertEquals("+1 514-555-0111", dial.getData().getSchemeSpecificPart());

        plateau.findViewById(R.id.location_direction).performClick();
        Intent directions = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        assertEquals("https://www.google.com/maps/dir/?api=1&destination=4320+Rue+Saint-Denis%2C+Montréal%2C+QC+H2J+2K8%2C+Canada",
                directions.getDataString());
    }

    /** The device's last position, Alice's home on Mont-Royal, is stored by MainActivity and measured against. */
    @Test
    public void withTheLocationPermissionEachBranchShowsItsDistanceInKm() throws Exception {
        // The fine permission is granted before launch so the stored fix is used for distances
        // from the first bind.
        grant(ACCESS_FINE_LOCATION);
        MainActivity main = openTab(LOCATIONS_TAB, aliceAtHome());

        // Distances are whole kilometres; the nearest branch is 0.33 km away and shows 1 km, so
        // partial kilometres count up.
        assertEquals("1 km", text(waitForRow(main, R.id.locationsRecycler, R.id.location_name, "Tolk Café Plateau"), R.id.location_distance));
        assertEquals("4 km", text(waitForRow(main, R.id.locationsRecycler, R.id.location_name, "Tolk Café Vieux-Port"), R.id.location_distance));
        assertEquals("5 km", text(waitForRow(main, R.id.locationsRecycler, R.id.location_name, "Tolk Café Westmount"), R.id.location_distance));
    }

    /** Plateau is 0.33 km, 0.2 miles away: it is 1 mile, not 0. */
    @Test
    public void inMilesEachBranchShowsItsDistanceRoundedUp() throws Exception {
        grant(ACCESS_FINE_LOCATION);
        MainActivity main = openTab(LOCATIONS_TAB, aliceAtHome());
        waitForRow(main, R.id.locationsRecycler, R.id.location_name, "Tolk Café Plateau");
        // Switching the stored unit to miles and rebinding converts 0.33 km, about 0.2 mi, which
        // shows as 1 mi.
        prefs.saveMeasurement("mi");
        ((RecyclerView) main.findViewById(R.id.locationsRecycler)).getAdapter().notifyDataSetChanged();

        assertEquals("1 mi", text(waitForRow(main, R.id.locationsRecycler, R.id.location_name, "Tolk Café Plateau"), R.id.location_distance));
    }

    @Test
    public void withThePermissionButNoKnownPositionTheDistanceIsNotAvailable() throws Exception {
        // The permission alone is not enough: with no fix stored, the distance stays not
        // available.
        grant(ACCESS_FINE_LOCATION);
        MainActivity main = openTab(LOCATIONS_TAB, null);

        assertEquals(main.getString(R.string.not_available),
                text(waitForRow(main, R.id.locationsRecycler, R.id.location_name, "Tolk Café Westmount"), R.id.location_distance));
    }

    @Test
    public void seeOnMapShowsEveryBranchAsAMarker() throws Exception {
        grant(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        MainActivity main = openTab(LOCATIONS_TAB, null);
        ViewGroup map = openMap(main);

        // Each marker shows as a TextView child holding the branch name, a newline, then street
        // and phone, in branch order; three branches give three children.
        waitFor(() -> map.getChildCount() == 3);
        assertEquals("Tolk Café Plateau\n4320 Rue Saint-Denis (514) 555-0111", ((TextView) map.getChildAt(0)).getText().toString());
        assertEquals("Tolk Café Vieux-Port\n210 Rue Saint-Paul O (514) 555-0112", ((TextView) map.getChildAt(1)).getText().toString());
        assertEquals("Tolk Café Westmount\n4848 Rue Sherbrooke O (514) 555-0113", ((TextView) map.getChildAt(2)).getText().toString());

        // The back button hides the map container and brings back the main content.
        main.findViewById(R.id.googlemaps_locations_back_btn).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.fl_fragment_main_container).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_main_content).getVisibility());
    }

    @Test
    public void allowingTheLocationOnTheMapGivesTheRefreshedListItsDistances() throws Exception {
        // The fix is stored but no permission is granted, so distances start as not available
        // until the map asks for permission.
        MainActivity main = openTab(LOCATIONS_TAB, aliceAtHome());
        assertEquals(main.getString(R.string.not_available),
                text(waitForRow(main, R.id.locationsRecycler, R.id.location_name, "Tolk Café Plateau"), R.id.location_distance));
        ViewGroup map = openMap(main);

        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // Grants exactly what the map requested on the shadow before reporting the result, so
        // later permission checks agree with it.
        grant(asked.requestedPermissions);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitFor(() -> map.getChildCount() == 3);
        main.findViewById(R.id.googlemaps_locations_back_btn).performClick();
        ((RecyclerView) main.findViewById(R.id.locationsRecycler)).getAdapter().notifyDataSetChanged();

        assertEquals("1 km", text(waitForRow(main, R.id.locationsRecycler, R.id.location_name, "Tolk Café Plateau"), R.id.location_distance));
    }

    @Test
    public void refusingTheLocationPermissionLeavesTheMapBlank() throws Exception {
        MainActivity main = openTab(LOCATIONS_TAB, null);
        ViewGroup map = openMap(main);

        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // The map asks for fine and coarse location together, in that order.
        assertArrayEquals(new String[]{ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION}, asked.requestedPermissions);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        settle();

        // A refusal leaves the map with no markers and shows no toast.
        assertEquals(0, map.getChildCount());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingBeforeTheProductsFailIsQuiet() throws Exception {
        leaveBeforeTheReply(openTab(PRODUCTS_TAB, null), new ProductsFragment());
    }

    @Test
    public void leavingBeforeTheLocationsFailIsQuiet() throws Exception {
        leaveBeforeTheReply(openTab(LOCATIONS_TAB, null), new LocationsFragment());
    }

    @Test
    public void leavingBeforeTheMapsBranchesFailIsQuiet() throws Exception {
        grant(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        // Both location permissions are granted so the map fragment starts in the permitted state
        // before its load fails.
        leaveBeforeTheReply(openTab(LOCATIONS_TAB, null), new GoogleMapsLocationsFragment());
    }

    /** Opens the fragment on the host while the API is down, then closes it before the failed reply lands. */
    private void leaveBeforeTheReply(FragmentActivity host, Fragment fragment) throws Exception {
        server.stop();
        host.getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        settle();
    }

    /** Starts MainActivity for Alice and picks the tab; lastFix, if given, is the device's last known position. */
    private MainActivity openTab(int tab, Location lastFix) throws Exception {
        signIn("alice@example.com", "1234");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent());
        if (lastFix != null) {
            // Robolectric keeps one location service per context, so the fix goes to the activity's own.
            LocationManager locations = (LocationManager) controller.get().getSystemService(Context.LOCATION_SERVICE);
            shadowOf(locations).setLastKnownLocation(lastFix.getProvider(), lastFix);
        }
        // setup() runs create, start and resume, so the last known position must already be set
        // before this call.
        MainActivity main = controller.setup().get();
        ViewPager pager = main.findViewById(R.id.viewpager_main);
        // Tabs are selected only once the pager has its adapter.
        waitFor(() -> pager.getAdapter() != null);
        ((TabLayout) main.findViewById(R.id.tabLayout_main)).getTabAt(tab).select();
        return main;
    }

    private static Location aliceAtHome() {
        Location home = new Location(LocationManager.GPS_PROVIDER);
        home.setLatitude(45.5205);
        home.setLongitude(-73.5860);
        // The fix is stamped with the current time.
        home.setTime(System.currentTimeMillis());
        return home;
    }

    /** Taps the list's "see on map" header; returns the map's view, shown over the tabs. */
    private static ViewGroup openMap(MainActivity main) throws Exception {
        // The list's header row is found by its see-on-map text, polling until it is bound.
        View header = waitForRow(main, R.id.locationsRecycler, R.id.tv_map_locations, main.getString(R.string.locations_see_on_map));
        header.findViewById(R.id.tv_map_locations).performClick();
        waitFor(() -> main.findViewById(R.id.map) != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.fl_fragment_main_container).getVisibility());
        return main.findViewById(R.id.map);
    }

    private static void grant(String... permissions) {
        // Granting through the application's shadow before openTab means the permission is already
        // held when the activity first checks it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    private static View waitForRow(Activity host, int listId, int textId, String value) throws Exception {
        // The one-element array lets the polling lambda store the row it found, so the caller gets
        // the row without searching again.
        View[] found = new View[1];
        waitFor(() -> (found[0] = row(host, listId, textId, value)) != null);
        return found[0];
    }

    private static View row(Activity host, int listId, int textId, String value) {
        RecyclerView list = host.findViewById(listId);
        // Returns null while the list view is not inflated yet, so waitForRow keeps polling
        // instead of failing.
        return list == null ? null : row(list, textId, value);
    }
}
