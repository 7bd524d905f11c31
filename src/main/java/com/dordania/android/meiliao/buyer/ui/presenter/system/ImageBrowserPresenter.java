/*
 * Drives a full-screen image browser from a JSON list of images. The constructor parses the list
 * and builds one indicator dot and one PhotoView per image, then hands both lists to the view.
 * onRemove deletes one page from the model, the parsed list and the view, and broadcasts the
 * removed path. saveImage downloads the chosen image on an AsyncTask, writes it to a temp location
 * and reports the result with a toast. The parsed image list and the model's view and dot lists
 * are removed by the same index, so they are expected to stay aligned.
 */
package com.dordania.android.meiliao.buyer.ui.presenter.system;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dlit.tool.util.bossonz.sd.PhotoUtil;
import com.dlit.tool.util.bossonz.translate.DipUtil;
import com.dlit.tool.util.widget.dialog.LoadingDialog;
import com.dlit.tool.util.widget.view.CircleImageView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.ui.model.stock.ImageMd;
import com.dordania.android.meiliao.buyer.ui.model.system.ImageBrowserMd;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLIntent;
import com.dordania.android.meiliao.buyer.ui.view.fragment.Scan.imageUtil;
import com.dordania.android.meiliao.buyer.ui.view.view.system.IImageBrowserView;
import com.dordania.android.meiliao.buyer.util.HttpUtils;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.widget.photoview.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageBrowserPresenter {

    private IImageBrowserView view;
    private ImageBrowserMd md;

    /**
     * Holds the images in the same order as md's views and points, so onRemove and saveImage can
     * index all of them with the pager position.
     */
    private List<ImageMd> imageMds;

    /**
     * Written by doInBackground on the worker thread and read by onPostExecute on the main thread.
     */
    private Bitmap mDownloadImage;
    private Context context;
    private LoadingDialog dialog;

    /**
     * initPosition is the page to show first. If the JSON yields an empty list, no pages or dots
     * are built and the view is never given a list or a size.
     */
    public ImageBrowserPresenter(Context context, IImageBrowserView v, String json, int initPosition) {
        this.view = v;
        this.context = context;
        this.imageMds = JsonUtil.fromJsonList(json, ImageMd.class);
        md = new ImageBrowserMd();
        if (CollectsUtil.isNotEmpty(imageMds)) {
            List<CircleImageView> points = new ArrayList<CircleImageView>();
            List<PhotoView> views = new ArrayList<PhotoView>();
            CircleImageView pointImage;
            PhotoView imgView;
            for (int i = 0; i < imageMds.size(); i++) {
                pointImage = new CircleImageView(context);
                // h is half of the 12dp pixel value. It is used as the dot's width, height and
                // both side margins, so neighbouring dots are 2h apart.
                int h = DipUtil.dip2px_12(context) / 2;
                LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(h, h);
                pm.leftMargin = h;
                pm.rightMargin = h;
                pointImage.setImageResource(R.mipmap.guide_point_normal);
                pointImage.setLayoutParams(pm);
                points.add(pointImage);
                imgView = new PhotoView(context);
                LinearLayout.LayoutParams pm1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                imgView.setLayoutParams(pm1);
                ImageMd md = imageMds.get(i);
                // Prefers the remote path and falls back to the local one when the remote path is
                // empty. onRemove and saveImage use the same rule.
                String s = TextUtils.isEmpty(md.getHttpPath()) ? md.getSdkPath() : md.getHttpPath();
                ImageLoader.getInstance().displayImage(s, imgView);
                views.add(imgView);
            }
            this.md.setPoints(points);
            this.md.setViews(views);
            view.setViewList(views, points);
            view.setImageSize(initPosition, imageMds.size());
        }
    }

    /**
     * 移除图片
     *
     * @param oldPosition
     */
    public void onRemove(int oldPosition) {
        // The model removes the page first and returns the position to show next, which is later
        // passed to setImageSize.
        int setPosition = md.removeView(oldPosition);
        // The size check skips the broadcast and list removal when the index is beyond the parsed
        // list, but the view is still refreshed below.
        if (CollectsUtil.isNotEmpty(imageMds) && imageMds.size() > oldPosition) {
            ImageMd md = imageMds.get(oldPosition);
            String s = TextUtils.isEmpty(md.getHttpPath()) ? md.getSdkPath() : md.getHttpPath();
            // The broadcast carries the removed image's path so that receivers can drop the same
            // picture.
            context.sendBroadcast(HLIntent.onRemovePic(s));
            imageMds.remove(oldPosition);
        }
        view.setViewList(md.getViews(), md.getPoints());
        // The remaining page count goes to onRemoveSuccess, and setImageSize is called only while
        // at least one page is left.
        view.onRemoveSuccess(md.getViews().size());
        if (md.getViews().size() > 0) {
            view.setImageSize(setPosition, md.getViews().size());
        }
    }

    /**
     * 保存图片
     *
     * @param position
     */
    public void saveImage(int position) {
        // position must be a valid index into imageMds; there is no bounds check here.
        ImageMd md = imageMds.get(position);
        String s = TextUtils.isEmpty(md.getHttpPath()) ? md.getSdkPath() : md.getHttpPath();
        downloadImageTask task = new downloadImageTask();
        task.execute(s);
        // This dialog is dismissed in onPostExecute on both the success and failure branches.
        dialog = new LoadingDialog.Builder(context).setTitle(ResUtile.X2RString(R.string.qz_saving)).create();
        dialog.show();
    }


    /**
     * doInBackground always returns true, so the outcome is decided only by whether the bitmap
     * field ended up non-null.
     */
    class downloadImageTask extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            System.out.println("[downloadImageTask->]doInBackground " + params[0]);
            mDownloadImage = HttpUtils.getNetWorkBitmap(params[0]);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The destination comes from PhotoUtil's temp file and is passed to saveToSDCard
            // together with the bitmap.
            File destDir = PhotoUtil.getInstance().getTempFile();
            if (mDownloadImage != null) {
                imageUtil.saveToSDCard(mDownloadImage, destDir,context);
                Toast.makeText(context, R.string.qz_save_success, Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            } else {
                Toast.makeText(context, R.string.qz_save_failed, Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
    }
}
