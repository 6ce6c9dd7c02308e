/*
 * Supplies five order-status pages to a ViewPager. Each page is built from its index and the user
 * type current when it is created.
 */
package com.valsano.qgb.module.purchase.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.valsano.qgb.module.purchase.PurchaseOrderStatusFragment;

/**
 * 我的订单各状态页（全部、待付款、待发货、待收货、已完成）的ViewPager适配器，
 * 每页是一个PurchaseOrderStatusFragment，页下标即状态下标。
 */
public class PurchaseFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * 状态页数，与PurchaseOrderStatusFragment.getStatus的下标范围（0到4）一致
     */
    private static final int PAGE_COUNT = 5;
    /**
     * 用户类型：买家(1)，卖家(0)
     */
    private int userType = 1;

    public PurchaseFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * 设置之后新建的页面使用的用户类型
     */
    public void setUserType(int userType) {
        this.userType = userType;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only for a page not yet created. So position 2 after
        // setUserType(0) becomes newInstance(2, 0), while pages already built keep their earlier
        // type.
        return PurchaseOrderStatusFragment.newInstance(position, userType);
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
