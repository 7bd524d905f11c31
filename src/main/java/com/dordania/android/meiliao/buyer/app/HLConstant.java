/*
 * Holds app-wide constants: intent and bundle keys, request codes, folder names, page sizes and
 * order-status labels. Several members are non-final statics that act as shared flags or counters.
 * access_token and expires_in are overwritten by HLApplication whenever a token reply carries code
 * 1.
 */
package com.dordania.android.meiliao.buyer.app;

import java.io.File;

/**
 * Every member is static, so the class is used without instances.
 */
public class HLConstant {
    /**
     * Empty until a token reply with code 1 sets it; expires_in then holds the number that same
     * reply carried.
     */
    public static  String access_token = "";
    public static  long expires_in = 0L;
    /**
     * APPID is sent as plain text in the token query. AppSecret only enters the SHA1 signature and
     * is not sent itself.
     */
    public static final String APPID = "YOUR_APP_ID";
    public static final String AppSecret = "YOUR_APP_SECRET";

    /**
     * 应用程序名称
     */
    public static final String APP_NAME = "com.dordania.android.meiliao.buyer";

    public static final int  REQUEST_CODE_CLOSING = 133;
    /**
     * The request codes in this block are 133, 13, 1, 1001, 2, 101 and 102, and no two are equal.
     */
    public static final int  REQUEST_CODE_DETAIL = 13;
    //图片墙返回代码
    public static final int REQUEST_PIC = 1;
    public static final int REQUEST_CAMERA = 1001;
    //选择分类请求代码
    public static final int REQUEST_CATEGORY = 2 ;
    //选择地址请求代码
    public static final int REQUEST_ADDRESS = 101 ;
    public static final int REQUEST_REJECT = 102 ;

    // -1 数据缓存中尚未有设置分类
    public static final int VALUE_1 = -1;
    // 0 取反状态码
    public static final int VALUE0 = 0;
    // 1 取反状态码
    public static final int VALUE1 = 1;
    // 2 需要清空色码/尺码
    public static final int VALUE2 = 2;
    // 3 需要清空尺码/不需要清空色码
    public static final int VALUE3 = 3;
    // 4 不需要清空色码尺码
    public static final int VALUE4 = 4;
    // 5 不需要清空色码尺码
    public static final int VALUE5 = 5;

    // goodsSalerFrag 保存预览所需对象
    /** 查看所需key**/
    public static final String NORME_COLOR_SIZE = "norme.color.size";
    /** 选择类型**/
    public static final String SELECT_CATEGOREY_TYPE = "select.type";
    /** 色码集合类型**/
    public static final String COLOR_SIZE_PROP = "color.size.prop";
    /** 分类类型**/
    public static final String CATEGORY_TYPE = "category.type";
    /** 是否是鞋帝类型**/
    public static final String IS_NOT_XIEDI_TYPE = "is.not.xiedi.type";
    /** 供货商价格和库存**/
    public static final String PRICE_INVENTORY_SET = "price.inventory.set";
    /** 数据中心价格和库存**/
    public static final String Data_Inventory_Set = "Data.Inventory.Set";
    /** 选择颜色key**/
    public static final String SELECT_COLOR = "select.color";
    /** 选择尺码key **/
    public static final String SELECT_SIZE = "select.size";

    /** 是鞋贴product，purchase**/
    public static final String SEND_FROM_GOODS = "product";
    public static final String SEND_FROM_STOCK = "purchase";


    //货物所需跳转
    /** 查看所需key**/
    public static final String JUMP_FROM_WHERE = "jump.from.where";
    /** 销售端 保存预览**/
    public static final String SALER_ORDER_DETAIL = "saler.order.detail";
    /**商家ID**/
    public static final String SALER_ORDER_DETAIL_SHOPID = "saler.order.detail.shopid";
    /**用户ID**/
    public static final String SALER_ORDER_DETAIL_USERID = "saler.order.detail.userid";
    /**已更改skuList**/
    public static final String PROVICE_INVENTORY_TYPE = "provice.inventory.type";
    /**免费样品还是直接发货**/
    public static final String SAMPLE_OR_SHIP = "sample.or.ship";


    //主页订单标签
    public static final String SALER_OR_BUYER = "saler.or.buyer";
    /**
     * Code that writes and code that reads an extra must use the same constant, because only the
     * string value ends up in the bundle.
     */
    public static final String LUN_BO_WEB_URL = "lunbo.web.url";
    public static final String HEADLINES_WEB_URL = "headlines.web.url";
    public static final String REFUND_DETAIL = "refund.detail";
    public static final String REFUND_DETAIL_BEAN = "refund.detail.bean";
    /**
     * Plain camelCase value, like USER_ID and SHOP_ID below, unlike the dotted keys around it.
     */
    public static final String ORDER_ID = "orderId";
    public static final String CLOSING_ORDERS_LIST = "closing.orders.list";


    /**图片缓存的目录**/
    public static final String IMAGE_FOLDER = "MeiLiao";
    /**语音目录**/
    public static final String VOICE_FOLDER = "voice";

    /**
     * 上传文件时候的片段
     */
    public static final String APP_ABRIDGE = "HL" + File.separator + "customer";

    /**
     * 成功的key
     */
    public static int SUCCESS = 1;

    /**
     * 默认象数
     */
    public static Integer _ID = 0;

    /**
     * 默认象数
     */
    public static int numPerPage = 20;

    /**
     * 商品晒图
     */
    public static int numGoodsPic = 9;

    /**
     * 退款晒图
     */
    public static int numRefundPic = 3;

    /**
     * 是否直接结算
     */
    public static boolean isJump = false;

    /**
     * 是否支付成功
     */
    public static boolean isPaySuccess = false;

    /**
     * The value ISALLORHALF differs from the constant's name, so a search for either one will not
     * find the other.
     */
    public static final String ISFROMPUBLIC = "ISALLORHALF";


    /* 搜索选项卡 key */
    public static final String KEYWORD = "search.keyword";

    /** 是否返回 **/
     public static boolean isBackShoseLib= false ;

     /**
      * Non-final companion of isBackShoseLib; it starts empty.
      */
     public static String keyBackShoseLib= "";

     /**
      * Short literal values rather than dotted keys like most strings here.
      */
     public static final String FROM_ADD_GOOD = "fromaddgood";
     public static final String FROM_REGISTER_SHOP = "register";

    /** 区域设置 key **/
    public static final String SEPARATE = "SEPARATE_HL";


    // 库存编辑的标志
    public static final String CAMERA_STOCK_PUBLISH="camera.stock.publish";
    // 九宫格的返回
    public static final String CAMERA_GOODS = "camera" ;
    /**
     * Camera origin tags; CAMERA_STOCK_PUBLISH above is a different value from CAMERA_STOCK.
     */
    public static final String CAMERA_SHOP = "shopcamera" ;
    public static final String CAMERA_STOCK = "stockcamera" ;

    /**
     * 用户选择是否是"现货"或"代销"
     */
    public static final String MINIMUM_ORDER_QUANTITY = "minimum_order_quantity";


    // 是否进入写信
    public static boolean isShoseLib= false ;


    // 标记当前选项卡
    public static boolean isStartStock= false ;


    /**
     * 地区数据
     */
    public static final String ADDRESS_DATA = "address.data";
    /**
     * 用户订单数据(“货主”中)
     */
    public static final String USERORDER_DATA = "userorder.data";
    /**
     * 维权订单数据
     */
    public static final String ORDER_REFOUND_DATA = "order.refound.data";

    /**
     * 退货微信支付参数
     */
    public static final String PAY_DATA_WEIXIN = "weixin.pay.data";
    /**
     * 物流图片
     */
    public static final String LOGISTICS_PIC = "logistics.pic";

    /*
    商品id
     */
    public static final String ORDER_REFOUND_PRODUCT_ID = "order.refound.product.id";


    // 下单参数
    public static final String USER_ID = "userId";
    /**
     * Plain camelCase values used for order parameters.
     */
    public static final String SHOP_ID = "shopId";

    /**
     * 订单状态显示文字
     * */
    public static final String orderStatus_1 = "待付款";
    /**
     * Labels for order states 1 to 12 by suffix; states 7 and 8 share the same text.
     */
    public static final String orderStatus_2 = "待发货";
    public static final String orderStatus_3 = "已发货";
    public static final String orderStatus_4 = "确认收货";
    public static final String orderStatus_5 = "退货中";
    public static final String orderStatus_6 = "退货成功";
    public static final String orderStatus_7 = "订单取消";
    public static final String orderStatus_8 = "订单取消";
    public static final String orderStatus_9 = "退款成功";
    public static final String orderStatus_10 = "退款中";
    public static final String orderStatus_11 = "同意退款";
    public static final String orderStatus_12 = "拒绝退款";


    /**
     * Full-width yuan sign U+FFE5, not the half-width form.
     */
    public static final String RMB = "￥";


    // 保存消息通知数目
    public static final String SAVE_NOTICE_MESSAGECOUNT = "notice.count";

    /**
     * Same value as SAVE_NOTICE_MESSAGECOUNT but not final, so code that reassigns it makes the
     * two differ.
     */
    public static String SAVE_MESSAGECOUNT_KEY = "notice.count";

    // 地理信息

    public static final String ADRESS_SAVE = "CITY";

    // 是否进入购物中心标签
    public static String GO_SHOPING = "go.shoping" ;

    /**
     * Not final, like GO_SHOPING above.
     */
    public static String EMPTY = "empty" ;



}
