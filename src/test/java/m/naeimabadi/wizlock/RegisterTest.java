/*
 * Drives the registration screen under Robolectric against a backend that is started before the
 * activity is built and stopped after each test. A typed mobile number is sent in its 989 form to
 * get a code. The code, taken from the backend or filled in by a simulated incoming SMS, is
 * entered and checked. The welcome slides started alongside are then paged through. askForCode,
 * waitForCode and messageShown chain the clicks and waits each test repeats. sms and deliverPdu
 * build a GSM SMS-DELIVER PDU byte by byte and broadcast it the way an incoming message arrives.
 */
package m.naeimabadi.wizlock;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Registration (requests 101 and 102), the SMS that fills the code, and the welcome slides. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    BackendServer server;
    Activity register;

    @Before
    public void setUp() throws Exception {
        // Started first, so the activity built on the next line already has a running backend to
        // talk to.
        server = Host.startBackend();
        register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Casts without a check, so an id whose view is not an EditText throws ClassCastException.
     */
    EditText field(int id) {
        return (EditText) register.findViewById(id);
    }

    /**
     * Does not wait: callers follow with waitForCode for a sent request or with messageShown for a
     * refused one.
     */
    void askForCode(String typed) {
        field(R.id.et_msisdn).setText(typed);
        register.findViewById(R.id.linearLayout_getActivationCode).performClick();
    }

    /**
     * Both conditions must hold: the backend holds a code for the normalized number, and the
     * notification layout is visible. For example, typed "09121234567" is looked up as
     * "989121234567".
     */
    void waitForCode(String msisdn) {
        assertTrue(Host.idleUntil(() -> server.activationCode(msisdn) != null
                && register.findViewById(R.id.linearLayout_notifiy).getVisibility() == View.VISIBLE));
    }

    /**
     * Fails with "a message shows" when no dialog is up; a dialog without txt_dia would throw
     * instead.
     */
    String messageShown() {
        Dialog dialog = Host.shownDialog();
        assertNotNull("a message shows", dialog);
        return ((TextView) dialog.findViewById(R.id.txt_dia)).getText().toString();
    }

    @Test
    public void numberIsSentAs989AndTheRightCodeLeadsToTheMainScreen() {
        // The leading 0 is replaced by 98: "09121234567" becomes "989121234567", the key the
        // backend stores the code under.
        askForCode("09121234567");
        waitForCode("989121234567");
        assertEquals(View.VISIBLE, register.findViewById(R.id.linearLayout_continue_main).getVisibility());

        field(R.id.et_activationcode).setText(server.activationCode("989121234567"));
        register.findViewById(R.id.linearLayout_continue).performClick();
        // A one-element array lets the lambda keep the intent it polled, since locals captured by
        // a lambda must be effectively final.
        Intent[] next = new Intent[1];
        assertTrue("the main screen starts", Host.idleUntil(() -> (next[0] = StartUpTest.nextStarted()) != null
                && next[0].getComponent().getClassName().equals(MainActivity.class.getName())));
        // The accepted code ends up under ACTIVATIONCODE in the private MyData preferences.
        assertEquals(server.activationCode("989121234567"), RuntimeEnvironment.getApplication()
                .getSharedPreferences("MyData", Context.MODE_PRIVATE).getString("ACTIVATIONCODE", ""));
    }

    @Test
    public void tenDigitNumberIsSentAs989() {
        // Ten digits with no leading 0 get 98 in front, giving the same key as the eleven-digit
        // form.
        askForCode("9121234567");
        waitForCode("989121234567");
    }

    @Test
    public void codeArrivingBySmsFillsTheField() {
        askForCode("09121234567");
        waitForCode("989121234567");
        String code = server.activationCode("989121234567");

        // The first sender must leave the field empty; only the second sender's message fills it.
        sms("5000123", "Your code " + code);
        assertEquals("another sender is ignored", "", field(R.id.et_activationcode).getText().toString());
        sms("1000555000111", "Your code " + code);
        assertEquals(code, field(R.id.et_activationcode).getText().toString());
    }

    @Test
    public void wrongCodeShowsTheBackendsMessage() {
        askForCode("09121234567");
        waitForCode("989121234567");
        field(R.id.et_activationcode).setText("00000");
        register.findViewById(R.id.linearLayout_continue).performClick();
        // Waits for a titled dialog whose text is the backend's wrong-code message, not one the
        // app makes itself.
        assertTrue(Host.idleUntil(() -> Host.shownDialog() != null && Host.shownDialog().findViewById(R.id.Title) != null
                && messageShown().equals("کد فعال‌سازی اشتباه است.")));
        Intent next;
        // Drains every queued start; any screen other than the welcome slides fails, so the main
        // screen was never opened.
        while ((next = StartUpTest.nextStarted()) != null) {
            assertEquals("only the welcome slides start", MyWelcomeActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void emptyOrMalformedNumberGetsTheAppsOwnMessageAndSendsNothing() {
        askForCode("");
        assertTrue(messageShown().contains("ابتدا شماره موبایل خود را وارد نمایید"));
        // Closing the first message makes sure the next messageShown reads a new dialog.
        Host.shownDialog().findViewById(R.id.linearLayout_yes).performClick();
        // A number starting 08 is refused locally; neither its 988 nor its 989 form may reach the
        // backend.
        askForCode("08121234567");
        assertEquals("شماره موبایل بدرستی وارد نشده است.", messageShown());
        // The 300 ms pause gives a request, had one been sent, time to arrive before the null
        // checks.
        Host.idleFor(300);
        assertNull(server.activationCode("988121234567"));
        assertNull(server.activationCode("989121234567"));
    }

    @Test
    public void welcomeSlidesShowFivePagesSwipeAndClose() {
        // The welcome slides' intent was queued while setUp built the registration activity.
        Intent welcome = StartUpTest.nextStarted();
        assertEquals(MyWelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        Activity slides = Robolectric.buildActivity(MyWelcomeActivity.class, welcome).setup().get();
        ViewPager pager = find(slides.getWindow().getDecorView(), ViewPager.class);
        String[] titles = {"ویزبانک", "مطالعه", "ویزتیک", "ویز جمع کن", "ویز خرج کن"};
        for (int page = 0; page < titles.length; page++) {
            pager.setCurrentItem(page);
            Host.idleFor(50);
            assertTrue("page " + page + " shows " + titles[page],
                    String.join("|", Host.visibleTexts(slides)).contains(titles[page]));
        }
        // Jumping to the last index is expected to finish the slides activity.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        Host.idleFor(50);
        assertTrue("swiping past the last page closes the slides", slides.isFinishing());
    }

    /**
     * Depth-first and pre-order: the view itself is tested before its children, the first match is
     * returned, and null comes back when nothing matches.
     */
    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Delivers an SMS as the phone would: an SMS_RECEIVED broadcast with a GSM deliver PDU. */
    void sms(String sender, String body) {
        // The extras follow the framework's SMS_RECEIVED layout: a "pdus" array of byte arrays
        // plus the "3gpp" format.
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        intent.putExtra("pdus", new Object[]{deliverPdu(sender, body)});
        intent.putExtra("format", "3gpp");
        register.sendBroadcast(intent);
        Host.idleFor(100);
    }

    static byte[] deliverPdu(String sender, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00); // no service centre
        pdu.write(0x04); // SMS-DELIVER
        // The address length counts digits, not bytes; "5000123" gives 7.
        pdu.write(sender.length());
        pdu.write(0x81);
        // Digits are packed two per byte, low nibble first, with an odd count padded by F.
        // "5000123" becomes "5000123F", written as 0x05, 0x00, 0x21, 0xF3.
        String digits = sender.length() % 2 == 0 ? sender : sender + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.write(Character.digit(digits.charAt(i + 1), 16) << 4 | Character.digit(digits.charAt(i), 16));
        }
        pdu.write(0x00); // protocol id
        pdu.write(0x00); // GSM 7-bit
        // Seven octets, each of which reads 11 in swapped-nibble form.
        for (int i = 0; i < 7; i++) {
            pdu.write(0x11); // time stamp 11-11-11 11:11:11
        }
        // The user data length counts characters (septets), not the bytes packed below.
        pdu.write(body.length());
        // Septet packing: each 7-bit char is placed above the bits left over, and every full low
        // byte is written. For "Yo": 0x59 leaves 7 bits; 0x6F<<7 makes acc 0x37D9 over 14 bits, so
        // 0xD9 is written and 0x37 remains with 6 bits.
        int bits = 0;
        int acc = 0;
        for (char c : body.toCharArray()) { // ASCII letters, digits and space are the same in GSM 7-bit
            acc |= (c & 0x7F) << bits;
            bits += 7;
            while (bits >= 8) {
                pdu.write(acc & 0xFF);
                acc >>= 8;
                bits -= 8;
            }
        }
        // Any leftover partial byte is flushed, with its unused high bits zero.
        if (bits > 0) {
            pdu.write(acc & 0xFF);
        }
        return pdu.toByteArray();
    }
}
