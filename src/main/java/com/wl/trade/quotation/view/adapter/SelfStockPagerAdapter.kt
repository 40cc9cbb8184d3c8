/*
 * Builds the watchlist tab pages: one SelfStockFragment per FollowGroup, made from the group's id,
 * flag and name. The group name is used as the tab title.
 */
package com.wl.trade.quotation.view.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.wl.trade.main.bean.FollowGroup
import com.wl.trade.quotation.view.fragment.SelfStockFragment
import com.westock.common.utils.CollectionUtils
import com.westock.common.view.BaseFragmentPagerAdapter

/**
 * @description pager adapter
 */
class SelfStockPagerAdapter(fm: FragmentManager, dataList: List<FollowGroup>)
    : BaseFragmentPagerAdapter<FollowGroup>(fm, dataList) {

    override fun createFragment(position: Int, t: FollowGroup): Fragment =
            SelfStockFragment.newInstance(t.group_id, t.flag, t.group_name)

    /**
     * Returns an empty title when dataList is null or the position is not below its size, so the
     * list is never indexed out of range.
     */
    override fun getPageTitle(position: Int): CharSequence =
            if (dataList != null && position < CollectionUtils.size(dataList)) {
                dataList[position].group_name
            } else {
                ""
            }
}
