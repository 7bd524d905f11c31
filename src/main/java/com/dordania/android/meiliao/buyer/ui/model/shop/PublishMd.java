/*
 * Holds the data of a request-publishing form: a voice clip, a list of picture tiles, a chosen
 * category with property values, a title, a quantity, a unit, a contact mobile and a memo. The
 * constructor puts only an ADD placeholder tile in the picture list, and addImage and removeImg
 * keep that placeholder at the end. success and uploadSuccess report whether the voice and
 * pictures have http paths. getProductPics, getCategoryId and getProps turn the selection into
 * values for sending, and onCheck validates the form in a fixed order, returning the first failure
 * as a CheckModel.
 */
package com.dordania.android.meiliao.buyer.ui.model.shop;

import com.dlit.tool.ui.base.model.CheckModel;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dlit.tool.util.bossonz.validate.Validator;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.domain.vo.shop.Unit;
import com.dordania.android.meiliao.buyer.domain.vo.stock.CategoryItem;
import com.dordania.android.meiliao.buyer.domain.vo.stock.DownLoadVoice;
import com.dordania.android.meiliao.buyer.domain.vo.stock.Property;
import com.dordania.android.meiliao.buyer.domain.vo.stock.Values;
import com.dordania.android.meiliao.buyer.ui.model.stock.ImageMd;

import java.util.ArrayList;
import java.util.List;

public class PublishMd {
	
	private Integer userId;
	/**
	 * Fallback voice URL; getVoiceUrl returns it only when voiceMd has no http path.
	 */
	private String voiceUrl;
	private VoiceMd voiceMd; 
	public VoiceMd getVoiceMd() {
		return voiceMd;
	}

	public void setVoiceMd(VoiceMd voiceMd) {
		this.voiceMd = voiceMd;
	}
	public DownLoadVoice getDownLoadVoice() {
		return downLoadVoice;
	}

	public void setDownLoadVoice(DownLoadVoice downLoadVoice) {
		this.downLoadVoice = downLoadVoice;
	}

	private DownLoadVoice downLoadVoice;
	/**
	 * Picture tiles in display order; an entry whose sdk path equals ImageMd.ADD is the add
	 * placeholder, not a real picture.
	 */
	private List<ImageMd> imgMds;
	private int requireId;
	private CategoryItem item;
	private List<Unit> units;
	
	public PublishMd() {
		// Seed the list with a single ADD placeholder so an add tile exists before any picture is
		// picked.
		ImageMd md = new ImageMd(null, ImageMd.ADD);
		voiceMd = new VoiceMd();
		imgMds = new ArrayList<ImageMd>();
		imgMds.add(md);
	}

	public String getVoiceSdkUrl() {
        return voiceMd.getSdkPath();
    }

    public void setVoiceSdkUrl(String sdkUrl) {
    	voiceMd.setSdkPath(sdkUrl);
    }

    public void setVoiceHttpUrl(String httpUrl) {
    	voiceMd.setHttpPath(httpUrl);
    }
	
	public boolean success() {
		boolean up = TextUtils.isNotEmpty(voiceMd.getSdkPath()) && TextUtils.isNotEmpty(voiceMd.getHttpPath());
		up |= TextUtils.isEmpty(voiceMd.getSdkPath()) || voiceMd.getSdkPath().startsWith("http://");
		boolean pic = uploadSuccess();
		return pic && up;
	}

    /**
     * Appends each picked image whose sdk path matches no existing entry's sdk path, so picking
     * the same file twice adds it once; existing entries with a null sdk path are ignored in that
     * check, and each picked image needs a non-null sdk path.
     */
    public void addImage(List<ImageMd> list) {
        if (CollectsUtil.isNotEmpty(list)) {
            for (ImageMd e : list) {
            	boolean contains = false;
                for (ImageMd md : imgMds) {
                    if (md.getSdkPath() != null) {
                    	if (e.getSdkPath().equals(md.getSdkPath())) {
                    		contains = true;
                    		break;
                    	}
                    }
                    
                }
                if (!contains) {
                	imgMds.add(e);
                }
            }
        }

        // 去除添加图片
        for (ImageMd md : imgMds) {
            if (md.getSdkPath() != null && md.getSdkPath().equals(ImageMd.ADD)) {
            	// The break is needed because removing from imgMds and then continuing the
            	// for-each would throw ConcurrentModificationException.
            	imgMds.remove(md);
                break;
            }
        }
        // Re-append the placeholder at the end only while below HLConstant.numGoodsPic, so the add
        // tile follows the new pictures and disappears once the count reaches that limit.
        if (imgMds.size() < HLConstant.numGoodsPic) {
        	imgMds.add(imgMds.size(), new ImageMd(null, ImageMd.ADD));
        }
    }

    /**
     * Appends without the duplicate check of the list overload, then moves the placeholder to the
     * end in the same way.
     */
    public void addImage(ImageMd imageMd) {
    	imgMds.add(imageMd);

        // 去除添加图片
        for (ImageMd md : imgMds) {
            if (md.getSdkPath() != null && md.getSdkPath().equals(ImageMd.ADD)) {
            	imgMds.remove(md);
                break;
            }
        }
        if (imgMds.size() < HLConstant.numGoodsPic) {
        	imgMds.add(imgMds.size(), new ImageMd(null, ImageMd.ADD));
        }
    }

    /**
     * True when every non-placeholder entry has an http path; a null or empty list, or one holding
     * only the placeholder, counts as success.
     */
    public boolean uploadSuccess() {
        boolean success = true;

        if (CollectsUtil.isNotEmpty(imgMds)) {
            for (ImageMd md : imgMds) {
                if (TextUtils.isNotEmpty(md.getSdkPath()) && md.getSdkPath().equals(ImageMd.ADD)) {
                    continue;
                }
                if (TextUtils.isEmpty(md.getHttpPath())) {
                    success = false;
                    break;
                }
            }
        }
        return success;
    }

    /**
     * Removes the first entry identified by url, then appends an ADD placeholder if none remains;
     * unlike addImage, this does not check HLConstant.numGoodsPic. url must be non-null because
     * equals is called on it.
     */
    public void removeImg(final String url) {
        if (CollectsUtil.isNotEmpty(imgMds)) { // 正常删除
            for (ImageMd md : imgMds) {
            	// An entry is identified by its http path once it has one, otherwise by its sdk
            	// path.
            	String temp = TextUtils.isEmpty(md.getHttpPath()) ? md.getSdkPath() : md.getHttpPath();
            	if (url.equals(temp)) {
                    imgMds.remove(md);
                    break;
                }
            }
            if (CollectsUtil.isNotEmpty(imgMds)) {
                boolean isAdd = false;
                for (ImageMd md : imgMds) {
                    if (TextUtils.isNotEmpty(md.getSdkPath()) && md.getSdkPath().equals(ImageMd.ADD)) {
                        isAdd = true;
                        break;
                    }
                }
                if (!isAdd) {
                	imgMds.add(imgMds.size(), new ImageMd(null, ImageMd.ADD));
                }
            } else {
            	imgMds.add(imgMds.size(), new ImageMd(null, ImageMd.ADD));
            }
        }
    }

    /**
     * True if any entry is a real picture, meaning it has an http path, or it has an sdk path
     * other than the placeholder.
     */
    public boolean hasPics() {
        if (CollectsUtil.isNotEmpty(imgMds)) {
            for (ImageMd e : imgMds) {
                if (TextUtils.isNotEmpty(e.getHttpPath())
                        || (TextUtils.isNotEmpty(e.getSdkPath()) && !e.getSdkPath().equals(ImageMd.ADD))) { return true; }
            }
        }
        return false;
    }
    
    

    /**
     * Joins the http paths with "|" and drops the trailing separator, leaving out pictures without
     * an http path. Example: http paths a and b give "a|b"; with none, the result is "".
     */
    public String getProductPics() {
        String pics = "";
        if (CollectsUtil.isNotEmpty(imgMds)) {
            for (ImageMd e : imgMds) {
                if (TextUtils.isNotEmpty(e.getHttpPath())) {
                    pics += (e.getHttpPath() + "|");
                }
            }
            if (pics.length() > 0) {
                pics = pics.substring(0, pics.length() - 1);
            }
        }
        return pics;
    }

    /**
     * Returns HLConstant._ID when no category is chosen; onCheck compares against that value to
     * detect a missing category.
     */
    public Integer getCategoryId() {
        if (item != null) { return item.getCategoryId(); }
        return HLConstant._ID;
    }
    
    /**
     * Builds a display label from the category name followed by every property value name, joined
     * with "、". Example: category A with values x and y gives "A、x、y"; with no item the result is
     * "".
     */
    public String getCategoryName() {
        String name = "";
        if (item != null) {
            name += (item.getCategoryName() + "、");
            if (CollectsUtil.isNotEmpty(item.getProps())) {
                for (Property p : item.getProps()) {
                    if (CollectsUtil.isNotEmpty(p.getValues())) {
                        for (Values v : p.getValues()) {
                            name += (v.getKeyName() + "、");
                        }
                    }
                }
            }
            if (name.length() > 1) {
                name = name.substring(0, name.length() - 1);
            }
        }
        return name;
    }
    /**
     * Serialises the selected values as propertyId:keyId pairs joined by "|". Example: property 3
     * with keys 7 and 8 gives "3:7|3:8". The result is empty when nothing is chosen, and onCheck
     * rejects that.
     */
    public String getProps() {
        String name = "";
        if (item != null) { 
            if (CollectsUtil.isNotEmpty(item.getProps())) {
                for (Property p : item.getProps()) {
                    if (CollectsUtil.isNotEmpty(p.getValues())) {
                        for (Values v : p.getValues()) {
                            name += (p.getPropertyId() +":"+ v.getKeyId() + "|");
                        }
                    }
                }
            }
            if (name.length() > 1) {
                name = name.substring(0, name.length() - 1);
            }
        }
        return name;
    }

	/**
	 * Checks run in this order: pictures, category id, properties, title, quantity, mobile
	 * presence, mobile format via Validator.checkMobile. The first failure returns a false
	 * CheckModel with its message; only when all pass does it return true with a null message.
	 */
	public CheckModel onCheck() {
        if (!hasPics()) return new CheckModel(false, "请至少上传一张图片");
        if (getCategoryId().equals(HLConstant._ID)) return new CheckModel(false, "请选择类别");
        if (TextUtils.isEmpty(getProps())) return new CheckModel(false, "请选择类别");
        if (TextUtils.isEmpty(requireName)) return new CheckModel(false, "请输入标题");
        if (requireNum == 0) return new CheckModel(false, "采购数量必须大于0");
        if (TextUtils.isEmpty(mobile)) return new CheckModel(false, "请输入联系电话");
        if (!Validator.checkMobile(mobile)) return new CheckModel(false, "请输入合法联系方式");
        return new CheckModel(true, null);
    }
	
    private String memo;
	private String mobile;
	private int requireNum;
	private String requireName;
	private String requireUnit;

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getRequireNum() {
		return requireNum;
	}

	public void setRequireNum(int requireNum) {
		this.requireNum = requireNum;
	}

	public String getRequireName() {
		return requireName;
	}

	public void setRequireName(String requireName) {
		this.requireName = requireName;
	}


	public String getRequireUnit() {
		return requireUnit;
	}

	public void setRequireUnit(String requireUnit) {
		this.requireUnit = requireUnit;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	/**
	 * Prefers the http path from voiceMd and falls back to the voiceUrl field.
	 */
	public String getVoiceUrl() {
		if (TextUtils.isNotEmpty(voiceMd.getHttpPath())) {
			return voiceMd.getHttpPath();
		}
		return voiceUrl;
	}

	public void setVoiceUrl(String voiceUrl) {
		this.voiceUrl = voiceUrl;
	}

	public List<ImageMd> getImgMds() {
		return imgMds;
	}

	/**
	 * Replaces the list as given, without adding the ADD placeholder that the constructor and
	 * addImage maintain.
	 */
	public void setImgMds(List<ImageMd> imgMds) {
		this.imgMds = imgMds;
	}

	public int getRequireId() {
		return requireId;
	}

	public void setRequireId(int requireId) {
		this.requireId = requireId;
	}

	public CategoryItem getItem() {
		return item;
	}

	public void setItem(CategoryItem item) {
		this.item = item;
	}

	public List<Unit> getUnits() {
		return units;
	}

	public void setUnits(List<Unit> units) {
		this.units = units;
	}
}
