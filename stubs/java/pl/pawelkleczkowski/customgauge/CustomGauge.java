/*
 * Stand-in for the CustomGauge library view, which no registry here serves: draws its value as an
 * arc over a background arc, between the start and end values its layout sets.
 */
package pl.pawelkleczkowski.customgauge;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a gauge from its layout attributes: a background arc over the whole sweep, then a value
 * arc whose sweep is the value's share of the range, so with the defaults 0 to 100 over 270
 * degrees a value of 50 fills 135 degrees; setValue clamps to the range and redraws.
 */
public class CustomGauge extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final int mStartValue;
    private final int mEndValue;
    private final int mStartAngle;
    private final int mSweepAngle;
    private final float mStrokeWidth;
    private final int mStrokeColor;
    private final int mPointColor;
    private int mValue;

    public CustomGauge(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomGauge);
        mStartValue = a.getInt(R.styleable.CustomGauge_gaugeStartValue, 0);
        mEndValue = a.getInt(R.styleable.CustomGauge_gaugeEndValue, 100);
        mStartAngle = a.getInt(R.styleable.CustomGauge_gaugeStartAngle, 135);
        mSweepAngle = a.getInt(R.styleable.CustomGauge_gaugeSweepAngle, 270);
        mStrokeWidth = a.getDimension(R.styleable.CustomGauge_gaugeStrokeWidth, 10);
        mStrokeColor = a.getColor(R.styleable.CustomGauge_gaugeStrokeColor, Color.LTGRAY);
        mPointColor = a.getColor(R.styleable.CustomGauge_gaugePointStartColor, Color.GREEN);
        a.recycle();
        mValue = mStartValue;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public int getValue() {
        return mValue;
    }

    public void setValue(int value) {
        mValue = Math.max(mStartValue, Math.min(mEndValue, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = mStrokeWidth / 2;
        mRect.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        mPaint.setColor(mStrokeColor);
        canvas.drawArc(mRect, mStartAngle, mSweepAngle, false, mPaint);
        mPaint.setColor(mPointColor);
        // The value fills its share of the sweep.
        float valueSweep = mSweepAngle * (mValue - mStartValue) / (float) (mEndValue - mStartValue);
        canvas.drawArc(mRect, mStartAngle, valueSweep, false, mPaint);
    }
}
