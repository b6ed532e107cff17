/*
 * Supplies the login screen's tab fragments to a pager from an ordered list of tab entries. addTab
 * appends an entry, notifies the pager and redraws the activity's page indicator. The pager then
 * calls getItem, which creates the fragment by class name and registers it with the activity under
 * its tab id.
 */
package com.banking.activities;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.banking.controller.IFSActivityController;
import com.banking.controller.TabFragment;

import java.util.ArrayList;

/**
 * Pager adapter that creates the tab fragments of the login screen and
 * hands each created fragment to the activity together with its tab id.
 */
public final class TabPagerAdapter extends FragmentStatePagerAdapter {
        private final Context context;
        final LoginActivity activity;
        final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();

        public TabPagerAdapter(LoginActivity activity, IFSActivityController context) {
            super(context.getSupportFragmentManager());
            this.context = context;
            this.activity = activity;
        }

        public final void addTab(Class<?> clss, int id) {
            TabInfo info = new TabInfo(this, clss, id);
            this.tabs.add(info);
            notifyDataSetChanged();
            /*
             * Force UI refresh.
             */
            this.activity.pageIndicator.invalidate();
        }

        
        @Override
        public final int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager rebuild every page on each data change, so
            // getItem and registerFragment run again after every addTab.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public final Fragment getItem(int position) {
            TabInfo info = this.tabs.get(position);
            Fragment f = Fragment.instantiate(this.context, info.fragmentClass.getName(), info.arguments);
            // Each tab class must extend TabFragment, or this cast throws.
            activity.registerFragment((TabFragment) f, info.id);
            return f;
        }

        @Override
        public final int getCount() {
            return this.tabs.size();
        }

        /**
         * Returns the index of the first tab with the id, or the tab count when none matches. For
         * tabs with ids 5 and 7, id 7 gives 1 and id 9 gives 2.
         */
        public final int getPosition(int id) {
            int pos = 0;
            for (TabInfo info : this.tabs) {
                if (info.id == id) {
                    break;
                }
                pos++;
            }
            return pos;
        }
    }
