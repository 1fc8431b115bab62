/*
 * Displays a list of image entries as zoomable pages in a view pager, with one shared progress
 * wheel showing whether the current page's image is ready. The arguments supply the list, a prefix
 * and a starting position. setImages copies the list into imageUrls and installs a fresh adapter
 * and page-change listener. Both the page listener and each page's loader callback read the
 * current pager index to decide whether to hide the wheel and which OnPhotoPageListener method to
 * call. setImages needs the pager, so it can only run after initView has found the views.
 */
package com.torneren.dingdong.fragment2;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torneren.dingdong.R;
import com.torneren.dingdong.adapter.AbsPagerAdapter;
import com.torneren.dingdong.util.ImageOptions;
import com.torneren.dingdong.widget.HackyViewPager;
import uk.co.senab.photoview.PhotoView;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of images in a swipeable pager. Each page loads prefix + list item, while the cache
 * check uses the bare item.
 */
public class PhotoGalleryFragment extends Fragment {

    private static final String TAG = PhotoGalleryFragment.class.getSimpleName();
    private HackyViewPager viewPager;
    private ProgressWheel progressBar;
    /**
     * Fragment-owned copy of the entries; setImages clears and refills it and hands it to the
     * adapter, and every cache and current-page check indexes into it by pager position.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();

    /**
     * Optional; every call is guarded by a null check, so events are dropped when no listener is
     * set.
     */
    private OnPhotoPageListener pageListener;

    /**
     * On a page change the host first hears onImageLoading or onImageLoaded, then onPageSelected;
     * the loader reports loaded or failed only for the page currently shown.
     */
    public interface OnPhotoPageListener {
        void onPageSelected(int index);

        void onImageLoading();

        void onImageLoaded();

        void onImageLoadFailed();
    }

    public static PhotoGalleryFragment newInstance(Bundle bundle) {
        PhotoGalleryFragment fragment = new PhotoGalleryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setPageListener(OnPhotoPageListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_photo_gallery, container, false);
        // The view pager only exists after initView
        initView(mainView);
        // Restores the pager's lock state from the isLocked key, defaulting to unlocked when the
        // key is absent.
        if (savedInstanceState != null) {
            boolean isLocked = savedInstanceState.getBoolean("isLocked", false);
            viewPager.setLocked(isLocked);
        }
        return mainView;
    }

    private void initView(View view) {
        progressBar = (ProgressWheel) view.findViewById(R.id.id_progressBar);
        viewPager = (HackyViewPager) view.findViewById(R.id.id_viewPager);
        Bundle bundle = getArguments();
        ArrayList<String> imgs = bundle.getStringArrayList("source");
        final String prefix = bundle.getString("prefix");
        setImages(imgs, prefix);
        // Runs after setImages so the adapter and page listener already exist; moving to another
        // page fires onPageSelected, which updates the wheel for that page, while position 0 keeps
        // the state set in setImages.
        int position = bundle.getInt("position", 0);
        viewPager.setCurrentItem(position);
    }

    public void setPosition(int position) {
        viewPager.setCurrentItem(position, true);
    }

    /**
     * The list must be non-empty once the pager exists, because the final visibility check reads
     * imageUrls at the current item. Each call replaces the adapter and the page-change listener.
     */
    public void setImages(List<String> list, String prefix) {
        this.imageUrls.clear();
        this.imageUrls.addAll(list);
        PhotoPagerAdapter adapter = new PhotoPagerAdapter(imageUrls, prefix);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.i(TAG, "onPageSelected:" + position);
                // By now getCurrentItem equals position, so the cache check refers to the newly
                // selected page.
                progressBar.setVisibility(isCurrentCached() ? View.GONE : View.VISIBLE);
                if (pageListener != null) {
                    if (isCurrentCached()) {
                        pageListener.onImageLoaded();
                    } else {
                        pageListener.onImageLoading();
                    }
                    pageListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Covers the page that is current right after attaching the adapter, since no selection
        // event fires for it.
        progressBar.setVisibility(isCurrentCached() ? View.GONE : View.VISIBLE);
    }

    /**
     * Only entries starting with http are looked up in the image loader's disk cache, using the
     * bare entry; any other entry counts as cached, so the wheel stays hidden for it.
     */
    private boolean isCurrentCached() {
        String url = imageUrls.get(viewPager.getCurrentItem());
        if (url.startsWith("http")) {
            File file = DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache());
            return file != null;
        }
        return true;
    }

    private class PhotoPagerAdapter extends AbsPagerAdapter<String> {
        private String prefix;

        public PhotoPagerAdapter(List<String> datas, String prefix) {
            super(datas);
            this.prefix = prefix;
        }

        @Override
        protected View createView(int position) {
            PhotoView imageView = new PhotoView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The callbacks below rebuild this same prefix + item string, so their comparison
            // matches the URI given to displayImage; a null prefix becomes the text null on both
            // sides.
            String url = prefix + getItem(position);

            ImageLoader loader = ImageLoader.getInstance();
            SimpleImageLoadingListener listener = new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    // 这里需要判断一下当前的图片是否是这个uri，因为可以会动的太快，然后会出现错乱显示图片的问题
                    if ((prefix + imageUrls.get(viewPager.getCurrentItem())).equals(imageUri)) {
                        progressBar.setVisibility(View.GONE);
                        if (pageListener != null) {
                            pageListener.onImageLoaded();
                        }
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                    // Same current-page check as on success, so a failure on a neighbouring page
                    // leaves the wheel alone.
                    if ((prefix + imageUrls.get(viewPager.getCurrentItem())).equals(imageUri)) {
                        progressBar.setVisibility(View.GONE);
                        if (pageListener != null) {
                            pageListener.onImageLoadFailed();
                        }
                    }
                }
            };
            // Loading is asynchronous, so the listener may fire after the user has swiped to
            // another page.
            loader.displayImage(url, imageView, ImageOptions.getDisplayOptions(), listener);
            return imageView;
        }
    }
}
