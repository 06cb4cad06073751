package unnamed;

public class PlayerState
{
	public int m_fase = 0;
	public int m_modo = 0;
	public int m_lives = 0;
	public int m_selPlayer = 0;
	public boolean m_used = false;
	public boolean m_helmet = false;
	public boolean m_breastplate = false;
	public boolean m_gauntlets = false;
	public boolean m_boots = false;
	public boolean m_cloak = false;
	public boolean[] m_phase = {false,false,false};
	
	/**
	 * Every field already has an initializer; this only sets m_used false again.
	 */
	public PlayerState()
	{
		m_used = false;
	}
}
