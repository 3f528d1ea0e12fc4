/*
 * Plays each job of HotDog through Phone's helpers on the one shared canvas. Keys go straight to
 * GameCanvas, soft-key commands go through the MIDlet, and the real ticker moves the game on
 * between checks. Most tests call play(), which leaves a fresh episode-1 game paused with empty
 * lanes and a seeded random. They then set canvas or GameTicker fields directly and call resume(),
 * so the next ticks act on that arranged state. The canvas and GameTicker's static fields outlive
 * each test, so each test that plays first starts a fresh game.
 */
package VelreNor.HotDog;

import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import static VelreNor.HotDog.Phone.*;
import static org.junit.Assert.*;

/** One test for each job of the game, played on one HotDog in the headless host. */
public class JobsTest {

    /**
     * Starts HotDog once for the whole class; every test reuses the MIDlet and canvas that Phone
     * holds.
     */
    @BeforeClass
    public static void startHotDog() {
        start();
    }

    @Test
    public void menuPicksAndStartsAnEpisode() {
        // Each row is a pick key, a confirm key and the episode they should start: RIGHT then '1'
        // gives 2, LEFT then FIRE gives 1, '6' then '3' gives 2, '4' then '1' gives 1. The ticker
        // must stay at 0 until the confirm key.
        int[][] picks = {
                {action(Canvas.RIGHT), Canvas.KEY_NUM1, 2},
                {action(Canvas.LEFT), action(Canvas.FIRE), 1},
                {Canvas.KEY_NUM6, Canvas.KEY_NUM3, 2},
                {Canvas.KEY_NUM4, Canvas.KEY_NUM1, 1}};
        for (int[] pick : picks) {
            command("Start Game", 0);
            press(pick[0]);
            assertEquals(0, GameTicker.tickCount);
            press(pick[1]);
            assertEquals(pick[2], GameCanvas.episode);
            assertTrue(GameTicker.tickCount > 0);
            // Whatever the episode, a new game starts with three lanes, gun level 2 and one bomb.
            assertEquals(3, canvas.laneCount);
            assertEquals(2, canvas.gunLevel);
            assertEquals(1, canvas.bombs);
        }
        // With no setup, a lane reaching state 2 shows that the running ticker fills the lanes on
        // its own.
        command("Start Game", 0);
        press(Canvas.KEY_NUM6);
        press(Canvas.KEY_NUM1);
        waitFor(() -> canvas.laneState[0] == 2 || canvas.laneState[1] == 2 || canvas.laneState[2] == 2);
    }

    @Test
    public void ticksSpawnEnemiesAndBoxesAndEnemiesShoot() {
        // play() emptied the lanes, so the state 64 seen below can only come from the ticker
        // spawning with the seeded random.
        play();
        resume();
        waitFor(() -> canvas.laneState[0] == 64 || canvas.laneState[1] == 64 || canvas.laneState[2] == 64);
        // Lives drop from 3 to 2 only through an enemy's shot, and livesLost records that single
        // loss.
        waitFor(() -> canvas.lives == 2);
        assertEquals(1, canvas.livesLost);
        int ammo = canvas.ammo, bombs = canvas.bombs;
        // With elapsed at 59, the next tick is expected to hand out 10 ammo and one bomb.
        GameTicker.elapsed = 59;
        tick();
        assertEquals(ammo + 10, canvas.ammo);
        assertEquals(bombs + 1, canvas.bombs);
    }

    @Test
    public void arrowsAndDigitsMoveThePistols() {
        play();
        resume();
        // A fresh game has two pistols with the pointer on lane 1; LEFT and '4' move it left,
        // RIGHT and '6' move it right.
        assertEquals(1, canvas.pointerLane);
        press(action(Canvas.LEFT));
        assertEquals(0, canvas.pointerLane);
        press(Canvas.KEY_NUM6);
        assertEquals(1, canvas.pointerLane);
        // With two pistols the pointer cannot pass lane 1 of three, so the level drops to 1 before
        // RIGHT can reach lane 2.
        canvas.gunLevel = 1;
        press(action(Canvas.RIGHT));
        assertEquals(2, canvas.pointerLane);
        press(Canvas.KEY_NUM4);
        assertEquals(1, canvas.pointerLane);
    }

    @Test
    public void aShotCostsAmmoAndKillsTheEnemyInItsLane() {
        play();
        // An enemy (state 1) goes into lane 2, and enemyCount is set to match because play()
        // zeroed both.
        canvas.laneState[2] = 1;
        canvas.enemyCount = 1;
        resume();
        // Two pistols each fire once, so the shot takes 2 of the 10 ammo, leaving 8, and
        // shotsFired becomes 2.
        press(Canvas.KEY_NUM1);
        assertEquals(8, canvas.ammo);
        assertEquals(2, canvas.shotsFired);
        tick();
        // The hit appears on the next tick as state 17, and the kill is counted on a later tick.
        assertEquals(17, canvas.laneState[2]);
        waitFor(() -> canvas.kills == 1);
        // After the kill the gun level is 1, so FIRE now spends one ammo (8 to 7) and adds one
        // shot.
        assertEquals(1, canvas.gunLevel);
        press(action(Canvas.FIRE));
        assertEquals(7, canvas.ammo);
        assertEquals(3, canvas.shotsFired);
    }

    @Test
    public void aShotBoxGivesItsLootAndAnUnshotBoxGoes() {
        // loot roll p: 71-99 nothing, 56-70 life, 26-55 ammo, 11-25 bomb, 1-10 gun
        int[][] loot = {{71, 99, 0}, {56, 70, 73}, {26, 55, 74}, {11, 25, 75}, {1, 10, 76}};
        for (int[] l : loot) {
            play();
            canvas.gunLevel = 1;
            // With one pistol, '6' moves the pointer from lane 1 onto the box in lane 2.
            press(Canvas.KEY_NUM6);
            canvas.laneState[2] = 64;
            canvas.enemyCount = 1;
            // the tick's first random call is the enemies' shot, the second the loot
            GameTicker.random = new Random(seed(1, l[0], l[1]));
            // The expected ammo is one lower because the '1' press below spends one ammo for the
            // single pistol.
            int lives = canvas.lives, ammo = canvas.ammo - 1, bombs = canvas.bombs;
            resume();
            press(Canvas.KEY_NUM1);
            tick();
            assertEquals(l[2], canvas.laneState[2]);
            assertEquals(occupied(), canvas.enemyCount);
            // Only the loot the row names changes its counter: life adds 1, ammo adds 10, bomb
            // adds 1.
            assertEquals(lives + (l[2] == 73 ? 1 : 0), canvas.lives);
            assertEquals(ammo + (l[2] == 74 ? 10 : 0), canvas.ammo);
            assertEquals(bombs + (l[2] == 75 ? 1 : 0), canvas.bombs);
            // Gun loot raises the level to 3 and moves the pointer back to lane 1; otherwise the
            // level stays 1 and the pointer stays on lane 2.
            assertEquals(l[2] == 76 ? 3 : 1, canvas.gunLevel);
            assertEquals(l[2] == 76 ? 1 : 2, canvas.pointerLane);
        }
        play();
        // noSpawns keeps the ticker from filling other lanes, so only the unshot box in lane 0
        // changes.
        noSpawns();
        canvas.laneState[0] = 64;
        canvas.enemyCount = 1;
        resume();
        // The unshot box stays for six ticks and goes on the seventh, which also takes it off
        // enemyCount.
        for (int i = 0; i < 6; i++) {
            tick();
            assertEquals(64, canvas.laneState[0]);
        }
        tick();
        assertEquals(0, canvas.laneState[0]);
        assertEquals(0, canvas.enemyCount);
    }

    @Test
    public void aBombHitsEveryEnemy() {
        play();
        // Enemies sit in both outer lanes; '3' spends the only bomb, the next tick marks both as
        // hit (17), and then both kills are counted.
        canvas.laneState[0] = 1;
        canvas.laneState[2] = 1;
        canvas.enemyCount = 2;
        resume();
        press(Canvas.KEY_NUM3);
        assertEquals(0, canvas.bombs);
        tick();
        assertEquals(17, canvas.laneState[0]);
        assertEquals(17, canvas.laneState[2]);
        waitFor(() -> canvas.kills == 2);
    }

    @Test
    public void zeroPausesAndResumes() {
        play();
        resume();
        // One tick first proves the ticker is running before '0' pauses it.
        tick();
        press(Canvas.KEY_NUM0);
        assertTrue(canvas.paused);
        int ticks = GameTicker.tickCount;
        // 1200 ms covers more than two 500 ms ticks, so an unchanged tickCount shows the ticker is
        // stopped while paused.
        sleep(1200);
        assertEquals(ticks, GameTicker.tickCount);
        resume();
        assertFalse(canvas.paused);
        tick();
    }

    @Test
    public void theHudShowsLevelAmmoLivesAndScoreInDigits() {
        play();
        // The test waits for the score derived from these counters to reach 480, with all three
        // lanes held at state 64.
        canvas.kills = 60;
        canvas.livesLost = 2;
        canvas.shotsFired = 80;
        canvas.laneState[0] = canvas.laneState[1] = canvas.laneState[2] = 64;
        canvas.enemyCount = 3;
        resume();
        waitFor(() -> canvas.score == 480);
        // A 96x65 image gets the same paint as the screen, and digitsAt then samples it.
        Image screen = Image.createImage(96, 65);
        canvas.paint(screen.getGraphics());
        // the digit images are black; a digit is 4 px wide
        assertEquals("level 1", "0100", digitsAt(screen, 20, 4));
        assertEquals("ammo 10", "0110", digitsAt(screen, 37, 4));
        assertEquals("lives 3", "0100", digitsAt(screen, 57, 4));
        assertEquals("score 480", "0111", digitsAt(screen, 79, 4));
    }

    /**
     * Counts the lanes with a non-zero state among the first laneCount; after a tick this is the
     * number enemyCount should hold.
     */
    static int occupied() {
        int n = 0;
        for (int i = 0; i < canvas.laneCount; i++) if (canvas.laneState[i] != 0) n++;
        return n;
    }

    /**
     * Samples one pixel per slot on row 3, stepping 4 px from x, and writes '1' where it is black
     * with alpha masked off, else '0'; x 20 with 4 slots reads 20, 24, 28 and 32.
     */
    private static String digitsAt(Image screen, int x, int slots) {
        int[] rgb = new int[1];
        String s = "";
        for (int i = 0; i < slots; i++) {
            screen.getRGB(rgb, 0, 1, x + 4 * i, 3, 1, 1);
            s += (rgb[0] & 0xffffff) == 0 ? "1" : "0";
        }
        return s;
    }

    @Test
    public void atNoLivesTheEndPictureStopsPlayAndFireGoesToTheMenu() {
        play();
        canvas.lives = 0;
        resume();
        // With no lives, the next tick ends play, so tickCount returns to 0 and stays there.
        waitFor(() -> GameTicker.tickCount == 0);
        sleep(600);
        assertEquals(0, GameTicker.tickCount);
        // The first FIRE leaves the end picture for the menu with 3 lives again; the second FIRE
        // confirms an episode and the ticker runs again.
        press(action(Canvas.FIRE));
        assertEquals(3, canvas.lives);
        press(action(Canvas.FIRE));
        assertTrue(GameTicker.tickCount > 0);
    }

    @Test
    public void score500WithNoEnemyLeftWinsAndOneGoesToTheMenu() {
        play();
        // noSpawns puts the score over 500, but the living enemy in lane 1 keeps play going for
        // the 1200 ms checked below.
        noSpawns();
        canvas.laneState[1] = 1;
        canvas.enemyCount = 1;
        resume();
        sleep(1200);
        assertTrue(GameTicker.tickCount > 0);
        // The '1' shot kills the last enemy, and the ticker stops at 0 for the win.
        press(Canvas.KEY_NUM1);
        waitFor(() -> GameTicker.tickCount == 0);
        assertEquals(1, GameCanvas.currentLevel);
        // On the win picture '1' gives a fresh game with 0 kills that waits in the menu with the
        // ticker stopped.
        press(Canvas.KEY_NUM1);
        assertEquals(0, canvas.kills);
        assertEquals(0, GameTicker.tickCount);
    }

    @Test
    public void helpShowsTheTextAndIconUntilDismissed() {
        command("Help", 0);
        waitFor(() -> display().getCurrent() instanceof Alert);
        Alert help = (Alert) display().getCurrent();
        // The help alert names the keys and has an image; with a FOREVER timeout it is still
        // showing 600 ms later.
        assertTrue(help.getString().contains("'4','6' for moving too\n'1' key for shoot\n'3' key for bomb\n"));
        assertNotNull(help.getImage());
        assertEquals(Alert.FOREVER, help.getTimeout());
        sleep(600);
        assertSame(help, display().getCurrent());
        // Dismissing goes through DisplayAccess with the alert's first command, after which the
        // canvas is current again.
        Command dismiss = commands().get(0);
        display().commandAction(dismiss, help);
        waitFor(() -> display().getCurrent() == canvas);
    }

    @Test
    public void startGameGoesBackToTheMenuWithAFreshGame() {
        play();
        resume();
        // A shot and a bomb first change ammo, bombs and shotsFired, so the checks below show that
        // Start Game resets them and stops the ticker.
        press(Canvas.KEY_NUM1);
        press(Canvas.KEY_NUM3);
        command("Start Game", 0);
        assertSame(canvas, Display.getDisplay(midlet).getCurrent());
        assertEquals(0, GameTicker.tickCount);
        assertEquals(10, canvas.ammo);
        assertEquals(1, canvas.bombs);
        assertEquals(0, canvas.shotsFired);
        // The menu then shown takes RIGHT and FIRE to start episode 2.
        press(action(Canvas.RIGHT));
        press(action(Canvas.FIRE));
        assertEquals(2, GameCanvas.episode);
    }
}
