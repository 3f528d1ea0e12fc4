/*
 * Applies the game rules once per timer tick by reading and writing GameCanvas's public fields.
 * Each tick moves every lane's state on one step and applies a pending bomb. It may let one
 * waiting enemy shoot, resolves a pending pistol shot, and may spawn an enemy and a box in free
 * lanes. It then polls the key handler, raises difficulty every 30 ticks and asks for a repaint.
 * While tickCount is 0 it only repaints, which is how the menu and end screens hold play still.
 */
package VelreNor.HotDog;

import java.util.Random;
import java.util.TimerTask;

class GameTicker extends TimerTask
{

    static Random random = new Random();
    public static int tickCount = 0, tryCount = 2;
    private int episode;
    /**
     * spawnChance drives enemy spawning (|p| below it), enemy fire (|p| below twice it) and box
     * spawning (|p| below 50 minus three times it).
     */
    private static int spawnChance = 10, spawnStep = 2;
    /**
     * laneTicks counts how many ticks an enemy has stood idle; boxTicks counts how many ticks a
     * box has stood.
     */
    private static int[] laneTicks, boxTicks;
    /**
     * elapsed counts ticks of play and reset never clears it, so the 30- and 60-tick bonuses keep
     * their phase across levels and games.
     */
    public static int elapsed = 0, tickPeriod = 0;
    private static GameCanvas canvas;

    /**
     * The arrays must be allocated before reset() zeroes them.
     */
    GameTicker(GameCanvas c) {
        canvas = c;
        episode = GameCanvas.episode;
        tickPeriod = canvas.tickPeriod;
        tryCount = 3;
        laneTicks = new int[8];
        boxTicks = new int[8];
        reset();
    }

    /**
     * At level 1 this gives spawnChance 8 and spawnStep 2; with currentLevel 0, as at first
     * construction, it gives 5 and 1.
     */
    public static void reset() {
        spawnChance = 5 + 3 * GameCanvas.currentLevel;
        spawnStep = 1 + GameCanvas.currentLevel;
        tickCount = 0;
        for (int i = 0; i < 8; i++) {
            laneTicks[i] = 0;
            boxTicks[i] = 0;
        }
    }

    @Override
    public void run()
    {
        // While paused only keys are polled, so the unpause key still works, and no lane, counter
        // or elapsed value moves.
        if (canvas.paused == true) {
            canvas.handleGameKey();
            canvas.repaint();
            return;
        }

        if (tickCount == 0) {
            canvas.repaint();
            return;
        }
        tickCount++;
        int p = 0;

        // The checks run in sequence on the updated value. A hit enemy (17-24) therefore turns
        // into 33 this tick, adding a kill, but is cleared only on the next tick. A shooting enemy
        // drops back to 1-8 and counts this tick as idle.
        for (int i = 0; i < canvas.laneCount; i++) {
            if (canvas.laneState[i] == 33) {
                canvas.laneState[i] = 0;
                canvas.enemyCount--;
            }
            if (canvas.laneState[i] > 16 && canvas.laneState[i] < 25) {
                canvas.laneState[i] = 33;
                laneTicks[i] = 0;
                canvas.kills++;
            }
            if (canvas.laneState[i] > 8 && canvas.laneState[i] < 17)
                canvas.laneState[i] -= 8;
            if (canvas.laneState[i] > 0 && canvas.laneState[i] < 9)
                laneTicks[i]++;

            // A box is removed on the tick after its counter reaches 6, and a bonus (73-79) stays
            // for one tick.
            if (canvas.laneState[i] == 64 && boxTicks[i] == 6) {
                boxTicks[i] = 0;
                canvas.laneState[i] = 0;
                canvas.enemyCount--;
            }
            if (canvas.laneState[i] == 64)
                boxTicks[i]++;

            if (canvas.laneState[i] > 72 && canvas.laneState[i] < 80) {
                canvas.laneState[i] = 0;
                boxTicks[i] = 0;
                canvas.enemyCount--;
            }

        }

        // A bomb turns every idle enemy into a hit one; the next tick's pass counts those kills.
        if (canvas.bombRequested) {
            for (int i = 0; i < canvas.laneCount; i++) {
                if (canvas.laneState[i] > 0 && canvas.laneState[i] < 9)
                    canvas.laneState[i] += 16;
            }
            canvas.bombRequested = false;
        }

        // nextInt() % 100 lies in -99..99, so the sign is dropped before comparing; with
        // spawnChance 8 a shot is allowed when |p| is under 16.
        p = random.nextInt() % 100;
        // an enemy that has waited long enough shoots the player
        if (((p > 0) ? p : -p) < 2 * spawnChance) {
            for (int i = 0; i < canvas.laneCount; i++) {
                // An enemy must wait more than five ticks before it can shoot, and at most one
                // enemy shoots per tick; a bombed enemy no longer shoots.
                if (laneTicks[i] > 5 && canvas.laneState[i] < 9) {

                    canvas.lives--;
                    canvas.livesLost++;
                    canvas.laneState[i] += 8;
                    laneTicks[i] = 0;
                    break;
                }
            }
        }
        // The two-pistol branch resolves the second lane, then lowers gunLevel by one for each
        // shot. The starting gunLevel of 2 therefore lasts one double shot, and a gun bonus adds
        // two more; for example 2 + 2 - 1 = 3.
        if (canvas.pistolFired == true) {
            if (canvas.gunLevel > 1) {
                int state = canvas.laneState[canvas.shotLane2];
                if (state != 0 && state < 9)
                    canvas.laneState[canvas.shotLane2] += 16;
                // Opening a box: |p| 71-99 is empty, 56-70 a life, 26-55 ten ammo, 11-25 a bomb
                // and 1-10 a gun upgrade, while 0 leaves the box standing.
                if (state == 64) {
                    p = random.nextInt() % 100;
                    p = (p > 0 ? p : -p);
                    if (p > 70) {
                        canvas.laneState[canvas.shotLane2] = 0;
                        System.out.println("Empty");
                        canvas.enemyCount--;
                    } else if (p > 55) {
                        canvas.laneState[canvas.shotLane2] = 73;
                        canvas.lives++;
                        System.out.println("Life++");
                    } else if (p > 25) {
                        canvas.laneState[canvas.shotLane2] = 74;
                        canvas.ammo = canvas.ammo + 10;
                        System.out.println("Ammo++");
                    } else if (p > 10) {
                        canvas.laneState[canvas.shotLane2] = 75;
                        canvas.bombs++;
                        System.out.println("Bomb++");
                    } else if (p > 0) {
                        canvas.laneState[canvas.shotLane2] = 76;
                        canvas.gunLevel++;
                        canvas.gunLevel++;
                        System.out.println("Gun++");
                    }
                }
                canvas.gunLevel--;
            }
            int state = canvas.laneState[canvas.shotLane];
            if (state != 0 && state < 9)
                canvas.laneState[canvas.shotLane] += 16;
            if (state == 64) {
                p = random.nextInt() % 100;
                p = (p > 0 ? p : -p);
                if (p > 70) {
                    canvas.laneState[canvas.shotLane] = 0;
                    System.out.println("Empty");
                    canvas.enemyCount--;
                } else if (p > 55) {
                    canvas.laneState[canvas.shotLane] = 73;
                    canvas.lives++;
                    System.out.println("Life++");
                } else if (p > 25) {
                    canvas.laneState[canvas.shotLane] = 74;
                    canvas.ammo = canvas.ammo + 10;
                    System.out.println("Ammo++");
                } else if (p > 10) {
                    canvas.laneState[canvas.shotLane] = 75;
                    canvas.bombs++;
                    System.out.println("Bomb++");
                } else if (p > 0) {
                    canvas.laneState[canvas.shotLane] = 76;
                    canvas.gunLevel++;
                    canvas.gunLevel++;
                    // Moves the pointer to lane 1, so pointerLane+1 is a lane now that two pistols
                    // are drawn.
                    canvas.pointerLane = 1;
                    System.out.println("Gun++");
                }
            }
        }

        p = random.nextInt() % 100;
        // Spawning needs a free lane and an unmet score target. The retry loop relies on
        // enemyCount matching the occupied lanes, so that a free lane exists. The new code is the
        // episode number, which matches the enemyFrames slot loaded for it.
        if (((p > 0) ? p : -p) < spawnChance && canvas.enemyCount < canvas.laneCount) {
            if (canvas.isLevelComplete() == false) {
                p = random.nextInt() % canvas.laneCount;
                p = p > 0 ? p : -p;
                while (canvas.laneState[p] != 0) {
                    p = random.nextInt() % canvas.laneCount;
                    p = p > 0 ? p : -p;
                }
                canvas.laneState[p] = GameCanvas.episode;
                laneTicks[p] = 0;
                canvas.enemyCount++;
                System.out.println("Enemy " + p);
            }
        }
        p = random.nextInt() % 100;
        // Box chance falls as spawnChance grows: the bound is 26 at spawnChance 8, and no boxes
        // appear once spawnChance reaches 17.
        if (((p > 0) ? p : -p) < 50 - spawnChance * 3 && canvas.enemyCount < canvas.laneCount) {
            if (canvas.isLevelComplete() == false) {
                p = random.nextInt() % canvas.laneCount;
                p = p > 0 ? p : -p;
                while (canvas.laneState[p] != 0) {
                    p = random.nextInt() % canvas.laneCount;
                    p = p > 0 ? p : -p;
                }
                canvas.laneState[p] = 64;
                boxTicks[p] = 0;
                canvas.enemyCount++;
                System.out.println("Box");
            }
        }


        canvas.handleGameKey();
        // With tickPeriod 500 this adds one per tick.
        elapsed += tickPeriod / 500;
        if (elapsed % 30 == 0) {
            spawnChance += spawnStep;
            canvas.ammo += 10;
            // The post-increment in the print adds one more, so each step raises spawnChance by
            // spawnStep+1, which is 3 at level 1; a bomb is added every 60 ticks.
            System.out.println(spawnChance++);
        }
        if (elapsed % 60 == 0)
            canvas.bombs++;

        canvas.repaint();

    }
}
