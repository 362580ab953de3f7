package com.fenvonix.bus.activitys.base;

/**
 * Base of the plain (non-MVP) screens: the MVP base without a presenter. It keeps the activity
 * stack, the logout and network-error dialogs, progress, status bar and Umeng calls.
 */
public class BaseActivity extends com.fenvonix.bus.activitys.mvpbase.BaseActivity {
}
