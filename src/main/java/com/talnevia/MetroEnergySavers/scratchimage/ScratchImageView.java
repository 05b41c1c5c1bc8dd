/*
 * The cover is a bitmap the size of the view, rebuilt in onSizeChanged and drawn over the image in
 * onDraw. onTouchEvent erases it by stroking a CLEAR paint along the finger's path. Touches are
 * ignored until the first non-zero size has made a cover, and ignored again after the reveal. The
 * reveal check runs only when a listener is set, so without one the cover is scratched but never
 * measured or cleared.
 */
package com.talnevia.MetroEnergySavers.scratchimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows its image under a cover (ScratchImageActivity.imgBitmap, grey when there is none) that the
 * finger scratches away. After each stroke it reports the revealed share of the cover (0..1,
 * BitmapUtils); past 0.9 the whole cover goes and onRevealed is called once.
 */
public class ScratchImageView extends ImageView {

	public interface IRevealListener {
		void onRevealPercentChangedListener(ScratchImageView imageView, float percent);

		void onRevealed(ScratchImageView imageView);
	}

	private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private Bitmap cover;
	private Canvas coverCanvas;
	private IRevealListener revealListener;
	private boolean revealed;

	public ScratchImageView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_XY);
		erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		erasePaint.setStyle(Paint.Style.STROKE);
		erasePaint.setStrokeCap(Paint.Cap.ROUND);
		erasePaint.setStrokeJoin(Paint.Join.ROUND);
		// The stroke is 30 density-independent pixels, so it has the same physical width on any
		// screen; at density 3 it is 90 pixels.
		erasePaint.setStrokeWidth(30 * getResources().getDisplayMetrics().density);
	}

	public void setRevealListener(IRevealListener listener) {
		revealListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w > 0 && h > 0) {
			// a resize keeps what was scratched off
			Bitmap old = cover != null ? cover : ScratchImageActivity.imgBitmap;
			cover = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			coverCanvas = new Canvas(cover);
			if (old != null) {
				// A null source rect stretches the whole old bitmap to w by h, so scratched,
				// transparent pixels stay transparent at the same relative positions.
				coverCanvas.drawBitmap(old, null, new Rect(0, 0, w, h), null);
			} else {
				coverCanvas.drawColor(Color.GRAY);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (cover != null) {
			canvas.drawBitmap(cover, 0, 0, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (cover == null || revealed) {
			return false;
		}
		// DOWN starts a new path and every other action extends it. The whole path is redrawn on
		// each event, which changes nothing already cleared, because CLEAR only writes
		// transparency.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			path.reset();
			path.moveTo(event.getX(), event.getY());
		} else {
			path.lineTo(event.getX(), event.getY());
		}
		coverCanvas.drawPath(path, erasePaint);
		invalidate();
		if (event.getAction() == MotionEvent.ACTION_UP && revealListener != null) {
			float percent = BitmapUtils.getTransparentPixelPercent(cover);
			revealListener.onRevealPercentChangedListener(this, percent);
			if (percent > 0.9f) {
				revealed = true;
				cover.eraseColor(Color.TRANSPARENT);
				revealListener.onRevealed(this);
			}
		}
		return true;
	}
}
