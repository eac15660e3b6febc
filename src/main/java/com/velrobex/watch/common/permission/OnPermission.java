package com.velrobex.watch.common.permission;

import java.util.List;

/**
 * Result of a runtime permission request.
 */
public interface OnPermission {
    /**
     * granted: the permissions given; all: every requested permission was given.
     */
    void hasPermission(List<String> granted, boolean all);

    /**
     * denied: the permissions refused; never: at least one was refused for good ("don't ask
     * again"), so only the system settings page can grant it.
     */
    void noPermission(List<String> denied, boolean never);
}
