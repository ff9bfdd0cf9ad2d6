/*
 * Exercises the cart screen, the cart database's totals and the path from a cart line into the
 * pizza editor and back. Lines are built with line and its two presets and written straight into
 * PizzaCARTDatabase before any screen starts, so each screen reads exactly the rows the test put
 * there. A line's price is per unit: the screen multiplies it by quantity and adds a delivery
 * charge of 20 below a subtotal of 200. The editor rewrites the same row in place.
 */
package com.evlatec.amazingpizza;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evlatec.amazingpizza.Activities.CartActivity;
import com.evlatec.amazingpizza.Activities.EditSingleProductActivity;
import com.evlatec.amazingpizza.Activities.LoginActivity;
import com.evlatec.amazingpizza.Activities.MainActivity;
import com.evlatec.amazingpizza.Activities.SelectAddressActivity;
import com.evlatec.amazingpizza.Databases.CrustDatabase;
import com.evlatec.amazingpizza.Databases.PizzaCARTDatabase;
import com.evlatec.amazingpizza.Models.CartModel;
import com.evlatec.amazingpizza.Utitlities.SavePref;

import org.junit.Test;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CartTest extends ShopTestCase {

    /**
     * Every line gets cart id 1 and an empty last field, and its description is derived from the
     * name. Quantity and price are passed as strings, the way CartModel holds them.
     */
    static CartModel line(String category, String catId, String productId, String name, String size, String crust, String cheese, String toppings, String quantity, String price) {
        return new CartModel(1, catId, category, productId, name, name + " description", size, crust, cheese, toppings, quantity, price, "");
    }

    static CartModel margherita(String size, String quantity, String price) {
        return line("Veg Pizza", "1", "1", "Margherita", size, "Pan Crust", "Yes", "Onion,Black Olive", quantity, price);
    }

    static CartModel cola(String quantity) {
        // A drink has no size, crust, cheese or toppings, so its cart row is expected to hide the
        // toppings and cheese row.
        return line("Beverages", "4", "8", "Cola (500 ml)", "", "", "", "", quantity, "60");
    }

    /**
     * Rows are added in argument order, and the tests rely on row 0 on screen being the first line
     * passed.
     */
    private PizzaCARTDatabase cartWith(CartModel... lines) {
        PizzaCARTDatabase cart = new PizzaCARTDatabase(context);
        for (CartModel line : lines) {
            cart.addItemIntoCart(line);
        }
        return cart;
    }

    @Test
    public void cartListsTheLinesChangesThemAndBillsDeliveryUnder200() {
        PizzaCARTDatabase cart = cartWith(margherita("Medium", "1", "409"), cola("1"));
        CartActivity screen = start(CartActivity.class);
        RecyclerView lines = screen.findViewById(R.id.recyclerview);
        View pizza = row(lines, 0).itemView;
        assertEquals("Medium | Pan Crust", text(pizza, R.id.sizeandcrusttv));
        // Cheese set to "Yes" is shown by appending ", Extra Cheese" after the toppings text.
        assertEquals("Added :  Onion,Black Olive, Extra Cheese", text(pizza, R.id.toppingscheesetv));
        assertEquals(View.GONE, row(lines, 1).itemView.findViewById(R.id.toppingscheesell).getVisibility());
        // 409 + 60 = 469, which is at or above 200, so delivery is free and the grand total equals
        // the subtotal.
        assertEquals("₹ 469", text(screen, R.id.subtotaltv));
        assertEquals("₹ 0", text(screen, R.id.deliverychargetv));
        assertEquals("₹ 469", text(screen, R.id.grandtotaltv));

        // The arrow opens the line's details panel, and tapping the details row closes it again.
        pizza.findViewById(R.id.dropdowniv).performClick();
        assertEquals(View.VISIBLE, pizza.findViewById(R.id.linearlay).getVisibility());
        pizza.findViewById(R.id.detailsll).performClick();
        assertEquals(View.GONE, pizza.findViewById(R.id.linearlay).getVisibility());

        pizza.findViewById(R.id.deleteiv).performClick();
        // The removal is awaited rather than asserted at once, so the list only has to shrink to
        // one row eventually.
        waitUntil(() -> lines.getAdapter().getItemCount() == 1);
        View drink = row(lines, 0).itemView;
        // Minus on a quantity of 1 leaves it at 1, and the cart still holds one item. Lowering the
        // quantity never removes a line here; only the delete icon does.
        drink.findViewById(R.id.minusiv).performClick();
        assertEquals("1", text(drink, R.id.quantitytv));
        assertEquals(1, cart.getTotalItems());
        // A 60 subtotal is under 200, so 20 delivery is added: 60 + 20 = 80.
        assertEquals("₹ 80", text(screen, R.id.grandtotaltv));
        drink.findViewById(R.id.plusiv).performClick();
        // Quantity 2 gives 2 × 60 = 120, both as the row total and as the subtotal. That is still
        // below 200, so the grand total is 120 + 20 = 140.
        assertEquals("₹ 120", text(screen, R.id.subtotaltv));
        assertEquals("₹ 20", text(screen, R.id.deliverychargetv));
        assertEquals("₹ 140", text(screen, R.id.grandtotaltv));
        assertEquals("₹ 120", text(drink, R.id.totalpricetv));

        drink.findViewById(R.id.deleteiv).performClick();
        // Removing the last line replaces the bill and the proceed button with the empty-cart
        // message.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.emptycarttv).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.billcv).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_proceed).getVisibility());
    }

    @Test
    public void deliveryIsFreeFrom200() {
        // Quantity 2 at 100 gives exactly 200, the first subtotal with no delivery charge. An
        // empty crust makes the size line read just "Regular", without the separator.
        cartWith(line("Pizza Mania", "3", "6", "Tomato Delight", "Regular", "", "No", "", "2", "100"));
        CartActivity screen = start(CartActivity.class);
        assertEquals("₹ 0", text(screen, R.id.deliverychargetv));
        assertEquals("₹ 200", text(screen, R.id.grandtotaltv));
        assertEquals("Regular", text(row(screen.findViewById(R.id.recyclerview), 0).itemView, R.id.sizeandcrusttv));
    }

    @Test
    public void proceedAsksForALoginFirstThenOpensTheAddresses() throws Exception {
        cartWith(cola("1"));
        CartActivity screen = start(CartActivity.class);
        // Without a login, proceed opens LoginActivity with dontexitapp set to 1 instead of the
        // address list.
        screen.findViewById(R.id.tv_proceed).performClick();
        Intent login = nextStarted(screen);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(1, login.getIntExtra("dontexitapp", 0));

        // After logging in, a fresh CartActivity is started, and its proceed goes to address
        // selection.
        logInNewUser();
        screen = start(CartActivity.class);
        screen.findViewById(R.id.tv_proceed).performClick();
        assertEquals(SelectAddressActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void cartSumsAndPromoSumsCountTheRightLines() {
        PizzaCARTDatabase cart = cartWith(margherita("Medium", "2", "250"), margherita("Regular", "1", "120"),
                line("Pizza Mania", "3", "7", "Onion Delight", "Large", "", "No", "", "1", "149"),
                line("Non-Veg Pizza", "2", "4", "Chicken Feast", "Large", "", "No", "", "1", "749"), cola("3"));
        // Items count units: 2 + 1 + 1 + 1 + 3 = 8. Amounts are price times quantity, so the 250
        // Margherita contributes 500 and three colas 180.
        assertEquals(8, cart.getTotalItems());
        assertEquals(500 + 120 + 149 + 749 + 180, cart.getTotalAmount());
        // The total excluding beverages drops only the colas.
        assertEquals(500 + 120 + 149 + 749, cart.getTotalAmountexbev());
        // Of these lines only the medium Margherita (2 × 250) and the large Chicken Feast (749)
        // count as promo items. The regular Margherita, the Pizza Mania line and the drinks do
        // not, giving 1249 and a promo quantity of 2 + 1 = 3.
        assertEquals(500 + 749, cart.getPromoItemsPrices());
        assertEquals(3, cart.getPromoItemsQty());
        // The BOGO list holds one entry per promo unit, so the quantity-2 line appears twice, and
        // the entries are expected in ascending price order.
        List<String> bogo = cart.getPromoItemsPricesBOGO().stream().map(CartModel::getPrice).collect(Collectors.toList());
        assertEquals(List.of("250", "250", "749"), bogo);
        // The MinusPrice variant's first entry is also a 250 unit.
        assertEquals("250", cart.MinusPricegetPromoItemsPricesBOGO().get(0).getPrice());
        // The 101 list keeps every unit except drinks, expected from 120 up to 749.
        List<String> notDrinks = cart.getPromoItemsPrices101().stream().map(CartModel::getPrice).collect(Collectors.toList());
        assertEquals(List.of("120", "149", "250", "250", "749"), notDrinks);
    }

    @Test
    public void editingAPizzaLineRewritesItAndDrinksDoNotOpenTheEditor() {
        start(MainActivity.class);
        // MainActivity fills the crust table and the cheese prices that the editor prices from, so
        // the test waits until 4 crusts and a large cheese price of 80 are stored.
        waitUntil(() -> new CrustDatabase(context).getAllCrustList().size() == 4 && SavePref.getLarCheesePrice() == 80);
        PizzaCARTDatabase cart = cartWith(margherita("Medium", "2", "409"), cola("1"));
        CartActivity screen = start(CartActivity.class);
        RecyclerView lines = screen.findViewById(R.id.recyclerview);
        // Tapping the drink's card starts nothing, so only pizza lines open the editor.
        row(lines, 1).itemView.findViewById(R.id.cardview).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        // Plus raises the pizza to quantity 3 before the editor opens, and the rewritten line
        // keeps that quantity.
        row(lines, 0).itemView.findViewById(R.id.plusiv).performClick();
        row(lines, 0).itemView.findViewById(R.id.cardview).performClick();
        EditSingleProductActivity edit = follow(screen, EditSingleProductActivity.class);
        waitUntil(() -> edit.findViewById(R.id.loaderlayout).getVisibility() == View.GONE);
        // The editor shows the per-unit price: 409 = 199 medium + 60 cheese + 50 pan crust + 2
        // toppings × 50.
        assertEquals("₹ 409", text(edit, R.id.totalpricetv));
        assertTrue(((android.widget.CheckBox) edit.findViewById(R.id.cheesecheckBox)).isChecked());
        assertEquals("Add Veg Toppings @ ₹ 50 each", text(edit, R.id.toppingstv));
        // Fetching row 0 makes sure the toppings list is populated before the size is changed.
        row(edit.findViewById(R.id.recyclerviewtoppings), 0);

        edit.findViewById(R.id.smallrl).performClick();
        // Small is the regular size: 99 + 40 cheese + 30 pan crust + 2 × 35 toppings = 239.
        assertEquals("₹ 239", text(edit, R.id.totalpricetv));
        edit.findViewById(R.id.largerl).performClick();
        // Large drops the crust: 399 + 80 cheese + 2 × 70 toppings = 619.
        assertEquals("₹ 619", text(edit, R.id.bottomtotalpricetv));
        edit.findViewById(R.id.addtocartbtn).performClick();
        // Saving rewrites row 0 in place with size Large, an empty crust, the same toppings,
        // quantity 3 and the new unit price.
        CartModel changed = cart.getAllCartDatas().get(0);
        assertEquals("Large", changed.getSize());
        assertEquals("", changed.getCrust());
        assertEquals("Onion,Black Olive", changed.getToppings());
        assertEquals("3", changed.getQuantity());
        assertEquals("619", changed.getPrice());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void editingKeepsALineWithoutCrustAndItsToppingsOffScreen() {
        start(MainActivity.class);
        waitUntil(() -> new CrustDatabase(context).getAllCrustList().size() == 4 && SavePref.getLarCheesePrice() == 80);
        // A regular pizza with no crust and no cheese: 99 + 35 for Golden Corn = 134.
        PizzaCARTDatabase cart = cartWith(line("Veg Pizza", "1", "1", "Margherita", "Regular", "", "No", "Golden Corn", "1", "134"));
        CartActivity screen = start(CartActivity.class);
        row(screen.findViewById(R.id.recyclerview), 0).itemView.findViewById(R.id.cardview).performClick();
        EditSingleProductActivity edit = follow(screen, EditSingleProductActivity.class);
        waitUntil(() -> edit.findViewById(R.id.loaderlayout).getVisibility() == View.GONE);
        RecyclerView toppings = edit.findViewById(R.id.recyclerviewtoppings);
        // Topping position 5 has no view holder when the editor opens, so it starts off screen.
        assertNull(toppings.findViewHolderForAdapterPosition(5));

        ((android.widget.CheckBox) edit.findViewById(R.id.cheesecheckBox)).setChecked(true);
        // Adding cheese at regular size adds 40: 134 + 40 = 174.
        assertEquals("₹ 174", text(edit, R.id.bottomtotalpricetv));
        // When that row is brought into view, its checkbox is still ticked, so a chosen topping
        // survives being bound later. The line is then saved with no crust and only Golden Corn.
        assertTrue(((android.widget.CheckBox) row(toppings, 5).itemView.findViewById(R.id.checkBox)).isChecked());
        edit.findViewById(R.id.addtocartbtn).performClick();
        CartModel changed = cart.getAllCartDatas().get(0);
        assertEquals("", changed.getCrust());
        assertEquals("Golden Corn", changed.getToppings());
        assertEquals("174", changed.getPrice());
    }
}
