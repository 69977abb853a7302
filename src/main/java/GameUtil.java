/*
 * Base class for game scenes plus shared static helpers. Scenes implement update, render and
 * onKey, which GameView calls each frame or key, and use the helpers for MIDI playback, image
 * loading, digit-strip numbers, random ints and a message box. The message text, its timer and
 * showingMessage are static, as is the single music player, so all scenes share one of each.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public abstract class GameUtil {

  public static int screenWidth = 240;
  public static int screenHeight = 320;

  public static Font font = Font.getFont(Font.FACE_PROPORTIONAL,
                                         Font.STYLE_PLAIN,
                                         Font.SIZE_SMALL);
  private static int fontHeight = font.getHeight() ;

  private static String message = "";
  private static int messageTimer = 0;
  private static int messageDuration = 0;

  public static boolean showingMessage = false;
  private static Player player = null;
  private static Random random = new Random();
  abstract public void update();
  abstract public void render(Graphics g);
  abstract public void onKey(int key);

  /**
   * Only one player is held at a time: any earlier one is stopped and closed first. The tune loads
   * from /name.mid and loops forever with a count of -1. Any failure is printed, and if creation
   * fails the player stays null.
   */
  protected final void playMusic(String musicName) {
    try {
      if (player != null) {
        player.stop();
        player.close();
        player = null;
      }

      player = Manager.createPlayer(getClass().getResourceAsStream(
          "/" + musicName + ".mid"),
                                    "audio/midi");
      player.setLoopCount( -1);
      player.prefetch();
      player.start();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Releases the current player, if there is one, so a later playMusic starts from nothing; errors
   * are printed and swallowed.
   */
  static void stopMusic() {
    try {
      if (player != null) {
        player.stop();
        player.close();
        player = null;
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    System.gc();
    Thread.yield();
  }

  /**
   * Glyphs are 6x8 cells cut from a strip where digit d sits at source x 6*d and the minus sign at
   * 60. Digits run left to right from x, so -42 draws '-' at x-6, '4' at x and '2' at x+6.
   */
  static final void drawSignedNumber(Graphics g, Image allNumberImage, int width,
                                     int height, int row,
                                     int number, int x, int y) {
    String numberString;
    int i;

    if (number < 0) {
      drawImagePart(allNumberImage, 60, 0, x - 6, y, 6, 8, g);
    }
    number = Math.abs(number);
    numberString = String.valueOf(number);

    for (i = numberString.length(); i > 0; i--) {
      drawImagePart(allNumberImage, 6 * Integer.parseInt(numberString.substring(
          i - 1, i)), 0, x - 6 + i * 6, y, 6, 8, g);
    }
  }

  /**
   * The sign is dropped and the last digit always lands at x+6, earlier digits stepping 6 pixels
   * left. Example: 305 draws at x-6, x, x+6.
   */
  static final void drawNumber(Graphics g, Image allNumberImage, int width,
                               int height,
                               int row, int number, int x, int y) {
    String numberString;
    int i;

    number = Math.abs(number);
    numberString = String.valueOf(number);

    for (i = numberString.length(); i > 0; i--) {
      drawImagePart(allNumberImage,
                    6 * Integer.parseInt(numberString.substring(i - 1, i)), 0,
                    x + i * 6 - 6 * (numberString.length() - 1), y, 6, 8, g);
    }
  }

  /**
   * Copies a w x h area from (srcx, srcy) of the image to (x, y) by clipping to the destination
   * and offsetting the whole image. The clip is then reset to a full-screen-sized area at the old
   * clip origin, not to the old clip size.
   */
  static final void drawImagePart(Image image, int srcx, int srcy,
                                  int x, int y, int w, int h, Graphics g) {
    int lastX = g.getClipX();
    int lastY = g.getClipY();
    g.setClip(x, y, w, h);
    g.drawImage(image, x - srcx, y - srcy, Graphics.TOP | Graphics.LEFT);
    g.setClip(lastX, lastY, screenWidth, screenHeight);
  }

  /**
   * On failure this prints the error and returns null, so callers must handle a null image.
   */
  static final Image loadImage(String imageName) {
    try {
      return Image.createImage("/" + imageName + ".png");
    }
    catch (Exception ex) {
      ex.printStackTrace();
      return null;
    }
  }

  /**
   * Masking the sign bit gives a non-negative int, so a positive limit yields 0..limit-1; a limit
   * of 0 throws ArithmeticException.
   */
  static int randomInt(int limit) {
    int ret = random.nextInt() & Integer.MAX_VALUE;
    return ret % limit;
  }

  /**
   * Splits the text into at most two centred lines of 14 characters, 20 pixels apart, and draws
   * nothing past 28. A 30-character text shows characters 0-13 and 14-27 and drops the last two.
   */
  static final void drawWrappedText(Graphics g, String text, int x, int y) {
    if (text.length() > 28) {
      g.drawString(text.substring(0, 14), x, y,
                   Graphics.TOP | Graphics.HCENTER);
      g.drawString(text.substring(14, 28), x, y + 20,
                   Graphics.TOP | Graphics.HCENTER);
    }
    else if (text.length() > 14) {
      g.drawString(text.substring(0, 14), x, y,
                   Graphics.TOP | Graphics.HCENTER);
      g.drawString(text.substring(14, text.length()), x, y + 20,
                   Graphics.TOP | Graphics.HCENTER);
    }
    else {
      g.drawString(text.substring(0, text.length()), x, y,
                   Graphics.TOP | Graphics.HCENTER);
    }
  }

  /**
   * A duration of 1 keeps the message up until GameView.keyPressed clears showingMessage on the
   * next key.
   */
  static void showMessage(int id, String msg) {
    message = msg;
    messageDuration = 1;
    messageTimer = 0;
    showingMessage = true;
  }

  public static void drawMessage(Graphics g, Image img) {
    int xmid = (GameUtil.screenWidth >> 1);
    int ymid = (GameUtil.screenHeight >> 1);
    g.drawImage(img, xmid - (img.getWidth() >> 1), ymid - (img.getHeight()), 0);

    g.setColor(255, 0, 0);
    g.setFont(GameUtil.font);

    // For this one message text in the full version, the jbbg image is drawn over the box in place
    // of the text.
    if (message.equals("金币不够") && CardGame.fullVersion) {
      Image jbbg = ImageCache.getImage("jbbg");
      g.drawImage(jbbg, xmid - (img.getWidth() >> 1), ymid - (img.getHeight()),
                  0);
    }
    else {
      // The text is drawn in red and then in black one pixel to the right, which leaves a red
      // edge. On the 320-pixel screen its top line sits at (320 - 75) / 2 = 122.
      drawWrappedText(g, message, xmid, (GameUtil.screenHeight - 75) / 2);
    }

    g.setColor(0x000000);
    if (!message.equals("金币不够") || !CardGame.fullVersion) {
      drawWrappedText(g, message, xmid + 1,
                      (GameUtil.screenHeight - 75) / 2);

    }

    // A duration of 1 keeps the message shown until a key is pressed
    messageTimer++;
    // Resetting the timer on every frame keeps it below a duration of 1, so the check below never
    // hides the message.
    if (messageDuration == 1) {
      messageTimer = 0;
    }
    if (messageTimer >= messageDuration) {
      messageTimer = 0;
      showingMessage = false;
    }

  }

  /**
   * Maps keypad digits 2, 4, 5, 6 and 8 to -1, -3, -5, -4 and -2, so KEY_NUM6 becomes -4. Every
   * other code passes through unchanged.
   */
  protected static int mapKeyCode(int keyCode) {
    int newKeyCode;
    switch (keyCode) {

      case Canvas.KEY_NUM2:
        newKeyCode = -1;
        break;
      case Canvas.KEY_NUM4:
        newKeyCode = -3;
        break;
      case Canvas.KEY_NUM5:
        newKeyCode = -5;
        break;
      case Canvas.KEY_NUM6:
        newKeyCode = -4;
        break;
      case Canvas.KEY_NUM8:
        newKeyCode = -2;
        break;
      default:
        newKeyCode = keyCode;

    }
    return newKeyCode;
  }
}
