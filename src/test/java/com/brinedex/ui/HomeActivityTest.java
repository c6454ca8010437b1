/*
 * Runs the home screen, the area and camera lists and the nine-grid against a local VissServer
 * that answers both the VISS and GGFB properties. Each test builds HomeActivity and waits until
 * its adapter exists. By then the areas and cameras have been fetched and the tree built into the
 * static maps of AppState, which the later screens read. The helpers find rows by their text in
 * SimpleAdapter maps. The last tests drive the failure path of the startup load and call
 * buildAreaTree directly on hand-made maps.
 */
package com.brinedex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brinedex.stubs.VissServer;
import com.yxt.bean.AppState;
import com.yxt.bean.Area;
import com.yxt.bean.CAM;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private VissServer server;

    @Before
    public void start() {
        // AppState fields are static and outlive a test, so each test starts with unloaded maps,
        // no tree and a zero position.
        AppState.areaMap = null;
        AppState.cameraMap = null;
        AppState.areaTreeBuilt = false;
        AppState.latitude = AppState.longitude = 0;
        server = VissServer.start(0, false);
        System.setProperty("viss.server", server.url());
        System.setProperty("ggfb.server", server.url());
    }

    @After
    public void stop() {
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Waits up to 400 × 25 ms, about 10 s, idling the main looper each round so results posted
        // from background threads are delivered; the final assert fails the test on timeout.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static HomeActivity home() throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The adapter is only set once loading has finished.
        waitFor(() -> home.adapter != null);
        return home;
    }

    /** Position of the row whose text is {@code text} in a list or grid of SimpleAdapter maps. */
    private static int row(AdapterView list, String text) {
        // Returns the first row any of whose map values equals the text; the AssertionError
        // carries the missing text.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (((Map) list.getAdapter().getItem(i)).containsValue(text))
                return i;
        throw new AssertionError(text);
    }

    private static Object image(AdapterView list, String text, String key) {
        return ((Map) list.getAdapter().getItem(row(list, text))).get(key);
    }

    @Test
    public void listsTopAreasNearestFirstWithCountsAndIcons() throws Exception {
        Location tianshui = new Location(LocationManager.GPS_PROVIDER);
        tianshui.setLatitude(34.6);
        tianshui.setLongitude(105.7);
        // The last known GPS fix decides the current place and the distance order.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, tianshui);
        ListView list = home().listView;
        assertEquals("天水市", AppState.currentPlace);
        // Each row's text is the area name with its camera count in parentheses; Tianshui, where
        // the device is, comes first and Jiayuguan is last of the 14.
        assertEquals(14, list.getAdapter().getCount());
        assertEquals(0, row(list, "天水市路况监控(2)"));
        assertEquals(13, row(list, "嘉峪关市路况监控(1)"));
        assertEquals(R.drawable.area_tianshui, image(list, "天水市路况监控(2)", "leftImage"));
        assertEquals(R.drawable.area_lanzhou, image(list, "兰州市路况监控(4)", "leftImage"));
        // An area without its own drawable gets the value 1 rather than a resource id.
        assertEquals(1, image(list, "甘南路况监控(0)", "leftImage"));
    }

    @Test
    public void topAreaOpensSubAreasOrNothingAndBackGoesUpTheTree() throws Exception {
        HomeActivity home = home();
        // A top area with zero cameras starts no screen.
        home.listView.performItemClick(null, row(home.listView, "金昌市路况监控(0)"), 0);
        assertNull(shadowOf(home).getNextStartedActivity());
        home.listView.performItemClick(null, row(home.listView, "兰州市路况监控(4)"), 0);
        AreaListActivity city = Robolectric.buildActivity(AreaListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = (ListView) city.findViewById(R.id.tableData);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, row(list, "城关区(2)"), 0);
        Intent cams = shadowOf(city).getNextStartedActivity();
        assertEquals(CAMListActivity.class.getName(), cams.getComponent().getClassName());
        // The camera list receives the count shown in the row.
        assertEquals(2, cams.getIntExtra("CAMCount", 0));

        AreaListActivity district = Robolectric.buildActivity(AreaListActivity.class,
                new Intent().putExtra("AreaId", "620102")).setup().get();
        district.findViewById(R.id.back).performClick();
        // Back from a district opens its parent city's list, while back from a city or the
        // province finishes the screen.
        assertEquals("620100", shadowOf(district).getNextStartedActivity().getStringExtra("AreaId"));
        city.findViewById(R.id.back).performClick();
        assertTrue(city.isFinishing());
        AreaListActivity province = Robolectric.buildActivity(AreaListActivity.class,
                new Intent().putExtra("AreaId", "620000")).setup().get();
        province.findViewById(R.id.back).performClick();
        assertTrue(province.isFinishing());
    }

    @Test
    public void nineGridShowsTheTopAreasAsCityIcons() throws Exception {
        HomeActivity home = home();
        // The exit button on the home screen opens the nine-grid.
        home.findViewById(R.id.exit).performClick();
        NineActivity nine = Robolectric.buildActivity(NineActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        AdapterView grid = (AdapterView) nine.findViewById(R.id.gridAreas);
        assertEquals(14, grid.getAdapter().getCount());
        assertEquals(R.drawable.area_tianshui, image(grid, "天水市路况监控(2)", "image"));
        // Grid cells fall back to 1 just as the home list does.
        assertEquals(1, image(grid, "临夏市路况监控(0)", "image"));
        grid.performItemClick(null, row(grid, "兰州市路况监控(4)"), 0);
        assertEquals("620100", shadowOf(nine).getNextStartedActivity().getStringExtra("AreaId"));
    }

    private static CAMListActivity cameras() throws InterruptedException {
        // Loads the areas and cameras into AppState first, since the camera list reads them from
        // there.
        home();
        return Robolectric.buildActivity(CAMListActivity.class,
                new Intent().putExtra("AreaId", "620103").putExtra("CAMCount", 2)).setup().get();
    }

    @Test
    public void offlineCameraOnlySaysSo() throws Exception {
        CAMListActivity list = cameras();
        // An offline camera only gets a toast and opens no screen.
        list.listView.performItemClick(null, row(list.listView, "七里河桥"), 0);
        assertEquals("当前摄像头不在线，请选择其他摄像头", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void onlineCameraOpensPlayWithItsPuId() throws Exception {
        CAMListActivity list = cameras();
        list.listView.performItemClick(null, row(list.listView, "西站十字"), 0);
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        // The online camera passes its puId and name to PlayActivity.
        assertEquals("31000001-3", play.getStringExtra("puId"));
        assertEquals("西站十字", play.getStringExtra("puName"));
    }

    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void failedLoginThenNoDataForThirtyTicksOffersToLeave() throws Exception {
        // Binds a free port and closes it, so connecting to that port is refused and the login
        // fails.
        ServerSocket closed = new ServerSocket(0);
        System.setProperty("viss.server", "http://127.0.0.1:" + closed.getLocalPort());
        closed.close();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppState.context = home;
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("认证失败!", dialogMessage());
        // After 1.5 s the failure message is still shown and the progress dialog is still up, so
        // the load keeps waiting.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("认证失败!", dialogMessage());
        assertTrue(home.progressDialog.isShowing());

        home.waitSeconds = 30; // the timer's count after 30 s without data
        // Once the count reaches 30, the progress dialog closes and the failure message gives way
        // to the network message.
        waitFor(() -> dialogMessage().equals("网络不好,请稍后再试"));
        assertFalse(home.progressDialog.isShowing());
        // The dialog's positive button leaves the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
        // with no area.xml or cam.xml the maps stay unloaded, so the wait goes on
        assertTrue(home.initData());
        assertNull(AppState.areaMap);

        // the data comes at last, so the waiting HomeLoadTask ends here
        System.setProperty("viss.server", server.url());
        // run() is called directly, so the fetch from the real server happens on the test thread
        // before the wait starts.
        new HomeInitThread(home).run();
        waitFor(() -> home.adapter != null);
    }

    /**
     * Registers an area in AppState.areaMap with the same fixed coordinates as every other area,
     * so only the tree building can set them apart.
     */
    private static Area area(String id, String name, String parentId) {
        Area area = new Area();
        area.setId(id);
        area.setName(name);
        area.setParentId(parentId);
        area.setX("103.83");
        area.setY("36.06");
        AppState.areaMap.put(id, area);
        return area;
    }

    /**
     * Registers a camera in AppState.cameraMap under the given area.
     */
    private static void cam(String id, String areaId) {
        CAM cam = new CAM();
        cam.setId(id);
        cam.setAreaId(areaId);
        AppState.cameraMap.put(id, cam);
    }

    @Test
    public void treeHangsCitiesAndOrphansUnderRootSortedByDistanceWithSummedCounts() {
        AppState.areaMap = new HashMap();
        AppState.cameraMap = new HashMap();
        // A province sits under the root marker with a city and a district below it, and two
        // cities have the parent "gone", which does not exist.
        area("62", "甘肃省", "%ROOT%");
        Area lanzhou = area("6201", "兰州市路况监控", "62");
        area("620102", "城关区", "6201");
        Area linxia = area("6229", "临夏市路况监控", "gone");
        Area xian = area("6101", "西安市路况监控", "gone");
        // Two cameras sit in the district, one in Linxia, one on the province and one in an
        // unknown area.
        cam("1", "620102");
        cam("2", "620102");
        cam("3", "6229");
        cam("4", "62");
        cam("5", "gone");
        AppState.latitude = 35.6;
        AppState.longitude = 103.2;
        // The activity is created without setup(), so no background loading runs and buildAreaTree
        // works only on these maps.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).get();
        assertTrue(home.buildAreaTree());

        Area root = (Area) AppState.areaMap.get("ROOT");
        // Cities hang directly under ROOT, nearest first, and the province is not a child of ROOT.
        assertEquals(Arrays.asList("6229", "6201", "6101"), root.getChildIds());
        // Linxia's coordinates end up 0.011 and 0.001 from the set position, which puts it first;
        // Xi'an's X becomes "0" and it sorts last.
        assertEquals("103.211", linxia.getX());
        assertEquals("35.601", linxia.getY());
        assertEquals("0", xian.getX());
        assertEquals("ROOT", linxia.getParentId());
        assertEquals(Arrays.asList("620102"), lanzhou.getChildIds());
        // Counts are summed upward: Lanzhou gets its district's 2, so ROOT has 2 + 1 + 0 = 3, and
        // the cameras on the province and on the unknown area are not counted.
        assertEquals(2, lanzhou.getDeviceCount());
        assertEquals(1, linxia.getDeviceCount());
        assertEquals(3, root.getDeviceCount());
    }
}
