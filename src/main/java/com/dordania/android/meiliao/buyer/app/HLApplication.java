/*
 * Sets up the process-wide state of the app. On start it installs a crash handler, initialises
 * image, location, push, messaging, map, sharing and database libraries, and reloads the stored
 * scan history. It signs a token request by sorting the app secret, a timestamp and a nonce,
 * hashing them with SHA1, and sending the result from a background task. A timer repeats that
 * request every ten minutes through a Handler. The first reply that parses also starts auto-login
 * and a thread that loads city data and hot searches. Through the static instance, other code
 * reaches the current user, the seller's shop data, the scan list and two lazily built event
 * buses.
 */
package com.dordania.android.meiliao.buyer.app;

import android.app.ActivityManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.dlit.tool.app.DLitApplication;
import com.dlit.tool.util.bossonz.PopUtil;
import com.dlit.tool.util.bossonz.T;
import com.dlit.tool.util.bossonz.data.DataContext;
import com.dlit.tool.util.bossonz.sd.PhotoUtil;
import com.dlit.tool.util.imageload.ImageLoaderHelper;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.service.local.ILocalService;
import com.dordania.android.meiliao.buyer.domain.service.local.LocalService;
import com.dordania.android.meiliao.buyer.domain.service.user.AccountService;
import com.dordania.android.meiliao.buyer.domain.service.user.IAccountService;
import com.dordania.android.meiliao.buyer.domain.vo.discovery.SalerSimpleShop;
import com.dordania.android.meiliao.buyer.domain.vo.stock.CategoryItem;
import com.dordania.android.meiliao.buyer.domain.vo.user.Saler;
import com.dordania.android.meiliao.buyer.domain.vo.user.UserInfo;
import com.dordania.android.meiliao.buyer.ui.model.shop.GoodsResultEventBus;
import com.dordania.android.meiliao.buyer.ui.model.stock.StockResultEventBus;
import com.dordania.android.meiliao.buyer.ui.view.fragment.Scan.LogEntity;
import com.dordania.android.meiliao.buyer.util.HttpUtils;
import com.dordania.android.meiliao.buyer.util.Logger;
import com.dordania.android.meiliao.buyer.util.NetWorkUtil;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.SHA1Helper;
import com.dordania.android.meiliao.buyer.util.data.CityUtil;
import com.dordania.android.meiliao.buyer.util.jpush.JPushHelper;
import com.dordania.android.meiliao.buyer.util.lbs.LBS;
import com.dordania.android.meiliao.buyer.util.lbs.LocationManager;
import com.dordania.android.meiliao.buyer.util.rong.IM;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.srain.cube.Cube;
import in.srain.cube.image.ImageLoaderFactory;
import in.srain.cube.image.impl.DefaultImageLoadHandler;
import in.srain.cube.image.impl.DefaultImageReSizer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class HLApplication extends DLitApplication {
    public static final String RongKey = "YOUR_RONG_APP_KEY";
    public static final String KFID = "YOUR_KEFU_ID";
	/**
	 * Set in onCreate. If getInstance runs while this is still null, it builds a bare object that
	 * has not been through onCreate.
	 */
	public static HLApplication instance;
    /**
     * nonce, timestamp and tmpStr are written by getToken and read later by Test_YB on its
     * background thread. Each request therefore sends whatever values these fields hold when the
     * task runs.
     */
    String nonce;
    String timestamp;
    String tmpStr;
    public int payType;

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
    public SharedPreferences sp;
    public SharedPreferences.Editor editor;
    public Gson gson;
    public String imgWelcomeUrl;
    public int NOTICE = 0;
    public boolean isKF=false;
    public String Html;
    public int unReadMsgFromRong=0;
    /**
     * 标记用户是否是首次使用该应用程序
     */
    public boolean isFirst =true;
    public boolean isMine;
    /**
     * 扫描二维码的记录集
     */
    public List<LogEntity>rs =new ArrayList<>();


    /**
     * 标记
     */

    public boolean JustOnce=true;
    Context mContext;
    public Saler saler;
    public String picUrl;
    /**
     * Cleared by the first token reply that parses, whatever its code. Auto-login and the city and
     * hot-search load therefore run only once per application object.
     */
    public boolean isFirstGetToken=true;


    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that getInstance, used by createTempDir and the setters, returns this
        // object rather than creating a new one.
        instance = this;

        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);
        Cube.onCreate(this);
        init(this);
        NetWorkUtil.init();

        getInstance().saler = new Saler();

        // Read before createTempDir, which builds the directory from this value and then replaces
        // it with the File's path.
        scan_pic_dir = getResources().getString(R.string.scan_pic_dir);

        createTempDir();
        //读写SP的相关内容
        gson=new Gson();
        sp=getSharedPreferences("qrdata",MODE_PRIVATE);
        editor=sp.edit();
        // gson and sp must be set before this call, since readFromSp uses both.
        readFromSp();
    }
    @Override
    public void exit() {
        super.exit();
        IM.getInstance().disconnect();
        // A cancelled java.util.Timer cannot schedule tasks again, so initTimerTask would throw if
        // it were called after exit.
        timer.cancel();
    }


    /**
     * 初始化定时任务
     */
    private final Timer timer = new Timer();
    private TimerTask task;

    /**
     * Schedules the first refresh after 600000 ms (ten minutes) and repeats it every ten minutes.
     * The TimerTask runs on the Timer's own thread, so it only posts a message, and the Handler
     * created with this object does the work on its own thread.
     */
    void initTimerTask() {
        task = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        timer.schedule(task, 600000, 600000);// 600秒
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The timer's message sets only what, so arg1 keeps its default of 0. The message
            // therefore reaches getToken through case 0.
            switch (msg.arg1) {
                case 0:
                case 1:
                    getToken();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 初始化
     */
    private void init(Context context) {
        // Stored before anything else because Test_YB, started by getToken below, uses it for
        // auto-login and city data.
        mContext = context;
        ResUtile.init(context);
        T.init(context);
        initImageLoader();
        PopUtil.init(context,"p_produce.properties");
        PhotoUtil.init(HLConstant.APP_ABRIDGE + File.separator + HLConstant.IMAGE_FOLDER + File.separator);
        onLocate(context);
        JPushHelper.init(context);
        IM.init(context);
        ImageLoaderHelper.init(context);
        SDKInitializer.initialize(context);
        Fresco.initialize(context);
        // Requests the first token at once; initTimerTask then takes care of the later refreshes.
        getToken();
        initTimerTask();
        DataContext.init(context, "HL.customer.db", 8, R.raw.ormlite_config);

        ShareSDK.initSDK(context);
    }

    /**
     * 获取access_token
     */
    public void getToken() {
        // The signature is SHA1 over the secret, timestamp and nonce joined after a string sort.
        // For example, parts "b", "a", "c" are joined as "abc" before hashing.
        nonce = SHA1Helper.genNonceStr();
        timestamp = "" + SHA1Helper.genTimeStamp();

        String appID = HLConstant.AppSecret;

        String[] ArrTmp = {appID, timestamp, nonce};
        //字典排序
        Arrays.sort(ArrTmp);
        tmpStr = ArrTmp[0] + ArrTmp[1] + ArrTmp[2];
        tmpStr = SHA1Helper.shaEncrypt(tmpStr);
        Logger.d("", "" + tmpStr);

       // The task reads nonce, timestamp and tmpStr from the fields when doInBackground runs, not
       // at this moment.
       new Test_YB().execute();
    }

    public void setUser(UserInfo usr) {
        user = usr;
    }
    private UserInfo user;
    /**
     * Creates an empty UserInfo on first use, so the getters and setters below work on an object
     * rather than null. setUser replaces it.
     */
    public UserInfo getUser_2() {
        if (user == null) {
            user = new UserInfo();
        }
        return user;
    }
    /**
     * 获取当前用户id
     */
    public Integer userId() {
        // Maps a missing id to 0.
        return getUser_2().getUserId() != null ? getUser_2().getUserId() : 0;
    }
    /**
     * 获取当前用户头像
     */
    public String userFace() {
        return getUser_2().getUserFace();
    }

    /**
     * 获取当前用户昵称
     */
    public String userNick() {
        return getUser_2().getNickName();
    }
    /**
     * 获取当前用户手机号
     */
    public String userMobile() {
        return getUser_2().getUserMobile();
    }

    /**
     * 设置当前用户昵称
     */
    public void setNickName(String nickName) {
       getUser_2().setNickName(nickName);
    }

    /**
     * 设置当前用户头像
     */
    public void setUserFace(String userFace) {
        getUser_2().setUserFace(userFace);
    }

    /**
     * 设置当前用户手机号码
     */
    public void setUserMobile(String phone) {
        getUser_2().setUserMobile(phone);
    }
    /**
     * 设置当前用户id
     */
    public void setUserId(Integer userId) {
        getUser_2().setUserId(userId);
    }
    /**
     * 设置当前店铺id
     */
    public void setshopId(Integer shopId) {
        getUser_2().setShopId(shopId);
    }

    /**
     * 获取当前店铺id
     */
    public Integer shopId() {
        return getUser_2().getShopId() != null ? getUser_2().getShopId() : 0;
    }

    /**
     * 是否登陆
     */
    public boolean isLogin() {
        // Reads the user field directly, so unlike getUser_2 it never creates a user. It compares
        // against HLConstant._ID, which is 0, the same value userId returns for a missing id.
        return user != null && !user.getUserId().equals(HLConstant._ID);
    }
    /**
     * 初始化定位
     */
    private void onLocate(final Context context) {
        // Location is taken once: the listener saves the first result and then stops the manager.
        LocationManager.onCreate(context);
        LocationManager.getInstance().start(new LocationManager.LocationListener() {
            @Override
            public void onLocated(LBS lbs) {
                lbs.onSave(context);
                LocationManager.getInstance().stop();
            }
        });
    }

    /**
     * 初始化图片加载器
     */
    private void initImageLoader() {
        // 本地磁盘缓存的目录
        File cacheDir = Environment.getExternalStoragePublicDirectory(HLConstant.APP_ABRIDGE + File.separator + HLConstant.IMAGE_FOLDER);
        // 使用可用内存的 1/4
        long productCategory=Runtime.getRuntime().freeMemory();
        // The cast binds before the division, so freeMemory is narrowed to int and then divided by
        // 4. For example, 40000000 bytes free gives a cache size of 10000000. The figure is the
        // heap's free memory at this moment.
        int cacheSize = (int) productCategory/ 4;
        // 配置缓存
        ImageLoaderFactory.customizeCache(this, cacheSize, cacheDir.getAbsolutePath(), 1024 * 50);
        // 设置默认的 ImageLoadHandler
        DefaultImageLoadHandler defaultImageLoadHandler = new DefaultImageLoadHandler(this);
        // 设置默认下载中显示的图片颜色
        defaultImageLoadHandler.setLoadingImageColor("#CCCCCC");
        ImageLoaderFactory.setDefaultImageLoadHandler(defaultImageLoadHandler);
        // 设置默认的 ImageReSizer
        ImageLoaderFactory.setDefaultImageReSizer(DefaultImageReSizer.getInstance());
    }

    /**
     * 获取当前进程名
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns null when no running process has this pid.
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }


    /**
     * 写到SP中
     */
    public void witeToSp(){
        // Stored under the key logdata in the qrdata preferences. commit writes synchronously.
        editor.putString("logdata", gson.toJson(rs));
        editor.commit();
    }

    public void readFromSp(){
        Type type=new TypeToken<List<LogEntity>>(){}.getType();
        // If the stored text yields no list, rs is left as it was. Otherwise its contents are
        // replaced in place.
        List<LogEntity> list=gson.fromJson(sp.getString("logdata", ""), type);
        if(null != list){
            rs.clear();
            rs.addAll(list);
        }
    }


    public String scan_pic_dir;

    public void createTempDir() {
        File scanPicDir = new File(scan_pic_dir);
        if (!scanPicDir.exists()) {
            scanPicDir.mkdirs();
        }
        // Replaces the configured string with the File's path, and saveBitmap later builds files
        // from this form.
        scan_pic_dir = scanPicDir.getPath();
    }


    /**
     * Writes the bitmap as PNG to scan_pic_<current millis>.png under scan_pic_dir and returns the
     * file's path. It returns null when compression reports failure or the file cannot be opened
     * or written. PNG is lossless, so the quality value of 100 has no effect.
     */
    public String saveBitmap(Bitmap bitmap) {
        String path = null;
        File file = new File(getInstance().scan_pic_dir, "scan_pic_" + System.currentTimeMillis() + ".png");

        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream))//将图像数据压缩成流
            {
                fileOutputStream.flush();
                fileOutputStream.close();
                path = file.getPath();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return path;
    }

    public static void copy(String content,Context context){
        //得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Trims surrounding whitespace before copying; content must not be null.
        cmb.setText(content.trim());
        Toast.makeText(context, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
    }

    /**
     * The saler accessors below all go through the static instance's saler, which onCreate creates
     * empty and setSaler can replace.
     */
    public void setSaler(Saler s){
        getInstance().saler=s;
    }

    public void setsalerUser(UserInfo usr) {
        saler.setUser(usr);
    }

    public void setShop(SalerSimpleShop shop){
        getInstance().saler.setShop(shop);
    }


    public void setLatLng(double latitude,double longitude){
        // Requires the saler to already have a shop; isCert and setCert rely on the same
        // condition.
        getInstance().saler.getShop().setLatitude(latitude);
        getInstance().saler.getShop().setLongitude(longitude);
    }


    public LatLng shopLatLng(){
        return getInstance().saler.shopLatLng();
    }


    public String categoryName(){
        return getInstance().saler.getCategoryName();
    }

    public List<CategoryItem> categoryItems(){
        return getInstance().saler.getCategoryItems();
    }

    public void setCategoryItems(List<CategoryItem> categoryItems){
        getInstance().saler.setCategoryItems(categoryItems);
    }

    public void setShopTitle(String shopTitle){
        getInstance().saler.setShopTitle(shopTitle);
    }

    public void setShopPic(String shopPic){
        getInstance().saler.setShopPic(shopPic);
    }

    public String shopTitle(){
        return getInstance().saler.getShopTitle();
    }
    public String shopPic(){
        return getInstance().saler.getShopPic();
    }

    /**
     * 获取商铺认证标志
     */
    public String isCert(){
        return getInstance().saler.getShop().getIsCert();
    }

    public void setCert(String cert){
        getInstance().saler.getShop().setIsCert(cert);
    }

    /**
     * Returns the object set by onCreate. If called before that, it creates a plain HLApplication
     * that has not been initialised.
     */
    public static HLApplication getInstance()
    {
        if(instance == null)
        {
            instance = new HLApplication();
        }

        return instance;
    }
    public static GoodsResultEventBus event;
    /**
     * 维护当前界面信息的对象
     */
    public static GoodsResultEventBus getGoodsEventBus(){
        // Both event buses are static and created on first request, so every caller shares one
        // instance for the process.
        if (null == event) {
            event = new GoodsResultEventBus();
        }
        return event;
    }

    private static StockResultEventBus stockEvent ;
    /**
     * 维护当前界面信息的对象
     */
    public static StockResultEventBus getStockEventBus(){
        if (null == stockEvent) {
            stockEvent = new StockResultEventBus();
        }
        return stockEvent;
    }

    /**
     * Sends the token request off the main thread, then handles the JSON reply in onPostExecute on
     * the main thread.
     */
    class Test_YB extends AsyncTask<String, Void, String> {


        String path;
        String url;

        @Override
        protected String doInBackground(String... params) {

            // The endpoint is the configured host plus getToken. The query carries appid, nonce,
            // the SHA1 signature and timestamp.
            path=PopUtil.getInstance().httpHost() + "getToken";

            url= "appid=" + HLConstant.APPID + "&nonce=" + nonce
                    + "&signature=" + tmpStr + "&timestamp=" + timestamp;

            String result = HttpUtils.doGet(path,url);
            return result;
        }
        @Override
        protected void onPostExecute(String result) {
            // A missing result or a reply starting with <html> is ignored. The old token stays in
            // place and isFirstGetToken is not changed.
            if ( null == result || result.startsWith("<html>")) {
                return;
            }

            try {
                JSONObject jsonObject = new JSONObject(result);
                int code = jsonObject.optInt("code");
                // Only code 1 updates the shared token, but a reply with any other code still
                // reaches the first-run block below.
                if (1 == code) {
                    HLConstant.access_token = jsonObject.optString("access_token");
                    HLConstant.expires_in = jsonObject.optLong("expires_in");
                }

                if (isFirstGetToken){
                    isFirstGetToken = false;

                    IAccountService service = new AccountService();
                    service.autoLogin(mContext);

                    // City data and hot searches load on a plain thread, so that work stays off
                    // the main thread where onPostExecute runs.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            CityUtil.init(mContext);

                            ILocalService localService = new LocalService();
                            localService.httpGetHotSearch();

                        }
                    }).start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed right after the base context is attached and before onCreate, so classes from
        // secondary dex files can load during startup.
        MultiDex.install(this);
    }
}
