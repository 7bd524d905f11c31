package com.dordania.android.meiliao.buyer.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.dlit.tool.util.bossonz.sd.PhotoUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.server.StandInServer;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.MainActivity;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 39, 50-53: sample settings, language, clearing the cache, the update check, about. */
public class SettingsTest extends Screens {

    /**
     * Returns the view's current text as a String; the cast fails if the id is not a TextView.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void switchingToEnglishChangesTheScreensStrings() throws Exception {
        Activity main = meTab("13800000001");
        // Checking the Chinese label first means the later English check shows a real switch of
        // strings.
        assertTrue(shows(root(main), "我的"));
        Activity set = clickToOpen(main, R.id.lyt_set);
        Activity language = clickToOpen(set, R.id.lyt_multi_language);
        ListView list = (ListView) language.findViewById(R.id.list_language);
        // Clicks the third row (position 2, id 2), which the closing "English" assert shows is the
        // English entry.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertTrue(language.isFinishing());
        // Picking a language finishes this screen and starts MainActivity again, and next returns
        // that new activity.
        Activity again = next(language);
        assertEquals(MainActivity.class, again.getClass());
        assertTrue(shows(root(again), "Home"));
        // The new main screen does not open on Me, so the tab is clicked again before Settings can
        // be reached.
        again.findViewById(R.id.rb_mine).performClick();
        settle(300);
        Activity set2 = clickToOpen(again, R.id.lyt_set);
        assertEquals("Settings", text(set2, R.id.tv_bar_title));
        assertEquals("English", text(set2, R.id.tv_language));
    }

    @Test
    public void clearTheCache() throws Exception {
        // The temp photo file counts towards the cache size: 3 * 1024 = 3072 bytes is shown as
        // "3.00KB".
        File photo = PhotoUtil.getInstance().getTempFile();
        FileOutputStream out = new FileOutputStream(photo);
        out.write(new byte[3 * 1024]);
        out.close();
        Activity set = clickToOpen(meTab("13800000001"), R.id.lyt_set);
        assertEquals("3.00KB", text(set, R.id.tv_cache));
        set.findViewById(R.id.lyt_clear_cache).performClick();
        // Clearing asks for confirmation first, and alert_quit_btn confirms it; the asserts that
        // follow do not wait, so the clearing has to finish within this click.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_quit_btn).performClick();
        assertFalse(photo.exists());
        // An empty cache is shown as "0KB", without the two decimals that "3.00KB" has.
        assertEquals("0KB", text(set, R.id.tv_cache));
    }

    @Test
    public void checkForAnUpdateAnswersTheNewestVersion() throws Exception {
        Activity main = meTab("13800000001");
        // The update stand-in (no update service here) answers "no update".
        assertEquals(main.getString(R.string.newest_version), click(main, R.id.lyt_version));
        // Once the message has appeared, the last dialog shown must have been closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aboutShowsTheVersion() throws Exception {
        Activity about = clickToOpen(meTab("13800000001"), R.id.lyt_about);
        // The label is the string prefix followed by the app's version name, 1.0.
        assertEquals("版本号：1.0", text(about, R.id.tv_version));
    }

    @Test
    public void theSellerSetsTheSampleRules() throws Exception {
        // A seller of this test's own, with a shop like the seed's.
        newUser(930, "13900000030", "孙老板");
        // deepCopy keeps the new row apart from seed shop 2, so changing shopId and userId below
        // leaves the seed unchanged.
        JsonObject shop = StandInServer.store().get("shop", "shopId", 2).deepCopy();
        shop.addProperty("shopId", 930);
        shop.addProperty("userId", 930);
        StandInServer.store().table("shop").add(shop);
        Activity main = meTab("13900000030");
        // Switches the Me tab to its seller part, and settle gives it time to show before
        // lyt_sample_set is clicked.
        main.findViewById(R.id.lyt_saler).performClick();
        settle(300);
        Activity sample = clickToOpen(main, R.id.lyt_sample_set);
        type(sample, R.id.edt_sample_price, "15");
        type(sample, R.id.edt_freight_price, "8");
        type(sample, R.id.roles_tips, "样品按件收费");
        // Waiting for the screen to close is what tells the test the save is done before the store
        // is read.
        clickToClose(sample, R.id.btn_confirm);
        // The checkbox was left unticked, so the first save stores isClose as 0.
        assertEquals(0, StandInServer.store().get("sampleSetting", "shopId", 930).get("isClose").getAsInt());
        // Closing the samples.
        sample = clickToOpen(main, R.id.lyt_sample_set);
        type(sample, R.id.edt_sample_price, "15");
        type(sample, R.id.edt_freight_price, "8");
        type(sample, R.id.roles_tips, "样品按件收费");
        ((android.widget.CheckBox) sample.findViewById(R.id.ckb_closed)).setChecked(true);
        clickToClose(sample, R.id.btn_confirm);
        JsonObject set = StandInServer.store().get("sampleSetting", "shopId", 930);
        // Joining the four stored values lets one assert compare them all; the prices come back as
        // doubles, so the typed "15" reads as 15.0.
        assertEquals("15.0|8.0|样品按件收费|1", set.get("samplePrice").getAsDouble() + "|" + set.get("express").getAsDouble()
                + "|" + set.get("ruleDesc").getAsString() + "|" + set.get("isClose").getAsInt());
        // The app now holds shop id 930, which comes from the shop row this test added.
        assertEquals(930, (int) HLApplication.getInstance().shopId());
    }
}
