/*
 * Covers the home screen, the product menu and the customise screen, checking how a pizza's price
 * is built from size, crust, cheese and toppings. MainActivity fills the crust and toppings tables
 * and the cheese prices in SavePref. Tests that price crusts or toppings therefore start it first
 * and wait for 4 crusts, 6 toppings and a large cheese price of 80. menuTab opens
 * ProductListActivity at a tab and waits for that category's fragment to finish loading. The
 * menu's size and crust choices are made through ListPopupWindows that pick taps.
 */
package com.evlatec.amazingpizza;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListPopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evlatec.amazingpizza.Activities.CartActivity;
import com.evlatec.amazingpizza.Activities.EditSingleProductActivity;
import com.evlatec.amazingpizza.Activities.MainActivity;
import com.evlatec.amazingpizza.Activities.ProductListActivity;
import com.evlatec.amazingpizza.Activities.SingleProductActivity;
import com.evlatec.amazingpizza.Adapters.ProductListAdapter;
import com.evlatec.amazingpizza.Databases.CrustDatabase;
import com.evlatec.amazingpizza.Databases.PizzaCARTDatabase;
import com.evlatec.amazingpizza.Databases.ToppingsDatabase;
import com.evlatec.amazingpizza.Fragments.MenuListFragment;
import com.evlatec.amazingpizza.Models.CartModel;
import com.evlatec.amazingpizza.Models.CrustModel;
import com.evlatec.amazingpizza.Models.DBToppingsModel;
import com.evlatec.amazingpizza.Models.ProductModel;
import com.evlatec.amazingpizza.Utitlities.SavePref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeMenuTest extends ShopTestCase {

    /**
     * Matches by crust name across the whole stored list.
     */
    private static boolean hasCrust(CrustDatabase crusts, String name) {
        return crusts.getAllCrustList().stream().anyMatch(c -> c.getCname().equals(name));
    }

    @Test
    public void mainStoresCrustsToppingsAndCheesePricesOnceEachTime() {
        start(MainActivity.class);
        CrustDatabase crusts = new CrustDatabase(context);
        ToppingsDatabase toppings = new ToppingsDatabase(context);
        // The three stores fill independently, so the wait covers all of them before checking the
        // large topping price of 70.
        waitUntil(() -> crusts.getAllCrustList().size() == 4 && toppings.getAllToppingsList().size() == 6 && SavePref.getLarCheesePrice() == 80);
        assertEquals(70, toppings.getLargeToppingPrice());

        // A row the server never sent is planted in each table before MainActivity starts again.
        crusts.addCrustDatas(new CrustModel(0, "9", "Stale", "1", "1", "1"));
        toppings.addToppingsDatas(new DBToppingsModel(0, "9", "Stale", "", "1", "1", "1"));
        start(MainActivity.class);
        // The stale rows disappear and the counts stay 4 and 6, so each start replaces the tables
        // rather than adding to them.
        waitUntil(() -> !hasCrust(crusts, "Stale") && toppings.getAllToppingsList().stream().noneMatch(t -> t.getT_name().equals("Stale")));
        assertEquals(4, crusts.getAllCrustList().size());
        assertEquals(6, toppings.getAllToppingsList().size());
    }

    @Test
    public void homeShowsTheShopsContentAndOpensTheMenuAtTheTappedCategory() {
        MainActivity main = start(MainActivity.class);
        ViewPager banners = main.findViewById(R.id.viewpager);
        RecyclerView categories = main.findViewById(R.id.menurecyclerview);
        RecyclerView featured = main.findViewById(R.id.recyclerviewbestseller);
        waitUntil(() -> banners.getAdapter() != null && categories.getAdapter() != null && featured.getAdapter() != null);
        // The shop's data gives 3 banners, 4 categories and 5 featured items.
        assertEquals(3, banners.getAdapter().getCount());
        assertEquals(4, categories.getAdapter().getItemCount());
        assertEquals(5, featured.getAdapter().getItemCount());
        assertEquals("Pizza Mania", text(row(categories, 2).itemView, R.id.menunametv));
        // The banner pager turns by itself and wraps from the last page, 2, back to 0.
        waitUntil(() -> banners.getCurrentItem() == 1);
        waitUntil(() -> banners.getCurrentItem() == 2);
        waitUntil(() -> banners.getCurrentItem() == 0);

        row(categories, 2).itemView.performClick();
        Intent menu = nextStarted(main);
        assertEquals(ProductListActivity.class.getName(), menu.getComponent().getClassName());
        // The menu intent carries the tapped category's index and the total category count.
        assertEquals(2, menu.getIntExtra("position", -1));
        assertEquals(4, menu.getIntExtra("totalsize", -1));

        View chicken = row(featured, 2).itemView;
        assertEquals("Chicken Feast", text(chicken, R.id.bestsellertv));
        chicken.findViewById(R.id.cardview).performClick();
        Intent item = nextStarted(main);
        // The featured card at row 2 sends position 1 together with the item name.
        assertEquals(1, item.getIntExtra("position", -1));
        assertEquals("Chicken Feast", item.getStringExtra("itemname"));

        main.findViewById(R.id.firstbanrimage).performClick();
        // Tapping the first banner with no token writes "no token" under tag fdjiwk.
        assertTrue(ShadowLog.getLogsForTag("fdjiwk").stream().anyMatch(log -> log.msg.equals("no token")));
    }

    @Test
    public void homeSwapsToTheOfflinePanelWhileTheNetworkIsGone() {
        MainActivity main = start(MainActivity.class);
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A disconnected Wi-Fi network info plus a connectivity broadcast plays a lost network to
        // the home screen's receiver.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil(() -> main.findViewById(R.id.internetlayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.mainlayout).getVisibility());

        // Restoring the saved network info and broadcasting again brings the main layout back.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil(() -> main.findViewById(R.id.mainlayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.internetlayout).getVisibility());
    }

    @Test
    public void leavingHomeEndsItsReceiverAndBannerTimerAndLateRepliesChangeNothing() {
        // The stand-in answers under its own lock, so holding it keeps the replies back until home is gone.
        synchronized (SERVER) {
            Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        }
        // Once the lock is released, half a second of real time lets the held replies reach a home
        // screen that is already destroyed, which must not fail.
        long replied = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > replied);

        // A second home screen lives long enough for its banner to turn once before it is torn
        // down.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ViewPager banners = controller.get().findViewById(R.id.viewpager);
        waitUntil(() -> banners.getCurrentItem() == 1);
        controller.pause().stop().destroy();
        // Destroying home unregisters its connectivity receiver.
        assertTrue(shadowOf((Application) context).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).isEmpty());
        // Running the main looper's queued work first means any banner step already scheduled is
        // done before the page is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        int page = banners.getCurrentItem();
        long later = System.currentTimeMillis() + 3500;
        // 3.5 seconds later the page has not moved, so the banner timer stopped with the activity.
        waitUntil(() -> System.currentTimeMillis() > later);
        assertEquals(page, banners.getCurrentItem());
    }

    /** Opens the menu at a tab and waits until that tab's products are laid out. */
    private RecyclerView menuTab(ProductListActivity[] holder, int position, String categoryId) {
        // The holder array hands the started activity back to the caller, since the method returns
        // only the list.
        holder[0] = start(ProductListActivity.class, new Intent(context, ProductListActivity.class).putExtra("position", position));
        ProductListActivity list = holder[0];
        // A one-slot array lets the wait lambda store the fragment it finds, because the lambda
        // cannot assign a local variable.
        final Fragment[] tab = new Fragment[1];
        // The tab is ready only when all of these hold: the fragment whose CAT_ID argument equals
        // categoryId exists, it has a view, its list has an adapter and its loader is hidden.
        waitUntil(() -> (tab[0] = list.getSupportFragmentManager().getFragments().stream()
                .filter(f -> categoryId.equals(f.getArguments().getString(MenuListFragment.CAT_ID))).findFirst().orElse(null)) != null
                && tab[0].getView() != null && ((RecyclerView) tab[0].getView().findViewById(R.id.recyclerview)).getAdapter() != null
                && tab[0].getView().findViewById(R.id.newloaderlayout).getVisibility() == View.GONE);
        return tab[0].getView().findViewById(R.id.recyclerview);
    }

    private static void pick(int position) {
        ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
        // performItemClick returns false when no item-click listener is set, so the assertion also
        // checks that the popup reacts to choices.
        assertTrue(popup.performItemClick(position));
    }

    @Test
    public void menuCardPricesFollowTheSizeAndCrustPopUps() {
        start(MainActivity.class);
        // Crust prices come from the stored crust table, so it must be full before the menu opens.
        waitUntil(() -> new CrustDatabase(context).getAllCrustList().size() == 4);
        ProductListActivity[] list = new ProductListActivity[1];
        RecyclerView products = menuTab(list, 0, "1");
        assertEquals(4, ((ViewPager) list[0].findViewById(R.id.viewpager)).getAdapter().getCount());
        assertEquals(3, products.getAdapter().getItemCount());
        View card = row(products, 0).itemView;
        assertEquals("Margherita", text(card, R.id.menutitletv));
        // At regular size with the first crust, Margherita costs its base 99. Crust 2 raises it to
        // 178, and crust 0 brings back 99.
        assertEquals("₹ 99", text(card, R.id.totalpricetv));
        card.findViewById(R.id.crustll).performClick();
        pick(2);
        assertEquals("₹ 178", text(card, R.id.totalpricetv));
        card.findViewById(R.id.crustll).performClick();
        pick(0);
        assertEquals("₹ 99", text(card, R.id.totalpricetv));

        card.findViewById(R.id.sizell).performClick();
        // Three sizes are offered.
        assertEquals(3, ShadowListPopupWindow.getLatestListPopupWindow().getListView().getAdapter().getCount());
        pick(1);
        assertEquals("Medium", text(card, R.id.sizetv));
        assertEquals("₹ 199", text(card, R.id.totalpricetv));

        card.findViewById(R.id.crustll).performClick();
        ListPopupWindow crusts = ShadowListPopupWindow.getLatestListPopupWindow();
        // At medium the crust popup lists five entries. Cheese Filled at index 2 shows the card's
        // whole price, 298, not just the crust's share.
        assertEquals(5, crusts.getListView().getAdapter().getCount());
        View cheeseFilled = crusts.getListView().getAdapter().getView(2, null, crusts.getListView());
        assertEquals("Cheese Filled", text(cheeseFilled, R.id.popupnametv));
        assertEquals("₹ 298", text(cheeseFilled, R.id.popuppricetv));
        pick(2);
        assertEquals("Cheese Filled", text(card, R.id.crusttv));
        assertEquals("₹ 298", text(card, R.id.totalpricetv));

        // A cart change rebinds every card; this one keeps the price of its own size and crust.
        PizzaCARTDatabase cart = new PizzaCARTDatabase(context);
        // Garden Veggie is added from row 1 while this card is set to medium and Cheese Filled.
        row(products, 1).itemView.findViewById(R.id.addtocartbtn).performClick();
        waitUntil(() -> cart.getTotalItems() == 1);
        assertEquals("Cheese Filled", text(card, R.id.crusttv));
        assertEquals("₹ 298", text(card, R.id.totalpricetv));
        card.findViewById(R.id.addtocartbtn).performClick();
        waitUntil(() -> cart.getTotalItems() == 2);
        // The second cart line is this card's and carries its 298.
        assertEquals("298", cart.getAllCartDatas().get(1).getPrice());

        card.findViewById(R.id.sizell).performClick();
        // Large has no crust: the crust resets to None, the price becomes the large 399 and the
        // crust selector is disabled.
        pick(2);
        assertEquals("None", text(card, R.id.crusttv));
        assertEquals("₹ 399", text(card, R.id.totalpricetv));
        assertFalse(card.findViewById(R.id.crustll).isEnabled());
    }

    @Test
    public void addingFliesToTheCartAndTheCardThenCountsTheQuantity() {
        ProductListActivity[] list = new ProductListActivity[1];
        RecyclerView products = menuTab(list, 0, "1");
        row(products, 1).itemView.findViewById(R.id.addtocartbtn).performClick();
        PizzaCARTDatabase cart = new PizzaCARTDatabase(context);
        // The cart is still empty right after the click and the line is written later, so the
        // count is awaited.
        assertEquals(0, cart.getTotalItems());
        waitUntil(() -> cart.getTotalItems() == 1);
        CartModel line = cart.getAllCartDatas().get(0);
        assertEquals("Garden Veggie", line.getProductName());
        assertEquals("Regular", line.getSize());
        assertEquals("", line.getCrust());
        assertEquals("No", line.getCheese());
        // A menu add uses the card's defaults: regular size, no crust, no cheese, price 199.
        assertEquals("199", line.getPrice());
        // The bottom bar's spacing is part of the expected text.
        assertEquals("Cart    : 1 Items", text(list[0], R.id.bottomtotalpricetv));
        assertEquals("Amount  : ₹ 199", text(list[0], R.id.bottomcartamttv));

        View card = row(products, 1).itemView;
        // Once the item is in the cart, the card shows a quantity control.
        assertEquals(View.VISIBLE, card.findViewById(R.id.qtyll).getVisibility());
        card.findViewById(R.id.plusiv).performClick();
        waitUntil(() -> cart.getTotalItems() == 2);
        // The card's total is unit price times quantity: 2 × 199 = 398.
        assertEquals("₹ 398", text(row(products, 1).itemView, R.id.totalpricetv));
        row(products, 1).itemView.findViewById(R.id.minusiv).performClick();
        waitUntil(() -> cart.getTotalItems() == 1);
        // Going below one removes the line and brings the add button back.
        row(products, 1).itemView.findViewById(R.id.minusiv).performClick();
        waitUntil(() -> cart.getTotalItems() == 0);
        assertEquals(View.VISIBLE, row(products, 1).itemView.findViewById(R.id.addtocartbtn).getVisibility());
        assertEquals("Cart    : 0 Items", text(list[0], R.id.bottomtotalpricetv));
    }

    @Test
    public void singleSizeItemsAddAtTheirOnePriceAndViewCartOpensTheCart() {
        ProductListActivity[] list = new ProductListActivity[1];
        // Tab index 3 holds category 4, the drinks, and the pager opens on that tab.
        RecyclerView drinks = menuTab(list, 3, "4");
        assertEquals(3, ((ViewPager) list[0].findViewById(R.id.viewpager)).getCurrentItem());
        View cola = row(drinks, 0).itemView;
        // A drink has a single price, so the size selector is hidden and the line is stored with
        // an empty size.
        assertEquals(View.GONE, cola.findViewById(R.id.sizell).getVisibility());
        assertEquals("₹ 60", text(cola, R.id.totalpricetv));
        cola.findViewById(R.id.addtocartbtn).performClick();
        PizzaCARTDatabase cart = new PizzaCARTDatabase(context);
        waitUntil(() -> cart.getTotalItems() == 1);
        CartModel line = cart.getAllCartDatas().get(0);
        assertEquals("", line.getSize());
        assertEquals("60", line.getPrice());
        assertEquals(View.VISIBLE, row(drinks, 0).itemView.findViewById(R.id.qtyll).getVisibility());

        list[0].findViewById(R.id.viewcartbtn).performClick();
        assertEquals(CartActivity.class.getName(), nextStarted(list[0]).getComponent().getClassName());

        // A card that showed a drink shows the selectors again when a pizza is bound to it.
        ProductListAdapter mixed = new ProductListAdapter(list[0], new ArrayList<>(List.of(
                new ProductModel("8", "4", "Beverages", "Cola (500 ml)", "", "60", "0", "0", "", "1"),
                new ProductModel("1", "1", "Veg Pizza", "Margherita", "", "99", "199", "399", "", "1"))), -1);
        // One holder is bound to the drink and then to Margherita, as happens when a card is
        // reused while scrolling.
        ProductListAdapter.ViewHolder reused = mixed.createViewHolder(drinks, 0);
        mixed.bindViewHolder(reused, 0);
        mixed.bindViewHolder(reused, 1);
        assertEquals(View.VISIBLE, reused.itemView.findViewById(R.id.sizell).getVisibility());
        assertEquals(View.VISIBLE, reused.itemView.findViewById(R.id.crustll).getVisibility());
    }

    @Test
    public void aMenuThatFailsToLoadPutsItsLoaderAway() {
        // With the network off, the menu's loader must still be hidden after the failed load.
        offline(() -> waitForLoaderToGo(start(ProductListActivity.class)));
    }

    @Test
    public void withNoToppingsStoredAPizzaIsStillAddedAndEdited() {
        // No MainActivity is started here, so nothing has filled the crust and toppings tables.
        ProductListActivity[] list = new ProductListActivity[1];
        row(menuTab(list, 0, "1"), 0).itemView.findViewById(R.id.productiv).performClick();
        SingleProductActivity product = follow(list[0], SingleProductActivity.class);
        // Medium alone gives the base 199.
        product.findViewById(R.id.mediumrl).performClick();
        product.findViewById(R.id.addtocartbtn).performClick();
        PizzaCARTDatabase cart = new PizzaCARTDatabase(context);
        assertEquals("199", cart.getAllCartDatas().get(0).getPrice());

        CartActivity screen = start(CartActivity.class);
        row(screen.findViewById(R.id.recyclerview), 0).itemView.findViewById(R.id.cardview).performClick();
        EditSingleProductActivity edit = follow(screen, EditSingleProductActivity.class);
        waitForLoaderToGo(edit);
        // The editor still opens without stored toppings, and switching to large saves 399.
        edit.findViewById(R.id.largerl).performClick();
        edit.findViewById(R.id.addtocartbtn).performClick();
        assertEquals("Large", cart.getAllCartDatas().get(0).getSize());
        assertEquals("399", cart.getAllCartDatas().get(0).getPrice());
    }

    /** Opens the customise screen from Margherita's image on the menu, with the shop's crusts and toppings stored. */
    private SingleProductActivity customiseMargherita() {
        start(MainActivity.class);
        // Waits for all three stores, since the customise screen prices crust, toppings and cheese
        // from them.
        waitUntil(() -> new CrustDatabase(context).getAllCrustList().size() == 4 && new ToppingsDatabase(context).getAllToppingsList().size() == 6
                && SavePref.getLarCheesePrice() == 80);
        ProductListActivity[] list = new ProductListActivity[1];
        row(menuTab(list, 0, "1"), 0).itemView.findViewById(R.id.productiv).performClick();
        Intent intent = nextStarted(list[0]);
        // The menu image passes the whole ProductModel to the customise screen.
        assertEquals("Margherita", ((ProductModel) intent.getSerializableExtra("ProductModel")).getP_name());
        return start(SingleProductActivity.class, intent);
    }

    private static void tap(SingleProductActivity product, int listId, int position) {
        row(product.findViewById(listId), position).itemView.performClick();
    }

    @Test
    public void customisedPizzaGoesIntoTheCartWithItsChoicesAndTotal() {
        SingleProductActivity product = customiseMargherita();
        assertEquals("₹ 99", text(product, R.id.totalpricetv));
        ((android.widget.CheckBox) product.findViewById(R.id.cheesecheckBox)).setChecked(true);
        // Cheese at regular size adds 40: 99 + 40 = 139. Medium then gives 199 + 60 = 259.
        assertEquals("₹ 139", text(product, R.id.totalpricetv));
        product.findViewById(R.id.mediumrl).performClick();
        assertEquals("₹ 259", text(product, R.id.totalpricetv));
        assertEquals("Add Extra Cheese @ ₹ 60", text(product, R.id.cheesetexttv));
        View pan = row(product.findViewById(R.id.recyclerviewcrust), 2).itemView;
        // The pan crust row shows the medium price with that crust: 199 + 50 = 249.
        assertEquals("₹ 249", text(pan, R.id.crustprice));
        pan.findViewById(R.id.crustll).performClick();
        tap(product, R.id.recyclerviewtoppings, 0);
        tap(product, R.id.recyclerviewtoppings, 1);
        // 199 + 60 cheese + 50 pan crust + 2 toppings × 50 = 409.
        assertEquals("₹ 409", text(product, R.id.bottomtotalpricetv));

        product.findViewById(R.id.addtocartbtn).performClick();
        // The customised line is the only cart row and records each choice with the 409 unit
        // price, and the screen closes after adding.
        List<CartModel> cart = new PizzaCARTDatabase(context).getAllCartDatas();
        assertEquals(1, cart.size());
        CartModel line = cart.get(0);
        assertEquals("Medium", line.getSize());
        assertEquals("Pan Crust", line.getCrust());
        assertEquals("Yes", line.getCheese());
        assertEquals("Onion,Black Olive", line.getToppings());
        assertEquals("409", line.getPrice());
        assertTrue(product.isFinishing());
    }

    @Test
    public void theCrustPriceFollowsTheSizeAndLargeIsPricedAndStoredWithoutCrust() {
        SingleProductActivity product = customiseMargherita();
        row(product.findViewById(R.id.recyclerviewcrust), 2).itemView.findViewById(R.id.crustll).performClick();
        // Pan crust at regular size adds 30: 99 + 30 = 129. At medium it costs 50, giving 249.
        assertEquals("₹ 129", text(product, R.id.totalpricetv));
        product.findViewById(R.id.mediumrl).performClick();
        assertEquals("₹ 249", text(product, R.id.totalpricetv));

        product.findViewById(R.id.largerl).performClick();
        // Large hides the crust choice and drops its price, leaving the base 399, and the line is
        // stored with an empty crust.
        assertEquals(View.GONE, product.findViewById(R.id.crustll).getVisibility());
        assertEquals("₹ 399", text(product, R.id.totalpricetv));
        product.findViewById(R.id.addtocartbtn).performClick();
        CartModel line = new PizzaCARTDatabase(context).getAllCartDatas().get(0);
        assertEquals("Large", line.getSize());
        assertEquals("", line.getCrust());
        assertEquals("399", line.getPrice());
    }
}
