package unnamed;

public class PlayerState
{
	public int hitCount = 0;
	public int comboCount = 0;
	public int coinCount = 0;
	public int bombCount = 0;
	public boolean attackActive = false;
	public boolean invulnerable = false;
	public boolean dying = false;
	public boolean paused = false;
	public boolean shooting = false;
	public boolean flipped = false;
	public boolean[] hitFlags = {false,false,false};
	
	/**
	 * Every field already has an initializer; this only sets attackActive false again.
	 */
	public PlayerState()
	{
		attackActive = false;
	}
}
