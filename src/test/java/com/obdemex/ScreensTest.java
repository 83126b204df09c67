/*
 * Runs the purchase, store-listing, Wi-Fi scan, interstitial and main screens on their own and
 * checks how each one ends. PlayStore.install runs before every test. The purchase tests read the
 * hasUpgraded flag in TinyDB to see whether an upgrade was recorded, and nextStarted shows which
 * screen each test hands over to.
 */
package com.obdemex;

import static com.obdemex.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import Classes.TinyDB;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.obdemex.tools.SimpleCache;
import phone.PlayStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void store() {
        PlayStore.install();
    }

    @Test
    public void purchaseWithNoStoreStaysUnpaid() {
        SimplePurchase purchase = launch(new Intent(app(), SimplePurchase.class));
        // With no store, the purchase screen finishes on its own, shows an error toast and returns
        // to MainRemote, leaving hasUpgraded false.
        waitFor(purchase::isFinishing);
        assertEquals("There was an error completing your request. You will now be returned to your remote.", ShadowToast.getTextOfLatestToast());
        assertEquals(MainRemote.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(new TinyDB(app()).getBoolean("hasUpgraded"));
    }

    @Test
    public void aPaidPurchaseUpgrades() {
        // Only create is run, so onProductPurchased is called directly on an activity that has not
        // been started.
        ActivityController<SimplePurchase> controller = Robolectric.buildActivity(SimplePurchase.class).create();
        // the billing side reports the purchase as paid (test code only)
        controller.get().onProductPurchased("save_remote.1", new TransactionDetails(new PurchaseInfo(
                "{\"orderId\":\"1\",\"productId\":\"save_remote.1\",\"purchaseTime\":1700000000000,\"purchaseToken\":\"t\"}", "")));
        // A paid purchase shows the success toast, sets hasUpgraded, starts MainRemote and
        // finishes.
        assertEquals("You have successfully upgraded!", ShadowToast.getTextOfLatestToast());
        assertTrue(new TinyDB(app()).getBoolean("hasUpgraded"));
        assertEquals(MainRemote.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void smartHubOpensItsStoreListing() {
        PurchaseSmartHub hub = launch(new Intent(app(), PurchaseSmartHub.class));
        // The hub screen hands over to a VIEW intent for its listing and finishes.
        Intent listing = nextStarted();
        assertEquals(Intent.ACTION_VIEW, listing.getAction());
        assertEquals("https://store.example/listing/smart-hub-kit", listing.getDataString());
        assertTrue(hub.isFinishing());
    }

    @Test
    public void wifiScanShowsItsDialogs() {
        ScanWiFiDevices scan = launch(new Intent(app(), ScanWiFiDevices.class));
        // A progress dialog is already showing on launch. Pressing btn replaces it with one titled
        // Scanning, while ipList is still empty.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        scan.findViewById(R.id.btn).performClick();
        ProgressDialog scanning = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(scanning.isShowing());
        assertEquals("Scanning", shadowOf(scanning).getTitle().toString());
        assertTrue(scan.ipList.isEmpty());
    }

    @Test
    public void interstitialWithoutAnAdCloses() {
        MainInterstitial ad = launch(new Intent(app(), MainInterstitial.class));
        // The interstitial finishes at once when it has no ad to show.
        assertTrue(ad.isFinishing());
    }

    @Test
    public void backOnMainRemoteRecreatesIt() {
        new SimpleCache(app()).putBoolean("HAS_SEEN_INTRO", true);
        // The main_samsung2 table is made before MainRemote starts, the same as in SearchTest's
        // mainRemoteOnGrid.
        RemoteTest.makeTable("main_samsung2", "POWER");
        ActivityController<MainRemote> controller = Robolectric.buildActivity(MainRemote.class).setup();
        MainRemote first = controller.get();
        first.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Back does not finish the activity, but controller.get() now returns a different
        // instance, so the screen was recreated.
        assertFalse(first.isFinishing());
        assertNotSame(first, controller.get());
    }
}
