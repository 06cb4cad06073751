/*
 * Plays through the running MIDlet one update per step and checks movement, weapons, pickups,
 * deaths and each way a phase ends. Tests that need only a level build GameLevel directly and feed
 * update their own InputState; the rest go through newGame or setState and read CerberusMain's
 * static fields, which carry over from test to test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.Harness.*;

import org.junit.BeforeClass;
import org.junit.Test;

import Cerberus.CerberusMain;

public class PlayTest
{
	@BeforeClass
	public static void startMidlet() throws Exception
	{
		start();
	}

	/**
	 * Taking 1000 health gives ST_DEAD within one update; after 41 more, the next update restarts
	 * the level, unless no lives were left and game over has already begun.
	 */
	private static void die() throws Exception
	{
		midlet.m_game.player.addHealth(-1000);
		step(1);
		assertEquals(ST_DEAD, CerberusMain.m_state);
		step(41);
	}

	/**
	 * Unlike press, the key stays down for the given number of updates.
	 */
	private static void hold(int keyCode, int frames) throws Exception
	{
		CerberusMain.m_canvas.keyPressed(keyCode);
		step(frames);
		CerberusMain.m_canvas.keyReleased(keyCode);
	}

	/** The boss has one point left and the player's attack, invulnerable, covers it. */
	private static void lastBlowOnTheBoss(GameLevel level)
	{
		level.boss.health = 1;
		level.player.invulnTicks = 1000;
		level.player.effectDuration = 30;
		// The effect box reaches far past the level on every side, so it covers the boss wherever
		// it stands.
		level.player.effectRect.setBounds(-1000, -1000, 5000, 5000);
		level.player.effectDirty = true;
	}

	@Test
	public void newGameGoesThroughNarrationWeaponAndPhaseMenus() throws Exception
	{
		midlet.setState(ST_MENU);
		press(DOWN);
		press(SELECT);
		assertEquals(ST_NARRA, CerberusMain.m_state);
		assertEquals(2, CerberusMain.m_lives);
		press(SELECT);
		assertEquals(ST_SELPLAYER, CerberusMain.m_state);
		// Weapons wrap: LEFT from 0 gives 2, and two RIGHT presses then reach 1.
		press(LEFT);
		assertEquals(2, CerberusMain.m_selPlayer);
		press(RIGHT);
		press(RIGHT);
		press(SELECT);
		assertEquals(ST_SELFASE, CerberusMain.m_state);
		// Areas wrap too: UP from 0 gives 2, and two DOWN presses give 1.
		press(UP);
		assertEquals(2, CerberusMain.m_fase);
		press(DOWN);
		press(DOWN);
		// With area 1 marked complete, SELECT refuses it; one more DOWN to area 2 is accepted.
		CerberusMain.m_phase[1] = true;
		press(SELECT);
		assertEquals(ST_SELFASE, CerberusMain.m_state);
		press(DOWN);
		press(SELECT);
		assertEquals(ST_PLAY, CerberusMain.m_state);
		// The area title lasts 32 updates, then play starts in the chosen world, variant 0, with
		// the chosen weapon.
		step(32);
		assertEquals(ST_GAME, CerberusMain.m_state);
		assertEquals(2, midlet.m_game.world);
		assertEquals(0, midlet.m_game.variant);
		assertEquals(1, midlet.m_game.player.attackType);
	}

	@Test
	public void playerWalksRunsTheViewFollowsAndTheSwordKillsAnEnemy() throws Exception
	{
		newGame(0);
		GameLevel level = midlet.m_game;
		Player player = level.player;
		Enemy enemy = level.enemies[0];
		level.enemies = new Enemy[] { enemy };
		enemy.x = 5000;
		int x = player.tileX;
		// Forty updates held right move the player over 100 pixels, and the view scrolls after it.
		hold(RIGHT, 40);
		assertTrue(player.tileX > x + 100);
		assertTrue(level.scrollX > 0);
		step(1);
		// A new right tap one update after the release gives state 10; a left tap and 4 idle
		// updates bring state 0, and two left taps one update apart give state 10 again.
		hold(RIGHT, 1);
		assertEquals(10, player.state);
		press(LEFT);
		step(4);
		assertEquals(0, player.state);
		press(LEFT);
		step(1);
		press(LEFT);
		assertEquals(10, player.state);
		// UP held while tapping RIGHT in state 10 gives state 11, which keeps moving right over
		// the next two updates; 20 more let it end.
		CerberusMain.m_canvas.keyPressed(UP);
		hold(RIGHT, 1);
		CerberusMain.m_canvas.keyReleased(UP);
		assertEquals(11, player.state);
		x = player.tileX;
		step(2);
		assertTrue(player.tileX > x);
		step(20);

		// Invulnerable, with the enemy 23 pixels left of and 19 above the player's point, the
		// attack of state 5 kills it within 15 updates.
		player.invulnTicks = 100;
		enemy.x = player.tileX - 23;
		enemy.y = player.tileY - 19;
		press(FIRE);
		assertEquals(5, player.state);
		step(15);
		assertTrue(enemy.dead);
		assertTrue(enemy.finished);
	}

	@Test
	public void eachWeaponHasItsOwnAttack() throws Exception
	{
		// Weapon types 0, 1 and 2 start states 5, 21 and 25; each fresh level gets one idle update
		// first.
		int[] attackStates = { 5, 21, 25 };
		for (int type = 0; type < 3; type++)
		{
			GameLevel level = new GameLevel(0, 0, false, false);
			InputState input = new InputState();
			level.player.update(input, level);
			level.player.attackType = type;
			input.fire = true;
			level.player.update(input, level);
			assertEquals(attackStates[type], level.player.state);
		}
		GameLevel level = new GameLevel(0, 0, false, false);
		Player player = level.player;
		player.attackType = 2;
		InputState input = new InputState();
		input.fire = true;
		player.update(input, level);
		// With type 2 and fire held for nine updates, the attack timer still runs and its effect
		// point lies over 30 pixels right of the player.
		for (int i = 0; i < 8; i++) player.update(input, level);
		assertTrue(player.attackTimer > 0);
		assertTrue(player.effectX > player.tileX + 30);

		level = new GameLevel(0, 0, false, false);
		player = level.player;
		input = new InputState();
		// Three updates with UP held give state 3, and fire there gives state 15.
		input.up = true;
		for (int i = 0; i < 3; i++) player.update(input, level);
		assertEquals(3, player.state);
		input.fire = true;
		player.update(input, level);
		assertEquals(15, player.state);
	}

	@Test
	public void pickupsChangeThePlayerAndDeathHandsTheItemsBack() throws Exception
	{
		newGame(0);
		GameLevel level = midlet.m_game;
		Player player = level.player;
		player.health = 5;
		for (int type = 0; type < 12; type++)
			level.pickups[8 + type] = new Creature(player.tileX + 8, player.tileY, type, false);
		step(1);
		assertEquals(70, player.health);
		assertTrue(player.invulnTicks > 200);
		assertEquals(3, CerberusMain.m_lives);
		assertEquals(2, player.attackType);
		assertEquals(2, CerberusMain.m_selPlayer);
		assertEquals(31, player.calcSkills());
		assertTrue(CerberusMain.m_helmet && CerberusMain.m_breastplate && CerberusMain.m_gauntlets
				&& CerberusMain.m_boots && CerberusMain.m_cloak);

		// The death drops lives back to 2, but the rebuilt level's player keeps skills 31 and
		// weapon 2.
		die();
		step(1);
		assertEquals(ST_GAME, CerberusMain.m_state);
		assertEquals(2, CerberusMain.m_lives);
		assertEquals(31, midlet.m_game.player.m_skills);
		assertEquals(2, midlet.m_game.player.attackType);
	}

	@Test
	public void armorPiecesChangeThePlayersRules() throws Exception
	{
		int[] peak = new int[2];
		for (int boost = 0; boost < 2; boost++)
		{
			GameLevel level = new GameLevel(0, 0, false, false);
			Player player = level.player;
			player.hasBoost = boost == 1;
			InputState input = new InputState();
			player.update(input, level);
			// Ground is measured after one idle update; with UP held for 12 updates the jump peaks
			// 39 pixels up, and higher with hasBoost.
			int ground = player.tileY;
			input.up = true;
			for (int i = 0; i < 12; i++)
			{
				player.update(input, level);
				peak[boost] = Math.max(peak[boost], ground - player.tileY);
			}
		}
		assertEquals(39, peak[0]);
		assertTrue(peak[1] > peak[0]);

		GameLevel level = new GameLevel(0, 0, false, false);
		Player player = level.player;
		Enemy enemy = new Enemy(player.tileX, player.tileY, 0);
		// The strike box lies inside the body box, so takeHit lands; with lightHit it costs 5 of
		// the 70 health, and with isDoubled set the effect duration goes from 30 to 60.
		enemy.attackBox.setBounds(player.tileX - 5, player.tileY - 20, 10, 10);
		player.bodyRect.setBounds(player.tileX - 9, player.tileY - 44, 18, 44);
		player.lightHit = true;
		player.takeHit(enemy);
		assertEquals(65, player.health);

		player.spawnEffect(23, -19, 30, 25, 30);
		assertEquals(30, player.effectDuration);
		player.isDoubled = true;
		player.spawnEffect(23, -19, 30, 25, 30);
		assertEquals(60, player.effectDuration);

		InputState input = new InputState();
		input.up = true;
		player.setState(3);
		// In state 3 with a strong upward velocity, UP changes nothing until canFlap is set, then
		// gives state 27.
		player.velocityY = -1000;
		player.update(input, level);
		assertEquals(3, player.state);
		player.canFlap = true;
		player.update(input, level);
		assertEquals(27, player.state);

		// In state 4 with moveDir 1, LEFT changes moveDir to 2 only once canSteer is set.
		input.reset();
		input.left = true;
		player.setState(4);
		player.moveDir = 1;
		player.update(input, level);
		assertEquals(1, player.moveDir);
		player.canSteer = true;
		player.setState(4);
		player.update(input, level);
		assertEquals(2, player.moveDir);
	}

	@Test
	public void timeLimitFallsAndHazardsKill() throws Exception
	{
		newGame(0);
		midlet.m_game.timeLeft = 0;
		step(2);
		assertEquals(ST_DEAD, CerberusMain.m_state);

		GameLevel level = new GameLevel(0, 0, false, false);
		Player player = level.player;
		// pixelY is in hundredths of a pixel, so both fields put the player 50 pixels under the
		// level's bottom; one update there gives state 20.
		player.pixelY = (level.pixelHeight + 50) * 100;
		player.tileY = level.pixelHeight + 50;
		player.update(new InputState(), level);
		assertEquals(20, player.state);

		for (int invulnerable = 0; invulnerable < 2; invulnerable++)
		{
			level = new GameLevel(3, 0, false, false);
			player = level.player;
			player.invulnTicks = invulnerable * 10;
			// Tiles are 32 pixels square, stored row by row; the cell 10 pixels above the player
			// in world 3 becomes tile 12, which takes all 70 health unless the player is
			// invulnerable.
			level.tiles[player.tileX / 32 + (player.tileY - 10) / 32 * level.tileWidth] = 12;
			player.update(new InputState(), level);
			assertEquals(invulnerable == 0 ? 0 : 70, player.health);
		}
	}

	@Test
	public void enemyShotFliesAtThePlayer() throws Exception
	{
		// Step 64 gives 1024, -64 wraps to 192 and gives -1024, and cos(384) equals cos(128);
		// angle maps the four axis directions to 0, 64, 128 and 192 with y down.
		assertEquals(1024, TrigTable.sin(64));
		assertEquals(-1024, TrigTable.sin(-64));
		assertEquals(-1024, TrigTable.cos(384));
		assertEquals(0, TrigTable.angle(0, 10));
		assertEquals(64, TrigTable.angle(10, 0));
		assertEquals(128, TrigTable.angle(0, -10));
		assertEquals(192, TrigTable.angle(-10, 0));

		GameLevel level = new GameLevel(0, 0, false, false);
		Player player = level.player;
		// A type 4 enemy 40 pixels right and 35 up launches in its first update; over five more,
		// its target point's x plus y distance to a point 20 pixels above the player's feet
		// shrinks by at least 15.
		Enemy enemy = new Enemy(player.tileX + 40, player.tileY - 35, 4);
		enemy.update(level);
		assertTrue(enemy.launched);
		int aimX = player.tileX, aimY = player.tileY - 20;
		int before = Math.abs(enemy.targetX - aimX) + Math.abs(enemy.targetY - aimY);
		for (int i = 0; i < 5; i++) enemy.update(level);
		int after = Math.abs(enemy.targetX - aimX) + Math.abs(enemy.targetY - aimY);
		assertTrue(after <= before - 15);
	}

	@Test
	public void threeDeathsEndTheGameKeepingTheItemsUntilThen() throws Exception
	{
		newGame(0);
		CerberusMain.m_helmet = true;
		int gameOvers = CerberusMain.m_score;
		die();
		step(1);
		assertTrue(midlet.m_game.player.hasBoost);
		die();
		step(1);
		// newGame starts with 2 lives, so the third death goes straight to game over; one update
		// later the game-over count rises by 1, and 90 more return to the menu.
		die();
		assertEquals(ST_GAMEOVER, CerberusMain.m_state);
		step(1);
		assertEquals(gameOvers + 1, CerberusMain.m_score);
		step(90);
		assertEquals(ST_MENU, CerberusMain.m_state);
	}

	@Test
	public void hardModeCheckpointSafeZoneAndBossFinishThePhase() throws Exception
	{
		CerberusMain.m_fase = 0;
		CerberusMain.m_modo = 1;
		CerberusMain.m_lives = 2;
		CerberusMain.m_playFase = CerberusMain.m_complete = false;
		CerberusMain.m_phase[0] = CerberusMain.m_phase[1] = CerberusMain.m_phase[2] = false;
		midlet.setState(ST_PLAY);
		step(32);
		GameLevel level = midlet.m_game;
		// moveAndSnap takes hundredths of a pixel; (100, 288) sets m_playFase, and after a death
		// the level restarts with the player at x 56.
		level.player.moveAndSnap(level, 100 * 100, 288 * 100, 1);
		step(1);
		assertTrue(CerberusMain.m_playFase);
		die();
		step(1);
		assertEquals(56, midlet.m_game.player.tileX);

		level = midlet.m_game;
		// (60, 64) sets m_complete, and the level rebuilt after the next death has no enemies,
		// only the boss.
		level.player.moveAndSnap(level, 60 * 100, 64 * 100, 1);
		step(1);
		assertTrue(CerberusMain.m_complete);
		die();
		step(1);
		level = midlet.m_game;
		assertNull(level.enemies);

		Player player = level.player;
		lastBlowOnTheBoss(level);
		// effectDirty is set again every update so the effect box keeps hitting until the boss
		// dies, within 10 updates.
		for (int i = 0; i < 10 && !level.boss.dead; i++)
		{
			player.effectDirty = true;
			step(1);
		}
		// Killed mid-strike, its strike box must not go on hitting the player.
		level.boss.attackBox.setBounds(-1000, -1000, 5000, 5000);
		player.invulnTicks = 0;
		int health = player.health;
		// The run to the phase's end must cost no health; it ends in ST_SWAPE, and 71 updates
		// later ST_CONTINUE shows with area 0 complete and m_modo back to 0.
		for (int i = 0; i < 200 && CerberusMain.m_state == ST_GAME; i++)
		{
			player.effectDirty = true;
			step(1);
		}
		assertTrue(level.boss.finished);
		assertEquals(health, player.health);
		assertEquals(ST_SWAPE, CerberusMain.m_state);
		step(71);
		assertEquals(ST_CONTINUE, CerberusMain.m_state);
		assertTrue(CerberusMain.m_phase[0]);
		assertEquals(0, CerberusMain.m_modo);
		// SELECT held 4 updates leaves the continue screen for the narration; two presses then
		// pass it and the weapon menu, and the completed area 0 keeps the phase menu open.
		CerberusMain.m_canvas.keyPressed(SELECT);
		step(4);
		assertEquals(ST_NARRA, CerberusMain.m_state);
		CerberusMain.m_canvas.keyReleased(SELECT);
		press(SELECT);
		press(SELECT);
		CerberusMain.m_fase = 0;
		press(SELECT);
		assertEquals(ST_SELFASE, CerberusMain.m_state);
	}

	@Test
	public void theCastleIsAloneOnOfferAndItsBossPlaysTheEnding() throws Exception
	{
		CerberusMain.m_phase[0] = CerberusMain.m_phase[1] = CerberusMain.m_phase[2] = true;
		CerberusMain.m_playFase = CerberusMain.m_complete = false;
		CerberusMain.m_lives = 2;
		midlet.setState(ST_SELFASE);
		press(SELECT);
		assertEquals(3, CerberusMain.m_fase);
		step(32);
		GameLevel level = midlet.m_game;
		// At (2000, 128) in variant 0, 62 updates reach the continue screen, and SELECT then leads
		// to variant 1.
		level.player.moveAndSnap(level, 2000 * 100, 128 * 100, 1);
		step(62);
		assertEquals(ST_CONTINUE, CerberusMain.m_state);
		press(SELECT);
		step(32);
		level = midlet.m_game;
		assertEquals(1, level.variant);

		Player player = level.player;
		player.moveAndSnap(level, 100 * 100, 192 * 100, 1);
		// Killing this boss runs ST_SPIDERSWAP after 2 updates, ST_SPIDERSWAP2 131 later with the
		// boss finished, ST_SPIDEREND 401 after that, and SELECT then shows the credits.
		lastBlowOnTheBoss(level);
		step(2);
		assertEquals(ST_SPIDERSWAP, CerberusMain.m_state);
		step(131);
		assertEquals(ST_SPIDERSWAP2, CerberusMain.m_state);
		assertTrue(level.boss.finished);
		step(401);
		assertEquals(ST_SPIDEREND, CerberusMain.m_state);
		press(SELECT);
		assertEquals(ST_CREDITOS, CerberusMain.m_state);
	}

	@Test
	public void pauseResumesTogglesSoundShowsHelpAndLeaves() throws Exception
	{
		newGame(0);
		// menuSelect is reset because other tests leave it changed; RIGHT then moves it to 1, and
		// LEFT wraps it from 0 to 5.
		CerberusMain.menuSelect = 0;
		press(PAUSE);
		assertEquals(ST_PAUSE, CerberusMain.m_state);
		press(RIGHT);
		assertEquals(1, CerberusMain.menuSelect);
		press(LEFT);
		press(LEFT);
		assertEquals(5, CerberusMain.menuSelect);
		// Two DOWN presses reach the help option; SELECT goes back from help to pause, and a
		// further SELECT resumes the game.
		press(DOWN);
		press(DOWN);
		press(SELECT);
		assertEquals(ST_PAUSEHELP, CerberusMain.m_state);
		press(SELECT);
		assertEquals(ST_PAUSE, CerberusMain.m_state);
		press(SELECT);
		assertEquals(ST_GAME, CerberusMain.m_state);
		press(PAUSE);
		press(UP);
		press(SELECT);
		assertEquals(ST_MENU, CerberusMain.m_state);
	}
}
