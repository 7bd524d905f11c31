package com.dordania.android.meiliao.buyer.ui.model.stock;

import java.util.List;

/**
 * A folder of the device's gallery with its pictures; two are the same folder when their paths
 * are.
 */
public class Folder {

    public String name;
    public String path;
    public Image cover;
    public List<Image> images;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Folder)) {
            return false;
        }
        Folder other = (Folder) o;
        // Paths compare ignoring case, so folders whose paths differ only in case are one folder.
        return path == null ? other.path == null : path.equalsIgnoreCase(other.path);
    }

    @Override
    public int hashCode() {
        // Lowercased because equals ignores case; equal folders must hash alike.
        return path == null ? 0 : path.toLowerCase().hashCode();
    }
}
