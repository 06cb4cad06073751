/*
 * Runs the game as a MIDlet: a background thread ticks a state machine at least 50 ms apart, and
 * each tick is followed by a canvas repaint. Static fields carry the run between `GameLevel`
 * instances. These include the level index, mode, lives, character and five equipment flags, which
 * each new level reads and each finished swap writes back. The sound flag, score and three save
 * slots are kept in one record of an RMS store. `startApp` must fill `sav_states` before
 * `loadSettings`, because loading writes into those objects.
 */
package Cerberus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import unnamed.PlayerState;
import unnamed.GameLevel;
import unnamed.Game;

public class CerberusMain extends MIDlet implements Runnable, CommandListener {
	
	/**
	 * The canvas supplies the input flags (`m_input`), repainting, sound playback and level and
	 * menu loading. Every state reads its input through it.
	 */
	public static Game m_canvas;
	public static Display m_display;
	public Thread m_thread;
	public static String recordStoreName = "CerberusData";

	/**
	 * `m_state` holds one of the `ST_` constants below. `m_ticks` counts `updateState` calls since
	 * the last `setState`, so 20 ticks is about one second at the loop's 50 ms pace.
	 */
	public static int m_state, m_ticks;
	private final static int ST_MENU = 0;
	private final static int ST_PLAY = 1;
	private final static int ST_GAME = 2;
	private final static int ST_DEAD = 3;
	private final static int ST_LOGO = 4;
	private final static int ST_FASE = 5;
	private final static int ST_SELPLAYER = 6;
	private final static int ST_SELFASE = 7;
	private final static int ST_GAMEOVER = 8;
	private final static int ST_ESWAP = 9;
	private final static int ST_SWAPE = 10;
	private final static int ST_CONTINUE = 11;
	private final static int ST_LOADGAME = 12;
	private final static int ST_PAUSE = 13;
	private final static int ST_SPLASH = 14;
	private final static int ST_HELP = 15;
	private final static int ST_PAUSEHELP = 16;
	private final static int ST_CREDITOS = 17;
	private final static int ST_LOADMENU = 18;
	private final static int ST_SPIDERSWAP = 19;
	private final static int ST_SPIDERSWAP2 = 20;
	private final static int ST_SPIDEREND = 21;
	private final static int ST_DIFIC = 22;
	private final static int ST_NARRA = 23;
	public static int m_stateGlobal = 0;
	/**
	 * Cursor of whichever menu is showing. `setState` resets it to 0.
	 */
	public static int m_option;
	/**
	 * Level index: 0 to 2 are chosen in `ST_SELFASE`, and 3 is the final level, forced once all
	 * three `m_phase` flags are set.
	 */
	public static int m_fase;

	public static int m_modo; // 0 easy jogue pra frente 1 swap

	/**
	 * Set to 2 on a new game. `ST_DEAD` decrements it and ends the game only when it drops below
	 * zero, so 2 means three attempts.
	 */
	public static int m_lives;

	public static boolean s_fecha = false;
	
	/**
	 * In this class it is only incremented, once per game over, and it is persisted with the
	 * settings.
	 */
	public static int m_score;

	/**
	 * Equipment flags that are copied onto the level's player in `ST_FASE` and copied back from it
	 * when a swap ends. `m_playFase` and `m_complete` are level progress latches passed to
	 * `GameLevel`.
	 */
	public static boolean m_helmet, m_breastplate, m_gauntlets, m_boots, m_cloak,
			m_playFase, m_complete;

	/**
	 * One flag per level 0 to 2, set in `ST_SWAPE` when that level's hard mode has been finished.
	 */
	public static boolean m_phase[] = { false, false, false };

	public static Random s_generator;

	/**
	 * Three save slots, indexed by `m_save_i` in the continue and load screens.
	 */
	public PlayerState sav_states[];

	public static int m_selPlayer;

	/**
	 * The level being played. It is set to null after a death until `ST_FASE` builds it again.
	 */
	public GameLevel m_game;

	public static int m_save_i;

	/**
	 * Cycles through six values with left and right while paused.
	 */
	public static int menuSelect = 0;
	public static boolean m_sound = true;

	public void startApp() {
		// Resumed after pauseApp: the game and its loop go on where they were.
		if (m_thread != null) {
			m_display.setCurrent(m_canvas);
			return;
		}
		m_canvas = new Game(this);
		m_display = Display.getDisplay(this);
		m_display.setCurrent(m_canvas);
		s_generator = new Random();

		// Set before the thread starts, so the first tick already runs the logo state.
		setState(CerberusMain.ST_LOGO);

		m_thread = new Thread(this);
		m_thread.start();

		System.gc();

		// The slots must exist before `loadSettings` reads the stored values into them.
		sav_states = new PlayerState[3];

		for (int i = 0; i < 3; i++) {
            sav_states[i] = new PlayerState();
        }
		
		m_save_i = 0;
		loadSettings();
	}

	/** called if the MIDlet is suspended */
	public void pauseApp() {
	}

	/** called before the MIDlet is terminated */
	public void destroyApp(boolean unconditional) {
		saveSettings();
		System.gc();
		notifyDestroyed();
	}

	public void commandAction(Command c, Displayable d) {
	}

	/** Main timer. */
	public void run() {
		
		long timeBegin;
        
		// Each pass is one tick: update, repaint, then sleep 1 ms at a time until 50 ms have
		// passed since the pass began. A tick that takes longer than that is simply slower.
		while (m_thread != null) {
			timeBegin = System.currentTimeMillis();

			updateState();

			m_canvas.repaint();

			// `serviceRepaints` blocks until the paint is done, which keeps drawing in step with
			// the state. The canvas can skip this by setting `m_asyncRepaint`.
			if (!m_canvas.m_asyncRepaint) m_canvas.serviceRepaints();
            do
            {
            	try {
            		Thread.sleep(1);
            	} catch(InterruptedException exception) {}
            } while(System.currentTimeMillis() < (timeBegin + 50));
		}
	}

	/**
	 * Resetting ticks and cursor makes every state's timers and menus start from zero. For
	 * example, `ST_PLAY` always waits 31 ticks after being entered.
	 */
	public void setState(int futureState) {
		CerberusMain.m_state = futureState;
		m_ticks = 0;
		m_option = 0;
	}
	
	/**
	 * Number of main menu entries. The cursor wraps modulo this value.
	 */
	final static int MAXNARRAMAINMENU = 6;

	private void updateState() {
		m_ticks++;
		switch (m_state) {

		// ============================ MENU PRINCIPAL ============================
		
		case ST_MENU:
			if (m_canvas.m_input.down) {
				m_option = (m_option + 1) % MAXNARRAMAINMENU;
				m_canvas.m_input.reset();
			}
			if (m_canvas.m_input.up) {
				// Wraps upward: from option 0, `(6 + 0 - 1) % 6` = 5, the exit entry.
				m_option = (MAXNARRAMAINMENU + m_option - 1) % MAXNARRAMAINMENU;
				m_canvas.m_input.reset();
			}
			if (m_canvas.m_input.select) {
				m_canvas.m_input.reset();
				switch (m_option) {
				case 0:
					setState(ST_LOADGAME);
					break;
				case 1:
					// A new game resets the level, mode, lives, character, equipment and completed
					// levels. It keeps the score and the sound flag.
					m_selPlayer = m_fase = 0;
					m_modo = 0;
					m_lives = 2;
					m_helmet = m_breastplate = m_gauntlets = m_boots = m_cloak = m_complete = false;
					m_phase[0] = m_phase[1] = m_phase[2] = false;
					// Once the stored score reaches 666, a new game first offers the difficulty
					// menu. Below that it goes straight to the narration.
					if (m_score >= 666) setState(ST_DIFIC);
					else setState(ST_NARRA);
					break;
				case 2:
					if (m_sound) {
						m_sound = false;
					} else {
						m_sound = true;
					}
					break;
				case 3:
					setState(ST_HELP);
					break;
				case 4:
					setState(ST_CREDITOS);
					break;
				case 5:
					// Saves the settings and ends the MIDlet.
					destroyApp(false);
					break; // sair do jogo
				}

			}
			break;

		// =================================== CARREGA FASE ===============================

		case ST_PLAY:
			// Loads the level's resources after a 30-tick pause. It then clears both progress
			// latches so the new level starts fresh, unlike a respawn through `ST_DEAD`, which
			// keeps them.
			if (m_ticks > 30) {
				m_canvas.loadFase(m_fase, m_modo);
				m_playFase = false;
				m_complete = false;
				m_canvas.m_input.reset();
				setState(ST_FASE);
			}
			break;

		// =================================== GAME ================================================

		case ST_GAME:
			if (m_ticks == 2) m_canvas.playSound(2,1);

			m_game.update(m_canvas);

			// `m_complete` latches once the player enters the safe zone in hard mode. Because
			// `ST_FASE` passes it to the next `GameLevel`, a respawn after death keeps this
			// progress. `m_playFase` works the same way for the variant zone.
			if (m_modo == 1 && m_game.inSafeZone() && !m_complete)
				m_complete = true;

			if(m_game.inVariantZone()) m_playFase = true;
			
			// The checks below still run in this same tick, so when several match, the last
			// `setState` call decides the next state.
			if (m_canvas.m_input.pause) {
				m_canvas.m_input.reset();
				setState(ST_PAUSE);
			}
			// estado 20 do jogador: morreu
			if (m_game.player.state == 20)
				setState(ST_DEAD);

			// SWAP easy to hard
			if (m_modo == 0 && m_game.inGoalZone() && m_game.player.state != 4
					&& m_game.player.state != 16
					&& m_game.player.state != 3) {
				m_game.player.setState(28);
				setState(ST_ESWAP);
			}

			// SWAP hard to easy
			if (m_modo == 1 && m_game.boss.finished
					&& m_game.player.state != 4
					&& m_fase != 3) {
				m_game.player.setState(28);
				setState(ST_SWAPE);
			}

			if (m_modo == 1 && m_game.boss.dead
					&& m_fase == 3)
				setState(ST_SPIDERSWAP);

			break;

		case ST_DEAD:

			if (m_ticks == 2) m_canvas.playSound(4, 1);

			m_game.update(m_canvas);

			// After 40 ticks of the death animation the level is dropped. For example, with
			// `m_lives` at 0 the decrement gives -1 and the game is over. Otherwise `ST_FASE`
			// rebuilds the same level in the same mode.
			if (m_ticks > 40) {
				m_game = null;
				System.gc();

				m_lives--;
				if (m_lives < 0) {
					m_canvas.stopSound();
					setState(ST_GAMEOVER);
				} else {
					setState(ST_FASE);
				}
			}
			break;

		// ============================ LOGO ======================================
		
		case ST_LOGO:
			// Waits one tick so the logo can be painted before sounds are loaded.
			if (m_ticks > 1) {
				m_canvas.loadSounds();
				m_canvas.playSound(0, 1);
				setState(ST_SPLASH);
			}
			break;

		case ST_FASE:
			// The player's skills are computed only after all equipment flags are assigned, since
			// `calcSkills` runs on the player after they are set.
			m_game = new GameLevel(m_fase, m_modo, m_playFase, m_complete);
			m_game.player.attackType = m_selPlayer;
			m_game.player.hasBoost = m_helmet;
			m_game.player.lightHit = m_breastplate;
			m_game.player.isDoubled = m_gauntlets;
			m_game.player.canFlap = m_boots;
			m_game.player.canSteer = m_cloak;
			m_game.player.m_skills = m_game.player.calcSkills();
			setState(ST_GAME);
			break;

		// ===================== ESCOLHA DO PERSONAGEM ============================
		case ST_SELPLAYER:
			if (m_canvas.m_input.right) {
				// Cycles through three characters. Left from 0 gives `(3 + 0 - 1) % 3` = 2.
				m_selPlayer = (m_selPlayer + 1) % 3;
				m_canvas.m_input.reset();
			}
			if (m_canvas.m_input.left) {
				m_selPlayer = (3 + m_selPlayer - 1) % 3;
				m_canvas.m_input.reset();
			}
			if (m_canvas.m_input.select) {
				m_canvas.m_input.reset();
				setState(ST_SELFASE);
			}
			break;

		// ===================== MENU DE FASE===================================
		case ST_SELFASE:
			// com as 3 fases completas so resta a fase final
			if (m_phase[0] && m_phase[1] && m_phase[2]) {
				m_fase = 3;
			} else {
				if (m_canvas.m_input.up) {
					// Levels wrap within 0 to 2. Going up from 0 gives 2, and going down from 2
					// gives 0.
					m_fase = (3 + m_fase - 1)
							% 3;
					m_canvas.m_input.reset();
				}

				if (m_canvas.m_input.down) {
					m_fase = (3 + m_fase + 1)
							% 3;
					m_canvas.m_input.reset();
				}
			}

			// Selection is accepted only for an unfinished level 0 to 2, or for level 3 once all
			// three are done. The level always starts in easy mode.
			if (m_canvas.m_input.select
					&& (m_fase < 3 && !m_phase[m_fase]
							|| m_fase == 3 && m_phase[0] && m_phase[1] && m_phase[2])) {
				m_canvas.m_input.reset();
				m_modo = 0;
				setState(ST_PLAY);
			}
			break;

		// ===================================GAME OVER ==============================================

		case ST_GAMEOVER:
			// The increment happens only on tick 1, so one game over adds exactly one. The screen
			// stays up for 90 ticks unless select is pressed.
			if (m_ticks == 1) m_score++;
			if (m_ticks <= 90 && !m_canvas.m_input.select) break;
			m_canvas.m_input.reset();
			setState(ST_MENU);
			break;

		case ST_ESWAP:
			m_game.update(m_canvas);

			// After 60 ticks the player's equipment is kept and the mode switches to hard.
			// `ST_CONTINUE` then leads to `ST_PLAY`, which reloads the same level in hard mode.
			if (m_ticks > 60) {
				m_selPlayer = m_game.player.attackType;
				m_helmet = m_game.player.hasBoost;
				m_breastplate = m_game.player.lightHit;
				m_gauntlets = m_game.player.isDoubled;
				m_boots = m_game.player.canFlap;
				m_cloak = m_game.player.canSteer;
				m_modo = 1;
				setState(ST_CONTINUE);
			}
			break;

		case ST_SWAPE:
			if (m_ticks == 1) m_canvas.playSound(3,1);
			m_game.update(m_canvas);

			// After 70 ticks the level is marked complete and the mode returns to easy. From there
			// the continue screen leads, through narration, back to level selection.
			if (m_ticks > 70) {
				m_selPlayer = m_game.player.attackType;
				m_helmet = m_game.player.hasBoost;
				m_breastplate = m_game.player.lightHit;
				m_gauntlets = m_game.player.isDoubled;
				m_boots = m_game.player.canFlap;
				m_cloak = m_game.player.canSteer;
				m_modo = 0;
				m_complete = false;
				m_phase[m_fase] = true;
				setState(ST_CONTINUE);
			}
			break;

		// ================================ CONTINUE / SALVAR ====================================
		case ST_CONTINUE:
			if (m_canvas.m_input.down) {
				m_save_i = (m_save_i + 1) % 3;
				m_canvas.m_input.reset();
			}
			if (m_canvas.m_input.up) {
				m_save_i = (3 + m_save_i - 1) % 3;
				m_canvas.m_input.reset();
			}

			// Fire writes the current run into the chosen slot and persists all slots. Select
			// continues without saving. Both then go on the same way: easy mode to narration, hard
			// mode to loading the level.
			if (m_canvas.m_input.fire) {
				m_canvas.m_input.reset();
				sav_states[m_save_i].m_fase = m_fase;
				sav_states[m_save_i].m_modo = m_modo;
				sav_states[m_save_i].m_lives = m_lives;
				sav_states[m_save_i].m_selPlayer = m_selPlayer;
				sav_states[m_save_i].m_phase[0] = m_phase[0];
				sav_states[m_save_i].m_phase[1] = m_phase[1];
				sav_states[m_save_i].m_phase[2] = m_phase[2];
				sav_states[m_save_i].m_helmet = m_helmet;
				sav_states[m_save_i].m_breastplate = m_breastplate;
				sav_states[m_save_i].m_gauntlets = m_gauntlets;
				sav_states[m_save_i].m_boots = m_boots;
				sav_states[m_save_i].m_cloak = m_cloak;
				sav_states[m_save_i].m_used = true;
				saveSettings();
				if (m_modo == 0) setState(ST_NARRA);
				else setState(ST_PLAY);
				// Leaves the case so the select check below cannot also fire in this tick.
				break;
			}
			if (m_canvas.m_input.select) {
				m_canvas.m_input.reset();
				if (m_modo == 0) setState(ST_NARRA);
				else setState(ST_PLAY);
			}
			break;

		// ================================ CARREGAR JOGO ====================================
		case ST_LOADGAME:
			if (m_canvas.m_input.down) {
				m_save_i = (m_save_i + 1) % 3;
				m_canvas.m_input.reset();
			}
			if (m_canvas.m_input.up) {
				m_save_i = (3 + m_save_i - 1) % 3;
				m_canvas.m_input.reset();
			}

			// Fire does nothing on an empty slot. The score and sound flag are not part of a slot,
			// so loading leaves them as they are.
			if (m_canvas.m_input.fire && sav_states[m_save_i].m_used) {
				m_canvas.m_input.reset();
				m_fase = sav_states[m_save_i].m_fase;
				m_modo = sav_states[m_save_i].m_modo;
				m_lives = sav_states[m_save_i].m_lives;
				m_selPlayer = sav_states[m_save_i].m_selPlayer;
				m_phase[0] = sav_states[m_save_i].m_phase[0];
				m_phase[1] = sav_states[m_save_i].m_phase[1];
				m_phase[2] = sav_states[m_save_i].m_phase[2];
				m_helmet = sav_states[m_save_i].m_helmet;
				m_breastplate = sav_states[m_save_i].m_breastplate;
				m_gauntlets = sav_states[m_save_i].m_gauntlets;
				m_boots = sav_states[m_save_i].m_boots;
				m_cloak = sav_states[m_save_i].m_cloak;
				if (m_modo == 0) {
					setState(ST_NARRA);
				} else setState(ST_PLAY);
				break;
			}

			if (m_canvas.m_input.select) {
				m_canvas.m_input.reset();
				setState(ST_MENU);
			}

			break;

		// ================================ PAUSA & AJUSTES ===============
		
		case ST_PAUSE:
			if (m_canvas.m_input.down) {
				m_option = (m_option + 1) % 4;
				m_canvas.m_input.reset();
			}
			if (m_canvas.m_input.up) {
				m_option = (4 + m_option - 1) % 4;
				m_canvas.m_input.reset();
			}
			if (m_canvas.m_input.right) {
				menuSelect = (menuSelect + 1) % 6;
				m_canvas.m_input.reset();
			}
			if (m_canvas.m_input.left) {
				menuSelect = (6 + menuSelect - 1) % 6;
				m_canvas.m_input.reset();
			}
			if (m_canvas.m_input.select) {
				m_canvas.m_input.reset();
				switch (m_option) {
				case 0:
					setState(ST_GAME);
					break;
				case 1:
					if (m_sound) {
						m_sound = false;
					} else {
						m_sound = true;
					}
					break;
				case 2:
					setState(ST_PAUSEHELP);
					break;
				case 3:
					m_canvas.stopSound();
					setState(ST_MENU);
					break; // volta ao menu
				}

			}
			break;

		case ST_SPLASH:
			// The splash lasts 100 ticks, or ends early when select is pressed.
			if (m_ticks <= 100 && !m_canvas.m_input.select) break;
			m_canvas.m_input.reset();
			setState(ST_LOADMENU);
			break;

		case ST_HELP:
			if (m_canvas.m_input.select) {
				setState(ST_MENU);
				m_canvas.m_input.reset();
			}
			break;

		case ST_PAUSEHELP:
			if (m_canvas.m_input.select) {
				setState(ST_PAUSE);
				m_canvas.m_input.reset();
			}
			break;

		case ST_CREDITOS:
			if (m_canvas.m_input.select) {
				setState(ST_MENU);
				m_canvas.m_input.reset();
			}
			break;

		case ST_LOADMENU:
			// Loads menu resources one tick later, so the splash's last frame stays on screen
			// while loading.
			if(m_ticks > 1) {
				m_canvas.loadMenu();
				setState(ST_MENU);
			}
		break;

		case ST_SPIDERSWAP: // cutscene FIM DE JOGO
			// The level keeps animating only after 30 ticks. At 130 ticks the cutscene moves on,
			// the second part lasts 400 ticks, and then it waits for select before the credits.
			if (m_ticks > 30) m_game.update(m_canvas);

			if (m_ticks > 130) setState(ST_SPIDERSWAP2);
			break;

		case ST_SPIDERSWAP2:
			if (m_ticks > 400) setState(ST_SPIDEREND);
			break;

		case ST_SPIDEREND:
			if (m_canvas.m_input.select) {
				m_canvas.stopSound();
				m_canvas.m_input.reset();
				setState(ST_CREDITOS);
			}
			break;

		// =============================== MENU DE DIFICULDADE
		case ST_DIFIC:
			if (m_canvas.m_input.right) {
				m_option = 1;
				m_canvas.m_input.reset();
			}
			if (m_canvas.m_input.left) {
				m_option = 0;
				m_canvas.m_input.reset();
			}
			if (m_canvas.m_input.select) {
				// The second option turns on all five equipment flags before the character is
				// chosen. The first option leaves them as the new game set them.
				if (m_option==1) {
					m_helmet = m_breastplate = m_gauntlets = m_boots = m_cloak = true;
				}
				m_canvas.m_input.reset();
				setState(ST_SELPLAYER);
			}
		break;

		case ST_NARRA:

			if (m_ticks == 1) m_canvas.playSound(1,2);
			
			// Narration ends after 400 ticks or on select, then moves to character selection.
			if(!m_canvas.m_input.select && m_ticks < 400) break;
			
			m_canvas.m_input.reset();
			setState(ST_SELPLAYER);
			break;
		}
	}

	/**
	 * Opens the store, creating it if absent. If it has no records, the current values are written
	 * as the first record, which `saveSettings` later overwrites. The record holds a boolean and
	 * an int, then per slot a boolean, four ints and eight booleans: 5 + 3 × 25 = 80 bytes.
	 */
	public void loadSettings() {
		boolean Retrieve = true;
		byte a_boolean[] = null;
		try {

			RecordStore recordstore = RecordStore.openRecordStore(recordStoreName,true);
			if (recordstore.getNumRecords() == 0) {
				Retrieve = false;
				System.out.println("Warning! Default setting...");
			} else System.out.println("Retrieve settings...");

			if (Retrieve) {
				// The store's first added record has ID 1. The fields must be read in exactly the
				// order `saveSettings` writes them, or every later field shifts.
				a_boolean = recordstore.getRecord(1);
				DataInputStream datainputstream = new DataInputStream(
						new ByteArrayInputStream(a_boolean, 0, a_boolean.length));
				m_sound = datainputstream.readBoolean();
				m_score = datainputstream.readInt();

				for (int i = 0; i < 3; i++) {
					sav_states[i].m_used = datainputstream.readBoolean();
					sav_states[i].m_fase = datainputstream.readInt();
					sav_states[i].m_modo = datainputstream.readInt();
					sav_states[i].m_lives = datainputstream.readInt();
					sav_states[i].m_selPlayer = datainputstream.readInt();
					for (int j = 0; j < 3; j++) {
						sav_states[i].m_phase[j] = datainputstream.readBoolean();
					}
					sav_states[i].m_helmet = datainputstream.readBoolean();
					sav_states[i].m_breastplate = datainputstream.readBoolean();
					sav_states[i].m_gauntlets = datainputstream.readBoolean();
					sav_states[i].m_boots = datainputstream.readBoolean();
					sav_states[i].m_cloak = datainputstream.readBoolean();
				}
			} else {
				/* DEFAULT VALUES */
				ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
				DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);

				dataoutputstream.writeBoolean(m_sound);
				dataoutputstream.writeInt(m_score);
				for (int i = 0; i < 3; i++) {
					dataoutputstream.writeBoolean(sav_states[i].m_used);
					dataoutputstream.writeInt(sav_states[i].m_fase);
					dataoutputstream.writeInt(sav_states[i].m_modo);
					dataoutputstream.writeInt(sav_states[i].m_lives);
					dataoutputstream.writeInt(sav_states[i].m_selPlayer);
					for (int j = 0; j < 3; j++) {
						dataoutputstream.writeBoolean(sav_states[i].m_phase[j]);
					}
					dataoutputstream.writeBoolean(sav_states[i].m_helmet);
					dataoutputstream.writeBoolean(sav_states[i].m_breastplate);
					dataoutputstream.writeBoolean(sav_states[i].m_gauntlets);
					dataoutputstream.writeBoolean(sav_states[i].m_boots);
					dataoutputstream.writeBoolean(sav_states[i].m_cloak);
				}
				dataoutputstream.flush();
				dataoutputstream.close();
				a_boolean = bytearrayoutputstream.toByteArray();
				recordstore.addRecord(a_boolean, 0, a_boolean.length);
			}
			recordstore.closeRecordStore();
		} catch (Exception exception) {
			// Any failure is swallowed. Fields read before the failure keep their new values, and
			// the rest keep their defaults.
			System.out.println("EXCP");
		}
	}

	/**
	 * Rewrites the whole record with the same layout `loadSettings` reads. The store is closed in
	 * `finally`, even when writing fails.
	 */
	public void saveSettings()
	{
		byte a_boolean[] = null;
		RecordStore recordstore = null;
		try {

			recordstore = RecordStore.openRecordStore(recordStoreName,true);
			ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
			DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);

			dataoutputstream.writeBoolean(m_sound);
			dataoutputstream.writeInt(m_score);
			for (int i = 0; i < 3; i++) {
				dataoutputstream.writeBoolean(sav_states[i].m_used);
				dataoutputstream.writeInt(sav_states[i].m_fase);
				dataoutputstream.writeInt(sav_states[i].m_modo);
				dataoutputstream.writeInt(sav_states[i].m_lives);
				dataoutputstream.writeInt(sav_states[i].m_selPlayer);
				for (int j = 0; j < 3; j++) {
					dataoutputstream.writeBoolean(sav_states[i].m_phase[j]);
				}
				dataoutputstream.writeBoolean(sav_states[i].m_helmet);
				dataoutputstream.writeBoolean(sav_states[i].m_breastplate);
				dataoutputstream.writeBoolean(sav_states[i].m_gauntlets);
				dataoutputstream.writeBoolean(sav_states[i].m_boots);
				dataoutputstream.writeBoolean(sav_states[i].m_cloak);
			}
			dataoutputstream.flush();
			dataoutputstream.close();
			a_boolean = bytearrayoutputstream.toByteArray();
			// Replaces record 1 in place. That record exists once `loadSettings` has run on an
			// empty store.
			recordstore.setRecord(1, a_boolean, 0, a_boolean.length);

		} catch (Exception exception) {
			System.out.println("Exception in saving");
		} finally {
			if (recordstore != null) {
				try {
					recordstore.closeRecordStore();
				} catch (Exception e) {
				}
			}
		}
	}
}
