package com.quabelio.marathiphotoframe;

import android.content.Context;
import android.view.View;

/**
 * Only a type: Edit_Activity looks up views of it that the layout does not hold.
 */
public class HorizontalListView extends View {

    public HorizontalListView(Context context) {
        super(context);
    }
}
