import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

public class TouchTest {
  /** A press at (x, y) held while the game thread runs a few frames, then released. */
  static void touch(GameView view, int x, int y) throws Exception {
    view.pointerPressed(x, y);
    Thread.sleep(300);
    view.pointerReleased(x, y);
  }

  static GameView running() throws Exception {
    GameHost.fresh();
    return GameHost.build();
  }

  @After
  public void stop() {
    GameMIDlet.running = false;
  }

  @Test
  public void cornersActAsTheSoftKeysOncePerPress() throws Exception {
    GameView view = running();
    touch(view, 230, 300); // right corner: sound off
    assertEquals(2, CardGame.screenState);
    assertEquals(1, CardGame.soundToggle);
    touch(view, 10, 300); // any key leaves the title
    assertEquals(3, CardGame.screenState);
    stop();
    Thread.sleep(100);
    view = running();
    touch(view, 10, 300); // left corner: sound on, and only one key for the held press
    assertEquals(2, CardGame.screenState);
    assertEquals(0, CardGame.soundToggle);
    CardGame.screenState = 16; // in the curtain screens the left box plays on
    touch(view, 50, 190);
    for (int i = 0; i < 100 && CardGame.screenState == 16; i++) {
      Thread.sleep(40);
    }
    assertTrue(CardGame.screenState == 14 || CardGame.screenState == 6);
  }
}
