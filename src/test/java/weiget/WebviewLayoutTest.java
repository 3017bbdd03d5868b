/*
 * Checks that WebviewLayout, after setLocation and one layout pass, gives each child a rectangle
 * built from that child's four values in the flat array, scaled and offset, with children matched
 * to the array in the order they were added.
 */
package weiget;

import static org.junit.Assert.assertEquals;

import android.view.View;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebviewLayoutTest {
    @Test
    public void childrenTakeTheirScaledRectsInChildOrderOffsetOnceByTheMinimum() {
        WebviewLayout layout = new WebviewLayout(RuntimeEnvironment.getApplication());
        View first = new View(layout.getContext());
        View second = new View(layout.getContext());
        layout.addView(first);
        layout.addView(second);
        layout.setLocation(new int[]{10, 4, 100, 30, 3, 5, 7, 9}, 2f, 0.5f, 5, 1);
        layout.layout(0, 0, 400, 400);
        // Expected 25 = 10 * 2 + 5 and 3 = 4 * 0.5 + 1; the right and bottom edges add the scaled
        // 100 and 30 to those, giving 25 + 200 = 225 and 3 + 15 = 18.
        assertEquals(Arrays.asList(25, 3, 225, 18), Arrays.asList(first.getLeft(), first.getTop(),
                first.getRight(), first.getBottom()));
        // 3 * 2 + 5 = 11 and 7 * 2 + 5 = 19 give right 25; 5 * 0.5 + 1 = 3 (cut from 3.5), 9 * 0.5 + 1 = 5.
        assertEquals(Arrays.asList(11, 3, 25, 7), Arrays.asList(second.getLeft(), second.getTop(),
                second.getRight(), second.getBottom()));
    }
}
