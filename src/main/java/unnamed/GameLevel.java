/*
 * GameLevel builds and runs one playable map chosen by a world index (0–3) and a variant index
 * (0–1). The constructor takes the map's size and its slice of a packed tile resource, creates
 * enemies and pickups from the static spawn tables, and places the player and any boss. update is
 * called once per frame: it counts down the timer, advances the player, nearby enemies and the
 * boss, and handles pickup collection. tileShape, isSolid and surfaceY answer collision queries
 * against the loaded tiles. dropPickup shares the 20-slot pickups pool and the time-seeded random
 * with the constructor and update.
 */
package unnamed;

import Cerberus.CerberusMain;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;

public class GameLevel {
	public int world;
	public int variant;
	/**
	 * Incremented once per update call and reset to 0 by the constructor.
	 */
	public int frameCount;
	
	/**
	 * Map size in 32px cells; the constructor derives pixelWidth/pixelHeight from it, e.g. world 0
	 * variant 0 gives 80x5 cells, so 2560x160 pixels.
	 */
	public int tileWidth, tileHeight;
	public int pixelWidth, pixelHeight;
	public int scrollX, scrollY;
	/**
	 * Row-major cell bytes, read at index ix+iy*tileWidth and treated as unsigned by tileShape.
	 */
	public byte[] tiles;
	
	public Enemy[] enemies;
	public Boss boss;
	public Creature[] pickups;
	public Player player;
	
	/**
	 * Indexed [world][variant][n] as {x, y, type}, with x and y in 8px units; e.g. {27,10,1}
	 * becomes a type-1 enemy at pixel (216,80).
	 */
	public static final int[][][][] enemySpawns = {
		{
			{ {27,10,1},{41,19,0},{56,4,1},{77,19,0},{77,10,1},{95,19,0},{106,12,1},{119,7,1},{147,7,1},{165,5,1},
				{211,19,0},{222,19,0},{233,19,0},{242,19,0},{260,3,1},{286,9,1},{296,7,1},{218,6,1},{180,9,2},{325,7,2} },
			{ {45,63,0},{21,54,1},{59,54,1},{70,63,0},{96,54,1},{187,46,2},{94,38,2},{78,38,2},{48,38,1},{27,37,2},{20,27,2},
				{42,26,1},{60,28,2},{78,21,2},{95,7,2},{73,5,1},{78,5,1},{27,15,2},{36,16,2},{45,16,2} }
		},
		{
			{ {30,19,3},{18,43,3},{46,57,5},{14,69,5},{31,79,4},{81,83,3},{89,83,3},{187,23,3},{150,65,5},{148,53,5},{133,59,3},
				{69,27,3},{71,39,4},{101,11,3},{120,15,4},{128,83,4},{136,4,5},{163,43,3} },
			{ {40,13,6},{32,10,8},{84,13,6},{76,10,7},{108,21,6},{115,21,6},{104,18,8},{127,21,6},{135,21,6},{124,18,7},
				{152,21,8},{154,16,8},{157,12,7},{183,29,6},{194,21,7},{197,16,7},{252,6,8},{268,6,8},{73,11,3},{169,0,5},
				{213,7,3},{266,1,5} }
		},
		{
			{ {27,29,9},{17,21,10},{30,17,10},{61,19,10},{49,9,10},{65,25,9},{183,15,11},{122,29,9},{132,29,9},{98,9,10},
				{122,9,10},{136,5,10},{144,9,10},{165,8,10},{160,23,10},{220,13,10},{237,7,10},{261,13,10},{262,9,10},
				{278,19,10},{326,15,10},{330,15,10},{350,19,10},{204,25,9},{357,25,9},{207,27,11},{254,23,11} },
			{ {21,71,10},{22,67,10},{20,69,11},{38,63,10},{20,69,11},{51,63,11},{97,68,11},{20,69,11},{100,55,11},{53,49,10},
				{9,47,10},{102,57,10},{22,45,10},{8,29,10},{52,39,10},{37,35,10},{68,45,10},{102,23,10},{73,13,10},{79,13,10},
				{34,44,11},{31,30,11},{62,31,11},{78,36,11},{70,19,11},{104,15,11},{46,15,11} }
		},
		{
			{ {44,59,13},{60,59,13},{140,19,13},{176,35,13},{176,51,13},{8,27,13},{124,19,13},{104,62,8},{52,29,8},{57,23,8},
				{9,23,7},{9,18,8},{195,59,7},{197,48,7},{195,59,7},{203,41,7},{195,59,7},{160,63,7},{129,53,7},{143,41,15},
				{156,29,14},{192,30,14},{13,55,12},{70,53,12},{75,37,12},{23,26,12},{150,14,12},{233,25,12} },
			{ {8,165,7},{22,134,7},{36,116,7},{17,91,7},{17,85,7},{17,79,7},{17,70,7},{17,65,7},{17,60,7},{17,55,7},
				{4,161,14},{4,161,14},{4,117,14},{16,86,14},{16,66,14},{16,58,14},{31,66,15},{31,58,15},{31,86,15},{43,129,15},
				{32,175,13},{24,123,13},{32,175,13},{32,139,13},{24,95,13},{9,185,12},{19,111,12} }
		}
	};
	/**
	 * Same {x, y, type} layout and 8px units as enemySpawns, but the entries create Creature
	 * pickups.
	 */
	public static final int[][][][] pickupSpawns = {
		{
			{ {151,11,0},{246,7,0} },
			{ {31,1,1},{38,2,4},{109,22,10},{81,21,0},{5,34,0} }
		},
		{
			{ {35,19,2},{6,75,8},{35,36,0},{147,89,1} },
			{ {254,11,9},{214,6,0},{196,8,2},{121,19,0},{299,6,5} }
		},
		{
			{ {9,4,11},{42,1,0},{98,6,0},{178,14,1},{42,1,0},{183,2,2},{237,10,0} },
			{ {104,37,7},{5,26,6},{65,43,0},{106,4,1},{8,52,0} }
		},
		{
			{ {9,8,1},{96,26,0},{158,62,2},{197,18,3} },
			{ {21,35,6},{24,35,5},{27,35,4},{21,35,6},{17,31,1},{6,130,0},{29,75,0} }
		}
	};
	/**
	 * Per [world][variant], how many leading enemySpawns entries count as already defeated when
	 * starting from a checkpoint.
	 */
	public static final int[][] enemiesBeforeCheckpoint = { {10,10},{7,10},{15,13},{0,0} };
	/**
	 * One {left, top, right, bottom} box per world in 8px units, tested with strict comparisons;
	 * world 0 spans pixels 2528–2568 across and 0–88 down.
	 */
	public static final int[][] goalZone = { {316,0,321,11},{165,30,173,46},{354,16,360,30},{246,12,256,30} };
	/**
	 * Same box layout as goalZone; the boss only updates while the player is inside. A left edge
	 * of -1 becomes -8px, so player x of 0 still passes the strict test.
	 */
	public static final int[][] safeZone = { {-1,0,20,17},{288,13,316,32},{-1,0,32,23},{4,4,48,25} };
	/**
	 * Boxes per [world][variant]; the all-zero boxes for world 3 can never match, because x would
	 * have to be both above and below 0.
	 */
	public static final int[][][] variantZones = { {{141,0,319,19},{0,0,42,41}},
		{{100,0,171,95},{140,1,315,31}},{{180,0,359,35},{0,0,111,44}},{{0,0,0,0},{0,0,0,0}} };
	/**
	 * Frames remaining, starting at 5400; once it reaches 0, update takes 1000 health from the
	 * player every frame.
	 */
	public int timeLeft;
	public Random random;
	
	/**
	 * World and variant must be within the table ranges, because every spawn and zone table is
	 * indexed by them directly.
	 */
	public GameLevel(int w, int v, boolean fromCheckpoint, boolean bossOnly) {
		int tilefile = 0;
		
		world = w;
		variant = v;
		switch (world) {
			case 0:
				if (variant==0) {
					tileWidth = 80;
					tileHeight = 5;
					tilefile = 6;
				}
				if (variant==1) {
					tileWidth = 28;
					tileHeight = 16;
					tilefile = 7;
				}
				break;
			case 1:
				if (variant==0) {
					tileWidth = 43;
					tileHeight = 24;
					tilefile = 2;
				}
				if (variant==1) {
					tileWidth = 79;
					tileHeight = 8;
					tilefile = 3;
				}
				break;
			case 2:
				if (variant==0) {
					tileWidth = 90;
					tileHeight = 9;
					tilefile = 4;
				}
				if (variant==1) {
					tileWidth = 28;
					tileHeight = 21;
					tilefile = 5;
				}
				break;
			case 3:
				if (variant==0) {
					tileWidth = 64;
					tileHeight = 17;
					tilefile = 0;
				}
				if (variant==1) {
					tileWidth = 12;
					tileHeight = 48;
					tilefile = 1;
				}
				break;
			default:
		}
		pixelWidth = tileWidth*32;
		pixelHeight = tileHeight*32;
		// Each length equals one map's cell count in resource order, and tilefile picks the slot;
		// e.g. world 1 variant 0 uses slot 2, which holds 1032 bytes, exactly 43*24.
		tiles = loadTiles("/Maps.map", new int[] {1088,576,1032,632,810,588,400,448,448}, tilefile);
		scrollX = 0;
		scrollY = 0;
		frameCount = 0;
		
		int i;
		
		if (!bossOnly) {
			enemies = new Enemy[enemySpawns[world][variant].length];
			for (i = 0; i < enemySpawns[world][variant].length; i++) {
				// Spawn coordinates are multiplied by 8 to turn table units into pixels.
				enemies[i] = new Enemy(enemySpawns[world][variant][i][0]*8,enemySpawns[world][variant][i][1]*8,enemySpawns[world][variant][i][2]);
			}
			if (fromCheckpoint) {
				// Marks the first enemiesBeforeCheckpoint entries of this level's enemy list as
				// already finished, so each count must not exceed the length of the matching
				// enemySpawns list.
				for (i = 0; i < enemiesBeforeCheckpoint[world][variant]; i++) {
					enemies[i].finished = true;
				}
			}
		}
		else enemies = null;
		
		// Fixed pool of 20 slots shared by the spawn table and dropPickup, so a spawn table longer
		// than 20 would overflow it.
		pickups = new Creature[20];
		for (i = 0; i < 20; i++) pickups[i] = null;
		for (i = 0; i < pickupSpawns[world][variant].length; i++) {
			// Table pickups pass false as the last argument, while dropPickup passes true.
			pickups[i] = new Creature(pickupSpawns[world][variant][i][0]*8,pickupSpawns[world][variant][i][1]*8,pickupSpawns[world][variant][i][2],false);
		}
		
		// Start positions are in pixels. Only variant 1 maps have a boss-only start, and world 3
		// variant 0 ignores fromCheckpoint, which matches its zero checkpoint count.
		switch (world) {
			case 0:
				if (variant==0) {
					if (fromCheckpoint) player = new Player(1256,64);
					else player = new Player(20,130);
				}
				if (variant==1) {
					if (bossOnly) player = new Player(60,60);
					else if (fromCheckpoint) player = new Player(56,264);
					else player = new Player(20,470);
				}
				break;
			case 1:
				if (variant==0) {
					if (fromCheckpoint) player = new Player(904,672);
					else player = new Player(24,80);
				}
				if (variant==1) {
					if (bossOnly) player = new Player(2336,96);
					else if (fromCheckpoint) player = new Player(1184,152);
					else player = new Player(24,80);
				}
				break;
			case 2:
				if (variant==0) {
					if (fromCheckpoint) player = new Player(1392,112);
					else player = new Player(24,216);
				}
				if (variant==1) {
					if (bossOnly) player = new Player(32,24);
					else if (fromCheckpoint) player = new Player(760,368);
					else player = new Player(16,592);
				}
				break;
			case 3:
				if (variant==0) {
					player = new Player(32,448);
				}
				if (variant==1) {
					if (bossOnly) player = new Player(56,152);
					else player = new Player(24,1472);
				}
				break;
			default:
		}
		// Offsets the view so the player sits 88px from the left and 120px from the top. Values
		// near the map edge can be negative, because nothing clamps them here.
		scrollX = player.tileX - 88;
		scrollY = player.tileY - 120;		
		
		// Only variant 1 of each world has a Boss; bossOnly levels also skip enemy creation.
		if (world==0&&variant==1) boss = new Boss(100,-66,100);
		else if (world==1&&variant==1) boss = new Boss(2416,232,101);
		else if (world==2&&variant==1) boss = new Boss(100,-30,102);
		else if (world==3&&variant==1) boss = new Boss(296,184,103);
		else boss = null;
		
		// Seeded from the clock, so drop rolls differ from run to run.
		random = new Random(System.currentTimeMillis());
		timeLeft = 5400;
	}
	
	/**
	 * The player is updated before the enemies, so their range check uses this frame's position.
	 * noclip is cleared right after, so it only lasts while the player updates.
	 */
	public void update(Game game) {
		frameCount++;
		if (timeLeft>0) timeLeft--;
		else player.addHealth(-1000);
		
		player.update(game.m_input,this);
		player.noclip = false;
		
		if (enemies!=null) {
			for (int i = 0; i < enemies.length; i++) {
				// Only enemies within 300px horizontally and 160px vertically of the player are
				// updated.
				if (!enemies[i].finished&&Math.abs(player.tileX-enemies[i].x)<300&&Math.abs(player.tileY-enemies[i].y)<160) {
					enemies[i].update(this);
				}
			}
		}
		
		if (boss!=null&&!boss.finished&&inSafeZone()) {
			boss.update(this);
		}
		
		// wallHits==0 serves as the not-yet-collected test, so each pickup applies its effect
		// once. After that it keeps running its own update until it sets removed, and its slot is
		// freed on a later frame.
		for (int i = 0; i < pickups.length; i++) {
			if (pickups[i]!=null) {
				// Freeing removed slots is what lets dropPickup reuse them.
				if (pickups[i].removed) pickups[i] = null;
				else if (player.bodyRect.contains(pickups[i].x-8,pickups[i].y-16)&&pickups[i].wallHits==0) {
					pickups[i].wallHits = 1;
					// Types 7 and above play sound 0 with player state 23; lower types play sound
					// 1 with state 29.
					if (pickups[i].type>=7) {
						player.setState(23);
						game.playSound(0);
					}
					else {
						player.setState(29);
						game.playSound(1);
					}
					// Types 4–6 select attack types 0–2, and 7–11 each set a player flag. These
					// also write into CerberusMain's static fields, so they carry over to later
					// levels. Any other type, such as the 12 that dropPickup can make, has no
					// effect here.
					switch (pickups[i].type) {
						case 0: player.addHealth(10); break;
						case 1: player.addHealth(200); break;
						case 2: player.invulnTicks = 300; break;
						case 3: CerberusMain.m_lives++; break;
						case 4: player.attackType = 0; CerberusMain.m_selPlayer = player.attackType; break;
						case 5: player.attackType = 1; CerberusMain.m_selPlayer = player.attackType; break;
						case 6: player.attackType = 2; CerberusMain.m_selPlayer = player.attackType; break;
						case 7: player.hasBoost = true; CerberusMain.m_helmet = true; break;
						case 8: player.lightHit = true; CerberusMain.m_breastplate = true; break;
						case 9: player.isDoubled = true; CerberusMain.m_gauntlets = true; break;
						case 10: player.canFlap = true; CerberusMain.m_boots = true; break;
						case 11: player.canSteer = true; CerberusMain.m_cloak = true; break;
						default:
					}
				}
				else pickups[i].update(this);
			}
		}
	}
	
	// Maps a pixel position to the 16px sub-tile index within the 32px map cell it lies in
	public int tileShape(int x, int y) {
		// Indices are clamped to the map, so positions outside it read the nearest edge cell.
		int ix = x/32;
		int iy = y/32;
		if (ix<0) ix = 0;
		if (ix>=tileWidth) ix = tileWidth-1;
		if (iy<0) iy = 0;
		if (iy>=tileHeight) iy = tileHeight-1;
		
		int tileID = tiles[ix+iy*tileWidth];
		// Java bytes are signed, so values 128–255 arrive negative and are shifted back.
		if (tileID<0) tileID += 256;
		// The cell byte picks a 32px block in a 16-wide sheet, and the pixel's half within the
		// cell picks one of four 16px parts, in a 9-wide index. E.g. byte 35 at x=48, y=16: 1+9
		// for the block plus 1+9 for the part gives 20.
		tileID = tileID%16/2+(tileID/16/2)*9+(x/16)%2+((y/16)%2)*9;
		
		return tileID;
	}
	
	/**
	 * The world chooses the solid sub-tile indices; world 1 lists the non-solid ones instead and
	 * treats the rest as solid. Any other world returns false.
	 */
	public boolean isSolid(int tileID) {
		switch (world) {
			case 0:
				if ((tileID>=12&&tileID<=15)||(tileID>=19&&tileID<=26)||(tileID>=27&&tileID<=35)||
						tileID==36||tileID==40||(tileID>=51&&tileID<=53)||tileID==57||tileID==63||tileID==66||
						tileID==68||tileID==70||tileID==71||tileID==70||tileID==75||tileID==77||tileID==79||tileID==80) return true;
				else return false;
			case 1:
				if ((tileID>=3&&tileID<=4)||(tileID>=11&&tileID<=14)||(tileID>=21&&tileID<=22)||
						(tileID>=37&&tileID<=39)||(tileID>=43&&tileID<=44)||(tileID>=52&&tileID<=53)||
						(tileID>=54&&tileID<=55)||(tileID>=58&&tileID<=62)||(tileID>=69&&tileID<=71)) return false;
				else return true;
			case 2:
				if ((tileID>=4&&tileID<=6)||(tileID>=10&&tileID<=12)||(tileID>=16&&tileID<=17)||tileID==18||
						(tileID>=25&&tileID<=26)||(tileID>=27&&tileID<=28)||(tileID>=31&&tileID<=32)||(tileID>=38&&tileID<=39)||
						(tileID>=54&&tileID<=57)||tileID==62||(tileID>=63&&tileID<=66)||(tileID>=69&&tileID<=71)||
						(tileID>=72&&tileID<=75)||(tileID>=78&&tileID<=80)) return true;
				else return false;
			case 3:
				if (tileID==0||tileID==1||tileID==4||tileID==5||tileID==9||tileID==10||tileID==13||tileID==14||
						tileID==22||tileID==23||tileID==31||tileID==32||tileID==36||tileID==37||
						tileID==42||tileID==43||tileID==45||tileID==46||tileID==51||tileID==52||
						(tileID>=56&&tileID<=59)||(tileID>=63&&tileID<=70)) return true;
				else return false;
			default:
		}
		return false;
	}
	
	// Ground height at the given pixel, following the slope of sloped tiles
	public int surfaceY(int x, int y) {
		int ty = y/16;
		int hx = x%16;
		int tileID = tileShape(x,y);
		
		int h = 0;
		if (isSolid(tileID)) {
			switch (world) {
				case 0:
					switch (tileID) {
						case 12: h = hx/2; break;
						case 13: h = 8+hx/2; break;
						case 14: h = 15-hx/2; break;
						case 15: h = 7-hx/2; break;
						case 19: h = hx; break;
						case 26: h = 15-hx; break;
						default: return ty*16;
					}
					break;
				case 1:
					switch (tileID) {
						case 31:
						case 23: h = hx; break;
						case 30:
						case 20: h = 15-hx; break;
						case 63:
						case 56: h = hx/2; break;
						case 57:
						case 64: h = 8+hx/2; break;
						case 67:
						case 41: h = 15-hx/2; break;
						case 42:
						case 68: h = 7-hx/2; break;
						default: return ty*16;
					}
					break;
				case 2:
					switch (tileID) {
						case 18:
						case 10: h = hx; break;
						case 69:
						case 62:
						case 31:
						case 16: h = hx/2; break;
						case 70:
						case 32:
						case 17: h = 8+hx/2; break;
						case 38:
						case 27:
						case 26: h = 15-hx/2; break;
						case 28:
						case 39: h = 7-hx/2; break;
						default: return ty*16;
					}
					break;
				case 3:
					switch (tileID) {
						case 63:
						case 56: h = hx/2; break;
						case 57:
						case 64: h = 8+hx/2; break;
						case 58:
						case 69: h = 15-hx/2; break;
						case 59:
						case 70: h = 7-hx/2; break;
						default: return ty*16;
					}
					break;
				default:
			}
			return ty*16+16-h;
		}
		else return (ty+1)*16;
	}
	
	/**
	 * True when |nextInt()| is a multiple of n, which is roughly one time in n.
	 */
	public boolean rollChance(int n) {
		if (Math.abs(random.nextInt())%n==0) return true;
		return false;
	}
	
	public void dropPickup(int x, int y) {
		int i = 0;
		int part = 0;
		// Each step is its own roll, so given a drop the odds are about 1/1000 for type 12, then
		// about 1/2 for type 0, and about 1/6 for type 3. The remaining third splits between 1–2
		// and 4–6.
		if (rollChance(3)) {
			if (rollChance(1000)) part = 12;
			else if (rollChance(2)) part = 0;
			else if (rollChance(3)) part = 3;
			else if (rollChance(2)) {
				if (rollChance(2)) part = 2;
				else part = 1;
			}
			else part = 4+Math.abs(random.nextInt()%3);
			while (i<20&&pickups[i]!=null) i++;
			if (i<20) pickups[i] = new Creature(x,y,part,true);
		}
	}
	
	/**
	 * The zone depends only on the world, not the variant, and the edges themselves count as
	 * outside.
	 */
	public boolean inGoalZone() {
		if (player.tileX>goalZone[world][0]*8&&player.tileY>goalZone[world][1]*8&&
				player.tileX<goalZone[world][2]*8&&player.tileY<goalZone[world][3]*8) return true;
		else return false;
	}
	
	public boolean inSafeZone() {
		if (player.tileX>safeZone[world][0]*8&&player.tileY>safeZone[world][1]*8&&
				player.tileX<safeZone[world][2]*8&&player.tileY<safeZone[world][3]*8) return true;
		else return false;
	}
	
	public boolean inVariantZone() {
		if (player.tileX>variantZones[world][variant][0]*8&&player.tileY>variantZones[world][variant][1]*8&&
				player.tileX<variantZones[world][variant][2]*8&&player.tileY<variantZones[world][variant][3]*8) return true;
		else return false;
	}
	
	// Skips the preceding maps in the resource, then reads the requested one
	public byte[] loadTiles(String filename, int[] tilemaps, int tilemap) {
		System.gc();
		InputStream tmapStream = getClass().getResourceAsStream(filename);
		
		int i,j = 0;
		for (i = 0; i<tilemap; i++)
			try {
				for (j = 0; j<tilemaps[i]; j++) tmapStream.read();
			} catch (Exception err) {}
		byte[] temp = new byte[tilemaps[tilemap]];
		try {
			// readFully keeps reading until the whole array is filled, unlike a single read call.
			new DataInputStream(tmapStream).readFully(temp);
			tmapStream.close();
		} catch(Exception err) {}
		
		System.gc();
		return temp;
	}
}
