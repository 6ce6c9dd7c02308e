/*
 * Calls requestData once per created view, at whichever comes later: view creation or becoming
 * visible. In a ViewPager the visible hint can arrive before the view exists, so loading waits for
 * onViewCreated. A fragment added directly keeps the default hint of true and loads as soon as its
 * view is created.
 */
package com.valsano.qgb.module.purchase;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 惰性加载的 Fragment：视图建好且对用户可见时才加载数据，每次建好视图只加载一次。
 * 放在 ViewPager 里时，切到该页才加载；直接添加到界面时，视图建好即加载。
 */
public abstract class LazyLoadFragment extends Fragment {

    /** 视图是否已建好 */
    private boolean isViewCreated;
    /** 当前视图是否已加载过数据 */
    private boolean isLoaded;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 视图重建后重新加载
        isViewCreated = false;
        isLoaded = false;
    }

    private void lazyLoad() {
        if (isViewCreated && getUserVisibleHint() && !isLoaded) {
            // The flag is set before requestData, so a visibility change during loading does not
            // start a second load.
            isLoaded = true;
            requestData();
        }
    }

    /**
     * 第一次对用户可见时加载数据
     */
    public abstract void requestData();
}
