/*
 * Keeps one process-wide camera wrapper, created by init with the application context so the
 * singleton holds no Activity. Calls must go openDriver, then startPreview, then
 * requestPreviewFrame once per frame, and closeDriver undoes both. The previewing flag lets start
 * and stop be called repeatedly without reaching the Camera twice.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.Scan;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 扫码页的相机驱动：打开/关闭相机、开始/停止预览，并按需取一帧预览数据交给解码。
 * 拍照页（CameraFragment）打开自己的相机前调用 closeDriver()，两边不会同时占用相机。
 */
public final class CameraManager {

    /**
     * Null until the first init call; later init calls keep the first instance.
     */
    private static CameraManager cameraManager;

    private final Context context;
    private Camera camera;
    private boolean previewing;
    private int previewWidth;
    private int previewHeight;

    private CameraManager(Context context) {
        this.context = context;
    }

    /**
     * 扫码页创建时调用一次
     */
    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context.getApplicationContext());
        }
    }

    /**
     * 未 init 时返回 null
     */
    public static CameraManager get() {
        return cameraManager;
    }

    /**
     * 打开相机并把预览输出到 holder；已打开时只换输出
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open() with no id opens the first back-facing camera and returns null when
            // there is none, which becomes an IOException here.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setDisplayOrientation(90);
            Camera.Parameters parameters = camera.getParameters();
            // The preview size is read once at open and kept after closeDriver, so the getters
            // return the last opened size.
            Camera.Size size = parameters.getPreviewSize();
            if (size != null) {
                previewWidth = size.width;
                previewHeight = size.height;
            }
        }
        camera.setPreviewDisplay(holder);
    }

    public boolean isOpen() {
        return camera != null;
    }

    /**
     * 停止预览并释放相机
     */
    public void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * 取下一帧预览（只一帧），由 callback 收到 NV21 数据
     */
    public void requestPreviewFrame(Camera.PreviewCallback callback) {
        if (camera != null && previewing) {
            // The callback fires for one frame only, so a consumer that wants more frames must
            // call again. While not previewing, the request is dropped.
            camera.setOneShotPreviewCallback(callback);
        }
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public Context getContext() {
        return context;
    }
}
