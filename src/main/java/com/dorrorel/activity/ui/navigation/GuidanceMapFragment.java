/*
 * Shows a paged guide in which every page but the last shows a title and text, and the last page
 * shows a button instead. The isVersionIntroduce argument is packed by open and read back in
 * onCreate, and it sets what the last page and Back do. When it is set, a click finishes the
 * screen and Back gets default handling. Otherwise a click asks LocationUtil for the city,
 * onSuccess moves on to NavigationActivity, and Back sends the task to the background.
 */
package com.dorrorel.activity.ui.navigation;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.util.ActivityHelper;
import com.dorrorel.activity.view.vp.ViewPagerIndicator;
import com.dorrorel.comp.geo.data.CurrentCity;
import com.dorrorel.comp.geo.utils.LocationUtil;


public class GuidanceMapFragment extends BaseFragment implements LocationUtil.OnCityByUsedListener {
    @BindView(R.id.vp_guidance)
    ViewPager mVp;

    @BindView(com.dorrorel.bbs.R.id.vpi)
    ViewPagerIndicator mVpi;

    /**
     * True only when the fragment was opened with isVersionIntroduce set; stays false when there
     * are no arguments.
     */
    private boolean versionIntroduce = false;

    /**
     * The page count comes from this array, so there are four pages. The titles and contents
     * arrays hold one fewer entry because the last page hides its text views and never indexes
     * them.
     */
    private int[] guideImages = {
            R.drawable.img_guide_90_4,
            R.drawable.img_guide_90_3,
            R.drawable.img_guide_90_2,
            R.drawable.img_guide_90_1};
    private int[] guideTitles = {
            R.string.text_guide_tittle_1,
            R.string.text_guide_tittle_2,
            R.string.text_guide_tittle_3
    };
    private int[] guideContents = {
            R.string.text_guide_content_1,
            R.string.text_guide_content_2,
            R.string.text_guide_content_3
    };

    /**
     * The flag goes under the same key that onCreate reads. The fragment class name, the bundle
     * and the constant 3 are handed to GuidanceMapActivity.open.
     */
    public static void open(ActivityHelper helper, boolean versionIntroduce) {
        Bundle arg = new Bundle();
        arg.putBoolean("isVersionIntroduce", versionIntroduce);
        GuidanceMapActivity.open(helper, GuidanceMapFragment.class.getName(), arg, 3);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            versionIntroduce = getArguments().getBoolean("isVersionIntroduce", false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(R.layout.fragment_guiance_map, inflater, container);
        setupViewPager();
        return view;
    }

    private void setupViewPager() {
        final PagerAdapter pagerAdapter = new PagerAdapter() {

            // Cache of page views by position.
            private SparseArray<View> itemViews = new SparseArray<>();

            @Override
            public int getCount() {
                return guideImages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Detaches the cached view for this position but keeps it in itemViews, so
                // instantiateItem reuses it when the page comes back.
                container.removeView(itemViews.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // Page views are cached, so visibility, text and listeners are set again on every
                // call rather than only when the view is first inflated.
                View view = itemViews.get(position);

                ImageView iv;
                TextView tvTittle;
                TextView tvContent;
                TextView btn;
                if (view == null) {
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_guidance_image, mVp, false);
                    itemViews.put(position, view);
                }
                iv = view.findViewById(com.dorrorel.bbs.R.id.iv);
                iv.setImageResource(guideImages[position]);

                tvTittle = view.findViewById(com.dorrorel.bbs.R.id.tv_tittle);
                tvContent = view.findViewById(com.dorrorel.bbs.R.id.tv_content);
                btn = view.findViewById(R.id.btn);

                // With four images, the last page is position 3. Both the image and the button get
                // the same listener, and the title and content are hidden.
                if (position == getCount() - 1) {
                    View.OnClickListener onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The enter and exit calls bracket the click handling for
                            // instrumentation; keep any new logic between them.
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            // This fragment is passed as the city listener, so the flow continues
                            // in onSuccess.
                            if (versionIntroduce) {
                                finish();
                            } else {
                                LocationUtil.get().requestCityByUsed(getActivity(), GuidanceMapFragment.this);
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    };
                    iv.setOnClickListener(onClickListener);
                    btn.setOnClickListener(onClickListener);
                    btn.setVisibility(View.VISIBLE);
                    tvTittle.setVisibility(View.GONE);
                    tvContent.setVisibility(View.GONE);


                } else {
                    btn.setVisibility(View.GONE);
                    tvTittle.setVisibility(View.VISIBLE);
                    tvContent.setVisibility(View.VISIBLE);
                    tvTittle.setText(guideTitles[position]);
                    tvContent.setText(guideContents[position]);
                }

                container.addView(view);
                return view;
            }
        };

        mVp.setAdapter(pagerAdapter);
        mVpi.setViewPager(mVp);
        // With a single page the indicator is INVISIBLE rather than GONE, so it still takes up its
        // space in the layout.
        if (pagerAdapter.getCount() > 1) {
            mVpi.setVisibility(View.VISIBLE);
        } else {
            mVpi.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onSuccess(CurrentCity currentCity) {
        // NavigationActivity is started here only when goSelectInitCityIfNeed returns false; in
        // both cases the host activity then finishes with the alpha transition.
        if (!LocationUtil.get().goSelectInitCityIfNeed(this, getActivity())) {
            startActivity(new Intent(getActivity(), NavigationActivity.class));
            getActivity().overridePendingTransition(R.anim.activity_exit_alpha_anim, R.anim.activity_out_alpha_anim);
        }
        getActivity().overridePendingTransition(R.anim.activity_exit_alpha_anim, R.anim.activity_out_alpha_anim);
        getActivity().finish();
    }

    @Override
    public boolean onBackPressedSupport() {
        // Outside version-introduction mode, Back moves the whole task to the background and
        // returns true, so this screen is never popped. In that mode, returning false leaves Back
        // to default handling.
        if (!versionIntroduce) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.moveTaskToBack(true);
            }
            return true;
        }
        return false;
    }
}
