/*
 * Full-screen image pager. onCreate reads the URL list and start index from the intent and
 * normalises both. It then makes sure the universal image loader is initialised and installs an
 * adapter that creates one ImageView per page and loads that page's URL. A page-change listener
 * and a direct first call keep the "n/total" indicator in step with the current page.
 */
package com.valsano.qgb.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.valsano.qgb.R;

import java.util.ArrayList;

/**
 * 查看大图: shows the image URLs passed under "bigpic" (a String ArrayList in the extras) one per
 * page, opening at the int extra "position". A tap on an image closes the viewer.
 */
public class ImageDetails extends Activity {

    private ViewPager mPager;
    private TextView mIndicator;
    private ArrayList<String> mUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_details);
        mPager = (ViewPager) findViewById(R.id.image_details_pager);
        mIndicator = (TextView) findViewById(R.id.image_details_indicator);

        Bundle extras = getIntent().getExtras();
        // Missing extras and a missing list both become an empty list, so later code never checks
        // for null.
        mUrls = extras == null ? null : extras.getStringArrayList("bigpic");
        if (mUrls == null) {
            mUrls = new ArrayList<String>();
        }
        int position = getIntent().getIntExtra("position", 0);
        // An index outside the list opens the first image.
        if (position < 0 || position >= mUrls.size()) {
            // For example, position 5 with 3 URLs becomes 0; with an empty list, any position
            // becomes 0.
            position = 0;
        }
        // 图片加载器只在尚未初始化时用默认配置初始化
        if (!ImageLoader.getInstance().isInited()) {
            // Runs before the adapter is set, because images must not be requested from an
            // uninitialised loader.
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }

        mPager.setAdapter(new ImagePagerAdapter());
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        // setCurrentItem does not fire onPageSelected when the pager is already on that page (such
        // as page 0), so the indicator is also set directly.
        mPager.setCurrentItem(position);
        showIndicator(position);
    }

    /**
     * Shows "n/total"; empty when there is nothing to show.
     */
    private void showIndicator(int position) {
        if (mUrls.isEmpty()) {
            mIndicator.setText("");
        } else {
            // Positions start at 0, so page 0 of 4 shows as 1/4.
            mIndicator.setText((position + 1) + "/" + mUrls.size());
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the ImageView that instantiateItem returned.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new ImageView is made for every page; destroyItem removes it when the pager drops
            // that page.
            ImageView imageView = new ImageView(ImageDetails.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // The image loads asynchronously, so the view is returned before the picture appears.
            ImageLoader.getInstance().displayImage(mUrls.get(position), imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
