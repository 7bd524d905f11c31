/*
 * Contract for the two paged discovery queries: product listings and shop listings, each delivered
 * only through an HLRsp callback.
 */
package com.dordania.android.meiliao.buyer.domain.service.discovery;

import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.vo.discovery.Discovery;
import com.dordania.android.meiliao.buyer.domain.vo.discovery.SimpleShop;

import java.util.List;

public interface IDiscoveryService {

    /**
     * The implementation names pageNo as page and sends orderby under the key "type".
     */
    public void findDiscovery(Integer userId, Integer categoryId, String orderby,
            int pageNo, final HLRsp<List<Discovery>> rsp);

    public void findShops(Integer categoryId, String keyword, double latitude, double longitude,
            int distance,String orderType, String orderBy, int page, final HLRsp<List<SimpleShop>> rsp);

}
