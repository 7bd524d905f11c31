/*
 * Drives the picture search from start to finish. The library tab's camera icon opens the camera
 * search page, and its album button asks for a picture. The test answers that request itself with
 * a local copy of a seed picture fetched from StandInServer. The answer makes the camera page
 * start the results activity, and the test pumps the looper until a goods name shows there. The
 * camera page must be finishing by then. photoOf must run before receiveResult, because the result
 * extra carries the path of the file it writes.
 */
package com.dordania.android.meiliao.buyer.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.server.StandInServer;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.CameraSearchActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.CamerSearchActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.PicActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.stock.ImageSelectFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Goods found by a photo from the album, through the Qiniu stand-in and the picture search. */
public class PhotoSearchTest extends GoodsTestBase {

    /** A photo of the goods' first picture, as the album would hold it. */
    static File photoOf(String seedPicture) throws Exception {
        // The file name keeps the seed name, so asking twice for one picture overwrites the same
        // cache file.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album-" + seedPicture);
        // Fetches over StandInServer's HTTP endpoint, so the server must already be serving; a
        // failed fetch throws out of the test.
        InputStream in = new URL(StandInServer.host() + "files/seed/" + seedPicture).openStream();
        FileOutputStream out = new FileOutputStream(f);
        byte[] buf = new byte[8192];
        // Copies in 8192-byte chunks until read returns -1 at end of stream.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        out.close();
        in.close();
        return f;
    }

    @Test
    public void albumPhotoFindsTheGoodsItShows() throws Exception {
        Activity main = SearchTest.library();
        main.findViewById(R.id.img_camera).performClick();
        Activity camera = follow(main);
        assertEquals(CamerSearchActivity.class, camera.getClass());
        camera.findViewById(R.id.xiangce).performClick();
        Intent album = shadowOf(camera).getNextStartedActivity();
        assertEquals(PicActivity.class.getName(), album.getComponent().getClassName());
        Intent picked = new Intent().putExtra(ImageSelectFragment.OUT_DATA,
                "file://" + photoOf("goods-4.png").getPath());
        // Delivers RESULT_OK for the album request. It must be the very intent the camera page
        // started, so that the request is matched.
        shadowOf(camera).receiveResult(album, Activity.RESULT_OK, picked);
        final Activity found = follow(camera);
        assertEquals(CameraSearchActivity.class, found.getClass());
        // The search result comes back through the main looper, so the test pumps until it shows
        // instead of checking once.
        pump("the goods found by the photo", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(root(found), "头层牛皮鞋面料");
            }
        });
        // Checked only after the results have shown.
        assertTrue(camera.isFinishing());
    }
}
