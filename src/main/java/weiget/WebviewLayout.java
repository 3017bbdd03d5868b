/*
 * Places each child view at an absolute rectangle: setLocation scales a flat left, top, width,
 * height array and adds a minimum X or Y offset, and onLayout reads child i from entries 4i to
 * 4i+3, so setLocation must run before layout.
 */
package weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 按给定的左、上、宽、高及缩放比例摆放子控件的 FrameLayout
 */
public class WebviewLayout extends FrameLayout {
    private int[] mLocation;
    private int wb_minX,wb_minY;

    public WebviewLayout(Context context) {
        this(context, null);
    }

    public WebviewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebviewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    /**
     * @param location 依次保存各子控件的左、上、宽、高
     * @param scaleX    X轴比例
     * @param scaleY      Y轴比例
     * @param xmin     取最左边显示的那个坐标
     * @param ymin      取最顶部显示的那个坐标
     */
    public void setLocation(int[]location, float scaleX, float scaleY , int xmin,int ymin) {
        this.wb_minX = xmin;
        this.wb_minY = ymin;
        this.mLocation = new int[location.length];
        //只对左、宽和X轴比例相乘
        for (int i = 0; i < location.length; i+=2) {
            // Even indices are lefts and widths, and both get scaled and offset; e.g. left 10,
            // width 100, scaleX 2, xmin 5 give 25 and 205.
            mLocation[i] = (int) (location[i] * scaleX+xmin);
        }
        //对上、高和Y轴比例相乘
        for (int i = 1; i < location.length; i+=2) {
            mLocation[i] = (int) (location[i] * scaleY+ymin);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childcount = getChildCount();
        for(int i=0;i<childcount;i++){
            View child = getChildAt(i);
            // Stored widths and heights carry the offset too, so subtracting it keeps right at
            // left plus scaled width: 25 + 205 - 5 = 225.
            child.layout(mLocation[0+4*i],mLocation[1+4*i],(mLocation[0+4*i]+mLocation[2+4*i])-wb_minX,(mLocation[1+4*i]+mLocation[3+4*i])-wb_minY);//(左，上，左+宽,上+高)
        }
    }
}
