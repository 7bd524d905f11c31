package com.dordania.android.meiliao.buyer.util.share;

/**
 * What is shared: title, picture, text and the page of the mobile site it links to.
 */
public class ShareItem {

    /**
     * The mobile site the shared pages live on.
     */
    public static final String SITE = "http://m.shop-site.example/";

    /**
     * Values are stored as given. A null path still yields a link through getTargetUrl.
     */
    public ShareItem(String title, String imgUrl, String content, String path) {
        this.title = title;
        this.imgUrl = imgUrl;
        this.content = content;
        this.path = path;
    }

    private String title;
    private String imgUrl;
    private String content;
    private String path;  // page of the mobile site, e.g. "product/12"

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * @return the full link of the shared page
     */
    public String getTargetUrl() {
        // path is appended after the trailing slash of SITE, so "product/12" gives SITE +
        // "product/12" and a leading slash would double it. A null path links to the site's root.
        return path == null ? SITE : SITE + path;
    }
}
