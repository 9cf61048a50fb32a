/*
 * Feeds a ViewPager from a fragment list replaced via setFragments, and each page position indexes
 * straight into that list.
 */
package com.dravenix.elevena.huoying.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentListAdapter extends FragmentStatePagerAdapter {

  private final FragmentManager fragmentManager;
  private ArrayList<Fragment> fragments;

  public FragmentListAdapter(FragmentManager fm) {
    super(fm);
    Intrinsics.checkParameterIsNotNull(fm, "fm");
    fragments = new ArrayList<>();
    fragmentManager = fm;
  }

  public final void setFragments(ArrayList<Fragment> list) {
    Intrinsics.checkParameterIsNotNull(list, "list");
    fragments = list;
  }

  @Override
  public int getCount() {
    // Always reports two pages whatever the list size, so the list must hold at least two
    // fragments before the pager asks for items.
    return 2;
  }

  @Override
  public Fragment getItem(int position) {
    Fragment fragment = fragments.get(position);
    Intrinsics.checkExpressionValueIsNotNull(fragment, "mFragments[position]");
    return fragment;

  }
}
