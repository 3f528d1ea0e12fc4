/*
 * Entry point of the application. The constructor builds the game canvas; startApp puts the canvas
 * in the menu state, attaches four commands and makes it current. commandAction then routes those
 * commands to restart, help or exit.
 */
package VelreNor.HotDog;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class HotDog extends MIDlet implements CommandListener {

    Display display;
    private GameCanvas gameCanvas;
    private Command
            helpCommand = new Command("Help", Command.HELP, 10),
            startCommand = new Command("Start Game", Command.OK, 20),
            exitCommand = new Command("Exit", Command.EXIT, 60),
            exitGameCommand = new Command("Exit", Command.OK, 30);

    public HotDog() {
        display = Display.getDisplay(this);
        gameCanvas = new GameCanvas(this);
    }

    /**
     * The application manager calls this on start and again after a pause, so each call puts the
     * game back at the menu.
     */
    public void startApp() {
        gameCanvas.startGame(this);
        gameCanvas.addCommand(helpCommand);
        gameCanvas.addCommand(startCommand);
        gameCanvas.addCommand(exitGameCommand);
        gameCanvas.addCommand(exitCommand);
        gameCanvas.setCommandListener(this);
        display.setCurrent(gameCanvas);
    }

    public void pauseApp() {
    }

    /**
     * Both exit commands end the application; Start Game returns to the menu from any state, and
     * Help shows the alert over the canvas.
     */
    public void commandAction(Command c, Displayable d) {
        if (c == exitCommand) {
            destroyApp(true);
        }

        if (c == exitGameCommand) {
            destroyApp(true);
        }

        if (c == startCommand) {
            gameCanvas.startGame(this);
            display.setCurrent(gameCanvas);
        }

        if (c == helpCommand) {
            HelpScreen.show(display);
        }
    }

    public void quitGame() {
        destroyApp(false);
    }

    /**
     * Clears the display and tells the application manager the application is destroyed, whatever
     * the flag's value.
     */
    public void destroyApp(boolean unconditional) {
        display.setCurrent(null);
        notifyDestroyed();
    }
}
