import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

public class TouchTest {
  static boolean waitFor(int state, int soundToggle) throws Exception {
    for (int i = 0; i < 250 && (CardGame.screenState != state || CardGame.soundToggle != soundToggle); i++) {
      Thread.sleep(20);
    }
    return CardGame.screenState == state && CardGame.soundToggle == soundToggle;
  }

  /** A press at (x, y), held until the game thread answers it and a few frames more. */
  static void touch(GameView view, int x, int y) throws Exception {
    int before = CardGame.screenState;
    view.pointerPressed(x, y);
    for (int i = 0; i < 250 && CardGame.screenState == before; i++) {
      Thread.sleep(20);
    }
    Thread.sleep(200);
    view.pointerReleased(x, y);
  }

  static GameView running() throws Exception {
    GameHost.fresh();
    return GameHost.build();
  }

  @After
  public void stop() throws Exception {
    GameMIDlet.running = false;
    Thread.sleep(100);
  }

  @Test
  public void cornersActAsTheSoftKeysOncePerPress() throws Exception {
    GameView view = running();
    touch(view, 230, 300); // right corner: sound off
    assertTrue(waitFor(2, 1));
    touch(view, 10, 300); // any key leaves the title
    assertEquals(3, CardGame.screenState);
    stop();
    view = running();
    touch(view, 10, 300); // left corner: sound on, and only one key for the held press
    assertTrue(waitFor(2, 0));
    CardGame.screenState = 16; // in the curtain screens the left box plays on
    touch(view, 50, 190);
    assertTrue(CardGame.screenState == 14 || CardGame.screenState == 6);
  }
}
