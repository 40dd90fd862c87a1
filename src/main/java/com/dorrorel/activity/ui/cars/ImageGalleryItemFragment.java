/*
 * Shows a swipeable car image gallery on a HackyViewPager through the AbsCarGalleryFragment base
 * class. Every load appends to one accumulated image list and passes the full URL list to
 * setImages at the current position. updateData replaces the images, addData appends a page, and
 * addFailData appends one placeholder that the next addData removes. Page selection, taps, load
 * success and requests for more images are passed to the ImageGalleryListener, and the car name of
 * the current image is pushed to it as well.
 */
package com.dorrorel.activity.ui.cars;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.dorrorel.activity.ui.cars.pub.AbsCarGalleryFragment;
import com.dorrorel.bbs.R;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.CarImageModel;
import com.dorrorel.lib.widgets.view.vp.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

public class ImageGalleryItemFragment extends AbsCarGalleryFragment {

    public interface ImageGalleryListener {
        void loadNext();

        void fullScreen();

        void imageLoadSuccess(String url);

        void onSelected(int position);

        void setCarName(String carName);
    }

    @BindView(R.id.hvp) HackyViewPager mViewPager;
    /**
     * The argument list, consumed once by onCreateView and then set to null.
     */
    private List<CarImageModel> imageList;
    /**
     * All images shown so far, in page order; every load method appends to or clears this list.
     */
    private final List<CarImageModel> images = new ArrayList<>();
    /**
     * -1 until arguments are read, and getInt falls back to 0 when the key is missing.
     */
    private int position = -1;
    private ImageGalleryListener listener;
    /**
     * True while the last entry of images is the placeholder added by addFailData.
     */
    private boolean hasFailedItem;

    public static ImageGalleryItemFragment newInstance(List<CarImageModel> images, int position) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("key_data", new ArrayList<>(images));
        args.putInt("key_position", position);

        ImageGalleryItemFragment fragment = new ImageGalleryItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps images, position and listener when the activity is recreated,
        // and onCreate does not run again for it.
        setRetainInstance(true);

        Bundle args = getArguments();
        if (args != null) {
            imageList = args.getParcelableArrayList("key_data");
            position = args.getInt("key_position", 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = setContentView(com.dorrorel.activity.R.layout.fragment_image_gallery_item, inflater, container);

        loadImages(imageList);
        // The arguments are appended once; a recreated view shows the accumulated images.
        imageList = null;

        return root;
    }

    private void loadImages(List<CarImageModel> imageList) {
        // Built from every accumulated image, not only the new ones, so page index i always
        // matches images.get(i).
        List<String> urlList = new ArrayList<>();
        if (imageList != null && imageList.size() > 0) {
            images.addAll(imageList);
        }

        int size = images.size();
        for (int i = 0; i < size; i++) {
            urlList.add(images.get(i).getImageBig());
        }
        setImages(urlList, images, position);

        // when starting at the first page, move the pager to it once the UI is ready
        if (position == 0) {
            post(new UIRunnableImpl() {
                @Override
                public void uiRun() {
                    if (getViewPager() != null) {
                        getViewPager().setCurrentItem(0, false);
                    }
                }
            });
        }

        // Skips the car name when position is out of range, for example -1, or 5 with only 3
        // images.
        if (images != null && position >= 0 && position < images.size()) {
            CarImageModel model = images.get(position);
            if (listener != null) {
                listener.setCarName(model.getCarName());
            }
        }
    }

    /**
     * update images
     */
    public void updateData(List<CarImageModel> imageList) {
        // Resetting to 0 makes loadImages post the move to the first page.
        position = 0;
        images.clear();
        hasFailedItem = false;
        loadImages(imageList);
    }

    /**
     * add failed item
     */
    public void addFailData(CarImageModel model) {
        // For example, images a and b become a, b and the placeholder, and the next addData drops
        // the placeholder.
        hasFailedItem = true;
        List<CarImageModel> list = new ArrayList<>();
        list.add(model);
        loadImages(list);
    }

    /**
     * add images
     */
    public void addData(List<CarImageModel> imageList) {
        if (hasFailedItem) {
            // Removes the placeholder before any new images are appended.
            images.remove(images.size() - 1);
        }
        hasFailedItem = false;
        if (imageList != null && imageList.size() > 0) {
            loadImages(imageList);
        }
    }

    public void setListener(ImageGalleryListener listener) {
        this.listener = listener;
    }

    @Override
    public void load() {
        // Does nothing when no listener is set.
        if (listener != null)
            listener.loadNext();
    }

    @Override
    public ViewPager getViewPager() {
        return mViewPager;
    }

    @Override
    public void onImageClick(View view, Object model, int position) {
        if (listener != null)
            listener.fullScreen();
    }

    @Override
    public void onSelected(View view, Object model, int position) {
        if (listener != null) {
            this.position = position;
            // The listener receives a one-based index, so page 0 is reported as 1.
            listener.onSelected(position + 1);

            if (images != null && this.position >= 0 && images.size() > this.position) {
                CarImageModel imageModel = images.get(this.position);
                listener.setCarName(imageModel.getCarName());
            }
        }
    }

    @Override
    public void onImageLoadSuccess(View imageView, String url, Object object, int position) {
        // Reports only the page that is currently shown, so a neighbouring page that loads ahead
        // of time triggers nothing.
        if (getViewPager().getCurrentItem() == position && listener != null) {
            listener.imageLoadSuccess(url);
        }
    }

    @Override
    public boolean isIgnored() {
        return true;
    }
}
