/*
 * Starts the app the way a launcher does and checks where the splash screen leads. launch finds
 * the package's single launcher activity, requires it to be SplashActivity and starts it with the
 * launcher intent. Each test then follows the splash to the screen expected for a fresh start, or
 * for a user already marked as logged in.
 */
package com.evlatec.amazingpizza;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.evlatec.amazingpizza.Activities.LoginActivity;
import com.evlatec.amazingpizza.Activities.MainActivity;
import com.evlatec.amazingpizza.Activities.SplashActivity;
import com.evlatec.amazingpizza.Utitlities.SavePref;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AppStartTest extends ShopTestCase {

    @SuppressWarnings("unchecked")
    private Activity launch() throws Exception {
        // Exactly one launcher entry must exist. Class.forName turns its activity name into a
        // class, and the same MAIN/LAUNCHER intent, now aimed at that class, starts it.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(main, 0);
        assertEquals(1, launchers.size());
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launchers.get(0).activityInfo.name);
        assertEquals(SplashActivity.class, type);
        return start(type, main.setClassName(context, type.getName()));
    }

    @Test
    public void firstStartLoadsShopSettingsAndOpensLogin() throws Exception {
        Activity splash = launch();
        follow(splash, LoginActivity.class);
        assertTrue(splash.isFinishing());
        // By the time login opens, the splash has stored the shop's name, logo, opening hours and
        // terms in SavePref.
        assertEquals("Amazing Pizza", SavePref.getAppName());
        assertEquals("logo.png", SavePref.getAppLogo());
        assertEquals("00:00:00", SavePref.getStartTime());
        assertEquals("23:59:59", SavePref.getEndTime());
        assertTrue(SavePref.getTerms().contains("Promo codes cannot be combined"));
    }

    @Test
    public void loggedInUserGoesStraightToMain() throws Exception {
        SavePref.setIsLoggedIn(true);
        follow(launch(), MainActivity.class);
    }
}
