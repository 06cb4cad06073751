/*
 * Builds each of the four worlds in both variants straight from GameLevel, with no MIDlet, and for
 * up to 3000 updates walks the player toward the zone's x while holding up the whole time. Variant
 * 0 must reach the goal zone, variant 1 the safe zone, and the player must never enter state 20.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LevelMapTest
{
	@Test
	public void playerWalksAndJumpsFromEachStartToItsGoalOrSafeZone() throws Exception
	{
		for (int world = 0; world < 4; world++)
		{
			for (int variant = 0; variant < 2; variant++)
			{
				GameLevel level = new GameLevel(world, variant, false, false);
				int[] zone = variant == 0 ? GameLevel.goalZone[world] : GameLevel.safeZone[world];
				int zoneX = (zone[0] + zone[2]) * 4;
				InputState input = new InputState();
				boolean reached = false;
				for (int tick = 0; tick < 3000 && !reached; tick++)
				{
					input.right = level.player.tileX < zoneX;
					input.left = !input.right;
					input.up = true;
					level.player.update(input, level);
					assertTrue(level.player.state != 20);
					reached = variant == 0 ? level.inGoalZone() : level.inSafeZone();
				}
				assertTrue("world " + world + " variant " + variant, reached);
			}
		}
	}
}
