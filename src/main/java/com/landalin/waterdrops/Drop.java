package com.landalin.waterdrops;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.Random;

public class Drop {
	
	public float X, Y;
	public float boost;
	public float speed;
	private float cx, cy;
	public int size;
	Random rnd;
	Bitmap img, shadImg;
	
	
	/**
	 * Takes (x, y) as the top-left corner. The bitmap is scaled to a size-by-size square and drawn
	 * from X, Y.
	 */
	public Drop (Bitmap pic,float x, float y, int size, float spd) {
		img = Bitmap.createScaledBitmap(pic, size, size, true);
		X = x;
		Y = y;
		cx = img.getWidth()/2 + x;
		cy = img.getHeight()/2 + y;
		speed = spd;
	}
	
	/**
	 * The position stays at 0,0 until setXY is called.
	 */
	public Drop (Bitmap pic, int size, float spd) {
		img = Bitmap.createScaledBitmap(pic, size, size, true);
		speed = spd;
	}
	
	public void setXY(float x, float y) {
		X = x;
		Y = y;
		cx = img.getWidth()/2 + x;
		cy = img.getHeight()/2 + y;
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
		c.drawBitmap(img, X, Y, null);
	}

}
