package com.landalin.waterdrops;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.landalin.activities.WallpaperSettings;
import com.landalin.utils.Mathematic;

public class WallpaperLive extends WallpaperService  {
	

	@Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public Engine onCreateEngine() {
        return new WallEngine();
    }
    
    class WallEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener{

    	Drop[] dropsBack;
    	Drop[] dropsFront;
    	Particle[] particles;
    	TypedArray dropsList, themList;
    	private Bitmap dropImg;
    	int back_x, back_y;
    	int raysAlpha, raysAlphaStep;
    	float raysAngle;
    	private Bitmap rays;
    	//alpha values for animation
    	int alpha1, alpha2;
    	//Back part color schemes initial value
    	private int darkColor, lightColor;
    	//preferences values
    	private String bTheme,dinBack;
    	private int maxSpeed = 30;
    	private int maxObjects = 150;
    	private int maxSize = 120;
    	private boolean partcls;
    	//paints and dimensions
        private Paint backPaint, raysPaint, frontPaint;
        int paintRadius, paintX, paintY;

        private final Handler mHandler = new Handler();
        private final Runnable mDraw = new Runnable() {
            public void run() {
                drawFrame();
            }
        };
        private boolean mVisible;
        boolean firstTouch = false;
        boolean doubleTapSetup;
        long time;
        // soft light at the last touch, drawn as a particle
        Particle touchPoint;

        private SharedPreferences mPrefs;

        int screen_width;
		int screen_height;
        
    	WallEngine() {
    		Display d = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    		screen_width = d.getWidth();
    		screen_height = d.getHeight();
    		mPrefs = WallpaperLive.this.getSharedPreferences("wallpaper_settings", Context.MODE_PRIVATE);
            mPrefs.registerOnSharedPreferenceChangeListener(this);
            // A null key loads every setting and builds the scene once before the first frame.
            onSharedPreferenceChanged(mPrefs, null);
        }
    	
    	@Override
    	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
    		bTheme = prefs.getString("wall_themes", "Blue");    		
    		maxSpeed = prefs.getInt("drops_speed", 10);
            maxObjects = prefs.getInt("drops_numbers", 80);
            maxSize = prefs.getInt("drops_size", 50);
            dinBack = prefs.getString("dynamic_back", "Light rays");
            partcls = prefs.getBoolean("show_particles", true);
            doubleTapSetup = prefs.getBoolean("double_tap_setup", true);
            chooseTheme(bTheme);
            initObjects();
        }
    	
    	
    	/**
    	 * A name that matches no branch leaves the previous colours and bitmaps in place.
    	 */
    	public void chooseTheme (String thName) {
    		if (thName.equalsIgnoreCase("White")) {
    			darkColor = 0xff0494be;
    			lightColor = 0xffbef0fe;
    			dropImg = BitmapFactory.decodeResource(getResources(), R.drawable.waterdrop);
    			rays = BitmapFactory.decodeResource(getResources(), R.drawable.rays1);
    		}
    		else if (thName.equalsIgnoreCase("Blue")) {
    			darkColor = 0xff00091f;
    			lightColor = 0xff054cff;
    			dropImg = BitmapFactory.decodeResource(getResources(), R.drawable.bluedrop);
    			rays = BitmapFactory.decodeResource(getResources(), R.drawable.bluerays);
    		}
    		else if (thName.equalsIgnoreCase("Violet")) {
    			darkColor = 0xff1a0126;
    			lightColor = 0xffb61aff;
    			dropImg = BitmapFactory.decodeResource(getResources(), R.drawable.violetdrop);
    			rays = BitmapFactory.decodeResource(getResources(), R.drawable.violetrays);
    		}
    		else if (thName.equalsIgnoreCase("Orange")) {
    			darkColor = 0xff741f01;
    			lightColor = 0xfffe5604;
    			dropImg = BitmapFactory.decodeResource(getResources(), R.drawable.orangedrop);
    			rays = BitmapFactory.decodeResource(getResources(), R.drawable.orangerays);
    		}
    		else if (thName.equalsIgnoreCase("Red")) {
    			darkColor = 0xff2a0000;
    			lightColor = 0xffff1212;
    			dropImg = BitmapFactory.decodeResource(getResources(), R.drawable.reddrop);
    			rays = BitmapFactory.decodeResource(getResources(), R.drawable.redrays);
    		}
    		else if (thName.equalsIgnoreCase("Pink")) {
    			darkColor = 0xff2a0022;
    			lightColor = 0xfffd00ca;
    			dropImg = BitmapFactory.decodeResource(getResources(), R.drawable.pinkdrop);
    			rays = BitmapFactory.decodeResource(getResources(), R.drawable.pinkrays);
    		}
    		else if (thName.equalsIgnoreCase("Yellow")) {
 			   darkColor = 0xff311f01;
    			lightColor = 0xfffcff00;
    			dropImg = BitmapFactory.decodeResource(getResources(), R.drawable.yellowdrop);
    			rays = BitmapFactory.decodeResource(getResources(), R.drawable.redrays);
    		}
    		else if (thName.equalsIgnoreCase("Ruby red")) {
    			darkColor = 0xff55060f;
    			lightColor = 0xfffe0450;
    			dropImg = BitmapFactory.decodeResource(getResources(), R.drawable.reddrop);
    			rays = BitmapFactory.decodeResource(getResources(), R.drawable.redrays);
    		}
    		else if (thName.equalsIgnoreCase("Green")) {
    			darkColor = 0xff032401;
    			lightColor = 0xff16f905;
    			dropImg = BitmapFactory.decodeResource(getResources(), R.drawable.greendrop);
    			rays = BitmapFactory.decodeResource(getResources(), R.drawable.greenrays);
    		}
    		else if (thName.equalsIgnoreCase("Black")) {
    			darkColor = 0xff000000;
    			lightColor = 0xff8f8f8f;
    			dropImg = BitmapFactory.decodeResource(getResources(), R.drawable.waterdrop);
    			rays = BitmapFactory.decodeResource(getResources(), R.drawable.rays1);

    		}
    	}
    	
    	public void initObjects() {
    		//gc for initial cleaning
    		System.gc();
    		//Gradient colors for background
    		if (backPaint == null) 
	            backPaint = new Paint();
    		backPaint.setDither(true);
    		backPaint.setAntiAlias(true);
    		alpha1 = 255;
    		backPaint.setAlpha(alpha1);
    		paintRadius = 0;
    		// The radius is half the longer side, so 1080x1920 gives 960.
    		if (screen_width > screen_height) paintRadius = screen_width/2;
            else paintRadius = screen_height/2;
            // gradient centre used only while building the shaders here
            int paintX, paintY;
            if (dinBack.equalsIgnoreCase("Dynamic light")) {
            	paintX = Mathematic.rndRange(0, screen_width);
                paintY = Mathematic.rndRange(0, screen_height);
            	}
            else if (dinBack.equalsIgnoreCase("Light rays")) {
            	paintX = screen_width/2;
            	paintY = 0;
            }
            else {
            	paintX = screen_width/2;
                paintY = screen_height/2;
            }
               backPaint.setShader(new RadialGradient(paintX, paintY, paintRadius, lightColor, darkColor, Shader.TileMode.CLAMP));
    		//Gradient colors for foreground
              if (frontPaint == null) 
   	            frontPaint = new Paint();
   	            frontPaint.setDither(true);
   	            frontPaint.setAntiAlias(true);
   	            alpha2 = 255;
   	            frontPaint.setAlpha(alpha2);
   	        if (screen_width > screen_height) paintRadius = screen_width/2;
            else paintRadius = screen_height/2;
            if (dinBack.equalsIgnoreCase("Dynamic light")) {
            	paintX = Mathematic.rndRange(0, screen_width);
                paintY = Mathematic.rndRange(0, screen_height);
            	}
            else if (dinBack.equalsIgnoreCase("Light rays")) {
            	paintX = screen_width/2;
            	paintY = 0;
            	System.gc();
            	// The square is twice the radius (1920x1920 in the example above). It replaces
            	// rays, so a later call scales the current bitmap again.
            	rays = Bitmap.createScaledBitmap(rays, paintRadius*2, paintRadius*2, false);
            	raysPaint = new Paint();
            	raysPaint.setDither(true);
            	raysPaint.setAntiAlias(true);
            	raysAlpha = 160;
            	raysPaint.setAlpha(raysAlpha);
            }
            else {
            	paintX = screen_width/2;
                paintY = screen_height/2;
            }
               frontPaint.setShader(new RadialGradient(paintX, paintY, paintRadius, lightColor, darkColor, Shader.TileMode.CLAMP));
    	      // Back and front each get half of maxObjects, rounded down, so 81 gives 40 and 40.
    	      dropsBack = new Drop[maxObjects/2];
    	      for (int i=0; i<dropsBack.length; i++) {
                  int x = Mathematic.rndRange(0, screen_width);
                  int y = Mathematic.rndRange(0, screen_height);
                  // Back drops are smaller and faster than front ones.
                  int size = Mathematic.rndRange(5, maxSize/2);
                  int speed = Mathematic.rndRange(maxSpeed/2, maxSpeed);
                  // A zero speed would leave the drop in place, so it would never reach the reset
                  // line.
                  if (speed == 0) speed = 1;
                  dropsBack[i] = new Drop(dropImg, x, y, size, speed);
              }
 	          dropsFront = new Drop[maxObjects/2];
 	          for (int i=0; i<dropsFront.length; i++) {
                   int x = Mathematic.rndRange(0, screen_width);
                   int y = Mathematic.rndRange(0, screen_height);
                   int size = Mathematic.rndRange(10, maxSize);
                   int speed = Mathematic.rndRange(maxSpeed/4, maxSpeed/2);
                   if (speed == 0) speed = 1;
                   dropsFront[i] = new Drop(dropImg, x, y, size, speed);
              }
 	          if (partcls) {
	        	  // Particles start below the screen and rise into view. There are twice
	        	  // maxObjects of them.
	        	  particles = new Particle[maxObjects*2];
	        	  for (int i=0; i<particles.length; i++) {
	        		  int x = Mathematic.rndRange(0, screen_width);
	        		  int y = Mathematic.rndRange(screen_height, screen_height*2);
	        		  int size = Mathematic.rndRange(2, 4);
	        		  int speed = Mathematic.rndRange(1, maxSpeed/6);
	        		  int alpha = Mathematic.rndRange(150, 255);
	        		  particles[i] = new Particle(x, y, size, speed, lightColor, alpha);
	        	  }
	          }
    	}
    	
    	private void animParticles(Canvas c) {
    		for (int np=0; np<particles.length; np++) {
    			// Once a particle's top edge passes above the screen, it moves to a random spot
    			// below the screen and rises again.
    			if (particles[np].Y < 0) {
    				int x = Mathematic.rndRange(0, screen_width);
        		    int y = Mathematic.rndRange(screen_height, screen_height*2);
        		    particles[np].setXY(x, y);
    			}
    			particles[np].MoveY();
    			particles[np].setAlpha(0.1f);
    			particles[np].Draw(c);
    		}
    	}
    	
    	/**
    	 * Cross-fades two gradients. frontPaint loses 5 alpha per frame, so after 51 frames (255 /
    	 * 5) it copies backPaint's gradient at full alpha. backPaint then gets a new random one
    	 * and the fade repeats. paintX and paintY here are the fields, not the locals of
    	 * initObjects.
    	 */
    	private void animBack() {
    		alpha1 -= 5;
    		if (alpha1 <= 0) {
    			alpha1 = 255;
    			frontPaint.set(backPaint);
    			// The radius runs from a third of the width to the full width.
    			paintRadius = Mathematic.rndRange(screen_width/3, screen_width);
    			paintX = Mathematic.rndRange(0, screen_width);
                paintY = Mathematic.rndRange(0, screen_height);
                backPaint.setShader(new RadialGradient(paintX, paintY, paintRadius, lightColor, darkColor, Shader.TileMode.CLAMP));
    		}
    		frontPaint.setAlpha(alpha1);
    	}

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            surfaceHolder.setFormat(PixelFormat.RGBA_8888);
            setTouchEventsEnabled(true);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Cancels the queued redraw and stops following the settings, so no frame or scene
            // rebuild runs after the engine is destroyed.
            mHandler.removeCallbacks(mDraw);
            mPrefs.unregisterOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            mVisible = visible;
            // Only a visible wallpaper keeps the redraw loop going. Hiding it cancels the queued
            // frame.
            if (visible) mHandler.post(mDraw);
            else mHandler.removeCallbacks(mDraw);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            screen_width = width;
    		screen_height = height;
            // Objects are rebuilt because positions, the gradient radius and the rays size all
            // depend on the surface size.
            initObjects();
            mHandler.post(mDraw);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            mVisible = false;
            mHandler.removeCallbacks(mDraw);
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset,
                float xOffsetStep, float yOffsetStep,
                int xPixelOffset, int yPixelOffset) {
            mHandler.post(mDraw);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
        	int x ,y;
            int eventaction = event.getAction();
            x = (int)event.getX();
            y = (int)event.getY();
            switch (eventaction )
            {
                case MotionEvent.ACTION_DOWN:
                	touchPoint = new Particle(x, y, 60, 0, lightColor, 160);
                	//Check for double tap setup mode
                	if (doubleTapSetup) {
                		// A second press within 300 ms of the first opens the settings. A slower
                		// one starts a new pair.
                		if (firstTouch && (System.currentTimeMillis()- time <= 300)){
                    		Intent i = new Intent(getBaseContext(), WallpaperSettings.class);
                    		// Needed to start an activity from a service context.
                    		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    		startActivity(i);
                    		// Cleared so that a third quick tap counts as the first of a new pair.
                    		firstTouch = false;
                        }
                        else {
                        	firstTouch =  true;
                            time = System.currentTimeMillis();
                            Log.e("** SINGLE  TAP**", " First Tap time  " +  time);                 
                            }
                	}
                    
            }
            super.onTouchEvent(event);
        }

        /*
         * Draw one frame of the animation and, while the wallpaper is
         * visible, post the next redraw right away.
         */
        void drawFrame() {
            final SurfaceHolder holder = getSurfaceHolder();

            Canvas c = null;
            try {
                // lockCanvas returns null while the surface is not ready. That frame is skipped,
                // and the canvas is posted only if it was locked.
                c = holder.lockCanvas();
                if (c != null) {
                    animate(c);
                }
            } finally {
                if (c != null) holder.unlockCanvasAndPost(c);
            }

            // Reschedule the next redraw
            mHandler.removeCallbacks(mDraw);
            // Removing first keeps at most one redraw queued, even after offset or surface
            // callbacks posted extra ones. Nothing is queued once hidden.
            if (mVisible) {
                mHandler.post(mDraw);
            }
        }
               
        private void animDrops(Canvas c, Drop[] drops) {
        	for (int nd=0; nd<drops.length; nd++) {
                  drops[nd].Draw(c);
                  // Each drop is drawn, then falls by its speed. Move(0, speed) sends it down,
                  // while MoveY would send it up.
                  drops[nd].Move(0, drops[nd].speed);
                  // A drop resets only half a screen below the bottom and respawns up to a full
                  // screen height above the top, so drops re-enter at staggered times. On a 1920
                  // high screen the reset is beyond 2880.
                  if (drops[nd].Y > screen_height*1.5) {
                	  int x = Mathematic.rndRange(0, screen_width);
                    int y = -Mathematic.rndRange(0, screen_height);
                    drops[nd].setXY(x, y);
                }
        	}
        }
       
        /**
         * The draw order sets the layering: background, rays, particles, back drops, touch point,
         * then front drops.
         */
        private void animate(Canvas canvas) {
        	canvas.save();
        	if (dinBack.equalsIgnoreCase("Dynamic light")) {
        		animBack();
                canvas.drawRect(0, 0, screen_width, screen_height, backPaint);
                canvas.drawRect(0, 0, screen_width, screen_height, frontPaint);
        	}
        	else if (dinBack.equalsIgnoreCase("Light rays")) {
        		canvas.drawRect(0, 0, screen_width, screen_height, frontPaint);
        		// The rays turn 1 degree per frame, and wrapping keeps the angle in 0..360.
        		raysAngle += 1.0f;
        		if (raysAngle >= 360.0f)
        			raysAngle -= 360.0f;
        		canvas.save();
        		// Scaling and rotation both pivot on the top centre of the screen.
        		canvas.scale(1.5f, 1.5f, screen_width/2, 0);
                canvas.rotate(raysAngle, screen_width/2, 0);
                // Places the bitmap's centre at (screen_width/2, 0), the pivot, so it spins in
                // place.
                canvas.drawBitmap(rays, screen_width/2-rays.getWidth()/2, -rays.getHeight()/2, raysPaint);
                canvas.restore();
        	}
        	else
        	  canvas.drawRect(0, 0, screen_width, screen_height, frontPaint);
        	if (partcls) 
        		animParticles(canvas);
       
        	animDrops(canvas, dropsBack);
        	drawTouchPoint(canvas);
        	animDrops(canvas, dropsFront);
        	canvas.restore();
        }
        
        void drawTouchPoint(Canvas c) {
        	if (touchPoint != null)
        		touchPoint.Draw(c);
        }
    }
}
