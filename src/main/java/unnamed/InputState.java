/*
 * Holds one flag per input action; construction and reset set every flag false.
 */
package unnamed;

public class InputState
{
	public boolean up, down, left, right, fire, jump, pause, select, back, confirm;

	public InputState()
	{
		reset();
	}
	
	public void reset()
	{
		up = false;
		down = false;
		left = false;
		right = false;
		fire = false;
		jump = false;
		pause = false;
		select = false;
		back = false;
		confirm = false;
	}
}
