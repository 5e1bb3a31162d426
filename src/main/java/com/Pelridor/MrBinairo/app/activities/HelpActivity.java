/*
 * Fills the help screen's ViewPager through an anonymous FragmentPagerAdapter. All three of its
 * methods use the same split: position 0 means rules, and any other position means tips.
 */
package com.Pelridor.MrBinairo.app.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.Pelridor.MrBinairo.app.R;
import com.Pelridor.MrBinairo.app.fragments.HelpRulesFragment;
import com.Pelridor.MrBinairo.app.fragments.HelpTipsFragment;

/**
 * Help screen: the rules page and the tips page, switched by swiping or by their titles.
 */
public class HelpActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_layout);

        ViewPager pager = findViewById(R.id.about_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager())
        {
            @Override
            public Fragment getItem(int position)
            {
                // FragmentPagerAdapter calls getItem only when its fragment manager has no
                // fragment yet for that position, so each page built here is then reused.
                return position == 0 ? new HelpRulesFragment() : new HelpTipsFragment();
            }

            @Override
            public int getCount()
            {
                // Keeps positions at 0 and 1, the only values the two-way split in getItem and
                // getPageTitle can tell apart.
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position)
            {
                return getString(position == 0 ? R.string.about_tab2_title : R.string.about_tab3_title);
            }
        });
    }
}
