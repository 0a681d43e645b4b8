/*
 * Pages through a fixed list of ready-made fragments. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
 * only the page on screen reaches RESUMED, and the others stop at STARTED.
 */
package com.renririo.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import java.util.ArrayList

class ViewPagerAdapter(
    fm: FragmentManager,
    private val mFragmentArrayList: ArrayList<Fragment>
) :
    FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        return mFragmentArrayList[position]
    }

    override fun getCount(): Int {
        return mFragmentArrayList.size
    }
}
