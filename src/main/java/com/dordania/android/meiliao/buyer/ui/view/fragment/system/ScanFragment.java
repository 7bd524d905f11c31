/*
 * Drives a loop over the CameraManager singleton. The camera starts once onResume has run and the
 * surface exists, each request fetches one preview frame, and onPreviewFrame hands that frame to a
 * DecodeTask that decodes off the main thread. A failed decode requests the next frame; a hit sets
 * scanned, stops the preview and records the result. The scanned and decoding flags keep at most
 * one decode running and stop new requests until scan again is tapped.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.system;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dlit.tool.ui.base.InjectView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.ui.view.fragment.Scan.CameraManager;
import com.dordania.android.meiliao.buyer.ui.view.fragment.Scan.LogEntity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 扫一扫（ScanMainFragment 的第二页）：相机预览帧逐帧交给 zxing 解码，扫出内容后停止取帧，
 * 显示内容，并把记录（内容、时间、二维码截图）存入 HLApplication.rs 写入偏好。
 * 下方列出历史记录，点一条复制其内容；扫出网址时可直接打开。
 */
public class ScanFragment extends BaseFragment implements SurfaceHolder.Callback, Camera.PreviewCallback {

    @InjectView(id = R.id.sv_scan)
    private SurfaceView svScan;
    @InjectView(id = R.id.tv_scan_result)
    private TextView tvScanResult;
    @InjectView(id = R.id.btn_copy)
    private Button btnCopy;
    @InjectView(id = R.id.btn_scan_again)
    private Button btnScanAgain;
    @InjectView(id = R.id.lst_scan_log)
    private ListView lstScanLog;

    /**
     * True between surfaceCreated and surfaceDestroyed. It decides whether onResume can open the
     * camera at once or must wait for the callback.
     */
    private boolean hasSurface;
    /**
     * 已扫出结果，等待"再扫一次"
     */
    private boolean scanned;
    /**
     * Set while a DecodeTask runs; frames that arrive meanwhile are dropped.
     */
    private boolean decoding;
    /**
     * Text of the last hit, or null while waiting; the copy and open-link clicks read it.
     */
    private String result;
    private LogAdapter logAdapter;
    /**
     * One reader is reused for every attempt. decodeWithState uses the hints set in initData, and
     * decodeSource resets the reader after each try.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_scan;
    }

    @Override
    public String getTvBarTitle() {
        return ResUtile.X2RString(R.string.scan_title);
    }

    @Override
    public void initView() {
        btnCopy.setOnClickListener(this);
        btnScanAgain.setOnClickListener(this);
        tvScanResult.setOnClickListener(this);
        logAdapter = new LogAdapter();
        lstScanLog.setAdapter(logAdapter);
        lstScanLog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HLApplication.copy(logAdapter.getItem(position).getContent(), context);
            }
        });
        // Starts in the waiting state, with the tip text shown and the copy and scan-again buttons
        // hidden.
        showResult(null);
    }

    @Override
    public void initData() {
        // Limiting the formats to QR, EAN-13 and Code 128 narrows what each decode tries; UTF-8 is
        // the character set hint for the decoded text.
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
        formats.add(BarcodeFormat.QR_CODE);
        formats.add(BarcodeFormat.EAN_13);
        formats.add(BarcodeFormat.CODE_128);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
        // startCamera reads CameraManager.get(), which stays null until this init runs.
        CameraManager.init(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        SurfaceHolder holder = svScan.getHolder();
        // When the surface has survived the pause, the camera opens here; otherwise surfaceCreated
        // opens it once the surface is ready.
        if (hasSurface) {
            startCamera(holder);
        } else {
            holder.addCallback(this);
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    @Override
    public void onPause() {
        CameraManager manager = CameraManager.get();
        if (manager != null) {
            // The camera is released on every pause, so the next resume opens it again.
            manager.closeDriver();
        }
        if (!hasSurface) {
            svScan.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a repeated surfaceCreated from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            startCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    /**
     * Opens the camera, starts the preview and requests the first frame, in the order
     * CameraManager needs. On either failure only the message shows and no frame is requested, so
     * the loop stays stopped until scan again or the next resume.
     */
    private void startCamera(SurfaceHolder holder) {
        CameraManager manager = CameraManager.get();
        try {
            manager.openDriver(holder);
            manager.startPreview();
            requestFrame();
        } catch (IOException e) {
            showMessage(ResUtile.X2RString(R.string.scan_point_msg));
        } catch (RuntimeException e) {
            // 相机被占用或没有权限
            showMessage(ResUtile.X2RString(R.string.scan_point_msg));
        }
    }

    private void requestFrame() {
        CameraManager manager = CameraManager.get();
        // No request is made while a result is on screen; this is what ends the loop after a hit.
        if (manager != null && !scanned) {
            manager.requestPreviewFrame(this);
        }
    }

    /**
     * 一帧预览（NV21）。尺寸取自相机参数，没有相机时取 CameraManager 记下的预览尺寸。
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (scanned || decoding || data == null) {
            return;
        }
        int width;
        int height;
        if (camera != null) {
            // The size is read from the live parameters for every frame.
            Camera.Size size = camera.getParameters().getPreviewSize();
            width = size.width;
            height = size.height;
        } else {
            width = CameraManager.get().getPreviewWidth();
            height = CameraManager.get().getPreviewHeight();
        }
        // The decoder reads only the first width × height bytes, the luminance plane of NV21; 640
        // × 480 needs at least 307200 bytes. A shorter or unsized frame is skipped by asking for
        // another.
        if (width <= 0 || height <= 0 || data.length < width * height) {
            requestFrame();
            return;
        }
        decoding = true;
        // decoding is set before the task starts, so the next frame callback cannot start a second
        // task.
        new DecodeTask(data, width, height).execute();
    }

    /**
     * 解码一帧：先按原方向，再按转 90 度（竖屏预览）试一次。解不出返回 null。
     */
    public Result decode(byte[] data, int width, int height) {
        Result r = decodeSource(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false));
        if (r == null) {
            // Turns the luminance plane 90 degrees clockwise into an image height wide and width
            // tall. With width 4 and height 2, pixel x=1, y=0 lands at index 1·2 + 2 − 0 − 1 = 3,
            // which is row 1, column 1 of the new image.
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    rotated[x * height + height - y - 1] = data[x + y * width];
                }
            }
            r = decodeSource(new PlanarYUVLuminanceSource(rotated, height, width, 0, 0, height, width, false));
        }
        return r;
    }

    private Result decodeSource(PlanarYUVLuminanceSource source) {
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException e) {
            // A frame without a code is the usual case and maps to null rather than an error.
            return null;
        } finally {
            // Runs on both outcomes, so the shared reader starts clean for the next frame.
            reader.reset();
        }
    }

    private class DecodeTask extends AsyncTask<Void, Void, Result> {
        private final byte[] data;
        private final int width;
        private final int height;
        private Bitmap thumb;

        DecodeTask(byte[] data, int width, int height) {
            this.data = data;
            this.width = width;
            this.height = height;
        }

        @Override
        protected Result doInBackground(Void... params) {
            // Runs on the background thread. The thumbnail is built only for a hit, from the same
            // luminance data, and kept in a field for onPostExecute.
            Result r = decode(data, width, height);
            if (r != null) {
                PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
                int[] pixels = source.renderThumbnail();
                thumb = Bitmap.createBitmap(pixels, source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
            }
            return r;
        }

        @Override
        protected void onPostExecute(Result r) {
            // Cleared first, so later frames may start a new decode. If the fragment is no longer
            // added, no views or camera calls are touched and the loop ends.
            decoding = false;
            if (!isAdded()) {
                return;
            }
            if (r != null) {
                onScanned(r.getText(), thumb);
            } else {
                requestFrame();
            }
        }
    }

    /**
     * 扫出内容：停止取帧，存记录，显示
     */
    private void onScanned(String text, Bitmap thumb) {
        // Set before anything else, so requestFrame and onPreviewFrame stop at once.
        scanned = true;
        CameraManager manager = CameraManager.get();
        if (manager != null) {
            // Stopping the preview also clears the frame callback, while the camera stays open for
            // scan again.
            manager.stopPreview();
        }
        HLApplication app = HLApplication.getInstance();
        String picPath = thumb != null ? app.saveBitmap(thumb) : null;
        // Produces the time pattern described on LogEntity.time.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        // Inserted at index 0 so the newest record comes first; it is then written out and the
        // list refreshed.
        app.rs.add(0, new LogEntity(text, time, picPath));
        app.witeToSp();
        logAdapter.notifyDataSetChanged();
        showResult(text);
    }

    private void showResult(String text) {
        result = text;
        if (text == null) {
            tvScanResult.setText(ResUtile.X2RString(R.string.scan_tip));
            btnCopy.setVisibility(View.GONE);
            btnScanAgain.setVisibility(View.GONE);
        } else {
            tvScanResult.setText(text);
            btnCopy.setVisibility(View.VISIBLE);
            btnScanAgain.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_copy:
                if (result != null) {
                    HLApplication.copy(result, context);
                }
                break;
            case R.id.btn_scan_again:
                // Clears the hit, then restarts the preview if the camera is still open, as it is
                // after onScanned. If the camera was closed but the surface exists, it reopens the
                // camera instead.
                scanned = false;
                showResult(null);
                CameraManager manager = CameraManager.get();
                if (manager != null && manager.isOpen()) {
                    manager.startPreview();
                    requestFrame();
                } else if (hasSurface) {
                    startCamera(svScan.getHolder());
                }
                break;
            case R.id.tv_scan_result:
                // 扫出的是网址时用浏览器打开
                if (result != null && (result.startsWith("http://") || result.startsWith("https://"))) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result)));
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * 历史记录，最新的在前
     */
    private class LogAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads HLApplication.rs directly on each call, so new records appear only after
            // notifyDataSetChanged.
            return HLApplication.getInstance().rs.size();
        }

        @Override
        public LogEntity getItem(int position) {
            return HLApplication.getInstance().rs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(context, android.R.layout.simple_list_item_2, null);
            }
            LogEntity e = getItem(position);
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(e.getContent());
            ((TextView) convertView.findViewById(android.R.id.text2)).setText(e.getTime());
            return convertView;
        }
    }
}
