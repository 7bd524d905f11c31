/*
 * Drives the feedback screen end to end: a user is created and logged in, the screen is opened
 * from the Me tab, and the form is filled and submitted. The first test picks two album pictures
 * through the gallery and picture-grid screens, then checks the feedback record the server stored
 * for that user, including its uploaded pictures. The second checks the refusal messages for an
 * empty text or a bad contact, and that nothing is stored. Each test uses its own user id, so the
 * records feedbacks finds belong to that test alone.
 */
package com.dordania.android.meiliao.buyer.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.server.StandInServer;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Feedback with a problem type, text, contact and pictures from the album. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedBackTest extends Screens {

    /** Me tab → the feedback screen, logged in as a user of this test. */
    static Activity feedBack(int userId, String phone) throws Exception {
        // The user must exist before meTab(phone) runs; the display name given here is not checked
        // by these tests.
        newUser(userId, phone, "反馈人");
        return clickToOpen(meTab(phone), R.id.kefu_lyt);
    }

    static void clickItem(AdapterView<?> list, int position) throws Exception {
        // The clicked view is the child at the same index, so the position must be a row that is
        // currently laid out; the position also serves as the row id.
        list.performItemClick(list.getChildAt(position), position, position);
        settle(200);
    }

    static List<JsonObject> feedbacks(int userId) {
        // Reads the feedback table by userId, returning every record filed by that user, or an
        // empty list before the first submit.
        return StandInServer.store().find("feedback", "userId", userId);
    }

    @Test
    public void sendFeedbackWithTwoPicturesFromTheAlbum() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM");
        File a = new File(dir, "a.jpg"), b = new File(dir, "b.jpg");
        writeJpeg(a, Color.GREEN);
        writeJpeg(b, Color.YELLOW);
        Album.show(a, b);
        final Activity fb = feedBack(920, "13900000020");
        ViewGroup tags = (ViewGroup) fb.findViewById(R.id.tag_problem);
        // Clicks the last problem tag; the final assertion expects its type to be 其他.
        tags.getChildAt(tags.getChildCount() - 1).performClick();
        type(fb, R.id.edt_content, "筛选鞋底时分类不对");
        // The "add" cell → gallery → all pictures → pick both → done.
        clickItem((AdapterView<?>) fb.findViewById(R.id.hlv_pics), 0);
        chooseGallery();
        settle(200);
        // The gallery's list is read only once it has rows, since the pictures are listed after
        // the screen opens.
        final Activity gallery = next(fb);
        waitFor("the album", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ListView) gallery.findViewById(R.id.lv_images)).getChildCount() > 0;
            }
        });
        clickItem((ListView) gallery.findViewById(R.id.lv_images), 0);
        Activity select = next(gallery);
        GridView grid = (GridView) select.findViewById(R.id.gv_images);
        // Both pictures are picked from the grid's first two cells before lyt_action confirms the
        // choice.
        clickItem(grid, 0);
        clickItem(grid, 1);
        select.findViewById(R.id.lyt_action).performClick();
        // Results go back in the reverse of the order the screens were opened, innermost first.
        giveBack(gallery, select);
        giveBack(fb, gallery);
        fb.findViewById(R.id.btn_commit).performClick();
        waitFor("the feedback on the server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !feedbacks(920).isEmpty();
            }
        });
        // No contact was typed, so a stored contact equal to the login phone shows the form fills
        // it in from the logged-in user.
        JsonObject f = feedbacks(920).get(0);
        assertEquals("筛选鞋底时分类不对|13900000020|其他", f.get("content").getAsString() + "|"
                + f.get("contact").getAsString() + "|" + f.get("type").getAsString());
        // Pictures are stored as one string joined by '|'; two uploads give two parts, and each
        // must resolve through uploadedAt.
        String[] pics = f.get("pics").getAsString().split("\\|");
        assertEquals(2, pics.length);
        for (String p : pics) {
            assertTrue(p, uploadedAt(p) != null);
        }
        // A successful submit finishes the feedback screen.
        waitFor("the screen to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fb.isFinishing();
            }
        });
    }

    @Test
    public void feedbackWithoutTextOrWithABadContactIsRefused() throws Exception {
        Activity fb = feedBack(921, "13900000021");
        // The checks run in order: an empty text is refused first, then a five-digit contact, then
        // an empty contact, each with its own string resource.
        assertEquals(fb.getString(R.string.feed_back_content), click(fb, R.id.btn_commit));
        type(fb, R.id.edt_content, "好用");
        type(fb, R.id.edt_contact, "12345");
        assertEquals(fb.getString(R.string.feed_phone_check), click(fb, R.id.btn_commit));
        type(fb, R.id.edt_contact, "");
        assertEquals(fb.getString(R.string.feed_phone_number), click(fb, R.id.btn_commit));
        // None of the three refused submits reached the server.
        assertTrue(feedbacks(921).isEmpty());
    }
}
