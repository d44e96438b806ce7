package com.zenreria.baidutong.ui.call;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** 通讯录右侧字母索引条 */
public class ContactLetter extends View {
	static String[] letters = { "#", "A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z" };
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ContactLetter(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(20);
	}

	/** 每个字母所占高度 */
	final float getFontHeight() {
		return getHeight() > 0 ? (float) getHeight() / letters.length : paint
				.getFontSpacing();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float space = getFontHeight();
		for (int i = 0; i < letters.length; i++) {
			canvas.drawText(letters[i], getWidth() / 2f, space * (i + 1) - 4, paint);
		}
	}
}
