/*
 * Drives a requirement's publish flow end to end: it logs in as a buyer, opens the publish screen
 * from the stock tab, picks a category, adds a photo and a voice memo, submits, and checks what
 * the server stored and uploaded. Each step hands its result to the next screen, so the order
 * matters. The category result must reach the publish screen before commit. The AMR bytes can only
 * be written after the release, because only then has the recorder's file path been set on the
 * record view. The shadows' own hooks supply what the host lacks: the album's answer, the recorded
 * sound, and the played media.
 */
package com.dordania.android.meiliao.buyer.stock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.server.StandInServer;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.MainActivity;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dordania.android.meiliao.buyer.ui.model.stock.ImageMd;
import com.dordania.android.meiliao.buyer.ui.view.fragment.stock.ImageSelectFragment;
import com.dordania.android.meiliao.buyer.ui.view.fragment.stock.PublishFragment;
import com.dordania.android.meiliao.buyer.ui.view.fragment.system.MainFragment;
import com.google.gson.JsonObject;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.annotation.GraphicsMode;

/** Job 25: publish a requirement with a photo and a voice memo, then see matching goods. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StockPublishTest extends StockTestBase {

    /**
     * Builds a MotionEvent at point (1,1) with down time and event time both set to now, and
     * dispatches it straight to the view, so the view's own touch handling runs as it would on a
     * press or a release.
     */
    private static void touch(View v, int action) {
        v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0));
    }

    /** The AMR header and one silent frame. */
    private static final byte[] AMR = {'#', '!', 'A', 'M', 'R', '\n', 0x04, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    @Test
    public void publishWithPhotoAndVoiceThenSeeMatchingGoods() throws Exception {
        login("13800000001");
        Activity main = start(MainActivity.class, null);
        // rbStock is a static field of MainFragment; clicking it switches to the stock tab, and
        // settle lets that tab lay out before the publish entry is looked up inside fyt_stock.
        MainFragment.rbStock.performClick();
        settle(300);
        main.findViewById(R.id.fyt_stock).findViewById(R.id.lyt_publish).performClick();
        Activity publish = next(main);

        // category: the first group (鞋底) with its material EVA
        publish.findViewById(R.id.tv_stock_type).performClick();
        // Pops the intent that the category click started; the same intent object goes back into
        // receiveResult, so the publish screen's onActivityResult sees its own request.
        Intent toCategory = shadowOf(publish).getNextStartedActivity();
        Activity category = open(toCategory);
        click(category, "EVA");
        category.findViewById(R.id.btn_commit).performClick();
        // Hands the category screen's result intent back as RESULT_OK; without it the requirement
        // has no category, and the props and categoryId assertions below fail.
        shadowOf(publish).receiveResult(toCategory, Activity.RESULT_OK, shadowOf(category).getResultIntent());
        settle(300);

        // a photo from the album; the album lists the device's media store, which the host has
        // not, so its answer (the picked files, as ImageSelectFragment returns them) is given here
        publish.findViewById(R.id.lyt_add).performClick();
        // photoSelect is a static popup on PublishFragment; its gallery entry starts the album
        // activity whose intent is popped on the next line.
        PublishFragment.photoSelect.getContentView().findViewById(R.id.lyt_gallery).performClick();
        Intent album = shadowOf(publish).getNextStartedActivity();
        List<ImageMd> picked = new ArrayList<ImageMd>();
        picked.add(new ImageMd(null, photo("seed/goods-1.png")));
        shadowOf(publish).receiveResult(album, Activity.RESULT_OK,
                new Intent().putExtra(ImageSelectFragment.OUT_DATA, JsonUtil.toJson(picked)));

        // a voice memo: press and hold, speak, release; the recorder shadow writes no sound, so the
        // microphone's part is played here by writing an AMR file where the recorder was told to
        View record = publish.findViewById(R.id.rly_record);
        // settle plus a real 1.2 second sleep between press and release gives the recording a
        // wall-clock length; the screen then reports 1", which the waitFor below checks.
        touch(record, MotionEvent.ACTION_DOWN);
        settle(500);
        Thread.sleep(1200);
        touch(record, MotionEvent.ACTION_UP);
        // The record view's tag holds the path the recorder was told to write to; it must end in
        // .amr before anything is written there.
        String voice = (String) record.getTag();
        assertTrue(voice, voice.endsWith(".amr"));
        // These exact bytes are compared later with what the server received as the voice upload.
        FileOutputStream amr = new FileOutputStream(voice);
        amr.write(AMR);
        amr.close();
        waitFor("the voice length", showing(root(publish), "1\""));
        // listening to it: the player shadow plays what it is told the file holds
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(1000, 0));
        final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        // Captures the shadow of each MediaPlayer the app creates, so the state after the play
        // click can be read from the first one.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
        publish.findViewById(R.id.tv_play).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertEquals(DataSource.toDataSource(voice), players.get(0).getDataSource());

        ((EditText) publish.findViewById(R.id.edt_stock_title)).setText("求购 EVA 鞋底 3000 双");
        ((EditText) publish.findViewById(R.id.edt_stock_num)).setText("3000");
        publish.findViewById(R.id.btn_commit).performClick();
        // The publish is asynchronous, so the server's require table is polled until a row with
        // the typed title exists.
        waitFor("the publish", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !StandInServer.store().find("require", "requireName", "求购 EVA 鞋底 3000 双").isEmpty();
            }
        });
        JsonObject q = StandInServer.store().find("require", "requireName", "求购 EVA 鞋底 3000 双").get(0);
        // These are the values the EVA choice made above must produce in the stored requirement.
        assertEquals("103:22", q.get("props").getAsString());
        assertEquals(1, q.get("categoryId").getAsInt());
        String pic = q.get("productPics").getAsString();
        // productPics holds a URL; the part from "require/" on is the key the server recorded the
        // upload under, and a non-null lookup proves the photo arrived.
        assertTrue(pic, StandInServer.uploaded(pic.substring(pic.indexOf("require/"))) != null);
        String url = q.get("voiceUrl").getAsString();
        // The voice URL is checked the same way, with its key taken from "requiremedia/" on, and
        // the uploaded bytes must equal AMR exactly.
        assertArrayEquals(AMR, StandInServer.uploaded(url.substring(url.indexOf("requiremedia/"))));

        // The screen started after publishing lists matching goods; the wait ends once a seed
        // goods name appears in it.
        Activity done = next(publish);
        waitFor("the matching goods", showing(root(done), "轻便跑步鞋底"));
    }
}
