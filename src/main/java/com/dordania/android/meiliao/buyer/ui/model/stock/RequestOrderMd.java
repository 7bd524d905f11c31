/*
 * Holds the fields of a stock order request and its image list. imgMds keeps a placeholder entry,
 * whose local path is ImageMd.ADD, at index 0. addImage and setOrderDetail put the placeholder
 * back only while the list holds fewer than HLConstant.numGoodsPic entries. removeImg adds it
 * whenever it is missing. getPics, uploadSuccess and hasPics read the paths, and onCheck checks
 * the two required choices.
 */
package com.dordania.android.meiliao.buyer.ui.model.stock;

import com.dlit.tool.ui.base.model.CheckModel;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.domain.vo.stock.OrderDetail;

import java.util.ArrayList;
import java.util.List;

public class RequestOrderMd {

	private String shopPic;
	private String shopTitle;
	private Integer requireId;

	private Integer userId;
	private Integer shopId;
	private String storeStatus;
	private String price;
	private String priceUnit;
	private String note;
	private Integer isSample;
	private Integer orderId;

	/**
	 * Starts with the placeholder that the constructor adds.
	 */
	private List<ImageMd> imgMds = new ArrayList<ImageMd>();

	private OrderDetail orderDetail;

	public RequestOrderMd() {
		imgMds.add(new ImageMd(null, ImageMd.ADD));
	}

	/**
	 * Skips a new entry when its local path equals one already listed, so each new entry needs a
	 * non-null local path. The placeholder is then removed and put back at index 0 only while the
	 * list is below the limit. For example, when numGoodsPic is 9, a list with the placeholder and
	 * 7 images that gets 2 new images ends with 9 images and no placeholder.
	 */
	public void addImage(List<ImageMd> list) {
		if (CollectsUtil.isNotEmpty(list)) {
			for (ImageMd e : list) {
				boolean tag = false;
				for (ImageMd ex : imgMds) {
					if (ex.getSdkPath() != null && e.getSdkPath().equals(ex.getSdkPath())) {
						tag = true;
						break;
					}
				}
				if (!tag) {
					imgMds.add(e);
				}
			}
		}

		for (ImageMd e : imgMds) {
			if (e.getSdkPath() != null && e.getSdkPath().equals(ImageMd.ADD)) {
				// The break that follows ends the loop, so iteration does not continue over the
				// changed list.
				imgMds.remove(e);
				break;
			}
		}

		if (imgMds.size() < HLConstant.numGoodsPic) {
			imgMds.add(0, new ImageMd(null, ImageMd.ADD));
		}
	}

	/**
	 * Inserts after index 0, which normally holds the placeholder. The string goes into the local
	 * path, and neither the limit nor duplicates are checked.
	 */
	public void addImageOne(String pic) {
		imgMds.add(1, new ImageMd(null, pic));

	}

	/**
	 * Joins the remote paths with '|' and cuts off the trailing separator. Local-only images and
	 * the placeholder are left out. For example, remote paths a and b give "a|b", and no remote
	 * path gives an empty string.
	 */
	public String getPics() {
		String pics = "";
		if (CollectsUtil.isNotEmpty(imgMds)) {
			for (ImageMd e : imgMds) {
				if (TextUtils.isNotEmpty(e.getHttpPath())) {
					pics += e.getHttpPath() + "|";
				}
			}

			if (pics.length() > 0) {
				pics = pics.substring(0, pics.length() - 1);
			}

		}
		return pics;
	}

	/**
	 * Keeps only entries that have a remote path, which also drops the placeholder.
	 */
	private void removeLocal() {
		List<ImageMd> list = new ArrayList<ImageMd>();
		for (ImageMd e : imgMds) {
			if (TextUtils.isNotEmpty(e.getHttpPath())) {
				list.add(e);
			}
		}
		imgMds.clear();
		imgMds.addAll(list);
	}

	/**
	 * Compares pic with the remote path, or with the local path when there is no remote path, and
	 * removes only the first match. The placeholder is then added at the front if it is missing,
	 * with no size check. If the list became empty, it becomes the only entry.
	 */
	public void removeImg(String pic) {
		if (CollectsUtil.isNotEmpty(imgMds)) {
			for (ImageMd e : imgMds) {
				String tem = TextUtils.isEmpty(e.getHttpPath()) ? e.getSdkPath() : e.getHttpPath();
				if (pic.equals(tem)) {
					imgMds.remove(e);
					break;
				}
			}

			if (CollectsUtil.isNotEmpty(imgMds)) {
				boolean tag = false;

				for (ImageMd e : imgMds) {
					if (TextUtils.isNotEmpty(e.getSdkPath()) && e.getSdkPath().equals(ImageMd.ADD)) {
						tag = true;
						break;
					}
				}
				if (!tag) {
					imgMds.add(0, new ImageMd(null, ImageMd.ADD));
				}
			} else {
				imgMds.add(new ImageMd(null, ImageMd.ADD));
			}

		}
	}

	/**
	 * Returns true when every entry other than the placeholder has a remote path. An empty list
	 * also gives true.
	 */
	public boolean uploadSuccess() {
		boolean tag = true;
		if (CollectsUtil.isNotEmpty(imgMds)) {
			for (ImageMd e : imgMds) {
				if (TextUtils.isNotEmpty(e.getSdkPath()) && e.getSdkPath().equals(ImageMd.ADD)) {
					continue;
				} else {
					if (TextUtils.isEmpty(e.getHttpPath())) {
						tag = false;
						break;
					}
				}
			}
		}
		return tag;
	}

	/**
	 * Checks stock status before price unit and returns the first failing message. Price and note
	 * are not checked.
	 */
	public CheckModel onCheck() {
		if (TextUtils.isEmpty(storeStatus)) {
			return new CheckModel(false, "请选择货源状态");
		} else if (TextUtils.isEmpty(priceUnit)) {
			return new CheckModel(false, "请选择价格单位");
		} else {
			return new CheckModel(true, null);
		}
	}

	/**
	 * Returns true at the first entry that has a remote path or a local path other than the
	 * placeholder.
	 */
	public boolean hasPics() {
		if (CollectsUtil.isNotEmpty(imgMds)) {
			for (ImageMd e : imgMds) {
				if (TextUtils.isNotEmpty(e.getHttpPath())) {
					return true;
				} else {
					if (TextUtils.isNotEmpty(e.getSdkPath()) && !e.getSdkPath().equals(ImageMd.ADD)) {
						return true;
					}
				}
			}
		}

		return false;
	}

	public Integer getIsSample() {
		return isSample;
	}

	public void setIsSample(Integer isSample) {
		this.isSample = isSample;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPriceUnit() {
		return priceUnit;
	}

	public void setPriceUnit(String priceUnit) {
		this.priceUnit = priceUnit;
	}

	public Integer getRequireId() {
		return requireId;
	}

	public void setRequireId(Integer requireId) {
		this.requireId = requireId;
	}

	public Integer getShopId() {
		return shopId;
	}

	public void setShopId(Integer shopId) {
		this.shopId = shopId;
	}

	public String getShopPic() {
		return shopPic;
	}

	public void setShopPic(String shopPic) {
		this.shopPic = shopPic;
	}

	public String getShopTitle() {
		return shopTitle;
	}

	public void setShopTitle(String shopTitle) {
		this.shopTitle = shopTitle;
	}

	public String getStoreStatus() {
		return storeStatus;
	}

	public void setStoreStatus(String storeStatus) {
		this.storeStatus = storeStatus;
	}

	public List<ImageMd> getImgMds() {
		return imgMds;
	}

	public void setImgMds(List<ImageMd> imgMds) {
		this.imgMds = imgMds;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public Integer getOrderId() {
		return orderId;
	}

	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}

	public OrderDetail getOrderDetail() {
		return orderDetail;
	}

	/**
	 * Replaces the image list with one remote-only entry for each non-empty part of the
	 * '|'-separated pics string. The bar is escaped because split takes a regular expression. The
	 * placeholder then goes to the front while the list is below the limit. With a null detail or
	 * empty pics, the current list is kept.
	 */
	public void setOrderDetail(OrderDetail orderDetail) {
		this.orderDetail = orderDetail;
		if (orderDetail != null && TextUtils.isNotEmpty(orderDetail.getPics())) {
			String[] pics = orderDetail.getPics().split("\\|");
			if (CollectsUtil.isNotEmpty(pics)) {
				imgMds.clear();
				for (String e : pics) {
					if (TextUtils.isNotEmpty(e)) {
						imgMds.add(new ImageMd(e, null));
					}
				}
			}

			if (imgMds.size() < HLConstant.numGoodsPic) {
				imgMds.add(0, new ImageMd(null, ImageMd.ADD));
			}

		}

	}

}
