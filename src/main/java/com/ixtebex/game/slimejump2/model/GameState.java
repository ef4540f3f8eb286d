package com.ixtebex.game.slimejump2.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * The game's rules on a 320 x 480 screen, y down: one update a frame while playing (status 1) or
 * ending (status 3); status 0 is waiting or paused and 2 is game over.
 */
public final class GameState
{
	static final int WIDTH = 320;
	static final int HEIGHT = 480;
	/**
	 * During play the slime's top stays at or below this y; any rise past it scrolls the world
	 * down instead.
	 */
	static final int PLAYER_LINE = 200;

	public int status;
	public int energy = 40;
	public final Background background = new Background();
	public final Wave wave = new Wave();
	public final Wall wall;
	public final ScoreBoard scoreBoard;
	public final List<Particle> particles = new ArrayList<Particle>();
	public final List<Shadow> shadows = new ArrayList<Shadow>();

	private final Level level;
	/**
	 * Can be negative; it only shifts the gap, the enemy types, the rock rate and the wave speed.
	 */
	private final int rank;
	/**
	 * Rank 0 gives 70 px between ledges, rank -2 gives 60.
	 */
	private final int gap;
	private final HudState hud;
	private final List<Enemy> enemies = new ArrayList<Enemy>();
	private final Rocket rocket = new Rocket();
	private final Player player = new Player();
	private final Bonus bonus = new Bonus();
	private final Random random = new Random();
	private int hp = 100;
	private int combo;
	private int passes;
	/**
	 * Total height scrolled; the distance in metres is pixels / 10.
	 */
	private int pixels;
	private int nextBonusAt = 600;
	/**
	 * y of the highest ledge, moved with each scroll so addEnemies carries on above it.
	 */
	private int topEnemyY;
	private int hurtPasses;

	public GameState(Level level, int rank)
	{
		this.level = level;
		this.rank = rank;
		gap = 70 + 5 * rank;
		hud = new HudState(level.getScene() - 1);
		// The goal in metres times 10 is pixels, so the wall edge reaches PLAYER_LINE just as
		// getDistance reaches the goal.
		wall = new Wall(level.getGoal() * 10);
		scoreBoard = new ScoreBoard(level.number);
		// Placed under the slime's start (x 137 to 182, bottom 345), so its first fall lands here.
		enemies.add(new Enemy(1, 130, 420, random));
		topEnemyY = 420;
		addEnemies();
	}

	/* Adds enemies above the top one, one gap apart, until one waits above the screen. */
	private void addEnemies()
	{
		// With gap 70 and top 420 it adds ledges at 350, 280, 210, 140, 70 and 0, then stops
		// because 0 is not above 0.
		while (topEnemyY > 0)
		{
			topEnemyY -= gap;
			// Types run from 1 to min(7, 2 + level + max(0, rank)): level 1 at rank 0 gives 1 to
			// 3, and from level 5 all seven types can appear.
			int type = 1 + random.nextInt(Math.min(7, 2 + level.number + Math.max(0, rank)));
			enemies.add(new Enemy(type, random.nextInt(WIDTH - Enemy.WIDTH + 1), topEnemyY, random));
		}
	}

	public final void release()
	{
		enemies.clear();
		particles.clear();
		shadows.clear();
	}

	public final void onTouch(float x, float y)
	{
		if (status == 0)
		{
			status = 1;
		}
		else if (status == 1)
		{
			// The pause box is 30 px from (285, 5); any other touch in play jumps, but only with
			// at least 10 energy.
			if (x >= hud.getPauseX() && x < hud.getPauseX() + 30 && y >= hud.getPauseY() && y < hud.getPauseY() + 30) status = 0;
			else if (energy >= 10)
			{
				player.vy = -13;
				energy -= 10;
			}
		}
	}

	public final void onSwipe(float deltaX)
	{
		// vx is -delta / 10 clamped to ±12, e.g. a delta of 200 gives -20, clamped to -12.
		if (status == 1) player.vx = Math.max(-12, Math.min(12, -deltaX / 10));
	}

	private void hurt()
	{
		// No damage while the rocket flies.
		if (rocket.isActive()) return;
		hp -= 20;
		combo = 0;
		hurtPasses = 6;
	}

	private static boolean overlap(int left, int top, int size, Player p)
	{
		// Bounds are strict, so boxes that only share an edge do not overlap.
		return left < p.getRight() && left + size > p.getLeft() && top < p.getBottom() && top + size > p.getTop();
	}

	private void land(Enemy e)
	{
		// Every landing bounces at -13 first; type 2 then raises that to -20.
		player.vy = -13;
		switch (e.type)
		{
			case 2:  player.vy = -20;
					 e.triggered = true;
					 break;
			case 3:  hurt();
					 break;
			case 4:  if (e.state == 1) hurt();
					 break;
			case 5:  e.state = 1;
					 break;
			case 7:  energy = Math.min(40, energy + 10);
					 break;
			default: break;
		}
		// Points and combo count once per ledge; from a combo of 5 each new ledge scores 2, and
		// the banner shows only when it reaches exactly 5.
		if (!e.touched)
		{
			e.touched = true;
			combo++;
			scoreBoard.points += isComboActive() ? 2 : 1;
			if (combo == 5) hud.showBanner(1);
		}
		particles.add(new Particle(1, player.getLeft() + 10, e.y - 25));
	}

	public final void updatePlaying()
	{
		passes++;
		hud.advance();
		boolean flying = rocket.isActive();
		if (flying)
		{
			rocket.remaining--;
			rocket.frame = rocket.frame % 4 + 1;
			player.vy = -10;
		}
		else player.vy += 0.6f;

		// The bottom before moving, so a landing needs the bottom to cross the ledge's top during
		// this pass.
		int oldBottom = player.getBottom();
		player.y += player.vy;
		player.x = Math.max(0, Math.min(WIDTH - Player.SIZE, player.x + player.vx));
		player.vx *= 0.9f;
		player.frame = player.frame % 12 + 1;

		// Only while falling and not on the rocket; the first matching ledge in list order wins.
		if (player.vy > 0 && !flying)
		{
			for (Enemy e : enemies)
			{
				if (oldBottom <= e.y && player.getBottom() >= e.y && player.getRight() > e.x && player.getLeft() < e.x + Enemy.WIDTH)
				{
					land(e);
					break;
				}
			}
		}

		for (Enemy e : enemies)
		{
			// Type 4 is active (state 1) for passes 50 to 99, 150 to 199 and so on.
			if (e.type == 4) e.state = (passes / 50) % 2;
			else if (e.type == 5 && e.state == 1) e.y += 6;
			else if (e.type == 6)
			{
				e.x += 2 * e.direction;
				if (e.x <= 0 || e.x >= WIDTH - Enemy.WIDTH) e.direction = -e.direction;
			}
		}

		// E.g. a top of 190 gives d 10, which puts the slime back at 200 and moves everything else
		// down 10.
		int d = PLAYER_LINE - player.getTop();
		if (d > 0)
		{
			player.y += d;
			for (Enemy e : enemies) e.y += d;
			for (Shadow s : shadows) s.y += d;
			bonus.y += d;
			topEnemyY += d;
			wave.y += d;
			wall.edgeY += d;
			background.scroll(d);
			// Pops 100 points' worth each time the total crosses a multiple of 1000 px, e.g. 990 +
			// 20 gives showScore(100).
			if ((pixels + d) / 1000 > pixels / 1000) hud.showScore((pixels + d) / 1000 * 100);
			pixels += d;
		}

		enemies.removeIf(e -> e.y > HEIGHT);
		addEnemies();
		// An item appears only when none is out, at most once per 600 px climbed, and expires
		// after 400 passes.
		if (bonus.type == 0 && pixels >= nextBonusAt)
		{
			bonus.type = 1 + random.nextInt(6);
			bonus.life = 400;
			bonus.x = random.nextInt(WIDTH - 30 + 1);
			bonus.y = -30;
			nextBonusAt = pixels + 600;
		}
		else if (bonus.type != 0 && --bonus.life <= 0) bonus.type = 0;
		// Rank 0 drops a rock every 150 passes.
		if (passes % (150 - 10 * rank) == 0) shadows.add(new Shadow(level.getScene(), random.nextInt(WIDTH - Shadow.SIZE + 1)));
		for (Iterator<Shadow> it = shadows.iterator(); it.hasNext();)
		{
			Shadow s = it.next();
			s.y += 8;
			if (overlap(s.x, s.y, Shadow.SIZE, player))
			{
				hurt();
				it.remove();
			}
			else if (s.y > HEIGHT) it.remove();
		}
		for (Particle p : particles) p.frame = p.frame < 4 ? p.frame + 1 : 0;
		particles.removeIf(p -> p.frame == 0);

		if (bonus.type != 0 && overlap(bonus.x, bonus.y, 30, player))
		{
			switch (bonus.type)
			{
				case 1:  hp = 100;
						 break;
				case 2:  energy = 40;
						 break;
				case 6:  scoreBoard.points += 10;
						 break;
				// Types 3 to 5 are rockets: 3 gives rocket type 1 for 60 passes, 4 gives 2 for 90,
				// 5 gives 3 for 120.
				default: rocket.type = bonus.type - 2;
						 rocket.duration = 30 * (bonus.type - 1);
						 rocket.remaining = rocket.duration;
						 hud.showBanner(2);
						 break;
			}
			hud.showItem(bonus.type, bonus.x, bonus.y);
			bonus.type = 0;
		}

		// The wave rises 1 + 0.2 * rank px a pass against the scroll but never falls more than 100
		// px below the screen.
		wave.y = Math.min(HEIGHT + 100, wave.y - (1 + 0.2f * rank));
		if (passes % 5 == 0) wave.frame = wave.frame % 3 + 1;
		if (passes % 10 == 0) energy = Math.min(40, energy + 1);

		// The hurt flash wins over the low-hp overlay (hp under 30).
		hud.overlay = hurtPasses > 0 ? 1 : hp < 30 ? 2 : 0;
		if (hurtPasses > 0) hurtPasses--;

		// Loss is checked before the goal, so a pass that meets both ends the game.
		if (player.getBottom() > wave.y || player.getTop() > HEIGHT || hp <= 0) status = 2;
		else if (getDistance() >= level.getGoal())
		{
			status = 3;
			hud.panelVisible = true;
		}
	}

	public final void updateEnding()
	{
		hud.advance();
		hud.panelHeight += 16;
		if (hud.panelHeight >= HEIGHT) hud.tapVisible = true;
	}

	public final HudState getHud()
	{
		return hud;
	}

	public final List<Enemy> getEnemies()
	{
		return enemies;
	}

	public final Rocket getRocket()
	{
		return rocket;
	}

	public final Player getPlayer()
	{
		return player;
	}

	public final Bonus getBonus()
	{
		return bonus;
	}

	public final boolean isComboActive()
	{
		return combo >= 5;
	}

	public final float getHpRatio()
	{
		return hp / 100f;
	}

	public final float getPower()
	{
		return rocket.isActive() ? rocket.remaining * 1f / rocket.duration : 0;
	}

	public final int getDistance()
	{
		return pixels / 10;
	}
}
