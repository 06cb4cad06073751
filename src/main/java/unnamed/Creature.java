package unnamed;

public class Creature
{
  public int x, y;
  public int type;
  public int wallHits;
  public int velocity;
  public int tickCount = 0;
  public boolean removed; // remove it in the next update if this becomes true
  public boolean tracksPlayer;

  public Creature(int x, int y, int type, boolean tracksPlayer)
  {
    this.x = x;
    this.y = y;
    this.type = type;
    this.removed = false;
    this.tracksPlayer = tracksPlayer;
    this.velocity = 0;
  }

  /**
   * Setting removed only raises the flag. The rest of this update still runs, so a flagged
   * creature can still fall on that tick.
   */
  public void update(GameLevel level)
  {
    tickCount++;

    // tracking creatures are removed once they get too far from the player
    if (tracksPlayer && (x < level.player.tileX - 300 ||
        x >= level.player.tileX + 300 ||
        y < level.player.tileY - 200 ||
        y > level.player.tileY + 200))
      removed = true;

    // fall with gravity if not next to ground
    if (y < level.surfaceY(x, y+1))
    {
      // fall faster as time goes on
      if (tickCount % 2 == 0) velocity++;
      y += velocity;
    }
  
    // once wallHits is set it keeps counting up, and the creature is removed past 4
    if (wallHits > 0 && tickCount % 3 == 0) wallHits++;
    // If wallHits is set to 1, four increments on multiples of three ticks bring it to 5. That
    // removes the creature within twelve ticks.
    if (wallHits > 4) removed = true;
  }
}
