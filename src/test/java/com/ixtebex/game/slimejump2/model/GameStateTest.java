/*
 * JUnit tests that drive GameState one step at a time through updatePlaying, updateEnding, onTouch
 * and onSwipe, then read back player, enemy, bonus, rocket, wave, background, wall and HUD values.
 * JUnit builds a new test object for each test method, so every test starts with its own
 * GameState. The helpers pin the player's position and velocity just before each update, so
 * results depend only on the objects a test places.
 */
package com.ixtebex.game.slimejump2.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Before;
import org.junit.Test;

public class GameStateTest
{
	private final GameState g = new GameState(new Level(1), 0);
	private final Player p = g.getPlayer();
	private final HudState hud = g.getHud();

	@Before
	public void play()
	{
		// Status 1 is the value the tests use for play, and emptying the enemy list leaves only
		// the enemies a test adds.
		g.status = 1;
		g.getEnemies().clear();
	}

	/* One pass with the player held still at y 300. */
	private void pass()
	{
		p.y = 300;
		p.vy = 0;
		g.updatePlaying();
	}

	/* One pass with the player 50 px above the line, so the scene scrolls by 50; a random bonus waits at the left edge, out of the player's way. */
	private void climb()
	{
		p.y = 150;
		p.vy = 0;
		g.getBonus().x = 0;
		g.updatePlaying();
	}

	private Enemy enemy(int type)
	{
		return new Enemy(type, 130, 300, new Random());
	}

	/* Drops the player onto the enemy, alone on the screen, in one pass. */
	private void land(Enemy e)
	{
		g.getEnemies().clear();
		g.getEnemies().add(e);
		// With x 137 against the enemy's 130, and y one pixel above 300 minus SIZE while falling
		// at 2, the single update carries the player onto the enemy.
		p.x = 137;
		p.y = 300 - Player.SIZE - 1;
		p.vy = 2;
		g.updatePlaying();
	}

	private void hitByShadow()
	{
		Shadow s = new Shadow(1, 137);
		// The shadow sits at x 137, y 292, beside the player held at y 300, so the next pass
		// registers the hit.
		s.y = 292;
		g.shadows.add(s);
		pass();
	}

	private void catchBonus(int type)
	{
		g.getBonus().type = type;
		g.getBonus().life = 400;
		g.getBonus().x = 140;
		g.getBonus().y = 300;
		pass();
	}

	@Test
	public void landingBouncesScoresOnceAndEachKindActs()
	{
		Enemy plain = enemy(1);
		land(plain);
		// A plain landing sets vy to -13 and adds one particle, and landing on the same enemy
		// again leaves points at 1.
		assertEquals(-13, p.vy, 0);
		assertTrue(plain.isTouched());
		assertEquals(1, g.particles.size());
		land(plain);
		assertEquals(1, g.scoreBoard.getPoints());
		Enemy spring = enemy(2);
		land(spring);
		assertEquals(-20, p.vy, 0);
		assertTrue(spring.isTriggered());
		land(enemy(3));
		// Each hurt costs 0.2 of the HP ratio; kind 4 hurts only with state 1, taking 0.8 to 0.6.
		assertEquals(0.8f, g.getHpRatio(), 0);
		land(enemy(4));
		assertEquals(0.8f, g.getHpRatio(), 0);
		Enemy blinking = enemy(4);
		blinking.state = 1;
		land(blinking);
		assertEquals(0.6f, g.getHpRatio(), 0);
		Enemy falling = enemy(5);
		land(falling);
		assertEquals(1, falling.getState());
		assertEquals(306, falling.getY());
		g.energy = 20;
		land(enemy(7));
		assertEquals(30, g.energy);
	}

	@Test
	public void fiveLandingsMakeAComboThatHurtEnds()
	{
		for (int i = 0; i < 5; i++) land(enemy(1));
		assertTrue(g.isComboActive());
		// The fifth landing in a row scores 2 instead of 1, making 6 points.
		assertEquals(1 + 1 + 1 + 1 + 2, g.scoreBoard.getPoints());
		assertEquals(1, hud.getBannerFrame());
		land(enemy(3));
		assertFalse(g.isComboActive());
	}

	@Test
	public void enemiesBlinkAndMoveOnTheirOwn()
	{
		Enemy blinking = enemy(4);
		Enemy moving = new Enemy(6, 258, 100, new Random());
		g.getEnemies().add(blinking);
		g.getEnemies().add(moving);
		pass();
		assertEquals(260, moving.getX());
		pass();
		assertEquals(258, moving.getX());
		for (int i = 2; i < 50; i++) pass();
		assertEquals(1, blinking.getState());
	}

	@Test
	public void hurtShowsTheOverlayAndEndsTheGameAtNoHp()
	{
		hitByShadow();
		assertEquals(0.8f, g.getHpRatio(), 0);
		assertTrue(g.shadows.isEmpty());
		for (int i = 0; i < 5; i++) pass();
		assertEquals(1, hud.getOverlay());
		pass();
		assertEquals(0, hud.getOverlay());
		// Three more hits bring the ratio from 0.8 to 0.2, which shows overlay 2 with status still
		// 1; the fifth hit sets status 2.
		for (int i = 0; i < 3; i++) hitByShadow();
		for (int i = 0; i < 6; i++) pass();
		assertEquals(2, hud.getOverlay());
		assertEquals(1, g.status);
		hitByShadow();
		assertEquals(2, g.status);
	}

	@Test
	public void waterOrTheScreenBottomEndsTheGame()
	{
		g.wave.y = 700;
		pass();
		assertEquals(580, g.wave.getFirstY());
		assertFalse(g.wave.isVisible());
		g.wave.y = 340;
		pass();
		assertEquals(2, g.status);
		GameState fallen = new GameState(new Level(1), 0);
		fallen.status = 1;
		fallen.getPlayer().y = 481;
		fallen.updatePlaying();
		assertEquals(2, fallen.status);
	}

	@Test
	public void bonusesHealFillScoreAndLaunchARocketThatShields()
	{
		hitByShadow();
		catchBonus(1);
		assertEquals(1, g.getHpRatio(), 0);
		g.energy = 0;
		catchBonus(2);
		assertEquals(40, g.energy);
		catchBonus(6);
		assertEquals(10, g.scoreBoard.getPoints());
		assertEquals(6, hud.getItemId());
		catchBonus(4);
		Rocket rocket = g.getRocket();
		assertTrue(rocket.isActive());
		assertEquals(2, rocket.getType());
		assertEquals(1, g.getPower(), 0);
		assertEquals(2, hud.getBannerFrame());
		hitByShadow();
		assertEquals(1, g.getHpRatio(), 0);
		// With the rocket on, the hit leaves HP at 1 and power falls by 1/90 each pass; that pass
		// plus 89 more make 90, ending the rocket at power 0.
		assertEquals(89f / 90, g.getPower(), 1e-6);
		assertEquals(290, p.getTop());
		for (int i = 1; i < 90; i++) pass();
		assertFalse(rocket.isActive());
		assertEquals(0, g.getPower(), 0);
	}

	@Test
	public void climbingScrollsTheSceneWrapsTheBackgroundAndBringsTheWall()
	{
		Enemy e = new Enemy(1, 0, 100, new Random());
		g.getEnemies().add(e);
		climb();
		// Holding the player at y 150 scrolls by 50, so the enemy moves from 100 to 150 and
		// distance grows by 5.
		assertEquals(150, e.getY());
		assertEquals(200, p.getTop());
		assertEquals(430, g.background.getOffset());
		assertEquals(5, g.getDistance());
		for (int i = 1; i < 10; i++) climb();
		assertEquals(940, g.background.getOffset());
		assertEquals(20, g.background.getHeight());
		assertEquals(460, g.background.getWrapHeight());
		assertFalse(g.getEnemies().contains(e));
		assertTrue(g.getEnemies().get(g.getEnemies().size() - 1).getY() <= 0);
		climb();
		climb();
		assertEquals(-30, g.getBonus().y);
		for (int i = 12; i < 20; i++) climb();
		assertEquals(100, hud.getScoreValue());
		assertEquals(3, hud.getScoreEffect());
		// After twenty climbs the wall edge is 200 - 3000 + 1000, that is -1800.
		assertEquals(200 - 3000 + 1000, g.wall.getEdgeY());
	}

	@Test
	public void theGoalEndsTheLevelAndThePanelGrowsToTapToContinue()
	{
		// Fifty-nine climbs keep status 1; the sixtieth sets status 3, and the tap prompt appears
		// on the thirtieth updateEnding.
		for (int i = 0; i < 59; i++) climb();
		assertEquals(1, g.status);
		climb();
		assertEquals(3, g.status);
		assertTrue(hud.isPanelVisible());
		for (int i = 0; i < 29; i++) g.updateEnding();
		assertFalse(hud.isTapVisible());
		g.updateEnding();
		assertTrue(hud.isTapVisible());
	}

	@Test
	public void touchStartsPausesAndJumpsWhileEnergyLastsAndSwipeSteersInPlay()
	{
		GameState s = new GameState(new Level(1), 0);
		Player player = s.getPlayer();
		s.onSwipe(100);
		assertEquals(0, player.vx, 0);
		s.onTouch(100, 100);
		assertEquals(1, s.status);
		s.onTouch(290, 10);
		assertEquals(0, s.status);
		s.onTouch(290, 10);
		// Four jumps use up all the energy; the next touch with energy 0 leaves vy at 5.
		for (int i = 0; i < 4; i++) s.onTouch(100, 100);
		assertEquals(0, s.energy);
		assertEquals(-13, player.vy, 0);
		player.vy = 5;
		s.onTouch(100, 100);
		assertEquals(5, player.vy, 0);
		s.onSwipe(-300);
		// Swipes steer against their sign: -300 gives vx 12 and 50 gives -5.
		assertEquals(12, player.vx, 0);
		s.onSwipe(50);
		assertEquals(-5, player.vx, 0);
	}
}
