import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts MicroEmulator headless in this JVM on gm2010, whose licence check refuses, once for all
 * tests; then builds the game behind the check, as gm2010.startGame does, and drives it.
 */
final class GameHost {
  static boolean gm2010Ended;
  static GameUtil sceneWhenEnded;
  static GameMIDlet midlet;
  static GameView canvas;

  static synchronized void start() throws Exception {
    if (gm2010.instance() != null) {
      return;
    }
    Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "gm2010"});
    for (int i = 0; i < 100 && MIDletBridge.getMIDletContext(gm2010.instance()) != null; i++) {
      Thread.sleep(100);
    }
    gm2010Ended = MIDletBridge.getMIDletContext(gm2010.instance()) == null;
    sceneWhenEnded = GameView.scene;
  }

  /** No saved progress, level 0, sound answered off, the first screen. */
  static void fresh() throws Exception {
    start();
    try {
      RecordStore.deleteRecordStore("test");
    }
    catch (Exception ex) {
      // nothing saved yet
    }
    GameUtil.stopMusic();
    GameUtil.showingMessage = false;
    CardGame.screenState = 1;
    CardGame.level = 0;
    CardGame.soundToggle = 1;
  }

  /** Builds the game as gm2010.startGame does; its thread runs. */
  static GameView build() throws Exception {
    midlet = new GameMIDlet();
    midlet.old_init();
    canvas = (GameView) get(midlet, "canvas");
    return canvas;
  }

  /** The game built, with its thread stopped so that the test alone updates it. */
  static GameView view() throws Exception {
    GameView view = build();
    GameMIDlet.running = false;
    Thread.sleep(100);
    return view;
  }

  /** From the sound prompt through the menu's level mode and the cut scene to seat 0's turn. */
  static GameView table() throws Exception {
    GameView view = view();
    keys(view, -7, -5, -5);
    until(7, 1000);
    return view;
  }

  static CardGame game() {
    return (CardGame) GameView.scene;
  }

  static void keys(GameView view, int... codes) {
    for (int code : codes) {
      view.keyPressed(code);
    }
  }

  /** Updates until the scene reaches the state, at most max times; true if it did. */
  static boolean until(int state, int max) {
    for (int i = 0; i < max && CardGame.screenState != state; i++) {
      game().update();
    }
    return CardGame.screenState == state;
  }

  static int pixel(GameView view, int x, int y) {
    Image image = Image.createImage(GameUtil.screenWidth, GameUtil.screenHeight);
    Graphics g = image.getGraphics();
    view.paint(g);
    return rgb(image, x, y);
  }

  static int rgb(Image image, int x, int y) {
    int[] argb = new int[1];
    image.getRGB(argb, 0, 1, x, y, 1, 1);
    return argb[0] & 0xffffff;
  }

  /** Writes the saved record that the next CardGame reads: the given leading fields only. */
  static void record(int level, int unlockedLevel, boolean whole) throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bytes);
    out.writeByte(level);
    out.writeByte(unlockedLevel);
    if (whole) {
      out.writeInt(0);
      out.writeBoolean(false);
      for (int i = 0; i < 5; i++) {
        out.writeInt(0);
      }
    }
    RecordStore store = RecordStore.openRecordStore("test", true);
    store.addRecord(bytes.toByteArray(), 0, bytes.size());
    store.closeRecordStore();
  }

  static Object get(Object target, String name) throws Exception {
    Field f = target.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return f.get(target);
  }

  static void set(Object target, String name, Object value) throws Exception {
    Field f = target.getClass().getDeclaredField(name);
    f.setAccessible(true);
    f.set(target, value);
  }

  static int money(int seat) throws Exception {
    return ((Integer) get(game(), "money" + seat)).intValue();
  }

  static void money(int seat, int value) throws Exception {
    set(game(), "money" + seat, Integer.valueOf(value));
  }

  static int pot() throws Exception {
    return ((Integer) get(game(), "pot")).intValue();
  }

  /** Deals seat the three cards, each a rank 0-12 (2 to A) plus 13 times a suit 0-3. */
  static void hand(int seat, int a, int b, int c) throws Exception {
    byte[] cards = (byte[]) get(game(), "hand" + seat);
    cards[0] = (byte) a;
    cards[1] = (byte) b;
    cards[2] = (byte) c;
  }
}
