// Stand-in for XXPermissions (com.hjq.permissions): the result of a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** granted: the permissions now held; all: whether every requested one is. */
    void onGranted(List<String> granted, boolean all);

    /** denied: the permissions refused; never: some are refused for good ("don't ask again"). */
    default void onDenied(List<String> denied, boolean never) {
    }
}
