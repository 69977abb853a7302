/*
 * Entry MIDlet that builds the game canvas in old_init, shows it on startApp and passes pause and
 * resume to the canvas hooks once a scene exists. quit tears the MIDlet down through the static
 * reference that old_init stores.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet {
  private static GameMIDlet midlet;

  private GameView canvas;
  /**
   * Cleared by destroyApp; the GameView frame loop runs only while this is true.
   */
  static boolean running = true;

  public void old_init() {
    canvas = new GameView();
    midlet = this;
    String s = this.getAppProperty("Gamd-NetU-SP");
    String ps = this.getAppProperty("Gamd-NetU-PCode");
  }

  protected void destroyApp(boolean unconditional) {
    running = false;
  }

  public void pauseApp() {
    if (GameView.scene != null) {
      canvas.hideNotify();
    }
    Display.getDisplay(this).getCurrent();
  }

  public void startApp() {
    if (GameView.scene != null) {
      canvas.showNotify();
    }
    Display.getDisplay(this).setCurrent(canvas);
  }

  public static void quit() {
    midlet.destroyApp(true);
    midlet.notifyDestroyed();
    midlet = null;
  }
}
