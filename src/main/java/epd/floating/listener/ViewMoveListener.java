package epd.floating.listener;

import android.view.View;

/**
 * Follows a drag of a floating view: start and end give its place on screen, move the finger's
 * offset from where it went down.
 */
public interface ViewMoveListener {
    void start(View view, int x, int y);

    void move(View view, int dx, int dy);

    void end(View view, int x, int y);
}
