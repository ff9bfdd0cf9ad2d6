/*
 * Robolectric tests of the account screens, driven through their real views: login, skipping
 * login, registration with OTP confirmation, logout and the back button. post and SERVER reach the
 * server directly, so setup can create accounts without the UI. Each test checks what SavePref
 * holds afterwards as well as what the screens show. Replies arrive asynchronously, so checks that
 * depend on them go through waitForToast or waitUntil, while purely local validation is asserted
 * at once.
 */
package com.evlatec.amazingpizza;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evlatec.amazingpizza.Activities.LoginActivity;
import com.evlatec.amazingpizza.Activities.MainActivity;
import com.evlatec.amazingpizza.Activities.PhoneActivity;
import com.evlatec.amazingpizza.Activities.RegisterActivity;
import com.evlatec.amazingpizza.Activities.SplashActivity;
import com.evlatec.amazingpizza.Databases.PizzaCARTDatabase;
import com.evlatec.amazingpizza.Models.CartModel;
import com.evlatec.amazingpizza.Utitlities.SavePref;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends ShopTestCase {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Triggers the view's click listener directly, the same handler a tap would reach.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Signs up at the stand-in and confirms the OTP, without the app. */
    private String registeredMobile() throws Exception {
        // A fresh number on each call keeps tests from colliding on a mobile that is already
        // registered.
        String mobile = newMobile();
        post("postUsermobileRegister", "f_name", "Ravi", "l_name", "Shah", "email", "", "mobile", mobile, "password", "pass123");
        // The code comes from SERVER.otpSentTo, so the account is confirmed without reading any
        // message. Its password is pass123.
        post("mobilenumberverify_setting", "phone", mobile, "confirm_code", SERVER.otpSentTo(mobile));
        return mobile;
    }

    @Test
    public void logInStoresTheUserAndOpensMainWithTheirName() throws Exception {
        String mobile = registeredMobile();
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.etmobilenum, mobile);
        type(login, R.id.etpassword, "pass123");
        click(login, R.id.loginbtn);
        // follow returns the MainActivity that login went on to open. The assertions below read
        // that instance.
        MainActivity main = follow(login, MainActivity.class);
        assertTrue(SavePref.getIsLoggedIn());
        assertEquals(mobile, SavePref.getUserPhone());
        // Only non-emptiness is checked, since the id is assigned by the server.
        assertFalse(SavePref.getUserId().isEmpty());
        // The header joins first and last names with a single space.
        assertEquals("Ravi Shah", ((TextView) main.findViewById(R.id.usernametv)).getText().toString());
        // In the logged-in state the logout row is visible and the login row hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.logoutll).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.loginll).getVisibility());
    }

    @Test
    public void logInRefusesAWrongPasswordAndABadMobile() throws Exception {
        String mobile = registeredMobile();
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.etmobilenum, mobile);
        type(login, R.id.etpassword, "wrong");
        click(login, R.id.loginbtn);
        // This waits, because the refusal depends on the server's reply, not a local check.
        waitForToast("Wrong mobile number or password");
        assertFalse(SavePref.getIsLoggedIn());
        assertFalse(login.isFinishing());
        // No next activity and not finishing: a failed login leaves the user on the login screen.
        assertNull(shadowOf(login).getNextStartedActivity());

        // An empty value and "a1" both fail the local check before any request, so the toast is
        // there at once. The reset before each case stops an older toast from satisfying the
        // assert.
        for (String bad : new String[]{"", "a1"}) {
            ShadowToast.reset();
            type(login, R.id.etmobilenum, bad);
            click(login, R.id.loginbtn);
            assertEquals("Please Enter Valid Phone Number", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void skippingLoginOpensMainNowAndOnTheNextStart() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.skiploginbtn);
        follow(login, MainActivity.class);
        assertTrue(SavePref.getLoginSkipped());
        // A new SplashActivity going straight to MainActivity shows that the skip flag persists
        // across starts.
        follow(start(SplashActivity.class), MainActivity.class);
    }

    /**
     * Fills every field validly, so each test breaks only the field it cares about.
     */
    private RegisterActivity fillRegister(String mobile) {
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.etfirstname, "Mira");
        type(register, R.id.etlastname, "Joshi");
        type(register, R.id.etemailid, "mira@example.com");
        type(register, R.id.etmobilenum, mobile);
        type(register, R.id.etpassword, "pw1");
        type(register, R.id.etconfirmpassword, "pw1");
        return register;
    }

    @Test
    public void registerThenConfirmTheOtpLogsTheUserIn() {
        String mobile = newMobile();
        RegisterActivity register = fillRegister(mobile);
        click(register, R.id.registerbtn);
        PhoneActivity phone = follow(register, PhoneActivity.class);
        // The mobile entered at registration is carried over into the OTP screen.
        assertEquals(mobile, ((TextView) phone.findViewById(R.id.etmobileno)).getText().toString());

        click(phone, R.id.submitbtn);
        // Submitting an empty OTP is refused locally, so no wait is needed.
        assertEquals("Please Enter Valid OTP", ShadowToast.getTextOfLatestToast());
        // Picks a code that is sure to be wrong: "0000", unless the real code is "0000", in which
        // case "1111".
        type(phone, R.id.etotp, "0000".equals(SERVER.otpSentTo(mobile)) ? "1111" : "0000");
        click(phone, R.id.submitbtn);
        waitForToast("Wrong OTP, please try again");
        assertFalse(SavePref.getIsLoggedIn());

        // The real code logs the user in and stores the first name and mobile from registration.
        type(phone, R.id.etotp, SERVER.otpSentTo(mobile));
        click(phone, R.id.submitbtn);
        follow(phone, MainActivity.class);
        assertTrue(SavePref.getIsLoggedIn());
        assertEquals("Mira", SavePref.getUserFirstName());
        assertEquals(mobile, SavePref.getUserPhone());
    }

    @Test
    public void registerChecksItsFieldsInOrderAndRefusesATakenMobile() throws Exception {
        RegisterActivity register = fillRegister(registeredMobile());
        // Two fields are broken at once. Only the confirm-password toast shows, and the last-name
        // one never did. So confirm password is checked first, and checking stops at the first
        // failure.
        type(register, R.id.etconfirmpassword, "other");
        type(register, R.id.etlastname, "");
        click(register, R.id.registerbtn);
        assertEquals("Please Enter Valid Confirm Password", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowToast.showedToast("Please Enter Valid Last Name"));
        type(register, R.id.etconfirmpassword, "pw1");
        click(register, R.id.registerbtn);
        // Once confirm password is fixed, the next failing check, last name, shows its toast.
        assertTrue(ShadowToast.showedToast("Please Enter Valid Last Name"));
        type(register, R.id.etlastname, "Joshi");

        // All fields are valid now, but the mobile already belongs to registeredMobile's account.
        click(register, R.id.registerbtn);
        View button = register.findViewById(R.id.registerbtn);
        // Waits for both the server's refusal toast and the button being enabled again.
        // Registration must leave the button usable after a refusal.
        waitUntil(() -> "This mobile number is already registered".equals(ShadowToast.getTextOfLatestToast()) && button.isEnabled());
        assertNull(shadowOf(register).getNextStartedActivity());
        assertFalse(register.isFinishing());
    }

    @Test
    public void logOutClearsTheUserAndTheCart() throws Exception {
        logInNewUser();
        // One beverage row is put straight into the local cart, so logout has something to clear.
        new PizzaCARTDatabase(context).addItemIntoCart(new CartModel(1, "4", "Beverages", "8", "Cola (500 ml)", "", "", "", "", "", "1", "60", ""));
        MainActivity main = start(MainActivity.class);
        click(main, R.id.logoutll);
        follow(main, LoginActivity.class);
        assertFalse(SavePref.getIsLoggedIn());
        // The user id is reset to the empty string, not removed.
        assertEquals("", SavePref.getUserId());
        assertEquals(0, new PizzaCARTDatabase(context).getTotalItems());
    }

    /** Tells whether back closed the whole task or just this screen. */
    public static class WatchedLoginActivity extends LoginActivity {
        /**
         * Set only by finishAffinity, so it stays false when back just finishes this one activity.
         */
        boolean leftApp;

        @Override
        public void finishAffinity() {
            leftApp = true;
            super.finishAffinity();
        }
    }

    @Test
    public void backLeavesTheAppOnlyWhenLoginWasTheFirstScreen() {
        WatchedLoginActivity first = start(WatchedLoginActivity.class);
        first.onBackPressed();
        assertTrue(first.leftApp);

        // With the dontexitapp extra, login counts as opened from inside the app. Back then
        // finishes only this screen.
        Intent fromInside = new Intent(context, WatchedLoginActivity.class).putExtra("dontexitapp", 1);
        WatchedLoginActivity inside = start(WatchedLoginActivity.class, fromInside);
        inside.onBackPressed();
        assertFalse(inside.leftApp);
        assertTrue(inside.isFinishing());
    }
}
