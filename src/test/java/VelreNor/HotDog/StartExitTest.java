/*
 * Each test starts its own HotDog, so it can check the state right after launch or destroy the
 * MIDlet.
 */
package VelreNor.HotDog;

import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;

import org.junit.Test;

import static VelreNor.HotDog.Phone.*;
import static org.junit.Assert.*;

/** Each test starts its own HotDog in the headless host. */
public class StartExitTest {

    @Test
    public void startShowsTheMenuWithItsCommands() {
        // Right after start, the canvas shows Help, Start Game and two Exit commands, and 600 ms
        // later the ticker still has not ticked.
        start();
        assertSame(canvas, Display.getDisplay(midlet).getCurrent());
        Vector<String> labels = new Vector<String>();
        for (Command c : commands()) labels.add(c.getLabel());
        assertEquals(Arrays.asList("Help", "Start Game", "Exit", "Exit"), labels);
        sleep(600);
        assertEquals(0, GameTicker.tickCount);
    }

    @Test
    public void bothExitCommandsAndQuitGameDestroyHotDog() {
        // skip 0 and 1 fire each of the two Exit commands, and skip 2 calls quitGame; each must
        // leave a different MIDlet current, and that MIDlet must not be null.
        for (int skip = 0; skip < 3; skip++) {
            start();
            assertSame(midlet, current());
            if (skip < 2) command("Exit", skip);
            else midlet.quitGame();
            assertNotSame(midlet, current());
            assertNotNull(current());
        }
    }
}
