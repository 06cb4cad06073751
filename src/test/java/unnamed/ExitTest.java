/*
 * Turns sound off from the menu, then picks the last option; afterwards the emulator no longer
 * holds this MIDlet, and reloading settings still reads sound off, so leaving saved them.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static unnamed.Harness.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

import Cerberus.CerberusMain;

public class ExitTest
{
	@Test
	public void exitSavesSettingsAndEndsTheMidlet() throws Exception
	{
		start();
		midlet.setState(ST_MENU);
		press(DOWN);
		press(DOWN);
		press(SELECT);
		for (int i = 0; i < 3; i++) press(DOWN);
		press(SELECT);
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
		CerberusMain.m_sound = true;
		midlet.loadSettings();
		assertFalse(CerberusMain.m_sound);
	}
}
