package com.quabelio.marathiphotoframe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Frame layout whose height follows its own width times heightRatio. heightRatio is read from the
 * XML attributes and defaults to 1, which gives a square. setMaxHeight can cap the result.
 */
public class CustomSquareLayout extends FrameLayout {

    private int maxHeight = -1;
    private float heightRatio;

    public CustomSquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.heightRatio = attrs.getAttributeFloatValue(null, "heightRatio", 1f);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //Re-assign the size to each child(user view)
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup.LayoutParams params = getChildAt(i).getLayoutParams();
            // A MATCH_PARENT child gets a fixed height equal to this layout's laid-out
            // height, b - t.
            if (params.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                params.height = b - t;
            }
        }

        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //measure the view, make the view Square
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // Rounded up. For example, width 720 with ratio 0.75 gives 540, and ratio 1 gives 720.
        int height = (int) Math.ceil(width * heightRatio);
        // A maxHeight of -1 means no cap. Otherwise the height is clamped to maxHeight.
        height = maxHeight != -1 && height > maxHeight ? maxHeight : height;
        // The children are measured against this size, not the one the parent offered.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    public void setMaxHeight(int maxH) {
        //Set the max height of the SQ view
        this.maxHeight = maxH;
    }
}
