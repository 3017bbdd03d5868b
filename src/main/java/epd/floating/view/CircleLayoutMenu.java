/*
 * Places the children on an arc at equal angle steps from the two degree setters, sizing the
 * circle to the smaller side of this view less the largest child so that children stay inside.
 * Each setter calls requestLayout, so a changed angle moves the items on the next layout pass.
 * addItem makes the view clickable before adding it.
 */
package epd.floating.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sets its items evenly on a circle from mFromDegrees to mToDegrees (0 degrees points right, the
 * angle grows clockwise), each item's centre on the circle and the whole item inside this view.
 */
public class CircleLayoutMenu extends ViewGroup {
    private float mFromDegrees;
    private float mToDegrees;

    public CircleLayoutMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmFromDegrees(float fromDegrees) {
        this.mFromDegrees = fromDegrees;
        requestLayout();
    }

    public void setmToDegrees(float toDegrees) {
        this.mToDegrees = toDegrees;
        requestLayout();
    }

    public void addItem(View itemView, OnClickListener listener) {
        itemView.setClickable(true);
        itemView.setOnClickListener(listener);
        addView(itemView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with no limit, so each reports the size it wants; the largest of
        // these then sets the radius in onLayout.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measureChildren(unspecified, unspecified);
        // getDefaultSize returns the parent's offered size for exact and at-most specs and the
        // suggested minimum only when unspecified.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int itemSize = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            itemSize = Math.max(itemSize, Math.max(child.getMeasuredWidth(), child.getMeasuredHeight()));
        }
        // Example: a 300 by 200 view with 40 px items gives radius (200 - 40) / 2 = 80.
        float radius = (Math.min(r - l, b - t) - itemSize) / 2f;
        // With one child the step is 0 and it sits at mFromDegrees; with none both loops are
        // skipped. Five items from 0 to 180 give a step of 45.
        float step = count > 1 ? (mToDegrees - mFromDegrees) / (count - 1) : 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            double angle = Math.toRadians(mFromDegrees + step * i);
            // child.layout takes coordinates relative to this view, so the centre is half the
            // width and height, not offset by l or t. With the numbers above, item 2 lies at 90
            // degrees, centre (150, 180), its 40 px box from 160 to 200, just inside.
            int centerX = (r - l) / 2 + (int) Math.round(radius * Math.cos(angle));
            int centerY = (b - t) / 2 + (int) Math.round(radius * Math.sin(angle));
            int left = centerX - child.getMeasuredWidth() / 2;
            int top = centerY - child.getMeasuredHeight() / 2;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
