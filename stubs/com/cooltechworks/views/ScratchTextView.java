// Stand-in for the ScratchView library's ScratchTextView: a TextView under a grey cover made of a 10 x 10
// grid of cells. A finger's moves (ACTION_DOWN, ACTION_MOVE) uncover every cell their path passes over;
// each newly uncovered cell reports the uncovered share (0..1) through onRevealPercentChangedListener,
// and once the share reaches 0.5 the whole text is uncovered and onRevealed is reported, once.
package com.cooltechworks.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class ScratchTextView extends TextView {

    public interface IRevealListener {
        void onRevealed(ScratchTextView tv);

        void onRevealPercentChangedListener(ScratchTextView stv, float percent);
    }

    /**
     * The cover here is 10 x 10 cells, each uncovered whole when the finger's path touches it,
     * while the library erases a cover bitmap along the stroke with a brush.
     */
    private static final int GRID = 10;

    private final boolean[][] uncovered = new boolean[GRID][GRID];
    private final Paint coverPaint = new Paint();
    private int uncoveredCount;
    private boolean revealed;
    private float lastX, lastY;
    private IRevealListener revealListener;

    public ScratchTextView(Context context) {
        super(context);
        coverPaint.setColor(Color.GRAY);
    }

    public ScratchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        coverPaint.setColor(Color.GRAY);
    }

    public void setRevealListener(IRevealListener listener) {
        revealListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (revealed) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            scratch(x, y, x, y);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            scratch(lastX, lastY, x, y);
        }
        lastX = x;
        lastY = y;
        return true;
    }

    private void scratch(float fromX, float fromY, float toX, float toY) {
        float cellWidth = Math.max(1, getWidth()) / (float) GRID;
        float cellHeight = Math.max(1, getHeight()) / (float) GRID;
        float dx = (toX - fromX) / cellWidth;
        float dy = (toY - fromY) / cellHeight;
        int steps = (int) Math.ceil(2 * Math.max(Math.abs(dx), Math.abs(dy))) + 1;
        for (int i = 0; i <= steps && !revealed; i++) {
            float x = fromX + (toX - fromX) * i / steps;
            float y = fromY + (toY - fromY) * i / steps;
            int column = Math.min(GRID - 1, Math.max(0, (int) (x / cellWidth)));
            int row = Math.min(GRID - 1, Math.max(0, (int) (y / cellHeight)));
            if (!uncovered[row][column]) {
                uncovered[row][column] = true;
                uncoveredCount++;
                // The share counts cells, so it moves in steps of 0.01, while the library measures
                // the erased pixels of its cover bitmap.
                float share = uncoveredCount / (float) (GRID * GRID);
                if (revealListener != null) {
                    revealListener.onRevealPercentChangedListener(this, share);
                }
                if (share >= 0.5f) {
                    revealed = true;
                    if (revealListener != null) {
                        revealListener.onRevealed(this);
                    }
                }
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (revealed) {
            return;
        }
        float cellWidth = getWidth() / (float) GRID;
        float cellHeight = getHeight() / (float) GRID;
        for (int row = 0; row < GRID; row++) {
            for (int column = 0; column < GRID; column++) {
                if (!uncovered[row][column]) {
                    canvas.drawRect(column * cellWidth, row * cellHeight, (column + 1) * cellWidth, (row + 1) * cellHeight, coverPaint);
                }
            }
        }
    }
}
