package velvibex.administrator.cituan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Two-state switch for the category rows: a green track with the knob on the right when on, a
 * grey track with the knob on the left when off. A tap toggles it and tells the listener;
 * setChecked only sets the state.
 */
public class PushSlideSwitchView extends View {

    public interface OnSwitchChangedListener {
        void onSwitchChange(PushSlideSwitchView switchView, boolean isChecked);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;
    private OnSwitchChangedListener listener;

    public PushSlideSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void setOnChangeListener(OnSwitchChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        setChecked(!checked);
        if (listener != null) {
            listener.onSwitchChange(this, checked);
        }
        return super.performClick();
    }

    // 50x28 dp unless the layout gives a size.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * d), widthMeasureSpec), resolveSize((int) (28 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        paint.setColor(checked ? 0xFF4CAF50 : 0xFFBDBDBD);
        canvas.drawRect(0, 0, w, h, paint);
        paint.setColor(0xFFFFFFFF);
        int left = checked ? w - h : 0;
        canvas.drawOval(left, 0, left + h, h, paint);
    }
}
