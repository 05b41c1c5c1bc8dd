/*
 * Draws the letter strip evenly over the view height and maps each touch to a letter by the same
 * slicing.
 */
package com.talnevia.MetroEnergySavers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * The letter bar beside a list: touching a letter scrolls the list to the first entry that the
 * list's SectionIndexer gives for that letter ('#' is the top).
 */
public class ContactListSideBar extends View {

	private static final char[] LETTERS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ListView list;

	public ContactListSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.GRAY);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setListView(ListView list) {
		this.list = list;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Each of the 27 letters gets an equal slice of height; the text size is 80% of a slice.
		float h = (float) getHeight() / LETTERS.length;
		paint.setTextSize(h * 0.8f);
		for (int i = 0; i < LETTERS.length; i++) {
			canvas.drawText(String.valueOf(LETTERS[i]), getWidth() / 2f, h * (i + 0.8f), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Example: a height of 540 gives slices of 20, and a touch at y 45 gives 45*27/540 = 2,
		// the letter 'B'.
		int i = (int) (event.getY() * LETTERS.length / getHeight());
		if (list != null && list.getAdapter() instanceof SectionIndexer && i >= 0 && i < LETTERS.length) {
			// The char is passed as its code, so the adapter's indexer must accept character codes
			// as section numbers.
			int position = ((SectionIndexer) list.getAdapter()).getPositionForSection(LETTERS[i]);
			if (position != -1) {
				list.setSelection(position);
			}
		}
		// Consuming every touch keeps move events coming, so dragging keeps scrolling.
		return true;
	}
}
