/*
 * Inflates the title layout and binds it, which fills mTitle through HomeFragment_ViewBinding;
 * nothing else is set up here.
 */
package com.fenvonix.bus.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvonix.bus.R;
import com.fenvonix.bus.views.titlebar.TitleBar;

import base.BaseFragment;
import butterknife.ButterKnife;

/**
 * A page with a title bar; all other behaviour comes from BaseFragment.
 */
public class HomeFragment extends BaseFragment {

    /**
     * Carries no annotation here; HomeFragment_ViewBinding assigns it from name_seach_title and
     * unbind sets it back to null.
     */
    TitleBar mTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_title, container, false);
        ButterKnife.bind(this, view);
        return view;
    }
}
