package unnamed;

import java.lang.reflect.Method;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import Cerberus.CerberusMain;

/**
 * Starts the MIDlet in MicroEmulator, in this JVM, with an in-memory RecordStore, then stops its
 * 50 ms loop so that a test runs the same updateState one frame at a time.
 */
public class Harness
{
	// CerberusMain's states
	public static final int ST_MENU = 0, ST_PLAY = 1, ST_GAME = 2, ST_DEAD = 3, ST_LOGO = 4, ST_FASE = 5,
			ST_SELPLAYER = 6, ST_SELFASE = 7, ST_GAMEOVER = 8, ST_ESWAP = 9, ST_SWAPE = 10, ST_CONTINUE = 11,
			ST_LOADGAME = 12, ST_PAUSE = 13, ST_SPLASH = 14, ST_HELP = 15, ST_PAUSEHELP = 16, ST_CREDITOS = 17,
			ST_LOADMENU = 18, ST_SPIDERSWAP = 19, ST_SPIDERSWAP2 = 20, ST_SPIDEREND = 21, ST_DIFIC = 22,
			ST_NARRA = 23;
	// The keys as MicroEmulator's default phone sends them
	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SELECT = -6, PAUSE = -7;

	public static CerberusMain midlet;
	private static Method updateState;

	public static CerberusMain start() throws Exception
	{
		if (midlet != null) return midlet;
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "Cerberus.CerberusMain" });
		for (int i = 0; i < 200 && !(MIDletBridge.getCurrentMIDlet() instanceof CerberusMain); i++) Thread.sleep(20);
		midlet = (CerberusMain) MIDletBridge.getCurrentMIDlet();
		for (int i = 0; i < 200 && CerberusMain.m_state != ST_SPLASH; i++) Thread.sleep(20);
		Thread loop = midlet.m_thread;
		midlet.m_thread = null;
		loop.join();
		updateState = CerberusMain.class.getDeclaredMethod("updateState");
		updateState.setAccessible(true);
		return midlet;
	}

	public static void step(int frames) throws Exception
	{
		for (int i = 0; i < frames; i++) updateState.invoke(midlet);
	}

	/** Presses a key for one frame, the way the canvas gets it from the phone. */
	public static void press(int keyCode) throws Exception
	{
		CerberusMain.m_canvas.keyPressed(keyCode);
		step(1);
		CerberusMain.m_canvas.keyReleased(keyCode);
	}

	/** A new game from the main menu, through narration, the weapon and the phase menu. */
	public static void newGame(int fase) throws Exception
	{
		midlet.setState(ST_MENU);
		press(DOWN);
		press(SELECT);
		press(SELECT);
		CerberusMain.m_fase = fase;
		press(SELECT);
		press(SELECT);
		step(32);
	}
}
