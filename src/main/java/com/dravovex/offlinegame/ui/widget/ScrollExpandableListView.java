package com.dravovex.offlinegame.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

public class ScrollExpandableListView extends ExpandableListView {

    public ScrollExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Measures with an unbounded height so every item is laid out at full size.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The top two bits of a MeasureSpec hold the mode, so MAX_VALUE >> 2 is the largest size
        // that fits. AT_MOST lets the list grow to the full height of its children.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
