/*
 * Robolectric tests of the address flow. They cover choosing an address and passing it to the
 * order summary, editing and deleting rows through each row's popup menu, and the location checks
 * before the add form opens. They also cover the add and edit forms, with their city, area and
 * place suggestions. Addresses are seeded with add_adderss and counted with get_adderss, so server
 * state is checked without going through the screens. Rows are picked by adapter position and read
 * by view id.
 */
package com.evlatec.amazingpizza;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.evlatec.amazingpizza.Activities.AddAddressActivity;
import com.evlatec.amazingpizza.Activities.EditAddressActivity;
import com.evlatec.amazingpizza.Activities.OrderSummaryActivity;
import com.evlatec.amazingpizza.Activities.SelectAddressActivity;
import com.evlatec.amazingpizza.Models.AddressModel;
import com.evlatec.amazingpizza.Utitlities.GoEditText;
import com.evlatec.amazingpizza.Utitlities.SavePref;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddressTest extends ShopTestCase {

    /**
     * Every seeded address shares the same number, house, landmark, street and city and area ids.
     * Only type and name vary, so rows are told apart by name. The tests show type "2" displayed
     * as Work and "3" as Other.
     */
    static void addAddress(String userId, String type, String name) throws Exception {
        post("add_adderss", "user_id", userId, "a_type", type, "a_name", name, "a_number", "9812345678", "a_houser_no", "12",
                "a_lendmark", "Near park", "a_adderss", "12 CG Road, Navrangpura", "c_id", "1", "ar_id", "1");
    }

    /**
     * Returns the raw pizza_app array, whose length is the number of addresses the server holds
     * for the user.
     */
    private static JSONArray addressesOf(String userId) throws Exception {
        return post("get_adderss", "user_id", userId).getJSONArray("pizza_app");
    }

    /**
     * Waits for an adapter with exactly count rows, since the list fills only after get_adderss
     * replies.
     */
    private static RecyclerView listOf(SelectAddressActivity screen, int count) {
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }

    @Test
    public void theListSelectsOneAddressAndProceedsWithIt() throws Exception {
        String user = logInNewUser();
        addAddress(user, "1", "Asha Home");
        addAddress(user, "2", "Asha Office");
        SelectAddressActivity screen = start(SelectAddressActivity.class);
        RecyclerView list = listOf(screen, 2);
        View office = row(list, 1).itemView;
        assertEquals("Work", text(office, R.id.tv_type));
        // House number and landmark are joined by a comma, with no space.
        assertEquals("12,Near park", text(office, R.id.tv_housenum));

        screen.findViewById(R.id.tv_proceed).performClick();
        // With addresses listed but none ticked, proceed is refused locally.
        assertEquals("Please Select the Address", ShadowToast.getTextOfLatestToast());
        // Tapping a row's card ticks it; proceed then sends that row's AddressModel as the extra.
        office.findViewById(R.id.card).performClick();
        screen.findViewById(R.id.tv_proceed).performClick();
        Intent summary = nextStarted(screen);
        assertEquals(OrderSummaryActivity.class.getName(), summary.getComponent().getClassName());
        assertEquals("Asha Office", ((AddressModel) summary.getSerializableExtra("AddressModel")).getA_name());
    }

    @Test
    public void proceedWithoutAddressesAsksForOneAndFailedFetchesFreeTheScreen() throws Exception {
        logInNewUser();
        SelectAddressActivity screen = start(SelectAddressActivity.class);
        // An empty reply shows the no-address panel. Proceed then asks for an address to be added
        // instead of one to be selected.
        waitUntil(() -> screen.findViewById(R.id.ll_noaddress).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.tv_proceed).performClick();
        assertEquals("Please Add Address", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // An unknown user id makes get_adderss fail. The server's message reaches a toast, and the
        // loader still goes away.
        SavePref.setUserId("no-such-user");
        waitForLoaderToGo(start(SelectAddressActivity.class));
        waitForToast("Unknown user: no-such-user");
        // With no network the fetch fails as well, and the loader must still be hidden.
        offline(() -> waitForLoaderToGo(start(SelectAddressActivity.class)));
    }

    /**
     * Opens the row's menu, chooses delete, confirms in the dialog, then waits for the row count
     * to fall to left. Removal happens only after the server answers.
     */
    private static void deleteRow(RecyclerView list, int position, int left) {
        chooseFromRowMenu(row(list, position).itemView, R.id.delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.okbtn).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == left);
    }

    private static void chooseFromRowMenu(View row, int item) {
        row.findViewById(R.id.iv_more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's item listener with the chosen item, the same handler a tap on that
        // item would reach.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    @Test
    public void deleteAsksThenRemovesTheRowOnceTheStandInConfirmsAndEditOpensTheForm() throws Exception {
        String user = logInNewUser();
        addAddress(user, "1", "Asha Home");
        addAddress(user, "2", "Asha Office");
        addAddress(user, "3", "Asha Other");
        SelectAddressActivity screen = start(SelectAddressActivity.class);
        RecyclerView list = listOf(screen, 3);
        // Edit opens EditAddressActivity with the row's AddressModel as its extra.
        chooseFromRowMenu(row(list, 2).itemView, R.id.edit);
        Intent edit = nextStarted(screen);
        assertEquals(EditAddressActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("Asha Other", ((AddressModel) edit.getSerializableExtra("AddressModel")).getA_name());

        // The tick stays on its address when a row before it goes, and goes with it.
        row(list, 2).itemView.findViewById(R.id.card).performClick();
        // The ticked address starts at position 2. After row 0 goes, it is at position 1 of 2, and
        // proceed still sends it.
        deleteRow(list, 0, 2);
        screen.findViewById(R.id.tv_proceed).performClick();
        assertEquals("Asha Other", ((AddressModel) nextStarted(screen).getSerializableExtra("AddressModel")).getA_name());
        // Position 1 is now the ticked address itself. Once it is deleted, proceed falls back to
        // the no-selection toast.
        deleteRow(list, 1, 1);
        screen.findViewById(R.id.tv_proceed).performClick();
        assertEquals("Please Select the Address", ShadowToast.getTextOfLatestToast());

        // Deleting the last row switches to the no-address panel, and get_adderss confirms the
        // server holds none.
        deleteRow(list, 0, 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_noaddress).getVisibility());
        assertEquals(0, addressesOf(user).length());
    }

    @Test
    public void theAddLinkNeedsTheLocationPermissionAndSavesTheLastFix() throws Exception {
        logInNewUser();
        LocationManager locations = (LocationManager) context.getSystemService(LocationManager.class);
        // GPS is disabled, so the screen prompts to turn it on; the showing dialog below is that
        // prompt.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        SelectAddressActivity screen = start(SelectAddressActivity.class);
        screen.findViewById(R.id.tv_addaddress).performClick();
        // Without the permission, the add link requests ACCESS_FINE_LOCATION and opens no form.
        // The only started activity is the permission request, and nothing follows it.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        AlertDialog gps = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(gps.isShowing());
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(screen).getNextStartedActivity().getAction());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // With the permission granted and a last known GPS fix, the second tap opens the form and
        // stores the fix in SavePref as text.
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(23.03);
        fix.setLongitude(72.56);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        screen.findViewById(R.id.tv_addaddress).performClick();
        assertEquals(AddAddressActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        // The coordinates come back in their decimal form, so 23.03 reads as "23.03".
        assertEquals("23.03", SavePref.getDestLat());
        assertEquals("72.56", SavePref.getDestLong());
    }

    private static Spinner loadedSpinner(AddAddressActivity form, int id, int count) {
        Spinner spinner = form.findViewById(id);
        // Spinners fill from server replies, so this waits for the exact item count.
        waitUntil(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == count);
        return spinner;
    }

    private static void type(AddAddressActivity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    @Test
    public void theFormOffersCitiesAreasAndPlacesAndSavesTheAddress() throws Exception {
        String user = logInNewUser();
        SavePref.setDestLat("21.17");
        SavePref.setDestLong("72.83");
        AddAddressActivity form = start(AddAddressActivity.class);
        // Two cities load, and the first city's three areas load with them. Choosing the second
        // city reloads the areas, here two, with Adajan selected first.
        Spinner cities = loadedSpinner(form, R.id.cityspinner, 2);
        loadedSpinner(form, R.id.areaspinner, 3);
        cities.setSelection(1);
        Spinner areas = loadedSpinner(form, R.id.areaspinner, 2);
        assertEquals("Adajan", text(areas.getSelectedView(), R.id.spinnerareanametv));

        GoEditText address = form.findViewById(R.id.et_address);
        address.requestFocus();
        address.setText("ring road");
        // Typing "ring road" yields exactly one suggestion, given as a full comma-separated
        // address.
        waitUntil(() -> address.getAdapter() != null && address.getAdapter().getCount() == 1);
        assertEquals("3 Ring Road, Athwa, Surat, Gujarat, India", address.getAdapter().getItem(0));
        ((ClipboardManager) context.getSystemService(ClipboardManager.class)).setPrimaryClip(ClipData.newPlainText("address", "VIP Road"));
        address.setText("");
        // Pasting from the clipboard also triggers a lookup. Clearing the field and pasting "VIP
        // Road" yields one suggestion starting "88 VIP Road", shown in an open dropdown.
        address.onTextContextMenuItem(android.R.id.paste);
        waitUntil(() -> address.getAdapter().getCount() == 1 && address.getAdapter().getItem(0).toString().startsWith("88 VIP Road"));
        assertTrue(address.isPopupShowing());
        address.setListSelection(0);
        // Completing with that suggestion fills the address field. That text is what the saved row
        // shows later.
        address.performCompletion();

        form.findViewById(R.id.tv_save).performClick();
        // Save checks the fields in order and stops at the first empty one, so with the name blank
        // its toast comes first.
        assertEquals("Please Enter Name", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_name, "Asha");
        type(form, R.id.et_number, "9812345678");
        type(form, R.id.et_houseno, "88");
        form.findViewById(R.id.tv_save).performClick();
        // Name, number and house are filled but the landmark is empty. Save is refused, and
        // get_adderss shows nothing was stored.
        assertEquals("Please Enter Landmark", ShadowToast.getTextOfLatestToast());
        assertEquals(0, addressesOf(user).length());

        type(form, R.id.et_landmark, "Opposite mall");
        // The workrb button selects the Work type, which the saved row shows below.
        form.findViewById(R.id.workrb).performClick();
        form.findViewById(R.id.tv_save).performClick();
        Intent back = nextStarted(form);
        // Save returns to the address list with FLAG_ACTIVITY_CLEAR_TOP, so an existing list is
        // brought back rather than a second one stacked on top.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        SelectAddressActivity list = start(SelectAddressActivity.class, back);
        View saved = row(listOf(list, 1), 0).itemView;
        assertEquals("Work", text(saved, R.id.tv_type));
        assertEquals("88 VIP Road, Vesu, Surat, Gujarat, India", text(saved, R.id.tv_address));
        // The saved a_lat is the 21.17 placed in SavePref before the form opened.
        assertEquals("21.17", addressesOf(user).getJSONObject(0).getString("a_lat"));
    }

    @Test
    public void theEditFormStartsFromTheAddressAndSavesTheChange() throws Exception {
        String user = logInNewUser();
        addAddress(user, "3", "Asha Other");
        // Built with the server's a_id, so the edit updates the seeded row; the other values
        // mirror addAddress.
        AddressModel stored = new AddressModel(addressesOf(user).getJSONObject(0).getString("a_id"), user, "3", "Asha Other",
                "9812345678", "12", "Near park", "12 CG Road, Navrangpura", "1");
        EditAddressActivity form = start(EditAddressActivity.class, new Intent(context, EditAddressActivity.class).putExtra("AddressModel", stored));
        assertEquals("Asha Other", text(form, R.id.et_name));
        // Type "3" opens the form with the Other radio button checked.
        assertTrue(((android.widget.RadioButton) form.findViewById(R.id.otherrb)).isChecked());
        // Waits for the three areas to load, as in the add form, before saving.
        loadedSpinner(form, R.id.areaspinner, 3);
        type(form, R.id.et_name, "Asha Parents");
        form.findViewById(R.id.tv_save).performClick();
        // Save leads back to a list that still has one row, now renamed. The type stays Other
        // because only the name changed.
        View saved = row(listOf(start(SelectAddressActivity.class, nextStarted(form)), 1), 0).itemView;
        assertEquals("Asha Parents", text(saved, R.id.tv_name));
        assertEquals("Other", text(saved, R.id.tv_type));
    }
}
