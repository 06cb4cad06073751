/*
 * Runs four boss types, 100 to 103, on the fields inherited from Enemy. Each frame, update
 * advances the counters, applies a pending player hit via onHit, then runs the branch for the
 * type. That branch moves the boss, places hitbox and attackBox, and calls
 * level.player.takeHit(this) once per attack part, moving attackBox between calls. A dead boss
 * plays a timed exit, then sets finished.
 */
package unnamed;

import static java.lang.Math.abs;
import static unnamed.TrigTable.cos;
import static unnamed.TrigTable.sin;

public class Boss extends Enemy
{
	/**
	 * side is the flank type 100 strikes from, 1 for left and 2 for right; leftPhase and
	 * rightPhase cycle 0 to 2 for type 103's two arms, which only hurt at 2.
	 */
	public int side, leftPhase, rightPhase;
	
	/**
	 * Runs the empty Enemy() constructor, so startX, startY and launched keep Java defaults; types
	 * outside 100-103 get zero health and damage.
	 */
	public Boss(int x, int y, int type)
	{
		this.x = x;
		this.y = y;
		this.type = type;
		facing = 2;
		dead = false;
		finished = false;
		framesSinceHit = 9999;
		velocityY = 0;
		hitbox = new Rect();
		attackBox = new Rect();
		switch (type)
		{
			case 100:
				damage = 20;
				health = 320;
				break;
			case 101:
				damage = 15;
				health = 250;
				break;
			case 102:
				damage = 15;
				health = 300;
				targetY = 1000;
				break;
			case 103:
				damage = 15;
				health = 1000;
				state = 1;
				rightPhase = leftPhase = 0;
				break;
		}
	}
	
	public void update(GameLevel level)
	{
		timer++;
    	framesSinceHit++;
    	
    	// There is no framesSinceHit guard here, unlike Enemy.update; onHit clears effectDirty, so
    	// one player effect counts only once.
    	if (level.player.effectRect.intersects(hitbox) && level.player.effectDirty && !dead) onHit(level);
		
		switch (type)
		{
			case 100:
				hitbox.setBounds(x,y+48,14,20);
				if (dead)
				{
					if (timer >= 90) finished = true;
					attackBox.reset();
				}
				else if (framesSinceHit < 10)
				{
					y -= 2;
				}
				else if (state == 0)
				{
					if (y < 0) y++;
					else if (abs(level.player.tileX - (x-26)) < abs(level.player.tileX - (x+26)))
					{
						if (x-39 > level.player.tileX) x--;
						else if (x-13 < level.player.tileX) x++;
						else
						{
							state = 1;
							side = 1;
						}
					}
					else
					{
						if (x+13 > level.player.tileX) x--;
						else if (x+39 < level.player.tileX) x++;
						else
						{
							state = 1;
							side = 2;
						}
					}
				}
				else
				{
					// The strike advances one state every second frame; only state 3 has a strike
					// box, and reaching 6 returns to the approach.
					if (timer % 2 == 0) state++;
					if (state == 6) state = 0;
					if (state == 3)
					{
						if (side == 1) attackBox.setBounds(x-35,y+36,18,72);
						else if (side == 2) attackBox.setBounds(x+17,y+36,18,72);
					}
					else attackBox.reset();
				}
				level.player.takeHit(this);
				break;
			case 101:
				if (dead)
				{
					if (timer >= 90) finished = true;
					break;
				}
				// Every 80 frames, timer drops back by 80, facing flips, and the boss jumps to 60
				// on the player's other side.
				if (timer > 80)
				{
					timer -= 80;
					if (facing == 1) facing = 2;
					else facing = 1;
					
					if (facing == 2) x = level.player.tileX + 60;
					else x = level.player.tileX - 60;
				}
				for (int index = 0; index < 11; index++)
				{
					// Each of the 11 segments lags the one before by
					// 8; segment 0 places the hitbox, the others the attack box.
					int t = timer*3 - 8*index;
					// timer is at most 80 here, so t reaches 240; a segment drops out from t 150,
					// so leading segments vanish first.
					if (t < 150)
					{
						int px, py;
						if (facing == 1) px = x - (cos(t)*60 >> 10);
						else px = x + (cos(t)*60 >> 10);
						py = y - (sin(t)*120 >> 10);
						if (index == 0) hitbox.setBounds(px-15,py-15,30,30);
						else
						{
							attackBox.setBounds(px-12,py-12,24,24);
							level.player.takeHit(this);
						}
					}
				}
				break;
			case 102:
				if (dead)
				{
					if (timer % 2 == 0) velocityY++;
					y += velocityY;
					if (timer > 120) finished = true;
					break;
				}
				if (framesSinceHit < 15)
				{
					y -= 2;
					break;
				}
				else if ((timer) % 200 > 140)
				{
					if (x < level.player.tileX-4) x+= 2;
					if (x > level.player.tileX+4) x-= 2;
					y--;
					if ((timer) % 15 == 0)
					{
						state = 4; // shooting
						targetX = x;
						targetY = y-10;
						speed = 0;
					}
				}
				else if ((timer) % 80 > 20)
				{
					if (x < level.player.tileX-20) x+= 2;
					if (x > level.player.tileX+20) x-= 2;
					if (y < level.player.tileY-80) y+= 2;
				}
				if (state > 0) state--;
				
				
				// speed grows by one each frame, so the shot falls 0, 1, 2, 3 and on, ending 6
				// below its start after four frames.
				targetY += speed;
				speed++;
				// The body box is live in only 2 of every 8 frames, and only outside the hovering
				// phase.
				if ((timer) % 200 < 140 && (timer)/2 % 4 == 0)
					attackBox.setBounds(x-15,y+20,30,15);
				else attackBox.reset();
				
				level.player.takeHit(this);
				attackBox.setBounds(targetX-4,targetY-4,8,8);
				level.player.takeHit(this);
				hitbox.setBounds(x-10,y-28,20,56);
				break;
			case 103:
				if (dead)
				{
					if (timer >= 90) finished = true;
					break;
				}
				if (timer % 70 < 11)
				{
					// For 11 frames of every 70, the boss slides 4 per frame, left for two cycles
					// and then right for two.
					if ((timer)/70 % 4 < 2)
					{
						if (timer % 2 == 0) state++;
						x -= 4;
					}
					else
					{
						if (timer % 2 == 0) state--;
						if (state < 0) state+=6;
						x += 4;
					}
				}
				if (((abs(level.player.tileX - (x-70)) < 20) || leftPhase == 2) && timer % 6 == 0) leftPhase++;
				if (leftPhase>=3) leftPhase=0;
				if (((abs(level.player.tileX - (x-30)) < 20) || rightPhase == 2) && timer % 6 == 0) rightPhase++;
				if (rightPhase>=3) rightPhase=0;
				
				hitbox.setBounds(x-20,y-119,54,20);
				if (leftPhase == 2)
				{
					attackBox.setBounds(x-103,y-63,47,50);
					level.player.takeHit(this);
				}
				if (rightPhase == 2)
				{
					attackBox.setBounds(x-56,y-63,47,50);
					level.player.takeHit(this);
				}
				// Above 800 health there are three shots per 60 frames, above 600 two, above 400
				// one, and none at 400 or less. A new shot replaces one in flight.
				if ((timer % 60 == 0 && health > 800) || ((timer+9) % 60 == 0 && health > 600) || ((timer+18) % 60 == 0 && health > 400))
				{
					targetX = x-11;
					targetY = y-118;
					speed = 8;
					angle = TrigTable.angle(level.player.tileY-20 - targetY, level.player.tileX - targetX);
					launched = true;
					break;
				}
				
				if (launched)
				{
					targetX += speed * cos(angle) >> 10;
					targetY += speed * sin(angle) >> 10;
					attackBox.setBounds(targetX-2,targetY-2,4,4);
					level.player.takeHit(this);
					// stop once the shot leaves the visible area
					if (targetX < level.scrollX - 30 || targetX > level.scrollX + 196
						 || targetY < level.scrollY - 30 || targetY > level.scrollY + 174)
						launched = false;
				}
				break;
		}
	}
	
	public void onHit(GameLevel level)
	{
		health -= level.player.effectDuration;
    	framesSinceHit = 0;
    	level.player.effectDirty = false;
    	if (health <= 0)
    	{
    		timer = 0;
    		dead = true;
    	}
	}
}
