package com.talnevia.MetroEnergySavers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView that asks for a refresh when it is pulled down from its top by a quarter of its
 * height. No new refresh is asked for until completeRefreshing() is called.
 */
public class RefreshableListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh(RefreshableListView listView);
	}

	private OnRefreshListener mListener;
	private boolean mRefreshing;
	private float mDownY;

	public RefreshableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	public void completeRefreshing() {
		mRefreshing = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && !mRefreshing && mListener != null
				&& getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0)
				&& ev.getY() - mDownY > getHeight() / 4) {
			mRefreshing = true;
			mListener.onRefresh(this);
		}
		return super.dispatchTouchEvent(ev);
	}
}
