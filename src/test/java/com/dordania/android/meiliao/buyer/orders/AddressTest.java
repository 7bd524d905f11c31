/*
 * Drives the shipping-address screens as the logged-in buyer and checks each change against the
 * address rows the server store holds for that buyer. After each step the list screen is started
 * again through addresses(shown), so its rows reflect the store. A new address is added through
 * the province, city and district picker, then edited. The existing address of 张采购 is made the
 * default again, and the new address is deleted. The test expects the buyer to start with the
 * address 车站大道1号 belonging to 张采购.
 */
package com.dordania.android.meiliao.buyer.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.server.StandInServer;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.ShoppingAddressActivity;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;

/** Shipping addresses: list, add (with the province/city picker), edit, default, delete. */
public class AddressTest extends BuyerTestBase {

    /**
     * Reads the store directly rather than the screen, so assertions see what the server saved;
     * rows are those whose userId equals BUYER.
     */
    private static List<JsonObject> addresses() {
        return StandInServer.store().find("address", "userId", BUYER);
    }

    /**
     * Answers the first address with that contact name, or null when there is none; the waits
     * below rely on that null to tell that an address is not saved yet or is already gone.
     */
    private static JsonObject address(String contact) {
        for (JsonObject a : addresses()) {
            if (a.get("contactName").getAsString().equals(contact)) {
                return a;
            }
        }
        return null;
    }

    /** Picks the place of that name in the open picker. */
    private static void pick(String name) {
        // The picker list is read from the latest dialog on every call, so pick is called once per
        // level, province then city then district, each time against whatever the list shows at
        // that moment.
        AdapterView<?> places = (AdapterView<?>) latestDialog().findViewById(R.id.lst_area);
        for (int i = 0; i < places.getCount(); i++) {
            if (name.equals(places.getItemAtPosition(i))) {
                places.performItemClick(null, i, i);
                return;
            }
        }
        // Failing with the name shows a missing place at once instead of letting a later wait run
        // out.
        throw new AssertionError("no place " + name);
    }

    /**
     * Callers pass a text that only the expected state shows, so the wait also proves the list
     * reloaded with the change.
     */
    private static Activity addresses(String shown) throws Exception {
        Activity list = start(ShoppingAddressActivity.class, null);
        waitShows(list, shown);
        return list;
    }

    @Test
    public void manageShippingAddresses() throws Exception {
        login();
        Activity list = addresses("车站大道1号");
        click(root(list), R.id.btn_add_address);
        Activity add = next(list);
        ((TextView) add.findViewById(R.id.tv_name)).setText("王仓管");
        ((TextView) add.findViewById(R.id.tv_phone)).setText("13900000009");
        click(root(add), R.id.ll_city_area);
        pick("江苏省");
        pick("南京市");
        pick("玄武区");
        assertTrue(shows(root(add), "南京市"));
        ((TextView) add.findViewById(R.id.edt_floor_door)).setText("体育西路 9 号仓库");
        click(root(add), R.id.btn_save);
        // Saving goes through the server, so the test waits on the store rather than on the
        // screen.
        waitFor("the new address", () -> address("王仓管") != null);
        // The later waits read this same object, so they pass only if the store updates it in
        // place.
        final JsonObject added = address("王仓管");
        // The four parts join into one string, for example 江苏省 + 南京市 + 玄武区 + 体育西路 9 号仓库.
        assertEquals("江苏省南京市玄武区体育西路 9 号仓库", added.get("province").getAsString() + added.get("city").getAsString()
                + added.get("county").getAsString() + added.get("address").getAsString());
        // a new address is the default one
        assertTrue(added.get("isDefault").getAsBoolean());
        // Adding the new default took the flag off the buyer's earlier address.
        assertFalse(address("张采购").get("isDefault").getAsBoolean());

        // edit it
        list = addresses("体育西路 9 号仓库");
        View list1 = list.findViewById(R.id.list_shipping_address);
        // row scrolls the list until a row shows the contact name, then the edit button inside
        // that row is tapped.
        row(list1, "王仓管").findViewById(R.id.ll_edit_address).performClick();
        Activity edit = next(list);
        waitShows(edit, "编辑地址");
        ((TextView) edit.findViewById(R.id.tv_phone)).setText("13900000010");
        click(root(edit), R.id.btn_save);
        waitFor("the edit", () -> "13900000010".equals(added.get("contactPhone").getAsString()));

        // the first address is the default again, then the new one goes
        list = addresses("13900000010");
        final View list2 = list.findViewById(R.id.list_shipping_address);
        row(list2, "张采购").findViewById(R.id.ll_set_default_address).performClick();
        // Both flags must flip: the old address is default again and the new one no longer is.
        waitFor("the default", () -> address("张采购").get("isDefault").getAsBoolean() && !added.get("isDefault").getAsBoolean());
        // Lets the screen settle after the default change before the delete button of the same
        // list is tapped.
        settle(300);
        row(list2, "王仓管").findViewById(R.id.ll_del_address).performClick();
        confirmDialog();
        // The address must be gone from both the store and the list's rows.
        waitFor("the delete", () -> address("王仓管") == null && rowOrNull(list2, "王仓管") == null);
    }
}
