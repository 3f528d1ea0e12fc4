/*
 * Checks the rules the jobs rest on, using the HotDog started once for the class. It covers the
 * tick-by-tick states of a shot enemy, where the pistols stop, what needs ammo or a bomb, which
 * keys the end picture takes, and that a bombed enemy cannot shoot. Each test arranges a paused
 * game with play() and sets canvas fields, then resumes and watches the real ticker.
 */
package VelreNor.HotDog;

import java.util.Random;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import static VelreNor.HotDog.Phone.*;
import static org.junit.Assert.*;

/** The rules that the jobs rest on, played on one HotDog in the headless host. */
public class RulesTest {

    @BeforeClass
    public static void startHotDog() {
        start();
    }

    @Test
    public void aShotEnemyStepsFromHitToDeadToCleared() {
        play();
        noSpawns();
        canvas.laneState[1] = 1;
        canvas.enemyCount = 1;
        canvas.gunLevel = 1;
        resume();
        press(Canvas.KEY_NUM1);
        // Each row is lane 1's state, the kills and enemyCount after the next tick. First comes
        // the hit (17) with kills still at the 60 noSpawns set, then 33 with the kill counted,
        // then 0 with the lane cleared.
        int[][] steps = {{17, 60, 1}, {33, 61, 1}, {0, 61, 0}};
        for (int[] step : steps) {
            tick();
            assertEquals(step[0], canvas.laneState[1]);
            assertEquals(step[1], canvas.kills);
            assertEquals(step[2], canvas.enemyCount);
        }
    }

    @Test
    public void thePistolsStopAtTheEdges() {
        play();
        resume();
        press(Canvas.KEY_NUM6);
        assertEquals("two pistols stop one lane before the last", 1, canvas.pointerLane);
        press(action(Canvas.RIGHT));
        assertEquals(1, canvas.pointerLane);
        // One pistol reaches lane 2, but neither RIGHT nor '6' goes past it, and the presses left
        // stop at lane 0.
        canvas.gunLevel = 1;
        press(action(Canvas.RIGHT));
        press(Canvas.KEY_NUM6);
        assertEquals(2, canvas.pointerLane);
        press(Canvas.KEY_NUM4);
        press(action(Canvas.LEFT));
        press(Canvas.KEY_NUM4);
        assertEquals(0, canvas.pointerLane);
    }

    @Test
    public void noShotWithoutAmmoAndNoBombWithoutBombs() {
        play();
        resume();
        canvas.bombs = 0;
        // two pistols need two ammo, one pistol needs one
        for (int gunLevel = 2; gunLevel > 0; gunLevel--) {
            // Ammo is one short of the pistol count, so neither '1' nor FIRE shoots and '3' has no
            // bomb; ammo, shotsFired, pistolFired and bombRequested all stay unchanged.
            canvas.gunLevel = gunLevel;
            canvas.ammo = gunLevel - 1;
            press(Canvas.KEY_NUM1);
            press(action(Canvas.FIRE));
            press(Canvas.KEY_NUM3);
            assertEquals(gunLevel - 1, canvas.ammo);
            assertEquals(0, canvas.shotsFired);
            assertFalse(canvas.pistolFired);
            assertFalse(canvas.bombRequested);
        }
    }

    @Test
    public void onTheEndPictureOnlyFireOrOneRestarts() {
        play();
        canvas.lives = 0;
        resume();
        waitFor(() -> GameTicker.tickCount == 0);
        // Left, '6', '3' and '0' are all ignored, so pointer, bombs, pause and lives stay as they
        // were. Then '1' returns to the menu, and RIGHT with '1' starts episode 2.
        int[] ignored = {action(Canvas.LEFT), Canvas.KEY_NUM6, Canvas.KEY_NUM3, Canvas.KEY_NUM0};
        for (int key : ignored) press(key);
        assertEquals(1, canvas.pointerLane);
        assertEquals(1, canvas.bombs);
        assertFalse(canvas.paused);
        assertEquals(0, canvas.lives);
        press(Canvas.KEY_NUM1);
        assertEquals(3, canvas.lives);
        press(action(Canvas.RIGHT));
        press(Canvas.KEY_NUM1);
        assertEquals(2, GameCanvas.episode);
        assertTrue(GameTicker.tickCount > 0);
    }

    @Test
    public void aBombedEnemyNoLongerShoots() {
        play();
        canvas.laneState[0] = 1;
        canvas.enemyCount = 1;
        // tickCount is read while still paused, so five ticks past it are counted from the resumed
        // run.
        int start = GameTicker.tickCount;
        resume();
        // after five ticks the enemy has waited long enough to shoot on the next one
        waitFor(() -> GameTicker.tickCount == start + 5);
        sleep(50);
        press(Canvas.KEY_NUM0);
        press(Canvas.KEY_NUM3);
        // The reseed puts the enemies' first random call of the next tick in 0..15. With the bomb
        // pressed while paused, lives stay the same while the lane goes 17, then 33.
        GameTicker.random = new Random(seed(0, 0, 15));
        resume();
        int lives = canvas.lives;
        tick();
        assertEquals(lives, canvas.lives);
        assertEquals(17, canvas.laneState[0]);
        tick();
        assertEquals(33, canvas.laneState[0]);
    }
}
