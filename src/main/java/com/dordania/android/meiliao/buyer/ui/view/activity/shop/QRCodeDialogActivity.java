/*
 * Displays the current shop's avatar, title and a generated QR code in a dialog-style Activity,
 * and lets the user save the code as a JPEG. onCreate binds the views and then calls initData.
 * initData reads the shop data from the HLApplication singleton, builds the bitmap and wires the
 * save button. The bitmap field is the state the two share: initData sets it once and the click
 * listener reads it later. A null bitmap means generation failed, so saving is refused.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.shop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dlit.tool.app.DLitApplication;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.image.ImgUtil;
import com.dlit.tool.util.bossonz.sd.SdUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.util.QRImageUtil;
import com.dordania.android.meiliao.buyer.util.ResUtile;

import in.srain.cube.image.impl.DefaultImageLoadHandler;

import java.io.File;

public class QRCodeDialogActivity extends Activity {

    private ImageView imgCode;
    private SimpleDraweeView imgHead;
    private TextView tvName;
    private Button btnSave;
    /**
     * Stays null when QR generation fails, and the save handler checks this before writing
     * anything.
     */
    private Bitmap bitmap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DLitApplication.getInstance().addActivity(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shop_qr_code);

        imgCode = (ImageView) findViewById(R.id.img_qr_code);
        tvName = (TextView) findViewById(R.id.tv_name);
        imgHead = (SimpleDraweeView) findViewById(R.id.img_head);
        btnSave = (Button) findViewById(R.id.btn_save);
        // initData must run after the findViewById calls above, since it writes into those views.
        initData();
    }

    /*
     * 初始数据
     */
    void initData() {
        new DefaultImageLoadHandler(this);
        // When the shop picture is empty, an empty string is parsed instead, so Uri.parse always
        // gets a non-null argument.
        imgHead.setImageURI(Uri.parse(TextUtils.isNotEmpty(HLApplication.getInstance().shopPic()) ? HLApplication.getInstance().shopPic() : ""));
        tvName.setText(HLApplication.getInstance().shopTitle());
        // The encoded text is a shop detail web address with the current shop id appended as its
        // query value.
        bitmap = QRImageUtil.createQRImage("http://m.shop-site.example/shop/detail?shopId=" + HLApplication.getInstance().shopId());
        if (bitmap != null) {
            imgCode.setImageBitmap(bitmap);
        } else {
            Toast.makeText(QRCodeDialogActivity.this, R.string.qz_qrcode_failed, Toast.LENGTH_SHORT).show();
        }
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bitmap != null) {
                    // The folder path is built from the storage root, the app prefix constant and
                    // a fixed subfolder. It ends with a separator so the file name can be appended
                    // directly.
                    String path = SdUtil.getRootPath() + HLConstant.APP_ABRIDGE + File.separator + "MeiLiao" + File.separator;
                    File floderPath = new File(path);
                    if (!floderPath.exists()) {
                        floderPath.mkdir();
                        floderPath.mkdirs();
                    }
                    // Every save uses this same file name inside that folder.
                    path += "shopQRCode.jpg";
                    ImgUtil.getInstance().saveJpg(bitmap, path);
                    File file = new File(path);
                    // Success is judged only by whether the file exists after saveJpg returns. The
                    // success toast appends the full path to the message.
                    if (file.exists()) {
                        Toast.makeText(QRCodeDialogActivity.this, ResUtile.X2RString(R.string.qz_save_success) + path, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(QRCodeDialogActivity.this, ResUtile.X2RString(R.string.qz_save_failed), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(QRCodeDialogActivity.this, ResUtile.X2RString(R.string.qz_save_failed), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

}
