/*
 * Tests the scan page by feeding the camera preview callback hand-built NV21 frames. frameShowing
 * encodes a text as a QR code with ZXing and paints it into the luminance plane. The test first
 * sends an all-zero frame, which must leave the tip text in place, then a frame with the code, and
 * pumps until the result view shows the text. It then checks three things: the new record in
 * HLApplication.rs with its picture file, that readFromSp restores the record after the list is
 * cleared, and that clicking the record puts its text on the clipboard.
 */
package com.dordania.android.meiliao.buyer.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ListView;
import android.widget.TextView;

import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.MainActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.ScanMainActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.Scan.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The home's scan tile, the scan page decoding a QR code from the camera's frames, its records. */
public class ScanTest extends GoodsTestBase {

    /** A preview frame (NV21) of the camera looking at a QR code of the text. */
    static byte[] frameShowing(String text, int width, int height) throws Exception {
        // The code is a square as large as the shorter side, drawn in the top-left corner; a
        // 640x480 preview gets a 480x480 code.
        int side = Math.min(width, height);
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 holds a full Y plane followed by interleaved V/U at quarter resolution, so the size
        // is width*height*3/2; 640x480 needs 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // 128 is neutral chroma, so the V/U bytes, which are never written, describe a grey
        // picture. Every Y byte is overwritten below.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean dark = x < side && y < side && code.get(x, y);
                // 16 and 235 are the black and white levels of video-range luma, so the code reads
                // as dark modules on a white field.
                frame[y * width + x] = (byte) (dark ? 16 : 235);
            }
        }
        return frame;
    }

    @Test
    public void scanPageDecodesAQrCodeAndKeepsTheRecord() throws Exception {
        HLApplication app = HLApplication.getInstance();
        // Points the app's scan picture directory at the test's cache dir, a writable place, so
        // the record's picture file checked later can exist.
        app.scan_pic_dir = RuntimeEnvironment.getApplication().getCacheDir().getPath();
        Activity main = launch(MainActivity.class, null);
        main.findViewById(R.id.lyt_home_camera).performClick();
        final Activity scan = follow(main);
        assertEquals(ScanMainActivity.class, scan.getClass());
        scan.findViewById(R.id.rb_camera).performClick();
        rest(500);
        SurfaceView surface = (SurfaceView) scan.findViewById(R.id.sv_scan);
        // Robolectric creates no real surface, so each registered holder callback is told by hand
        // before the preview is expected to run.
        for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(surface.getHolder());
        }
        // CameraManager keeps its Camera in a private field; the test reads it by reflection to
        // reach the shadow camera.
        Field f = CameraManager.class.getDeclaredField("camera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(CameraManager.get());
        assertTrue(shadowOf(camera).isPreviewing());
        CameraManager cm = CameraManager.get();
        // An all-zero frame carries no code, so after it the result view must still show the scan
        // tip.
        shadowOf(camera).invokePreviewCallback(new byte[cm.getPreviewWidth() * cm.getPreviewHeight() * 3 / 2]);
        rest(300);
        assertEquals(scan.getString(R.string.scan_tip), ((TextView) scan.findViewById(R.id.tv_scan_result)).getText().toString());
        // Counted before the real frame, so the test asks for exactly one new record whatever
        // records came before.
        int before = app.rs.size();
        final String text = "http://m.shop-site.example/shop/detail?shopId=2";
        shadowOf(camera).invokePreviewCallback(frameShowing(text, cm.getPreviewWidth(), cm.getPreviewHeight()));
        final TextView result = (TextView) scan.findViewById(R.id.tv_scan_result);
        pump("the decoded text", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(result.getText().toString());
            }
        });
        assertEquals(before + 1, app.rs.size());
        // The test expects the new record at index 0.
        assertEquals(text, app.rs.get(0).getContent());
        assertTrue(new File(app.rs.get(0).getPicPath()).isFile());
        // Clearing the in-memory list and reloading it shows the record was also persisted.
        app.rs.clear();
        app.readFromSp();
        assertEquals(text, app.rs.get(0).getContent());

        ListView log = (ListView) scan.findViewById(R.id.lst_scan_log);
        // Clicking the first row of the log must copy that record's content to the clipboard.
        log.performItemClick(null, 0, 0);
        ClipboardManager clip = (ClipboardManager) scan.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clip.getText().toString());
    }
}
