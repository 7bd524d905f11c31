/*
 * Lists the signed-in user's shipping addresses, and each entry can be set through MOREN, edited,
 * deleted or picked. ShoppingAddressPresenter loads the list on every onStart and after each
 * delete, and answers through onUpdateSuccess, which rebuilds the adapter. Picking an address
 * returns it as JSON to the caller and finishes the screen.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.domain.vo.shop.UserAddressInfo;
import com.dordania.android.meiliao.buyer.ui.presenter.shop.ShoppingAddressPresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.AddModifyAddressActivity;
import com.dordania.android.meiliao.buyer.ui.view.adapter.shop.ShoppingAddressAdapter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.shop.IShoppingAddressView;
import com.dordania.android.meiliao.buyer.util.Logger;
import com.dordania.android.meiliao.buyer.util.ResUtile;

import java.util.List;

public class ShoppingAddressFragment extends BaseFragment implements IShoppingAddressView {


    /**
     * onStart calls the presenter, so initData must have created it by then.
     */
    ShoppingAddressPresenter shoppingAddressPresenter;
    List<UserAddressInfo> mUserAddressItems;
    ShoppingAddressAdapter mAdapter;
    @InjectView(id = R.id.list_shipping_address)
    ListView listAddress;
    @InjectView(id = R.id.btn_add_address)
    private Button btn_add_address;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_shipping_address;
    }

    @Override
    public String getTvBarTitle() {
        return ResUtile.X2RString(R.string.shipping_address);
    }

    @Override
    public void initView() {
        btn_add_address.setOnClickListener(this);
    }

    @Override
    public void initData() {
        shoppingAddressPresenter = new ShoppingAddressPresenter(context, this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Reloading on each onStart refreshes the list after returning from the add or edit
        // screen.
        shoppingAddressPresenter.getUserAddress(HLApplication.getInstance().userId());
    }

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        switch (v.getId()) {
            case R.id.btn_add_address:
                // The add screen opens without extras, so unlike EDIT it gets no address JSON.
                startActivity(new Intent(getActivity(), AddModifyAddressActivity.class));
                break;

        }
    }

    @Override
    public void onUpdateSuccess(List<UserAddressInfo> userAddressItems) {
        Logger.d("List<UserAddressInfo>", "" + userAddressItems.toString());

        mUserAddressItems = userAddressItems;
        // A new adapter is created on each load, replacing the previous list and its listener.
        mAdapter = new ShoppingAddressAdapter(context, mUserAddressItems, new ShoppingAddressAdapter.OperationListener() {
            @Override
            public void onClick(ShoppingAddressAdapter.Op op, UserAddressInfo userAddressInfo) {
                switch (op) {
                    case MOREN:
                        shoppingAddressPresenter.updateUserAddress(userAddressInfo);
                        break;
                    case EDIT:
                        Bundle args = new Bundle();
                        // EDIT passes the address as JSON under AddModifyAddressFragment.json.
                        args.putString("AddModifyAddressFragment.json", JsonUtil.toJson(userAddressInfo));
                        jumpToAct(AddModifyAddressActivity.class, args);
                        break;
                    case DEL:
                        // A successful delete comes back through delUserAddressSuccess.
                        shoppingAddressPresenter.delUserAddress(userAddressInfo.getAddressId(), userAddressInfo.getUserId());
                        break;
                    case CLICK:
                        Logger.d("onItemClick", "" + JsonUtil.toJson(userAddressInfo));
                        Bundle bundle = new Bundle();
                        // CLICK returns the chosen address JSON under takesampleFragment.json with
                        // RESULT_OK and closes, so this list also works as a picker.
                        bundle.putString("takesampleFragment.json", JsonUtil.toJson(userAddressInfo));
                        setResult(RESULT_OK, bundle);
                        onFinish();
                        break;
                }
            }
        });

        listAddress.setAdapter(mAdapter);
    }

    @Override
    public void delUserAddressSuccess() {
        // Reloading after a delete drops the removed entry from the list.
        shoppingAddressPresenter.getUserAddress(HLApplication.getInstance().userId());
    }

}
