/*
 * A SurfaceView that shows a live camera preview and drives the camera through the SurfaceHolder
 * callbacks it registers on itself. surfaceCreated attaches the preview and starts it.
 * surfaceChanged stops the preview, picks the preview and picture sizes and continuous focus, then
 * restarts it. surfaceDestroyed stops and releases the camera. The camera, holder and preview
 * angle are static, so all instances share them and the most recently constructed view's camera is
 * the one used.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.Scan;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dordania.android.meiliao.buyer.util.Logger;

import java.io.IOException;
import java.util.List;

public class CamerView extends SurfaceView implements
		SurfaceHolder.Callback {
	/**
	 * Both size pickers share this field and it is never reset, so each call starts from the index
	 * the previous call left.
	 */
	private int maxSizeIndex;//设置预览尺寸最合适的索引
	private Context context;
	private int screenWidth;
	private int screenHeight;
	
	private Camera.Parameters parameters = null;
	public static Camera mCamera;
	public static SurfaceHolder mHolder;
	public static int previewDegree;

	public CamerView(Context c, Camera camera, int swidth, int sheight) {
		super(c);
		context = c;
		screenWidth = swidth;
		screenHeight = sheight;
		mCamera = camera;
		mHolder = getHolder();// 获得surfaceHolder引用
		mHolder.addCallback(this);
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);// 设置类型
		mHolder.setKeepScreenOn(true);// 保持屏幕长亮
	}

	public void surfaceCreated(SurfaceHolder holder) {
		try {
			if (mCamera != null) {
				mCamera.setPreviewDisplay(holder);
				// The Context must be an Activity or this cast throws ClassCastException; the
				// angle is kept in the public static previewDegree.
				previewDegree = getPreviewDegree((Activity) context);
				mCamera.setDisplayOrientation(previewDegree);//设置浏览角度camera
				mCamera.startPreview();//开始预览
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		if (mCamera != null) {
			// Android requires the preview to be stopped before the preview size changes, so the
			// parameters are applied only between this stop and the restart below.
			mCamera.stopPreview();// 停止预览

			parameters = mCamera.getParameters();// 获得相机参数
			List<Camera.Size> Viewsize = parameters.getSupportedPreviewSizes();//预览大小
			parameters.setPreviewSize(Viewsize.get(PreviewquiteSize(Viewsize)).width, Viewsize.get(PreviewquiteSize(Viewsize)).height);
			List<Camera.Size> Picsize=parameters.getSupportedPictureSizes();
			parameters.setPictureSize(Picsize.get(PicturequiteSize(Picsize)).width,Picsize.get(PicturequiteSize(Picsize)).height);
			Logger.d("setPreviewSize-->",Viewsize.get(PreviewquiteSize(Viewsize)).width+"-->"+ Viewsize.get(PreviewquiteSize(Viewsize)).height);
			Logger.d("setPictureSize-->",Picsize.get(PicturequiteSize(Picsize)).width+"-->"+ Picsize.get(PicturequiteSize(Picsize)).height);
			Logger.d("screenWidth-->screenHeight-->",screenWidth+"-->"+screenHeight);
			int length=Viewsize.size();
			for(int i=0;i<length;i++){
				Logger.d("getSupportedPreviewSizes-->","view.width-->"+Viewsize.get(i).width+"view.height-->"+Viewsize.get(i).height);
			}
			length=Picsize.size();
			for(int i=0;i<length;i++){
				Logger.d("getSupportedPictureSizes-->","picture.width-->"+Picsize.get(i).width+"picture.height-->"+Picsize.get(i).height);
			}
			//持续对焦
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			mCamera.setParameters(parameters);
			mCamera.startPreview();//开始预览
			// This clears any focus lock, so the continuous-picture focus mode set above keeps
			// refocusing.
			mCamera.cancelAutoFocus();
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mCamera != null) {
			holder.removeCallback(this);
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();// 停止预览
			mCamera.lock();
			mCamera.release();// 释放相机资源
			// Nulling the shared field makes the null checks in the other callbacks skip the
			// released camera.
			mCamera = null;
		}
	}

	/**
	 * 预览尺寸宽度高度与传下来的一致就选用这个比例，否则选面积最大的
	 * @param size 相机List<nSize>
	 * @return 返回合适尺寸的索引
	 */
	public int PreviewquiteSize(List<Camera.Size> size){
		// Returns the first size whose height equals screenWidth and whose width equals
		// screenHeight, so sizes are compared rotated; for a 1080x1920 screen, 1920x1080 matches.
		// Otherwise the largest area wins, and on a tie the earlier index is kept. An empty list
		// returns whatever index the field last held.
		int maxSize=0;
		for (int i = 0; i < size.size(); i++) {
			if(size.get(i).height==screenWidth&&size.get(i).width==screenHeight){
				maxSizeIndex=i;
				return maxSizeIndex;
			}else if(size.get(i).height*size.get(i).width>maxSize){
				maxSize=size.get(i).height*size.get(i).width;
				maxSizeIndex=i;
			}
		}
		return maxSizeIndex;
	}
	public int PicturequiteSize(List<Camera.Size> size){
		// Picks the first size that is 720 pixels high; for example, [1920x1080, 1280x720] returns
		// 1. If no size is 720 high, the largest area wins.
		int maxSize=0;
		for (int i = 0; i < size.size(); i++) {
			if(size.get(i).height==720){
				maxSizeIndex=i;
				return maxSizeIndex;
			}else if(size.get(i).height*size.get(i).width>maxSize){
				maxSize=size.get(i).height*size.get(i).width;
				maxSizeIndex=i;
			}
		}
		return maxSizeIndex;
	}

	public static int getPreviewDegree(Activity activity) {
		// 获得手机的方向
		int rotation = activity.getWindowManager().getDefaultDisplay()
				.getRotation();
		int degree = 0;
		// 根据手机的方向计算相机预览画面应该选择的角度
		switch (rotation) {
			case Surface.ROTATION_0:
				degree = 90;
				break;
			case Surface.ROTATION_90:
				degree = 0;
				break;
			case Surface.ROTATION_180:
				degree = 270;
				break;
			case Surface.ROTATION_270:
				degree =  180;
				break;
		}
		return degree;
	}
}
