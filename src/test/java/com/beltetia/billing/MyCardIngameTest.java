/*
 * Drives the MyCard top-up screen end to end. recharge points the static
 * DataRestore.MyCardInGameUrl at an address, starts MyCardIngame by an explicit intent, fills in a
 * card number and password and clicks recharge. The tests then poll with AppHost.waitUntil,
 * reading the message dialog through shownText and the wait dialog through waiting. The three
 * cases are a refused card on the default address, a request that fails with 404, and an accepted
 * card served by a local HttpServer whose order the app server then will not credit. restoreUrl
 * must run after each test because the URL is shared static state.
 */
package com.beltetia.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.galnerel.project.host.AppHost;
import com.galnerel.project.host.AppLogin;
import com.galnerel.project.hqringtone.util.MemberData;
import com.galnerel.project.hqringtone_cut.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** MyCard top-up: card number and password posted to DataRestore.MyCardInGameUrl, which the stand-in serves. */
@RunWith(RobolectricTestRunner.class)
public class MyCardIngameTest {

    /**
     * Captured when the class loads, before any test overwrites it, so restoreUrl has the original
     * to put back.
     */
    private static final String MYCARD_URL = DataRestore.MyCardInGameUrl;

    @Rule
    public final AppHost host = new AppHost();

    @After
    public void restoreUrl() {
        // The field is static, so without this a later test would post its card to the previous
        // test's address.
        DataRestore.MyCardInGameUrl = MYCARD_URL;
    }

    /** Starts the top-up screen by its intent and sends a card to the given MyCard address. */
    private static MyCardIngame recharge(String myCardUrl) {
        DataRestore.MyCardInGameUrl = myCardUrl;
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), MyCardIngame.class.getName());
        // Checks that the intent resolves to a declared activity before the screen is built from
        // it.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        MyCardIngame screen = Robolectric.buildActivity(MyCardIngame.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.editTextCardNumber)).setText("MC0000000001");
        ((EditText) screen.findViewById(R.id.editTextPassword)).setText("secret");
        // The card is posted from a thread of the screen's own, so callers wait for its result
        // with AppHost.waitUntil rather than asserting at once.
        screen.findViewById(R.id.buttonRecharge).performClick();
        return screen;
    }

    private static String shownText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // null means no message is up: no dialog yet, only the wait dialog, or a dialog already
        // dismissed.
        return dialog == null || dialog instanceof ProgressDialog || !dialog.isShowing() ? null
                : ((TextView) dialog.findViewById(R.id.custom_dialog_text)).getText().toString();
    }

    private static boolean waiting() {
        // The wait dialog is a static field of MyCardIngame, so it is read by reflection rather
        // than through ShadowDialog.
        ProgressDialog wait = ReflectionHelpers.getStaticField(MyCardIngame.class, "progressDialog");
        return wait.isShowing();
    }

    @Test
    public void theStandInRefusesTheCardAndTheScreenSaysWhy() {
        AppLogin.throughOpen();
        MyCardIngame screen = recharge(MYCARD_URL);

        AppHost.waitUntil(() -> "卡號或密碼錯誤，儲值失敗。".equals(shownText()));
        // The refusal must also have dismissed the wait dialog.
        assertFalse(waiting());
        // The thread that posted the card ends (it used to loop for good on a Looper of its own).
        AppHost.waitUntil(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .noneMatch(frame -> frame.getClassName().equals(MyCardIngame.class.getName())));
        // 50 is the balance after AppLogin.throughOpen; a refused card leaves it unchanged and
        // keeps the screen open.
        assertEquals(50, MemberData.memberPoint);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aFailedRequestEndsTheWait() {
        AppLogin.throughOpen();
        // The missing page answers 404; the test passes only once the screen has dismissed its
        // wait dialog.
        recharge("https://bill.e7play.com/payment/services/missing.aspx"); // 404
        AppHost.waitUntil(() -> !waiting());
    }

    @Test
    public void anAcceptedCardIsReportedAndTheServerDecidesTheCredit() throws Exception {
        // Port 0 lets the system choose a free port, which is read back when building the URL
        // below.
        HttpServer myCard = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // returnCode 1 with an order id and a point value is the reply the screen shows as an
        // accepted card.
        byte[] reply = "<billing><returnCode>1</returnCode><orderid>MC-1</orderid><MyCardPoint>150</MyCardPoint></billing>".getBytes(StandardCharsets.UTF_8);
        myCard.createContext("/", ex -> { ex.sendResponseHeaders(200, reply.length); ex.getResponseBody().write(reply); ex.close(); });
        myCard.start();
        try {
            AppLogin.throughOpen();
            recharge("http://127.0.0.1:" + myCard.getAddress().getPort() + "/mycard_ingame_cp_new.aspx");
            AppHost.waitUntil(() -> shownText() != null && shownText().startsWith("MyCard點數："));
            // The left button moves on to the app server's credit step, whose failure message
            // replaces the dialog text.
            ShadowDialog.getLatestDialog().findViewById(R.id.button_dialog_left).performClick();

            // The app server cannot confirm the order with MyCard: nothing is credited.
            assertEquals("更新點數失敗︰無法向 MyCard 確認訂單 MC-1（200 點），未入帳。", shownText());
            assertEquals(50, MemberData.memberPoint);
        } finally {
            // Runs even when an assertion fails, so the port is released for later tests.
            myCard.stop(0);
        }
    }
}
