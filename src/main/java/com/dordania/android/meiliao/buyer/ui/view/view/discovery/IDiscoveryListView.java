package com.dordania.android.meiliao.buyer.ui.view.view.discovery;

import com.dordania.android.meiliao.buyer.domain.vo.discovery.Discovery;
import com.dordania.android.meiliao.buyer.domain.vo.stock.Category;
import com.dordania.android.meiliao.buyer.ui.view.view.base.IXListView;

import java.util.List;

/**
 * 发现表现层操作接口
 * 
 * 
 */
public interface IDiscoveryListView extends IXListView<Discovery> {
	/**
	 * 收藏成功
	 * 
	 * @param guId
	 */
	public void onCollectSuccess(Integer guId);

	/**
	 * 获取分类
	 * 
	 * @param categories
	 */
	void setCategories(List<Category> categories);

}
