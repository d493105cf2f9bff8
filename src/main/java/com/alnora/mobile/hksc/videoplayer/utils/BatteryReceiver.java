/*
 * On each battery broadcast, turns the level and scale extras into a percentage and draws a new
 * 48×24 battery icon bitmap, which replaces the ImageView's image.
 */
package com.alnora.mobile.hksc.videoplayer.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.BatteryManager;
import android.widget.ImageView;

/**
 * 接收电量广播, 把电量画成电池图标显示在ImageView里
 */
public class BatteryReceiver extends BroadcastReceiver {

    private static final int WIDTH = 48;
    private static final int HEIGHT = 24;

    private ImageView mBatteryView;

    public BatteryReceiver(ImageView batteryView) {
        mBatteryView = batteryView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Example: level 45 on scale 50 gives 90; a scale of 0 or below gives 0 and avoids
        // dividing by zero.
        int percent = scale > 0 ? level * 100 / scale : 0;

        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // 外框和正极
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        // The outline stops 6 px short of the right edge, leaving room for the terminal nub, which
        // is filled from x 43 to 48 and y 8 to 16.
        canvas.drawRect(1, 1, WIDTH - 6, HEIGHT - 1, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(WIDTH - 5, HEIGHT / 3, WIDTH, HEIGHT * 2 / 3, paint);
        // 电量低于20%时用红色
        paint.setColor(percent < 20 ? Color.RED : Color.WHITE);
        // The fill spans at most 36 px; e.g. 90% ends at 4 + 36 × 0.9 = 36.4.
        canvas.drawRect(4, 4, 4 + (WIDTH - 12) * percent / 100f, HEIGHT - 4, paint);
        mBatteryView.setImageBitmap(bitmap);
    }
}
