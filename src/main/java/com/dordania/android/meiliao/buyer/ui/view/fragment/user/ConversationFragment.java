/*
 * Wraps the RongIM conversation screen with a bar that shows one product or purchase request, a
 * button to send that item as a card, and handlers for taps on messages and avatars. initView
 * reads the launch arguments, clears earlier local cards, may insert a new local card and embeds
 * RongIM's own conversation fragment. initData then scans recent history for a "product-" or
 * "purchase-" tag and loads that item's detail, which either fills the bar or becomes a local
 * card. The shared tag/id/extra fields are read later by onSend, which stamps outgoing text, image
 * and voice messages with "tag-id". onMessageClick reads the same "tag-id" format to open the
 * matching detail screen.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.user;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.shop.ShopService;
import com.dordania.android.meiliao.buyer.domain.service.stock.StockService;
import com.dordania.android.meiliao.buyer.domain.vo.shop.GoodsDetail;
import com.dordania.android.meiliao.buyer.domain.vo.shop.SimpleGoods;
import com.dordania.android.meiliao.buyer.domain.vo.stock.StockDetail;
import com.dordania.android.meiliao.buyer.ui.model.stock.ImageMd;
import com.dordania.android.meiliao.buyer.ui.presenter.system.PrivateInfoPresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.GoodsDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.ShopMainActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.stock.StockDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.ImageBrowserActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.PrivateUserInfoActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.user.HistoryBrowseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.fragment.system.ImageBrowserFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.user.IConversationView;
import com.dordania.android.meiliao.buyer.util.MoneyUtil;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;
import com.dordania.android.meiliao.buyer.util.rong.CustomizeMessage;
import com.dordania.android.meiliao.buyer.util.rong.IM;

import in.srain.cube.request.JsonData;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.Collections;
import java.util.List;

public class ConversationFragment extends BaseFragment implements RongIM.OnSendMessageListener,IConversationView,RongIM.ConversationBehaviorListener {

    /**
     * Argument keys; newInstance writes the same keys as string literals, so a key must change in
     * both places.
     */
    public static final String EXTRA_ID = "conversationFragment.id";
    public static final String EXTRA_NAME = "conversationFragment.name";
    public static final String EXTRA_TYPE = "conversationFragment.type";
    public static final String EXTRA_TAG_ID = "conversationFragment.product.id";
    public static final String EXTRA_DATA = "conversationFragment.data";
    public static final String EXTRA_TAG = "conversationFragment.tag";
    /**
     * Request code passed when the goods bar opens a detail screen for a result.
     */
    public static final int CONVERSATION_REQUEST = 805;
    /**
     * Backing field for getInstance; it is separate from instances made by newInstance.
     */
    private static ConversationFragment conversationFragmentMine;
    @InjectView(id = R.id.rlt_goods)
    public LinearLayout rltGoods;

    @InjectView(id = R.id.tv_name)
    private TextView tvName;
    @InjectView(id = R.id.img_head)
    private SimpleDraweeView imgHead;
    @InjectView(id = R.id.tv_price)
    private TextView tvPrice;

    @InjectView(id = R.id.tv_send)
    private TextView tvSend;

    @InjectView(id = R.id.img_bar_shop)
    private ImageView img_bar_shop;
    @InjectView(id = R.id.img_bar_history)
    private ImageView img_bar_history;

    /**
     * Item shown in the bar and sent or inserted as a card: parsed from EXTRA_DATA in initView, or
     * rebuilt from a detail response.
     */
    private SimpleGoods Goods;

    private Integer myuserId;
    private StockService stockService;
    private ShopService shopService;
    /**
     * Item id as text, used with tag; both start from the arguments and initData may overwrite
     * them from the tag found in history.
     */
    private String id;
    private Integer shopId;
    /**
     * Either "product" or "purchase" when set from history; onClick and onSend act only on those
     * two values.
     */
    private String tag;
    private io.rong.imkit.fragment.ConversationFragment conversationFragment;
    private Conversation.ConversationType type;
    /**
     * Extra of the message where the history scan in initData stopped; reset to "" when it holds
     * no known tag.
     */
    private String extra;
    /**
     * Message ids passed to deleteMessages; filled by getCustomMessage.
     */
    private int[] delArray;
    private List<Message> messageList;
    /**
     * Holds the EXTRA_TAG_ID argument, the same value that initView stores in id.
     */
    public String ID;
    /**
     * Target and sender of the message where the initData scan stopped; onSend compares
     * senderUserId with the current user.
     */
    private String MessageUserId,senderUserId;


    /**
     * Bundles all six values under the argument keys; type must be the name of a
     * Conversation.ConversationType constant, because initView passes it to valueOf.
     */
    public static ConversationFragment newInstance(String targetId,String Tag,String id, String targetName,String type, String data) {
        Bundle args = new Bundle();
        args.putString("conversationFragment.id", targetId);
        args.putString("conversationFragment.tag", Tag);
        args.putString("conversationFragment.product.id", id);
        args.putString("conversationFragment.name", targetName);
        args.putString("conversationFragment.type", type);
        args.putString("conversationFragment.data",data);
        ConversationFragment fragment = new ConversationFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public int getLayoutResId() {
        return R.layout.conversation_page;
    }

    @Override
    public String getTvBarTitle() {
        // The bar title is the conversation partner's name from the arguments.
        return getArguments().getString("conversationFragment.name");
    }

    /**
     * Registers this fragment as RongIM's send and behavior listener, so onSend and onMessageClick
     * run for the embedded conversation. It must run before initData, which reads type.
     */
    @Override
    public void initView() {
        img_bar_shop.setOnClickListener(this);
        img_bar_history.setOnClickListener(this);
        tvSend.setOnClickListener(this);
        RongIM.setConversationBehaviorListener(this);
        // Current user's id, compared with message senders and used as the sender of inserted
        // local cards.
        myuserId = HLApplication.getInstance().getUser_2().getUserId();
        ID = getArguments().getString(EXTRA_TAG_ID);
        tag = getArguments().getString(EXTRA_TAG);
        id = getArguments().getString(EXTRA_TAG_ID);
        RongIM.getInstance().setSendMessageListener(this);
        rltGoods.setOnClickListener(this);
        // valueOf throws IllegalArgumentException if the argument is not an exact constant name.
        type = Conversation.ConversationType.valueOf(getArguments().getString("conversationFragment.type"));
        if(Conversation.ConversationType.CUSTOMER_SERVICE.equals(type)){
            img_bar_shop.setVisibility(View.GONE);
            img_bar_history.setVisibility(View.GONE);
        }else{
            img_bar_shop.setVisibility(View.VISIBLE);
            img_bar_history.setVisibility(View.VISIBLE);
            // Reads the 20 latest messages of the private conversation with the target so that
            // custom cards from earlier visits can be found.
            messageList = RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, getArguments().getString(EXTRA_ID), 20);
            // When isMine is false, any history is scanned. When it is true, more than one message
            // is needed; for example, a history of exactly one message keeps its card.
            boolean ff = !HLApplication.getInstance().isMine;
            boolean f = CollectsUtil.isNotEmpty(messageList) && ff;
            // collect the ids of locally inserted custom messages so they can be removed
            if(f){
                getCustomMessage();
            }else if(HLApplication.getInstance().isMine && messageList.size() > 1){
                getCustomMessage();
            }
            // Removes the collected ids. Slots for non-custom messages stay 0.
            RongIMClient.getInstance().deleteMessages(delArray);

            // When isMine is false, the item passed as JSON in EXTRA_DATA becomes Goods and is
            // inserted as a fresh local card tagged, for example, "product-" plus its id.
            if(!HLApplication.getInstance().isMine){
                final SimpleGoods goods = JsonUtil.fromJson(getArguments().getString("conversationFragment.data"), SimpleGoods.class);
                Goods = goods;
                MessageUserId = getArguments().getString(EXTRA_ID);
                NotSendMsg(tag+"-",MessageUserId);
            }
        }

        conversationFragment = new io.rong.imkit.fragment.ConversationFragment();
        Uri uri;
        uri = Uri.parse("rong://" + activity.getApplication().getPackageName()).buildUpon()
                    .appendPath("conversation").appendPath(type.getName().toLowerCase())
                    .appendQueryParameter("targetId", getArguments().getString(EXTRA_ID)).build();

        conversationFragment.setUri(uri);
        activity.getSupportFragmentManager().beginTransaction().add(R.id.flt_conversation, conversationFragment).commit();
    }

    /**
     * Creates the services that the detail requests use. Outside customer service it asks the
     * presenter about the partner's shop, then, when isMine is true, recovers the item tag from
     * history.
     */
    @Override
    public void initData() {

        shopService = new ShopService();
        stockService = new StockService();
        if(!Conversation.ConversationType.CUSTOMER_SERVICE.equals(type)){

            PrivateInfoPresenter privateInfoPresenter = new PrivateInfoPresenter();
            // The partner id in EXTRA_ID must be numeric, or Integer.valueOf throws here.
            privateInfoPresenter.jumpToshop(context, Integer.valueOf(getArguments().getString(EXTRA_ID)),this);

            // Scans up to 50 recent messages, a wider window than initView uses, looking for the
            // item tag that was last stamped.
            messageList = RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, getArguments().getString(EXTRA_ID), 50);
            if (CollectsUtil.isNotEmpty(messageList) && HLApplication.getInstance().isMine) {
                // MessageUserId, senderUserId and extra are overwritten on each pass, so after the
                // loop they describe the first tagged message, or the last message if none is
                // tagged.
                for (int i = 0; i < messageList.size(); i++) {
                    MessageContent messageContent = messageList.get(i).getContent();
                    MessageUserId = messageList.get(i).getTargetId();
                    senderUserId = messageList.get(i).getSenderUserId();
                    if (messageContent instanceof TextMessage) {
                        TextMessage textMessage = (TextMessage) messageContent;
                        extra = textMessage.getExtra();
                    } else if (messageContent instanceof ImageMessage) {
                        ImageMessage imageMessage = (ImageMessage) messageContent;
                        extra = imageMessage.getExtra();
                    } else if (messageContent instanceof VoiceMessage) {
                        VoiceMessage voiceMessage = (VoiceMessage) messageContent;
                        extra = voiceMessage.getExtra();
                    } else if (messageContent instanceof RichContentMessage) {
                        RichContentMessage richContentMessage = (RichContentMessage) messageContent;
                        extra = richContentMessage.getExtra();
                    }
                    // Only these four content types carry an extra here. For other types the extra
                    // of the previous message is kept.
                    if (TextUtils.isNotEmpty(extra)) {
                        if (extra.contains("purchase-") || extra.contains("product-")) {
                            break;
                        }
                    }
                }
                // For an extra of "product-12", split gives ["product", "12"], so the tag becomes
                // "product" and the id becomes "12". A non-numeric second part hides the goods
                // bar instead.
                if(TextUtils.isNotEmpty(extra) && extra.contains("product-")){
                    String[] ex = extra.split("-");
                    if(ex.length>1){
                        tag = ex[0];
                        id = ex[1];
                        // A non-numeric id hides the bar and ends initData. Otherwise the request
                        // runs in the background, and the send button is hidden at once.
                        try {
                            getSuspMessageDetailforGoods(context, myuserId , Integer.valueOf(ex[1]), MessageUserId, senderUserId);
                        } catch (NumberFormatException e) {
                            rltGoods.setVisibility(View.GONE);
                            return;
                        }
                        tvSend.setVisibility(View.GONE);
                    }else{
                        rltGoods.setVisibility(View.GONE);
                    }
                }else if(TextUtils.isNotEmpty(extra) && extra.contains("purchase-")){
                    // Same as the product branch, but "purchase-7" loads stock request 7.
                    String[] ex = extra.split("-");
                    if(ex.length>1){
                        tag = ex[0];
                        id = ex[1];
                        try {
                            getSuspMessageDetailforStock(context, myuserId, Integer.valueOf(ex[1]), MessageUserId, senderUserId);
                        } catch (NumberFormatException e) {
                            rltGoods.setVisibility(View.GONE);
                            return;
                        }
                        tvSend.setVisibility(View.GONE);
                    }else{
                        rltGoods.setVisibility(View.GONE);
                    }
                }else {
                    // Clears an extra without a known tag so that onSend does not copy it onto new
                    // messages.
                    extra = "";
                }
            }
        }
    }

    /**
     * Handles the shop and history bar icons, taps on the goods bar, and the send button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_bar_shop:
                // 进入店铺
                if(shopId != null && shopId !=0){
                    // shopId is set only through setShopId; while it is null or 0, only a notice
                    // is shown.
                    jumpToshop(shopId,Integer.valueOf(getArguments().getString(EXTRA_ID)));
                }else{
                    showMessage(context.getString(R.string.not_open_shop));
                }
                break;
            case R.id.img_bar_history:
                Bundle bundle = new Bundle();
                bundle.putString(EXTRA_ID, getArguments().getString(EXTRA_ID));
                jumpToAct(HistoryBrowseActivity.class, bundle);
                break;
            case R.id.rlt_goods:
                // The tag picks the detail screen. The id must be numeric, because Integer.valueOf
                // throws on other text.
                if("product".equals(tag) && TextUtils.isNotEmpty(id)){
                    Bundle args = new Bundle();
                    args.putInt("goodsDetailFragment.id", Integer.valueOf(id));
                    jumpToActForResult(GoodsDetailActivity.class, args, CONVERSATION_REQUEST);
                }else if("purchase".equals(tag) && TextUtils.isNotEmpty(id)){
                    Bundle args = new Bundle();
                    args.putInt("stockDetailFragment.id", Integer.valueOf(id));
                    jumpToActForResult(StockDetailActivity.class, args, CONVERSATION_REQUEST);
                }
                break;
            case R.id.tv_send:
                // Without Goods, for example when no item was passed or loaded, the button does
                // nothing.
                if (Goods != null){
                    RichContentMessage mRichContentMessage = RichContentMessage.obtain(Goods.getName(), Goods.getPrice(), Goods.getUrl());
                    // The extra is tag-id, e.g. "product-12", as onMessageClick and the receiver read it.
                    mRichContentMessage.setExtra(tag + "-" + Goods.getId());
                    IM.getInstance().sendRichContentMessage(getArguments().getString(EXTRA_ID), mRichContentMessage, new RongIMClient.SendMessageCallback() {
                        @Override
                        public void onSuccess(Integer integer) {
                            showMessage(context.getString(R.string.success_to_send));
                        }

                        @Override
                        public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                            showMessage(context.getString(R.string.failed_to_send));
                        }
                    });
                }
                break;
        }
    }
    /**
     * Called by RongIM before each outgoing message. It returns the same message after it may
     * stamp its extra.
     */
    @Override
    public Message onSend(Message message) {
        // When isMine is false, every message is stamped. When it is true, only if the scanned
        // history message was sent by the current user.
        boolean f = message != null && String.valueOf(myuserId).equals(senderUserId);
        if (f || !HLApplication.getInstance().isMine) {
            MessageContent messageContent = message.getContent();
            if (messageContent instanceof TextMessage) {
                TextMessage textMessage = (TextMessage) messageContent;
                // With tag "product" and id "12", the extra becomes "product-12". Otherwise it
                // falls back to the extra found in history, if that is non-empty.
                if ((TextUtils.isNotEmpty(id) && "product".equals(tag)) ||
                        (TextUtils.isNotEmpty(id) && "purchase".equals(tag))) {
                    textMessage.setExtra(tag + "-" + id);
                } else if (TextUtils.isNotEmpty(extra)) {
                    textMessage.setExtra(extra);
                }
            } else if (messageContent instanceof ImageMessage) {
                ImageMessage imageMessage = (ImageMessage) messageContent;
                if ((TextUtils.isNotEmpty(id) && "product".equals(tag)) ||
                        (TextUtils.isNotEmpty(id) && "purchase".equals(tag))) {
                    imageMessage.setExtra(tag + "-" + id);
                } else if (TextUtils.isNotEmpty(extra)) {
                    imageMessage.setExtra(extra);
                }
            } else if (messageContent instanceof VoiceMessage) {
                VoiceMessage voiceMessage = (VoiceMessage) messageContent;
                if ((TextUtils.isNotEmpty(id) && "product".equals(tag)) ||
                        (TextUtils.isNotEmpty(id) && "purchase".equals(tag))) {
                    voiceMessage.setExtra(tag + "-" + id);
                } else if (TextUtils.isNotEmpty(extra)) {
                    voiceMessage.setExtra(extra);
                }
            }
        }
        return message;
    }

    /**
     * Returns false and takes no action after a message is sent.
     */
    @Override
    public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
        return false;
    }

    /**
     * Lets a caller show or hide the goods bar.
     */
    public void setVisibility(int visibility) {
        rltGoods.setVisibility(visibility);
    }


    /**
     * Loads a product and turns it into a SimpleGoods. It then either shows the bar or, when the
     * passed user sent the scanned message, inserts a local card instead. A failed request hides
     * the bar.
     */
    @Override
    public void getSuspMessageDetailforGoods(Context context,Integer userId, final Integer productId, final String targetId, final String senderUserId) {
        shopService.getGoodsDetail(context, userId, productId, new HLRsp<GoodsDetail>() {
            @Override
            public void onSuccess(JsonData rspData, GoodsDetail data) {
                // Parses the detail from the raw response's "product" field rather than from the
                // data argument.
                GoodsDetail pd = JsonUtil.fromJson(rspData.optString("product"), GoodsDetail.class);
                SimpleGoods goods = new SimpleGoods();
                goods.setId(productId);
                goods.setName(pd.getProductName());
                Goods = goods;

                // For a valid price 12.5 with unit kg, the text becomes "¥ 12.5", the order_unit
                // string, then "/kg". An invalid price shows the negotiable-price text.
                if(MoneyUtil.parseMoney(pd.getProductPrice())){
                    goods.setPrice("\u00a5 " + pd.getProductPrice() + ResUtile.X2RString(R.string.order_unit) + "/" + pd.getPriceUnit());
                }else{
                    goods.setPrice(ResUtile.X2RString(R.string.negotiable_price));
                }
                if(CollectsUtil.isNotEmpty(pd.getProductPics())){
                    goods.setUrl(pd.getProductPics().get(0).getProductPicUrl());
                }
                 // Compares the passed userId, which is myuserId from initData, with the sender of
                 // the scanned message.
                 if(!String.valueOf(userId).equals(senderUserId)){
                    SuspMessageView(goods);
                 }else {
                    NotSendMsg("product-",targetId);
                }

            }

            @Override
            public void onFailure(HttpError error) {
                rltGoods.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Stock-request version of the goods loader. A null detail leaves the bar unchanged.
     */
    @Override
    public void getSuspMessageDetailforStock(Context context,Integer userId, final Integer stockId,final String targetId, final String senderUserId) {
        stockService.getStockDetail(context, userId, stockId, new HLRsp<StockDetail>() {
            @Override
            public void onSuccess(JsonData rspData, StockDetail data) {
                if(data!=null){
                    SimpleGoods goods = new SimpleGoods();
                    goods.setId(stockId);
                    goods.setName(data.getRequireName());
                    // The price line shows the stock_no_t text followed by the quantity and unit,
                    // for example with 100 and "kg" it ends "100kg".
                    goods.setPrice(ResUtile.X2RString(R.string.stock_no_t) + data.getRequireNum() + data.getRequireUnit());
                    Goods = goods;
                    if(TextUtils.isNotEmpty(data.getRequirePics())) {
                        goods.setUrl(data.getRequirePics());
                    }
                    // Compares against the field myuserId instead of the userId parameter. Both
                    // hold the same value when called from initData.
                    if(!String.valueOf(myuserId).equals(senderUserId)){
                        SuspMessageView(goods);
                    }else {
                        NotSendMsg("purchase-",targetId);
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
                rltGoods.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fills the bar from a SimpleGoods, or hides it for null.
     */
    @Override
    public void SuspMessageView(SimpleGoods goods) {
        if(goods!=null){
            rltGoods.setVisibility(View.VISIBLE);
            tvName.setText(goods.getName());
            // A missing url is parsed as an empty Uri instead of passing null.
            imgHead.setImageURI(Uri.parse(TextUtils.isEmpty(goods.getUrl()) ? "" : goods.getUrl()));
            tvPrice.setText(goods.getPrice());
        }else{
            rltGoods.setVisibility(View.GONE);
        }
    }

    /**
     * Works on messageList from initView, which must be loaded and non-null first.
     */
    @Override
    public void getCustomMessage() {
        // One slot per message, by position; slots for messages that are not CustomizeMessage stay
        // 0.
        delArray = new int[messageList.size()];
        for (int i = 0; i < messageList.size(); i++) {
            Message message = messageList.get(i);
            MessageContent messageContent = message.getContent();
            if (messageContent instanceof CustomizeMessage) {
                delArray[i] = message.getMessageId();
            }
        }
    }

    /**
     * Opens the shop main screen with both the shop id and the owner's user id.
     */
    @Override
    public void jumpToshop(Integer shopId,Integer userId) {
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        args.putInt("shopMainFragment.id", shopId);
        jumpToAct(ShopMainActivity.class, args);
    }

    /**
     * Stores the shop id that the shop icon in onClick needs.
     */
    @Override
    public void setShopId(Integer shopId) {
        this.shopId = shopId;
    }

    /**
     * Lazily creates and reuses one instance held in a static field. Unlike newInstance, it sets
     * no arguments.
     */
    public static ConversationFragment getInstance() {
        if (conversationFragmentMine == null) {
            conversationFragmentMine = new ConversationFragment();
        }
        return conversationFragmentMine;
    }
    /**
     * Hides the bar and shows the send button, then stores Goods locally in the conversation as a
     * card without sending it. The tag parameter shadows the field: "product-" with goods id 12
     * gives the extra "product-12".
     */
    public void NotSendMsg(String tag,String targetId){
        rltGoods.setVisibility(View.GONE);
        tvSend.setVisibility(View.VISIBLE);
        if (Goods != null){
            String extra = String.valueOf(Goods.getId());
            // The tag text is both a constructor value and the extra, so onMessageClick can parse
            // it when the card is tapped.
            CustomizeMessage mCustomizeMessage = CustomizeMessage.obtain(Goods.getName(), Goods.getPrice(), Goods.getUrl(),targetId,tag+extra);
            mCustomizeMessage.setExtra(tag+extra);
            RongIMClient.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, targetId, String.valueOf(myuserId), mCustomizeMessage, new RongIMClient.ResultCallback<Message>() {
                @Override
                public void onSuccess(Message message) {
                    // The inserted card is marked RECEIVED; failures of either callback are
                    // ignored.
                    RongIMClient.getInstance().setMessageSentStatus(message.getMessageId(), Message.SentStatus.RECEIVED, new RongIMClient.ResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {

                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                        }
                    });
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        }


    }

    /**
     * Returns false without acting on links or long presses.
     */
    @Override
    public boolean onMessageLinkClick(Context context, String s) {
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context contexts, View view, Message message) {
        return false;
    }

    /**
     * Outside customer service, a tap on an avatar opens that user's profile. The user id must be
     * numeric for Integer.valueOf.
     */
    @Override
    public boolean onUserPortraitClick(Context contexts, Conversation.ConversationType conversationType, final UserInfo userInfo) {
        if (!Conversation.ConversationType.CUSTOMER_SERVICE.equals(type)) {
            Bundle bundle = new Bundle();
            bundle.putInt("userId", Integer.valueOf(userInfo.getUserId()));
            Intent intent = new Intent(context, PrivateUserInfoActivity.class);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            context.startActivity(intent);
        }
        // Returns false even after opening the profile.
        return false;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        return false;
    }


    /**
     * Returns true only for image, rich-content and custom messages, which it handles itself.
     * Other types return false.
     */
    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        boolean y = false;
        if ((message.getContent() instanceof ImageMessage)) {
            ImageMessage imageMessage = (ImageMessage) message.getContent();
            Intent intent = new Intent(context, ImageBrowserActivity.class);
            Bundle args = new Bundle();
            // Prefers the local copy of the image and falls back to the remote uri. The browser
            // gets a one-image list at position 0 with deletion disabled.
            String origin = null == imageMessage.getLocalUri() ? imageMessage.getRemoteUri().toString() : imageMessage.getLocalUri().toString();
            args.putString(ImageBrowserFragment.EXTRA_DATA, JsonUtil.toJson(Collections.singletonList(new ImageMd(origin, null))));
            args.putInt(ImageBrowserFragment.EXTRA_POSITION, 0);
            args.putBoolean(ImageBrowserFragment.EXTRA_DEL,false);
            intent.putExtras(args);
            context.startActivity(intent);
            y = true;
        }else if((message.getContent() instanceof RichContentMessage)){
            RichContentMessage messageContent = (RichContentMessage) message.getContent();
            String className = messageContent.getExtra();
            HLConstant._ID.intValue();
            // Skips an empty extra, the literal text "null", or any text without a dash, yet still
            // returns true below.
            if(TextUtils.isNotEmpty(className) && !"null".equalsIgnoreCase(className) && className.contains("-")){
                // For "purchase-7", split gives ["purchase","7"]. For "purchase-", trailing empty
                // parts are dropped, leaving ["purchase"], so sname[1] throws and the tap is
                // consumed without opening anything.
                String[] sname = className.split("-");
                int id;
                try {
                    id = Integer.valueOf(sname[1]);
                } catch (NumberFormatException e) {
                    return true;
                } catch (ArrayIndexOutOfBoundsException e) {
                    return true;
                }
                // Only the "purchase" prefix opens stock detail; any other prefix, "product"
                // included, opens goods detail.
                if("purchase".equals(sname[0])){
                    Intent intent = new Intent(context,StockDetailActivity.class);
                    intent.putExtra("stockDetailFragment.id",id);
                    context.startActivity(intent);
                }else {
                    Intent intent = new Intent(context,GoodsDetailActivity.class);
                    intent.putExtra("goodsDetailFragment.id",id);
                    context.startActivity(intent);
                }
            }
            y = true;
        } else if((message.getContent() instanceof CustomizeMessage)){
            CustomizeMessage messageContent = (CustomizeMessage) message.getContent();
            String className = messageContent.getExtra();
            HLConstant._ID.intValue();
            if(TextUtils.isNotEmpty(className) && !"null".equalsIgnoreCase(className) && className.contains("-")){
                String[] sname = className.split("-");
                int id;
                try {
                    id = Integer.valueOf(sname[1]);
                } catch (NumberFormatException e) {
                    return true;
                } catch (ArrayIndexOutOfBoundsException e) {
                    return true;
                }
                if("purchase".equals(sname[0])){
                    Intent intent = new Intent(context,StockDetailActivity.class);
                    intent.putExtra("stockDetailFragment.id",id);
                    context.startActivity(intent);
                }else {
                    Intent intent = new Intent(context,GoodsDetailActivity.class);
                    intent.putExtra("goodsDetailFragment.id",id);
                    context.startActivity(intent);
                }
            }
            y = true;
        }
        return y;
    }


}
