/*
 * Static helpers for the camera screen: they check for camera hardware, open the default camera
 * and set its display orientation, write captured bytes to a file, and release the camera. The
 * opened Camera is kept in the static field camera, and Realse releases that field, so
 * getCameraInstance must have set it before Realse runs. When opening fails, a dialog explains the
 * missing permission, and its confirm button finishes the calling Activity.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.Scan;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.Surface;

import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.widget.CustomDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CamerUtil {
	public static Camera camera = null;

	/** 检测设备相机功能 **/
	public static boolean checkCameraHardware(Context context) {
		if (context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 检查相机获取权限
	 * @param context
	 */
	private static boolean checkWriteExternalPermission(final Activity context) {

		// This checks the CAMERA permission. When the permission is missing, the dialog is shown
		// and false is returned at once, without waiting for the user's choice.
		final int res = context.checkCallingOrSelfPermission(Manifest.permission.CAMERA);
		boolean result = false;
		if (res == PackageManager.PERMISSION_GRANTED) {
			result = true;
		} else {
			Dialog dialog = new CustomDialog.Builder(context).setTitle(ResUtile.X2RString(R.string.exit_point_title)).setMsg(ResUtile.X2RString(R.string.scan_point_msg)).
					setConfirmButton(ResUtile.X2RString(R.string.sure)).setCancelButton(ResUtile.X2RString(R.string.cancel)).
					setTipClickListener(new CustomDialog.Builder.TipClickListener() {
						@Override
						public void onCancel(Dialog dialog) {
							dialog.dismiss();
						}
						@Override
						public void onSure(Dialog dialog) {
							context.finish();
							dialog.dismiss();
						}
					}).create();
			dialog.show();
		}
		return result;
	}/*权限申请*/

	/**检测是否有相机权限 获取相机对象**/
	public static Camera getCameraInstance(Activity activity){
			// Camera.open() returns null when the device has no back-facing camera. If open throws,
			// the error is logged, the permission prompt is shown and null is returned.
			try{camera = Camera.open();
				if (camera != null) {
					camera.setDisplayOrientation(getPreviewDegree(activity));//设置浏览角度camera
				}else{
					checkWriteExternalPermission(activity);
				}
			}catch (Exception e){
				e.printStackTrace();
				checkWriteExternalPermission(activity);
				return null;
			}
		return camera;
	}

	/**
	 * 保存图片
	 * @param data byte[]
	 * @param outputImage File
	 */
	public static void SavePic(byte[] data,File outputImage) {
		FileOutputStream fos = null;
		try {
			// The whole array is written in one call; any I/O error is only printed, so the caller
			// cannot tell whether the file was written.
			fos = new FileOutputStream(outputImage);
			fos.write(data);
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 设置相机预览方向
	 * @param activity activity
	 * @return
	 */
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
	
	//释放资源
		public static void Realse(){
			camera.release();
		}
}
