/*
 * Drives an order from the summary screen to a placed order, checking promo discounts, opening
 * hours and both payment routes. summaryOf logs in a new user, stores an address on the server and
 * reads it back, fills the cart and builds OrderSummaryActivity. It records user and address in
 * fields that orders and the payment checks read later. Promo state lives in static fields of
 * OrderSummaryActivity, which apply sets directly before asking getBill to price the cart. Each
 * test runs with the default zone moved to local evening, and the @After method restores both the
 * zone and the payment gateway.
 */
package com.evlatec.amazingpizza;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.evlatec.amazingpizza.Activities.MainActivity;
import com.evlatec.amazingpizza.Activities.OrderSummaryActivity;
import com.evlatec.amazingpizza.Activities.PromoCodeActivity;
import com.evlatec.amazingpizza.Activities.SplashActivity;
import com.evlatec.amazingpizza.Databases.PizzaCARTDatabase;
import com.evlatec.amazingpizza.Models.AddressModel;
import com.evlatec.amazingpizza.Models.CartModel;
import com.evlatec.amazingpizza.Utitlities.SavePref;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.TimeZone;

import paymentgateway.PaidGateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CheckoutTest extends ShopTestCase {
    /**
     * Set by summaryOf; orders uses it to ask the server for this user's orders.
     */
    private String user;
    private AddressModel address;
    /**
     * Captured at construction, before eveningHere changes the default, so
     * restoreTheGatewayAndTimeZone can put it back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    /** Evening in the local zone, so that an order's time tells the 24-hour clock from the 12-hour one. */
    @Before
    public void eveningHere() {
        // Picks a whole-hour offset that makes local time 19:xx. At 02:xx UTC the raw offset is
        // 17, which exceeds 14 and becomes -7; at 22:xx UTC it is -3.
        int hours = 19 - OffsetDateTime.now(ZoneOffset.UTC).getHour();
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(hours > 14 ? hours - 24 : hours)));
    }

    @After
    public void restoreTheGatewayAndTimeZone() {
        // Uninstalling after every test keeps a paid gateway from one test out of the next.
        PaidGateway.uninstall();
        TimeZone.setDefault(zone);
    }

    private static void assertPlacedJustNow(JSONObject order) throws Exception {
        // o_time is parsed as a LocalTime and must fall from zero to under two minutes before now.
        // A time written as 07 instead of 19 would be about 720 minutes off and fail.
        long minutes = Duration.between(LocalTime.parse(order.getString("o_time")), LocalTime.now()).toMinutes();
        assertTrue(order.getString("o_time"), minutes >= 0 && minutes < 2);
    }

    /** A logged-in user with one address and a cart of a medium pizza (409) and a drink (60). */
    private ActivityController<OrderSummaryActivity> summaryOf(CartModel... lines) throws Exception {
        user = logInNewUser();
        AddressTest.addAddress(user, "1", "Asha Home");
        // The stored address's a_id is read back so that the AddressModel passed to the summary
        // matches the server's record.
        JSONObject stored = post("get_adderss", "user_id", user).getJSONArray("pizza_app").getJSONObject(0);
        address = new AddressModel(stored.getString("a_id"), user, "1", "Asha Home", "9812345678", "12", "Near park", "12 CG Road, Navrangpura", "1");
        PizzaCARTDatabase cart = new PizzaCARTDatabase(context);
        // With no lines given, the default cart is a medium Margherita at 409 and one cola at 60.
        for (CartModel line : lines.length > 0 ? lines : new CartModel[]{CartTest.margherita("Medium", "1", "409"), CartTest.cola("1")}) {
            cart.addItemIntoCart(line);
        }
        // Built through a controller rather than start, so a test can pause and resume the summary
        // later.
        return Robolectric.buildActivity(OrderSummaryActivity.class, new Intent(context, OrderSummaryActivity.class).putExtra("AddressModel", address)).setup();
    }

    private static String hour(int hoursFromNow) {
        // LocalTime wraps at midnight. With the local clock near 19:00, offsets of one or two
        // hours stay on the same day.
        return LocalTime.now().plusHours(hoursFromNow).format(DateTimeFormatter.ofPattern("HH:mm:ss"));
    }

    private JSONArray orders() throws Exception {
        return post("get_order", "user_id", user).getJSONArray("pizza_app");
    }

    @Test
    public void aPromoCodeFromThePromoScreenDiscountsTheBillUntilRemoved() throws Exception {
        ActivityController<OrderSummaryActivity> controller = summaryOf();
        OrderSummaryActivity summary = controller.get();
        assertEquals("Asha Home", text(summary, R.id.addnametv));
        // With no promo, 409 + 60 = 469 and there is no delivery charge.
        assertEquals("₹ 469", text(summary, R.id.grandtotaltv));
        assertEquals(2, ((RecyclerView) summary.findViewById(R.id.recyclerview)).getAdapter().getItemCount());

        // Opening a promo screen once without the network must still clear its loader.
        offline(() -> waitForLoaderToGo(start(PromoCodeActivity.class)));
        summary.findViewById(R.id.promocodecv).performClick();
        PromoCodeActivity promos = follow(summary, PromoCodeActivity.class);
        RecyclerView codes = promos.findViewById(R.id.recyclerview);
        // Codes load asynchronously, so the list is awaited until its four entries are bound.
        waitUntil(() -> codes.getAdapter() != null && codes.getAdapter().getItemCount() == 4);
        View upto40 = row(codes, 0).itemView;
        assertEquals("PROMO CODE : UPTO40", text(upto40, R.id.promocodetv));
        assertEquals("On Minimum Amount of 300", text(upto40, R.id.promoonamttv));
        assertEquals("Get 40% off on orders above Rs 300.", text(upto40, R.id.promodesctv).trim());
        upto40.findViewById(R.id.applybtn).performClick();
        assertTrue(promos.isFinishing());

        // Pausing and resuming plays the return from the promo screen, and the summary picks up
        // the chosen code then.
        controller.pause().resume();
        assertEquals("Promo Code : UPTO40", text(summary, R.id.promocodetv));
        // UPTO40 takes 40% of 469 = 187.6, shown as 187, leaving 469 - 187 = 282.
        assertEquals("- 187", text(summary, R.id.promocodededucttv));
        assertEquals("₹ 282", text(summary, R.id.grandtotaltv));
        // Remove resets the bill to 469 and hides its own button.
        summary.findViewById(R.id.removebtn).performClick();
        assertEquals("₹ 469", text(summary, R.id.grandtotaltv));
        assertEquals("No Promo Code Selected", text(summary, R.id.promocodetv));
        assertEquals(View.GONE, summary.findViewById(R.id.removebtn).getVisibility());
    }

    /** Applies a code as PromoCodeActivity's Apply does, then lets getBill work it out. */
    private static void apply(OrderSummaryActivity summary, String code, int minimum, int discount) {
        // These statics are the promo state getBill reads, and promocodeapplied is the flag
        // getBill clears when a code is refused.
        OrderSummaryActivity.promocode = code;
        OrderSummaryActivity.promoId = "1";
        OrderSummaryActivity.minAmount = minimum;
        OrderSummaryActivity.discount = discount;
        OrderSummaryActivity.promocodeapplied = true;
        summary.getBill();
    }

    private void refill(CartModel... lines) {
        PizzaCARTDatabase cart = new PizzaCARTDatabase(context);
        // Clearing first means each refill leaves exactly the given lines.
        cart.clearCart();
        for (CartModel line : lines) {
            cart.addItemIntoCart(line);
        }
    }

    @Test
    public void getBillAppliesEachCodesOwnRule() throws Exception {
        OrderSummaryActivity summary = summaryOf().get();
        // MINUS100 takes a flat 100 once 469 reaches the 400 minimum: 469 - 100 = 369.
        apply(summary, "MINUS100", 400, 0);
        assertEquals("- 100", text(summary, R.id.promocodededucttv));
        assertEquals("₹ 369", text(summary, R.id.grandtotaltv));

        apply(summary, "SAVE20", 250, 20);
        // SAVE20 takes 20% of the 409 pizza line, not of the drink. 81.8 becomes 81, and 469 - 81
        // = 388.
        assertEquals("- 81", text(summary, R.id.promocodededucttv));
        assertEquals("₹ 388", text(summary, R.id.grandtotaltv));

        refill(CartTest.margherita("Medium", "2", "300"), CartTest.margherita("Large", "1", "450"), CartTest.cola("1"));
        // The promo units are 300, 300 and 450, and one 300 unit is deducted: 600 + 450 + 60 - 300
        // = 810.
        apply(summary, "BUY1GET1", 100, 0);
        assertEquals("- 300", text(summary, R.id.promocodededucttv));
        assertEquals("₹ 810", text(summary, R.id.grandtotaltv));

        refill(CartTest.margherita("Medium", "1", "409"));
        // A single unit has nothing to pair with, so the code is refused, the applied flag is
        // cleared and the bill stays at 409.
        apply(summary, "BUY1GET1", 100, 0);
        assertEquals("Unable to Apply The Promo Code", ShadowToast.getTextOfLatestToast());
        assertFalse(OrderSummaryActivity.promocodeapplied);
        assertEquals("₹ 409", text(summary, R.id.grandtotaltv));

        // Resetting the toast log keeps the next check from matching the earlier refusal.
        ShadowToast.reset();
        refill(CartTest.margherita("Regular", "3", "120"));
        // 3 × 120 = 360 passes the 250 minimum, but regular pizzas are not promo items, so SAVE20
        // is refused and the total stays 360.
        apply(summary, "SAVE20", 250, 20);
        assertEquals("Unable to Apply The Promo Code", ShadowToast.getTextOfLatestToast());
        assertEquals("No Promo Code Selected", text(summary, R.id.promocodetv));
        assertEquals("₹ 360", text(summary, R.id.grandtotaltv));
    }

    @Test
    public void cashOnDeliveryInsideTheHoursPlacesTheOrderAndClearsTheCartOnceTheNetworkIsBack() throws Exception {
        OrderSummaryActivity summary = summaryOf().get();
        // The open window runs from an hour ago to an hour ahead, so now is inside it.
        SavePref.setStartTime(hour(-1));
        SavePref.setEndTime(hour(1));
        View placeOrder = summary.findViewById(R.id.tv_placeorder);
        // The first attempt has no network: the loader must go away and the server must hold no
        // order.
        offline(() -> {
            placeOrder.performClick();
            waitForLoaderToGo(summary);
        });
        assertEquals(0, orders().length());
        // Retrying waits until place order is enabled again after the failed attempt.
        waitUntil(placeOrder::isEnabled);
        placeOrder.performClick();
        // A successful cash order returns to MainActivity and empties the local cart.
        follow(summary, MainActivity.class);
        assertEquals(0, new PizzaCARTDatabase(context).getTotalItems());
        JSONObject order = orders().getJSONObject(0);
        // Cash on delivery is stored as payment type 1, with the full 469 as the amount.
        assertEquals("1", order.getString("payment_type"));
        assertEquals("469", order.getString("dis_amount"));
        assertPlacedJustNow(order);
        assertEquals("Margherita", order.getJSONArray("order_details").getJSONObject(0).getString("product"));
    }

    @Test
    public void outsideTheHoursTheShopIsNotAcceptingOrders() throws Exception {
        OrderSummaryActivity summary = summaryOf().get();
        // Both bounds lie ahead, so now is outside the window.
        SavePref.setStartTime(hour(1));
        SavePref.setEndTime(hour(2));
        assertFalse(SplashActivity.isTimeBetweenTwoTime());
        summary.findViewById(R.id.tv_placeorder).performClick();
        // Confirming the closed-shop dialog goes home without placing an order, and the cart keeps
        // both items.
        ShadowDialog.getLatestDialog().findViewById(R.id.okbtn).performClick();
        follow(summary, MainActivity.class);
        assertEquals(0, orders().length());
        assertEquals(2, new PizzaCARTDatabase(context).getTotalItems());

        SavePref.setStartTime(hour(2));
        // An end before the start is read as a window crossing midnight. From 21:xx round to
        // 20:xx, that window contains 19:xx.
        SavePref.setEndTime(hour(1));
        assertTrue("hours that end before they start run past midnight", SplashActivity.isTimeBetweenTwoTime());
    }

    private PaymentActivity payOnline() throws Exception {
        OrderSummaryActivity summary = summaryOf().get();
        // All-day hours keep the shop open whatever the time.
        SavePref.setStartTime("00:00:00");
        SavePref.setEndTime("23:59:59");
        ((RadioButton) summary.findViewById(R.id.onlinerb)).setChecked(true);
        summary.findViewById(R.id.tv_placeorder).performClick();
        // Choosing online payment starts the payment screen instead of posting the order, passing
        // the order (469) and the address along.
        Intent payment = nextStarted(summary);
        assertEquals("469", ((OrderOnlineModel) payment.getSerializableExtra("OrderOnlineModel")).getDis_amount());
        assertEquals("Asha Home", ((AddressModel) payment.getSerializableExtra("AddressModel")).getA_name());
        return start(PaymentActivity.class, payment);
    }

    @Test
    public void anUnpaidOnlinePaymentPlacesNoOrderAndReturnsToTheSummary() throws Exception {
        // With no gateway installed the payment fails: a toast is shown, the payment screen
        // finishes, and neither the server nor the cart changes.
        PaymentActivity payment = payOnline();
        assertEquals("Payment Failed", ShadowToast.getTextOfLatestToast());
        assertTrue(payment.isFinishing());
        assertEquals(0, orders().length());
        assertEquals(2, new PizzaCARTDatabase(context).getTotalItems());
    }

    @Test
    public void aPaidOnlinePaymentPlacesTheOrderWithTheTransaction() throws Exception {
        // The installed gateway reports success with PaidGateway.TRANSACTION, which the order
        // stores as its payment_id under payment type 2.
        PaidGateway.install();
        PaymentActivity payment = payOnline();
        follow(payment, MainActivity.class);
        JSONObject order = orders().getJSONObject(0);
        assertEquals("2", order.getString("payment_type"));
        assertEquals(PaidGateway.TRANSACTION, order.getString("payment_id"));
        assertPlacedJustNow(order);
        assertEquals(0, new PizzaCARTDatabase(context).getTotalItems());
    }
}
