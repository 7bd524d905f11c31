package com.dordania.android.meiliao.buyer.ui.view.fragment.system;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.data.DataContext;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dlit.tool.util.bossonz.sd.PhotoUtil;
import com.dlit.tool.util.bossonz.translate.DipUtil;
import com.dlit.tool.util.widget.view.DLitEditTextView;
import com.dlit.tool.util.widget.view.DLitRoundButton;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.domain.vo.shop.Goods;
import com.dordania.android.meiliao.buyer.domain.vo.stock.CategoryItem;
import com.dordania.android.meiliao.buyer.domain.vo.system.WorldPlaces;
import com.dordania.android.meiliao.buyer.domain.vo.user.UserDetail;
import com.dordania.android.meiliao.buyer.ui.model.shop.GoodsResultEventBus;
import com.dordania.android.meiliao.buyer.ui.model.shop.GoodsResultMd;
import com.dordania.android.meiliao.buyer.ui.presenter.shop.GoodsResultPresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.CameraSearchActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.CategoryGoodsActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.GoodsDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.CamerSearchActivity;
import com.dordania.android.meiliao.buyer.ui.view.adapter.shop.GoodsAdapter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.ItemGridFragment;
import com.dordania.android.meiliao.buyer.ui.view.fragment.stock.ImageSelectFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.system.IShoseLibView;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.widget.popup.ShoseLibAdressPop;
import com.dordania.android.meiliao.buyer.widget.popup.ShoseLibCategoryPop;
import com.dordania.android.meiliao.buyer.widget.popup.ShoseLibClassifyPop;
import com.dordania.android.meiliao.buyer.widget.popup.ShoseLibSortPop;
import com.lidroid.xutils.BitmapUtils;

import in.srain.cube.views.GridViewWithHeaderAndFooter;
import in.srain.cube.views.loadmore.LoadMoreGridViewContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 找鞋子 主界面
 */
public class ShoseLibFragment extends ItemGridFragment<Goods> implements IShoseLibView {
	public static final String EXTRA_ID = "goodsDetailFragment.id";

	/**
	 * Request codes come out as REQUEST_KEY=1, REQUEST_PIC=2, REQUEST_CATEGORY=2+1000-1=1001 and
	 * REQUEST_CAMERA=1002. onActivityResult also uses the literal 13 for the goods detail screen,
	 * so all five codes are distinct.
	 */
	private static final int REQUEST_KEY = 1;
	private static final int REQUEST_PIC = REQUEST_KEY + 1;
	private static final int REQUEST_CATEGORY = REQUEST_PIC + 1000 - 1;
	private static final int REQUEST_CAMERA = REQUEST_PIC + 1000;

	public static String EXTRA_SHOPID = "goodsResultFragment.shopId";
	public static String EXTRA_KEY = "goodsResultFragment.key";
	public static String EXTRA_CATEGORY = "goodsResultFragment.category";
	public static String EXTRA_TYPE = "goodsResultFragment.type";
	/**
	 * Passed as "pid" in the grade-1 query of WorldPlaces in initData.
	 */
	private static Integer CHINA = 1;
	
	
	@InjectView(id = R.id.composite)
	private DLitRoundButton compositeRadio;
	@InjectView(id = R.id.pice)
	private DLitRoundButton priceRadio;
	@InjectView(id = R.id.time)
	private DLitRoundButton timeRadio;
	@InjectView(id = R.id.filter)
	private DLitRoundButton filterRadio;
	@InjectView(id = R.id.lib_group)
	private RadioGroup libGroup;
	@InjectView(id = R.id.edt_search)
	private DLitEditTextView edtSearch;
	@InjectView(id = R.id.img_search)
	private ImageView imgSearch;
	@InjectView(id = R.id.lyt_action)
	private LinearLayout lytAction;
	@InjectView(id = R.id.img_camera)
	private ImageView imgCamera;
	@InjectView(id = R.id.tv_del1)
	private ImageView tvDell;
	@InjectView(id=R.id.lyt_back)
	private LinearLayout lytBack;
	/**
	 * Direction toggles for price and time sorting. True means the next sort is "asc"; each sort
	 * flips the flag. The composite and time buttons set both back to true.
	 */
	private boolean isFirst=true;
	private boolean isTimeFirst=true;
	@InjectView(id=R.id.ll_search)
	private LinearLayout ll_search;
	private ShoseLibSortPop SortPop;//popup 条件
	private ShoseLibCategoryPop libCategoryPop;
	private ShoseLibClassifyPop shoseLibClassifyPop;
	private ShoseLibAdressPop shoseLibAdressPop;
	private int color_5e5e5e,color_red;
	private Drawable comUp,nomal,filterSelect,filternomal;
	private GoodsResultMd md;
	private GoodsResultPresenter presenter;
	private String keyWord;//搜索关键字
	private String categoryName;//搜索分类名称
	private PhotoUtil photoUtil;
	/**
	 * Filled in initData from element 0 of the province list, which is always the inserted
	 * placeholder with id 1.
	 */
	private Integer provId;//省Id
	
	@Override
	public int getLayoutResId() {
		return R.layout.sys_shose_lib;
	}

	@Override
	public void setUserInfo(UserDetail userInfo) {
	}
	
	public void setVerifyInfo(int isVerify){
		
	}
	
	@Override
	public void initData() {
		// Highlight and normal text colours, passed to setBtnColor by the button handlers.
		color_5e5e5e=getActivity().getResources().getColor(R.color.color_5e5e5e);
		color_red=getActivity().getResources().getColor(R.color.red);
		md=new GoodsResultMd();
		// The shared event's keyword, condition and category are copied into md only while the
		// application-wide isFirst flag is true. The flag is then cleared, so later instances of
		// this fragment start from an empty model.
		GoodsResultEventBus event = HLApplication.getGoodsEventBus();
		if(HLApplication.getInstance().isFirst){
			md.setKeyWord(event.getKeyWord());
			md.setCondition(event.getCondition());
			md.setJsonCategory(event.getJsonCategory());
			
			setKeyWord(md.getKeyWord());
			HLApplication.getInstance().isFirst=false;
		}
		// The presenter receives both the current model values and md itself. Later changes made
		// through md setters (order, prices, province) therefore reach the presenter without being
		// passed again.
		presenter = new GoodsResultPresenter(this, md.getKeyWord(), md.getJsonCategory(), 0, md.getCondition(),md); 
		//>>>>>>>>>>>>列表地址初始化
		DataContext dataContext=new DataContext();
		Map<String,Object> params=new HashMap<>();
		params.put("grade",1);
		params.put("pid",CHINA);
		List<WorldPlaces> listProvice=dataContext.queryByEq(WorldPlaces.class, params);
		WorldPlaces worldPlaces=new WorldPlaces();
		worldPlaces.setId(1);
		worldPlaces.setName("全国");
		// The placeholder is inserted at index 0, so the popup always lists it first and provId
		// becomes 1.
		listProvice.add(0,worldPlaces);
		provId=listProvice.get(0).getId();
		Map<String,Object> paramsCity=new HashMap<>();
		paramsCity.put("grade",2);
		paramsCity.put("pid",provId);
		// Loads the grade-2 children of provId. With provId 1, that is grade 2 with pid 1.
		List<WorldPlaces> listCity=dataContext.queryByEq(WorldPlaces.class, paramsCity);
		//如果只有一个市，就加入区
		if(listCity.size()==1){
			paramsCity.put("grade",3);
			paramsCity.put("pid",listCity.get(0).getId());
			listCity=dataContext.queryByEq(WorldPlaces.class,paramsCity);
		}
		
		shoseLibAdressPop=new ShoseLibAdressPop(context,listProvice,listCity,ShoseLibFragment.this);
		initClassifyPop();
	}

	@Override
	public void initView() {
		super.initView();
		tvDell.setVisibility(View.GONE);
		tvDell.setOnClickListener(this);
		EventBus.getDefault().register(this);
		lytBack.setVisibility(View.GONE);
		// setCompoundDrawables draws nothing unless the drawable has bounds, so every icon below
		// is given a 12dp-square bounds in pixels.
		int px=DipUtil.dip2px(context, 12);
		
		photoUtil=PhotoUtil.getInstance();
		lytAction.setOnClickListener(this);
		imgCamera.setOnClickListener(this);
		//搜索
		ll_search.setOnClickListener(this);		
		
		//圖標設置
		comUp=getActivity().getResources().getDrawable(R.mipmap.ic_com_red_down);
		nomal=getActivity().getResources().getDrawable(R.mipmap.ic_com_down);
		filternomal=getActivity().getResources().getDrawable(R.mipmap.ic_filter_normal);
		filterSelect=getActivity().getResources().getDrawable(R.mipmap.ic_filter_selector);
		nomal.setBounds(0, 0, px, px);
		filternomal.setBounds(0, 0, px, px);
		filterSelect.setBounds(0, 0, px, px);
		comUp.setBounds(0, 0, px, px);
		
		// Initial state: the time button carries the highlighted icon and the others the normal
		// one.
		timeRadio.setCompoundDrawables(null, null, comUp, null);
		priceRadio.setCompoundDrawables(null, null, nomal, null);
		compositeRadio.setCompoundDrawables(null, null, nomal, null);

		filterRadio.setCompoundDrawables(null, null, filternomal, null);
		
		// In every case the pressed button is unchecked at once, so the group keeps no button
		// checked between taps. Highlighting is applied through setBtnDrawable and setBtnColor,
		// whose argument order is time, composite, price, filter.
		libGroup.setOnCheckedChangeListener(new // 按钮排序规则
				RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						// 综合 排序 重置
						case R.id.composite:
							// Composite resets the order to "all", drops the category item and
							// resets both direction toggles before opening the area popup.
							md.setOrderType("all");
							md.setCategoryItem(null);
							ShoseLibFragment.this.isFirst=true;
							isTimeFirst=true;
							compositeRadio.setChecked(false);
							ShoseLibFragment.this.setBtnDrawable(nomal, comUp, nomal, filternomal);
							ShoseLibFragment.this.setBtnColor(color_5e5e5e, color_red, color_5e5e5e, color_5e5e5e);
							shoseLibAdressPop.showAsDropDown(compositeRadio, 0, 0);
							break;
						// 最新
						case R.id.time:
							
							timeRadio.setChecked(false);
							ShoseLibFragment.this.setBtnDrawable(comUp, nomal, nomal, filternomal);
							ShoseLibFragment.this.setBtnColor(color_red, color_5e5e5e, color_5e5e5e, color_5e5e5e);
							isFirst=true;
							isTimeFirst=true;
							
							shoseLibClassifyPop.showAsDropDown(timeRadio, 0, 0);
							
							
							break;
						// 价格
						case R.id.pice:
							SortPop.showAsDropDown(priceRadio, 0, 0);
							priceRadio.setChecked(false);
							ShoseLibFragment.this.setBtnDrawable(nomal, nomal, comUp, filternomal);	
							ShoseLibFragment.this.setBtnColor(color_5e5e5e, color_5e5e5e, color_red, color_5e5e5e);
							break;
						case R.id.filter:
							libCategoryPop.showAsDropDown(filterRadio, 0, 0);
							
							filterRadio.setChecked(false);//先还原
							ShoseLibFragment.this.setBtnDrawable(nomal, nomal, nomal, filterSelect);
							ShoseLibFragment.this.setBtnColor(color_5e5e5e, color_5e5e5e, color_5e5e5e, color_red);
							
							filterRadio.setCompoundDrawables(null, null, filterSelect, null);
							break;
						default:
							break;
						}
					}
				});
		edtSearch.setHint(ResUtile.X2RString(R.string.search_sole_fabrics));
		edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					//隐藏软键盘
					InputMethodManager IMM=(InputMethodManager)edtSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					IMM.hideSoftInputFromWindow(ShoseLibFragment.this.getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					String key=edtSearch.getText().toString().trim();
					//当EditText有内容时，进行查询
					if(TextUtils.isNotEmpty(key)){
						// Text that equals the stored keyword, the category name, or either "+"
						// combination was written by setKeyWord or setCategoryName, so it is not
						// sent as a new keyword. Example: with keyWord "boot" and categoryName
						// "Leather", both "Leather+boot" and "boot+Leather" leave the presenter's
						// keyword unchanged.
						if(!key.equals(keyWord) && !key.equals(categoryName) && !key.equals(categoryName+"+"+keyWord) && !key.equals(keyWord +"+"+categoryName)){
							presenter.setKeyWord(key);
						}
						}else{//当EditText无内容，动图不为空时，再次查询
						presenter.setKeyWord(keyWord);
					}
					onARefresh();
					
					// Returning true consumes the search action. Other IME actions fall through
					// with false.
					return true;
				}
				return false;
			}
		});
		//是否出现删除按钮
		edtSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// The delete button is shown only while the box has text.
				if(TextUtils.isEmpty(s)){
					tvDell.setVisibility(View.GONE);
				}else{
					tvDell.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	public void showEmpty(boolean b) {
		
	}

	@Override
	public void setKeyWord(String keyWord) {
		
		this.keyWord=keyWord;
		if(TextUtils.isNotEmpty(keyWord)&&keyWord.startsWith("file://")){
			BitmapUtils bitmapUtils=new BitmapUtils(context);  
			bitmapUtils.configDefaultLoadingImage(R.mipmap.logo_meiliao);  
			bitmapUtils.configDefaultLoadFailedImage(R.mipmap.logo_meiliao);  
			bitmapUtils.display(imgSearch,keyWord);  
			edtSearch.setVisibility(View.GONE);
			imgSearch.setVisibility(View.VISIBLE);
			tvDell.setVisibility(View.VISIBLE);
		}else{
			// With no keyword, a category other than the localized "all" string is shown on its
			// own. Otherwise the box is left as it is and only the delete button is hidden.
			if (TextUtils.isEmpty(keyWord)) {
				if(TextUtils.isNotEmpty(categoryName) && !ResUtile.X2RString(R.string.all).equals(categoryName)){
					edtSearch.setText(categoryName);
					tvDell.setVisibility(View.VISIBLE);
			
				}else{
					tvDell.setVisibility(View.GONE);
				}
				
			} else {
				if(TextUtils.isNotEmpty(categoryName) && !ResUtile.X2RString(R.string.all).equals(categoryName)){
					// Here the order is category then keyword. setCategoryName writes keyword then
					// category, which is why the search handlers test both orders.
					edtSearch.setText(categoryName+"+"+keyWord);
				}else{
					edtSearch.setText(keyWord);
				}
				tvDell.setVisibility(View.VISIBLE);
			}
			edtSearch.setVisibility(View.VISIBLE);
			imgSearch.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Stores the category name and rewrites the search box from it and the current keyword. An
	 * image keyword is left out of the text.
	 */
	public void setCategoryName(String categoryName){
		this.categoryName=categoryName;
		String all =edtSearch.getText().toString();
		
		if(TextUtils.isNotEmpty(categoryName) && !ResUtile.X2RString(R.string.all).equals(categoryName)){
			if(TextUtils.isNotEmpty(keyWord) && !keyWord.startsWith("file://")){
				edtSearch.setText(keyWord+"+"+categoryName);
			}else{
				edtSearch.setText(categoryName);
			}
			tvDell.setVisibility(View.VISIBLE);
		}
		//根据搜索关键字判断
		else{
			if(TextUtils.isNotEmpty(keyWord) && !ResUtile.X2RString(R.string.all).equals(keyWord)){
				edtSearch.setText(keyWord);
			}else{
				tvDell.setVisibility(View.GONE);
			}
		}
		// This reads imgSearch's visibility before the block below updates it, so it reflects the
		// state left by the previous call.
		if(imgSearch.getVisibility()==View.VISIBLE){
			tvDell.setVisibility(View.VISIBLE);
		}
		if(TextUtils.isNotEmpty(keyWord)&&keyWord.startsWith("file://")){
			edtSearch.setVisibility(View.GONE);
			imgSearch.setVisibility(View.VISIBLE);
		}else{
			edtSearch.setVisibility(View.VISIBLE);
			imgSearch.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void jumpToShoseLib(String key) {
		
	}

	@Override
	public void onStart() {
		super.onStart();
		if (HLConstant.isBackShoseLib) {
			presenter.setKeyWord(HLConstant.keyBackShoseLib);
			onARefresh();
			HLConstant.isBackShoseLib = false;
		}
	}
	
	@Override
	public void jumpToCategory(CategoryItem item) {
		// A null item is sent as an empty string rather than JSON. The chosen category returns
		// through onActivityResult under REQUEST_CATEGORY.
		Bundle args = new Bundle();
		args.putString("CategoryGoodsFragment.item", item == null ? "" : JsonUtil.toJson(item));
		args.putInt("CategoryGoodsFragment.goods_type", 1); 
		args.putInt("categoryFragment.shopId", HLConstant._ID);
		args.putBoolean("categoryFragment.from_menu", true);
		jumpToActForResult(CategoryGoodsActivity.class, args, REQUEST_CATEGORY);
	}

	@Override
	public void refresh() {
		presenter.refresh();
	}

	@Override
	public void loadMore() {
		presenter.loadMore();
	}

	@Override
	public PtrFrameLayout getPtrLayout() {
		return (PtrFrameLayout) findViewById(R.id.ptr_frame);
	}

	@Override
	public LoadMoreGridViewContainer getLoadMoreContainer() {
		return (LoadMoreGridViewContainer) findViewById(R.id.lm_container);
	}

	@Override
	public GridViewWithHeaderAndFooter getGridView() {
		return (GridViewWithHeaderAndFooter) findViewById(R.id.shoselib_goods);
	}

	@Override
	public void onItemClick(Goods item) {
		Bundle args = new Bundle();
		args.putInt(EXTRA_ID, item.getProductId());//商品id
		// Request 13 has its own case in onActivityResult, which reloads the grid when the detail
		// screen returns RESULT_OK.
		jumpToActForResult(GoodsDetailActivity.class, args, 13);
	}

	@Override
	public BaseArrayAdapter createAdapter(List items) {
		return new GoodsAdapter(context, items);
	}

	@Override
	public void SortForTime() {
		md.setOrderType("time");
		filterRadio.setCompoundDrawables(null, null, filternomal, null);
		if(isTimeFirst){
			md.setOrderby("asc");
			isTimeFirst=false;
		}else{
			md.setOrderby("desc");
			isTimeFirst=true;
		}
		onARefresh();
		
	}

	@Override
	public void SortForDistance() {
		md.setOrderType("price");
		md.setOrderby("asc");
		onARefresh();
	}

	@Override
	public void SortForPrice() {
		md.setOrderType("price");
		filterRadio.setCompoundDrawables(null, null, filternomal, null);
		if(isFirst){
			md.setOrderby("asc");
			isFirst=false;
		}else{
			md.setOrderby("desc");
			isFirst=true;
		}
		onARefresh();
	}
	public void onClick(final View v) {
		
		switch (v.getId()) {
		//删除
		case R.id.tv_del1:
			presenter.setCategoryItem("");// 初始化
			presenter.setKeyWord("");
			onARefresh();
			this.keyWord="";
			this.categoryName="";
			edtSearch.setText("");
			edtSearch.setHint(ResUtile.X2RString(R.string.search_sole_fabrics));
			tvDell.setVisibility(View.GONE);
			edtSearch.setVisibility(View.VISIBLE);
			imgSearch.setVisibility(View.GONE);
			break;
		case R.id.img_camera:
			// Opens the camera search screen without waiting for a result.
			Bundle bundle = new Bundle();
			bundle.putString("ISALLORHALF", "camera");
			jumpToAct(CamerSearchActivity.class, bundle);
			break;
		
		case R.id.ll_search:
			String key=edtSearch.getText().toString().trim();
			InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			//当EditText有内容时，进行查询
			if(TextUtils.isNotEmpty(key)){
			// Same keyword rule as the keyboard search action above.
			if(!key.equals(keyWord) && !key.equals(categoryName) && !key.equals(categoryName+"+"+keyWord) && !key.equals(keyWord +"+"+categoryName)){
				presenter.setKeyWord(key);
			}
			}else{//当EditText无内容，动图不为空时，再次查询
			presenter.setKeyWord(keyWord);
			}
			onARefresh();
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored for every request code.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		String jsonCategory;
		Bundle args = new Bundle();
		switch (requestCode) {
		case REQUEST_KEY: // 文字搜索
			
			// This local variable shadows the field, so only the presenter gets the new keyword
			// and the search row is not rewritten.
			String keyWord = data.getStringExtra(EXTRA_KEY);
				presenter.setKeyWord(keyWord);
			// Here the reload starts through the pull-to-refresh layout's autoRefresh rather than
			// onARefresh.
			getPtrLayout().autoRefresh();
			break;
		case 13:
			onARefresh();
			break;
		case REQUEST_PIC: // 动图搜索
			// The selected image URL is forwarded to CameraSearchActivity with an empty category.
			args.putString("cameraSearchFragment.url",data.getStringExtra(ImageSelectFragment.OUT_DATA));
			args.putString("cameraSearchFragment.category", "");
			jumpToAct(CameraSearchActivity.class, args);
			break;
		case REQUEST_CATEGORY:
			jsonCategory = data.getStringExtra(EXTRA_CATEGORY);
			// When the current search is an image path, the presenter's keyword is cleared so the
			// category is not combined with it. The field itself keeps the path.
			if(TextUtils.isNotEmpty(this.keyWord)&&this.keyWord.startsWith("file://")){
				presenter.setKeyWord("");
			}
			presenter.setCategoryItem(jsonCategory);
			getPtrLayout().autoRefresh();
			break;
		case REQUEST_CAMERA:
			// Forwards tempUri, the capture target, as the image URL.
			args.putString("cameraSearchFragment.url", tempUri.toString());
			args.putString("cameraSearchFragment.category", "");
			jumpToAct(CameraSearchActivity.class, args);
			break;
		default:
			break;
		}
	}
	
	@Subscribe 
	public void onEvent(GoodsResultEventBus event) { 
		presenter.setKeyWord(event.getKeyWord());
		presenter.onRefresh(event.getKeyWord(), event.getJsonCategory(), event.getCondition());
		onARefresh();
	}
	public void onDestroy() {
		super.onDestroy();
		// Matches the register call in initView, so events stop reaching this instance once it is
		// destroyed.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Builds the sort popup and the filter popup with listeners that call back into this fragment.
	 * The classify popup takes the fragment itself as its callback. Any sort choice closes the
	 * sort popup after the sort has run.
	 */
	private void initClassifyPop(){
		SortPop=new ShoseLibSortPop(context, new ShoseLibSortPop.ItemSelectListener() {
			@Override
			public void onItemClick(ShoseLibSortPop.Item item) {
				switch (item) {
				case PRICE:
					SortForPrice();
					break;
				case DISTANCE:
					SortForDistance();
					break;
				case TIME:
					SortForTime();
					break;
				}
				SortPop.dismiss();
			}
		});

		libCategoryPop = new ShoseLibCategoryPop(context, new ShoseLibCategoryPop.ItemSelectListener() {
			@Override
			public void onItemClick(ShoseLibCategoryPop.Item item) {
				switch (item) {
					case CLEAR:
						// Clear only resets the popup's own fields. The model and grid stay as
						// they are until Sure is pressed.
						libCategoryPop.Reset();
						break;
					case SURE:
						String priceUnderRange=libCategoryPop.getPriceUnderRange();
						String priceUponRange=libCategoryPop.getPriceUponRange();
						String platService=libCategoryPop.getPlatService();
						// The lowest price ("upon" field) is passed first. setCategoryParames stores
						// it as price1 and the highest price as price2.
						ShoseLibFragment.this.setCategoryParames(priceUponRange, priceUnderRange,platService);
						onARefresh();
						break;
				}
			}
		});
		
		shoseLibClassifyPop=new ShoseLibClassifyPop(context, ShoseLibFragment.this);
		
	}
	@Override
	protected void onKeyBack() {
		// When any of these three popups is open, back closes all three and is consumed. Otherwise
		// the default back handling runs.
		if (SortPop.isShowing()||shoseLibAdressPop.isShowing()||libCategoryPop.isShowing()) {
			SortPop.dismiss();
			shoseLibAdressPop.dismiss();
			libCategoryPop.dismiss();
		}else{
			super.onKeyBack();
		}
	}
	
	/**
	 * Category callback with the same handling as the REQUEST_CATEGORY result: an image keyword is
	 * dropped, the category is set, and a pull-to-refresh is started.
	 */
	public void CategoryFinish(String jsonCategory) {
		if(TextUtils.isNotEmpty(keyWord)&&keyWord.startsWith("file://")){
			presenter.setKeyWord("");
		}
		presenter.setCategoryItem(jsonCategory);
		getPtrLayout().autoRefresh();
	}
	@Override
	public void setBtnColor(int btn1Color,int btn2Color,int btn3Color,int btn4Color) {
		timeRadio.setTextColor(btn1Color);
		compositeRadio.setTextColor(btn2Color);
		priceRadio.setTextColor(btn3Color);
		filterRadio.setTextColor(btn4Color);
	}
	@Override
	public void setBtnDrawable(Drawable btn1Drawable,Drawable btn2Drawable,Drawable btn3Drawable,Drawable btn4Drawable) {
		timeRadio.setCompoundDrawables(null, null, btn1Drawable, null);
		compositeRadio.setCompoundDrawables(null, null, btn2Drawable, null);
		priceRadio.setCompoundDrawables(null, null, btn3Drawable, null);
		filterRadio.setCompoundDrawables(null, null, btn4Drawable, null);
	}

	@Override
	public void setCategoryParames(String priceUponRange,String priceUnderRange,String platService) {
		md.setPrice1(priceUponRange);
		md.setPrice2(priceUnderRange);
		md.setPlatService(platService);
	}

	@Override
	public void addressFilterRefresh(String provice,String city) {
		md.setProvince(provice);
		md.setCity(city);
		compositeRadio.setText(shoseLibAdressPop.getCity());
		onARefresh();
	}

	
}
