package com.quabelio.marathiphotoframe;

/**
 * One entry of the filter panel: its thumbnail and its name.
 */
public class FilterItem {
    final int drawableRes;
    final String name;

    public FilterItem(int drawableRes, String name) {
        this.drawableRes = drawableRes;
        this.name = name;
    }
}
