package com.fenvonix.bus.fragments;

import base.BaseFragment;

/**
 * Has no members of its own; all behaviour comes from BaseFragment.
 */
public class HomeFragment extends BaseFragment {
}
