package com.dordania.android.meiliao.buyer.ui.view.fragment.system;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.ui.model.stock.Folder;
import com.dordania.android.meiliao.buyer.ui.model.stock.Image;
import com.dordania.android.meiliao.buyer.ui.model.stock.ImageMd;
import com.dordania.android.meiliao.buyer.ui.presenter.system.GalleryPresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.stock.ImageSelectActivity;
import com.dordania.android.meiliao.buyer.ui.view.adapter.stock.FolderAdapter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.fragment.stock.ImageSelectFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.system.IGalleryView;
import com.dordania.android.meiliao.buyer.util.GlideLoader;
import com.dordania.android.meiliao.buyer.util.ResUtile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择器
 *
 */
public class GalleryFragment extends BaseFragment implements IGalleryView {
    /**
     * Request code used to start ImageSelectActivity; onActivityResult only handles results that
     * carry this code.
     */
    public static final int REQUEST_PIC = 0x01;
    private static final int REQUEST_CAMERA = 0x64;

    @InjectView(id = R.id.lv_images)
    private ListView lvImages;

    private FolderAdapter folderAdapter;
    private GalleryPresenter presenter;

    /**
     * Folders in the order they are first seen. The cursor is sorted newest first, so each
     * folder's cover, which is the first image found for it, is its newest image.
     */
    private List<Folder> folderList = new ArrayList<>();
    /**
     * Replaced on every non-empty load with all images in query order, newest first; row 0 of the
     * list reads from it.
     */
    private List<Image> tempImageList;
    /**
     * Set after the first non-empty load, so later loads refresh tempImageList but never rebuild
     * or extend folderList.
     */
    private boolean hasFolderGened = false;

    /**
     * Loader ids handled by onCreateLoader; only LOADER_ALL is started, in initData.
     */
    private static final int LOADER_ALL = 0;
    private static final int LOADER_CATEGORY = 1;

    private LoaderManager.LoaderCallbacks<Cursor> mLoaderCallback = new LoaderManager.LoaderCallbacks<Cursor>() {

        // Column order matters: index 0 is the file path, 1 the display name and 2 the date added,
        // and the code below reads the columns by these indexes.
        private final String[] IMAGE_PROJECTION = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media._ID};

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // LOADER_ALL returns every image, newest first. LOADER_CATEGORY needs a "path" string
            // in args and matches it as a substring of the file path, so "/a/b" also matches
            // images in "/a/b/c". Any other id returns null.
            if (id == LOADER_ALL)
                return new CursorLoader(getActivity(),
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        IMAGE_PROJECTION,
                        null, null,
                        IMAGE_PROJECTION[2] + " DESC");
            else if (id == LOADER_CATEGORY)
                return new CursorLoader(getActivity(),
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        IMAGE_PROJECTION,
                        IMAGE_PROJECTION[0] + " like ?",
                        new String[]{"%" + args.getString("path") + "%"}, IMAGE_PROJECTION[2] + " DESC");
            else
                return null;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // A null or empty cursor leaves the previous lists and the adapter untouched.
            if (data == null)
                return;
            int count = data.getCount();
            if (count <= 0) {
                return;
            }
            tempImageList = new ArrayList<>();
            // A do-while needs the cursor on the first row first; this is possible because count
            // is at least 1.
            data.moveToFirst();
            do {
                String path = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[0]));
                String name = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[1]));
                long dateTime = data.getLong(data.getColumnIndexOrThrow(IMAGE_PROJECTION[2]));

                Image image = new Image(path, name, dateTime);
                tempImageList.add(image);
                // Groups the image by its parent directory. This needs a parent to exist, which
                // holds for absolute file paths.
                if (!hasFolderGened) {
                    // get all folder data
                    File imageFile = new File(path);
                    File folderFile = imageFile.getParentFile();

                    Folder folder = new Folder();
                    folder.name = folderFile.getName();
                    folder.path = folderFile.getAbsolutePath();
                    folder.cover = image;
                    // contains and indexOf rely on Folder's equals. A new Folder, with this image
                    // as its cover, is stored only the first time its folder is seen; after that
                    // the image is added to the stored folder's list.
                    if (!folderList.contains(folder)) {
                        List<Image> imageList = new ArrayList<>();
                        imageList.add(image);
                        folder.images = imageList;
                        folderList.add(folder);
                    } else {
                        // update
                        Folder f = folderList.get(folderList.indexOf(folder));
                        f.images.add(image);
                    }
                }
            } while (data.moveToNext());

            // The adapter gets the same list object on every load.
            folderAdapter.setData(folderList);
            hasFolderGened = true;
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    };

    /**
     * jsonData is the JSON list of images already selected, and count is passed on unchanged to
     * the selection screen.
     */
    public static GalleryFragment newInstance(String jsonData, int count) {
        GalleryFragment fragment = new GalleryFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ImageSelectFragment.EXTRA_DATA, jsonData);
        bundle.putInt(ImageSelectFragment.EXTRA_COUNT, count);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.stock_image_select_new;
    }

    @Override
    public String getTvBarTitle() {
        return ResUtile.X2RString(R.string.photo_album);
    }

    @Override
    public void initView() {
        lvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<ImageMd> imageMds = new ArrayList<ImageMd>();
                Folder folder = (Folder) parent.getAdapter().getItem(position);
                // Row 0 uses every loaded image from tempImageList. Other rows use only the tapped
                // folder's images.
                if (position == 0) {
                    for (int i = 0; i < tempImageList.size(); i++) {
                        imageMds.add(new ImageMd(null, "file://" + tempImageList.get(i).path));
                    }
                } else {
                    if (folder != null) {
                        for (int i = 0; i < folder.images.size(); i++) {
                            imageMds.add(new ImageMd(null, "file://" + folder.images.get(i).path));
                        }
                    }
                }
                // The earlier selection is decoded from the arguments so the next screen can show
                // it as already selected.
                String json = getArguments().getString(ImageSelectFragment.EXTRA_DATA);
                presenter.jumpToSelectImage(JsonUtil.fromJsonList(json, ImageMd.class), imageMds);
            }
        });
    }

    @Override
    public void initData() {
        GlideLoader loader = new GlideLoader();
        folderAdapter = new FolderAdapter(context, loader);
        lvImages.setAdapter(folderAdapter);
        // Loads on the activity's loader manager; onLoadFinished fills the list when the cursor
        // arrives. The presenter is created after this call but is only used when a row is
        // clicked.
        getActivity().getSupportLoaderManager().initLoader(LOADER_ALL, null, mLoaderCallback);
        presenter = new GalleryPresenter(context, this);

    }

    @Override
    public void jumpToSelectImage(List<ImageMd> mds, List<ImageMd> allImageMD) {
        // Both lists travel as JSON strings. The count limit comes from this fragment's own
        // arguments.
        Bundle bundle = new Bundle();
        bundle.putString(ImageSelectFragment.EXTRA_DATA, JsonUtil.toJson(mds));
        bundle.putString(ImageSelectFragment.EXTRA_ALL_DATA, JsonUtil.toJson(allImageMD));
        bundle.putInt(ImageSelectFragment.EXTRA_COUNT, getArguments().getInt(ImageSelectFragment.EXTRA_COUNT));
        jumpToActForResult(ImageSelectActivity.class, bundle, REQUEST_PIC);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not OK, other request codes and null data are ignored, and the fragment
        // stays open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PIC:
                    if (data != null) {
                        String json = data.getStringExtra(ImageSelectFragment.OUT_DATA);
                        Bundle bundle = new Bundle();
                        bundle.putString(ImageSelectFragment.OUT_DATA, json);
                        setResult(RESULT_OK, bundle);
                        onFinish();
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
