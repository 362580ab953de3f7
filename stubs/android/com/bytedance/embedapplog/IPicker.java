// Stand-in for ByteDance embedapplog (AppLog SDK): the on-screen element picker, shown while the app is in front.
package com.bytedance.embedapplog;

public interface IPicker {
    void show(boolean show);
}
