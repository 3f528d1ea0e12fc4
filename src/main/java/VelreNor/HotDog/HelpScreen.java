/*
 * Shows the help text in an alert that stays until dismissed, with an icon on displays that have
 * more than two colours.
 */
package VelreNor.HotDog;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

public class HelpScreen {

    private static String helpText =
            "HotDog by Pixelmill (Demo Edition)\n" +
            "Around keys for moving\n" +
            "'4','6' for moving too\n" +
            "'1' key for shoot\n" +
            "'3' key for bomb\n" +
            "'0' key for pause\n\n" +
            "Visit:\nwww.pixelmill.example";
    private Displayable screen;

    /**
     * Private, since only the static show is used.
     */
    private HelpScreen() {
    }

    public static void show(Display display) {
        Alert helpScreen = new Alert("Help");
        helpScreen.setTimeout(Alert.FOREVER);
        if (display.numColors() > 2) {
            String imageName;
            if (display.isColor()) {
                imageName = "/icons/bman.png";
            } else {
                imageName = "/icons/bman.png";
            }
            try {
                helpScreen.setImage(Image.createImage(imageName));
            } catch (IOException e) {
            }
        }
        helpScreen.setString(helpText);
        // Setting an Alert as current brings back the previous screen when the alert is dismissed.
        display.setCurrent(helpScreen);
    }
}
