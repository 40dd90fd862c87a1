/*
 * Supplies a two-page pager: page 0 is the phone-number input fragment and page 1 is the user-name
 * login fragment. Both are created once in the constructor, and getItem returns those same
 * instances, so a position outside 0 to 1 throws from the list.
 */
package com.dorrorel.comp.account.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dorrorel.comp.account.AccountUNameLoginFragment;
import com.dorrorel.comp.account.InputPhoneFragment;

import java.util.ArrayList;
import java.util.List;

public class LoginRegisterAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();

    public LoginRegisterAdapter(FragmentManager fm) {
        super(fm);
        fragments.add(InputPhoneFragment.newInstance());
        fragments.add(AccountUNameLoginFragment.newInstance());
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
