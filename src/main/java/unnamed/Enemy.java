/*
 * Runs the per-frame behaviour of ordinary enemies, picked by type 0 to 15; the constructor sets
 * each type's damage and health. Each update advances timer and framesSinceHit, applies a pending
 * player hit through onHit, and moves any launched shot until it leaves the view around scrollX
 * and scrollY. It then runs the type's branch, which moves the enemy, places hitbox and attackBox,
 * and calls level.player.takeHit(this). Once onHit marks the enemy dead, the branch plays out an
 * exit and sets finished.
 */
package unnamed;

import static java.lang.Math.abs;
import static unnamed.TrigTable.cos;
import static unnamed.TrigTable.sin;

import Cerberus.CerberusMain;

public class Enemy
{
	/**
	 * facing 1 moves toward larger x and 2 toward smaller x; state is a per-type phase or
	 * animation counter; targetX, targetY, angle and speed drive a shot or a moving strike point.
	 */
	public int x, y, startX, startY, type, state=0, timer=0, facing, framesSinceHit, velocityY, health, damage, targetX, targetY, angle, speed;
	
	public Rect hitbox, attackBox;
	
	public boolean dead, finished, launched;
	
	/**
	 * Leaves hitbox and attackBox null, so a subclass must create them before update runs.
	 */
	public Enemy() {}
	
	/**
	 * Types 7 and 8 leave damage 0; unlisted types keep health 0.
	 */
	public Enemy(int x, int y, int type)
	{
		this.x = x;
		this.y = y;
		this.type = type;
		facing = 2;
		startX = x;
		startY = y;
		dead = false;
		finished = false;
		framesSinceHit = 9999;
		velocityY = 0;
		launched = false;
		hitbox = new Rect();
		attackBox = new Rect();
		switch (type)
		{
			case 0:
				damage = 10;
				health = 10;
				break;
			case 1:
				damage = 12;
				health = 25;
				break;
			case 2:
				damage = 15;
				health = 150;
				break;
			case 3:
				damage = 15;
				health = 150;
				break;
			case 4:
			case 5:
				damage = 5;
				health = 60;
				break;
			case 6:
				damage = 15;
				health = 1;
				break;
			case 7:
			case 8:
				health = 1;
				break;
			case 9:
				damage = 15;
				health = 40;
				break;
			case 10:
				damage = 10;
				health = 10;
				break;
			case 11:
				damage = 30;
				health = 1;
				break;
			case 12:
				damage = 25;
				health = 300;
				break;
			case 13:
				damage = 30;
				health = 1;
				break;
			case 14:
			case 15:
				damage = 15;
				health = 1;
				break;
		}
	}
	
	public void update(GameLevel level)
	{
		int hit = 0;
		timer++;
    	framesSinceHit++;
    	
    	// Gives 10 frames of immunity: after onHit resets framesSinceHit, it must climb past 10
    	// before another hit counts.
    	if (level.player.effectRect.intersects(hitbox) && level.player.effectDirty && !dead && framesSinceHit > 10) onHit(level);
		
		if (launched)
		{
			// The shot moves before the type branch, so types 4 and 5 place their strike box at
			// this frame's position; each step is rounded down by the 10-bit shift.
			targetX += speed * cos(angle) >> 10;
			targetY += speed * sin(angle) >> 10;
			// stop once the shot leaves the visible area
			if (targetX < level.scrollX - 30 || targetX > level.scrollX + 196
				 || targetY < level.scrollY - 30 || targetY > level.scrollY + 174)
				launched = false;
		}
		switch (type)
		{
			case 0:
				if (dead)
				{
					if (timer > 15) finished = true;
					break;
				}
				// Wakes when the player is within 40 horizontally and restarts timer. Because
				// timer 0 is even, the trigger frame already reaches state 2; state then rises
				// every second frame, reaching 5 at timer 6 and wrapping to 0 at timer 26.
				if (state == 0 && abs(level.player.tileX - x) < 40 && !dead)
				{
					state++;
					timer = 0;
				}
				if (state > 0 && timer%2 == 0 && state < 15) state++;
				if (state >= 15) state = 0;
				if (state >= 15 && dead) finished = true;
				
				switch (state)
				{
					case 1:
						hitbox.setBounds(x-12,y-25,25,21);
						break;
					case 2:
						hitbox.setBounds(x-12,y-62,24,48);
						break;
					case 3:
						hitbox.setBounds(x-19,y-80,39,26);
						break;
					case 4:
						hitbox.setBounds(x-19,y-80,43,24);
						break;
					case 5:
						hitbox.setBounds(x-8,y-60,17,57);
						break;
					default:
						attackBox.reset();
						hitbox.reset();
						break;
				}
				attackBox.left = hitbox.left;
				attackBox.right = hitbox.right;
				attackBox.top = hitbox.top;
				attackBox.bottom = hitbox.bottom;
				level.player.takeHit(this);
				break;
			case 1:
				if (!dead)
				{
					if (framesSinceHit > 6) // not stunned
					{
						// Turns once it is 60 past the player, moves 3 per frame, and holds
						// between 30 and 40 above the player's tileY with a sine bob; timer*3%256
						// keeps the index in 0 to 255.
						if (x > level.player.tileX + 60) facing = 2;
						if (x < level.player.tileX - 60) facing = 1;
						if (facing == 2) x-=3;
						if (facing == 1) x+=3;
						if (y > level.player.tileY-30) y--;
						if (y < level.player.tileY-40) y++;
						state = (state+1)%4;
						y += 2*sin(timer*3%256) >> 10;
					}
					else // stunned
					{
						if (facing == 2) x+=6;
						if (facing == 1) x-=6;
						state = 2;
					}
					attackBox.setBounds(x-16,y-9,32,18);
					level.player.takeHit(this);
					hitbox.setBounds(x-16,y-9,32,18);
					break;
				}
				else
				{
					if (level.player.tileX < x) facing = 1;
					else facing = 2;
					if (facing == 2) x-=5;
					if (facing == 1) x+=5;
					velocityY ++;
					y+=velocityY;
					state = 0;
					if (timer >= 10)
						finished = true;
				}
				break;
			case 2:
				if (!dead)
				{
					state = (timer/3)%3;
					// Within 8 frames of a hit, it jitters in place and skips its boxes and
					// takeHit. Otherwise it homes on a point 30 above the player during 30 of
					// every 60 frames.
					if (framesSinceHit < 8)
					{
						if (timer%2 == 0) x++;
						else x--;
					}
					else
					{
						if (timer % 60 < 30)
						{
							if (x<level.player.tileX) x++;
							if (x>level.player.tileX) x--;
							if (y+30<level.player.tileY) y++;
							if (y+30>level.player.tileY) y--;
						}
						attackBox.setBounds(x-14,y-14,28,28);
						level.player.takeHit(this);
						hitbox.setBounds(x-12,y-12,24,24);
						break;
					}
				}
				else
				{
					velocityY++;
					y += velocityY;
					if (timer >= 10) finished = true;
				}
				break;
			case 3:
				if (!dead)
				{
					if (framesSinceHit < 4)
					{
						if (facing == 2) x++;
						else x--;
					}
					if (level.player.tileX < x-20 && state == 0) facing = 2;
					if (level.player.tileX > x+20 && state == 0) facing = 1;
					// Starts a strike when the player is within 100 across and 50 vertically, on
					// frames where timer is a multiple of 8.
					if (abs(level.player.tileX - x) < 100 && abs(level.player.tileY - y) < 50
						&& state == 0 && timer%8 == 0) state = 1;
					if (state >= 1) state++;
					if (state > 16)
					{
						state = 0;
						timer = 0;
					}
					
					hitbox.setBounds(x-20,y-40,35,50);
					int frame;
					// frame rises with state to 7 at state 8, then falls to 0 at state 16, so the
					// box extends 12 per step and then retracts. Example: facing 1 at state 8
					// gives frame 7 and a left edge of x + 27 + 72 = x + 99.
					if (state <= 8) frame = state-1;
					else frame = 8-(state-8);
					if (state > 0)
					{
						if (facing == 2) attackBox.setBounds(x-17-12-8-12*(frame-1),y-40,20,15);
						else attackBox.setBounds(x+17+10+12*(frame-1),y-40,20,15);
					}
					else attackBox.reset();
					level.player.takeHit(this);
					break;
				}
				else
				{
					if (timer >= 20) finished = true;
				}
				break;
			case 4:
				// Falls by half its velocity until the tile 10 below is solid, where the velocity
				// is zeroed.
				if (level.isSolid(level.tileShape(x,y+10)))
				{velocityY = 0;}
				else
				{
					y+=velocityY/2;
					velocityY++;
				}
				if (framesSinceHit >= 10 && !dead)
				{
					if (timer%3 == 0) state = (state+1)%4;
					if ((timer+45)%90 == 0)
					{
						if (facing == 1) facing = 2;
						else facing = 1;
					}
					if (facing == 1)
					{
						x+=2;
						// After each step, y snaps to the surface of the first solid tile found at
						// y-10, then y, then y+10.
						if (level.isSolid(level.tileShape(x,y-10)))
						{y=level.surfaceY(x,y-10);}
						else if (level.isSolid(level.tileShape(x,y)))
						{y=level.surfaceY(x,y);}
						else if (level.isSolid(level.tileShape(x,y+10)))
						{y=level.surfaceY(x,y+10);}
					}
					if (facing == 2)
					{
						x-=2;
						if (level.isSolid(level.tileShape(x,y-10)))
						{y=level.surfaceY(x,y-10);}
						else if (level.isSolid(level.tileShape(x,y)))
						{y=level.surfaceY(x,y);}
						else if (level.isSolid(level.tileShape(x,y+10)))
						{y=level.surfaceY(x,y+10);}
					}
					y-=4;
				}
				if (dead && timer >= 10) finished = true;
				// Fires one shot at a time, from its own position toward a point 20 above the
				// player, when the player is within 60 across and 40 vertically. Every frame that
				// does not fire runs the else branch, which hurts with the shot's box.
				if (!launched && abs(level.player.tileX - x) < 60 && abs(level.player.tileY - y) < 40)
				{
					targetX = x;
					targetY = y;
					speed = 4;
					angle = TrigTable.angle(level.player.tileY-20 - y,level.player.tileX - x);
					launched = true;
				}
				else
				{
					attackBox.setBounds(targetX-2,targetY-2, 4,4);
					level.player.takeHit(this);
				}
				hitbox.setBounds(x-16,y-15,32,20);
				break;
			case 5:
				if (framesSinceHit >= 10 && !dead)
				{
					if (timer%3 == 0) state = (state+1)%4;
					if (facing == 1)
					{
						// Moves only while the tile above-ahead is solid and the tile below-ahead
						// is not, and turns otherwise, so it keeps to the underside of solid
						// tiles.
						if (level.isSolid(level.tileShape(x+10,y-10)) && !level.isSolid(level.tileShape(x+10,y+10))) x+=2;
						else facing = 2;
					}
					if (facing == 2)
					{
						if (level.isSolid(level.tileShape(x-10,y-10)) && !level.isSolid(level.tileShape(x-10,y+10))) x-=2;
						else facing = 1;
					}
				}
				else type = 4; // once hit or dead it behaves like type 4 and falls
				if (dead && timer >= 10) finished = true;
				if (!launched && abs(level.player.tileX - x) < 60)
				{
					targetX = x;
					targetY = y;
					speed = 4;
					angle = TrigTable.angle(level.player.tileY-20 - y,level.player.tileX - x);
					launched = true;
				}
				else
				{
					attackBox.setBounds(targetX-2,targetY-2, 4,4);
					level.player.takeHit(this);
				}
				hitbox.setBounds(x-16,y-15,32,20);
				break;
			case 6:
				if (timer % 64 < 32)
				{
					attackBox.setBounds(x-8,y-8-((70*sin(4*((timer%64)%32))) >> 10),16,16);
				}
				else attackBox.reset();
				level.player.takeHit(this);
				break;
			case 8:
			case 7:
				// Types 7 and 8 differ only in catch width, 13 or 23 across. A player within 20 of
				// y+8 vertically, and not in state 3, is set noclip and moved in the platform's
				// direction; the platform itself moves 2 per frame, right for 64 frames and then
				// left for 64.
				if ((abs(level.player.tileX - x) < 13 && type == 7)
						|| (abs(level.player.tileX - x) < 23 && type == 8))
				{
					if (abs(level.player.tileY - (y+8)) < 20 && level.player.state != 3)
					{
						level.player.noclip = true;
						hit = 1;
					}
				}
				if (timer % 128 < 64) x+=2;
				else x-=2;
				if (hit != 0)
				{
					if (timer % 128 < 64)
					{
						level.player.moveAndSnap(level, level.player.pixelX+200, y*100, 1);
					}
					else
					{
						level.player.moveAndSnap(level, level.player.pixelX-200, y*100, 2);
					}
				}
				break;
			case 9:
				if (dead)
				{
					if (timer == 20) finished = true;
					break;
				}
				if (framesSinceHit < 8) // stunned
				{
					if (level.player.tileX < x) facing = 2;
					else facing = 1;
					if (facing == 1) x-=5;
					if (facing == 2) x+=5;
					break;
				}
				else // not stunned
				{
					if (facing == 1) x+=5;
					if (facing == 2) x-=5;
					// Turns when the tile 10 ahead at its own y is solid, which is a wall, or when
					// the tile 32 below that point is not solid, which is a ledge.
					if (facing == 1 && (level.isSolid(level.tileShape(x+16-6,y)) || !level.isSolid(level.tileShape(x+16-6,y+32))))
						facing = 2;
					if (facing == 2 && (level.isSolid(level.tileShape(x-16+6,y)) || !level.isSolid(level.tileShape(x-16+6,y+32))))
						facing = 1;
				}
				hitbox.setBounds(x-19,y,38,24);
				attackBox.setBounds(x-19,y,38,16);
				level.player.takeHit(this);
				break;
			case 10:
				if (dead)
				{
					y += timer;
					if (timer > 20) finished = true;
					break;
				}
				if (state == 0)
				{
					hitbox.setBounds(x-8,y-11,17,22);
					if (abs(level.player.tileX - x) < 40)
						state++;
				}
				else if (state < 4)
				{
					y+=3;
					state++;
					// Setting timer to 31 makes the next frame's timer 32, so facing and a new
					// random bob amplitude in velocityY are chosen at once.
					if (state == 4)
						timer = 31;
				}
				else
				{
					if (facing == 1) x+=2;
					if (facing == 2) x-=2;
					if (y > level.player.tileY-10) y-=2;
					if (y < level.player.tileY-60) y+=2;
					if (timer % 32 == 0)
					{
						if (x > level.player.tileX) facing = 2;
						else facing = 1;
						velocityY = abs(CerberusMain.s_generator.nextInt())%30;
					}
					hitbox.setBounds(x-15,y+(velocityY*sin((timer%32)*16) >> 10),30,21);
					attackBox.setBounds(x-7,y + (velocityY*sin((timer%32)*16) >> 10),15,21);
					level.player.takeHit(this);
				}
				break;
			case 11:
				if (dead)
				{
					if (timer > 15) finished = true;
					break;
				}
				if (state == 0)
				{
					hitbox.setBounds(x-4,y-5,8,10);
					if (abs(level.player.tileX - x) < 40 && abs(level.player.tileY - 20 - y) < 40)
						state++;
				}
				else
				{
					// Strikes once at state 4, three frames after triggering, then marks itself
					// dead without onHit, so dropPickup is not called.
					state++;
					if (state == 4)
					{
						attackBox.setBounds(x-20,y-10,40,20);
						level.player.takeHit(this);
					}
					if (state > 4)
					{
						timer = 0;
						dead = true;
					}
				}
				break;
			case 12:
				if (dead)
				{
					y += timer;
					if (timer > 20) finished = true;
				}
				else
				{
					// Patrols a loop: during 40 of every 60 frames it moves right 2, up 1, left 2,
					// then down 1 per frame in turn, an 80 by 40 circuit repeated every 240
					// frames.
					if (timer % 60 < 40) switch((timer/60)%4)
					{
						case 0: x+=2; break;
						case 1: y-=1; break;
						case 2: x-=2; break;
						case 3: y+=1; break;
					}
				}
				// A nearby player starts a wide, low sweep. The trigger frame already reaches
				// state 2, so the sweep box lasts six frames, states 2 to 7, before state 8
				// resets.
				if (state == 0 && abs(level.player.tileY - 30 - y) < 20 && abs(level.player.tileX - x) < 60)
					state = 1;
				if (state > 0) state++;
				if (state >= 8) state = 0;
				if (state == 0) attackBox.setBounds(x-15,y,30,25);
				else attackBox.setBounds(x-40,y+10,80,12);
				level.player.takeHit(this);
				hitbox.setBounds(x-15,y,30,25);
				break;
			case 13:
				// Triggered when the player is within 20 on both axes, it counts up to 20 and
				// hurts only at state 12, eleven frames after triggering.
				if (abs(level.player.tileY - y) < 20 && abs(level.player.tileX - x) < 20 && state == 0) state++;
				else if (state > 0) state++;
				if (state >= 20) state = 0;
				if (state == 12) attackBox.setBounds(x-20,y-25,40,25);
				else attackBox.reset();
				level.player.takeHit(this);
				break;
			case 14:
				// Every 60 frames, at timer remainder 3, the shot restarts beside the spawner;
				// otherwise it moves 4 per frame, right for type 14 and left for type 15.
				if (timer % 60 == 3)
				{
					targetX = x+22;
					targetY = y+14;
				}
				else targetX += 4;
				attackBox.setBounds(targetX-7,targetY-4,14,8);
				level.player.takeHit(this);
				break;
			case 15:
				if (timer % 60 == 3)
				{
					targetX = x;
					targetY = y+14;
				}
				else targetX -= 4;
				attackBox.setBounds(targetX-7,targetY-4,14,8);
				level.player.takeHit(this);
				break;
		}
	}
	
    public void onHit(GameLevel level)
    {
    	// Damage equals effectDuration; dropPickup runs once, since dead blocks further onHit
    	// calls.
    	health -= level.player.effectDuration;
    	framesSinceHit = 0;
    	level.player.effectDirty = false;
    	if (health <= 0)
    	{
    		timer = 0;
    		dead = true;
    		level.dropPickup(x,y);
    	}
    }
}
