/*
 * Owns the game surface and what is drawn on it: the constructor decodes every bitmap and drawable
 * once and sets up three paints, and the surface callbacks start and stop a render thread.
 * startLevel stops and joins the old thread before building a new GameRenderThread, and the
 * thread, the touch methods and GameStatusHandler share gameState, score and level through package
 * fields. Touches from the activity either start the next level or go to the current GameState,
 * and only horizontal swipes reach it.
 */
package com.ixtebex.game.slimejump2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ixtebex.game.slimejump2.model.GameState;
import com.ixtebex.game.slimejump2.model.Level;

/**
 * The game surface: holds the art, paints and state that GameRenderThread draws, and runs one
 * render thread for the current level while the surface exists.
 */
final class AgileBuddyView extends SurfaceView implements SurfaceHolder.Callback
{
    /**
     * Not assigned in this class; onTouchDown and onSwipe use it without a null check, so a state
     * must exist before touches arrive.
     */
    GameState gameState;
    /**
     * Written by GameStatusHandler from the points at game over or level end, and read by the game
     * over dialog.
     */
    int score;
    /**
     * Starts at the model's 320 x 480 size and is replaced with the real surface size on every
     * surfaceChanged.
     */
    Rect screen = new Rect(0, 0, 320, 480);
    /**
     * The level that surfaceCreated and restart replay and that a level-end tap moves past; it
     * starts at 1.
     */
    Level level = new Level(1);
    /**
     * Null until the first startLevel; after stopThread it still points at the finished thread
     * until startLevel replaces it.
     */
    private GameRenderThread thread;
    /**
     * One handler for the view's lifetime, passed to each new render thread so status reports
     * reach the activity.
     */
    private final GameStatusHandler handler;

    /**
     * The score paint is right aligned, so the x it is drawn at is the text's right edge; the
     * label paint keeps Paint's default black.
     */
    final Paint scorePaint = new Paint();
    final Paint labelPaint = new Paint();
    final Paint scoreBoardPaint = new Paint();
    final Bitmap backgroundImage0, backgroundImage1, backgroundImage2, bottomImage, particleSheet;
    final Bitmap itemIcon1, itemIcon2, itemIcon3, itemIcon4, itemIcon5, itemIcon6;
    final Bitmap shadowScene1, shadowScene2, shadowScene3, shadowDefault;
    final Bitmap decoration1, decoration2, decoration3, decoration4, decoration5, decoration6;
    final Bitmap enemy1, enemy1Touched, enemy2, enemy2Triggered, enemy3, enemy4, enemy4Active;
    final Bitmap enemy5, enemy5Active, enemy6, enemy7, enemyDefault;
    final Bitmap heroFrame1, heroFrame2, heroFrame3, heroFrame4, heroFrame5, heroFrame6;
    final Bitmap heroFrame7, heroFrame8, heroFrame9, heroFrame10, heroFrame11, heroFrame12;
    final Bitmap heroDefault, heroEnding, wave1, wave2, wave3;
    final Bitmap rocket1Sheet, rocket2Sheet, rocketBigSheet, comboStarSheet, bannerSheet, itemGetSheet;
    final Bitmap energyIcon, overlay1, overlay2, pauseImage, hintImage, panelImage, titleImage;
    final Drawable wallDrawable, hpBarBack, hpBarFront, energyBarBack, energyBarFront, powerBarBack, powerBarFront;

    AgileBuddyView(AgileBuddyActivity activity)
    {
        super(activity);
        handler = new GameStatusHandler(activity);
        getHolder().addCallback(this);
        scorePaint.setColor(Color.WHITE);
        scorePaint.setTextSize(20);
        scorePaint.setTextAlign(Paint.Align.RIGHT);
        labelPaint.setTextSize(12);
        scoreBoardPaint.setColor(Color.WHITE);
        scoreBoardPaint.setTextSize(16);

        // Every image is decoded here, on the UI thread at construction, and kept in final fields
        // for the view's lifetime.
        backgroundImage0 = load(R.drawable.background0);
        backgroundImage1 = load(R.drawable.background1);
        backgroundImage2 = load(R.drawable.background2);
        bottomImage = load(R.drawable.bottom);
        particleSheet = load(R.drawable.particle_sheet);
        itemIcon1 = load(R.drawable.item_icon1);
        itemIcon2 = load(R.drawable.item_icon2);
        itemIcon3 = load(R.drawable.item_icon3);
        itemIcon4 = load(R.drawable.item_icon4);
        itemIcon5 = load(R.drawable.item_icon5);
        itemIcon6 = load(R.drawable.item_icon6);
        shadowScene1 = load(R.drawable.shadow_scene1);
        shadowScene2 = load(R.drawable.shadow_scene2);
        shadowScene3 = load(R.drawable.shadow_scene3);
        shadowDefault = load(R.drawable.shadow_default);
        decoration1 = load(R.drawable.decoration1);
        decoration2 = load(R.drawable.decoration2);
        decoration3 = load(R.drawable.decoration3);
        decoration4 = load(R.drawable.decoration4);
        decoration5 = load(R.drawable.decoration5);
        decoration6 = load(R.drawable.decoration6);
        enemy1 = load(R.drawable.enemy1);
        enemy1Touched = load(R.drawable.enemy1_touched);
        enemy2 = load(R.drawable.enemy2);
        enemy2Triggered = load(R.drawable.enemy2_triggered);
        enemy3 = load(R.drawable.enemy3);
        enemy4 = load(R.drawable.enemy4);
        enemy4Active = load(R.drawable.enemy4_active);
        enemy5 = load(R.drawable.enemy5);
        enemy5Active = load(R.drawable.enemy5_active);
        enemy6 = load(R.drawable.enemy6);
        enemy7 = load(R.drawable.enemy7);
        enemyDefault = load(R.drawable.enemy_default);
        heroFrame1 = load(R.drawable.hero_frame1);
        heroFrame2 = load(R.drawable.hero_frame2);
        heroFrame3 = load(R.drawable.hero_frame3);
        heroFrame4 = load(R.drawable.hero_frame4);
        heroFrame5 = load(R.drawable.hero_frame5);
        heroFrame6 = load(R.drawable.hero_frame6);
        heroFrame7 = load(R.drawable.hero_frame7);
        heroFrame8 = load(R.drawable.hero_frame8);
        heroFrame9 = load(R.drawable.hero_frame9);
        heroFrame10 = load(R.drawable.hero_frame10);
        heroFrame11 = load(R.drawable.hero_frame11);
        heroFrame12 = load(R.drawable.hero_frame12);
        heroDefault = load(R.drawable.hero_default);
        heroEnding = load(R.drawable.hero_ending);
        wave1 = load(R.drawable.wave1);
        wave2 = load(R.drawable.wave2);
        wave3 = load(R.drawable.wave3);
        rocket1Sheet = load(R.drawable.rocket1_sheet);
        rocket2Sheet = load(R.drawable.rocket2_sheet);
        rocketBigSheet = load(R.drawable.rocket_big_sheet);
        comboStarSheet = load(R.drawable.combo_star_sheet);
        bannerSheet = load(R.drawable.banner_sheet);
        itemGetSheet = load(R.drawable.item_get_sheet);
        energyIcon = load(R.drawable.energy_icon);
        overlay1 = load(R.drawable.overlay1);
        overlay2 = load(R.drawable.overlay2);
        pauseImage = load(R.drawable.pause);
        hintImage = load(R.drawable.hint);
        panelImage = load(R.drawable.panel);
        titleImage = load(R.drawable.title);
        // These are loaded as Drawables, not decoded bitmaps; the null argument applies no theme.
        wallDrawable = getResources().getDrawable(R.drawable.wall, null);
        hpBarBack = getResources().getDrawable(R.drawable.hp_bar_back, null);
        hpBarFront = getResources().getDrawable(R.drawable.hp_bar_front, null);
        energyBarBack = getResources().getDrawable(R.drawable.energy_bar_back, null);
        energyBarFront = getResources().getDrawable(R.drawable.energy_bar_front, null);
        powerBarBack = getResources().getDrawable(R.drawable.power_bar_back, null);
        powerBarFront = getResources().getDrawable(R.drawable.power_bar_front, null);
    }

    /**
     * Decodes one resource with default options, so BitmapFactory scales it to the screen density.
     */
    private Bitmap load(int id)
    {
        return BitmapFactory.decodeResource(getResources(), id);
    }

    /* Stops the running thread, then draws the given level from a new state on a new one. */
    final void startLevel(Level lvl)
    {
        // The old thread is joined first, so it has finished before a new one starts on the same
        // holder.
        stopThread();
        level = lvl;
        // A Java Thread can be started only once, so every level gets a fresh one.
        thread = new GameRenderThread(this, getHolder(), getContext(), handler);
        // changeScene runs here on the calling thread, before start, so the level is in place
        // before the first frame.
        thread.changeScene(lvl);
        thread.setRunning(true);
        thread.start();
    }

    private void stopThread()
    {
        // Nothing to stop before the first startLevel.
        if (thread == null) return;
        thread.setRunning(false);
        try
        {
            thread.join();
        }
        catch (InterruptedException e)
        {
            // An interrupt during the join is kept by setting the flag again, and the method
            // returns without waiting further.
            Thread.currentThread().interrupt();
        }
    }

    final void onTouchDown(float x, float y)
    {
        // At level end (status 3) a tap counts only once the tap prompt is visible, which
        // updateEnding sets after the panel reaches full height; then the next number starts, e.g.
        // on level 2 Level(3). Every other touch goes to GameState.onTouch.
        if (gameState.status == 3 && gameState.getHud().isTapVisible()) startLevel(new Level(level.number + 1));
        else gameState.onTouch(x, y);
    }

    final void onSwipe(boolean vertical, float delta)
    {
        // Vertical swipes are dropped; a horizontal one passes its delta on to steer the slime.
        if (!vertical) gameState.onSwipe(delta);
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder)
    {
        // Each new surface, such as on coming back to the app, restarts the current level.
        startLevel(level);
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        // Only the rectangle changes; the running thread is not restarted.
        screen = new Rect(0, 0, width, height);
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder)
    {
        // The thread must stop before this returns, because the surface is released once the
        // callback ends.
        stopThread();
    }
}
