/*
 * Drives the order history, order detail, feedback, navigation drawer and back-button screens
 * under Robolectric. Users, addresses and orders are created by posting straight to the test
 * server from the base class. Each test that needs an account logs in a fresh user, builds screens
 * with start or follow, and pumps the main looper through waitUntil so network answers arrive
 * before it asserts. Drawer checks mostly read the intent a drawer item started rather than
 * launching every screen.
 */
package com.evlatec.amazingpizza;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evlatec.amazingpizza.Activities.CartActivity;
import com.evlatec.amazingpizza.Activities.ContactUsActivity;
import com.evlatec.amazingpizza.Activities.FeedbackActivity;
import com.evlatec.amazingpizza.Activities.LoginActivity;
import com.evlatec.amazingpizza.Activities.MainActivity;
import com.evlatec.amazingpizza.Activities.OrderDetailActivity;
import com.evlatec.amazingpizza.Activities.OrderHistoryActivity;
import com.evlatec.amazingpizza.Activities.ProductListActivity;
import com.evlatec.amazingpizza.Activities.TermsConditionsActivity;
import com.evlatec.amazingpizza.Activities.WVActivity;
import com.evlatec.amazingpizza.Adapters.OrderDetailAdapter;
import com.evlatec.amazingpizza.OrderHis.OrderHistoryModel;
import com.evlatec.amazingpizza.Utitlities.SavePref;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import hyogeun.github.com.colorratingbarlib.ColorRatingBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test here shares one server, so each creates its own user with a new mobile number to keep
 * its orders and feedback apart from other tests.
 */
public class OrdersFeedbackDrawerTest extends ShopTestCase {

    /**
     * Posts one order with two lines: two Medium pizzas at 249 and one plain item at 60. The
     * original amount 558 is 2×249+60, and the paid total 335 is 558 minus the promo price 223.
     * Only the promo id and payment type vary between calls.
     */
    private static void placeOrder(String user, String aId, String promoId, String paymentType) throws Exception {
        post("add_order", "user_id", user, "a_id", aId, "o_date", "17-12-2026", "o_time", "07:30", "o_type", "1",
                "order_details", "[{\"cat\":\"1\",\"product\":\"1\",\"qunt\":\"2\",\"crust\":\"Pan Crust\",\"toppings\":\"Onion\",\"cheez\":\"Yes\",\"size\":\"Medium\",\"price\":\"249\"},"
                        + "{\"cat\":\"4\",\"product\":\"8\",\"qunt\":\"1\",\"crust\":\"\",\"toppings\":\"\",\"cheez\":\"\",\"size\":\"\",\"price\":\"60\"}]",
                "ori_amount", "558", "p_price", "223", "pro_id", promoId, "dis_amount", "335", "payment_type", paymentType, "payment_id", "0");
    }

    @Test
    public void historyListsTheOrdersAndOpensTheirDetails() throws Exception {
        String user = logInNewUser();
        AddressTest.addAddress(user, "1", "Asha Home");
        // Reads back the address just added so the orders carry a real address id; the new user
        // has only that one, so entry 0 is used.
        String aId = post("get_adderss", "user_id", user).getJSONArray("pizza_app").getJSONObject(0).getString("a_id");
        placeOrder(user, aId, "1", "2");
        placeOrder(user, aId, "", "1");
        // The test relies on get_order listing the cash order, which was placed second, at entry
        // 0. Cancelling it with o_type 3 is why row 0 shows Cancelled and row 1 shows Open.
        JSONObject cash = post("get_order", "user_id", user).getJSONArray("pizza_app").getJSONObject(0);
        post("cancel_order", "user_id", user, "o_id", cash.getString("o_id"), "o_type", "3");

        ActivityController<OrderHistoryActivity> controller = Robolectric.buildActivity(OrderHistoryActivity.class).setup();
        OrderHistoryActivity history = controller.get();
        RecyclerView orders = history.findViewById(R.id.recyclerview);
        // Both orders must be loaded before the offline reload, so the later count of 2 proves the
        // rows survived a failed reload rather than a load that never finished.
        waitUntil(() -> orders.getAdapter() != null && orders.getAdapter().getItemCount() == 2);
        // A reload that fails keeps the orders shown.
        offline(() -> {
            // Pause and resume start a reload while the server is stopped; the 300 ms wall-clock
            // wait keeps the looper running so the failed answer is handled before the server
            // comes back.
            controller.pause().resume();
            long end = System.currentTimeMillis() + 300;
            waitUntil(() -> System.currentTimeMillis() > end);
        });
        assertEquals(2, orders.getAdapter().getItemCount());
        View cancelled = row(orders, 0).itemView;
        assertEquals("Cancelled", text(cancelled, R.id.tv_orderstatus));
        assertEquals("Open", text(row(orders, 1).itemView, R.id.tv_orderstatus));
        // The card shows the original 558, not the discounted 335, and the item count 3 is the sum
        // of the quantities 2 and 1.
        assertEquals("Order Total : 558", text(cancelled, R.id.ordertotalamttv));
        assertEquals("Total Items: 3", text(cancelled, R.id.totalitemtv));
        // The dropdown expands the order's nested list of lines, whose first line is product 1.
        cancelled.findViewById(R.id.dropdowniv).performClick();
        assertEquals(View.VISIBLE, cancelled.findViewById(R.id.recll).getVisibility());
        assertEquals("Margherita", text(row(cancelled.findViewById(R.id.recyclerview), 0).itemView, R.id.pizzanametv));

        cancelled.findViewById(R.id.cardview).performClick();
        OrderDetailActivity detail = follow(history, OrderDetailActivity.class);
        // The cash order was placed with an empty promo id, so the promo block is hidden. The
        // cancel button is hidden because the order is cancelled. The total shows the discounted
        // 335.
        assertEquals("Cash On Delivery", text(detail, R.id.tvpaymentmethod));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_promodetails).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.cancelorderbtn).getVisibility());
        assertEquals("₹ 335", text(detail, R.id.tv_totalamount));
        // A line that showed the drink shows the pizza's size and toppings when bound again.
        RecyclerView lines = detail.findViewById(R.id.recyclerview);
        OrderDetailAdapter details = (OrderDetailAdapter) lines.getAdapter();
        // Index 1 is the line with empty crust, toppings and size. Binding it and then index 0
        // into one holder mimics a recycled row, so the asserts pass only if binding sets the
        // views visible again as well as hiding them.
        OrderDetailAdapter.ViewHolder reused = details.createViewHolder(lines, 0);
        details.bindViewHolder(reused, 1);
        details.bindViewHolder(reused, 0);
        assertEquals(View.VISIBLE, reused.itemView.findViewById(R.id.sizeandcrusttv).getVisibility());
        assertEquals(View.VISIBLE, reused.itemView.findViewById(R.id.toppingsandcheesetv).getVisibility());

        row(orders, 1).itemView.findViewById(R.id.cardview).performClick();
        // The intent is read rather than followed so the serialized model can be checked for
        // payment type 2 before the screen is started with it.
        Intent online = nextStarted(history);
        assertEquals("2", ((OrderHistoryModel) online.getSerializableExtra("OrderHistoryModel")).getPayment_type());
        OrderDetailActivity paid = start(OrderDetailActivity.class, online);
        assertEquals("Online Payment", text(paid, R.id.tvpaymentmethod));
        assertEquals("CODE : UPTO40", text(paid, R.id.tvpromoname));
        // The date is the fixed o_date that placeOrder sends, and the house number comes from the
        // address AddressTest.addAddress stored.
        assertEquals("17-12-2026", text(paid, R.id.tv_date));
        assertEquals("12,Near park", text(paid, R.id.tv_housenum));
    }

    /**
     * Sends only an ACTION_DOWN at the view's top-left corner; the test sets the rating first, and
     * after this touch the label reads Good for 3 stars.
     */
    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    @Test
    public void feedbackChecksItsFieldsInOrderThenSendsThem() throws Exception {
        String user = logInNewUser();
        FeedbackActivity feedback = start(FeedbackActivity.class);
        feedback.findViewById(R.id.submitbtn).performClick();
        assertEquals("Please Select Rating", ShadowToast.getTextOfLatestToast());

        ColorRatingBar stars = feedback.findViewById(R.id.ratingBar);
        stars.setRating(3);
        touch(stars);
        assertEquals("Good", text(feedback, R.id.ratetv));
        feedback.findViewById(R.id.submitbtn).performClick();
        assertEquals("Please Enter Description", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_description)).setText("Hot and on time");
        feedback.findViewById(R.id.submitbtn).performClick();
        assertEquals("Please Select Rating Type", ShadowToast.getTextOfLatestToast());

        // Both types are clicked so the last choice is the one kept; tv2's text is then what the
        // server must have stored as f_cat.
        feedback.findViewById(R.id.tv1).performClick();
        feedback.findViewById(R.id.tv2).performClick();
        String category = text(feedback, R.id.tv2);
        feedback.findViewById(R.id.submitbtn).performClick();
        waitForToast("Thank you for your feedback");
        assertTrue(feedback.isFinishing());
        // The server's feedback is filtered by this user's id because other tests post to the same
        // server; get fails the test if nothing arrived.
        Map<String, String> kept = SERVER.feedback().stream().filter(f -> f.get("user_id").equals(user)).findFirst().get();
        assertEquals("3", kept.get("f_star"));
        assertEquals(category, kept.get("f_cat"));
        assertEquals("Hot and on time", kept.get("f_desc"));
    }

    /**
     * Returns only once the drawer reports itself open, and fails through waitUntil if it never
     * does.
     */
    private static DrawerLayout openDrawer(MainActivity main) {
        main.findViewById(R.id.draweropenicon).performClick();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The drawer slides as frames are drawn; nothing draws here, so the test calls what drawing would.
        waitUntil(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START);
        });
        return drawer;
    }

    /**
     * Opens the drawer again on every call so several items can be picked on one MainActivity, and
     * returns the started intent without launching it.
     */
    private static Intent choose(MainActivity main, int item) {
        openDrawer(main);
        main.findViewById(item).performClick();
        return nextStarted(main);
    }

    @Test
    public void theDrawersPagesShowTheShopsTexts() {
        // The texts go into SavePref before MainActivity starts. The pages are checked through the
        // WebView shadow's last loadDataWithBaseURL data, which must equal the stored HTML.
        SavePref.setAboutUs("<p>About the shop</p>");
        SavePref.setRefundPolicyText("<p>Refunds</p>");
        SavePref.setTerms("<p>Terms</p>");
        MainActivity main = start(MainActivity.class);
        Intent about = choose(main, R.id.aboutusll);
        assertEquals("About Us", about.getStringExtra("header"));
        WVActivity page = start(WVActivity.class, about);
        assertEquals("About Us", page.getTitle().toString());
        assertEquals("<p>About the shop</p>", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data);
        assertEquals("Refund Policy", choose(main, R.id.refundpolicyll).getStringExtra("header"));
        assertEquals("Privacy Policy", choose(main, R.id.privacypolicyll).getStringExtra("header"));
        assertEquals("Terms and Conditions", choose(main, R.id.termsandconditionsll).getStringExtra("header"));
        assertEquals("Contact Us", choose(main, R.id.contactusll).getStringExtra("header"));

        // The terms link on the login screen opens its own activity, which shows the same stored
        // terms text as the drawer entry.
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.termsandconditionstv).performClick();
        TermsConditionsActivity terms = follow(login, TermsConditionsActivity.class);
        assertEquals("Terms and Conditions", terms.getTitle().toString());
        assertEquals("<p>Terms</p>", shadowOf((WebView) terms.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data);

        // The contact page reads name, email and developer from SavePref; the developer value is
        // shown in the view with the id addresstv.
        SavePref.setAppName("Amazing Pizza");
        SavePref.setAppEmail("hello@amazingpizza.example");
        SavePref.setAppDeveloper("Evlatec");
        ContactUsActivity contact = start(ContactUsActivity.class);
        assertEquals("Amazing Pizza", text(contact, R.id.appnametv));
        assertEquals("hello@amazingpizza.example", text(contact, R.id.emailidtv));
        assertEquals("Evlatec", text(contact, R.id.addresstv));
    }

    @Test
    public void theDrawerOpensTheScreensAndAsksGuestsToLogInFirst() throws Exception {
        MainActivity main = start(MainActivity.class);
        assertEquals(ProductListActivity.class.getName(), choose(main, R.id.menull).getComponent().getClassName());
        assertEquals(CartActivity.class.getName(), choose(main, R.id.cartll).getComponent().getClassName());
        // For a guest, history, feedback and the login entry all lead to LoginActivity with
        // dontexitapp set to 1. The default 0 makes a missing extra fail the check.
        for (int guarded : new int[]{R.id.historyll, R.id.feedbackll, R.id.loginbtn}) {
            Intent login = choose(main, guarded);
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            assertEquals(1, login.getIntExtra("dontexitapp", 0));
        }
        logInNewUser();
        // A fresh MainActivity is built after logging in, and the same two entries then open their
        // own screens.
        main = start(MainActivity.class);
        assertEquals(OrderHistoryActivity.class.getName(), choose(main, R.id.historyll).getComponent().getClassName());
        assertEquals(FeedbackActivity.class.getName(), choose(main, R.id.feedbackll).getComponent().getClassName());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheApp() {
        MainActivity main = start(MainActivity.class);
        main.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // The first back shows the toast. After 2100 ms of looper time the two-second window has
        // passed, so the next back only shows the toast again, and the third, pressed right after
        // it, finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
