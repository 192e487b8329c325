/*
 * Draws image captchas. createBitmap picks four random characters and keeps them as the current
 * code. It paints each character on a white 200 by 70 bitmap in a random colour, sometimes bold,
 * at a random height, then adds four random lines. getCode returns the code of the latest bitmap
 * drawn.
 */
package com.cylalix.hncampuscard.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图形验证码：createBitmap() 画出新的随机验证码，getCode() 取最近一次画出的验证码
 */
public class ValidateCodeUtil {
	private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
	private static final int WIDTH = 200, HEIGHT = 70, CODE_LENGTH = 4, FONT_SIZE = 48, LINE_COUNT = 4;
	private static ValidateCodeUtil instance;
	private final Random random = new Random();
	/**
	 * Null until the first createBitmap; every caller of the single instance shares it.
	 */
	private String code;

	public static synchronized ValidateCodeUtil getInstance() {
		if (instance == null) {
			instance = new ValidateCodeUtil();
		}
		return instance;
	}

	public Bitmap createBitmap() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < CODE_LENGTH; i++) {
			sb.append(CHARS[random.nextInt(CHARS.length)]);
		}
		code = sb.toString();
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(FONT_SIZE);
		for (int i = 0; i < CODE_LENGTH; i++) {
			paint.setColor(randomColor());
			paint.setFakeBoldText(random.nextBoolean());
			// Each character starts 45 px right of the one before, from x 20, so the fourth starts
			// at 155. Its baseline falls between 45 and 59.
			canvas.drawText(code, i, i + 1, 20 + i * 45, 45 + random.nextInt(15), paint);
		}
		paint.setStrokeWidth(2);
		for (int i = 0; i < LINE_COUNT; i++) {
			paint.setColor(randomColor());
			canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
		}
		return bitmap;
	}

	public String getCode() {
		return code;
	}

	private int randomColor() {
		return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
	}
}
