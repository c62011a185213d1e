// Stand-in for the LuckyWheel library's LuckyWheelView: a wheel drawing its items as coloured slices with
// their texts. startLuckyWheelWithTargetIndex(index) turns the wheel so that item index - 1 (the callers count
// from 1) is at the top, and then reports index to the listener's LuckyRoundItemSelected(index), posted to the
// main looper.
package rubikstudio.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.quanotia.spinluckyspingame.wheel.WheelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets the final angle at once and redraws, with no spin animation, unlike the library's view,
 * which animates the turn and reports the selection only when the animation ends.
 */
public class LuckyWheelView extends View {

    public interface LuckyRoundItemSelectedListener {
        void LuckyRoundItemSelected(int index);
    }

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<WheelItem> items = new ArrayList<>();
    private float rotation;
    private LuckyRoundItemSelectedListener listener;

    public LuckyWheelView(Context context) {
        super(context);
        textPaint.setColor(Color.WHITE);
    }

    public LuckyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
    }

    public void setData(List<WheelItem> items) {
        this.items = items;
        invalidate();
    }

    public void setLuckyRoundItemSelectedListener(LuckyRoundItemSelectedListener listener) {
        this.listener = listener;
    }

    public void startLuckyWheelWithTargetIndex(final int index) {
        if (!items.isEmpty()) {
            float sweep = 360f / items.size();
            rotation = 270f - ((index - 1) * sweep + sweep / 2);
            invalidate();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.LuckyRoundItemSelected(index);
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items.isEmpty()) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float sweep = 360f / items.size();
        textPaint.setTextSize(radius / 8);
        canvas.save();
        canvas.rotate(rotation, cx, cy);
        for (int i = 0; i < items.size(); i++) {
            WheelItem item = items.get(i);
            slicePaint.setColor(item.color);
            canvas.drawArc(oval, i * sweep, sweep, true, slicePaint);
            canvas.save();
            canvas.rotate(i * sweep + sweep / 2, cx, cy);
            canvas.drawText(String.valueOf(item.text), cx + radius / 2, cy + textPaint.getTextSize() / 3, textPaint);
            canvas.restore();
        }
        canvas.restore();
    }
}
