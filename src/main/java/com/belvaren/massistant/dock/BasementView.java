/*
 * Arranges children in a grid whose cells are as wide as the widest visible child and as tall as
 * the tallest. onMeasure records those maxima and sizes the view to enough padded rows for every
 * child; onLayout reuses the recorded maxima, so it depends on a prior measure pass.
 */
package com.belvaren.massistant.dock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 
 * BasementView的功能是响应MeasureSpec和调整小格子的布局，以达到美观的效果
 *
 */
public class BasementView extends ViewGroup {

	private int maxChildWidth;
	private int maxChildHeight;
	
	public BasementView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int x = getPaddingLeft();
		int y = getPaddingTop();
		final int childCount = getChildCount();
		if (childCount != 0) {
			
			// 小格子的排列效果
			final int width = r - l - getPaddingLeft() - getPaddingRight();
			// Content width over the widest child, e.g. 460 / 100 gives 4 columns, each 460 / 4 =
			// 115 wide.
			final int columns = width / maxChildWidth;
			final int rows = (int) Math.ceil((float) childCount / (float) columns);
			int columnWidth = width / columns;
			int rowHeight = maxChildHeight;
			int childIdx = 0;
			// The outer loop runs once per row and the inner once per column, placing children in
			// index order left to right; a short last row leaves trailing cells empty.
			for (int col = 0; col < rows; col++) {
				int xx = x;
				for (int row = 0; row < columns; row++) {
					if (childIdx < childCount) {
						View child = getChildAt(childIdx);
						final int childMW = child.getMeasuredWidth();
						final int childMH = child.getMeasuredHeight();
						// Each child is centered in its column and top-aligned in its row.
						final int childLeft = xx + (columnWidth - childMW) / 2;
						child.layout(childLeft, y, childLeft + childMW, y + childMH);
						xx += columnWidth;
						childIdx++;
					}
				}
				y += rowHeight;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int childCount = getChildCount();
		if (childCount == 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
			int maxWidth = 0;
			int maxHeight = 0;
			for (int i = 0; i < childCount; i++) {
				View child = getChildAt(i);
				if (child.getVisibility() != GONE) {
					measureChild(child, widthMeasureSpec, heightMeasureSpec);
					maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
					maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
				}
			}

			maxChildWidth = maxWidth;
			maxChildHeight = maxHeight;

			maxWidth += getPaddingLeft() + getPaddingRight();
			maxHeight += getPaddingTop() + getPaddingBottom();
			maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());
			maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());

			if (maxWidth == 0) {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			} else {
				// Here columns divide by the padded width, e.g. 480 over 100 + 20 padding gives 4;
				// 9 children need 3 rows, so the height is three padded row heights.
				final int columns = widthSize / maxWidth;
				int rows = (int) Math.ceil((float) childCount / (float) columns);
				maxHeight *= rows;
				final int w = resolveSize(widthSize, widthMeasureSpec);
				final int h = resolveSize(maxHeight, heightMeasureSpec);
				setMeasuredDimension(w, h);
			}
		}
	}

	public void setSelectedIndex(int idx) {
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = getChildAt(i);
			// Only the child at idx is selected; an index out of range clears every child.
			boolean select = (i == idx);
			view.setSelected(select);
		}
	}
}
