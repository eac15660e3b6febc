/*
 * Called by MessageRecyclerView on each touch-down and single tap.
 */
package com.velrobex.watch.smart.aigcview;

public interface OnEmptySpaceClickListener {
    void onClick();
}
