package com.cytario.surah.kahf.quran.urdu.english.audio;

import android.content.Context;
import android.os.Bundle;

import b.g.a.d_2;
import b.g.a.i;
import b.g.a.m;

public class PageAdapter extends m {

    public PageAdapter(i fm, Context activity) {
        super(fm);
    }

    @Override
    public int c() {
        // Fixed at 38 pages, matching the page branches in PageFragment.
        return 38;
    }

    //Returns the fragment to display for that page
    @Override
    public d_2 m(int position) {
        d_2 myFragment = new PageFragment();
        Bundle b = new Bundle();
        // Positions start at 0 and pages at 1, so position 0 becomes page 1.
        b.putInt("current_page",position+1);
        myFragment.W0(b);
        return myFragment;
    }




}
