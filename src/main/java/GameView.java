/*
 * Full-screen canvas that drives the game. Its constructor creates the CardGame scene and starts a
 * thread whose loop turns held touches into soft-key presses, calls scene.update, repaints and
 * sleeps to pace frames near 40 ms. paint draws the scene, with the message box on top while a
 * message is showing. Key presses go to the scene unless they dismiss a message, and the
 * visibility hooks stop or restart music based on game state.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameView
    extends Canvas
    implements Runnable {

  public static GameUtil scene = null;
  private static long lastTime;
  private static long frameTime;
  private static int frameDelay = 40;

  private int touchX = -1;
  private int touchY = -1;
  private int hitHeight = 60;
  private int hitWidth = 60;
  private Image tipImage;
  private boolean touchReady = true;

  public GameView() {
    // Set before the thread starts, because the loop exits as soon as running is false.
    GameMIDlet.running = true;
    scene = new CardGame();
    setFullScreenMode(true);
    new Thread(this).start();
    tipImage = GameUtil.loadImage("tipKuan");
  }

  protected final void paint(Graphics g) {
    scene.render(g);
    if (GameUtil.showingMessage) {
      GameUtil.drawMessage(g, tipImage);
    }
  }

  public final void run() {
    try {
      while (GameMIDlet.running) {
        lastTime = System.currentTimeMillis();
        // The bottom-left hitWidth x hitHeight corner acts as the left soft key, -6.
        if (touchReady && touchX < hitWidth &&
            touchX > 0 && touchY < GameUtil.screenHeight &&
            touchY > GameUtil.screenHeight - hitHeight
            ) {
          // Clearing touchReady makes every later touch check skip, in this frame and in later
          // ones, until pointerReleased. One press therefore sends at most one key.
          touchReady = false;
          keyPressed( -6);
        }

        // In screen states 15 and 16 this small box also sends -6.
        if (
            (CardGame.screenState == 15 ||
             CardGame.screenState == 16) &&
            touchReady && touchX > 38 && touchX < 63 && touchY < 196 && touchY >
            183) {
          touchReady = false;
          keyPressed( -6);
        }

        // The bottom-right corner acts as the right soft key, -7.
        if (touchReady &&
            touchX > GameUtil.screenWidth - hitWidth &&
            touchX < GameUtil.screenWidth && touchY < GameUtil.screenHeight &&
            touchY > (GameUtil.screenHeight - hitHeight)
            ) {
          touchReady = false;
          keyPressed( -7);
        }

        if ((CardGame.screenState == 15 ||
             CardGame.screenState == 16) &&
            touchReady && touchX > 177 && touchX < 202 && touchY < 196 &&
            touchY > 183) {
          touchReady = false;
          keyPressed( -7);
        }

        scene.update();
        repaint();
        frameTime = System.currentTimeMillis() - lastTime;

        // The thread sleeps for whatever is left of the 40 ms budget, so a 15 ms frame sleeps 25
        // ms. A frame that takes 40 ms or more still sleeps 10 ms.
        if (frameTime < frameDelay) {
          frameTime = frameDelay - frameTime;
        }
        else {
          frameTime = 10;
        }

        Thread.sleep(frameTime);
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  protected final void keyPressed(int key) {
    // A key that dismisses a message is used up and never reaches the scene.
    if (GameUtil.showingMessage) {
      GameUtil.showingMessage = false;
      return;
    }

    scene.onKey(key);

  }

  protected final void keyReleased(int keyCode) {
  }

  protected final void pointerPressed(int x, int y) {
    touchX = x;
    touchY = y;
  }

  protected final void pointerReleased(int x, int y) {
    touchX = -1;
    touchY = -1;
    touchReady = true;
  }

  public final void hideNotify() {
    // Returns early while gm2010 holds a checker that has not passed.
    if (gm2010.zz()) {
      return;
    }

    // A soundToggle of 0 means sound is on; only then is there music to stop or restart.
    boolean soundOn = CardGame.soundToggle == 0;
    if (soundOn) {
      try {
        GameUtil.stopMusic();
      }
      catch (Exception ex) {
        ex.printStackTrace();

      }
    }
  }

  public final void showNotify() {
    boolean soundOn = CardGame.soundToggle == 0;
    if (soundOn) {
      // Because && binds tighter than ||, the fullVersion test applies only to state 22. States 2,
      // 3, 4, 18 and 20 always resume bg_ex1.
      if (CardGame.screenState == 2 ||
          CardGame.screenState == 3 ||
          CardGame.screenState == 4 ||
          CardGame.screenState == 18 ||
          CardGame.screenState == 20 ||
          CardGame.screenState == 22 &&
          !CardGame.fullVersion
          ) {
        scene.playMusic("bg_ex1");
      }
      else {
        if (CardGame.screenState != 1 &&
            CardGame.screenState != 0
            ) {
          // Any other state except 0 and 1 resumes the level tune, so level 3 plays /bg_ex3.mid.
          scene.playMusic("bg_ex" + CardGame.level);
        }
      }
    }
  }

}
