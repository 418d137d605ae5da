/*
 * Adds and re-attaches each page's fragment under a tag built from the container id and the item
 * id. All changes between startUpdate and finishUpdate are batched into one transaction and run at
 * once when finishUpdate commits them. setPrimaryItem makes only the current page's fragment
 * menu-visible and user-visible.
 */
package com.videogo.widget.sdk;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * A ViewPager adapter whose pages are platform fragments (android.app.Fragment). A page's fragment is
 * made once by {@link #getItem(int)}, tagged with the pager id and position, and then only detached
 * and attached again as the pager moves.
 */
public abstract class FragmentPagerAdapter extends PagerAdapter {

    private final FragmentManager mFragmentManager;
    /**
     * Opened lazily by instantiateItem or destroyItem and set to null again in finishUpdate, so
     * each pager update gets one transaction.
     */
    private FragmentTransaction mCurTransaction;
    /**
     * The page currently shown, and the only fragment whose menu visibility and user-visible hint
     * are set to true.
     */
    private Fragment mCurrentPrimaryItem;

    public FragmentPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    /**
     * The id becomes part of the tag, so a page whose id changes is looked up under a new tag and
     * gets a new fragment from getItem.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        long itemId = getItemId(position);
        String name = makeFragmentName(container.getId(), itemId);
        // A fragment already held under this tag is attached again instead of created, so getItem
        // runs once per tag.
        Fragment fragment = mFragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            mCurTransaction.attach(fragment);
        } else {
            fragment = getItem(position);
            mCurTransaction.add(container.getId(), fragment, name);
        }
        // A page that is not the primary one starts hidden from the menu and with a false
        // visibility hint until setPrimaryItem selects it.
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // Detaching rather than removing keeps the fragment in the manager, so instantiateItem
        // finds it again by its tag.
        mCurTransaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // Committing while state loss is allowed avoids the exception a plain commit throws
            // after state was saved. Running pending transactions right away creates the views
            // before the pager compares them in isViewFromObject.
            mCurTransaction.commitAllowingStateLoss();
            mCurTransaction = null;
            mFragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    private static String makeFragmentName(int viewId, long id) {
        // For container id 2131 and item id 3 the tag is "android:switcher:2131:3".
        return "android:switcher:" + viewId + ":" + id;
    }
}
