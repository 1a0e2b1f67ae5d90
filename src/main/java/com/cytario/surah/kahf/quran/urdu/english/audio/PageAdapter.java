/*
 * Supplies a pager with 38 pages, each a new PageFragment whose arguments carry a one-based page
 * number under the "current_page" key.
 */
package com.cytario.surah.kahf.quran.urdu.english.audio;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class PageAdapter extends FragmentStatePagerAdapter {

    public PageAdapter(FragmentManager fm, Context activity) {
        super(fm);
    }

    @Override
    public int getCount() {
        // Fixed page count, so positions run from 0 to 37.
        return 38;
    }

    //Returns the fragment to display for that page
    @Override
    public Fragment getItem(int position) {
        Fragment myFragment = new PageFragment();
        Bundle b = new Bundle();
        // Stored one-based: position 0 becomes page 1 and position 37 becomes page 38.
        b.putInt("current_page",position+1);
        myFragment.setArguments(b);
        return myFragment;
    }




}
