/*
 * Paints square ImageButton faces from a tile strip and a text label, making a normal and a
 * pressed bitmap and binding both to the button as a StateListDrawable. drawIndexedButton takes
 * one cell of the strip by index and darkens a copy of it for the pressed face. drawLabelButton
 * uses the strip's first cell for the normal face and its second cell for the pressed face. Both
 * rely on font, and drawLabelButton also on BlockRenderer.textureShader, which
 * BlockRenderer.loadResources sets up.
 */
package app.graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.EmbossMaskFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.widget.ImageButton;

public class ButtonDrawer {

	/**
	 * The pressed bitmap shows while the button is pressed or disabled. A StateListDrawable uses
	 * the first entry that matches, and the empty state set matches everything, so the normal
	 * bitmap has to be added last.
	 */
	public static void setButtonImages(Resources res, ImageButton button, Bitmap normalBitmap, Bitmap pressedBitmap) {
		StateListDrawable stateListDrawable = new StateListDrawable();
		BitmapDrawable bd;

		bd = new BitmapDrawable(res, pressedBitmap);

		stateListDrawable.addState(new int[] {android.R.attr.state_pressed}, bd);
		stateListDrawable.addState(new int[] {-android.R.attr.state_enabled}, bd);

		bd = new BitmapDrawable(res, normalBitmap);

		stateListDrawable.addState(new int[] {}, bd);

		button.setImageDrawable(stateListDrawable);


	}

	 public static void drawLabel(Canvas canvas, String label, float x, float y, Paint paint)
	{
		// Below API 26 the text is drawn directly; from API 26 on, its outline is turned into a
		// Path and that path is drawn with the same paint.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			canvas.drawText(label, x, y, paint);
		}
		else {
			Path path = new Path();
			paint.getTextPath(label, 0, label.length(), x, y, path);
			canvas.drawPath(path, paint);
		}
	}

	public static void drawIndexedButton(Bitmap tileStrip, ImageButton button, String label, int index) {
		Bitmap normalBitmap, pressedBitmap;
		Canvas canvas;
		Resources res;
		int buttonSize;
		Rect rect1, rect2;

		res = button.getContext().getResources();

		// The strip height is the cell size, so each button face is one square cell.
		buttonSize = tileStrip.getHeight();

		rect1 = new Rect();
		rect2 = new Rect();

		normalBitmap = Bitmap.createBitmap(buttonSize, buttonSize, Bitmap.Config.ARGB_8888);
		pressedBitmap = Bitmap.createBitmap(buttonSize, buttonSize, Bitmap.Config.ARGB_8888);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		paint.setTextSize(buttonSize);
		paint.setTextAlign(Paint.Align.CENTER);

		paint.setTypeface(font);

		Rect bounds = new Rect();
		paint.getTextBounds(label, 0, label.length(), bounds);

		canvas = new Canvas(normalBitmap);

		// Source cell taken from the strip by index: with a cell of 98 and index 3 it copies x 294
		// to 392.
		rect1.left = buttonSize * index;
		rect1.top = 0;
		rect1.right = buttonSize * (1 + index);
		rect1.bottom = buttonSize;

		rect2.left = 0;
		rect2.top = 0;
		rect2.right = buttonSize;
		rect2.bottom = buttonSize;

		canvas.drawBitmap(tileStrip, rect1, rect2, null);

		paint.setMaskFilter(new EmbossMaskFilter(new float[]{-1, -1, 1}, 0.5f, 4, buttonSize * 0.01f));
		paint.setColor(0xfff0f0f0);

		// The baseline sits half the label's height below the centre, so the glyphs come out
		// roughly centred vertically; with size 98 and a bound height of 70 the baseline is at 84.
		drawLabel(canvas, label, buttonSize / 2, buttonSize / 2 + bounds.height() / 2, paint);

		// Multiplying each channel by 0x80 roughly halves the brightness, so the pressed face is a
		// darker copy of the normal one.
		paint.setColorFilter(new LightingColorFilter(0xff808080, 0));

		canvas.setBitmap(pressedBitmap);
		canvas.drawBitmap(normalBitmap, 0, 0, paint);

		setButtonImages(res, button, normalBitmap, pressedBitmap);
	}

	public static void drawLabelButton(Bitmap tileStrip, ImageButton button, String label, boolean is_round) {
		Bitmap normalBitmap, pressedBitmap;
		Canvas canvas;
		Resources res;
		int btnx, btny, tileSize;

		tileSize = tileStrip.getHeight();
		res = button.getContext().getResources();

		btnx = tileSize / 2;
		btny = tileSize / 2;

		normalBitmap = Bitmap.createBitmap(tileSize, tileSize, Bitmap.Config.ARGB_8888);
		pressedBitmap = Bitmap.createBitmap(tileSize, tileSize, Bitmap.Config.ARGB_8888);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		paint.setTextAlign(Paint.Align.CENTER);

		// Round buttons use the shared font at full cell height, and other buttons use bold
		// default text at two thirds of it.
		if (is_round == true) {
			paint.setTypeface(font);
			paint.setTextSize(tileSize);
		}
		else {
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setTextSize(tileSize * 2 / 3);
		}

		Rect bounds = new Rect();
		// Measuring "A" instead of the label keeps the baseline the same for every label drawn at
		// this size.
		paint.getTextBounds("A", 0, 1, bounds);

		canvas = new Canvas(normalBitmap);
		// Drawn at the origin into a bitmap one cell square, so only the strip's first cell shows.
		canvas.drawBitmap(tileStrip, 0.0f, 0.0f, null);
		paint.setMaskFilter(new EmbossMaskFilter(new float[]{-1, -1, 1}, 0.5f, 4, tileSize * 0.015f));
		// The label is filled with the texture shader instead of a flat colour.
		paint.setShader(BlockRenderer.textureShader);

		drawLabel(canvas, label, btnx, btny + bounds.height() / 2, paint);

		canvas.setBitmap(pressedBitmap);

		Rect rect1, rect2;
		rect1 = new Rect();
		rect2 = new Rect();

		rect1.left = tileSize;
		rect1.top = 0;
		rect1.right = tileSize * 2;
		rect1.bottom = tileSize;

		rect2.left = 0;
		rect2.top = 0;
		rect2.right = tileSize;
		rect2.bottom = tileSize;

		// The pressed face takes the strip's second cell instead of a darkened copy, and the same
		// label is drawn over it.
		canvas.drawBitmap(tileStrip, rect1, rect2, null);

		drawLabel(canvas, label, btnx, btny + bounds.height() / 2, paint);

		setButtonImages(res, button, normalBitmap, pressedBitmap);
	}

	public static final int[] titleCells =
	{0, 0, 0, 0, 1, 1, 0, 0, 2, 0, 0, 0, 3, 3, 3, 0, 4, 4, 4, 0, 5, 0, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0,
	 1, 0, 1, 0, 2, 0, 0, 0, 3, 0, 3, 0, 4, 0, 0, 0, 5, 0, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0,
	 1, 1, 0, 0, 2, 0, 0, 0, 3, 0, 3, 0, 4, 0, 0, 0, 5, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
	 1, 0, 1, 0, 2, 0, 0, 0, 3, 0, 3, 0, 4, 0, 0, 0, 5, 0, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0,
	 1, 1, 0, 0, 2, 2, 2, 0, 3, 3, 3, 0, 4, 4, 4, 0, 5, 0, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0,
	 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
	 0, 0, 0, 0, 6, 6, 6, 0, 7, 0, 7, 0, 8, 8, 8, 0, 8, 8, 8, 0, 2, 0, 0, 0, 9, 9, 9, 0,
	 0, 2, 2, 2, 6, 0, 6, 0, 7, 0, 7, 0, 0, 0, 8, 0, 0, 0, 8, 0, 2, 0, 0, 0, 9, 0, 0, 0,
	 0, 0, 0, 2, 6, 6, 6, 0, 7, 0, 7, 0, 0, 8, 0, 0, 0, 8, 0, 0, 2, 0, 0, 0, 9, 9, 0, 10,
	 10, 0, 0, 2, 6, 0, 0, 0, 7, 0, 7, 0, 8, 0, 0, 0, 8, 0, 0, 0, 2, 0, 0, 0, 9, 0, 0, 0,
	 0, 0, 0, 2, 6, 0, 0, 0, 7, 7, 7, 0, 8, 8, 8, 0, 8, 8, 8, 0, 2, 2, 2, 0, 9, 9, 9, 0,
	 0, 0, 0, 2
	};

	/**
	 * Set by BlockRenderer.loadResources and null before that call.
	 */
	public static Typeface font;
}
