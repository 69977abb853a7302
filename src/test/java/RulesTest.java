/*
 * Checks the game's rules by playing real rounds: hands are written straight into the scene's
 * arrays, seat 0 acts by key, and the pot's winner or the next state is read back. Ranking is
 * found by letting seat 0 open, which takes the round straight to its result; level rules by
 * forcing the result screen with chosen balances. Each helper calls GameHost.fresh itself, so one
 * test may play many rounds.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules the jobs rest on: ranking, prices, level rules, saving. */
public class RulesTest {
  // Hands, each card a rank 0-12 (2 to A) plus 13 times its suit.
  static final int[] LOW = {0, 15, 29}; // 2-4-5 in mixed suits, the lowest high card
  /**
   * The same 2-4-5 in the other three suits, so seats 0 and 3 tie at the bottom and the pot can
   * only go to seat 1 or 2.
   */
  static final int[] LOW3 = {13, 28, 42};
  static final int[] HIGH = {2, 20, 37}; // 4-9-K
  static final int[] PAIR = {3, 16, 35}; // 5-5-J
  static final int[] STRAIGHT = {4, 18, 32}; // 6-7-8
  static final int[] FLUSH = {39, 44, 48}; // 2-7-J of one suit
  static final int[] STRAIGHT_FLUSH = {14, 15, 16}; // 3-4-5 of one suit
  static final int[] TRIPLE = {0, 13, 26}; // three 2s
  static final int[] SPECIAL = {39, 14, 29}; // 2-3-5 in mixed suits

  /** Seat 0, short of the bet, opens; returns the seat the pot went to. */
  static int winner(int[] one, int[] two) throws Exception {
    GameHost.fresh();
    GameView view = GameHost.table();
    int[][] hands = {LOW, one, two, LOW3};
    for (int seat = 0; seat < 4; seat++) {
      GameHost.hand(seat, hands[seat][0], hands[seat][1], hands[seat][2]);
    }
    GameHost.money(0, 5);
    GameHost.keys(view, -2, -5);
    assertTrue(GameHost.until(11, 20));
    int[] before = new int[4];
    for (int seat = 0; seat < 4; seat++) {
      before[seat] = GameHost.money(seat);
    }
    int pot = GameHost.pot();
    GameHost.game().update();
    // The pot is read before the paying update; the winner is the seat whose balance grew by
    // exactly that pot, and -1 comes back if none did.
    for (int seat = 0; seat < 4; seat++) {
      if (GameHost.money(seat) == before[seat] + pot) {
        return seat;
      }
    }
    return -1;
  }

  @Test
  public void handsRankByBandThenByTheirTieBreaks() throws Exception {
    int[][] bands = {HIGH, PAIR, STRAIGHT, FLUSH, STRAIGHT_FLUSH, TRIPLE};
    for (int i = 0; i + 1 < bands.length; i++) {
      // Seat 2 holds the next band up each time: high card, pair, straight, flush, straight flush,
      // triple.
      assertEquals("band " + (i + 1), 2, winner(bands[i], bands[i + 1]));
    }
    // Both pairs of 9s (cards 7 and 20); the kicker is 2 (card 26) against 4 (card 28).
    assertEquals("pair kicker", 2, winner(new int[] {7, 20, 26}, new int[] {7, 20, 28}));
    // 3-9-K against 2-10-K: the middle card decides, though seat 2's lowest card is lower.
    assertEquals("middle card", 2, winner(new int[] {1, 20, 37}, new int[] {0, 21, 37}));
    // 3-9-K against 5-9-K: with the top two equal, the lowest card decides.
    assertEquals("lowest card", 2, winner(new int[] {1, 20, 37}, new int[] {3, 20, 37}));
    assertEquals("2-3-5 beats a triple", 1, winner(SPECIAL, TRIPLE));
    assertEquals("and nothing else", 2, winner(SPECIAL, HIGH));
  }

  /** What seat 0 pays for the keys at its first turn, and the bet after it. */
  static int[] paid(int... keys) throws Exception {
    GameHost.fresh();
    GameView view = GameHost.table();
    GameHost.keys(view, keys);
    return new int[] {990 - GameHost.money(0), ((Integer) GameHost.get(GameHost.game(), "bet")).intValue()};
  }

  @Test
  public void seatZeroPaysHalfBeforeLookingAndTheFullBetAfter() throws Exception {
    assertEquals(5, paid(-1, -5)[0]);
    assertEquals(10, paid(-5, -1, -5)[0]);
    int[] raise = paid(-3, -5, -3, -5); // 50, unseen: the bet grows by twice the raise
    // 10 + 2 × 50 = 110 for the bet, of which an unseen seat pays half, 55.
    assertEquals(55, raise[0]);
    assertEquals(110, raise[1]);
    raise = paid(-5, -3, -5, -5); // 100, seen: the bet grows by the raise
    // 10 + 100 = 110, paid in full because seat 0 has looked.
    assertEquals(110, raise[0]);
    assertEquals(110, raise[1]);
    raise = paid(-3, -5, -4, -5); // 200, unseen
    // 10 + 2 × 200 = 410, half of it paid.
    assertEquals(205, raise[0]);
    assertEquals(410, raise[1]);
  }

  @Test
  public void shortMoneyIsRefusedAndThenSeatZeroMayOpen() throws Exception {
    GameHost.fresh();
    GameView view = GameHost.table();
    GameHost.money(0, 4);
    // Half the bet is 5, more than the 4 held, so the call is refused and nothing is taken.
    GameHost.keys(view, -1, -5);
    assertTrue(GameUtil.showingMessage);
    assertEquals(4, GameHost.money(0));
    GameHost.keys(view, -5, -2, -2, -5); // dismiss, then open for twice the bet
    // The open is charged even past zero: 4 - 20 = -16.
    assertEquals(4 - 20, GameHost.money(0));
    assertTrue(GameHost.until(11, 20));
  }

  @Test
  public void computerSeatThatCannotPayOpensForTwiceTheBet() throws Exception {
    for (int attempt = 0; attempt < 5; attempt++) {
      GameHost.fresh();
      GameView view = GameHost.table();
      GameHost.hand(1, TRIPLE[0], TRIPLE[1], TRIPLE[2]);
      GameHost.money(1, 5);
      GameHost.keys(view, -1, -5);
      assertTrue(GameHost.until(8, 20));
      for (int i = 0; i < 100 && CardGame.screenState == 8; i++) {
        GameHost.game().update();
      }
      if (CardGame.screenState == 11) {
        assertEquals(5 - 20, GameHost.money(1));
        // Antes of 40, seat 0's unseen call of 5 and seat 1's open of 20.
        assertEquals(40 + 5 + 20, GameHost.pot());
        return;
      }
      // seat 1 folded, by its rare draw: deal again
    }
    throw new AssertionError("seat 1 never opened");
  }

  /** Ends a round of the level with these balances; returns the next state. */
  static int end(int level, int money0, int money1, int money2, int money3) throws Exception {
    GameHost.fresh();
    CardGame.level = (byte) level;
    // Level is set before the build so that the new game starts at it; balances are set after,
    // replacing the starting money.
    GameView view = GameHost.view();
    int[] money = {money0, money1, money2, money3};
    for (int seat = 0; seat < 4; seat++) {
      GameHost.money(seat, money[seat]);
    }
    CardGame.screenState = 11;
    GameHost.keys(view, -5);
    return CardGame.screenState;
  }

  @Test
  public void eachLevelIsClearedOrLostByItsRule() throws Exception {
    assertEquals(16, end(0, 1000, 1000, 1000, 0)); // any one opponent out
    assertEquals(1, CardGame.level);
    assertEquals(15, end(0, 0, 0, 1000, 1000)); // the loss comes first
    // Level 1 is cleared only when seat 0 reaches 4000: with 3999 another round is dealt.
    assertEquals(6, end(1, 3999, 0, 2000, 2000));
    assertTrue(GameHost.until(7, 1000)); // the seat that is out pays no ante
    assertEquals(0, GameHost.money(1));
    // Antes of 10 from seats 0, 2 and 3 only.
    assertEquals(30, GameHost.pot());
    assertEquals(16, end(1, 4000, 0, 2000, 2000));
    assertEquals(15, end(2, 0, 3000, 3000, 3000));
    // Level 2 is cleared with seats 1 and 3 out; the next line shows seats 1 and 2 out are not
    // enough.
    assertEquals(16, end(2, 3000, 0, 3000, 0));
    assertEquals(6, end(2, 3000, 0, 0, 3000));
    // Level 3 needs 8000 for seat 0; 7999 deals another round.
    assertEquals(16, end(3, 8000, 0, 0, 4000));
    assertEquals(6, end(3, 7999, 0, 0, 4000));
    // Level 4 needs all three opponents out, and clearing it sets level 5; one left with 1 keeps
    // the game going.
    assertEquals(16, end(4, 5000, 0, 0, 0));
    assertEquals(5, CardGame.level);
    assertEquals(6, end(4, 5000, 0, 0, 1));
  }

  @Test
  public void curtainPlaysOnOrGoesBackAndAllClearedEndsInTheMenu() throws Exception {
    assertEquals(16, end(0, 1000, 1000, 0, 1000));
    GameHost.keys(GameHost.canvas, -7);
    assertTrue(GameHost.until(3, 100));
    CardGame.screenState = 11;
    GameHost.money(2, 0);
    GameHost.keys(GameHost.canvas, -5, -6);
    assertTrue("plays on after a return to the menu", GameHost.until(14, 100));
    assertEquals(1, CardGame.level);
    assertEquals(15, end(3, 0, 4000, 4000, 4000));
    // After a loss at level 3, -6 starts level mode again from level 0.
    GameHost.keys(GameHost.canvas, -6);
    assertTrue(GameHost.until(14, 100));
    assertEquals(0, CardGame.level);
    assertEquals(16, end(4, 5000, 0, 0, 0));
    GameHost.keys(GameHost.canvas, -6);
    assertTrue(GameHost.until(17, 100));
    GameHost.keys(GameHost.canvas, -5);
    assertEquals(3, CardGame.screenState);
  }

  @Test
  public void freeModeReturnsToThePortraitPickWonOrLost() throws Exception {
    for (int won = 0; won < 2; won++) {
      GameHost.fresh();
      GameView view = GameHost.view();
      GameHost.keys(view, -7, -5, -2, -5, -5);
      for (int seat = 0; seat < 4; seat++) {
        // won 0: seat 0 out and the others at 1000, a loss; won 1: seat 0 at 1000 and the rest
        // out, a win.
        GameHost.money(seat, seat == 0 ? 1000 * won : 1000 * (1 - won));
      }
      CardGame.screenState = 11;
      GameHost.keys(view, -5);
      assertEquals(15 + won, CardGame.screenState);
      GameHost.keys(view, -6);
      assertTrue(GameHost.until(20, 100));
    }
  }

  @Test
  public void freeModeWinLeftWithTheRightSoftKeyKeepsTheSavedLevel() throws Exception {
    GameHost.fresh();
    GameHost.record(2, 2, true);
    GameView view = GameHost.view();
    GameHost.keys(view, -7, -5, -2, -5, -5);
    for (int seat = 1; seat < 4; seat++) {
      GameHost.money(seat, 0);
    }
    CardGame.screenState = 11;
    // -5 ends the round and -7 leaves the curtain for the portrait pick, with the level still 2.
    GameHost.keys(view, -5, -7);
    assertTrue(GameHost.until(20, 100));
    assertEquals(2, CardGame.level);
    CardGame.level = 0;
    GameHost.view();
    assertEquals(2, CardGame.level);
  }

  @Test
  public void shortRecordKeepsTheFieldsReadBeforeIt() throws Exception {
    GameHost.fresh();
    GameHost.record(3, 2, false);
    GameHost.view();
    assertEquals(3, CardGame.level);
    assertEquals(2, ((Byte) GameHost.get(GameHost.game(), "unlockedLevel")).intValue());
    // A two-byte record still sets level and unlockedLevel, and seat 0 gets level 3's starting
    // money.
    assertEquals(4000, GameHost.money(0));
  }
}
