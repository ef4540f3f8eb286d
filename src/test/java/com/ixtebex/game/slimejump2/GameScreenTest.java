/*
 * Drives the game activity and view under Robolectric with native graphics: the launch and splash,
 * real frames drawn into a bitmap, touches and flings through the activity's gesture path, the
 * game over dialog and the level end tap. Tests that call surfaceCreated run a real render thread,
 * so they wait with await while the main looper takes its messages, and destroySurface joins that
 * thread after each test.
 */
package com.ixtebex.game.slimejump2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import com.ixtebex.game.slimejump2.model.Bonus;
import com.ixtebex.game.slimejump2.model.GameState;
import com.ixtebex.game.slimejump2.model.Level;
import com.ixtebex.game.slimejump2.model.Player;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameScreenTest
{
	private AgileBuddyActivity activity;
	private AgileBuddyView view;

	@Before
	public void launch()
	{
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		activity = Robolectric.buildActivity(AgileBuddyActivity.class, launcher).setup().get();
		view = activity.gameView;
	}

	@After
	public void destroySurface()
	{
		// Joins any render thread a test started, so none outlives its test.
		view.surfaceDestroyed(view.getHolder());
	}

	/* The README's start command: the launch, the surface as the system creates it, and play. */
	@Test
	public void launchOpensSplashAndPlaysFrames() throws InterruptedException
	{
		assertSame(view, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
		// A first launch, with no saved state, must start the splash.
		assertEquals(AdSplash.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		view.surfaceCreated(view.getHolder());
		view.surfaceChanged(view.getHolder(), PixelFormat.RGBA_8888, 320, 480);
		assertEquals(0, view.gameState.status);
		touch(160, 300);
		assertEquals(1, view.gameState.status);
		int top = view.gameState.getPlayer().getTop();
		// Only the render thread moves the slime, so a changed top shows frames are running.
		await(() -> view.gameState.getPlayer().getTop() != top);
	}

	@Test
	public void rendererDrawsTitleThenPlayer()
	{
		BitmapHolder holder = new BitmapHolder();
		// run() is called directly, so each frame draws on the test thread and can be checked at
		// once.
		holder.thread = new GameRenderThread(view, holder, activity, null);
		holder.thread.changeScene(new Level(1));
		holder.thread.run();
		// While waiting, the title covers pixel (160, 110).
		assertEquals(view.titleImage.getPixel(0, 0), holder.bitmap.getPixel(160, 110));
		view.gameState.status = 1;
		// The holder clears the flag on unlock, so every run needs it set again.
		holder.thread.setRunning(true);
		holder.thread.run();
		Player p = view.gameState.getPlayer();
		// One playing frame steps the slime's frame from 1 to 2, and its centre (offset 22) shows
		// heroFrame2.
		assertEquals(2, p.getFrame());
		assertEquals(view.heroFrame2.getPixel(0, 0), holder.bitmap.getPixel(p.getLeft() + 22, p.getTop() + 22));
		assertTrue(holder.bitmap.getPixel(160, 110) != view.titleImage.getPixel(0, 0));
	}

	/* A rocket climbs the first 1000 m, and the score pops 5 px up on each frame, from size 20. */
	@Test
	public void scorePopHoldsItsSizeFrameAfterFrame()
	{
		BitmapHolder holder = new BitmapHolder();
		holder.thread = new GameRenderThread(view, holder, activity, null);
		holder.thread.changeScene(new Level(1));
		GameState g = view.gameState;
		Bonus rocket = g.getBonus();
		// Type 5 is the longest rocket, 120 passes of 10 px; placed on the slime, it is caught on
		// the first update.
		rocket.type = 5;
		rocket.life = 400;
		rocket.x = g.getPlayer().getLeft();
		rocket.y = g.getPlayer().getTop();
		for (int i = 0; i < 150 && g.getHud().getScoreEffect() == 0; i++) g.updatePlaying();
		assertEquals(3, g.getHud().getScoreEffect());
		for (int frame = 0; frame < 3; frame++)
		{
			holder.thread.setRunning(true);
			holder.thread.run();
			// Each frame must show 25 (20 + 5), so the size is not raised again on later frames.
			assertEquals(25, view.scorePaint.getTextSize(), 0);
		}
	}

	@Test
	public void touchStartsPausesAndJumpsAndFlingSteers()
	{
		// A fresh rank 0 state that no render thread updates, so only the touches change it.
		view.gameState = new GameState(new Level(1), 0);
		touch(160, 300);
		assertEquals(1, view.gameState.status);
		// (290, 10) lies inside the 30 px pause box at (285, 5).
		touch(290, 10);
		assertEquals(0, view.gameState.status);
		// The first touch resumes play, the second jumps for 10 of the 40 energy.
		touch(160, 300);
		touch(160, 300);
		assertEquals(30, view.gameState.energy);
		long t = SystemClock.uptimeMillis();
		// A 200 px leftward fling; one update applies vx clamped to -12, so x goes from 137 to
		// 125.
		activity.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 300, 0));
		activity.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 150, 300, 0));
		activity.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 50, 300, 0));
		view.gameState.updatePlaying();
		assertEquals(137 - 12, view.gameState.getPlayer().getLeft());
	}

	@Test
	public void gameOverDialogRetryRestartsTheLevelRankedFromThePoints() throws InterruptedException
	{
		GameState over = view.gameState;
		AlertDialog dialog = gameOverDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Retry closes the dialog and restarts level 1 from a new waiting state.
		assertFalse(dialog.isShowing());
		assertNotSame(over, view.gameState);
		assertEquals(0, view.gameState.status);
		assertEquals(1, view.level.number);
		/* 0 points rank -2: enemies 60 px apart, where the score of 95 set before would give 95. */
		assertEquals(420 - 60, view.gameState.getEnemies().get(1).getY());
	}

	@Test
	public void gameOverDialogCloseOnlyDismisses() throws InterruptedException
	{
		AlertDialog dialog = gameOverDialog();
		GameState over = view.gameState;
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// Close leaves the ended state in place, still at status 2.
		assertSame(over, view.gameState);
		assertEquals(2, over.status);
	}

	@Test
	public void levelEndTapStartsTheNextLevel() throws InterruptedException
	{
		view.surfaceCreated(view.getHolder());
		view.gameState.status = 3;
		// Only updateEnding shows the tap prompt, so this waits for the running thread to play the
		// ending.
		await(() -> view.gameState.getHud().isTapVisible());
		GameState ended = view.gameState;
		// The tap starts Level(2) with a new waiting state.
		touch(160, 240);
		assertEquals(2, view.level.number);
		assertNotSame(ended, view.gameState);
		assertEquals(0, view.gameState.status);
	}

	private AlertDialog gameOverDialog() throws InterruptedException
	{
		view.surfaceCreated(view.getHolder());
		// The handler replaces this with the state's points when it takes status 2.
		view.score = 95;
		view.gameState.status = 2;
		// The dialog shows only after the render thread reports status 2 and the main looper runs
		// the handler.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	private void touch(float x, float y)
	{
		long t = SystemClock.uptimeMillis();
		// DOWN then UP at one spot, 10 ms apart, with no movement between.
		activity.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
	}

	/* Lets the render thread run and the main looper take its messages until done, 10 s at most. */
	private static void await(BooleanSupplier done) throws InterruptedException
	{
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean())
		{
			if (System.currentTimeMillis() > end) fail("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/* Locks a Canvas over a Bitmap, as the system's holder does over the surface; one frame a run. */
	private static final class BitmapHolder implements SurfaceHolder
	{
		/**
		 * Same size as the view's default screen rect, so frame pixels match game coordinates.
		 */
		final Bitmap bitmap = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
		GameRenderThread thread;

		public Canvas lockCanvas(Rect dirty)
		{
			return new Canvas(bitmap);
		}

		public void unlockCanvasAndPost(Canvas canvas)
		{
			thread.setRunning(false);
		}

		public Canvas lockCanvas()
		{
			return lockCanvas(null);
		}

		public void addCallback(Callback callback) {}
		public void removeCallback(Callback callback) {}
		public boolean isCreating() { return false; }
		public void setType(int type) {}
		public void setFixedSize(int width, int height) {}
		public void setSizeFromLayout() {}
		public void setFormat(int format) {}
		public void setKeepScreenOn(boolean screenOn) {}
		public Rect getSurfaceFrame() { return null; }
		public Surface getSurface() { return null; }
	}
}
