package VelreNor.HotDog;

import java.util.Random;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

import static org.junit.Assert.assertTrue;

/**
 * Starts HotDog in MicroEmulator's headless host and drives it as the phone does: keys, soft-key
 * commands and the real 500 ms ticker.
 */
class Phone {

    static HotDog midlet;
    static GameCanvas canvas;

    static void start() {
        Headless.main(new String[] {"--appclassloader", "system", "--rms", "memory", "VelreNor.HotDog.HotDog"});
        midlet = (HotDog) MIDletBridge.getCurrentMIDlet();
        waitFor(() -> Display.getDisplay(midlet).getCurrent() != null);
        canvas = (GameCanvas) Display.getDisplay(midlet).getCurrent();
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Vector<Command> commands() {
        Vector<Command> list = new Vector<Command>();
        for (Object ui : display().getCurrentUI().getCommandsUI()) list.add(((CommandUI) ui).getCommand());
        return list;
    }

    /** Fires the first command shown with this label, after skipping the given number of them. */
    static void command(String label, int skip) {
        for (Command c : commands()) {
            if (c.getLabel().equals(label) && skip-- == 0) {
                midlet.commandAction(c, display().getCurrent());
                return;
            }
        }
        throw new AssertionError("no command " + label);
    }

    static void press(int key) {
        canvas.keyPressed(key);
    }

    static int action(int gameAction) {
        return canvas.getKeyCode(gameAction);
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            sleep(5);
        }
    }

    /** Waits until the ticker has finished its next tick. */
    static void tick() {
        int t = GameTicker.tickCount;
        waitFor(() -> GameTicker.tickCount != t);
        sleep(50);
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A fresh game of episode 1, paused at once with its lanes emptied, and the ticker's random
     * seeded; '0' resumes it.
     */
    static void play() {
        command("Start Game", 0);
        GameTicker.random = new Random(0);
        press(action(Canvas.FIRE));
        if (!canvas.paused) press(Canvas.KEY_NUM0);
        for (int i = 0; i < 8; i++) canvas.laneState[i] = 0;
        canvas.enemyCount = 0;
        GameTicker.elapsed = 1;
    }

    /** A score of 500 completes the level, so nothing spawns into the lanes a test watches. */
    static void noSpawns() {
        canvas.kills = 60;
        canvas.score = 600;
    }

    /** A seed whose random call number {@code call} (from 0) gives an absolute p % 100 in lo..hi. */
    static long seed(int call, int lo, int hi) {
        for (long s = 0; ; s++) {
            Random r = new Random(s);
            int p = 0;
            for (int i = 0; i <= call; i++) p = Math.abs(r.nextInt() % 100);
            if (p >= lo && p <= hi) return s;
        }
    }

    /** Resumes a paused game and lets the paint it had asked for run first. */
    static void resume() {
        press(Canvas.KEY_NUM0);
        canvas.serviceRepaints();
    }

    static MIDlet current() {
        return MIDletBridge.getCurrentMIDlet();
    }
}
