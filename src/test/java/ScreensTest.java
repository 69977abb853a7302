/*
 * Paints every screen state the tests reach, the all-cleared curtain and a message over the table;
 * it fails only if a paint throws.
 */
import org.junit.Test;

public class ScreensTest {
  @Test
  public void everyReachableScreenRenders() throws Exception {
    GameHost.fresh();
    GameView view = GameHost.table();
    GameHost.keys(view, -5); // seat 0 looks: its cards are drawn face up
    int[] states = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 14, 15, 16, 17, 18, 19, 20};
    for (int i = 0; i < states.length; i++) {
      CardGame.screenState = (byte) states[i];
      GameHost.pixel(view, 0, 0);
    }
    CardGame.level = 5; // the all-cleared curtain
    CardGame.screenState = 16;
    GameHost.pixel(view, 0, 0);
    CardGame.screenState = 7;
    GameUtil.showMessage(1, "金币不够");
    GameHost.pixel(view, 0, 0);
  }
}
