package com.landalin.waterdrops;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public class Particle {
	
	public float X, Y;
	public float boost;
	public float speed;
	private float cx, cy;
	public int size;
	int radius;
	int alpha;
	int maxAlpha;
	Paint paint;
	Random rnd;
	Bitmap img=null, shadImg;
	
	
	public Particle (Bitmap pic,float x, float y, int size, float spd) {
		img = Bitmap.createScaledBitmap(pic, size, size, true);
		X = x;
		Y = y;
		cx = img.getWidth()/2 + x;
		cy = img.getHeight()/2 + y;
		speed = spd;
	}
	
	/**
	 * Here (x, y) is the circle's centre and X, Y its top-left corner. With size 4 and centre
	 * 100,100 the corner is 98,98 and the blur radius is 2.
	 */
	public Particle (float x, float y, int size, float spd, int color, int alpha) {
		cx = x;
		cy = y;
		X = x - size/2;
		Y = y - size/2;
		this.size = size;
		radius = size/2;
		speed = spd;
		maxAlpha = alpha;
		paint = new Paint();
		paint.setDither(true);
		paint.setAntiAlias(true);
		paint.setColor(color);
		paint.setAlpha(alpha);
		paint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL));
	}
	
	public Particle (Bitmap pic, int size, float spd) {
		img = Bitmap.createScaledBitmap(pic, size, size, true);
		speed = spd;
	}
	
	/**
	 * Needs paint, which only the colour constructor sets. The alpha field starts at 0, because
	 * the constructor's parameter shadows it, so the first call lifts it to maxAlpha. After that
	 * the compound subtraction truncates to int, so a step of 0.1 lowers it by 1: 200 - 0.1 =
	 * 199.9 becomes 199.
	 */
	public void setAlpha(float a) {
		alpha -= a;
		if (alpha <=0)
			alpha = maxAlpha;
		paint.setAlpha(alpha);
	}
	
	/**
	 * Circle particles take (x, y) as their centre and bitmap ones as their top-left corner,
	 * matching how Draw places each.
	 */
	public void setXY(float x, float y) {
		if (img == null) {
			cx = x;
			cy = y;
			X = x - size/2;
			Y = y - size/2;
		}
		else {
			X = x;
			Y = y;
			cx = img.getWidth()/2 + x;
			cy = img.getHeight()/2 + y;
		}
	}
	
	public void Move (float x, float y) {
		X += x;
		Y += y;
		cx += x;
		cy += y;
	}
	
	public void MoveY () {
		Move(0, -speed);
	}
	
	public void Draw (Canvas c) {
		if (img == null)
			c.drawCircle(cx, cy, radius, paint);
		else
			c.drawBitmap(img, X, Y, null);
	}

}
