/*
 * A box with inclusive edges, built from x, y, width and height; reset leaves right at -1 and
 * bottom at -1, below left and top.
 */
package unnamed;

public class Rect
{
	public int left, right, top, bottom;
	
	public Rect()
	{
		setBounds(1,1,-2,-2);
	}
	
	public void setBounds(int x, int y, int width, int height)
	{
		left = x;
		top = y;
		right = x + width;
		bottom = y + height;
	}
	
	public void reset()
	{
		setBounds(1,1,-2,-2);
	}
	
	public boolean intersects(Rect other)
	{
		// Edges are inclusive, so boxes that only touch count as overlapping.
		if (right >= other.left && left <= other.right)
		{
			if (bottom >= other.top && top <= other.bottom)
			{
				return true;
			}
		}
		return false;
	}
	
	public int getCenterX()
	{
		return (left + right) / 2;
	}
	
	public int getCenterY()
	{
		return (top + bottom) / 2;
	}
	
	public boolean contains(int x, int y)
	{
		if (x >= left && x <= right && y >= top && y <= bottom)
		{
			return true;
		}
		return false;
	}
}
