/*
 * Drives the shop registration, shop editing and shop QR-code screens as a user would, then checks
 * what was entered against the rows in StandInServer's store, the app's session and the toasts.
 * Each test logs in a seed user, starts a screen with the intent extras it reads, and reaches
 * child screens through forResult, whose lambda fills and commits the child before its result is
 * handed back to the parent. Steps that save in the background are followed by waitFor on the
 * stored row or on the screen finishing, because a short settle may end before the save does.
 */
package com.dordania.android.meiliao.buyer.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.server.StandInServer;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.ShopEditActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.MainActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.user.RegisterShopActivity;
import com.baidu.mapapi.map.MapView;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.SalerMapActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.QRCodeDialogActivity;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 33 and 34: open a shop; edit my shop. */
public class ShopOpenEditTest extends ShopJobSteps {

    @Test
    public void openAShop() throws Exception {
        // The test expects this phone to belong to user id 1: the new shop row is looked up by
        // userId 1 and must carry this phone as shopTel.
        login("13800000001");
        // Waits until LocalService's cached category list is non-empty, before any step below
        // picks categories.
        waitForCategories();
        Intent in = new Intent();
        // The phone reaches the form through this extra, and the stored shopTel asserted below is
        // this same value.
        in.putExtra("registerShopFragment.phone", "13800000001");
        final Activity reg = start(RegisterShopActivity.class, in);
        // the empty form gets the app's own message, and nothing is sent
        ((CheckBox) reg.findViewById(R.id.ck_agree)).setChecked(true);
        // With the agreement box ticked and every field empty, the first complaint expected is the
        // missing shop name, and no shop row may exist for user 1 afterwards.
        reg.findViewById(R.id.btn_commit).performClick();
        settle(200);
        assertEquals(reg.getString(R.string.write_shop_name), ShadowToast.getTextOfLatestToast());
        assertTrue(StandInServer.store().find("shop", "userId", 1).isEmpty());
        reg.findViewById(R.id.lyt_name).performClick();
        // The name screen hands the typed title back to the registration form, where it is checked
        // further down.
        forResult(reg, (s) -> {
            ((EditText) s.findViewById(R.id.edt_content)).setText("温州采购鞋材店");
            s.findViewById(R.id.btn_commit).performClick();
        });
        reg.findViewById(R.id.lyt_address).performClick();
        forResult(reg, (s) -> {
            // province, city and county come from the location; the street is typed
            assertTrue(shows(root(s), "广东省广州市越秀区"));
            ((EditText) s.findViewById(R.id.edt_address)).setText("府前路1号");
            s.findViewById(R.id.btn_commit).performClick();
        });
        reg.findViewById(R.id.lyt_main).performClick();
        forResult(reg, (s) -> {
            ((ExpandableListView) s.findViewById(R.id.lst_category)).performItemClick(null, 1, 1);
            // Lets the business list for group row 1 fill before its row 0 is clicked.
            settle(100);
            ((ListView) s.findViewById(R.id.main_business_lsv)).performItemClick(null, 0, 0);
            s.findViewById(R.id.btn_commit).performClick();
        });
        // The form shows all three values returned by the child screens; the address is the
        // located region joined to the typed street.
        assertTrue(shows(root(reg), "温州采购鞋材店"));
        assertTrue(shows(root(reg), "广东省广州市越秀区府前路1号"));
        assertTrue(shows(root(reg), "皮革、牛皮"));
        ((CheckBox) reg.findViewById(R.id.ck_agree)).setChecked(true);
        reg.findViewById(R.id.btn_commit).performClick();
        // Only this second commit, with every field filled, finishes the form, which then starts
        // MainActivity.
        waitFor("the shop opened", () -> reg.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
        List<JsonObject> mine = StandInServer.store().find("shop", "userId", 1);
        assertEquals(1, mine.size());
        JsonObject shop = mine.get(0);
        assertEquals("温州采购鞋材店", shop.get("shopTitle").getAsString());
        assertEquals("13800000001", shop.get("shopTel").getAsString());
        assertEquals("越秀区", shop.get("county").getAsString());
        // The stored value follows from group row 1 and business row 0; editMyShop expects it to
        // change when business row 1 is picked instead.
        assertEquals("2:21", shop.get("categoryProps").getAsString());
        // The latitude was never typed: it comes from the location the address screen used,
        // checked to within 1e-6.
        assertEquals(23.135336, shop.get("latitude").getAsDouble(), 1e-6);
        // The session's user reports having a shop as the string "true", and the session's shop id
        // matches the new row.
        assertEquals("true", HLApplication.getInstance().getUser_2().isHasShop());
        assertEquals(shop.get("shopId").getAsInt(), HLApplication.getInstance().shopId().intValue());
    }

    @Test
    public void editMyShop() throws Exception {
        login("13800000002");
        waitForCategories();
        Intent in = new Intent();
        // The test treats shop 1 as the logged-in user's shop; the edit screen has loaded once its
        // seeded title shows.
        in.putExtra("shopEditFragment.id", 1);
        final Activity edit = start(ShopEditActivity.class, in);
        waitFor("the shop data", () -> shows(root(edit), "晋江鞋材旗舰店"));
        // Each pair is a row id name on the edit screen and its new text; getIdentifier resolves
        // the name at runtime, so one loop covers all three single-field screens.
        final String[][] fields = {{"lyt_name", "晋江鞋材总店"}, {"lyt_phone", "13900000002"}, {"lyt_desc", "鞋底鞋面一站采购"}};
        for (final String[] f : fields) {
            edit.findViewById(edit.getResources().getIdentifier(f[0], "id", edit.getPackageName())).performClick();
            forResult(edit, (s) -> {
                type(s, R.id.edt_content, f[1]);
                s.findViewById(R.id.btn_commit).performClick();
                // forResult settles only 100 ms before asserting that the child is finishing, so
                // the step waits here for the save to close the screen.
                waitFor("the save", () -> s.isFinishing());
            });
            assertTrue(shows(root(edit), f[1]));
        }
        // Each of the three saves reached the shop row, one field at a time.
        JsonObject shop = StandInServer.store().get("shop", "shopId", 1);
        assertEquals("晋江鞋材总店", shop.get("shopTitle").getAsString());
        assertEquals("13900000002", shop.get("shopTel").getAsString());
        assertEquals("鞋底鞋面一站采购", shop.get("shopDesc").getAsString());
        // main business: 皮革 / PU革 in place of 鞋底
        edit.findViewById(R.id.lyt_main).performClick();
        forResult(edit, (s) -> {
            ((ExpandableListView) s.findViewById(R.id.lst_category)).performItemClick(null, 1, 1);
            settle(100);
            ((ListView) s.findViewById(R.id.main_business_lsv)).performItemClick(null, 1, 1);
            s.findViewById(R.id.btn_commit).performClick();
            waitFor("the save", () -> s.isFinishing());
        });
        // Picking business row 1 instead of row 0 changes the stored value from "2:21", which
        // openAShop expected, to "2:22".
        assertEquals("2:22", StandInServer.store().get("shop", "shopId", 1).get("categoryProps").getAsString());
            // head image: from the gallery, cropped, uploaded
        edit.findViewById(R.id.lyt_head).performClick();
        // pickAndCrop answers the gallery pick and writes a cropped picture where the crop intent
        // asks; the upload then replaces shopPic with a URL containing "/shop/".
        pickAndCrop(edit, "head.png");
        waitFor("the head image", () -> StandInServer.store().get("shop", "shopId", 1).get("shopPic").getAsString().contains("/shop/"));
        // The part of the URL after "/files/" is the key the uploaded file is kept under.
        assertTrue(StandInServer.uploaded(key(StandInServer.store().get("shop", "shopId", 1), "shopPic")) != null);
        // showcase pictures: the two there and one taken with the camera
        edit.findViewById(R.id.lyt_pic).performClick();
        forResult(edit, (s) -> {
            ((GridView) s.findViewById(R.id.gv_pic)).performItemClick(null, 2, 2);
            takePhoto(s, "showcase.png");
            s.findViewById(R.id.btn_commit).performClick();
            // The third picture row is awaited before the screen's close, so forResult's finishing
            // check holds.
            waitFor("the picture uploaded and saved", () -> StandInServer.store().find("shopPic", "shopId", 1).size() == 3);
            waitFor("the pictures screen closed", () -> s.isFinishing());
        });
        List<JsonObject> pics = StandInServer.store().find("shopPic", "shopId", 1);
        assertEquals(3, pics.size());
        // The third row is the new picture, and its URL contains "/product/" rather than the head
        // image's "/shop/".
        assertTrue(pics.get(2).get("shopPicUrl").getAsString().contains("/product/"));
        // The edit screen's picture list shows all three pictures once the result is back.
        assertEquals(3, ((AdapterView<?>) edit.findViewById(R.id.lst_pics)).getAdapter().getCount());
        // banner, on the shop-settings screen
        edit.findViewById(R.id.lay_dianz).performClick();
        // lay_dianz starts the shop-settings screen normally, not for a result, so next() opens
        // it; it shows the title saved above.
        final Activity set = next(edit);
        waitFor("the settings", () -> shows(root(set), "晋江鞋材总店"));
        set.findViewById(R.id.set_shop_change_page).performClick();
        // The banner goes through the same gallery-and-crop path as the head image, here on the
        // settings screen, and its stored URL contains "/shopbanner/".
        pickAndCrop(set, "banner.png");
        waitFor("the banner", () -> StandInServer.store().get("shop", "shopId", 1).get("banner").getAsString().contains("/shopbanner/"));
        // map location: the map opens on the shop; the place search has no place service here
        Activity map = start(SalerMapActivity.class, null);
        // Started with no extras, the map is expected to centre on the shop's location, latitude
        // 24.8.
        assertEquals(24.8, ((MapView) map.findViewById(R.id.map_view)).getMap().getCenter().latitude, 1e-6);
        type(map, R.id.edt_search, "鞋都路");
        map.findViewById(R.id.img_search).performClick();
        settle(200);
        // A place search that finds nothing ends in the not_found_results toast.
        assertEquals(map.getString(R.string.not_found_results), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns the part of a row's URL field after "/files/", e.g. ".../files/seed/a.png" gives
     * "seed/a.png"; with no "/files/", indexOf gives -1 and the result starts at index 6.
     */
    static String key(JsonObject row, String field) {
        String url = row.get(field).getAsString();
        return url.substring(url.indexOf("/files/") + "/files/".length());
    }

    @Test
    public void myShopsQrCodeShownAndSaved() throws Exception {
        // With key "ShopMainFragment" the screen shows the logged-in user's shop code, whose
        // decoded text is expected to carry shopId=1.
        login("13800000002");
        Intent in = new Intent();
        in.putExtra("key", "ShopMainFragment");
        Activity qr = start(QRCodeDialogActivity.class, in);
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.img_qr_code)).getDrawable()).getBitmap();
        int[] px = new int[code.getWidth() * code.getHeight()];
        // getPixels copies the bitmap row by row as ARGB ints with a stride of one width, the
        // layout RGBLuminanceSource takes; HybridBinarizer turns it into the black-and-white
        // matrix that QRCodeReader decodes.
        code.getPixels(px, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        BinaryBitmap scanned = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), px)));
        assertEquals("http://m.shop-site.example/shop/detail?shopId=1", new QRCodeReader().decode(scanned).getText());
        qr.findViewById(R.id.btn_save).performClick();
        // The save toast is the success string followed directly by the saved file's path, so
        // cutting off that prefix gives the file, which must be a non-empty shopQRCode.jpg.
        String toast = String.valueOf(ShadowToast.getTextOfLatestToast());
        assertTrue(toast, toast.startsWith(qr.getString(R.string.qz_save_success)));
        File saved = new File(toast.substring(qr.getString(R.string.qz_save_success).length()));
        assertTrue(saved.getName().equals("shopQRCode.jpg") && saved.length() > 0);
    }
}
