package com.alnevia.android.learners.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnevia.android.learners.R;

/**
 * A text shown collapsed to a few lines, with a toggle below it that expands or collapses it; the
 * toggle shows only when the text is longer than the collapsed lines. The state of each row is
 * kept by position in the SparseBooleanArray its adapter hands in, so a recycled view shows the
 * state of the row it is bound to.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    private static final int COLLAPSED_LINES = 3;

    private final TextView mTextView;
    private final TextView mToggleView;
    private SparseBooleanArray mCollapsedStatus;
    private int mPosition;
    private boolean mCollapsed = true;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTextView = new TextView(context);
        addView(mTextView);
        mToggleView = new TextView(context);
        mToggleView.setTextColor(context.getResources().getColor(R.color.colorAccent));
        mToggleView.setPadding(0, 8, 0, 8);
        mToggleView.setOnClickListener(this);
        addView(mToggleView);
    }

    public void setText(CharSequence text, SparseBooleanArray collapsedStatus, int position) {
        mCollapsedStatus = collapsedStatus;
        mPosition = position;
        mCollapsed = collapsedStatus.get(position, true);
        mTextView.setText(text);
        applyState();
        setVisibility(VISIBLE);
    }

    /**
     * Measures the whole text first, so its line count tells whether the toggle is needed.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mTextView.setMaxLines(Integer.MAX_VALUE);
        mToggleView.setVisibility(GONE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mTextView.getLineCount() > COLLAPSED_LINES) {
            mToggleView.setVisibility(VISIBLE);
            applyState();
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onClick(View v) {
        mCollapsed = !mCollapsed;
        if (mCollapsedStatus != null) {
            mCollapsedStatus.put(mPosition, mCollapsed);
        }
        applyState();
    }

    private void applyState() {
        mTextView.setMaxLines(mCollapsed ? COLLAPSED_LINES : Integer.MAX_VALUE);
        mToggleView.setText(LocaleUtils.getLocaleStringResource(
                mCollapsed ? R.string.read_more : R.string.read_less, getContext()));
    }
}
