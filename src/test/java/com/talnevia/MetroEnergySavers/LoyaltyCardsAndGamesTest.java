/*
 * Drives the app's loyalty card, GPS coupon, scratch card and spin wheel screens under
 * Robolectric, going in as the demo member through the Host helpers. Each test opens a home row,
 * starts each screen the app asks for by hand with Host.next or Host.start, and runs the main
 * looper until a condition holds. Outcomes are checked on the views and, for server-side effects,
 * by polling Host.post against the Backend class, which each test sets up first with seed or
 * failNext. Scanned results are handed back through receiveResult, because activity results are
 * not delivered between activities here.
 */
package com.talnevia.MetroEnergySavers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.hardware.Camera;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.talnevia.MetroEnergySavers.qrcode.QRCodeScanner;
import com.talnevia.MetroEnergySavers.scratchimage.ScratchImageActivity;
import com.talnevia.MetroEnergySavers.spinwheel.SpinWheelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.Backend;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

/** Loyalty cards and games. */
@RunWith(AppTestRunner.class)
public class LoyaltyCardsAndGamesTest {
    /**
     * Form prefix that ends in "action=", so appending an action name and its parameters, such as
     * "punchdetail&cpId=1", makes a full post for the demo member.
     */
    private static final String DANA = "oId=1&emailAddress=dana%40appserver.example&password=dana1234&action=";

    /** The punch cards are listed; the Coffee Card takes a punch from the scanned counter code. */
    @Test
    public void punchCardIsPunchedByTheScannedCounterCode() throws Exception {
        Loyalty cards = (Loyalty) Host.open(Host.member(), "Punch cards");
        ListView list = cards.findViewById(R.id.list);
        Host.waitFor("the punch cards", () -> list.getAdapter() != null);
        // Two rows are expected, and row 0 must be the Coffee Card, because the tap below opens
        // position 0.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Coffee Card", ((Map<?, ?>) list.getAdapter().getItem(0)).get(Loyalty.KEY_NAME));
        shadowOf(list).performItemClick(0);
        LoyaltyDescription card = (LoyaltyDescription) Host.next();
        GridView stamps = card.findViewById(R.id.gridView);
        Host.waitFor("the stamps", () -> stamps.getAdapter() != null);
        // The Coffee Card grid is expected to hold eight stamp cells.
        assertEquals(8, stamps.getAdapter().getCount());

        // Registers a back-facing camera and the camera feature, so the scanner screen started
        // below finds a camera to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(card.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        card.findViewById(R.id.stamp_card).performClick();
        // The tap asks for a scan for a result; the request is taken off the shadow and started by
        // hand.
        ShadowActivity.IntentForResult scan = shadowOf(card).getNextStartedActivityForResult();
        QRCodeScanner scanner = (QRCodeScanner) Host.start(scan.intent);
        // Reads the decode listener that the scanner put on its QRCodeReaderView by reflection,
        // then calls it with a counter code, so a decode happens without any camera frames.
        Field reader = QRCodeReaderView.class.getDeclaredField("mOnQRCodeReadListener");
        reader.setAccessible(true);
        ((QRCodeReaderView.OnQRCodeReadListener) reader.get(scanner.findViewById(R.id.qrdecoderview)))
                .onQRCodeRead("MES-PUNCH-1", new PointF[0]);
        // After a read, the scanner must have finished itself with a result.
        assertTrue(scanner.isFinishing());
        // Hands the scanner's result code and intent back to the card, since nothing here delivers
        // activity results on its own.
        shadowOf(card).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // The punch is checked on the server, not on screen: the card's punch detail is posted
        // again until it reports one punch.
        Host.waitFor("the punch", () -> Host.post(DANA + "punchdetail&cpId=1").contains("\"punched\":\"1\""));
    }

    /** A scanned punch whose post fails (an error status) is refused, not counted on the card. */
    @Test
    public void punchCardScanThatFailsIsNotCounted() throws Exception {
        Loyalty cards = (Loyalty) Host.open(Host.member(), "Punch cards");
        ListView list = cards.findViewById(R.id.list);
        Host.waitFor("the punch cards", () -> list.getAdapter() != null);
        shadowOf(list).performItemClick(0);
        LoyaltyDescription card = (LoyaltyDescription) Host.next();
        GridView stamps = card.findViewById(R.id.gridView);
        Host.waitFor("the stamps", () -> stamps.getAdapter() != null);
        // Keeps the grid's adapter, so assertSame below can show that no new stamp grid was set
        // after the failed post.
        ListAdapter shown = stamps.getAdapter();
        card.findViewById(R.id.stamp_card).performClick();
        Intent scan = shadowOf(card).getNextStartedActivityForResult().intent;
        // Makes the next "validate" call to Backend answer with status 500.
        Backend.failNext("validate", 500);
        // Skips the scanner and delivers a scan result directly, in the "QR_CODE_RESULT" extra the
        // card reads.
        shadowOf(card).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("QR_CODE_RESULT", "MES-PUNCH-1"));
        Host.waitFor("the refusal", () -> Host.alertText().equals(card.getString(R.string.wrongpwd)));
        assertSame(shown, stamps.getAdapter());
    }

    /** Punches typed in with the staff password fill the Bulb Swap Card, which is then redeemed. */
    @Test
    public void punchCardIsFilledAndRedeemedWithTheStaffPassword() throws Exception {
        Loyalty cards = (Loyalty) Host.open(Host.member(), "Punch cards");
        ListView list = cards.findViewById(R.id.list);
        Host.waitFor("the punch cards", () -> list.getAdapter() != null);
        shadowOf(list).performItemClick(1);
        LoyaltyDescription card = (LoyaltyDescription) Host.next();
        GridView stamps = card.findViewById(R.id.gridView);
        Host.waitFor("the stamps", () -> stamps.getAdapter() != null);
        // The Bulb Swap Card, at position 1, has five stamp cells, which sets the punch limit
        // tested below.
        assertEquals(5, stamps.getAdapter().getCount());
        View punch = card.findViewById(R.id.stamp_card), redeem = card.findViewById(R.id.right_btn);

        punch.performClick();
        // Six is one more than the card's five cells, so the card answers with the over-limit
        // message and asks for no password.
        answer("6");
        assertEquals(card.getString(R.string.punchesnotexceedlimit), Host.alertText());
        punch.performClick();
        answer("5");
        // A wrong staff password after a valid count of 5 is refused with the wrong-password
        // message.
        answer("1111");
        Host.waitFor("the refusal", () -> Host.alertText().equals(card.getString(R.string.wrongpwd)));
        punch.performClick();
        answer("5");
        // With 5 punches and the right password the card is full: the redeem button shows and
        // punching is turned off.
        answer("4321");
        Host.waitFor("a full card", () -> redeem.getVisibility() == View.VISIBLE);
        assertFalse(punch.isEnabled());

        redeem.performClick();
        answer("4321");
        Host.waitFor("the redemption", () -> redeem.getVisibility() != View.VISIBLE);
        // After redemption the count button reads "1", and the server shows 0 punches and 1
        // redemption for card 2.
        assertEquals("1", ((Button) card.findViewById(R.id.count_button)).getText().toString());
        assertTrue(Host.post(DANA + "punchdetail&cpId=2").contains("\"punched\":\"0\",\"redeemed\":\"1\""));
    }

    /** The GPS coupons are listed with their range state; the near one opens, the far one stays locked. */
    @Test
    public void gpsCouponOpensOnlyWithinItsRange() throws Exception {
        GPRSCoupon coupons = (GPRSCoupon) Host.open(Host.member(), "GPS coupons");
        ListView list = coupons.findViewById(R.id.list);
        Host.waitFor("the coupons", () -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Row text is read from kilometer_text; the far coupon carries a "---Still not close
        // enough..." suffix that the near one lacks.
        assertEquals("A free coffee when you visit the Main Store", rowText(list, 0));
        assertEquals("An LED pack at half price at the East Store---Still not close enough...", rowText(list, 1));

        shadowOf(list).performItemClick(0);
        // The near coupon shows its image and hides the lock message.
        GPRSCouponDescription near = (GPRSCouponDescription) Host.next();
        assertEquals("Showroom coffee", ((TextView) near.findViewById(R.id.label)).getText().toString());
        assertNotNull(near.findViewById(R.id.gpra_cp_image).getBackground());
        assertEquals(View.GONE, near.findViewById(R.id.lock_mess).getVisibility());
        shadowOf(list).performItemClick(1);
        // The far coupon does the reverse: its image is gone and the lock message shows.
        GPRSCouponDescription far = (GPRSCouponDescription) Host.next();
        assertEquals(View.GONE, far.findViewById(R.id.gpra_cp_image).getVisibility());
        assertEquals(View.VISIBLE, far.findViewById(R.id.lock_mess).getVisibility());
    }

    /**
     * The card of the stand-in is scratched off, each stroke's share reported; the won prize is redeemed with
     * the staff passcode and shared.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scratchCardIsScratchedRedeemedAndShared() throws Exception {
        HomeScreen home = Host.member();
        // Seeds the backend so the next scratch draw is fixed before the screen loads its card.
        Backend.seed(4); // the next draw: Free LED bulb
        ScratchImageActivity scratch = (ScratchImageActivity) Host.open(home, "Scratch and win");
        LinearLayout card = scratch.findViewById(R.id.ll_scratch);
        Host.waitFor("the card", () -> card.getChildCount() > 0);
        // Idles once more so the cover view has been laid out and has a size before strokes are
        // sent.
        shadowOf(Looper.getMainLooper()).idle();
        View cover = card.getChildAt(0), redeemArea = scratch.findViewById(R.id.layoutRedeem);
        // Sends horizontal strokes 20 pixels apart from the top, each a down at x 0, a move to the
        // full width and an up. It stops when the redeem area appears or the cover's height runs
        // out. For example, a 300-pixel cover allows at most 15 strokes.
        for (int y = 0; y < cover.getHeight() && redeemArea.getVisibility() != View.VISIBLE; y += 20) {
            for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
                cover.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, action == MotionEvent.ACTION_DOWN ? 0 : cover.getWidth(), y, 0));
            }
        }
        assertEquals(View.VISIBLE, redeemArea.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap shown = Bitmap.createBitmap(cover.getWidth(), cover.getHeight(), Bitmap.Config.ARGB_8888);
        cover.draw(new Canvas(shown));
        // Strokes start at the top, so a pixel near the top should show the prize while one on the
        // bottom row is still covered; equal colours would mean nothing was uncovered.
        assertNotEquals("the prize under the scratched part", shown.getPixel(1, 1), shown.getPixel(1, cover.getHeight() - 1));
        // The share of the card scratched is reported to the server; the post is repeated until it
        // reads 85.
        Host.waitFor("the share reported", () -> Host.post(DANA + "scratchcard&xtra=1").contains("\"scratchpercentage\":\"85\""));

        ((EditText) scratch.findViewById(R.id.edtPwd)).setText("7788");
        Button redeem = scratch.findViewById(R.id.btnRedeem);
        redeem.performClick();
        // The redeem button's text changes to the validated string once the staff passcode is
        // accepted.
        Host.waitFor("the redemption", () -> redeem.getText().toString().equals(scratch.getString(R.string.validated)));
        scratch.findViewById(R.id.btnPrevious).performClick();
        ListView prizes = scratch.findViewById(R.id.listview);
        // The previous-prizes list opened by btnPrevious has the won prize first.
        assertEquals("Free LED bulb", ((TextView) prizes.getAdapter().getView(0, null, prizes).findViewById(R.id.txtView2)).getText().toString());

        scratch.findViewById(R.id.btnShare).performClick();
        scratch.findViewById(R.id.rl_twitter).performClick();
        Intent[] shared = new Intent[1];
        // The share target sends an ACTION_SEND intent restricted to one app package, with a fixed
        // message.
        Host.waitFor("the share", () -> (shared[0] = shadowOf(scratch).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_SEND, shared[0].getAction());
        assertEquals("com.twitter.android", shared[0].getPackage());
        assertEquals("I just won at Metro Energy Savers!", shared[0].getStringExtra(Intent.EXTRA_TEXT));
    }

    /** A card that the scratch service fails to give (an error status) leaves the screen up without a card. */
    @Test
    public void scratchCardThatFailsToLoadLeavesTheScreenUp() throws Exception {
        HomeScreen home = Host.member();
        Backend.failNext("scratchcard", 500);
        ScratchImageActivity scratch = (ScratchImageActivity) Host.open(home, "Scratch and win");
        Host.waitFor("the answer", () -> {
            Dialog spinner = ShadowDialog.getLatestDialog();
            // The request is over once the latest dialog is a ProgressDialog belonging to this
            // screen and it is no longer showing. Checking the base context keeps a spinner from
            // another screen from matching.
            return spinner instanceof ProgressDialog && ((ContextWrapper) spinner.getContext()).getBaseContext() == scratch
                    && !spinner.isShowing();
        });
        // With the failed load, no card view was added to the scratch area.
        assertEquals(0, ((LinearLayout) scratch.findViewById(R.id.ll_scratch)).getChildCount());
    }

    /** The wheel turns the prize that the stand-in picked under its pointer and shows it. */
    @Test
    public void wheelSpinsToThePrizeTheStandInPicked() throws Exception {
        SpinWheelActivity wheel = (SpinWheelActivity) Host.open(Host.member(), "Spin to win");
        Button spin = wheel.findViewById(R.id.btnSpin);
        Host.waitFor("the wheel", spin::isEnabled);
        // Seeds the next spin to land on the second of four prizes.
        Backend.seed(2); // the next draw: 10 points, the second of the four prizes
        spin.performClick();
        TextView prize = wheel.findViewById(R.id.txtPrize);
        Host.waitFor("the spin to end", () -> {
            // Each poll moves the main looper's clock forward one second, so the wheel's timed
            // animation can run to its end.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return prize.length() > 0;
        });
        assertEquals("10 points", prize.getText().toString());
        // With four prizes at 90 degrees each, the second prize's middle sits 1.5 segments round.
        // The expected rotation is five whole turns less that much: 1800 − 135 = 1665 degrees.
        assertEquals(5 * 360 - 1.5f * 90, wheel.findViewById(R.id.img_wheel).getRotation(), 0.01f);
        // After a spin the button shows the wait message.
        assertEquals("Try Again in 24 hours", spin.getText().toString());
    }

    /** A spin row for a game the stand-in doesn't offer: the wheel's button tells that the game has ended. */
    @Test
    public void wheelOfAnEndedGameSaysSo() throws Exception {
        // Reuses the intent of the opened spin screen with "xtra" set to 9, a game the backend
        // doesn't offer, and starts a second wheel from it.
        Intent row = Host.open(Host.member(), "Spin to win").getIntent().putExtra("xtra", "9");
        Button spin = Host.start(row).findViewById(R.id.btnSpin);
        Host.waitFor("the answer", () -> spin.getText().toString().equals("This game has ended"));
        assertFalse(spin.isEnabled());
    }

    /**
     * Builds a fresh row view for the position from the adapter, so the text is read without the
     * list being laid out.
     */
    private static String rowText(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.kilometer_text)).getText().toString();
    }

    /** Types into the input of the dialog shown last and presses its OK. */
    private static void answer(String text) {
        // Idles first so the dialog opened by the last tap is showing and is the latest one. The
        // dialog's custom view is expected to be the EditText itself.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles again so the OK handler and any dialog it opens have run before the caller checks
        // the result.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
