/*
 * Turns key events into flags on a shared InputState, plays sounds and paints whatever
 * CerberusMain's static state selects. keyPressed and keyReleased both go through setKey, so each
 * flag mirrors whether its key is down now, and the game's updates read m_input. loadSounds must
 * run before playSound, or the arrays hold only nulls and nothing plays. play stops the current
 * player first, so at most one sound runs at a time. paint clears the screen, draws the backdrop
 * last loaded by loadMenu or loadFase, then switches on the state number, using the text helpers
 * for menus and drawLevel for the playfield.
 */
package unnamed;

import Cerberus.CerberusMain;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;

/**
 * The full-screen canvas: turns the phone's keys into InputState flags, plays the sounds, and
 * paints the state CerberusMain is in with plain shapes and the system font.
 */
public class Game extends Canvas
{
	// Key codes of the soft keys on most phones and in MicroEmulator.
	private static final int SOFT_LEFT = -6;
	private static final int SOFT_RIGHT = -7;

	/**
	 * Each flag is set on press and cleared on release, so it stays true for every update while
	 * its key is held; two keys mapped to one flag share it, so releasing either clears it.
	 */
	public InputState m_input = new InputState();

	// False: CerberusMain's loop waits for each paint before the next update.
	public boolean m_asyncRepaint = false;

	private CerberusMain m_main;
	private Image m_backdrop;
	private javax.microedition.media.Player m_music[] = new javax.microedition.media.Player[5];
	private javax.microedition.media.Player m_effects[] = new javax.microedition.media.Player[2];
	/**
	 * The player last started, kept so that stopSound can stop it; null when nothing has started
	 * since the last stop.
	 */
	private javax.microedition.media.Player m_playing;

	public Game(CerberusMain main)
	{
		m_main = main;
		// Full-screen mode gives the canvas the whole display, so getWidth and getHeight also
		// cover the strip under the play view where drawLevel puts the HUD.
		setFullScreenMode(true);
	}

	// The play view that the camera and the shot bounds are built on; the HUD lies under it.
	public static int screenWidth()
	{
		return 176;
	}

	public static int screenHeight()
	{
		return 144;
	}

	public static int levelWidth(GameLevel level)
	{
		return level.pixelWidth;
	}

	public static int levelHeight(GameLevel level)
	{
		return level.pixelHeight;
	}

	protected void keyPressed(int keyCode)
	{
		setKey(keyCode, true);
	}

	protected void keyReleased(int keyCode)
	{
		setKey(keyCode, false);
	}

	private void setKey(int keyCode, boolean down)
	{
		// The left soft key sets select and confirm together, so a state sees it whichever of the
		// two it checks; the early return keeps this code away from getGameAction.
		if (keyCode == SOFT_LEFT)
		{
			m_input.select = down;
			m_input.confirm = down;
			return;
		}
		if (keyCode == SOFT_RIGHT)
		{
			m_input.pause = down;
			return;
		}
		int action = 0;
		try
		{
			// getGameAction returns 0 for a key with no game action and throws
			// IllegalArgumentException for an invalid code; either way action stays 0, which
			// matches none of the checks below, so only the number-key tests can still match.
			action = getGameAction(keyCode);
		}
		catch (IllegalArgumentException e) {}
		if (action == UP || keyCode == KEY_NUM2) m_input.up = down;
		if (action == DOWN || keyCode == KEY_NUM8) m_input.down = down;
		if (action == LEFT || keyCode == KEY_NUM4) m_input.left = down;
		if (action == RIGHT || keyCode == KEY_NUM6) m_input.right = down;
		if (action == FIRE || keyCode == KEY_NUM5) m_input.fire = down;
	}

	// ================================ SOUND ================================

	public void loadSounds()
	{
		for (int i = 0; i < 5; i++) m_music[i] = loadSound("/music" + i + ".wav");
		for (int i = 0; i < 2; i++) m_effects[i] = loadSound("/effect" + i + ".wav");
	}

	// A phone or machine with no sound device gets no Player, and the game runs silent.
	private javax.microedition.media.Player loadSound(String name)
	{
		try
		{
			// getResourceAsStream gives null for a missing file and createPlayer then throws, so a
			// missing file also ends as null; realize and prefetch here move the loading cost to
			// startup instead of the first start.
			javax.microedition.media.Player player = Manager.createPlayer(getClass().getResourceAsStream(name), "audio/x-wav");
			player.realize();
			player.prefetch();
			return player;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public void playSound(int n, int loops)
	{
		// loops goes to setLoopCount, where -1 repeats without end; an n outside 0 to 4 throws
		// ArrayIndexOutOfBoundsException.
		play(m_music[n], loops);
	}

	public void playSound(int n)
	{
		// Effects play once, and because play stops the current player first, an effect also cuts
		// off any music.
		play(m_effects[n], 1);
	}

	private void play(javax.microedition.media.Player player, int loops)
	{
		// The stop comes before the sound and null checks, so a call made with sound off still
		// silences what was playing; it also leaves a replayed player stopped, which setLoopCount
		// needs because it throws on a started player.
		stopSound();
		if (!CerberusMain.m_sound || player == null) return;
		try
		{
			player.setLoopCount(loops);
			player.start();
			m_playing = player;
		}
		catch (Exception e) {}
	}

	public void stopSound()
	{
		if (m_playing == null) return;
		try
		{
			m_playing.stop();
		}
		catch (Exception e) {}
		m_playing = null;
	}

	// ================================ IMAGES ================================

	public void loadMenu()
	{
		m_backdrop = loadImage("/menu.png");
	}

	public void loadFase(int fase, int modo)
	{
		// The two numbers are joined with no separator, e.g. fase 2 and modo 1 load /fase21.png; a
		// missing file leaves m_backdrop null, and paint then draws no image.
		m_backdrop = loadImage("/fase" + fase + modo + ".png");
	}

	private Image loadImage(String name)
	{
		try
		{
			return Image.createImage(name);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	// ================================ PAINT ================================

	protected void paint(Graphics g)
	{
		int w = getWidth();
		int h = getHeight();
		// The clip is reset to the whole canvas before the canvas is cleared to black, so
		// text-only states never show the previous frame.
		g.setClip(0, 0, w, h);
		g.setColor(0x000000);
		g.fillRect(0, 0, w, h);
		if (m_backdrop != null) g.drawImage(m_backdrop, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.setColor(0xFFFFFF);
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		int lineHeight = g.getFont().getHeight();
		int option = CerberusMain.m_option;
		GameLevel level = m_main.m_game;

		// The cases are CerberusMain's state numbers, named in the trailing comments; state 5 has
		// no case and shows only black and the backdrop.
		switch (CerberusMain.m_state)
		{
			case 4: // ST_LOGO
				drawCentered(g, "CERBERUS", h / 2);
				break;
			case 14: // ST_SPLASH
				drawCentered(g, "CERBERUS", h / 3);
				drawCentered(g, "select: continuar", h - 2 * lineHeight);
				break;
			case 18: // ST_LOADMENU
				drawCentered(g, "cargando", h / 2);
				break;
			case 0: // ST_MENU
				drawMenu(g, new String[] { "cargar partida", "nueva partida",
						"sonido: " + (CerberusMain.m_sound ? "si" : "no"), "ayuda", "creditos", "salir" },
						option, 2 * lineHeight);
				break;
			case 15: // ST_HELP
			case 16: // ST_PAUSEHELP
				drawLines(g, GameText.controlsHelp, 4, lineHeight);
				drawCentered(g, "select: volver", h - 2 * lineHeight);
				break;
			case 17: // ST_CREDITOS
				drawCentered(g, "creditos", 2 * lineHeight);
				drawCentered(g, "CERBERUS", h / 2);
				drawCentered(g, "select: volver", h - 2 * lineHeight);
				break;
			case 23: // ST_NARRA
				// page counts completed areas, so none selects storyText[0] and all three select
				// storyText[3]; the text starts at h - m_ticks, so as m_ticks grows the lines rise
				// from the bottom edge.
				int page = 0;
				for (int i = 0; i < 3; i++) if (CerberusMain.m_phase[i]) page++;
				drawLines(g, GameText.storyText[page], 4, h - CerberusMain.m_ticks);
				break;
			case 22: // ST_DIFIC
				drawMenu(g, new String[] { "normal", "con toda la armadura" }, option, h / 3);
				break;
			case 6: // ST_SELPLAYER
				drawCentered(g, "< " + GameText.weaponNames[CerberusMain.m_selPlayer] + " >", 2 * lineHeight);
				drawLines(g, GameText.weaponDescriptions[CerberusMain.m_selPlayer], 4, 4 * lineHeight);
				break;
			case 7: // ST_SELFASE
				// With all three areas complete the menu holds only area 3, always highlighted.
				if (CerberusMain.m_phase[0] && CerberusMain.m_phase[1] && CerberusMain.m_phase[2])
				{
					drawMenu(g, new String[] { GameText.areaNames[3] }, 0, h / 3);
					break;
				}
				String areas[] = new String[3];
				for (int i = 0; i < 3; i++)
					areas[i] = GameText.areaNames[i] + (CerberusMain.m_phase[i] ? " (x)" : "");
				drawMenu(g, areas, CerberusMain.m_fase, h / 3);
				break;
			case 1: // ST_PLAY
				drawCentered(g, GameText.areaNames[CerberusMain.m_fase], h / 2);
				break;
			case 2: // ST_GAME
			case 3: // ST_DEAD
			case 9: // ST_ESWAP
			case 10: // ST_SWAPE
			case 19: // ST_SPIDERSWAP
				if (level != null) drawLevel(g, level, lineHeight);
				break;
			case 13: // ST_PAUSE
				drawMenu(g, new String[] { "continuar", "sonido: " + (CerberusMain.m_sound ? "si" : "no"),
						"ayuda", "menu principal" }, option, lineHeight);
				if (level == null) break;
				int y = 6 * lineHeight;
				int item = CerberusMain.menuSelect;
				if (item == 0)
				{
					drawCentered(g, "< " + GameText.weaponNames[level.player.attackType] + " >", y);
					drawLines(g, GameText.weaponDescriptions[level.player.attackType], 4, y + lineHeight);
				}
				else
				{
					drawCentered(g, "< " + GameText.armorNames[item - 1] + " >", y);
					// Bit item - 1 of calcSkills marks an owned piece, e.g. item 3 tests the value
					// 4; a piece not owned shows noItemText instead of its description.
					if ((level.player.calcSkills() & (1 << (item - 1))) != 0)
						drawLines(g, GameText.armorDescriptions[item - 1], 4, y + lineHeight);
					else drawLines(g, GameText.noItemText, 4, y + lineHeight);
				}
				break;
			case 8: // ST_GAMEOVER
				drawCentered(g, "fin del juego", h / 2);
				break;
			case 11: // ST_CONTINUE
			case 12: // ST_LOADGAME
				String slots[] = new String[3];
				for (int i = 0; i < 3; i++)
				{
					PlayerState slot = m_main.sav_states[i];
					if (slot.m_used) slots[i] = GameText.areaShortNames[slot.m_fase] + " vidas " + slot.m_lives;
					else slots[i] = "vacio";
				}
				drawMenu(g, slots, CerberusMain.m_save_i, 2 * lineHeight);
				if (CerberusMain.m_state == 11) drawLines(g, new String[] { "5: guardar", "select: seguir" }, 4, h - 3 * lineHeight);
				else drawLines(g, new String[] { "5: cargar", "select: volver" }, 4, h - 3 * lineHeight);
				break;
			case 20: // ST_SPIDERSWAP2
				drawLines(g, GameText.introText, 4, h - CerberusMain.m_ticks);
				break;
			case 21: // ST_SPIDEREND
				drawCentered(g, "fin", h / 2);
				drawCentered(g, "select: continuar", h - 2 * lineHeight);
				break;
		}
	}

	private void drawCentered(Graphics g, String text, int y)
	{
		g.drawString(text, getWidth() / 2, y, Graphics.TOP | Graphics.HCENTER);
	}

	private void drawLines(Graphics g, String lines[], int x, int y)
	{
		int lineHeight = g.getFont().getHeight();
		for (int i = 0; i < lines.length; i++)
			g.drawString(lines[i], x, y + i * lineHeight, Graphics.TOP | Graphics.LEFT);
	}

	private void drawMenu(Graphics g, String options[], int chosen, int y)
	{
		int lineHeight = g.getFont().getHeight();
		for (int i = 0; i < options.length; i++)
			drawCentered(g, (i == chosen ? "> " : "") + options[i] + (i == chosen ? " <" : ""), y + i * lineHeight);
	}

	private void drawRect(Graphics g, Rect r, int sx, int sy)
	{
		// Rect edges are level pixels, so the scroll is subtracted; a rect with right <= left or
		// bottom <= top has no area, and fillRect draws nothing.
		g.fillRect(r.left - sx, r.top - sy, r.right - r.left, r.bottom - r.top);
	}

	// The 176x144 view at the level's scroll, then the HUD under it.
	private void drawLevel(Graphics g, GameLevel level, int lineHeight)
	{
		int sx = level.scrollX;
		int sy = level.scrollY;
		g.setClip(0, 0, screenWidth(), screenHeight());
		g.setColor(0x806040);
		// Starts at the 16-pixel boundary at or before the scroll, e.g. sx 37 starts at x 32,
		// drawn at -5, so the first column is partly cut off; each loop ends once past the view's
		// far edge.
		for (int y = sy - sy % 16; y < sy + screenHeight(); y += 16)
			for (int x = sx - sx % 16; x < sx + screenWidth(); x += 16)
				if (level.isSolid(level.tileShape(x, y))) g.fillRect(x - sx, y - sy, 16, 16);

		for (int i = 0; i < level.pickups.length; i++)
		{
			Creature pickup = level.pickups[i];
			if (pickup == null) continue;
			g.setColor(pickup.type >= 7 ? 0xFFFF00 : 0x00FF00);
			g.fillRect(pickup.x - 14 - sx, pickup.y - 22 - sy, 12, 12);
		}
		if (level.enemies != null)
			for (int i = 0; i < level.enemies.length; i++)
				if (!level.enemies[i].finished) drawEnemy(g, level.enemies[i], sx, sy);
		if (level.boss != null && !level.boss.finished) drawEnemy(g, level.boss, sx, sy);

		Player player = level.player;
		g.setColor(player.invulnTicks > 0 ? 0x8080FF : 0x0000FF);
		drawRect(g, player.bodyRect, sx, sy);
		g.setColor(0xFFFFFF);
		if (player.effectDirty) drawRect(g, player.effectRect, sx, sy);
		if (player.attackTimer > 0) g.fillRect(player.effectX - 7 - sx, player.effectY - 7 - sy, 14, 14);

		g.setClip(0, 0, getWidth(), getHeight());
		g.setColor(0x000000);
		// Clears everything under the play view, e.g. rows 144 to 219 on a 220-row display.
		g.fillRect(0, screenHeight(), getWidth(), getHeight() - screenHeight());
		g.setColor(0xFFFFFF);
		g.drawString("vida " + player.health + "/" + player.getMaxHealth() + "  vidas " + CerberusMain.m_lives,
				4, screenHeight() + 2, Graphics.TOP | Graphics.LEFT);
		// timeLeft is shown divided by 20 with the remainder dropped, e.g. 410 shows "tiempo 20".
		g.drawString("tiempo " + level.timeLeft / 20, 4, screenHeight() + 2 + lineHeight, Graphics.TOP | Graphics.LEFT);
	}

	private void drawEnemy(Graphics g, Enemy enemy, int sx, int sy)
	{
		g.setColor(0xC00000);
		drawRect(g, enemy.hitbox, sx, sy);
		g.setColor(0xFF8000);
		drawRect(g, enemy.attackBox, sx, sy);
		if (enemy.launched) g.fillRect(enemy.targetX - 2 - sx, enemy.targetY - 2 - sy, 4, 4);
	}
}
