/*
 * Simulates one player character, one update call per tick, on a fixed-point position. pixelX and
 * pixelY hold hundredths, and tileX and tileY are those values divided by 100, used for tile
 * probes, boxes and the camera. update advances a numeric state machine: each state reads the
 * shared InputState, switches through setState and moves through moveAndSnap, which resolves
 * positions against GameLevel tiles. After the state step, update scrolls the camera, rebuilds
 * bodyRect, applies falls and hazard tiles, and steps any thrown attack. takeHit tests against the
 * bodyRect built by the latest update.
 */
package unnamed;

public class Player {

	/**
	 * Coarse position, always recomputed as pixel / 100; tileY is the feet line, since bodyRect
	 * extends upward from it.
	 */
	public int tileX, tileY;

	/**
	 * Hundredths of a coarse unit, so a step of 350 moves tileX by 3.5 units.
	 */
	public int pixelX, pixelY;

	public int health;

	/**
	 * Write only through setState, which also resets stateTicks, clears effectDirty and seeds
	 * velocityY.
	 */
	public int state;

	/**
	 * 1 is right and 2 is left, as set from input.right and input.left; knockback moves opposite
	 * to it.
	 */
	public int facing;

	/**
	 * Same encoding as facing; 0 means no horizontal drift while airborne.
	 */
	public int moveDir;

	/**
	 * update increments this before the state step, so the first update after setState sees 1.
	 */
	public int stateTicks;

	/**
	 * Hundredths per tick, negative while rising; each airborne tick adds 200, or 150 with
	 * hasBoost.
	 */
	public int velocityY;

	/**
	 * Counts down once per update; while nonzero, takeHit and hazard tiles do nothing.
	 */
	public int invulnTicks;

	/**
	 * Hurt box, rebuilt at the end of every update from tileX and tileY.
	 */
	public Rect bodyRect;

	/**
	 * Centre of the thrown attack, in coarse units.
	 */
	public int effectX, effectY;

	/**
	 * Hit area of the latest attack: the box placed by spawnEffect, or a 14x14 square around the
	 * thrown attack.
	 */
	public Rect effectRect;

	public int effectDuration;

	public int effectVelX, effectVelY;

	/**
	 * 0 when nothing is thrown; otherwise counts ticks since launch and drops back to 0 once it
	 * passes 20.
	 */
	public int attackTimer;

	public int attackSide;

	/**
	 * Raised whenever a new hit area is placed; setState clears it.
	 */
	public boolean effectDirty;

	/**
	 * Cuts gravity from 200 to 150, so rises and falls take longer.
	 */
	public boolean hasBoost;

	/**
	 * Doubles effectDuration for melee and thrown attacks.
	 */
	public boolean isDoubled;

	/**
	 * With flapUsed, allows one extra jump in the air through state 27.
	 */
	public boolean canFlap;

	/**
	 * Halves incoming damage in takeHit.
	 */
	public boolean lightHit;

	/**
	 * Lets left and right change moveDir and facing during a rise or fall.
	 */
	public boolean canSteer;

	/**
	 * Picks the attack family fire enters: 0 melee combo, 1 states 21 and 22, 2 the thrown attack.
	 */
	public int attackType;

	/**
	 * 0 straight throw, 1 arcs upward first, 2 arcs downward first.
	 */
	public int attackVariant;

	/**
	 * Lowers the camera while crouching; grows by 4 up to 40 and shrinks by 4 elsewhere.
	 */
	public int scrollOffset;

	public boolean flapUsed;

	/**
	 * Makes hasSupport report ground everywhere and lets landing snap without the height test.
	 */
	public boolean noclip;

	public int m_skills;

	/**
	 * Start tile (3, 5) gives pixel position (300, 500); the player faces right, stands in state 0
	 * and has full health.
	 */
	public Player(int startTileX, int startTileY) {
		this.tileX = startTileX;
		this.tileY = startTileY;
		this.pixelX = startTileX * 100;
		this.pixelY = startTileY * 100;
		this.facing = 1;
		this.velocityY = 0;
		this.moveDir = 0;
		this.scrollOffset = 0;
		this.bodyRect = new Rect();
		this.effectRect = new Rect();
		this.invulnTicks = 0;
		this.attackType = 0;
		this.noclip = false;
		this.attackTimer = 0;
		this.flapUsed = false;
		this.setState(0);
		this.hasBoost = false;
		this.isDoubled = false;
		this.canFlap = false;
		this.lightHit = false;
		this.canSteer = false;
		this.health = this.getMaxHealth();
	}

	/**
	 * States not listed in a velocity case keep the current velocityY, so a fall continues across
	 * attack and knockback states.
	 */
	public void setState(int newState) {
		this.state = newState;
		this.stateTicks = 0;
		this.effectDirty = false;
		switch (newState) {
		case 0:
		case 1:
		case 3:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 12:
		case 13:
		case 14:
		case 17:
		case 18:
		case 21:
		case 23:
		case 24:
		case 25:
		case 26:
		case 28:
		case 29:
			break;
		case 2:
		case 27:
			this.moveDir = 0;
			this.velocityY = -750;
			break;
		case 4:
		case 15:
		case 22:
			this.velocityY = 0;
			break;
		case 19:
			this.velocityY = -100;
			break;
		case 20:
			this.velocityY = -750;
			break;
		}
	}

	/**
	 * Each case is one state; a setState call inside a case only takes effect for the checks after
	 * it, and the new state runs on the next update.
	 */
	public void update(InputState input, GameLevel level) {
		int dx = 0;
		int grav = 200;
		if (this.hasBoost)
			grav = 150;
		this.stateTicks += 1;
		if (this.invulnTicks > 0)
			this.invulnTicks -= 1;
		// Health lost to the previous update's hazard check or to takeHit is acted on here, at the
		// start of the next tick.
		if (this.health == 0 && this.state != 20)
			this.setState(20);
		switch (this.state) {
		case 0:
			// Later checks overwrite earlier setState calls, so up beats right, fire beats both,
			// and losing support beats everything.
			if (input.right) {
				this.facing = 1;
				this.setState(1);
			}
			if (input.left) {
				this.facing = 2;
				this.setState(1);
			}
			if (input.up) {
				this.flapUsed = false;
				this.setState(2);
			}
			if (input.down)
				this.setState(6);
			if (input.fire) {
				switch (this.attackType) {
				case 0:
					this.setState(5);
					break;
				case 1:
					this.setState(21);
					break;
				case 2:
					// From standing, a new throw waits until the previous one has finished.
					if (this.attackTimer == 0) {
						this.attackVariant = 0;
						this.setState(25);
					}
					break;
				}
			}
			if (!this.hasSupport(level, this.tileX, this.tileY)) {
				this.moveDir = 0;
				this.setState(4);
			}
			break;
		case 1:
			if (input.right) {
				// The move's ledge lookahead uses the facing at call time, so on the tick of a
				// turn it still looks the old way.
				this.moveAndSnap(level, this.pixelX + 350, this.pixelY, this.facing);
				this.facing = 1;
			} else {
				if (input.left) {
					this.moveAndSnap(level, this.pixelX - 350, this.pixelY, this.facing);
					this.facing = 2;
				} else {
					if (input.up) {
						this.flapUsed = false;
						this.setState(2);
					} else {
						// Releasing both directions enters state 9, the window for a double-tap
						// run.
						if (!input.right && !input.left)
							this.setState(9);
					}
				}
			}
			if (!this.hasSupport(level, this.tileX, this.tileY)) {
				this.moveDir = 0;
				this.setState(4);
			}
			break;
		case 2:
		case 27:
			if (input.left)
				this.moveDir = 2;
			if (input.right)
				this.moveDir = 1;
			if (input.up)
				this.velocityY -= 200;
			// With up held on both ticks, velocityY goes -750, -950, -1150 before the rise starts
			// in state 3.
			if (this.stateTicks == 2) {
				// Clears up on the shared input so the press that started the jump is not read
				// again as a flap.
				input.up = false;
				this.setState(3);
			}
			break;
		case 3:
			if (this.canSteer)
				if (input.left) {
					this.facing = 2;
					this.moveDir = 2;
				}
			if (this.canSteer)
				if (input.right) {
					this.facing = 1;
					this.moveDir = 1;
				}
			if (this.canFlap && input.up && !this.flapUsed) {
				this.flapUsed = true;
				this.setState(27);
			}
			if (input.fire) {
				switch (this.attackType) {
				case 0:
					this.setState(15);
					break;
				case 1:
					this.setState(22);
					break;
				case 2:
					this.attackVariant = 0;
					this.setState(26);
					break;
				}
			}
			if (this.moveDir == 1) {
				this.moveAndSnap(level, this.pixelX + 475, this.pixelY + this.velocityY, this.moveDir);
			} else {
				if (this.moveDir == 2) {
					this.moveAndSnap(level, this.pixelX - 475, this.pixelY + this.velocityY, this.moveDir);
				} else {
					this.moveAndSnap(level, this.pixelX, this.pixelY + this.velocityY, this.moveDir);
				}
			}
			this.velocityY += grav;
			// The state test matters: entering 15 resets velocityY to 0, and gravity would then
			// make it 200 and abort the air attack.
			if (this.velocityY >= 0 && this.state == 3) {
				this.setState(4);
			}
			break;
		case 4:
		case 16:
			// State 16 is the fall after an air attack, so it does not allow a second one.
			if (input.fire && this.state == 4) {
				switch (this.attackType) {
				case 0:
					this.setState(15);
					break;
				case 1:
					this.setState(22);
					break;
				case 2:
					this.attackVariant = 0;
					this.setState(26);
					break;
				}
			}
			if (this.canSteer) {
				if (input.left) {
					this.facing = 2;
					this.moveDir = 2;
				}
				if (input.right) {
					this.facing = 1;
					this.moveDir = 1;
				}
			}
			if (this.canFlap && input.up && !this.flapUsed) {
				this.flapUsed = true;
				this.setState(27);
			}
			if (this.moveDir == 1) {
				this.moveAndSnap(level, this.pixelX + 475, this.pixelY + this.velocityY, this.moveDir);
			} else {
				if (this.moveDir == 2) {
					this.moveAndSnap(level, this.pixelX - 475, this.pixelY + this.velocityY, this.moveDir);
				} else {
					this.moveAndSnap(level, this.pixelX, this.pixelY + this.velocityY, this.moveDir);
				}
			}
			this.velocityY += grav;
			// Lands only when the surface under the feet lies above tileY + 2, then snaps pixelY
			// to it and stands.
			if (this.hasSupport(level, this.tileX, this.tileY + 2)) {
				int s = level.surfaceY(this.tileX, this.tileY + 2);
				if (s < this.tileY + 2 || this.noclip) {
					this.moveAndSnap(level, this.pixelX, s * 100, this.moveDir);
					this.setState(0);
				}
			}
			break;
		case 5:
			// Clearing input on the first tick means only a fresh fire press after that chains the
			// combo.
			if (this.stateTicks == 1)
				input.reset();
			if (this.stateTicks == 2) {
				this.spawnEffect(23, -19, 30, 25, 30);
			}
			if (this.stateTicks >= 5)
				this.setState(0);
			// The fire test runs after the timeout, so a press on tick 5 still chains into 12
			// instead of standing.
			if (this.stateTicks >= 4)
				if (input.fire) {
					this.setState(12);
				}
			break;
		case 6:
			// The two-tick crouch-down animation, then input is cleared before the crouch loop.
			if (this.stateTicks >= 2) {
				input.reset();
				this.setState(7);
			}
			break;
		case 7:
			if (input.right) {
				this.facing = 1;
				this.setState(1);
			}
			if (input.left) {
				this.facing = 2;
				this.setState(1);
			}
			if (input.up) {
				input.reset();
				this.setState(0);
			}
			// Steps of 4 from 0 reach exactly 40, keeping the value a multiple of 4 for the decay
			// below.
			if (input.down)
				if (this.scrollOffset < 40)
					this.scrollOffset += 4;
			if (input.fire) {
				this.setState(8);
			}
			break;
		case 8:
			if (this.stateTicks == 3) {
				this.spawnEffect(20, -2, 19, 12, 20);
			}
			if (this.stateTicks >= 8)
				this.setState(7);
			break;
		case 9:
			// The direction test comes after the timeout, so the same-side press still starts a
			// run on tick 3.
			if (this.stateTicks > 2)
				this.setState(0);
			if (this.facing == 1)
				if (input.right) {
					this.setState(10);
				}
			if (this.facing == 2)
				if (input.left) {
					this.setState(10);
				}
			break;
		case 10:
			if (this.facing == 1) {
				this.moveAndSnap(level, this.pixelX + 550, this.pixelY, this.facing);
				this.facing = 1;
			} else {
				if (this.facing == 2) {
					this.moveAndSnap(level, this.pixelX - 550, this.pixelY, this.facing);
					this.facing = 2;
				}
			}
			if (input.up) {
				// With gravity 200 the long jump rises 6 ticks (-1150 + 6 * 200 = 50 >= 0); with
				// hasBoost it rises 8 ticks.
				this.velocityY = -1150;
				if (input.right)
					this.moveDir = 1;
				else if (input.left) {
					this.moveDir = 2;
				} else {
					this.moveDir = this.facing;
				}
				this.setState(11);
			} else {
				if (input.right && this.facing == 2) {
					this.facing = 1;
					this.setState(1);
				} else {
					if (input.left && this.facing == 1) {
						this.facing = 2;
						this.setState(1);
					} else {
						if (input.down)
							this.setState(6);
					}
				}
			}
			if (input.fire) {
				switch (this.attackType) {
				case 0:
					this.setState(14);
					break;
				case 1:
					this.setState(21);
					break;
				case 2:
					this.attackVariant = 0;
					this.setState(25);
					break;
				}
			}
			if (!this.hasSupport(level, this.tileX, this.tileY)) {
				this.moveDir = 0;
				this.setState(4);
			}
			break;
		case 11:
			if (this.moveDir == 1) {
				this.moveAndSnap(level, this.pixelX + 675, this.pixelY + this.velocityY, this.moveDir);
			} else {
				if (this.moveDir == 2) {
					this.moveAndSnap(level, this.pixelX - 675, this.pixelY + this.velocityY, this.moveDir);
				} else {
					this.moveAndSnap(level, this.pixelX, this.pixelY + this.velocityY, this.moveDir);
				}
			}
			this.velocityY += grav;
			if (this.velocityY >= 0) {
				this.setState(4);
			}
			break;
		case 12:
			if (this.stateTicks == 1)
				input.reset();
			if (this.stateTicks == 2) {
				this.spawnEffect(27, -30, 30, 25, 35);
			}
			if (this.stateTicks >= 6)
				this.setState(0);
			if (this.stateTicks >= 5)
				if (input.fire) {
					this.setState(13);
				}
			break;
		case 13:
			if (this.stateTicks == 1)
				input.reset();
			if (this.stateTicks == 2) {
				this.spawnEffect(23, -19, 30, 25, 40);
			}
			if (this.stateTicks >= 6)
				this.setState(0);
			if (this.stateTicks >= 5)
				if (input.fire) {
					this.setState(12);
				}
			break;
		case 14:
			if (this.facing == 1) {
				this.moveAndSnap(level, this.pixelX + 550, this.pixelY, this.facing);
			} else {
				if (this.facing == 2)
					this.moveAndSnap(level, this.pixelX - 550, this.pixelY, this.facing);
			}
			if (this.stateTicks >= 4)
				this.setState(12);
			break;
		case 15:
			if (this.stateTicks == 2) {
				this.spawnEffect(27, -30, 30, 25, 30);
			}
			if (this.stateTicks >= 4)
				this.setState(16);
			break;
		case 17:
			// Pushes away from the side the player faces, with steps of 500, 400, 300, 200 and 100
			// on ticks 1 to 5.
			if (this.facing == 2)
				this.moveAndSnap(level, this.pixelX + (6 - this.stateTicks) * 100, this.pixelY, this.moveDir);
			else {
				if (this.facing == 1)
					this.moveAndSnap(level, this.pixelX - (6 - this.stateTicks) * 100, this.pixelY, this.moveDir);
			}
			if (!this.hasSupport(level, this.tileX, this.tileY + 2))
				this.setState(19);
			if (this.stateTicks >= 6) {
				this.setState(0);
				// Invulnerability is granted only after the knockback ends, and this setState
				// clears stateTicks.
				this.invulnTicks = 60;
			}
			break;
		case 18:
			if (this.facing == 2) {
				dx = (6 - this.stateTicks) * 75;
				this.moveAndSnap(level, this.pixelX + dx, this.pixelY, this.moveDir);
			} else {
				if (this.facing == 1) {
					dx = (6 - this.stateTicks) * 75;
					this.moveAndSnap(level, this.pixelX - dx, this.pixelY, this.moveDir);
				}
			}
			if (!this.hasSupport(level, this.tileX, this.tileY + 2))
				this.setState(19);
			if (this.stateTicks >= 6) {
				this.setState(7);
				this.invulnTicks = 60;
			}
			break;
		case 19:
			// Airborne knockback starts from velocityY -100, set by setState(19), and slides like
			// state 17 while gravity acts.
			this.moveDir = this.facing;
			if (this.moveDir == 2) {
				dx = (6 - this.stateTicks) * 100;
				this.moveAndSnap(level, this.pixelX + dx, this.pixelY + this.velocityY, this.moveDir);
			} else {
				if (this.moveDir == 1) {
					dx = (6 - this.stateTicks) * 100;
					this.moveAndSnap(level, this.pixelX - dx, this.pixelY + this.velocityY, this.moveDir);
				} else {
					this.moveAndSnap(level, this.pixelX, this.pixelY + this.velocityY, this.moveDir);
				}
			}
			this.velocityY += grav;
			if (this.hasSupport(level, this.tileX, this.tileY + 2)) {
				int s = level.surfaceY(this.tileX, this.tileY + 2);
				if (s < this.tileY + 2 || this.noclip) {
					this.moveAndSnap(level, this.pixelX, s * 100, this.moveDir);
					this.setState(0);
					this.invulnTicks = 60;
				}
			} else {
				if (this.stateTicks >= 6) {
					this.setState(4);
					this.invulnTicks = 60;
				}
			}
			break;
		case 20:
			// The body keeps drifting 5 units per tick away from facing until it rests on ground
			// and is no longer rising; no shown state leaves 20.
			if (!(this.hasSupport(level, this.tileX, this.tileY + 2)) || this.velocityY < 0) {
				if (this.facing == 2)
					dx = 500;
				if (this.facing == 1)
					dx = -500;
				this.moveAndSnap(level, this.pixelX + dx, this.pixelY + this.velocityY, this.moveDir);
				this.velocityY += grav;
			}
			break;
		case 21:
			if (this.stateTicks == 1)
				input.reset();
			if (this.stateTicks == 5) {
				// The heavy attack's box appears on tick 5, and the state lasts 12 ticks.
				this.spawnEffect(70, -32, 60, 19, 27);
			}
			if (this.stateTicks >= 12)
				this.setState(0);
			break;
		case 22:
			if (this.stateTicks == 1)
				input.reset();
			if (this.stateTicks == 5) {
				this.spawnEffect(70, -32, 60, 19, 27);
			}
			if (this.stateTicks >= 12)
				this.setState(16);
			break;
		case 23:
			if (this.stateTicks >= 6) {
				this.setState(24);
				input.reset();
			}
			break;
		case 24:
			if (this.stateTicks >= 6 || input.confirm)
				this.setState(0);
			break;
		case 25:
			if (this.stateTicks == 1)
				input.reset();
			// Up or down pressed during ticks 1 to 5 picks the arc; the later test wins if both
			// are pressed.
			if (input.up && this.stateTicks <= 5) {
				input.reset();
				this.attackVariant = 1;
			}
			if (input.down && this.stateTicks <= 5) {
				input.reset();
				this.attackVariant = 2;
			}
			// Launch 30 units ahead and 35 above the feet, with horizontal speed 20 toward the
			// facing side.
			if (this.stateTicks == 5) {
				this.attackSide = this.facing;
				this.attackTimer = 1;
				if (this.attackVariant == 1)
					this.effectVelY = -10;
				if (this.attackVariant == 2)
					this.effectVelY = 10;
				if (this.facing == 1) {
					this.effectX = this.tileX + 30;
					this.effectY = this.tileY - 35;
					this.effectVelX = 20;
				} else {
					this.effectX = this.tileX - 30;
					this.effectY = this.tileY - 35;
					this.effectVelX = -20;
				}
				this.effectDirty = true;
			}
			if (this.stateTicks >= 10)
				this.setState(0);
			break;
		case 26:
			if (this.stateTicks == 1)
				input.reset();
			if (input.up && this.stateTicks <= 5) {
				input.reset();
				this.attackVariant = 1;
			}
			if (this.stateTicks == 5) {
				this.attackSide = this.facing;
				this.attackTimer = 1;
				if (this.attackVariant == 1)
					this.effectVelY = -10;
				if (this.facing == 1) {
					this.effectX = this.tileX + 30;
					this.effectY = this.tileY - 35;
					this.effectVelX = 20;
				} else {
					this.effectX = this.tileX - 30;
					this.effectY = this.tileY - 35;
					this.effectVelX = -20;
				}
				this.effectDirty = true;
			}
			if (this.stateTicks >= 10)
				this.setState(16);
			break;
		case 29:
			// Snaps to the surface at the feet row when it lies above tileY, then stands after 6
			// ticks.
			if (this.hasSupport(level, this.tileX, this.tileY)) {
				int s = level.surfaceY(this.tileX, this.tileY);
				if (s < this.tileY || this.noclip)
					this.moveAndSnap(level, this.pixelX, s * 100, this.moveDir);
			}
			if (this.stateTicks >= 6) {
				this.setState(0);
				input.reset();
			}
			break;
		}
		// Everything below runs after the state step, whatever state was chosen.
		this.clampCamera(level);
		// Crouch states 6, 7 and 8 use a 28-high box; all others use 44, both 18 wide and centred
		// on tileX.
		if (this.state == 8 || this.state == 6 || this.state == 7) {
			this.bodyRect.setBounds(this.tileX - 9, this.tileY - 28, 18, 28);
		} else {
			this.bodyRect.setBounds(this.tileX - 9, this.tileY - 44, 18, 44);
		}
		// moveAndSnap stops pixelY at pixelHeight + 60, so a player who falls off the map always
		// passes this +40 test and dies.
		if (this.tileY > level.pixelHeight + 40 && this.state != 20)
			this.setState(20);
		// Hazard tiles kill instantly unless invulnerable
		if (level.world == 1)
			if (level.tileShape(this.tileX, this.tileY - 10) == 60
					|| level.tileShape(this.tileX, this.tileY - 10) == 61
					|| level.tileShape(this.tileX, this.tileY - 10) == 69
					|| level.tileShape(this.tileX, this.tileY - 10) == 70
					|| level.tileShape(this.tileX, this.tileY - 10) == 37
					|| level.tileShape(this.tileX, this.tileY - 10) == 38
					|| level.tileShape(this.tileX, this.tileY - 10) == 39)
				if (this.invulnTicks == 0)
					this.addHealth(-1000);
		// The hazard shapes differ per world, and each is probed 10 units above the feet.
		if (level.world == 3)
			if (level.tileShape(this.tileX, this.tileY - 10) == 15
					|| level.tileShape(this.tileX, this.tileY - 10) == 16
					|| level.tileShape(this.tileX, this.tileY - 10) == 6
					|| level.tileShape(this.tileX, this.tileY - 10) == 7)
				if (this.invulnTicks == 0)
					this.addHealth(-1000);
		// Because the offset is a multiple of 4, this decay returns it exactly to 0.
		if (this.scrollOffset > 0 && this.state != 7)
			this.scrollOffset -= 4;
		// The launch tick also runs this block, so the first step is velX 18, putting effectX at
		// tileX + 48 when facing right.
		if (this.attackTimer > 0) {
			this.attackTimer += 1;
			if (this.attackTimer > 20)
				this.attackTimer = 0;
			// The constant pull toward the thrower reverses the throw after 10 ticks, bringing it
			// back like a boomerang.
			if (this.attackSide == 1)
				this.effectVelX -= 2;
			if (this.attackSide == 2)
				this.effectVelX += 2;
			this.effectX += this.effectVelX;
			if (this.attackVariant == 1) {
				this.effectVelY += 1;
				this.effectY += this.effectVelY;
			}
			if (this.attackVariant == 2) {
				this.effectVelY -= 1;
				this.effectY += this.effectVelY;
			}
			this.effectRect.setBounds(this.effectX - 7, this.effectY - 7, 14, 14);
			if (this.isDoubled)
				this.effectDuration = 40;
			else
				this.effectDuration = 20;
			// Marks a second hit pass halfway through the flight.
			if (this.attackTimer == 10)
				this.effectDirty = true;
		}
	}

	/**
	 * Resolves a requested position against solid tiles: first clears embedding, then accepts or
	 * refuses the horizontal move, then settles the vertical position.
	 */
	public void moveAndSnap(GameLevel level, int newX, int newY, int dir) {
		int moveX = 0;
		int moveY = 0;
		moveY = newY - this.pixelY;
		// 1200 hundredths is 12 coarse units ahead of the facing side, probed 32 units above the
		// new feet.
		if (this.facing == 1)
			moveX = 1200;
		if (this.facing == 2)
			moveX = -1200;
		// Push the player down while embedded in solid tiles
		while (level.isSolid(level.tileShape(this.tileX, this.tileY - 32))
				&& level.isSolid(level.tileShape(this.tileX, this.tileY - 16)) && this.tileY < level.pixelHeight + 40) {
			this.pixelY += 100;
			this.tileX = this.pixelX / 100;
			this.tileY = this.pixelY / 100;
		}
		// The move is allowed if the lookahead spot is open, or if the new spot is solid at 32 but
		// open at 48 above the feet.
		if (!level.isSolid(level.tileShape((newX + moveX) / 100, (newY - 3200) / 100))
				|| (level.isSolid(level.tileShape(newX / 100, (newY - 3200) / 100))
						&& !level.isSolid(level.tileShape(newX / 100, (newY - 4800) / 100)))) {
			// Targets at 0 or at the level's right edge and beyond are dropped, but vertical
			// resolution still happens.
			if (newX < level.pixelWidth * 100 && newX > 0) {
				this.pixelX = newX;
				this.tileX = this.pixelX / 100;
			}
		}
		// Rising moves are never blocked by tiles; only downward or level moves snap to ground.
		if (this.velocityY < 0) {
			this.pixelY = newY;
		} else {
			// Probes 8 units above, 1 above, then 12 below the new feet, and snaps to the surface
			// found by the first solid one.
			if (level.isSolid(level.tileShape(this.tileX, newY / 100 - 8))) {
				this.pixelY = level.surfaceY(this.tileX, newY / 100 - 8) * 100;
			} else {
				if (level.isSolid(level.tileShape(this.tileX, newY / 100 - 1))) {
					this.pixelY = level.surfaceY(this.tileX, newY / 100 - 1) * 100;
				} else {
					if (level.isSolid(level.tileShape(this.tileX, newY / 100 + 12))) {
						this.pixelY = level.surfaceY(this.tileX, newY / 100) * 100;
					} else {
						this.pixelY = newY;
					}
				}
			}
		}
		// For example, pixelHeight 240 caps pixelY at 30000, so tileY is 300, which is past the
		// death line of 280.
		if (this.pixelY > (level.pixelHeight + 60) * 100)
			this.pixelY = (level.pixelHeight + 60) * 100;
		this.tileX = this.pixelX / 100;
		this.tileY = this.pixelY / 100;
		// The thrown attack is shifted by the requested vertical step, not the step actually
		// taken.
		this.effectY += moveY / 100;
	}

	/**
	 * Moves scrollX toward a dead zone that depends on facing, then clamps both scroll values to
	 * the level.
	 */
	public void clampCamera(GameLevel level) {
		if (this.facing == 1) {
			// Facing right, scrolling stops while the player's screen x is between 30 and 60;
			// beyond 100 it catches up at 6 per tick.
			if (level.scrollX < this.tileX - 100) {
				level.scrollX += 6;
			} else {
				if (level.scrollX < this.tileX - 60) {
					level.scrollX += 4;
				} else {
					if (level.scrollX > this.tileX - 30)
						level.scrollX -= 4;
				}
			}
		}
		if (this.facing == 2) {
			// Facing left, the rest band is screen x 116 to 146, leaving room on the left ahead of
			// the player.
			if (level.scrollX > this.tileX - 76) {
				level.scrollX -= 6;
			} else {
				if (level.scrollX > this.tileX - 116) {
					level.scrollX -= 4;
				} else {
					if (level.scrollX < this.tileX - 146)
						level.scrollX += 4;
				}
			}
		}
		if (level.scrollX < 0)
			level.scrollX = 0;
		if (level.scrollX >= Game.levelWidth(level) - Game.screenWidth())
			level.scrollX = Game.levelWidth(level) - Game.screenWidth();
		// Keeps the feet between 24 and 44 units above the screen bottom, raised by scrollOffset.
		if (level.scrollY > this.tileY + this.scrollOffset - Game.screenHeight() + 44) {
			level.scrollY = this.tileY + this.scrollOffset - Game.screenHeight() + 44;
		} else {
			if (level.scrollY < this.tileY + this.scrollOffset - Game.screenHeight() + 24)
				level.scrollY = this.tileY + this.scrollOffset - Game.screenHeight() + 24;
		}
		if (level.scrollY < 0)
			level.scrollY = 0;
		// Clamps to one below the largest scroll that still fits the level height.
		if (level.scrollY >= Game.levelHeight(level) - Game.screenHeight()) {
			level.scrollY = Game.levelHeight(level) - Game.screenHeight() - 1;
		}
	}

	/**
	 * Probes three points 14 units apart on row py, so standing half over a ledge still counts as
	 * support.
	 */
	public boolean hasSupport(GameLevel level, int px, int py) {
		if (level.isSolid(level.tileShape(px - 14, py)))
			return true;
		if (level.isSolid(level.tileShape(px, py)))
			return true;
		if (level.isSolid(level.tileShape(px + 14, py)))
			return true;

		if (!this.noclip)
			return false;
		return true;
	}

	/**
	 * Knockback states, death, state 28 and invulnerability all ignore hits, so one contact cannot
	 * hit twice before invulnTicks is set.
	 */
	public void takeHit(Enemy enemy) {
		if (this.state == 28 || this.state == 17 || this.state == 18 || this.state == 19
				|| this.state == 20)
			return;
		if (this.invulnTicks != 0)
			return;
		if (!this.bodyRect.intersects(enemy.attackBox))
			return;
		// lightHit halves the damage with integer division, so 15 becomes
		// 7.
		if (this.lightHit)
			this.addHealth(-enemy.damage / 2);
		else
			this.addHealth(-enemy.damage);
		// Faces the enemy, which makes the knockback states push the player away from it.
		if (enemy.x < this.tileX)
			this.facing = 2;
		if (enemy.x >= this.tileX)
			this.facing = 1;
		// Airborne states and the dash attack get airborne knockback, crouching gets the crouched
		// one, everything else the ground one.
		if (this.state == 3 || this.state == 4 || this.state == 16 || this.state == 15
				|| this.state == 14) {
			this.setState(19);
		} else {
			if (this.state == 7 || this.state == 8) {
				this.setState(18);
			} else {
				this.setState(17);
			}
		}
	}

	/**
	 * The five armor flags as bits, in armorNames order: bit 0 hasBoost (casco) to bit 4 canSteer
	 * (capa).
	 */
	public int calcSkills() {
		// For example, hasBoost and canFlap give 1 | 8 = 9.
		int skills = 0;
		if (this.hasBoost)
			skills |= 1;
		if (this.lightHit)
			skills |= 2;
		if (this.isDoubled)
			skills |= 4;
		if (this.canFlap)
			skills |= 8;
		if (this.canSteer)
			skills |= 16;
		return skills;
	}

	public int getMaxHealth() {
		return 70;
	}

	/**
	 * Clamps to 0 to 70; a large negative amount such as -1000 leaves exactly 0, which triggers
	 * death in the next update.
	 */
	public void addHealth(int amount) {
		this.health += amount;
		if (this.health < 0)
			this.health = 0;
		if (this.health > this.getMaxHealth())
			this.health = this.getMaxHealth();
	}

	/**
	 * The x offset is mirrored when facing left: offset 23, width 30 and height 25 give a box
	 * starting 38 units left of tileX and 31 above the feet.
	 */
	public void spawnEffect(int worldX, int worldY, int w, int h, int duration) {
		int finalX = worldX;
		if (this.facing == 2)
			finalX = -finalX;
		this.effectRect.setBounds(this.tileX + finalX - w / 2, this.tileY + worldY - h / 2, w, h);
		this.effectDirty = true;
		if (this.isDoubled)
			this.effectDuration = duration * 2;
		else
			this.effectDuration = duration;
	}
}
