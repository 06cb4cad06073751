/*
 * Drives the menus of the one MIDlet that start() launches for the class, a frame per step or
 * press. Each test forces its starting state with setState and checks CerberusMain's static
 * fields, so a value a test changes, such as m_score, has to be put back for the tests after it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Harness.*;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

import Cerberus.CerberusMain;

public class MenuTest
{
	@BeforeClass
	public static void startMidlet() throws Exception
	{
		start();
	}

	@Test
	public void startShowsLogoSplashThenMenuAndWritesTheDefaultRecord() throws Exception
	{
		RecordStore store = RecordStore.openRecordStore(CerberusMain.recordStoreName, false);
		assertEquals(1, store.getNumRecords());
		// Startup leaves one settings record of 80 bytes in the store.
		assertEquals(80, store.getRecordSize(1));
		store.closeRecordStore();

		midlet.setState(ST_LOGO);
		// After 2 updates the splash shows; it still shows after 100 more, the 101st moves to
		// loading, and 2 more reach the menu.
		step(2);
		assertEquals(ST_SPLASH, CerberusMain.m_state);
		step(100);
		assertEquals(ST_SPLASH, CerberusMain.m_state);
		step(1);
		assertEquals(ST_LOADMENU, CerberusMain.m_state);
		step(2);
		assertEquals(ST_MENU, CerberusMain.m_state);

		midlet.setState(ST_SPLASH);
		press(SELECT);
		assertEquals(ST_LOADMENU, CerberusMain.m_state);

		// Paused and resumed by the platform while the loop runs: the game goes on as it was.
		Thread loop = new Thread();
		midlet.m_thread = loop;
		MIDletBridge.getMIDletAccess(midlet).pauseApp();
		MIDletBridge.getMIDletAccess(midlet).startApp();
		// Back to null so that updateState again runs only through step.
		midlet.m_thread = null;
		assertEquals(ST_LOADMENU, CerberusMain.m_state);
	}

	@Test
	public void menuWrapsBothWays() throws Exception
	{
		midlet.setState(ST_MENU);
		// UP from the first of six options wraps to 5, and DOWN wraps back to 0.
		press(UP);
		assertEquals(5, CerberusMain.m_option);
		press(DOWN);
		assertEquals(0, CerberusMain.m_option);
	}

	@Test
	public void soundTogglesFromMenuAndPauseAndIsKeptInTheRecord() throws Exception
	{
		CerberusMain.m_sound = true;
		midlet.setState(ST_MENU);
		// Two DOWN presses reach option 2, the sound switch; toggling it keeps the menu state.
		press(DOWN);
		press(DOWN);
		press(SELECT);
		assertFalse(CerberusMain.m_sound);
		assertEquals(ST_MENU, CerberusMain.m_state);
		midlet.saveSettings();
		CerberusMain.m_sound = true;
		midlet.loadSettings();
		assertFalse(CerberusMain.m_sound);

		midlet.setState(ST_PAUSE);
		press(DOWN);
		press(SELECT);
		assertTrue(CerberusMain.m_sound);
		assertEquals(ST_PAUSE, CerberusMain.m_state);
	}

	@Test
	public void helpAndCreditsGoBackToTheMenu() throws Exception
	{
		for (int option = 3; option <= 4; option++)
		{
			midlet.setState(ST_MENU);
			for (int i = 0; i < option; i++) press(DOWN);
			press(SELECT);
			assertEquals(option == 3 ? ST_HELP : ST_CREDITOS, CerberusMain.m_state);
			press(SELECT);
			assertEquals(ST_MENU, CerberusMain.m_state);
		}
	}

	@Test
	public void after666GameOversANewGameOffersTheDifficultyMenu() throws Exception
	{
		// m_score counts game overs; at 666 a new game asks for difficulty, where RIGHT picks full
		// armor and sets all five flags, while RIGHT then LEFT picks normal with none.
		CerberusMain.m_score = 666;
		midlet.setState(ST_MENU);
		press(DOWN);
		press(SELECT);
		assertEquals(ST_DIFIC, CerberusMain.m_state);
		press(RIGHT);
		press(SELECT);
		assertEquals(ST_SELPLAYER, CerberusMain.m_state);
		assertTrue(CerberusMain.m_helmet && CerberusMain.m_breastplate && CerberusMain.m_gauntlets
				&& CerberusMain.m_boots && CerberusMain.m_cloak);

		midlet.setState(ST_MENU);
		press(DOWN);
		press(SELECT);
		press(RIGHT);
		press(LEFT);
		press(SELECT);
		assertFalse(CerberusMain.m_helmet || CerberusMain.m_cloak);
		// Put back so that later new games skip the difficulty menu.
		CerberusMain.m_score = 0;
	}

	@Test
	public void everyStatePaints() throws Exception
	{
		newGame(0);
		// Paints states 0 to 23 onto an off-screen 176x220 image with six settings each: pages 0
		// to 2 leave all areas open, 3 completes area 0, 4 and 5 all three, and menuSelect 0 to 5
		// covers the weapon and every armor piece; any exception fails the test.
		Image image = Image.createImage(176, 220);
		for (int state = 0; state <= ST_NARRA; state++)
		{
			CerberusMain.m_state = state;
			for (int page = 0; page < 6; page++)
			{
				CerberusMain.menuSelect = page;
				CerberusMain.m_phase[0] = page > 2;
				CerberusMain.m_phase[1] = CerberusMain.m_phase[2] = page > 3;
				CerberusMain.m_ticks = 50 * page;
				midlet.sav_states[0].m_used = page > 2;
				CerberusMain.m_canvas.paint(image.getGraphics());
			}
		}
	}
}
