/*
 * Runs the game screen on a fixed 96x65 layout. keyPressed sends each key to the menu handler or
 * the in-game handler, depending on screenState. Those handlers only change shared fields such as
 * pointerLane, ammo, pistolFired, bombRequested and paused. The GameTicker made in the constructor
 * applies the game rules to those fields on every tick and then calls repaint, and paint draws
 * either the menu or the lane states. Play goes startGame (menu) → startLevel → loadLevel →
 * drawGame, until the player runs out of lives or meets the score target with empty lanes; then a
 * key returns to the menu.
 */
package VelreNor.HotDog;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class GameCanvas extends Canvas {

    Random random = new Random();
    /**
     * 1 is the menu and 2 a level in play; keyPressed and paint both switch on it.
     */
    private static int screenState = 1;
    /**
     * When true the next paint fills the whole canvas first; paint clears the flag after that one
     * use.
     */
    private boolean clearBackground = true;
    /**
     * When true drawGame paints the stage image once and clears the flag, so later frames only
     * redraw the HUD, gun row and lane cells over it.
     */
    private boolean drawStage = true;
    /**
     * 0 points at episode 1 and 1 at episode 2; a menu choice sets levelChoice to menuSelection+1.
     */
    private int menuSelection = 1;
    /**
     * keyCode holds the last key not yet handled; KEY_NUM9 matches no case in the key switches, so
     * storing it means no pending key.
     */
    private int levelChoice, keyCode;
    /**
     * episode is the laneState code GameTicker spawns and the enemyFrames slot loaded for it;
     * currentLevel scales the score target and the spawn rates in GameTicker.reset.
     */
    public static int episode, currentLevel;

    public int tickPeriod = 500;

    /**
     * score is recomputed on each game frame from kills, livesLost and shotsFired; the other
     * counters are changed both by key handling here and by GameTicker.
     */
    public int lives = 3, ammo = 10, bombs = 0, score = 0,
            shotsFired, livesLost, levelStep, kills;
    public boolean paused = false;
    private HotDog midlet;
    private Display display;
    private CommandListener commandListener;
    private Image menuImage, pointerEpisode2, pointerEpisode1, pistolImage, pistolFiredImage, bonusLifeImage,
            bonusBombImage, bonusAmmoImage, bonusGunImage,
            deadImage, stageImage, levelIcon,
            heartIcon, bombIcon, ammoIcon,
            endImage, winImage, boxImage;
    /**
     * enemyFrames is indexed by laneState code, so episode e uses slots e, e+8 and e+16 for its
     * normal, shooting and hit frames.
     */
    private Image enemyFrames[], digits[];
    private TimerTask ticker;
    private Timer timer;
    private int timeCounter, endScreenShown;
    // laneState codes: 1-8 enemy, 9-16 enemy shooting, 17-24 enemy hit, 33 dead, 64 box, 73-76 bonus
    public int laneCount, enemyCount, shotLane, shotLane2, pointerLane,
            laneState[], screenHeight, screenWidth, turret, turretpos,
            pixelsPerLane, pixelsPerRow, gunLevel;
    /**
     * Set by handleGameKey and resolved by GameTicker; drawGame also clears pistolFired after
     * drawing the firing sprite, so each shot shows for one frame.
     */
    public boolean pistolFired = false, bombRequested = false;
    /**
     * Top-left corner of each lane's 18x14 cell, with [lane][0] as x and [lane][1] as y; loadLevel
     * fills the first laneCount rows.
     */
    private int[][] lanePositions;
    public static int
            BACKGROUND_COLOR = 0xffffff,
            RED_COLOR = 0xff0000,
            BLUE_COLOR = 0x0000ff;
    private static int GREY_COLOR = 0x6A6A6A;

    /**
     * Loads the menu and HUD images used for the whole run, then starts the timer with a 200 ms
     * delay. An IOException only prints, which leaves the failing image and those after it in the
     * block unset. The ticker has to exist before startGame, because GameTicker.reset zeroes
     * arrays that its constructor allocates.
     */
    public GameCanvas(HotDog m) {
        display = Display.getDisplay(m);
        lanePositions = new int[8][2];
        laneState = new int[8];
        enemyFrames = new Image[24];
        digits = new Image[10];
        try {
            pointerEpisode1 = Image.createImage("/pointer1.png");
            pointerEpisode2 = Image.createImage("/pointer2.png");
            menuImage = Image.createImage("/menu.png");
            for (int i = 0; i < 10; i++) digits[i] = Image.createImage("/" + i + ".png");
            levelIcon = Image.createImage("/level.png");
            heartIcon = Image.createImage("/heart.png");
            bombIcon = Image.createImage("/bomb.png");
            ammoIcon = Image.createImage("/ammo.png");
            winImage = Image.createImage("/coolend.png");
        } catch (IOException e) {
            System.out.println("Major error");
        }
        ticker = new GameTicker(this);
        timer = new Timer();
        timer.schedule(ticker, 200, tickPeriod);
    }

    /**
     * Goes back to the menu with fresh counters. GameTicker.reset sets tickCount to 0, so the
     * ticker only repaints until a level starts.
     */
    public void startGame(HotDog m) {
        midlet = m;
        screenHeight = getHeight();
        screenWidth = getWidth();
        screenHeight = 65;
        screenWidth = 96;
        System.out.println(screenHeight + " " + screenWidth);
        pixelsPerLane = 7;
        pixelsPerRow = 16;
        screenState = 1;
        menuSelection = 0;
        episode = 1;
        ammo = 10;
        lives = 3;
        bombs = 1;
        shotsFired = 0;
        livesLost = 0;
        kills = 0;
        clearBackground = true;
        GameTicker.reset();
        repaint();
    }

    /**
     * Acts only on the press; keyRepeated stores a held key for GameTicker, which calls
     * handleGameKey on each tick during play.
     */
    protected void keyPressed(int k) {
        keyCode = k;
        switch (screenState) {
            case 1:
                handleMenuKey();
                break;
            case 2:
                handleGameKey();
                break;
            case 3:
                showMenu();
                break;
        }
    }

    /**
     * Only records the key. During play the next tick handles it, so a held key acts once per
     * tick.
     */
    protected void keyRepeated(int k) {
        keyCode = k;
    }

    protected void keyReleased(int k) {
    }

    /**
     * The game-action switch and the raw-key switch both run for the same key. startLevel sets
     * keyCode to KEY_NUM9, so a key that already matched FIRE cannot start a level again in the
     * second switch. Example: RIGHT then FIRE gives levelChoice 2, which startLevel turns into
     * episode 2.
     */
    public void handleMenuKey() {
        switch (getGameAction(keyCode)) {
            case Canvas.LEFT:
                menuSelection = 0;
                break;
            case Canvas.RIGHT:
                menuSelection = 1;
                break;
            case Canvas.FIRE:
                levelChoice = menuSelection + 1;
                menuSelection = 1;
                screenState = 2;
                startLevel();
                break;
        }
        switch (keyCode) {
            case Canvas.KEY_NUM1:
            case Canvas.KEY_NUM3:
                levelChoice = menuSelection + 1;
                menuSelection = 1;
                screenState = 2;
                startLevel();
                break;
            case Canvas.KEY_NUM4:
                menuSelection = 0;
                break;
            case Canvas.KEY_NUM6:
                menuSelection = 1;
                break;
        }
        keyCode = Canvas.KEY_NUM9;
    }

    /**
     * Called from keyPressed and from GameTicker on running or paused ticks. While an end screen
     * is up, only 1 or FIRE acts, and it returns to the menu. Otherwise the key moves pointerLane
     * or sets pistolFired or bombRequested for the ticker to resolve. Each matched case resets
     * keyCode, so the raw-key switch does not repeat an action the game-action switch already
     * took.
     */
    public void handleGameKey() {
        int act = getGameAction(keyCode);
        if (endScreenShown == 1) {
            if (keyCode == Canvas.KEY_NUM1 || act == Canvas.FIRE) {
                endScreenShown = 0;
                startGame(midlet);
                keyCode = Canvas.KEY_NUM9;
            }
            return;
        }
        // With one pistol the pointer can reach any lane from 0 to laneCount-1, and a shot costs
        // one ammo.
        if (gunLevel == 1) {
            switch (act) {
                case Canvas.LEFT:
                    pointerLane -= pointerLane == 0 ? 0 : 1;
                    keyCode = Canvas.KEY_NUM9;
                    break;
                case Canvas.RIGHT:
                    pointerLane += ((pointerLane == laneCount - 1) ? 0 : 1);
                    keyCode = Canvas.KEY_NUM9;
                    break;
                case Canvas.FIRE:
                    if (ammo == 0) {
                        keyCode = Canvas.KEY_NUM9;
                        break;
                    }
                    ammo--;
                    shotsFired++;
                    pistolFired = true;
                    shotLane = pointerLane;
                    keyCode = Canvas.KEY_NUM9;
                    break;
            }

            switch (keyCode) {
                case Canvas.KEY_NUM1:
                    if (ammo == 0) break;
                    ammo--;
                    shotsFired++;
                    pistolFired = true;
                    shotLane = pointerLane;
                    keyCode = Canvas.KEY_NUM9;
                    break;
                case Canvas.KEY_NUM3:
                    if (bombs == 0) break;
                    bombs--;
                    bombRequested = true;
                    keyCode = Canvas.KEY_NUM9;
                    break;
                case Canvas.KEY_NUM4:
                    pointerLane -= pointerLane == 0 ? 0 : 1;
                    keyCode = Canvas.KEY_NUM9;
                    break;
                case Canvas.KEY_NUM6:
                    pointerLane += ((pointerLane == laneCount - 1) ? 0 : 1);
                    keyCode = Canvas.KEY_NUM9;
                    break;
                // Toggles pause. While paused drawGame draws nothing and GameTicker only polls
                // keys, so this same key resumes play.
                case Canvas.KEY_NUM0:
                    if (paused == true) {
                        paused = false;
                    } else {
                        paused = true;
                    }
                    keyCode = Canvas.KEY_NUM9;
            }
        }
        // With two pistols the pointer stops at laneCount-2, so pointerLane+1 is still a lane;
        // with 3 lanes the pointer ranges 0..1. A shot costs two ammo and hits both lanes.
        if (gunLevel > 1) {
            switch (act) {
                case Canvas.LEFT:
                    pointerLane -= pointerLane == 0 ? 0 : 1;
                    keyCode = Canvas.KEY_NUM9;
                    break;
                case Canvas.RIGHT:
                    pointerLane += ((pointerLane == laneCount - 2) ? 0 : 1);
                    keyCode = Canvas.KEY_NUM9;
                    break;
                case Canvas.FIRE:
                    if (ammo < 2) {
                        keyCode = Canvas.KEY_NUM9;
                        break;
                    }
                    ammo--;
                    ammo--;
                    shotsFired++;
                    shotsFired++;
                    pistolFired = true;
                    shotLane = pointerLane;
                    shotLane2 = pointerLane + 1;
                    keyCode = Canvas.KEY_NUM9;
                    break;
            }

            switch (keyCode) {
                case Canvas.KEY_NUM1:
                    if (ammo < 2) break;
                    ammo--;
                    ammo--;
                    shotsFired++;
                    shotsFired++;
                    pistolFired = true;
                    shotLane = pointerLane;
                    shotLane2 = pointerLane + 1;
                    keyCode = Canvas.KEY_NUM9;
                    break;
                case Canvas.KEY_NUM3:
                    if (bombs == 0) break;
                    keyCode = Canvas.KEY_NUM9;
                    bombs--;
                    bombRequested = true;
                    keyCode = Canvas.KEY_NUM9;

                    break;
                case Canvas.KEY_NUM4:
                    pointerLane -= pointerLane == 0 ? 0 : 1;
                    keyCode = Canvas.KEY_NUM9;
                    break;
                case Canvas.KEY_NUM6:
                    pointerLane += ((pointerLane == laneCount - 2) ? 0 : 1);
                    keyCode = Canvas.KEY_NUM9;
                    break;
                case Canvas.KEY_NUM0:
                    if (paused == true) {
                        paused = false;
                    } else {
                        paused = true;
                    }
                    keyCode = Canvas.KEY_NUM9;

                    break;
            }

        } 
        // Drops a key that no case consumed, such as 1 with no ammo, so the ticker does not retry
        // it on every tick.
        keyCode = Canvas.KEY_NUM9;
    }

    public void showMenu() {
        screenState = 1;
    }

    public void setCommandListener(CommandListener l) {
        super.setCommandListener(l);
        commandListener = l;
    }

    /**
     * Resets the per-level counters, loads the gun and bonus sprites, and turns levelChoice 1 or 2
     * into the episode. gunLevel is set to 1 here and loadLevel raises it to 2, so each level
     * opens with two pistols. Setting tickCount to 1 lets GameTicker start running game rules.
     */
    private void startLevel() {
        score = 0;
        shotsFired = 0;
        levelStep = 1;
        lives = 3;
        livesLost = 0;
        ammo = 10;
        keyCode = Canvas.KEY_NUM9;
        try {
            pistolImage = Image.createImage("/pistol.png");
            pistolFiredImage = Image.createImage("/pistols.png");
            bonusLifeImage = Image.createImage("/bonus1.png");
            bonusBombImage = Image.createImage("/bonus2.png");
            bonusAmmoImage = Image.createImage("/bonus3.png");
            bonusGunImage = Image.createImage("/bonus4.png");
            boxImage = Image.createImage("/box.png");
        } catch (IOException e) {
            System.out.println("Major error");
        }
        switch (levelChoice) {
            case 1:
                episode = 1;
                gunLevel = 1;
                GameTicker.tickCount = 1;
                pointerLane = 1;
                clearBackground = true;
                bombs = 1;
                break;
            case 2:
                episode = 2;
                gunLevel = 1;
                GameTicker.tickCount = 1;
                pointerLane = 1;
                clearBackground = true;
                bombs = 1;
                break;
        }
        currentLevel = 1;
        loadLevel(currentLevel);
        repaint();
    }

    /**
     * Clears all eight lane states, moves the pointer back to lane 1 and marks the stage for a
     * full redraw. It then loads the episode's sprites and lane corners; only level 1 has a
     * layout, so any other level number just clears the lanes. GameTicker.reset recomputes spawn
     * rates and zeroes tickCount, so tickCount is set back to 1 afterwards to keep play running.
     */
    private void loadLevel(int level) {
        endScreenShown = 0;
        gunLevel++;
        for (int i = 0; i < 8; i++) laneState[i] = 0;
        pointerLane = 1;
        drawStage = true;
        clearBackground = true;
        if (GameCanvas.episode == 1) {
            switch (level) {
                case 1:
                    try {
                        stageImage = Image.createImage("/s2.png");
                        // Loaded at slots episode, +8 and +16, so the code GameTicker spawns and
                        // its shooting and hit variants index these frames directly.
                        enemyFrames[1] = Image.createImage("/e1.png");
                        enemyFrames[9] = Image.createImage("/e1f.png");
                        enemyFrames[17] = Image.createImage("/e1d.png");
                        deadImage = Image.createImage("/rip.png");
                        endImage = Image.createImage("/badend.png");
                    } catch (IOException e) {
                        System.out.println("Major error on level def");
                    }
                    laneCount = 3;
                    enemyCount = 0;
                    lanePositions[0][0] = 5;
                    lanePositions[0][1] = 19;
                    lanePositions[1][0] = 38;
                    lanePositions[1][1] = 34;
                    lanePositions[2][0] = 71;
                    lanePositions[2][1] = 19;
                    GameTicker.reset();
                    GameTicker.tickCount = 1;
                    break;
            }
        }
        if (GameCanvas.episode == 2) {
            switch (level) {
                case 1:
                    try {
                        stageImage = Image.createImage("/s10.png");
                        enemyFrames[2] = Image.createImage("/e2.png");
                        enemyFrames[10] = Image.createImage("/e2f.png");
                        enemyFrames[18] = Image.createImage("/e2d.png");
                        deadImage = Image.createImage("/rip.png");
                        endImage = Image.createImage("/goodend.png");
                    } catch (IOException e) {
                        System.out.println("Major error on level def");
                    }
                    laneCount = 3;
                    enemyCount = 0;
                    lanePositions[0][0] = 5;
                    lanePositions[0][1] = 32;
                    lanePositions[1][0] = 37;
                    lanePositions[1][1] = 27;
                    lanePositions[2][0] = 70;
                    lanePositions[2][1] = 31;
                    GameTicker.reset();
                    GameTicker.tickCount = 1;
                    break;
            }
        }
    }

    private boolean isOutOfLives() {
        return lives == 0;
    }

    /**
     * The target is 500 points per level. GameTicker stops spawning once it is met, and drawGame
     * shows the win screen when the lanes have also emptied.
     */
    public boolean isLevelComplete() {
        return score >= 500 * currentLevel;
    }

    private void clearScreen(Graphics g) {
        g.setColor(BACKGROUND_COLOR);
        g.fillRect(0, 0, getWidth(), getHeight());
    }

    /**
     * Draws num with digit glyphs spaced 4 pixels apart and no leading zeros. With anchorDir 1 the
     * number is anchored top-left and grows right from x. With -1 it is anchored top-right in
     * fixed slots at x-12, x-8, x-4 and x, so the last digit always ends at x. Example: 42 with -1
     * puts 4 ending at x-4 and 2 ending at x.
     */
    private void drawNumber(int x, int y, int num, Graphics g, int anchorDir) {

        int anchor = 0, off = 0;
        if (anchorDir == 1) {
            anchor = Graphics.TOP | Graphics.LEFT;
            off = 0;
        }
        if (anchorDir == -1) {
            anchor = Graphics.TOP | Graphics.RIGHT;
            off = -12;
        }
        // Example: 305 gives ones=5, tens=0, hundreds=3, thousands=0; since hundreds>0, tens is
        // still drawn, showing "305".
        // Digits above the thousands place are not shown.
        int ones, tens, hundreds, thousands;
        // A negative num gives digits that are all zero or below, so it is drawn as a single 0;
        // for example -15 gives ones 0 and tens -1.
        ones = num % 10 < 0 ? 0 : num % 10;
        tens = ((num - ones) / 10) % 10;
        hundreds = (num - ones - tens * 10) / 100 % 10;
        thousands = (num - ones - tens * 10 - hundreds * 100) / 1000 % 10;

        if (thousands > 0) {
            g.drawImage(digits[thousands], x + off, y, anchor);
            off += 4;
        }
        if (anchorDir == -1) {
            off = -8;
        }
        if ((thousands > 0) || (hundreds > 0)) {
            g.drawImage(digits[hundreds], x + off, y, anchor);
            off += 4;
        }
        if (anchorDir == -1) {
            off = -4;
        }
        if ((thousands > 0) || (hundreds > 0) || (tens > 0)) {
            g.drawImage(digits[tens], x + off, y, anchor);
            off += 4;
        }
        if (anchorDir == -1) {
            off = 0;
        }

        g.drawImage(digits[ones], x + off, y, anchor);


    }

    /**
     * The full clear runs once after a start or a level load; later frames erase and redraw
     * regions in drawMenu and drawGame.
     */
    protected void paint(Graphics g) {
        if (clearBackground)
            clearScreen(g);
        clearBackground = false;
        switch (screenState) {
            case 1:
                drawMenu(g);
                break;
            case 2:
                drawGame(g);
                break;
        }
    }

    protected void drawMenu(Graphics g) {
        g.setColor(BACKGROUND_COLOR);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.drawImage(menuImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        if (menuSelection == 0) g.drawImage(pointerEpisode1, 33, 26, Graphics.TOP | Graphics.LEFT);
        if (menuSelection == 1) g.drawImage(pointerEpisode2, 33, 26, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Checks the end conditions before drawing. With no lives left it shows the lose screen; with
     * the score target met and enemyCount 0 it shows the win screen. Each is drawn once with the
     * final score, and tickCount 0 stops the ticker's game rules. Otherwise it updates the score
     * and redraws the gun row, HUD and every lane, erasing each area with the background colour
     * first.
     */
    protected void drawGame(Graphics g) {
        if (paused) return;
        if (isOutOfLives()) {
            if (endScreenShown == 0) {
                g.setColor(BACKGROUND_COLOR);
                g.drawImage(endImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.fillRect(screenWidth - 18, 1, 18, 7);
                drawNumber(screenWidth - 1, 1, score, g, -1);
            }
            // Stays 1 while the screen is up, so handleGameKey keeps waiting for 1 or FIRE to
            // return to the menu.
            endScreenShown = 1;
            GameTicker.tickCount = 0;
            return;
        }
        if (isLevelComplete() && (enemyCount == 0)) {
            System.out.println("Level++");
            if (currentLevel < 1) {
                currentLevel++;
                loadLevel(currentLevel);
                return;
            }
            if (endScreenShown == 0) {
                g.setColor(BACKGROUND_COLOR);
                g.drawImage(winImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.fillRect(screenWidth - 18, 1, 18, 7);
                drawNumber(screenWidth - 1, 1, score, g, -1);
            }
            endScreenShown = 1;
            GameTicker.tickCount = 0;
            return;
        }
        // Example: 30 kills, 1 life lost and 40 shots give 300 - 20 - 40 = 240.
        score = kills * 10 - livesLost * 20 - shotsFired;

        if (drawStage == true) {
            g.setColor(BACKGROUND_COLOR);
            g.fillRect(0, 0, screenWidth, screenHeight);
            g.drawImage(stageImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            drawStage = false;
        }

        // This colour stays set for every fillRect below, and each of those erases a region before
        // it is redrawn.
        g.setColor(BACKGROUND_COLOR);
        g.fillRect(0, screenHeight - pixelsPerRow / 2, screenWidth, pixelsPerRow / 2);

        if (pistolFired == false) {

            // The pistol sits pixelsPerLane-1 = 6 pixels right of the lane's x in the bottom
            // 8-pixel row; episode 1 lane 1 at x 38 puts it at 44,57.
            if (gunLevel == 1)
                g.drawImage(pistolImage, lanePositions[pointerLane][0] + pixelsPerLane - 1, screenHeight - pixelsPerRow / 2, Graphics.TOP | Graphics.LEFT);
            if (gunLevel > 1) {
                g.drawImage(pistolImage, lanePositions[pointerLane][0] + pixelsPerLane - 1, screenHeight - pixelsPerRow / 2, Graphics.TOP | Graphics.LEFT);
                g.drawImage(pistolImage, lanePositions[pointerLane + 1][0] + pixelsPerLane - 1, screenHeight - pixelsPerRow / 2, Graphics.TOP | Graphics.LEFT);
            }
        } else {
            if (gunLevel == 1) {
                g.drawImage(pistolFiredImage, lanePositions[pointerLane][0] + pixelsPerLane - 1, screenHeight - pixelsPerRow / 2, Graphics.TOP | Graphics.LEFT);
            }
            if (gunLevel > 1) {
                g.drawImage(pistolFiredImage, lanePositions[pointerLane][0] + pixelsPerLane - 1, screenHeight - pixelsPerRow / 2, Graphics.TOP | Graphics.LEFT);
                g.drawImage(pistolFiredImage, lanePositions[pointerLane + 1][0] + pixelsPerLane - 1, screenHeight - pixelsPerRow / 2, Graphics.TOP | Graphics.LEFT);
            }
            pistolFired = false;
        }
        g.drawImage(levelIcon, 0, 0, Graphics.TOP | Graphics.LEFT);
        // The level, ammo and lives are left-aligned in 9x7 cells, the bomb icon shows only while
        // bombs remain, and the score is right-aligned against the top-right edge.
        g.fillRect(24, 1, 9, 7);
        drawNumber(24, 1, currentLevel, g, 1);
        g.drawImage(ammoIcon, 35, 0, Graphics.TOP | Graphics.LEFT);
        g.fillRect(41, 1, 9, 7);
        drawNumber(41, 1, ammo, g, 1);
        g.drawImage(heartIcon, 53, 0, Graphics.TOP | Graphics.LEFT);
        g.fillRect(61, 1, 9, 7);
        drawNumber(61, 1, lives, g, 1);
        if (bombs > 0)
            g.drawImage(bombIcon, 68, 0, Graphics.TOP | Graphics.LEFT);
        else
            g.fillRect(68, 0, 9, 7);
        g.fillRect(screenWidth - 18, 1, 18, 7);
        drawNumber(screenWidth - 1, 1, score, g, -1);
        for (int i = 0; i < laneCount; i++) {
            // Each cell is pixelsPerLane*2+4 by pixelsPerRow-2, or 18x14, and is erased before its
            // state is drawn, so an empty lane shows only background.
            g.fillRect(lanePositions[i][0], lanePositions[i][1], pixelsPerLane * 2 + 4, pixelsPerRow - 2);
            if (laneState[i] != 0) {
                if (laneState[i] == 33)
                    g.drawImage(deadImage, lanePositions[i][0], lanePositions[i][1], Graphics.TOP | Graphics.LEFT);
                else {
                    // Codes below 30 are enemy, shooting and hit frames looked up directly in
                    // enemyFrames; box and bonus sprites follow, with bonuses shifted 2 pixels
                    // right.
                    if (laneState[i] < 30) g.drawImage(enemyFrames[laneState[i]], lanePositions[i][0], lanePositions[i][1], Graphics.TOP | Graphics.LEFT);
                    else

                        if (laneState[i] == 64)
                            g.drawImage(boxImage, lanePositions[i][0], lanePositions[i][1], Graphics.TOP | Graphics.LEFT);
                        else

                            if (laneState[i] == 73)
                                g.drawImage(bonusLifeImage, lanePositions[i][0] + 2, lanePositions[i][1], Graphics.TOP | Graphics.LEFT);
                            else
                                if (laneState[i] == 74)
                                    g.drawImage(bonusAmmoImage, lanePositions[i][0] + 2, lanePositions[i][1], Graphics.TOP | Graphics.LEFT);
                                else

                                    if (laneState[i] == 75)
                                        g.drawImage(bonusBombImage, lanePositions[i][0] + 2, lanePositions[i][1], Graphics.TOP | Graphics.LEFT);
                                    else
                                        if (laneState[i] == 76)
                                            g.drawImage(bonusGunImage, lanePositions[i][0] + 2, lanePositions[i][1], Graphics.TOP | Graphics.LEFT);

                }
            }
        }
    }
}
