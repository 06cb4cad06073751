package unnamed;

/**
 * Fixed-point trigonometry: 1024 is 1.0 and 256 steps make a full circle. Any int step is taken
 * mod 256, negative ones too.
 */
public class TrigTable
{
	private static final int[] table = new int[256];

	static
	{
		for (int i = 0; i < 256; i++)
		{
			table[i] = (int) Math.floor(Math.sin(i * Math.PI / 128) * 1024 + 0.5);
		}
	}

	public static int sin(int step)
	{
		return table[step & 255];
	}

	public static int cos(int step)
	{
		return table[(step + 64) & 255];
	}

	/**
	 * The step whose (cos, sin) points most nearly along (dx, dy), screen y down. Of steps that
	 * round to the same length along it, the one least to its side wins.
	 */
	public static int angle(int dy, int dx)
	{
		int best = 0;
		int bestDot = Integer.MIN_VALUE;
		int bestSide = 0;
		for (int i = 0; i < 256; i++)
		{
			int dot = dx * cos(i) + dy * sin(i);
			int side = Math.abs(dy * cos(i) - dx * sin(i));
			if (dot > bestDot || (dot == bestDot && side < bestSide))
			{
				bestDot = dot;
				bestSide = side;
				best = i;
			}
		}
		return best;
	}
}
