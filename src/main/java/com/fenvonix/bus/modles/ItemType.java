package com.fenvonix.bus.modles;

/**
 * Which payload of a HomeItemModel row is meant.
 */
public enum ItemType {
    BANNER, HOT_AREA, LINE
}
