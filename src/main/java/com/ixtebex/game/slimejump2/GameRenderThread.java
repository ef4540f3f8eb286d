/*
 * Runs the game's frame loop on its own thread. Each pass advances the view's game state according
 * to its status, locks the surface canvas, draws every layer from background to HUD, posts the
 * canvas and sleeps so a frame lasts at least 35 ms. Bitmaps, drawables, paints and screen bounds
 * all come from the view, while the counters for title blink, tap text, combo star and idle hint
 * live in this thread between frames. Status changes go back to a Handler: status 2 is sent and
 * stops the loop, status 3 is sent once. changeScene swaps in a new GameState ranked by the view's
 * score.
 */
package com.ixtebex.game.slimejump2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import com.ixtebex.game.slimejump2.model.Bonus;
import com.ixtebex.game.slimejump2.model.Enemy;
import com.ixtebex.game.slimejump2.model.GameState;
import com.ixtebex.game.slimejump2.model.HudState;
import com.ixtebex.game.slimejump2.model.Level;
import com.ixtebex.game.slimejump2.model.Particle;
import com.ixtebex.game.slimejump2.model.Player;
import com.ixtebex.game.slimejump2.model.Rocket;
import com.ixtebex.game.slimejump2.model.Shadow;
import com.ixtebex.game.slimejump2.model.Wave;

final class GameRenderThread extends Thread
{
    /**
     * Every bitmap, drawable, paint and screen bound drawn here comes from this view, which also
     * holds the gameState that the loop updates and changeScene replaces.
     */
    final AgileBuddyView gameView;
    private Context context;
    private Handler handler;
    private SurfaceHolder surfaceHolder;
    private boolean running;      /* Decide whether we are in the game loop */
    /**
     * Holds the frame's start time, then is reused to hold the elapsed frame duration for the 35
     * ms pacing.
     */
    private long frameStartTime;
    
    /* These are for the blink animation of the title. */
    private long blinkStartTime;
    private boolean blinkOn;
    
    /* The frame counter of the blinking tap text. */
    private int tapBlinkCounter;
    
    /* The index of effect frame and effect cycle counting, the cooldown time for effect */
    private int effectFrame;
    private int effectCycle;
    private int effectCooldown;
    
    /* Frame counter and stage of the combo star animation. */
    private int comboFrameCounter;
    /**
     * Stages 1 to 5 each pick a 60-pixel cell of the combo star sheet; it starts at 0 and the
     * first advance moves it to 1.
     */
    private int comboStage;
    
    /* The only Constructor of GameRenderThread */
    public GameRenderThread(AgileBuddyView gameview, SurfaceHolder _surfaceHolder, Context _context, Handler _handler)
    {
        // running starts true, so the loop in run begins as soon as start is called; all animation
        // counters start at zero and the title starts visible.
        gameView = gameview;
        running = true;
        blinkStartTime = 0;
        blinkOn = true;
        tapBlinkCounter = 0;
        effectFrame = 0;
        effectCycle = 0;
        effectCooldown = 0;
        comboFrameCounter = 0;
        comboStage = 0;
        surfaceHolder = _surfaceHolder;
        context = _context;
        handler = _handler;
    }
    
    /* Return icon bitmap reference in gameView */
    private Bitmap getIconBitmap(int id)
    {
        Bitmap bitmap = null;
        
        // Ids 1 to 6 select the matching item icon; any other id returns null, which the item HUD
        // checks before drawing.
        switch (id)
        {
            case 1:   bitmap = gameView.itemIcon1;
                      break;
            case 2:   bitmap = gameView.itemIcon2;
                      break;
            case 3:   bitmap = gameView.itemIcon3;
                      break;
            case 4:   bitmap = gameView.itemIcon4;
                      break;
            case 5:   bitmap = gameView.itemIcon5;
                      break;
            case 6:   bitmap = gameView.itemIcon6;
                      break;
            default:  // This should not happen
                      bitmap = null;
                      break;
        }
        
        return bitmap;
    }
    
    /* This method is used to report back current game state. */
    private void reportStatus()
    {
    	// Sends the current status under the key gameStatus, so the receiver reacts on the
    	// handler's thread rather than on this one.
    	Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("gameStatus", gameView.gameState.status);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }
    
    /* Draw current particles */
    private void drawEffects(Canvas canvas)
    {
		// One pair of rectangles is reused for every particle. The sheet holds 25-by-25 cells left
		// to right, so frame 3 reads x 50 to 75, scaled into the particle's bounds.
		Rect source = new Rect();
		Rect destination = new Rect();
        for (Particle p : gameView.gameState.particles)
        {
        	int type = p.getType();
        	int frame = p.getFrame();
        	// Type 0 or frame 0 means there is nothing to draw for this particle on this tick.
        	if (type != 0 && frame != 0)
        	{
        		int x = (frame - 1) * 25;
        		source.set(x, 0, x + 25, 25);
        		destination.set(p.getBounds());
        		canvas.drawBitmap(gameView.particleSheet, source, destination, null);
        	}
        }
    }
    
    /* Draw current shadows */
    private void drawShadows(Canvas canvas)
    {
        for (Shadow sh : gameView.gameState.shadows)
        {
        	int type = sh.getType();
            int scene = sh.getScene();
            
			// Only type 1 shadows are drawn; the scene picks the image, with shadowDefault for any
			// scene other than 1 to 3.
			if (type == 1)
			{
				Bitmap bitmap = null;
		        if (scene == 1)       bitmap = gameView.shadowScene1;
		        else if (scene == 2)  bitmap = gameView.shadowScene2;
		        else if (scene == 3)  bitmap = gameView.shadowScene3;
		        else 				  bitmap = gameView.shadowDefault;
				
				Paint paint = new Paint();
				paint.setColor(Color.BLACK);
				// Five copies step down 8 pixels each, from 24 above sh.y to 8 below it, with
				// alpha 5, 10, 20, 30 and then 225, so a faint trail leads into a nearly opaque
				// last copy.
				for (int i = 0; i < 5; i++)
				{
					int alpha = 0;
					switch (i)
					{
						case 0:  alpha = 5;
								 break;
						case 1:  alpha = 10;
								 break;
						case 2:  alpha = 20;
								 break;
						case 3:  alpha = 30;
								 break;
						case 4:  alpha = 225;
								 break;
						default: alpha = 225;
								 break;
					}
					paint.setAlpha(alpha);
					int y = sh.y - (3 - i) * 8;
					canvas.drawBitmap(bitmap, sh.x, y, paint);
				}
			}
		}
    }
    
    
    /* Replaces the current game state with a new one for the given level. */
    public final void changeScene(Level lvl)
    {
        // Any existing state is released before the new one is created.
        if (gameView.gameState != null)
        {
            running = false;
            gameView.gameState.release();
        }
        
        /* Set the rank from the score */
        int rank = 0;
        if (gameView.score < 10)
        {
        	rank = -2;
        }
        else if (gameView.score < 25)
        {
        	rank = -1;
        }
        else if (gameView.score >= 50 && gameView.score < 60)
        {
        	rank = 1;
        }
        else if (gameView.score >= 60 && gameView.score < 70)
        {
        	rank = 2;
        }
        else if (gameView.score >= 70 && gameView.score < 80)
        {
        	rank = 3;
        }
        else if (gameView.score >= 80 && gameView.score < 90)
        {
        	rank = 4;
        }
        else if (gameView.score >= 90)
        {
        	rank = 5;
        }
        
        /* Create and save the new game state */
        gameView.gameState = new GameState(lvl, rank);
    }
    
    /* We use this method to stop the thread. */
    public final void setRunning(boolean _running)
    {
        // The loop reads the flag only at the top of each pass, so the current frame, its sleep
        // and its status check still finish first.
        running = _running;
    }
    
    /* Main Game loop */
    @Override
    public final void run()
    {
    	Canvas canvas;
        // Local to this run, so the status 3 report goes out at most once per run even though
        // status 3 lasts over many frames.
        boolean reported = false;
        
        while (running)
        {
            try 
            {
                // Reset each pass so that finally only posts a canvas this pass actually locked.
                canvas = null;
                
                /* First, capture current time for later loop timing */
                frameStartTime = System.currentTimeMillis();
                // Status 1 advances play and status 3 advances the ending; other statuses, such as
                // 0 and 2, are drawn without any update.
                try 
                {
                    /* Run the checking function */
                	if (gameView.gameState.status == 1) gameView.gameState.updatePlaying();
                    else if (gameView.gameState.status == 3) gameView.gameState.updateEnding();
                    
                    /* Get canvas handle and do the following process */
                    canvas = surfaceHolder.lockCanvas(null);
                    // Drawing holds the holder's monitor, so any other code that synchronizes on
                    // the same holder waits until the frame is drawn.
                    synchronized (surfaceHolder) 
                    {
                    	// offset is the first image row shown; a limit smaller than offset is
                    	// treated as a wrap-around past the image's end.
                    	int offset = gameView.gameState.background.getOffset();
                        int limit = gameView.gameState.background.getLimit();
                        int backWidth = gameView.gameState.background.getWidth();
                        
                        /* Find out the corresponding background picture pointer */
                        Bitmap img = null;
                        // Background ids 0 and 1 pick their own images; every other id falls back
                        // to backgroundImage2.
                        int backID = gameView.gameState.getHud().getBackgroundId();
                        if (backID == 0) img = gameView.backgroundImage0;
                        else if (backID == 1) img = gameView.backgroundImage1;
                        else img = gameView.backgroundImage2;
                        
                        if (limit >= offset)
                        {
                        	/* When no wrap-around happened, simply draw the scene background */
                        	int height = gameView.gameState.background.getHeight();
                        	// A strip of screen height is copied from offset to the top of the
                        	// screen at unscaled width.
                        	canvas.drawBitmap(img, new Rect(0, offset, backWidth, offset + height), new Rect(0, 0, backWidth, height), null);
                        }
                        else
                        {
                            /* When wrap-around happened, display up and bottom part of background */
                            int height = gameView.gameState.background.getHeight();
                        	// In the wrapped case the strip from offset is drawn first, then the
                        	// image's top wrapHeight rows go right below it at y = height, joining
                        	// the image's end to its start.
                        	canvas.drawBitmap(img, new Rect(0, offset, backWidth, offset + height), new Rect(0, 0, backWidth, height), null);
                        	int wrapHeight = gameView.gameState.background.getWrapHeight();
                        	canvas.drawBitmap(img, new Rect(0, 0, backWidth, wrapHeight), new Rect(0, height, backWidth, wrapHeight + height), null);
                        }
                        
                        /* Draw my enemies */
                        Bitmap b = null;
                        
                        // Each enemy draws its decoration and then its body, so the body covers
                        // the decoration, and the later layers draw over both.
                        for (Enemy enemy : gameView.gameState.getEnemies())
                        {
                        	int type = enemy.getDecoration();
                        	
                        	// Decoration types 1 to 6 pick their image, which is drawn 31 pixels
                        	// above the enemy's top and shifted sideways by the decoration offset.
                        	if (type != 0)
                            {
                                int x = enemy.getDecorationOffset();
                                switch (type)
                                {
                                    case 1:    b = gameView.decoration1;
                                               break;
                                    case 2:    b = gameView.decoration2;
                                               break;
                                    case 3:    b = gameView.decoration3;
                                               break;
                                    case 4:    b = gameView.decoration4;
                                               break;
                                    case 5:    b = gameView.decoration5;
                                               break;
                                    case 6:    b = gameView.decoration6;
                                               break;
                                    default:   break;
                                }
                                canvas.drawBitmap(b, enemy.getX() + x, enemy.getY() - 34 + 3, null);
                            }
                        	
                            // Types 1 and 2 swap images once touched or triggered, and types 4 and
                            // 5 once their state leaves 0; types 3, 6 and 7 have one image each,
                            // and any other type uses enemyDefault.
                            switch (enemy.getType())
                            {
                                case 1:  if (enemy.isTouched() == false) b = gameView.enemy1;
                                		 else b = gameView.enemy1Touched;
                                		 break;
                                case 2:  if (enemy.isTriggered() == false) b = gameView.enemy2;
                                		 else b = gameView.enemy2Triggered;
                                		 break;
                                case 3:  b = gameView.enemy3;
                                		 break;
                                case 4:  if (enemy.getState() == 0) b = gameView.enemy4;
                                		 else b = gameView.enemy4Active;
                                		 break;
                                case 5:  if (enemy.getState() == 0) b = gameView.enemy5;
                                		 else b = gameView.enemy5Active;
                                		 break;
                                case 6:  b = gameView.enemy6;
	                 					 break;
                                case 7:  b = gameView.enemy7;
	               				 		 break;
                                default: b = gameView.enemyDefault;
                                         break;
                            }
                            canvas.drawBitmap(b, enemy.getX(), enemy.getY(), null);
                        }
                        
                        /* Draw shadows */
                        drawShadows(canvas);
                        
                        /* Draw my hero */
                        Player me = gameView.gameState.getPlayer();
                        // In the ending (status 3) one image is drawn unscaled at the player's
                        // top-left; otherwise frames 1 to 12 are stretched into the player's
                        // bounds, and any other frame uses heroDefault.
                        if (gameView.gameState.status == 3) canvas.drawBitmap(gameView.heroEnding, me.getLeft(), me.getTop(), null);
                        else
                        {
		                    switch (me.getFrame())
		                    {
		                        case 1:   b = gameView.heroFrame1;
		                                  break;
		                        case 2:   b = gameView.heroFrame2;
		                                  break;
		                        case 3:   b = gameView.heroFrame3;
		                                  break;
		                        case 4:   b = gameView.heroFrame4;
		                                  break;
		                        case 5:   b = gameView.heroFrame5;
		                                  break;
		                        case 6:   b = gameView.heroFrame6;
		                                  break;
		                        case 7:   b = gameView.heroFrame7;
		                                  break;
		                        case 8:   b = gameView.heroFrame8;
		                                  break;
		                        case 9:   b = gameView.heroFrame9;
		                                  break;
		                        case 10:  b = gameView.heroFrame10;
		                                  break;
		                        case 11:  b = gameView.heroFrame11;
		                                  break;
		                        case 12:  b = gameView.heroFrame12;
		                                  break;
		                        default:  b = gameView.heroDefault;
		                                  break;
		                    }
		                    canvas.drawBitmap(b, null, new Rect(me.getLeft(), me.getTop(), me.getRight(), me.getBottom()), null);
						}
                        
						/* Draw particles */
						drawEffects(canvas);
						
                        /* Draw bonus */
                        Bonus bonus = gameView.gameState.getBonus();
                        // A bonus shows only while it has a type and life left; its icon comes
                        // from the same id table as the item HUD.
                        if (bonus.type != 0 && bonus.life > 0)
                        {
                            b = getIconBitmap(bonus.type);
                            canvas.drawBitmap(b, bonus.x, bonus.y, null);
                        }
                        
                        /* Draw wall, wrap and bottom part */
                        int edgeY = gameView.gameState.wall.getEdgeY();
                        // The wall drawable spans the screen width and the 180 pixels just above
                        // the wall edge, so it moves with edgeY.
                        gameView.wallDrawable.setBounds(0, edgeY - 180, gameView.screen.right,edgeY);
						gameView.wallDrawable.draw(canvas);
						
						/* Draw bottom of the screen */
						Rect srcRect = new Rect(0, 0, gameView.bottomImage.getWidth(), gameView.bottomImage.getHeight());
						// The whole bottom image is stretched to screen width and anchored to the
						// screen bottom at its own height.
						Rect dstRect = new Rect(0, gameView.screen.bottom - gameView.bottomImage.getHeight(), gameView.screen.right, gameView.screen.bottom);
						canvas.drawBitmap(gameView.bottomImage, srcRect, dstRect, null);
						
                        /* Draw the following water waves */
                        Wave wv = gameView.gameState.wave;
                        // Two copies of the same wave frame are drawn at two heights; frames
                        // outside 1 to 3 reuse wave1.
                        if (wv.isVisible())
                        {
                        	Bitmap waterWave = null;
                            switch(wv.getFrame())
                            {
                            	case 1:   waterWave = gameView.wave1;
                                      	  break;
                            	case 2:   waterWave = gameView.wave2;
                                	      break;
                            	case 3:   waterWave = gameView.wave3;
                                	      break;
                            	default:  waterWave = gameView.wave1;
                                      	  break;
                            }
                            canvas.drawBitmap(waterWave, 0, wv.getFirstY(), null);
                            canvas.drawBitmap(waterWave, 0, wv.getSecondY(), null);
                        }
                        
                        /* Draw the rocket */
                        Rocket rocket = gameView.gameState.getRocket();
                        // Types 1 and 2 use sheets of 79-by-84 cells, and any other type uses the
                        // 271-by-271 big sheet. Cells run left to right, so frame 2 of a small
                        // sheet reads x 79 to 158.
                        if (rocket.isActive())
                        {
                            int type = rocket.getType();
                            int frame = rocket.getFrame();
                            Bitmap bitmap = null;
                            boolean big = false;
                            
                            if (type == 1)
                            {
                                bitmap = gameView.rocket1Sheet;
                                big = false;
                            }
                            else if (type == 2)
                            {
                                bitmap = gameView.rocket2Sheet;
                                big = false;
                            }
                            else
                            {
                                bitmap = gameView.rocketBigSheet;
                                big = true;
                            }
                            
                            int height = 84;
                            int width = 79;
                            if (big)
                            {
                                height = 271;
                                width = 271;
                            }
                            // The frame number becomes the cell's left x here; frame 1 starts at
                            // 0.
                            frame = (frame - 1) * width;
                            
                            Rect rect = new Rect(frame, 0, frame + width, height);
                            int x;
                            int y;
                            
                            // Each sheet is placed relative to the player's top-left so the effect
                            // surrounds the hero: type 1 at −17,−19, type 3 at −113,−198, and
                            // every other type at −23,−28.
                            if (type == 1)
                            {
                            	x = me.getLeft() - 17;
                                y = me.getTop() - 19;
                            }
                            else if (type == 3)
                            {
                            	x = me.getLeft() - 113;
                            	y = me.getTop() - 198;
                            }
                            else
                            {
                            	x = me.getLeft() - 23;
                            	y = me.getTop() - 28;
                            }
                            
                            canvas.drawBitmap(bitmap, rect, new Rect(x, y, x + width, y + height), null);
                        }
                        
                        /* Check whether to draw the combo star */
                        if (gameView.gameState.isComboActive() && gameView.gameState.getRocket().isActive() == false)
                        {
                        	/* Calculate which to use for star */
                        	comboFrameCounter++;
                        	// The star advances one stage every third drawn frame, cycling 1 to 5;
                        	// while a rocket is active it is hidden and the counters keep their
                        	// values.
                        	if (comboFrameCounter >= 3)
                        	{
                                comboFrameCounter = 0;
                                if (comboStage == 1) comboStage = 2;
                                else if (comboStage == 2) comboStage = 3;
                                else if (comboStage == 3) comboStage = 4;
                                else if (comboStage == 4) comboStage = 5;
                                else comboStage = 1;
                        	}
                        	
                        	/* Draw the star */
                            int x = me.getLeft() + (me.getWidth() - 60) / 2;
                            // Centres the 60-pixel star on the player, since bottom − (h − 60)/2 −
                            // 60 equals top + (h − 60)/2; a player 80 wide and 100 tall gets it 10
                            // in from the left and 20 down from the top.
                            int y = me.getBottom() - (me.getHeight() - 60) / 2 - 60;
                            // Stage n reads the sheet cell from (n − 1)·60 to n·60.
                            Rect source = new Rect((comboStage - 1) * 60, 0, comboStage * 60, 60);
                            Rect dest = new Rect(x, y, x + 60, y + 60);
                            canvas.drawBitmap(gameView.comboStarSheet, source, dest, null);
                        }
                        
                        /* Draw the HUDs */
                        
                        /* Draw score board */
                        gameView.gameState.scoreBoard.draw(canvas, gameView.scoreBoardPaint);
                        
                        /* Draw HP bar */
                        gameView.hpBarBack.setBounds(gameView.screen.left + 6, gameView.screen.bottom - 13, gameView.screen.right - 6, gameView.screen.bottom - 5);
                        gameView.hpBarBack.draw(canvas);
                        // The HP fill's right edge is 7 + 306 × ratio in absolute pixels, whatever
                        // the screen width: ratio 0.5 gives 160, and a full bar reaches 313.
                        int temp = (int)(7 + 306 * gameView.gameState.getHpRatio());
                		gameView.hpBarFront.setBounds(gameView.screen.left + 7, gameView.screen.bottom - 12, temp, gameView.screen.bottom - 6);
                		gameView.hpBarFront.draw(canvas);
                		
                		/* Draw the energy icon */
                		int a = gameView.screen.bottom - 40;
                		canvas.drawBitmap(gameView.energyIcon, 15, a, null);
                		// Energy is divided by 40 to fill a 70-pixel bar starting at x 50, so an
                		// energy of 20 puts the right edge at 50 + 35 = 85.
                		float energy = gameView.gameState.energy / 40.0f;
                		
                		/* Draw empty energy bar */
                		gameView.energyBarBack.setBounds(gameView.screen.left + 50, gameView.screen.bottom - 27, 120, gameView.screen.bottom - 20);
                		gameView.energyBarBack.draw(canvas);
                		
                		/* Draw actual energy bar */
                		gameView.energyBarFront.setBounds(gameView.screen.left + 50, gameView.screen.bottom - 27, (int)((70 * energy) + 50), gameView.screen.bottom - 20);
                		gameView.energyBarFront.draw(canvas);
                        
                		/* Draw power bar */
                		float power = gameView.gameState.getPower();
                		// The label and bar show only while power is positive; power 0.5 gives a
                		// right edge of 180 + 35 = 215 inside the fixed 180 to 250 track.
                		if (power > 0)
                		{
                            Paint.FontMetrics fm = gameView.labelPaint.getFontMetrics();
                            gameView.labelPaint.setColor(Color.rgb(0, 188, 255));
                            float baseline = gameView.screen.bottom - 30 - (fm.ascent + fm.descent);
                            canvas.drawText("Power", 140, baseline, gameView.labelPaint);
                            
                    		gameView.powerBarBack.setBounds(gameView.screen.left + 180, gameView.screen.bottom - 27, 250, gameView.screen.bottom - 20);
                    		gameView.powerBarBack.draw(canvas);
                    		
                    		gameView.powerBarFront.setBounds(gameView.screen.left + 180, gameView.screen.bottom - 27, (int)((70 * power) + 180), gameView.screen.bottom - 20);
                    		gameView.powerBarFront.draw(canvas);
                		}
                        
                		/* Check and draw screen overlays */
                		HudState hd = gameView.gameState.getHud();
                		int overlay = hd.getOverlay();
                		// Overlay 1 uses overlay1 and any other non-zero value uses overlay2,
                		// stretched over the whole screen.
                		if (overlay != 0)
                		{
                			Bitmap overlayImage = null;
                			if (overlay == 1) overlayImage = gameView.overlay1;
                			else overlayImage = gameView.overlay2;
                			canvas.drawBitmap(overlayImage, null, new Rect(0, 0, gameView.screen.right, gameView.screen.bottom), null);
                		}
                		
                		/* Check and draw item HUD */
                		if (hd.isItemVisible())
                		{
                			Bitmap iconImage = getIconBitmap(hd.getItemId());
                			// Skipped when the HUD's item id has no icon; the HUD's alpha fades
                			// the icon through the paint.
                			if (iconImage != null)
                			{
                				int x = hd.getItemPosition().x;
                				int y = hd.getItemPosition().y;
                				int alpha = hd.getItemAlpha();
                				Paint p = new Paint();
                				p.setColor(Color.BLACK);
                				p.setAlpha(alpha);
                				canvas.drawBitmap(iconImage, x, y, p);
                			}
                		}
                		
                		/* Check and draw the banner */
                		if (hd.isBannerVisible())
                		{
                			// Banner frames are 320-by-70 strips stacked top to bottom; frame 2
                			// reads y 70 to 140, stretched to screen width at the HUD's banner y.
                			int y = (hd.getBannerFrame() - 1) * 70;
                			Rect source = new Rect(0, y, 320, y + 70);
                			Rect dest = new Rect(0, hd.getBannerY(), gameView.screen.right, hd.getBannerY() + 70);
                			canvas.drawBitmap(gameView.bannerSheet, source, dest, null);
                		}
                		
                		/* Check and draw score text */
                		String score = "";
                		float textSize = 20;
                		// temp is reused for the score effect. Effects 1 to 3 show the HUD's score
                		// value at size 23, 24 or 25 instead of the distance at 20.
                		temp = hd.getScoreEffect();
                		if (temp != 0)
                		{
                			score = hd.getScoreValue() + "m";
                			if      (temp == 1) textSize += 3;
                	        else if (temp == 2) textSize += 4;
                	        else if (temp == 3) textSize += 5;
                		}
                		else
                		{
                		    score = gameView.gameState.getDistance() + "m";
                		}
                		gameView.scorePaint.setTextSize(textSize);
                    	Paint.FontMetrics fm = gameView.scorePaint.getFontMetrics();
                    	// The baseline sits 10 pixels above the bottom, lifted further by the
                    	// descent rounded up plus 2 so descenders stay on screen.
                    	int textY = gameView.screen.bottom - 10 - (int)Math.ceil(fm.descent + 2);
                		// x is the screen's right edge minus 5; where the text lands around it
                		// depends on scorePaint's alignment, which the tap text below saves and
                		// restores.
                		canvas.drawText(score, gameView.screen.right - 5, textY, gameView.scorePaint);
                		
                		/* Draw the GET picture when player get item */
                		if (hd.isItemGetVisible())
                		{
                			// GET frames are 240-by-320 cells side by side; frame 1 reads x 0 to
                			// 240, stretched over the whole screen.
                			int i = hd.getItemGetFrame() - 1;
                			Rect source = new Rect(i * 240, 0, (i + 1) * 240, 320);
                			Rect dest = new Rect(0, 0, gameView.screen.right, gameView.screen.bottom);
                			canvas.drawBitmap(gameView.itemGetSheet, source, dest, null);
                		}
                        
                		/* Draw pause */
                		canvas.drawBitmap(gameView.pauseImage, hd.getPauseX(), hd.getPauseY(), null);
                		
                		/* Draw idle effects */
                		if (gameView.gameState.isComboActive())
                		{
                			// While a combo lasts, each cycle of about 29 frames shows the hint
                			// except for its last three frame values (26 to 28). After 6 cycles a
                			// 300-frame cooldown starts, and when it reaches zero the cycle count
                			// resets. Leaving the combo resets all three counters.
                			if (effectCooldown > 0)
                			{
                				effectCooldown--;
                				if (effectCooldown == 0) effectCycle = 0;
                			}
                			if (effectCooldown == 0)
                			{
                				// Since each frame takes at least 35 ms, the 300-frame cooldown
                				// lasts at least 10.5 seconds.
                				if (effectCycle >= 6)
	                			{
                					/* Reset effects counter */
                					effectCooldown = 300;
	                			}
                				else
                				{
                					/* Draw the idle effects */
	                				if (effectFrame >= 28)
	                				{
	                					effectCycle++;
	                					effectFrame = 0;
	                				}
	                				else
	                				{
		                				effectFrame++;
	                				}
	                				
	                				if (effectFrame <= 25)
	                				{
	                					// The hint is centred horizontally, 120 pixels above the
	                					// screen bottom.
	                					temp = (gameView.screen.right - gameView.hintImage.getWidth()) / 2;
	                					a = gameView.screen.bottom - 120;
	                					canvas.drawBitmap(gameView.hintImage, temp, a, null);
	                				}
                				}
                			}
                		}
                		else
                		{
                			effectCycle = 0;
                			effectFrame = 0;
                			effectCooldown = 0;
                		}
                		
                		/* Draw the panel */
                		if (hd.isPanelVisible())
                		{
                			// The panel height, capped at the screen bottom, sets how far down the
                			// dim layer reaches.
                			a = hd.getPanelHeight();
                    		if (a > gameView.screen.bottom) a = gameView.screen.bottom;
                			if (a != 0)
                			{
                				Paint nPaint = new Paint();
                				nPaint.setColor(Color.BLACK);
                				nPaint.setAlpha(170);
                				canvas.drawRect(new Rect(0, 0, gameView.screen.right, a), nPaint);
                			}
                			
                			// The panel image is centred horizontally with its centre 100 pixels
                			// above the dim layer's lower edge, so it moves with the panel height.
                			temp = gameView.screen.right / 2 - gameView.panelImage.getWidth() / 2;
                			a = a - 100;
                			a = a - gameView.panelImage.getHeight() / 2;
                			canvas.drawBitmap(gameView.panelImage, temp, a, null);
                			
                			/* Check and draw tap to continue */
                			if (hd.isTapVisible())
                			{
                				// The counter runs 1 to 15 and then 0, so the text shows for
                				// values 0 to 13, which is 14 of every 16 frames.
                				if (tapBlinkCounter >= 15) tapBlinkCounter = 0;
    			                else tapBlinkCounter++;
    			                if (tapBlinkCounter <= 13)
    			                {
    			                	// Size and alignment are changed to centre the text and then
    			                	// restored, because scorePaint is shared with the score text
    			                	// drawn every frame.
    			                	float oldTextSize = gameView.scorePaint.getTextSize();
                				    Paint.Align oldAlign = gameView.scorePaint.getTextAlign();
    			                	gameView.scorePaint.setTextSize(20);
                				    gameView.scorePaint.setTextAlign(Paint.Align.LEFT);
                				
                				    int width = (int)gameView.scorePaint.measureText("Tap to continue");
                				    int alignX = (gameView.screen.right - width) / 2;
                				    a = 125;
                				    canvas.drawText("Tap to continue", alignX, a, gameView.scorePaint);
                                    gameView.scorePaint.setTextAlign(oldAlign);
                                    gameView.scorePaint.setTextSize(oldTextSize);
    			                }
                			}
                		}

						/* When the status is 0, darken the screen and blink the title */
                		if (gameView.gameState.status == 0)
                       	{
                       		/* Darken the screen area */
                    		Paint p = new Paint();
                    		p.setColor(Color.BLACK);
                    		p.setAlpha(150);
                    		canvas.drawRect(new Rect(0, 0, gameView.screen.right, gameView.screen.bottom), p);
                       		
                       		/* Determine whether we need to change the status */
                       		if (blinkStartTime == 0)
                       		{
                       			blinkStartTime = System.currentTimeMillis();
                       			blinkOn = true;
                       		}
                       		
                       		// Every other status resets blinkStartTime to 0, so each return to
                       		// status 0 starts with the title shown; after that it flips every 800
                       		// ms or more.
                       		if (System.currentTimeMillis() - blinkStartTime >= 800)
                       		{
                       			blinkStartTime = System.currentTimeMillis();
                       			blinkOn = !blinkOn;
                       		}
                       		
                       		/* Draw the effects */
                       		if (blinkOn == true)
                       		{
                           		// The title is centred horizontally at y 80.
                           		temp = (gameView.screen.right - gameView.titleImage.getWidth()) / 2;
                           		canvas.drawBitmap(gameView.titleImage, temp, 80, null);
                       		}
                       	}
                		else blinkStartTime = 0;
                    }
                } 
                catch (Exception e)
                {
                    // Any failure while updating or drawing is logged and the rest of that frame
                    // is dropped; the loop goes on to the next pass.
                    Log.d("", "Error at 'run' method", e);
                } 
                finally 
                {
                    /* Do this in a finally so that if an exception is thrown */
                    /* during the above, we don't leave the Surface in an     */
                    /* inconsistent state.                                    */
                    if (canvas != null) 
                    {
                        surfaceHolder.unlockCanvasAndPost(canvas);
                    }
                }
                
                /* This will control fps */
                frameStartTime = System.currentTimeMillis() - frameStartTime;
                // Frames last at least 35 ms, about 28 per second: a frame that took 20 ms sleeps
                // 15 more, and slower frames do not sleep.
                if (frameStartTime < 35)
                {
                	Thread.sleep(35 - frameStartTime);
                }
                
                /* Change state if needed */
                if (gameView.gameState.status == 2)
                {
                	// Status 2 is reported, and the loop ends after this pass.
                	reportStatus();
                	setRunning(false);
                }
                else if (gameView.gameState.status == 3)
                {
                	// Status 3 keeps the ending animating but is reported only on its first frame.
                	if (!reported)
                	{
                		reported = true;
                		reportStatus();
                	}
                }
            }
            catch(Exception e)
            {
            	// Catches failures outside the drawing block, such as an interrupted sleep, so the
            	// loop keeps going until running is cleared.
            	Log.d("", "Error at 'run' method", e);
            }
        }
    }
}
