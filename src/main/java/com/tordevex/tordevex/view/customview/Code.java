package com.tordevex.tordevex.view.customview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.Random;

/**
 * Captcha maker: draws a new random code of letters and digits, with noise lines, on a bitmap
 * and keeps the text of the last one for checking.
 */
public class Code {

    private static final char[] CHARS =
            "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    private static final int CODE_LENGTH = 4;
    private static final int LINE_COUNT = 4;
    private static final int WIDTH = 200;
    private static final int HEIGHT = 70;
    private static final int FONT_SIZE = 48;

    private static Code instance;

    private final Random random = new Random();
    private String code;

    public Code() {
    }

    public static Code getInstance() {
        if (instance == null) {
            instance = new Code();
        }
        return instance;
    }

    /** Draws a new code and returns its picture; getCode() then gives its text. */
    public Bitmap createBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xFFEEEEEE);

        StringBuilder text = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            text.append(CHARS[random.nextInt(CHARS.length)]);
        }
        code = text.toString();

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(FONT_SIZE);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        int cell = WIDTH / CODE_LENGTH;
        for (int i = 0; i < CODE_LENGTH; i++) {
            paint.setColor(randomColor());
            paint.setTextSkewX(random.nextBoolean() ? -0.3f : 0.3f);
            float x = i * cell + cell / 4f + random.nextInt(cell / 4);
            float y = HEIGHT * 0.7f + random.nextInt(HEIGHT / 5);
            canvas.drawText(String.valueOf(code.charAt(i)), x, y, paint);
        }

        Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(2);
        for (int i = 0; i < LINE_COUNT; i++) {
            linePaint.setColor(randomColor());
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT),
                    random.nextInt(WIDTH), random.nextInt(HEIGHT), linePaint);
        }
        return bitmap;
    }

    /** The text of the last bitmap made by createBitmap(). */
    public String getCode() {
        return code;
    }

    private int randomColor() {
        // Dark colours, so that the code stays readable on the light background.
        return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
    }
}
