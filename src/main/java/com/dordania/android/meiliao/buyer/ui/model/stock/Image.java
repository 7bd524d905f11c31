package com.dordania.android.meiliao.buyer.ui.model.stock;

/**
 * A picture of the device's gallery; two are the same picture when their paths are.
 */
public class Image {

    public String path;
    public String name;
    public long time;

    public Image(String path, String name, long time) {
        this.path = path;
        this.name = name;
        this.time = time;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Image)) {
            return false;
        }
        Image other = (Image) o;
        // Only the path counts: the same path with another name or time is the same picture, and
        // unlike Folder, case matters.
        return path == null ? other.path == null : path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
