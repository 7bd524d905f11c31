/*
 * Fetches a remote file into a fixed voice directory on external storage and reports the local
 * path back through an HLRsp callback. onDownLoad names the local file after the last URL segment
 * and answers at once if that file is already there. Otherwise it runs a DownloadTask on a new
 * thread. That task's MyDownLoadListener maps the result code onto success or failure of an inner
 * HLRsp<Boolean>, which onDownLoad then turns into the path or a null path.
 */
package com.dordania.android.meiliao.buyer.util.qiniu;

import com.dlit.tool.util.bossonz.sd.SdUtil;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;

import in.srain.cube.request.JsonData;
import in.srain.cube.update.DownLoadListener;
import in.srain.cube.update.DownloadTask;

import java.io.File;

/**
 * <br>类描述:音频文件下载助手
 */
public class DownLoadHelper {

    private DownloadTask downloadTask;
    private static DownLoadHelper instance;
    /**
     * Directory for every download; it ends with a separator, so a file name can be appended
     * directly.
     */
    public static final String dirName = SdUtil.getRootPath() + HLConstant.APP_ABRIDGE + File.separator + "voice" + File.separator;

    /**
     * Creates the single shared helper lazily, on the first call.
     */
    public static DownLoadHelper getInstance() {
        if (instance == null) {
            instance = new DownLoadHelper();
        }
        return instance;
    }

    /**
     * @Title: onDownLoad
     * @Description: 文件下载，已存在则直接返回本地路径；下载失败时返回 null 路径
     */
    public void onDownLoad(String url, final HLRsp<String> rsp) {
        // The local name is the text after the last slash: for a/b/voice1.amr the key is
        // voice1.amr. A URL with no slash gives the whole URL, because lastIndexOf returns -1 and
        // the substring starts at 0.
        String key = url.substring(url.lastIndexOf("/") + 1);
        final String fileName = dirName + key;
        File file = new File(fileName);
        // A file already at that path counts as cached, so no request is made and the callback
        // fires synchronously on the caller's thread.
        if (file.exists()) {
            rsp.onSuccess(null, fileName);
        } else {
            // downloadTask is a single field holding the latest task; each thread runs the task
            // made for its own call.
            final DownloadTask task = new DownloadTask(new MyDownLoadListener(new HLRsp<Boolean>() {
                @Override
                public void onSuccess(JsonData data, Boolean flag) {
                    rsp.onSuccess(null, fileName);
                }

                @Override
                public void onFailure(HttpError error) {
                    rsp.onSuccess(null, null);
                }
            }), url, fileName);
            downloadTask = task;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    task.run();
                }
            }).start();
        }
    }


    /**
     * <br>类描述:下载监听
     */
    public class MyDownLoadListener implements DownLoadListener {

        private HLRsp<Boolean> rsp;

        public MyDownLoadListener(HLRsp<Boolean> rsp) {
            this.rsp = rsp;
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onDone(boolean cancelled, int resultCode) {
            // Cancelled tasks and result codes other than 1, 2 and 3 produce no callback at all.
            if (!cancelled) {
                // 1: 成功, 2: 网络错误, 3: 逻辑错误
                switch (resultCode) {
                    case 1:
                        rsp.onSuccess(null, true);
                        break;
                    case 2:
                        rsp.onFailure(HttpError.HTTP);
                        break;
                    case 3:
                        rsp.onFailure(HttpError.LOGIC);
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onPercentUpdate(int percent) {
        }
    }

}
