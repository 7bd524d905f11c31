/*
 * A paged list of discovery entries that also keeps a type code and a category id. It changes
 * entries in place to record a view, a collect toggle or a removal. Each change finds the first
 * entry whose productId equals the given id and stops there. An empty list is left unchanged.
 */
package com.dordania.android.meiliao.buyer.ui.model.discovery;

import com.dordania.android.meiliao.buyer.domain.vo.discovery.Discovery;
import com.dordania.android.meiliao.buyer.ui.model.base.BaseMd;

public class DiscoveryMd  extends BaseMd<Discovery> {
    public static final String TYPE_COLLECT = "collect";//专场
    public static final String TYPE_HOT = "hot";//热卖
    public static final String TYPE_NEW = "new";//新品
    public static final String TYPE_ALL = "all";//全部

    private String type;
    private Integer categoryId = 0;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public void setView(Integer goodsId) {
        if (!isEmpty()) {
            for (Discovery discovery : getItems()) {
                if (discovery.getProductId().equals(goodsId)) {
                    // Adds one to the hit count of the matching entry only.
                    discovery.setHits(discovery.getHits() + 1);
                    break;
                }
            }
        }
    }

    /**
     * @param id productId
     */
    public void collect(Integer id) {
        if (!isEmpty()) {
            for (Discovery discovery : getItems()) {
                if (discovery.getProductId().equals(id)) {
                    // Flips the flag first, then moves the count the same way: collecting adds
                    // one, and uncollecting subtracts one but stops at 0, so a count of 0 stays 0.
                    discovery.setIsCollect(!discovery.isCollect());
                    if (discovery.isCollect()) {
                        discovery.setCollects(discovery.getCollects() + 1);
                    } else {
                        int collect = discovery.getCollects() - 1;
                        discovery.setCollects(collect >= 0 ? collect : 0);
                    }
                    break;
                }
            }
        }
    }

    public void remove(Integer id) {
        if (!isEmpty()) {
            for (Discovery discovery : getItems()) {
                if (discovery.getProductId().equals(id)) {
                    // The break ends the loop right after remove, so the for-each does not go on
                    // over items that remove may have changed.
                    remove(discovery);
                    break;
                }
            }
        }
    }
}
