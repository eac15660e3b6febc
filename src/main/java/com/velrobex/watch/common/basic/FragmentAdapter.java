/*
 * ViewPager2 adapter that serves fragments from a list the caller supplies. The item count comes
 * from the list size, and each position returns the stored instance.
 */
package com.velrobex.watch.common.basic;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class FragmentAdapter<T extends Fragment> extends FragmentStateAdapter {

    private List<T> fragmentList;

    public FragmentAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    public FragmentAdapter(@NonNull Fragment fragment) {
        super(fragment);
    }

    public void setFragmentList(List<T> fragmentList) {
        // The list is held by reference, so createFragment and getItemCount always read its
        // current contents.
        this.fragmentList = fragmentList;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        if (fragmentList != null && fragmentList.size() > position) {
            return fragmentList.get(position);
        } else {
            // Positions past the end of the list get an empty Fragment, because this method must
            // not return null.
            return new Fragment();
        }
    }

    @Override
    public int getItemCount() {
        return fragmentList == null ? 0 : fragmentList.size();

    }
}
