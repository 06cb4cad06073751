/*
 * Tests that drive the game through the Harness helpers and check the static fields on
 * CerberusMain and the midlet's save slots in sav_states. The first test finishes an easy-mode
 * level, passes through the mode-swap screen and saves to a slot. The second fills the slots by
 * hand and loads them from the menu. Both tests share one midlet, started once, whose static state
 * carries between them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Harness.*;

import org.junit.BeforeClass;
import org.junit.Test;

import Cerberus.CerberusMain;

public class SaveTest
{
	@BeforeClass
	public static void startMidlet() throws Exception
	{
		start();
	}

	@Test
	public void easyModeGoalSwapsToHardAndFireSavesTheChosenSlot() throws Exception
	{
		newGame(1);
		// With the cursor starting at slot 0, the single UP press below lands on slot 2, as
		// asserted.
		CerberusMain.m_save_i = 0;
		GameLevel level = midlet.m_game;
		level.player.hasBoost = true;
		// stands on the first ledge row inside the goal zone
		level.player.moveAndSnap(level, 1350 * 100, 256 * 100, 1);
		step(1);
		assertEquals(ST_ESWAP, CerberusMain.m_state);
		// After 61 more frames the swap screen gives way to the save prompt in mode 1 with the
		// helmet granted.
		step(61);
		assertEquals(ST_CONTINUE, CerberusMain.m_state);
		assertEquals(1, CerberusMain.m_modo);
		assertTrue(CerberusMain.m_helmet);

		press(UP);
		assertEquals(2, CerberusMain.m_save_i);
		press(FIRE);
		assertEquals(ST_PLAY, CerberusMain.m_state);
		// Replacing the slot before loadSettings makes the checks read the stored data rather than
		// the object the save wrote to.
		midlet.sav_states[2] = new PlayerState();
		midlet.loadSettings();
		PlayerState slot = midlet.sav_states[2];
		assertTrue(slot.m_used);
		assertEquals(1, slot.m_fase);
		assertEquals(1, slot.m_modo);
		assertEquals(2, slot.m_lives);
		assertTrue(slot.m_helmet);
		assertFalse(slot.m_breastplate);

		midlet.setState(ST_CONTINUE);
		press(DOWN);
		press(SELECT);
		assertEquals(ST_PLAY, CerberusMain.m_state);
		// SELECT leaves the continue screen without saving, so slot 0 stays unused.
		assertFalse(midlet.sav_states[0].m_used);
	}

	@Test
	public void loadGameLoadsAUsedSlotAndIgnoresAnEmptyOne() throws Exception
	{
		// Slot 0 is empty, slot 1 holds a full save, and slot 2 is only marked used, in mode 1.
		midlet.sav_states[0] = new PlayerState();
		midlet.sav_states[1].m_used = true;
		midlet.sav_states[1].m_fase = 2;
		midlet.sav_states[1].m_modo = 0;
		midlet.sav_states[1].m_lives = 4;
		midlet.sav_states[1].m_phase[0] = true;
		midlet.sav_states[1].m_cloak = true;
		midlet.sav_states[2].m_used = true;
		midlet.sav_states[2].m_modo = 1;
		CerberusMain.m_save_i = 0;

		midlet.setState(ST_MENU);
		press(SELECT);
		assertEquals(ST_LOADGAME, CerberusMain.m_state);
		press(FIRE);
		// FIRE on the empty slot 0 keeps the load screen open.
		assertEquals(ST_LOADGAME, CerberusMain.m_state);
		press(DOWN);
		press(FIRE);
		assertEquals(ST_NARRA, CerberusMain.m_state);
		assertEquals(2, CerberusMain.m_fase);
		assertEquals(4, CerberusMain.m_lives);
		assertTrue(CerberusMain.m_phase[0]);
		assertTrue(CerberusMain.m_cloak);

		midlet.setState(ST_LOADGAME);
		press(DOWN);
		press(FIRE);
		// Slot 2, unlike slot 1, goes straight to play rather than the narration state.
		assertEquals(ST_PLAY, CerberusMain.m_state);
		assertEquals(1, CerberusMain.m_modo);

		midlet.setState(ST_LOADGAME);
		press(SELECT);
		assertEquals(ST_MENU, CerberusMain.m_state);
	}
}
