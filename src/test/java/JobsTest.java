/*
 * Exercises each job of the game through GameHost. Key codes go to the built view, and either the
 * test updates the scene itself or the game thread runs. Results are read from CardGame's statics
 * or, by reflection, from the current scene's private fields. The host starts once per JVM and
 * CardGame keeps its state in statics, so every test relies on the reset in fresh. Menu moves are
 * traced against six entries, in order: level mode, free mode, gallery, sound, help, exit.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

/** One short test for each job, through the game as gm2010.startGame builds it. */
public class JobsTest {
  /**
   * Runs before each test, so a record or state left by an earlier test cannot change the level or
   * money the next built game reads.
   */
  @Before
  public void fresh() throws Exception {
    GameHost.fresh();
  }

  /**
   * States as these assertions use them: 1 sound prompt, 2 title, 3 menu, 4 help, 5 exit prompt, 7
   * seat 0's turn, 8 the other seats' turns, 11 round result, 18 gallery, 19 pause, 20 portrait
   * pick.
   */
  static int state() {
    return CardGame.screenState;
  }

  /**
   * Reads from whatever scene GameView holds now, so after a new build it sees the new game.
   */
  static Object field(String name) throws Exception {
    return GameHost.get(GameHost.game(), name);
  }

  @Test
  public void soundPromptLeadsToTheTitleAndTheMenu() throws Exception {
    // Starting from 0 shows that -7 at the prompt writes 1 rather than leaving the value as it
    // was.
    CardGame.soundToggle = 0;
    GameView view = GameHost.view();
    GameHost.keys(view, -7);
    assertEquals(2, state());
    assertEquals(1, CardGame.soundToggle);
    GameHost.keys(view, Canvas.KEY_NUM1);
    assertEquals(3, state());
  }

  @Test
  public void mainMenuWrapsTogglesSoundOpensHelpAndQuits() throws Exception {
    GameView view = GameHost.view();
    GameHost.keys(view, -7, -5, -1, -5); // up from the first entry wraps to exit
    assertEquals(5, state());
    GameHost.keys(view, -7);
    assertEquals(3, state());
    // Back from the exit prompt the cursor is still on exit, entry 5, so four downs go 0, 1, 2, 3.
    GameHost.keys(view, -2, -2, -2, -2, -5); // down wraps to the first, then sound
    assertEquals(0, CardGame.soundToggle);
    GameHost.keys(view, -5);
    assertEquals(1, CardGame.soundToggle);
    GameHost.keys(view, -2, -5);
    assertEquals(4, state());
    GameHost.keys(view, -7, -7);
    assertEquals(5, state());
    // Set first, so that only the -6 in the exit prompt can have cleared it.
    GameMIDlet.running = true;
    GameHost.keys(view, -6);
    assertFalse("the MIDlet was destroyed", GameMIDlet.running);
  }

  @Test
  public void helpScrollsTwentySevenPagesAndStopsAtBothEnds() throws Exception {
    GameView view = GameHost.view();
    GameHost.keys(view, -7, -5, -2, -2, -2, -2, -5, -1);
    assertEquals(4, state());
    assertEquals(0, ((Byte) field("helpPage")).intValue());
    // Thirty downs are more than the 26 steps from page 0 to page 26, so the extra presses show
    // the last page holds.
    for (int i = 0; i < 30; i++) {
      GameHost.keys(view, -2);
    }
    assertEquals(26, ((Byte) field("helpPage")).intValue());
    GameHost.keys(view, -7);
    assertEquals(3, state());
  }

  @Test
  public void galleryShowsUnlockedPagesAndLocksTheRest() throws Exception {
    // Unlocked level 1, so gallery pages 0 and 1 show their pictures and page 2 on is locked.
    GameHost.record(0, 1, true);
    GameView view = GameHost.view();
    GameHost.keys(view, -7, -5, -2, -2, -5, -3);
    assertEquals(18, state());
    int lock = GameHost.rgb(ImageCache.getImage("tujian_suo"), 0, 0);
    assertEquals(GameHost.rgb(ImageCache.getImage("tujian0"), 0, 0), GameHost.pixel(view, 100, 150));
    GameHost.keys(view, -4);
    assertEquals(GameHost.rgb(ImageCache.getImage("tujian1"), 0, 0), GameHost.pixel(view, 100, 150));
    GameHost.keys(view, -4);
    assertEquals(lock, GameHost.pixel(view, 100, 150));
    // Four rights from page 2 would reach 6, but the page stops at 4; three lefts then land on 1.
    GameHost.keys(view, -4, -4, -4, -4, -3, -3, -3); // stops at the fifth page
    assertEquals(GameHost.rgb(ImageCache.getImage("tujian1"), 0, 0), GameHost.pixel(view, 100, 150));
    GameHost.keys(view, -7);
    assertEquals(3, state());
  }

  @Test
  public void levelModePlaysTheCutSceneThenDealsWithTheAnte() throws Exception {
    GameHost.record(2, 2, true);
    GameView view = GameHost.view();
    GameHost.keys(view, -7, -5, -5);
    assertEquals(14, state());
    assertTrue(GameHost.until(6, 1000));
    assertTrue(GameHost.until(7, 1000));
    // Level 2 starts each seat at 3000, and each pays the ante of 10, which puts 4 × 10 = 40 in
    // the pot.
    for (int seat = 0; seat < 4; seat++) {
      assertEquals(3000 - 10, GameHost.money(seat));
    }
    assertEquals(40, GameHost.pot());
  }

  @Test
  public void seatZeroCallsForHalfTheBetAndAMessageTakesTheNextKey() throws Exception {
    GameView view = GameHost.table();
    GameHost.keys(view, -2, -5); // open, refused: no other seat is done
    assertTrue(GameUtil.showingMessage);
    GameHost.keys(view, -5);
    assertFalse("the key only dismissed the message", GameUtil.showingMessage);
    assertEquals(990, GameHost.money(0));
    // Two ups move from open past the starting entry to call; an unseen call costs half the bet,
    // 10 / 2 = 5, so 990 - 5 = 985.
    GameHost.keys(view, -1, -1, -5);
    assertEquals(985, GameHost.money(0));
    assertTrue(GameHost.until(8, 20));
  }

  @Test
  public void computerSeatsEachFoldOrPayThenTheTurnComesBack() throws Exception {
    GameView view = GameHost.table();
    // No seat holds the 2-3-5 hand, with which a seat takes no action.
    GameHost.hand(1, 3, 16, 9);
    GameHost.hand(2, 4, 17, 30);
    GameHost.hand(3, 5, 18, 37);
    GameHost.keys(view, -1, -5);
    assertTrue(GameHost.until(8, 20));
    for (int i = 0; i < 1000 && state() != 7 && state() != 11; i++) {
      GameHost.game().update();
    }
    boolean[] folded = (boolean[]) field("surrendered");
    int sum = GameHost.pot();
    for (int seat = 1; seat < 4; seat++) {
      assertTrue("seat " + seat, folded[seat] || ((Integer) field("stake" + seat)).intValue() > 10);
      sum += GameHost.money(seat);
    }
    // No money is made or lost: four seats of 1000 equal the balances plus the pot.
    assertEquals(4000, sum + GameHost.money(0));
  }

  @Test
  public void resultPaysTheWinnerWhoStartsTheNextRound() throws Exception {
    GameView view = GameHost.table();
    GameHost.hand(0, 11, 20, 28); // K high
    GameHost.hand(2, 0, 13, 26); // three of a kind
    boolean[] folded = (boolean[]) field("surrendered");
    folded[1] = true;
    folded[3] = true;
    GameHost.set(GameHost.game(), "doneCount", Byte.valueOf((byte) 2));
    GameHost.keys(view, -2, -5); // two seats are done: seat 0 may open, for twice the bet
    // Twice the bet of 10: 990 - 20 = 970.
    assertEquals(970, GameHost.money(0));
    assertTrue(GameHost.until(11, 20));
    GameHost.game().update();
    // The pot, 40 in antes plus seat 0's 20, goes to seat 2's triple: 990 + 60.
    assertEquals(990 + 60, GameHost.money(2));
    assertTrue(((boolean[]) field("handShown"))[2]);
    GameHost.keys(view, -5);
    assertEquals(6, state());
    assertTrue(GameHost.until(9, 1000)); // seat 2 plays first
  }

  @Test
  public void freeModeDrawsThreeOtherOpponents() throws Exception {
    GameView view = GameHost.view();
    GameHost.keys(view, -7, -5, -2, -5);
    assertEquals(20, state());
    GameHost.keys(view, -4, -4, -4, -5);
    assertEquals(6, state());
    byte[] column = (byte[]) field("portraitColumn");
    byte[] row = (byte[]) field("portraitRow");
    // Three rights pick index 3 for seat 0, taking index = column + 4 × row; the loop shows no two
    // seats share a portrait.
    assertEquals(3, column[0] + row[0] * 4);
    for (int a = 0; a < 4; a++) {
      for (int b = a + 1; b < 4; b++) {
        assertNotEquals(column[a] + row[a] * 4, column[b] + row[b] * 4);
      }
    }
    assertEquals(1000, GameHost.money(0));
  }

  @Test
  public void pauseResumesSavesOrDropsTheRound() throws Exception {
    GameView view = GameHost.table();
    GameHost.keys(view, -7);
    assertEquals(19, state());
    GameHost.keys(view, -5);
    assertEquals(7, state());
    // -7 in pause opens the exit prompt, and by then the round is already written to the "test"
    // store.
    GameHost.keys(view, -7, -7);
    assertEquals(5, state());
    assertFalse(new SaveStore("test").isEmpty());
    GameHost.keys(view, -7);
    assertEquals(7, state());
    // From pause, -2 and -5 drop the round: the menu, seat 0 back at 1000 and an empty pot.
    GameHost.keys(view, -7, -2, -5);
    assertEquals(3, state());
    assertEquals(1000, GameHost.money(0));
    assertEquals(0, GameHost.pot());
  }

  @Test
  public void progressIsSavedAndReadBackByTheNextGame() throws Exception {
    GameView view = GameHost.view();
    CardGame.screenState = 11;
    GameHost.money(1, 0);
    GameHost.keys(view, -5, -6); // level 0 cleared, play on
    // Reset so that only the saved record can make the next build start at level 1.
    CardGame.level = 0;
    GameHost.view();
    assertEquals(1, CardGame.level);
    assertEquals(1, ((Byte) field("unlockedLevel")).intValue());
    // Level 1 starts seat 0 at 2000.
    assertEquals(2000, GameHost.money(0));
  }
}
