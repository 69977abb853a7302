/*
 * Runs a four-seat, three-card betting game on MIDP: seat 0 is the human player and seats 1 to 3
 * are computer players, and all play moves through numbered screen states held in screenState.
 * onKey turns mapped key codes into actions, update advances one tick of the current state, and
 * render draws it from the same shared fields. A round goes dealing (6), seat 0's turn (7),
 * computer turns (8, 9, 10) looping back to 7, then the showdown (11), where evaluateRound ranks
 * the live hands and payWinnings gives the pot to winnerIndex. A key on the showdown checks the
 * level goal and leads to another round, the loss screen (15) or the win screen (16). Level,
 * unlocked level, stored coins and counters are read in the constructor and written by
 * saveProgress in the same field order.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Inherits mapKeyCode, playMusic, stopMusic, showMessage, showingMessage, font, screenWidth and
 * screenHeight from GameUtil or above, and uses GameUtil's static drawing helpers and randomInt.
 */
public class CardGame extends GameUtil {
	/**
	 * Shared by shuffleDeck and the opponent portrait picks; computer decisions use
	 * GameUtil.randomInt instead.
	 */
	private Random random;
	/**
	 * Seat 0's three cards; hand1 to hand3 belong to the computer seats. Cards are 0..51 with rank
	 * c % 13 and suit c / 13, and hands are kept sorted high rank first.
	 */
	private byte[] hand0 = new byte[3];
	private byte[] hand1 = new byte[3];
	private byte[] hand2 = new byte[3];
	private byte[] hand3 = new byte[3];
	/**
	 * A permutation of 0..51 made by shuffleDeck; dealHands uses only its first twelve entries.
	 */
	private byte[] deck = new byte[52];
	private byte[] portraitColumn = new byte[4]; // 头像在图中的列
	private byte[] portraitRow = new byte[5];// 头像在图中的行
	/**
	 * True for character-select and trial games: level never advances, the goal is to knock out
	 * all three opponents, and creditBonus rather than extraCoins is the stored bonus.
	 */
	private boolean freeMode;
	/**
	 * Saved and loaded; outside the full version the trial row of the menu needs it below 3.
	 */
	private int progress = 0;
	public static boolean fullVersion = true;// 是否是完整版
	/**
	 * creditBonus seeds free games (money0 = 1000 + creditBonus) and extraCoins seeds story levels
	 * (money0 = level base + extraCoins).
	 */
	private int creditBonus = 0; // 存储的金币
	private int extraCoins = 0;// 存储的金币
	/**
	 * These three counters are saved and loaded with the rest of the record; totalLosses is also
	 * read by the menu rows outside the full version.
	 */
	private static int totalWins = 0;
	private static int totalPlays = 0;
	private static int totalLosses = 0;
	/**
	 * Loaded from the save; when true the title screen draws its other layout and a key there does
	 * not move on to the menu.
	 */
	private boolean confirmShown = false;
	private static Font font2 = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	/**
	 * Running thresholds of evaluateRound's second and third comparison levels; resetRound puts
	 * both back to 0.
	 */
	private int bestValue, topValue;

	private int[] handScores = new int[4];// 各手牌的牌型分

	private int[] comparisonScores = new int[4];// 二级比较分数

	private int[] finalScores = new int[4];// 三级比较分数

	private int[] markedHands = new int[4]; // 获胜手牌标记
	/**
	 * Highest first-level score among live seats. evaluateRound only ever raises it, so it has to
	 * start each round at 0.
	 */
	private int topScore;
	/**
	 * Read by payWinnings and drawResult, and made the first seat of the next round by state 11's
	 * key handler.
	 */
	private byte winnerIndex;// 获胜

	/**
	 * Screen states: 0 logo, 1 sound prompt, 2 title, 3 menu, 4 help, 5 exit prompt, 6 dealing, 7
	 * seat 0's turn, 8 to 10 turns of seats 1 to 3, 11 showdown, 13 intro, 14 level curtain, 15
	 * loss, 16 win, 17 all cleared, 18 gallery, 19 pause, 20 character select, 21 update screen.
	 * Change it through setState, which also clears cached images and arms seat 0's turn.
	 */
	public static byte screenState = 1;

	private byte lastMenuIndex = 5;// 菜单最大索引
	private byte firstSeat; // 本局先行动的玩家索引
	/**
	 * True while seat 0 is choosing a raise tier; left and right keys then change betTier instead
	 * of moving the cursor.
	 */
	private boolean pickingRaise;
	private boolean betAllowed = false;
	private byte returnState;// 记录进入退出确认前的页面
	/**
	 * Three opponent portrait indices 0..19 taken from shuffleOrder.
	 */
	private byte[] picks = new byte[3];
	/**
	 * Portrait indices 0..19, reshuffled for each free or trial game.
	 */
	private int[] shuffleOrder = new int[20];
	private byte pickCount;
	private boolean backToMenu; // true=返回菜单，false=继续游戏

	private byte helpPage;// 帮助界面页码

	private int[] handStates = new int[4];// 其他玩家选择的策略
	/**
	 * Counts drawTable calls to time the coin animation.
	 */
	private int animTick = 0;

	private byte dealCount0; // 已发牌数
	private byte dealCount1;
	private byte dealCount2;
	private byte dealCount3;
	/**
	 * Seat balances. The ante and an open are charged without a balance check, so they can fall
	 * below 0; state 11 marks any seat at 0 or less as out.
	 */
	private int money0 = 1000;
	/**
	 * This round's total put in by seat 0, drawn beside the seat and cleared by resetRound. Every
	 * payment adds the same amount to the stake and to pot.
	 */
	private int stake0;
	private int money1 = 1000;
	private int stake1;
	private int money2 = 1000;
	private int stake2;
	private int money3 = 1000;
	private int stake3;
	/**
	 * Sum of all stakes this round; it goes whole to winnerIndex.
	 */
	private int pot;
	/**
	 * Current bet, 10 once the ante is taken; calls pay it (half while unlooked) and raises grow
	 * it.
	 */
	private int bet;
	/**
	 * Twenty display names indexed by column + row × 4 of a portrait, the same index the name
	 * strip uses.
	 */
	private String[] portraitNames = { "\u4e39\u5f7c\u5c14", "\u5fb7\u96f7\u514b", "\u57fa\u5fb7", "\u6258\u9a6c\u65af",
			"\u57c3\u91cc\u592b", "\u7231\u5fb7\u534e", "\u7f57\u4f2f\u8328", "\u7231\u62c9", "\u8482\u5361\u5947",
			"\u9a6c\u7f2a\u5c14", "\u6ce2\u5a1c", "\u51e4\u98de\u98de", "\u6a31\u82b1\u5a46\u5a46", "\u7f57\u4f0a",
			"\u795e\u79d8\u4eba", "\u83ab\u5229\u4e9a", "\u5df4\u7d22\u7f57", "\u5409\u8d1d\u5c14",
			"\u5361\u7279\u65af", "\u62c9\u5947" };

	private byte guanFrame;// 标题动画帧
	/**
	 * Shared by the main menu (0..lastMenuIndex) and the pause menu (0..1), and set back to 0 when
	 * moving between them.
	 */
	private byte menuCursor;
	/**
	 * Blink counter for the menu cursor; render uses only its parity.
	 */
	private byte cursorFrame;
	/**
	 * 0 means sound on and 1 off; the menu picks its sound glyph from this value.
	 */
	public static byte soundToggle;

	/**
	 * Seat 0's action grid position, each in -1..1 on a plus shape: (0,-1) call, (-1,0) raise,
	 * (0,0) look, (1,0) fold, (0,1) open.
	 */
	private byte cursorX;
	private byte cursorY;

	/**
	 * Face-up flags. For seat 0, true means it has looked, which moves its costs from half to full
	 * bet; at the showdown every live seat is set.
	 */
	private boolean[] handShown = new boolean[4];
	/**
	 * Set when seat 0 calls; while seat 0 leads it changes the top button's sprite.
	 */
	private boolean actionDone;

	/**
	 * Bubble timer of the acting seat: -1 idle, 0 small icon, 1 and 2 the action bubble, then the
	 * turn resolves (at 3 for seat 0, at 4 for computer seats).
	 */
	private byte selectTimer = -1;
	/**
	 * Seat whose marker drawCards shows and whose bubble drawWaitBubble draws.
	 */
	private byte activeHand;
	/**
	 * Raise tier: 0 adds 200, 1 adds 100, 2 adds 50; it starts at 1.
	 */
	private byte betTier = 1;
	/**
	 * Intro scroll offset; reaching 560 ends the intro.
	 */
	private int introTimer;
	/**
	 * Story level 0..4. After the last win it holds 5 until the win curtain finishes, when update
	 * wraps it to 0.
	 */
	public static byte level;
	/**
	 * Highest gallery page shown unlocked; saved with level.
	 */
	private byte unlockedLevel;

	/**
	 * Curtain offsets of the level intro (state 14): offsetA lifts the curtain, offsetB brings it
	 * back and offsetC pulls it away; render adds all three.
	 */
	private int offsetA;
	private int offsetB;
	private int offsetC;
	/**
	 * True once the level intro shows the table instead of the level title.
	 */
	private boolean tableShown;
	/**
	 * Drop distance of the loss or win curtain, slideStep squared.
	 */
	private int slideY;
	/**
	 * Set after the win screen has run for a while; it switches the text drawn there.
	 */
	private boolean hintShown;
	/**
	 * Gallery page 0..4 or character index 0..19, depending on the screen; reset to 0 when leaving
	 * either.
	 */
	private byte pageIndex;
	private int kicker; // 对子踢脚
	/**
	 * Set by scoreSpecial whenever a 3-1-0 hand is scored and cleared only by resetRound.
	 */
	private boolean specialFound;
	private int resultKind; // 当前回合的动作

	/**
	 * A computer seat chose to fold; update turns it into surrendered after the bubble.
	 */
	private boolean[] foldChosen = new boolean[4];
	/**
	 * Folded this round; cleared by resetRound.
	 */
	private boolean[] surrendered = new boolean[4];
	/**
	 * Out of money. It survives rounds and is cleared only when a level restarts or play returns
	 * to the menu.
	 */
	private boolean[] busted = new boolean[4];
	/**
	 * Seats folded or out this round; at 3 one seat is left and the showdown starts.
	 */
	private byte doneCount;
	/**
	 * Adds tickStep each tick during the logo and the level intro wait.
	 */
	private int timer;
	private static int tickStep = 40;
	/**
	 * Shared tick counter 0..119 that paces blinking, dealing and turns in several states.
	 */
	private byte animCounter;
	/**
	 * True while seat 0 has not committed an action; false starts its bubble countdown in state 7.
	 */
	private boolean isIdle = true;
	/**
	 * Step counter of the level intro curtain; its square sets how far the curtain moves each
	 * tick.
	 */
	private byte curtainStep;
	/**
	 * Step counter of the loss or win curtain drop.
	 */
	private byte slideStep;
	/**
	 * Set by the loss and win key handlers to start the curtain drop in update.
	 */
	private boolean slideStart;

	/**
	 * Win-screen tick count that turns on hintShown.
	 */
	private byte hintTimer;

	/**
	 * The showdown still has to score and pay. It is set when betting ends and cleared after the
	 * one payout.
	 */
	private boolean payoutPending;

	/**
	 * Loads the saved record when there is one, reading two bytes, an int, a boolean and five ints
	 * in exactly the order saveProgress writes them; both sides must change together. A failed
	 * read keeps whatever was read before the failure and defaults for the rest.
	 */
	public CardGame() {
		SaveStore store = new SaveStore("test");
		if (!store.isEmpty()) {
			byte[] bytes = store.load();
			ByteArrayInputStream inStream = new ByteArrayInputStream(bytes);
			DataInputStream dataIn = new DataInputStream(inStream);
			try {
				level = dataIn.readByte();// 当前关卡
				unlockedLevel = dataIn.readByte();// 已解锁关卡
				progress = dataIn.readInt();
				confirmShown = dataIn.readBoolean();
				creditBonus = dataIn.readInt();
				extraCoins = dataIn.readInt();
				totalWins = dataIn.readInt();
				totalLosses = dataIn.readInt();
				totalPlays = dataIn.readInt();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		// The store is closed whether or not a record was found.
		store.close();

		// 5 gives six entries (0-5); 6 gives seven (0-6), for the layout with an extra first entry.
		if (fullVersion) {
			lastMenuIndex = 5;
		} else {
			lastMenuIndex = 6;
		}

		// random has to exist before shuffleDeck runs.
		random = new Random();
		shuffleDeck();
		dealHands();
		// Runs after loading, so the level's portraits are set and money0 includes the loaded
		// extraCoins.
		resetLevel();
	}

	/**
	 * Caps the coins carried into later games at what seat 0 now holds: creditBonus in free mode,
	 * extraCoins in normal play. It only lowers the stored amount or zeroes it. Example:
	 * extraCoins 500 with money0 300 becomes 300; with money0 -20 it becomes 0; with money0 900 it
	 * stays 500. Does nothing outside the full version.
	 */
	private void clampStoredCoins() {
		if (!fullVersion) {
			return;
		}

		if (freeMode) {
			if (money0 <= 0) {
				creditBonus = 0;
			} else if (money0 <= creditBonus) {
				creditBonus = money0;
			}
		} else {
			if (money0 <= 0) {
				extraCoins = 0;
			} else if (money0 <= extraCoins) {
				extraCoins = money0;
			}
		}
	}

	/**
	 * Sets portraits and starting balances for levels 0..4. The base is 1000 × (level + 1) and
	 * seat 0 also gets extraCoins, e.g. level 2 with extraCoins 250 gives money0 3250 and 3000 to
	 * the others. Portrait row equals level, with columns swapped around in levels 2 and 4. Any
	 * other level value matches no case and leaves portraits and balances unchanged.
	 */
	private void resetLevel() {
		switch (level) {
		case 0:
			portraitColumn[0] = 0;
			portraitRow[0] = 0;
			portraitColumn[1] = 1;
			portraitRow[1] = 0;
			portraitColumn[2] = 2;
			portraitRow[2] = 0;
			portraitColumn[3] = 3;
			portraitRow[3] = 0;
			money0 = 1000 + extraCoins;
			money1 = 1000;
			money2 = 1000;
			money3 = 1000;
			break;
		case 1:
			portraitColumn[0] = 0;
			portraitRow[0] = 1;
			portraitColumn[1] = 1;
			portraitRow[1] = 1;
			portraitColumn[2] = 2;
			portraitRow[2] = 1;
			portraitColumn[3] = 3;
			portraitRow[3] = 1;
			money0 = 2000 + extraCoins;
			money1 = 2000;
			money2 = 2000;
			money3 = 2000;
			break;
		case 2:
			portraitColumn[0] = 1;
			portraitRow[0] = 2;
			portraitColumn[1] = 0;
			portraitRow[1] = 2;
			portraitColumn[2] = 2;
			portraitRow[2] = 2;
			portraitColumn[3] = 3;
			portraitRow[3] = 2;
			money0 = 3000 + extraCoins;
			money1 = 3000;
			money2 = 3000;
			money3 = 3000;
			break;
		case 3:
			portraitColumn[0] = 0;
			portraitRow[0] = 3;
			portraitColumn[1] = 1;
			portraitRow[1] = 3;
			portraitColumn[2] = 2;
			portraitRow[2] = 3;
			portraitColumn[3] = 3;
			portraitRow[3] = 3;
			money0 = 4000 + extraCoins;
			money1 = 4000;
			money2 = 4000;
			money3 = 4000;
			break;
		case 4:
			portraitColumn[0] = 2;
			portraitRow[0] = 4;
			portraitColumn[1] = 1;
			portraitRow[1] = 4;
			portraitColumn[2] = 0;
			portraitRow[2] = 4;
			portraitColumn[3] = 3;
			portraitRow[3] = 4;
			money0 = 5000 + extraCoins;
			money1 = 5000;
			money2 = 5000;
			money3 = 5000;
			break;
		}
	}

	// 发牌
	private void dealHands() {
		// Deals deck cards 0 to 2 to seat 0, 3 to 5 to seat 1, 6 to 8 to seat 2 and 9 to 11 to
		// seat 3; the other forty are not used. Each hand is then sorted high rank first, the
		// order every scoring method expects.
		for (int i = 0; i < 3; i++) {
			hand0[i] = deck[i];
			hand1[i] = deck[i + 3];
			hand2[i] = deck[i + 6];
			hand3[i] = deck[i + 9];
		}
		// 排序
		sortHand(hand0);
		sortHand(hand1);
		sortHand(hand2);
		sortHand(hand3);
	}

	// 洗牌
	private void shuffleDeck() {
		// Resets deck to 0..51 and swaps each position with a random one. Card c has rank c % 13
		// and suit c / 13, so card 27 is rank 1 of suit 2.
		for (int i = 0; i < deck.length; i++) {
			deck[i] = (byte) i;
		}
		for (int i = 0; i < deck.length; i++) {
			// nextInt can be negative, so % 52 gives -51..51 and Math.abs folds it into 0..51,
			// which fits the byte cast.
			byte pos = (byte) Math.abs(random.nextInt() % 52);
			byte temp = deck[i];
			deck[i] = deck[pos];
			deck[pos] = temp;
		}
	}

	/**
	 * Switches screenState. ImageCache.clearCache is skipped only when entering the computer-turn
	 * states 8, 9 and 10, so every other change, including each return to state 7, clears it.
	 */
	private void setState(byte newState) {
		screenState = newState;
		if (newState != 8 && newState != 9 && newState != 10) {
			ImageCache.clearCache();
		}

		// Every -5 action needs betAllowed. Call and raise clear it, so seat 0 gets one of them
		// per visit to state 7.
		if (newState == 7) {
			activeHand = 0;
			betAllowed = true;
		}
	}

	/**
	 * Scores a hand sorted high rank first so that the hundreds give the hand class and the low
	 * part a rank: triple 900+, straight flush 800+, flush 700+, straight 600+, pair 500+ (pair
	 * rank), high card 400+, and the 3-1-0 set 300. Checks run strongest first, so a straight
	 * flush is never scored as a flush. Each check runs once to test and again to return, so
	 * scorePair's kicker and scoreSpecial's specialFound are set on every call. Example: ranks 11,
	 * 11, 4 give 511 with kicker 4.
	 */
	private int evaluateHand(byte[] cards) {
		if (scoreTriple(cards) != 0) {
			return scoreTriple(cards);
		}
		if (scoreStraightFlush(cards) != 0) {
			return scoreStraightFlush(cards);
		}
		if (scoreFlush(cards) != 0) {
			return scoreFlush(cards);
		}
		if (scoreStraight(cards) != 0) {
			return scoreStraight(cards);
		}
		if (scorePair(cards) != 0) {
			return scorePair(cards);
		}
		if (scoreSpecial(cards) != 0) {
			return scoreSpecial(cards);
		}
		return 400 + cards[0] % 13;// 散牌
	}

	// ------------------ 核心比牌流程 ------------------
	// 1) 计算每手牌型分
	// 2) 只对并列 topScore 的手牌计算二级分（comparisonScores）
	// 3) 对二级分并列的手牌计算三级分（finalScores）
	// 4) 根据分数标记 markedHands
	private void evaluateRound() {
		// ------------ 1) 计算每手基本分，弃牌和出局记 0 ------------
		handScores[0] = (busted[0] || surrendered[0]) ? 0 : evaluateHand(sortHand(hand0));
		// sortHand reorders each live hand in place before scoring, since every score method reads
		// cards[0] as the highest rank.
		handScores[1] = (busted[1] || surrendered[1]) ? 0 : evaluateHand(sortHand(hand1));
		handScores[2] = (busted[2] || surrendered[2]) ? 0 : evaluateHand(sortHand(hand2));
		handScores[3] = (busted[3] || surrendered[3]) ? 0 : evaluateHand(sortHand(hand3));

		// ------------ 2) 弃牌和出局不进入比较 ------------
		for (int i = 0; i < handScores.length; i++) {
			// topScore starts at 0 from resetRound, and the strict > leaves the lowest seat index
			// among equal scores as winnerIndex. bestValue starts equal to topScore, so the next
			// stage changes the winner only on a strictly higher second-level score.
			if (!surrendered[i] && !busted[i] && handScores[i] > topScore) {
				topScore = handScores[i];
				bestValue = topScore;
				winnerIndex = (byte) i;

			}
		}

		// ------------ 3) 只对并列 topScore 的玩家计算二级分 ------------
		for (byte b = 0; b < handScores.length; b++) {
			// Second level, only for seats tied at topScore: a pair adds 500 plus its kicker to
			// topScore, any other hand adds its middle card's rank. Example: two flushes topped by
			// rank 10 both score 710; middle ranks 7 and 5 give 717 and 715. Seats not tied keep
			// comparisonScores 0.
			if (handScores[b] == topScore) {
				switch (b) {
				case 0:
					sortHand(hand0);
					// For a pair the extra scorePair call sets kicker from this hand again; in
					// cases 2 and 3 the evaluateHand call in the condition already sets it, since
					// evaluateHand reaches scorePair for any pair.
					if (evaluateHand(hand0) >= 500 && evaluateHand(hand0) < 600) {
						scorePair(hand0);
						comparisonScores[0] = 500 + kicker + topScore;
					} else {
						comparisonScores[0] = hand0[1] % 13 + topScore;
					}

					break;
				case 1:
					sortHand(hand1);
					if (evaluateHand(hand1) >= 500 && evaluateHand(hand1) < 600) {
						scorePair(hand1);
						comparisonScores[1] = 500 + kicker + topScore;
					} else {
						comparisonScores[1] = hand1[1] % 13 + topScore;
					}
					break;
				case 2:
					sortHand(hand2);
					if (evaluateHand(hand2) >= 500 && evaluateHand(hand2) < 600) {

						comparisonScores[2] = 500 + kicker + topScore;

					} else {
						comparisonScores[2] = hand2[1] % 13 + topScore;
					}
					break;
				case 3:
					sortHand(hand3);
					if (evaluateHand(hand3) >= 500 && evaluateHand(hand3) < 600) {

						comparisonScores[3] = 500 + kicker + topScore;

					} else {
						comparisonScores[3] = hand3[1] % 13 + topScore;
					}
					break;
				}
			}
		}

		// Takes the highest second-level score above bestValue and copies it to topValue as the
		// floor for the third level. Continuing the example, 717 beats 710, so winnerIndex is 1
		// and topValue 717.
		for (byte b = 0; b < comparisonScores.length; b++) {
			if (comparisonScores[b] > bestValue) {
				bestValue = comparisonScores[b];
				topValue = bestValue;
				winnerIndex = b;
			}
		}
		// Third level, only for seats equal to bestValue: adds the lowest card's rank. In the
		// example seat 1 with lowest rank 2 gets 719.
		for (byte b = 0; b < comparisonScores.length; b++) {
			if (comparisonScores[b] == bestValue) {
				switch (b) {
				// 按最小一张牌计算三级分
				case 0:
					sortHand(hand0);
					finalScores[0] = hand0[2] % 13 + bestValue;
					break;
				case 1:
					sortHand(hand1);
					finalScores[1] = hand1[2] % 13 + bestValue;
					break;
				case 2:
					sortHand(hand2);
					finalScores[2] = hand2[2] % 13 + bestValue;
					break;
				case 3:
					sortHand(hand3);
					finalScores[3] = hand3[2] % 13 + bestValue;
					break;
				}
			}
		}

		// A third-level score strictly above topValue takes the win; seat 1's 719 beats 717.
		for (byte b = 0; b < finalScores.length; b++) {
			if (finalScores[b] > topValue) {
				topValue = finalScores[b];
				winnerIndex = b;
			}
		}
		// ------------ 4) 标记三级分最大的手牌 ------------
		for (int i = 0; i < finalScores.length; i++) {
			if (finalScores[i] == topValue) {
				markedHands[i] = 1; // 获胜
			}
		}

		// 特殊组合胜过三条
		for (int i = 0; i < 4; i++) {
			// When the best first-level score is a triple and any scored hand has set
			// specialFound, the seat holding 300 takes winnerIndex, so that set beats a triple
			// although 300 is below every high-card score.
			if (topScore >= 900) {
				if (specialFound) {
					if (handScores[i] == 300) {
						winnerIndex = (byte) i;
					}
				}
			}
		}

	}

	/**
	 * Handles one key press for the current screenState. -6 answers the left option (是 in
	 * drawPrompt) and -7 the right one (否); -5 selects; -2 moves to the next row and -1 to the
	 * previous; -4 moves right or to the next page and -3 left or back. Dealing, computer turns
	 * and the curtain animations run in update, not here.
	 */
	public final void onKey(int keyCode) {
		// mapKeyCode turns the device key code into the values tested below.
		int key = mapKeyCode(keyCode);

		switch (screenState) {
		case 0:
			break;

		// -6 turns sound on (soundToggle 0) and -7 off (1); both go to the title screen.
		case 1:
			switch (key) {
			case -6:
				setState((byte) 2);
				playMusic("bg_ex1");
				soundToggle = 0;
				break;
			case -7:
				setState((byte) 2);
				stopMusic();
				soundToggle = 1;
				break;
			default:
				break;
			}
			break;

		// The title screen moves to the menu on any key, unless confirmShown holds it here.
		case 2:
			if (!confirmShown) {
				setState((byte) 3);
			}

			break;
		case 3:
			switch (key) {
			case -5:
			case -6:
				// Full version: six rows 0..5. The break after this inner switch leaves the key
				// switch, so the seven-row switch below runs only outside the full version.
				if (fullVersion) {
					switch (menuCursor)// 进入游戏
					{
					// Story play (freeMode false) starts with the level curtain in state 14 and
					// plays the track named after level, e.g. bg_ex2 for level 2.
					case 0:
						freeMode = false;
						if (fullVersion) {
							setState((byte) 14);

							if (soundToggle == 0) {
								playMusic("bg_ex" + level);
							}
						}
						break;
					// Free play goes through character select (state 20) first.
					case 1:
						freeMode = true;
						if (fullVersion) {
							setState((byte) 20);
							if (soundToggle == 0) {
								playMusic("bg_ex1");
							}
						}
						break;
					case 2:
						if (fullVersion) {
							setState((byte) 18);// 图鉴表
						}
						break;
					case 3: // 声音
						// soundToggle 1 means off, so this turns music on; the other branch turns
						// it off.
						if (soundToggle == 1) {
							soundToggle = 0;
							playMusic("bg_ex1");
						} else {
							soundToggle = 1;
							stopMusic();
						}
						break;

					case 4: // 帮助界面
						setState((byte) 4);
						break;
					case 5: // 退出
						// returnState 3 makes -7 on the exit prompt come back to this menu.
						returnState = screenState;
						setState((byte) 5);
						break;

					default:
						break;
					}
					break;
				}
				// Seven-row menu outside the full version: row 0 is an extra trial game and the
				// full version's rows move down by one.
				switch (menuCursor)// 进入游戏
				{
				case 0:
					// The trial game runs only while progress is below 3: free mode with seat 0
					// fixed to portrait 0, three random opponents and 8888 coins each, going
					// straight to dealing.
					if (progress < 3) {
						freeMode = true;

						pageIndex = 0;
						portraitColumn[0] = (byte) (pageIndex % 4);
						portraitRow[0] = (byte) (pageIndex / 4);
						pickCount = 0;
						// Shuffles portrait indices 0..19 by swapping each slot with a random one,
						// then takes the first three that differ from seat 0's portrait, so the
						// opponents differ from seat 0 and from each other.
						for (int i = 0; i < shuffleOrder.length; i++) {
							shuffleOrder[i] = i;
						}

						for (int i = 0; i < shuffleOrder.length; i++) {
							// Math.abs of the remainder gives 0..19.
							byte pos = (byte) Math.abs(random.nextInt() % 20);
							byte temp = (byte) shuffleOrder[i];
							shuffleOrder[i] = shuffleOrder[pos];
							shuffleOrder[pos] = temp;
						}

						// The scan stops once three picks are taken.
						for (int i = 0; i < shuffleOrder.length; i++) {
							if (shuffleOrder[i] != pageIndex) {
								if (pickCount >= 3) {
									break;
								} else {
									picks[pickCount] = (byte) shuffleOrder[i];
									pickCount++;
								}
							}
						}

						portraitColumn[1] = (byte) (picks[0] % 4);
						portraitRow[1] = (byte) (picks[0] / 4);
						portraitColumn[2] = (byte) (picks[1] % 4);
						portraitRow[2] = (byte) (picks[1] / 4);
						portraitColumn[3] = (byte) (picks[2] % 4);
						portraitRow[3] = (byte) (picks[2] / 4);

						money0 = 8888;
						money1 = 8888;
						money2 = 8888;
						money3 = 8888;

						setState((byte) 6);
						if (soundToggle == 0) {
							playMusic("bg_ex1");
						}
						break;
					}

					if (totalLosses > 0 && totalLosses < 4) {
						break;
					}
					break;

				case 1:
					freeMode = false;
					if (fullVersion) {
						setState((byte) 14);

						if (soundToggle == 0) {
							playMusic("bg_ex" + level);
						}
					} else {
						if (totalLosses > 0 && totalLosses < 4) {
							break;
						}
					}
					break;

				case 2:
					freeMode = true;
					if (fullVersion) {
						setState((byte) 20);
						if (soundToggle == 0) {
							playMusic("bg_ex1");
						}
						break;
					}
					if (totalLosses > 0 && totalLosses < 4) {
						break;
					}
					break;
				case 3:
					if (fullVersion) {
						setState((byte) 18);// 图鉴表
						break;
					}
					if (totalLosses > 0 && totalLosses < 4) {
						break;
					}
					break;
				case 4: // 声音
					if (soundToggle == 1) {
						soundToggle = 0;
						playMusic("bg_ex1");
					} else {
						soundToggle = 1;
						stopMusic();
					}
					break;

				case 5: // 帮助界面
					setState((byte) 4);
					break;
				case 6: // 退出
					returnState = screenState;
					setState((byte) 5);
					break;

				default:
					break;
				}
				break;
			// -7 on the menu goes to the exit prompt, remembering the menu as the way back.
			case -7:
				returnState = screenState;
				setState((byte) 5);
				break;
			case -2:
				// The cursor runs over 0..lastMenuIndex inclusive and wraps at both ends.
				if (menuCursor < lastMenuIndex) {
					menuCursor++;
				} else {
					menuCursor = 0;
				}
				break;
			// -1 steps back and wraps from 0 to lastMenuIndex.
			case -1:
				if (menuCursor > 0) {
					menuCursor--;
				} else {
					menuCursor = lastMenuIndex;
				}
				break;

			default:
				break;
			}
			break;
		case 4: // 帮助界面
			// helpPage 0..26 scrolls the help image by helpPage × 14 px; -7 returns to the menu
			// and resets the page.
			if (key == -7) {
				helpPage = 0;
				setState((byte) 3);
			} else if (key == -2) {
				if (helpPage < 26) {
					helpPage++;
				}
			} else if (key == -1 && helpPage > 0) {
				helpPage--;
			}
			break;
		case 5: // 退出确认
			// -7 goes back to the screen in returnState: 19 (pause) resumes play in state 7, 3
			// returns to the menu, and any other value stays here.
			switch (key) {
			case -7:

				if (returnState == 19) {
					setState((byte) 7);
				} else if (returnState == 3) {
					setState((byte) 3);
				}
				break;
			case -6:
				GameMIDlet.quit();
				saveProgress();
				break;
			default:
				break;
			}
			break;

		case 6: // 发牌
			break;
		case 7: // 玩家操作
			// Keys act on cursorX and cursorY, or on betTier while pickingRaise is set; only -5
			// spends coins.
			switch (key) {
			case -7:
				// -7 first backs out of tier picking, and otherwise opens the pause menu.
				if (pickingRaise) {
					pickingRaise = false;
				} else {
					setState((byte) 19);
				}
				break;
			case -5:
				if (!betAllowed) {
					break;
				}
				// Raise by tier: tier 2 adds 50, tier 1 adds 100, tier 0 adds 200. Unlooked, seat
				// 0 pays bet/2 plus the amount and bet rises by twice the amount; after looking it
				// pays bet plus the amount and bet rises by the amount. Example: bet 10, unlooked
				// tier 1 pays 105 and bet becomes 210; looked it pays 110 and bet becomes 110.
				if (pickingRaise) {

					if (betTier == 2) {
						if (!handShown[0]) {
							if (money0 - (bet / 2) - 50 >= 0) {
								stake0 += (bet / 2) + 50;
								pot += (bet / 2) + 50; // 奖池同步累加
								money0 -= (bet / 2) + 50;
								bet += 100;
								// isIdle false starts the bubble countdown in update, and
								// resultKind 1, 2 or 3 picks the +50, +100 or +200 bubble.
								isIdle = false;
								activeHand = 0;
								resultKind = 1;
								betAllowed = false;
							} else {
								// A shortfall shows the not-enough-coins message and leaves the
								// turn open.
								showingMessage = true;
								showMessage(1, "金币不够");
							}
						} else {
							if (money0 - bet - 50 >= 0) {
								stake0 += bet + 50;
								pot += bet + 50; // 奖池同步累加
								money0 -= bet + 50;
								bet += 50;

								isIdle = false;
								activeHand = 0;
								resultKind = 1;
								betAllowed = false;
							} else {
								showingMessage = true;
								showMessage(1, "金币不够");

							}
						}
					} else if (betTier == 1) {
						if (!handShown[0]) {
							if (money0 - (bet / 2) - 100 >= 0) {
								stake0 += (bet / 2) + 100;
								pot += (bet / 2) + 100; // 奖池同步累加
								money0 -= (bet / 2) + 100;
								bet += 200;
								isIdle = false;
								activeHand = 0;
								resultKind = 2;
								betAllowed = false;
							} else {
								showingMessage = true;
								showMessage(1, "金币不够");
							}
						} else {
							if (money0 - bet - 100 >= 0) {
								stake0 += bet + 100;
								pot += bet + 100; // 奖池同步累加
								money0 -= bet + 100;
								bet += 100;

								isIdle = false;
								activeHand = 0;
								resultKind = 2;
								betAllowed = false;
							} else {
								showingMessage = true;
								showMessage(1, "金币不够");

							}
						}
					} else if (betTier == 0) {
						if (!handShown[0]) {
							if (money0 - (bet / 2) - 200 >= 0) {
								stake0 += (bet / 2) + 200;
								pot += (bet / 2) + 200; // 奖池同步累加
								money0 -= (bet / 2) + 200;
								bet += 400;
								isIdle = false;
								activeHand = 0;
								betAllowed = false;
								resultKind = 3;
							} else {
								showingMessage = true;
								showMessage(1, "金币不够");
							}
						} else {
							if (money0 - bet - 200 >= 0) {
								stake0 += bet + 200;
								pot += bet + 200; // 奖池同步累加
								money0 -= bet + 200;
								bet += 200;
								isIdle = false;
								activeHand = 0;
								betAllowed = false;
								resultKind = 3;
							} else {
								showingMessage = true;
								showMessage(1, "金币不够");
							}
						}
					}
					break;
				}

				// Call: unlooked pays bet/2 and looked pays bet, and each branch checks the amount
				// it pays. actionDone records that seat 0 has called, which switches the first
				// button's sprite.
				if (cursorX == 0 && cursorY == -1) {
					if (!handShown[0]) {
						if (money0 >= bet / 2) {
							if (!handShown[0]) {
								stake0 += bet / 2;
								money0 -= bet / 2;
								pot += bet / 2; // 奖池同步累加
							} else {
								stake0 += bet;
								money0 -= bet;
								pot += bet; // 奖池同步累加
							}
							isIdle = false;
							activeHand = 0;
							resultKind = 0;
							actionDone = true;
							betAllowed = false;
						} else {

							showingMessage = true;
							showMessage(1, "金币不够");
							break;
						}
					} else {
						if (money0 >= bet) {
							if (!handShown[0]) {
								stake0 += bet / 2;
								money0 -= bet / 2;
								pot += bet / 2; // 奖池同步累加
							} else {
								stake0 += bet;
								money0 -= bet;
								pot += bet; // 奖池同步累加
							}
							isIdle = false;
							activeHand = 0;
							resultKind = 0;
							actionDone = true;
							betAllowed = false;
						} else {
							showingMessage = true;
							showMessage(1, "金币不够");
							break;
						}
					}
					break;
				} else if (cursorX == -1 && cursorY == 0) {
					pickingRaise = true;
					break;
				} else if (cursorX == 0 && cursorY == 0) {
					// 看牌
					handShown[0] = true;
					// Looking leaves isIdle true, so seat 0 still owes an action this turn, now at
					// looked (full) rates; handStates[0] 1 is the looked flag.
					handStates[0] = 1;
					break;
				} else if (cursorX == 1 && cursorY == 0) { // 弃牌
					// Folding counts seat 0 as done at once and hides its cards; after the bubble
					// update hands play to seat 1, and state 10 then skips seat 0 for the rest of
					// the round.
					doneCount = (byte) (doneCount + 1);
					surrendered[0] = true;
					isIdle = false;
					activeHand = 0;
					resultKind = 5;
					handShown[0] = false;
					break;
				} else if (cursorX == 0 && cursorY == 1) {// 开牌
					// Open is refused while fewer than two seats are done, unless seat 0 can no
					// longer cover bet. It costs 2 × bet with no balance check, e.g. bet 110 costs
					// 220, and update starts the showdown after the bubble.
					if (doneCount < 2 && money0 >= bet) {
						showingMessage = true;
						showMessage(1, "无法操作");
						break;
					} else {
						isIdle = false;
						activeHand = 0;
						resultKind = 4;
						// 开牌需付 2×bet
						payoutPending = true;
						pot += bet << 1;
						money0 -= bet << 1;
						stake0 += bet << 1;
					}
					break;
				}
				break;
			// -4 moves right: from the top or bottom square it jumps to fold (1,0), from raise or
			// look it steps one column. While picking, it lowers betTier, moving the box right
			// toward the 200 tier.
			case -4:
				if (!pickingRaise) {
					if ((cursorX == 0 && cursorY == -1) || (cursorX == 0 && cursorY == 1)) {
						cursorX = 1;
						cursorY = 0;
					}
					if (cursorX < 1) {
						cursorX = (byte) (cursorX + 1);
					}
				} else {
					if (betTier > 0) {
						betTier--;
					}
				}
				break;
			// -3 mirrors -4: from the top or bottom square it jumps to raise (-1,0), otherwise
			// steps left; while picking it raises betTier toward the 50 tier.
			case -3:
				if (!pickingRaise) {
					if ((cursorX == 0 && cursorY == -1) || (cursorX == 0 && cursorY == 1)) {
						cursorX = -1;
						cursorY = 0;
					}
					if (cursorX > -1) {
						cursorX = (byte) (cursorX - 1);
					}
				} else {
					if (betTier < 2) {
						betTier++;
					}
				}
				break;
			// -2 moves down: from raise or fold it jumps to open (0,1), otherwise one row; it does
			// nothing while picking a tier.
			case -2:
				if (!pickingRaise) {
					if ((cursorY == 0 && cursorX == -1) || (cursorY == 0 && cursorX == 1)) {
						cursorX = 0;
						cursorY = 1;
					}
					if (cursorY < 1) {
						cursorY = (byte) (cursorY + 1);
					}

				}
				break;
			// -1 moves up: from raise or fold it jumps to call (0,-1), otherwise one row; it does
			// nothing while picking a tier.
			case -1:
				if (!pickingRaise) {
					if ((cursorY == 0 && cursorX == -1) || (cursorY == 0 && cursorX == 1)) {
						cursorX = 0;
						cursorY = -1;
					}
					if (cursorY > -1) {
						cursorY = (byte) (cursorY - 1);
					}

				}
				break;

			default:
				break;
			}
			break;
		case 8: // 选牌动画（其他玩家1）
			break;
		case 9: // 选牌动画（其他玩家2）
			break;
		case 10: // 选牌动画（其他玩家3）
			break;
		case 11:
			// Any key after the showdown settles the round: stored coins are capped and saved,
			// seats with no money left are marked out for the rest of the level, then the level's
			// win and loss tests run.
			boolean handled = false;
			clampStoredCoins();
			saveProgress();
			if (money0 <= 0) {
				busted[0] = true;
			}
			if (money1 <= 0) {
				busted[1] = true;
			}
			if (money2 <= 0) {
				busted[2] = true;
			}
			if (money3 <= 0) {
				busted[3] = true;
			}
			if (!freeMode) {
				// Level goals: level 0 is won when any opponent is out, level 1 needs seat 1 out
				// and money0 at least 4000, level 2 seats 1 and 3 out, level 3 seats 1 and 2 out
				// and money0 at least 8000, level 4 all three out. Seat 0 out is a loss. A win
				// raises level here, before the win screen shows.
				switch (level) {
				case 0:
					if (busted[0]) {
						setState((byte) 15);
						handled = true;
					} else if (busted[1]) {
						setState((byte) 16);
						level = (byte) (level + 1);
						handled = true;
					} else if (busted[2]) {
						setState((byte) 16);
						level = (byte) (level + 1);
						handled = true;
					} else if (busted[3]) {
						setState((byte) 16);
						level = (byte) (level + 1);
						handled = true;
					}
					break;
				case 1:
					if (busted[0]) {
						setState((byte) 15);
						handled = true;
					}
					// This test runs after the loss test and would override it, but with seat 0
					// out money0 is at most 0 and cannot reach 4000.
					if (busted[1] && money0 >= 4000) {
						setState((byte) 16);
						level = (byte) (level + 1);
						handled = true;
					}
					break;
				case 2:
					if (busted[0]) {
						setState((byte) 15);
						handled = true;
					}
					if (busted[1] && busted[3]) {
						setState((byte) 16);
						level = (byte) (level + 1);
						handled = true;
					}

					break;

				case 3:
					if (busted[0]) {
						setState((byte) 15);
						handled = true;
					}
					if (busted[1] && busted[2] && money0 >= 8000) {
						setState((byte) 16);
						level = (byte) (level + 1);
						handled = true;
					}
					break;
				case 4:
					if (busted[0]) {
						setState((byte) 15);
						handled = true;
					}
					if (busted[2] && busted[1] && busted[3]) {
						setState((byte) 16);
						level = (byte) (level + 1);
						handled = true;
					}
					break;
				}

			} else {
				// freeMode never changes level; clearing means all three opponents are out.
				if (busted[0]) {
					setState((byte) 15);
					handled = true;
				}
				if (busted[1] && busted[2] && busted[3]) {
					setState((byte) 16);
					handled = true;
				}
			}

			// 本关未结束时开始下一局
			if (!handled) {
				// The round winner acts first next round. busted survives resetRound, so out seats
				// are counted into doneCount again; with one seat out a round starts at doneCount
				// 1 and two folds end it.
				activeHand = winnerIndex;
				firstSeat = winnerIndex;
				shuffleDeck();
				dealHands();
				resetRound();
				// 出局玩家计入已完成人数
				for (int i = 0; i < 4; i++) {
					if (busted[i]) {
						doneCount++;
					}
				}
				setState((byte) 6);
			}

			break;

		case 12:
			break;
		case 13: // 介绍
			// -6 skips the intro to the menu.
			if (key == -6) {
				setState((byte) 3);
				introTimer = 0;
			}
			break;
		case 14: // 过场动画
			break;
		case 15: // 游戏失败
			// -6 plays on after the loss and -7 goes to the menu; both restart from level 0 and
			// differ only in backToMenu.
			if (key == -6) {
				// Any loss restarts from level 0. money0 is at most 0 whenever this state is
				// reached, so clampStoredCoins zeroes the stored coins for the current mode
				// before saving.
				level = 0;
				clampStoredCoins();
				saveProgress();
				// Clears the fields that state 14 advances, so the next level curtain starts from
				// the top.
				offsetA = 0;
				offsetB = 0;
				offsetC = 0;
				timer = 0;
				curtainStep = 0;
				tableShown = false;

				// Fresh deck, hands and round fields, then busted cleared and resetLevel, so every
				// seat starts level 0 again with its starting balance.
				shuffleDeck();
				dealHands();
				resetRound();

				// Seat 0 acts first in the new game.
				activeHand = 0;
				firstSeat = 0;
				winnerIndex = 0;

				for (int i = 0; i < 4; i++) {
					busted[i] = false;
				}
				resetLevel();

				// The next screen is chosen when the curtain finishes in update. backToMenu false
				// means play on.
				slideStart = true;
			} else if (key == -7) {
				level = 0;
				clampStoredCoins();
				saveProgress();
				offsetA = 0;
				offsetB = 0;
				offsetC = 0;
				timer = 0;
				curtainStep = 0;
				tableShown = false;

				shuffleDeck();
				dealHands();
				resetRound();

				activeHand = 0;
				firstSeat = 0;
				winnerIndex = 0;

				for (int i = 0; i < 4; i++) {
					busted[i] = false;
				}
				resetLevel();

				backToMenu = true;
				slideStart = true;
			}
			break;
		case 16: // 游戏胜利
			if (key == -6) {
				// Continue after a win: in story mode level already names the next level, so
				// unlockedLevel records it and resetLevel sets that level's balances. The clamp
				// runs first, against the balance just won; e.g. extraCoins 500 with money0 4200
				// stays 500 and level 1 starts seat 0 at 2500.
				unlockedLevel = level;
				clampStoredCoins();
				saveProgress();
				offsetA = 0;
				offsetB = 0;
				offsetC = 0;
				timer = 0;
				curtainStep = 0;
				tableShown = false;

				shuffleDeck();
				dealHands();
				resetRound();

				activeHand = 0;
				firstSeat = 0;
				winnerIndex = 0;

				for (int i = 0; i < 4; i++) {
					busted[i] = false;
				}
				resetLevel();

				// update's state 16 picks the next screen once the curtain has dropped.
				slideStart = true;
			}

			else if (key == -7) {
				// In normal mode takes back the level that state 11 advanced before saving, so level
				// and unlockedLevel name the level just cleared; free mode never advanced it.
				if (!freeMode) {
					level = (byte) (level - 1);
				}
				unlockedLevel = level;
				clampStoredCoins();
				saveProgress();
				offsetA = 0;
				offsetB = 0;
				offsetC = 0;
				timer = 0;
				curtainStep = 0;
				tableShown = false;
				shuffleDeck();
				dealHands();
				resetRound();

				activeHand = 0;
				firstSeat = 0;
				winnerIndex = 0;
				for (int i = 0; i < 4; i++) {
					busted[i] = false;
				}
				resetLevel();

				backToMenu = true;
				slideStart = true;
			}
			break;
		case 17: // 通关

			// Any key leaves the all-cleared screen for the menu. update set level back to 0
			// before entering this state, so resetLevel loads level 0.
			setState((byte) 3);
			clampStoredCoins();
			resetLevel();

			saveProgress();

			break;

		case 18: // 图鉴
			// Gallery pages run 0..4; -7 returns to the menu and resets the page.
			switch (key) {
			case -7:
				setState((byte) 3);
				pageIndex = 0;
				break;
			case -4:
				if (pageIndex < 4) {
					pageIndex++;
				}
				break;
			case -3:
				if (pageIndex > 0) {
					pageIndex--;
				}
				break;
			default:
				break;
			}
			break;
		case 19: // 暂停菜单
			// -7 saves and asks to quit with returnState 19, so declining resumes play.
			switch (key) {
			case -7:
				returnState = screenState;
				clampStoredCoins();
				saveProgress();
				setState((byte) 5);
				menuCursor = 0;
				break;
			case -6:
			case -5:
				// Row 0 resumes play; setState(7) re-arms seat 0's action.
				if (menuCursor == 0) { // 继续游戏

					setState((byte) 7);
					menuCursor = 0;
				} else if (menuCursor == 1) { // 返回主菜单
					returnState = screenState;
					clampStoredCoins();
					saveProgress();

					if (soundToggle == 0) {
						playMusic("bg_ex1");
					}
					// Returning to the menu discards the round: balances go back to the level's
					// start, every seat is back in and the next game gets fresh hands.
					setState((byte) 3);
					resetLevel();
					introTimer = 0;
					shuffleDeck();
					dealHands();
					resetRound();

					offsetA = 0;
					offsetB = 0;
					offsetC = 0;
					timer = 0;
					curtainStep = 0;
					tableShown = false;

					firstSeat = 0;
					winnerIndex = 0;

					for (int i = 0; i < 4; i++) {
						busted[i] = false;
					}
					menuCursor = 0;
				}
				break;
			// The pause menu has two rows and both keys wrap.
			case -2:
				if (menuCursor < 1) {
					menuCursor = (byte) (menuCursor + 1);
				} else {
					menuCursor = 0;
				}
				break;
			case -1:
				if (menuCursor > 0) {
					menuCursor = (byte) (menuCursor - 1);
				} else {
					menuCursor = 1;
				}
				break;
			default:
				break;
			}
			break;
		case 20: // 选择角色
			// -6 and -5 start a free game with the portrait on show; the opponents are picked as
			// in the trial game, differing from seat 0 and from each other.
			switch (key) {
			case -7:
				setState((byte) 3);
				pageIndex = 0;
				break;
			case -6:
			case -5:
				// Portrait index p sits at column p % 4, row p / 4 of the 4×5 sheet, e.g. p = 13
				// gives column 1, row 3. portraitNames and the name strip use the same index as
				// column + row × 4.
				portraitColumn[0] = (byte) (pageIndex % 4);
				portraitRow[0] = (byte) (pageIndex / 4);
				pickCount = 0;
				for (int i = 0; i < shuffleOrder.length; i++) {
					shuffleOrder[i] = i;
				}

				for (int i = 0; i < shuffleOrder.length; i++) {
					byte pos = (byte) Math.abs(random.nextInt() % 20);
					byte temp = (byte) shuffleOrder[i];
					shuffleOrder[i] = shuffleOrder[pos];
					shuffleOrder[pos] = temp;
				}

				for (int i = 0; i < shuffleOrder.length; i++) {
					if (shuffleOrder[i] != pageIndex) {
						if (pickCount >= 3) {
							break;
						} else {
							picks[pickCount] = (byte) shuffleOrder[i];
							pickCount++;
						}
					}
				}

				portraitColumn[1] = (byte) (picks[0] % 4);
				portraitRow[1] = (byte) (picks[0] / 4);
				portraitColumn[2] = (byte) (picks[1] % 4);
				portraitRow[2] = (byte) (picks[1] / 4);
				portraitColumn[3] = (byte) (picks[2] % 4);
				portraitRow[3] = (byte) (picks[2] / 4);

				// Character-select games start seat 0 at 1000 plus the stored creditBonus.
				// clampStoredCoins keeps that bonus no larger than a later balance.
				money0 = 1000 + creditBonus;
				money1 = 1000;
				money2 = 1000;
				money3 = 1000;
				setState((byte) 6);

				// Reset only after the portrait math and picks above have used it.
				pageIndex = 0;
				break;
			case -4:
				// Twenty portraits, matching portraitNames and the 4×5 hand sheet.
				if (pageIndex < 19) {
					pageIndex++;

				}
				break;
			case -3:
				if (pageIndex > 0) {
					pageIndex--;

				}
				break;
			default:
				break;
			}
			break;

		case 21: // 更新

			break;

		default:
			break;
		}
	}

	/**
	 * Clears per-round state only. Deck, hands, busted, firstSeat and balances are untouched, so
	 * callers shuffle and deal first.
	 */
	private void resetRound() {
		dealCount0 = 0;
		dealCount1 = 0;
		dealCount2 = 0;
		dealCount3 = 0;
		doneCount = 0;
		// -1 means no bubble is running and lets the next computer seat decide.
		selectTimer = -1;
		isIdle = true;
		pot = 0; // 每局重置奖池 = 0
		bet = 0; // 每局重置下注 = 0
		// specialFound and kicker are side effects of scoring and must start clear each round.
		specialFound = false;
		actionDone = false;
		kicker = 0;
		stake0 = 0;
		stake1 = 0;
		stake2 = 0;
		stake3 = 0;
		// evaluateRound only raises these three, so they must start at 0.
		topScore = 0;
		bestValue = 0;
		topValue = 0;

		for (int i = 0; i < 4; i++) {
			handScores[i] = 0;
			comparisonScores[i] = 0;
			finalScores[i] = 0;
			markedHands[i] = 0;
			handStates[i] = 0;

		}
		for (int i = 0; i < 4; i++) {
			foldChosen[i] = false;
			surrendered[i] = false;
			handShown[i] = false;
		}

	}

	/**
	 * Draws the table, the first-to-act marker, each computer seat's looked or unlooked icon and
	 * every seat's stake this round.
	 */
	private void drawTable(Graphics g) {
		g.drawImage(ImageCache.getImage("bg"), 0, 0, 0);
		// 金币-------------------
		if (fullVersion) {
			// animTick advances once per draw, and the coin sprite flips between two 20 px frames
			// every 10 draws.
			animTick++;
			GameUtil.drawImagePart(ImageCache.getImage("money"), 20 * (animTick / 10 % 2), 0, 3, screenHeight - 17,
					20, 18, g);
		}

		GameUtil.drawImagePart(ImageCache.getImage("jiantou_shangxia"), 0, 0, screenWidth - 13, screenHeight - 9, 11, 8,
				g);
		// 先行动玩家的标记

		switch (firstSeat) {
		// Marker positions per seat: 0 bottom, 1 right, 2 top, 3 left, matching the portrait
		// layout in drawCards.
		case 0:
			GameUtil.drawImagePart(ImageCache.getImage("main"), 0, 0, 67, 231, 25, 24, g);
			break;
		case 1:
			GameUtil.drawImagePart(ImageCache.getImage("main"), 0, 0, 208, 180, 25, 24, g);
			break;
		case 2:
			GameUtil.drawImagePart(ImageCache.getImage("main"), 0, 0, 172, 35, 25, 24, g);
			break;
		case 3:
			GameUtil.drawImagePart(ImageCache.getImage("main"), 0, 0, 27, 180, 25, 24, g);
			break;
		}
		// 其他玩家的策略标记
		GameUtil.drawImagePart(ImageCache.getImage("main"), 50 - handStates[1] * 25, 0, 183, 180, 25, 24, g);
		// handStates 0 (not looked) takes the 25 px cell at x 50 of the main sheet and 1 (looked)
		// the cell at x 25, beside the first-seat marker at x 0.
		GameUtil.drawImagePart(ImageCache.getImage("main"), 50 - handStates[2] * 25, 0, 147, 35, 25, 24, g);
		GameUtil.drawImagePart(ImageCache.getImage("main"), 50 - handStates[3] * 25, 0, 2, 180, 25, 24, g);

		GameUtil.drawImagePart(ImageCache.getImage("opt"), 0, 11, 147, 238, 24, 11, g);
		GameUtil.drawSignedNumber(g, ImageCache.getImage("num"), 6, 8, 0, stake0, 170, 240);// 玩家已下注
		GameUtil.drawImagePart(ImageCache.getImage("opt"), 0, 11, 182, 108, 24, 11, g);
		GameUtil.drawSignedNumber(g, ImageCache.getImage("num"), 6, 8, 0, stake1, 205, 110);// 玩家1已下注
		GameUtil.drawImagePart(ImageCache.getImage("opt"), 0, 11, 146, 22, 24, 11, g);
		GameUtil.drawSignedNumber(g, ImageCache.getImage("num"), 6, 8, 0, stake2, 169, 24);// 玩家2已下注
		GameUtil.drawImagePart(ImageCache.getImage("opt"), 0, 11, 4, 108, 24, 11, g);
		GameUtil.drawSignedNumber(g, ImageCache.getImage("num"), 6, 8, 0, stake3, 27, 110);// 玩家3已下注

	}

	/**
	 * Draws card backs as they are dealt, portraits and names, the active, fold and out markers,
	 * the action buttons, the raise tier labels, balances, pot and current bet.
	 */
	private void drawCards(Graphics g) {

		// 玩家0的牌背
		if (!handShown[0]) {
			for (int i = 0; i < 3; i++) {
				// dealCount rises during dealing in update; dealCount3 can reach 4, but this loop
				// draws at most three backs.
				if (dealCount0 > i) {
					g.drawImage(ImageCache.getImage("backPuke"), 97 + i * 10, 186, 0);
				}
			}
		}
		// 玩家1的牌背
		if (!handShown[1]) {
			for (int i = 0; i < 3; i++) {
				if (dealCount1 > i) {
					g.drawImage(ImageCache.getImage("backPuke"), 141 + i * 10, 125, 0);
				}
			}
		}
		// 玩家2的牌背
		if (!handShown[2]) {
			for (int i = 0; i < 3; i++) {
				if (dealCount2 > i) {
					g.drawImage(ImageCache.getImage("backPuke"), 97 + i * 10, 64, 0);
				}
			}
		}
		// 玩家3的牌背
		if (!handShown[3]) {
			for (int i = 0; i < 3; i++) {
				if (dealCount3 > i) {
					g.drawImage(ImageCache.getImage("backPuke"), 53 + i * 10, 125, 0);
				}
			}
		}

		// Portraits are 48 px cells of the four-column hand sheet addressed by portraitColumn and
		// portraitRow.
		GameUtil.drawImagePart(ImageCache.getImage("hand"), 48 * portraitColumn[0], 48 * portraitRow[0], 97, 222, 48, 48, g);
		GameUtil.drawImagePart(ImageCache.getImage("hand"), 48 * portraitColumn[1], 48 * portraitRow[1],
				GameUtil.screenWidth - 48 - 4, 119, 48, 48, g);
		GameUtil.drawImagePart(ImageCache.getImage("hand"), 48 * portraitColumn[2], 48 * portraitRow[2], 97, 2, 48, 48, g);
		GameUtil.drawImagePart(ImageCache.getImage("hand"), 48 * portraitColumn[3], 48 * portraitRow[3], 4, 119, 48, 48, g);

		// Names are 12 px rows in the left half of the name image, row index column + row × 4;
		// state 20 reads the right half of the same rows.
		GameUtil.drawImagePart(ImageCache.getImage("name"), 0, (portraitColumn[0] + (portraitRow[0] << 2)) * 12, 55, 258,
				ImageCache.getImage("name").getWidth() / 2, 12, g);
		GameUtil.drawImagePart(ImageCache.getImage("name"), 0, (portraitColumn[1] + (portraitRow[1] << 2)) * 12, 189, 168,
				ImageCache.getImage("name").getWidth() / 2, 12, g);
		GameUtil.drawImagePart(ImageCache.getImage("name"), 0, (portraitColumn[2] + (portraitRow[2] << 2)) * 12, 97, 51,
				ImageCache.getImage("name").getWidth() / 2, 12, g);
		GameUtil.drawImagePart(ImageCache.getImage("name"), 0, (portraitColumn[3] + (portraitRow[3] << 2)) * 12, 4, 168,
				ImageCache.getImage("name").getWidth() / 2, 12, g);
		// 当前行动玩家标记
		switch (activeHand) {
		// Markers are centred on the 48 px portrait: portrait x + 24 minus half the image width.
		case 0:
			g.drawImage(ImageCache.getImage("ling"),
					97 + (24 - (ImageCache.getImage("ling").getWidth() >> 1)), 225, 0);
			break;
		case 1:
			g.drawImage(ImageCache.getImage("ling"), GameUtil.screenWidth - 48 - 4
					+ (24 - (ImageCache.getImage("ling").getWidth() >> 1)), 122, 0);
			break;
		case 2:
			g.drawImage(ImageCache.getImage("ling"),
					97 + (24 - (ImageCache.getImage("ling").getWidth() >> 1)), 5, 0);
			break;
		case 3:
			g.drawImage(ImageCache.getImage("ling"),
					4 + (24 - (ImageCache.getImage("ling").getWidth() >> 1)), 122, 0);
			break;
		default:

			break;
		}

		// 弃牌标记
		if (surrendered[0]) {
			g.drawImage(ImageCache.getImage("fangqi"),
					97 + (24 - (ImageCache.getImage("fangqi").getWidth() >> 1)), 225, 0);
		}
		if (surrendered[1]) {
			g.drawImage(ImageCache.getImage("fangqi"), GameUtil.screenWidth - 48 - 4
					+ (24 - (ImageCache.getImage("fangqi").getWidth() >> 1)), 122, 0);
		}
		if (surrendered[2]) {
			g.drawImage(ImageCache.getImage("fangqi"),
					97 + (24 - (ImageCache.getImage("fangqi").getWidth() >> 1)), 5, 0);
		}
		if (surrendered[3]) {
			g.drawImage(ImageCache.getImage("fangqi"),
					4 + (24 - (ImageCache.getImage("fangqi").getWidth() >> 1)), 122, 0);
		}
		// 出局标记
		if (busted[0]) {
			g.drawImage(ImageCache.getImage("shibai"),
					97 + (24 - (ImageCache.getImage("shibai").getWidth() >> 1)), 225, 0);
		}
		if (busted[1]) {
			g.drawImage(ImageCache.getImage("shibai"), GameUtil.screenWidth - 48 - 4
					+ (24 - (ImageCache.getImage("shibai").getWidth() >> 1)), 122, 0);
		}
		if (busted[2]) {
			g.drawImage(ImageCache.getImage("shibai"),
					97 + (24 - (ImageCache.getImage("shibai").getWidth() >> 1)), 5, 0);
		}
		if (busted[3]) {
			g.drawImage(ImageCache.getImage("shibai"),
					4 + (24 - (ImageCache.getImage("shibai").getWidth() >> 1)), 122, 0);
		}
		// 按钮

		if (firstSeat == 0 && !actionDone) {
			// While seat 0 leads and has not yet called, the top button uses the sprite at y 77
			// instead of y 22.
			GameUtil.drawImagePart(ImageCache.getImage("opt"), 0, 77, 172, 276, 24, 11, g);
		} else {
			GameUtil.drawImagePart(ImageCache.getImage("opt"), 0, 22, 172, 276, 24, 11, g);
		}

		GameUtil.drawImagePart(ImageCache.getImage("opt"), 0, 88, 172, 290, 24, 11, g);

		GameUtil.drawImagePart(ImageCache.getImage("opt"), 0, 66, 172, 304, 24, 11, g);

		GameUtil.drawImagePart(ImageCache.getImage("opt"), 0, 33, 143, 290, 24, 11, g);

		GameUtil.drawImagePart(ImageCache.getImage("opt"), 0, 55, 201, 290, 24, 11, g);

		// 加注档位
		GameUtil.drawNumber(g, ImageCache.getImage("num"), 6, 8, 0, 50, 35, 294);
		// Labels of the three raise tiers; render's tier box at x 95 − 36 × betTier lands on 200
		// for tier 0 and on 50 for tier 2.
		GameUtil.drawNumber(g, ImageCache.getImage("num"), 6, 8, 0, 100, 70, 294);
		GameUtil.drawNumber(g, ImageCache.getImage("num"), 6, 8, 0, 200, 105, 294);

		// 各玩家余额
		GameUtil.drawImagePart(ImageCache.getImage("money"), 0, 0, 146, 250, 20, 18, g);
		GameUtil.drawSignedNumber(g, ImageCache.getImage("num"), 6, 8, 0, money0, 172, 258);// 玩家余额
		GameUtil.drawImagePart(ImageCache.getImage("money"), 0, 0, 182, 90, 20, 18, g);
		GameUtil.drawSignedNumber(g, ImageCache.getImage("num"), 6, 8, 0, money1, 208, 98);// 玩家1余额
		GameUtil.drawImagePart(ImageCache.getImage("money"), 0, 0, 146, 4, 20, 18, g);
		GameUtil.drawSignedNumber(g, ImageCache.getImage("num"), 6, 8, 0, money2, 172, 12);// 玩家2余额
		GameUtil.drawImagePart(ImageCache.getImage("money"), 0, 0, 4, 90, 20, 18, g);
		GameUtil.drawSignedNumber(g, ImageCache.getImage("num"), 6, 8, 0, money3, 30, 98);// 玩家3余额

		// 奖池
		GameUtil.drawImagePart(ImageCache.getImage("menu_opt_text"), 25, 77, 22, 8, 11, 11, g);
		GameUtil.drawSignedNumber(g, ImageCache.getImage("num"), 6, 8, 0, pot, 34, 10);
		// 当前注额
		GameUtil.drawImagePart(ImageCache.getImage("menu_opt_text"), 37, 77, 22, 19, 11, 11, g);
		GameUtil.drawSignedNumber(g, ImageCache.getImage("num"), 6, 8, 0, bet, 34, 21);
	}

	/**
	 * Draws face-up cards for each seat with handShown set; a card's sprite is at x = rank × 26, y
	 * = suit × 35 of the puke sheet, e.g. card 27 at (26, 70). Sorting first keeps high rank on
	 * the left.
	 */
	private void drawHands(Graphics g) {
		// 玩家0的牌
		if (handShown[0]) {
			sortHand(hand0);
			for (int i = 0; i < hand0.length; i++) {
				GameUtil.drawImagePart(ImageCache.getImage("puke"), (hand0[i]) % 13 * 26, (hand0[i]) / 13 * 35,
						97 + i * 10, 186, 26, 35, g);
			}
		}
		// 玩家1的牌
		if (handShown[1]) {
			sortHand(hand1);
			for (int i = 0; i < hand1.length; i++) {
				GameUtil.drawImagePart(ImageCache.getImage("puke"), (hand1[i]) % 13 * 26, (hand1[i]) / 13 * 35,
						141 + i * 10, 125, 26, 35, g);
			}
		}

		// 玩家2的牌
		if (handShown[2]) {
			sortHand(hand2);
			for (int i = 0; i < hand2.length; i++) {
				GameUtil.drawImagePart(ImageCache.getImage("puke"), (hand2[i]) % 13 * 26, (hand2[i]) / 13 * 35,
						97 + i * 10, 64, 26, 35, g);
			}
		}
		// 玩家3的牌
		if (handShown[3]) {
			sortHand(hand3);
			for (int i = 0; i < hand3.length; i++) {
				GameUtil.drawImagePart(ImageCache.getImage("puke"), (hand3[i]) % 13 * 26, (hand3[i]) / 13 * 35,
						53 + i * 10, 125, 26, 35, g);
			}
		}

	}

	/**
	 * Draws the result box with the winning seat's name followed by 赢 (wins), first in red and
	 * then in black one pixel to the right.
	 */
	private void drawResult(Graphics g, byte playerIndex) {
		g.setColor(255, 255, 255);
		g.setFont(font);

		switch (playerIndex) {
		case 0:
			g.drawImage(ImageCache.getImage("tipKuan"),
					(GameUtil.screenWidth >> 1) - (ImageCache.getImage("tipKuan").getWidth() >> 1),
					(GameUtil.screenHeight >> 1) - ImageCache.getImage("tipKuan").getHeight() - 20, 0);
			g.setColor(255, 0, 0);
			g.setFont(font);
			// The name index is column + row × 4 and must stay below 20, the length of
			// portraitNames. The text is drawn twice, red and then black 1 px to the right.
			GameUtil.drawWrappedText(g, portraitNames[portraitColumn[0] + (portraitRow[0] << 2)] + "赢", GameUtil.screenWidth >> 1,
					((GameUtil.screenHeight - 75) / 2) + 5 - 20);
			g.setColor(0);
			GameUtil.drawWrappedText(g, portraitNames[portraitColumn[0] + (portraitRow[0] << 2)] + "赢", (GameUtil.screenWidth >> 1) + 1,
					((GameUtil.screenHeight - 75) / 2) + 5 - 20);
			break;
		case 1:
			g.drawImage(ImageCache.getImage("tipKuan"),
					(GameUtil.screenWidth >> 1) - (ImageCache.getImage("tipKuan").getWidth() >> 1),
					(GameUtil.screenHeight >> 1) - ImageCache.getImage("tipKuan").getHeight() - 20, 0);
			g.setColor(255, 0, 0);
			g.setFont(font);
			GameUtil.drawWrappedText(g, portraitNames[portraitColumn[1] + (portraitRow[1] << 2)] + "赢", GameUtil.screenWidth >> 1,
					((GameUtil.screenHeight - 75) / 2) + 5 - 20);
			g.setColor(0);
			GameUtil.drawWrappedText(g, portraitNames[portraitColumn[1] + (portraitRow[1] << 2)] + "赢", (GameUtil.screenWidth >> 1) + 1,
					((GameUtil.screenHeight - 75) / 2) + 5 - 20);
			break;
		case 2:
			g.drawImage(ImageCache.getImage("tipKuan"),
					(GameUtil.screenWidth >> 1) - (ImageCache.getImage("tipKuan").getWidth() >> 1),
					(GameUtil.screenHeight >> 1) - ImageCache.getImage("tipKuan").getHeight() - 20, 0);
			g.setColor(255, 0, 0);
			g.setFont(font);
			GameUtil.drawWrappedText(g, portraitNames[portraitColumn[2] + (portraitRow[2] << 2)] + "赢", GameUtil.screenWidth >> 1,
					((GameUtil.screenHeight - 75) / 2) + 5 - 20);
			g.setColor(0);
			GameUtil.drawWrappedText(g, portraitNames[portraitColumn[2] + (portraitRow[2] << 2)] + "赢", (GameUtil.screenWidth >> 1) + 1,
					((GameUtil.screenHeight - 75) / 2) + 5 - 20);
			break;
		case 3:
			g.drawImage(ImageCache.getImage("tipKuan"),
					(GameUtil.screenWidth >> 1) - (ImageCache.getImage("tipKuan").getWidth() >> 1),
					(GameUtil.screenHeight >> 1) - ImageCache.getImage("tipKuan").getHeight() - 20, 0);
			g.setColor(255, 0, 0);
			g.setFont(font);
			GameUtil.drawWrappedText(g, portraitNames[portraitColumn[3] + (portraitRow[3] << 2)] + "赢", GameUtil.screenWidth >> 1,
					((GameUtil.screenHeight - 75) / 2) + 5 - 20);
			g.setColor(0);
			GameUtil.drawWrappedText(g, portraitNames[portraitColumn[3] + (portraitRow[3] << 2)] + "赢", (GameUtil.screenWidth >> 1) + 1,
					((GameUtil.screenHeight - 75) / 2) + 5 - 20);
			break;
		}
	}

	// 奖池归获胜者
	private void payWinnings() {
		// Adds the whole pot to winnerIndex's balance without clearing pot; resetRound zeroes it,
		// and payoutPending in update stops a second payout. Stakes were already taken from
		// balances, so a seat that put in 60 of a 240 pot gains 240, net +180.
		switch (winnerIndex) {
		case 0:
			money0 += pot;
			break;
		case 1:
			money1 += pot;
			break;
		case 2:
			money2 += pot;
			break;
		case 3:
			money3 += pot;
			break;
		}
	}

	/**
	 * Full-screen prompt with 是 (yes) at bottom left and 否 (no) at bottom right; onKey reads -6 as
	 * yes and -7 as no in states 1 and 5.
	 */
	private static void drawPrompt(Graphics g, String msg) {
		g.setColor(0);
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.setColor(255, 255, 255);
		g.setFont(font);
		g.drawString(msg, screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER | Graphics.TOP);

		g.drawString("是", 0, screenHeight - font.getHeight(), 0);
		g.drawString("否", screenWidth - font.stringWidth("否"), screenHeight - font.getHeight(), 0);
	}

	private void drawBubble(Graphics g, int x, int y) {
		// resultKind picks the bubble text from gzdh: 0 call, 1 to 3 the raise tiers, 4 open, 5
		// fold; -1 draws nothing.
		switch (resultKind) {
		case 0:
			GameUtil.drawImagePart(ImageCache.getImage("gzdh"), 80, 136, x, y, 82, 29, g);
			break;
		case 1:
			GameUtil.drawImagePart(ImageCache.getImage("gzdh"), 0, 109, x, y, 66, 24, g);
			break;
		case 2:
			GameUtil.drawImagePart(ImageCache.getImage("gzdh"), 65, 109, x, y, 81, 24, g);
			break;
		case 3:
			GameUtil.drawImagePart(ImageCache.getImage("gzdh"), 0, 140, x, y, 82, 24, g);
			break;
		case 4:
			GameUtil.drawImagePart(ImageCache.getImage("gzdh"), 0, 168, x, y, 80, 27, g);
			break;
		case 5:
			GameUtil.drawImagePart(ImageCache.getImage("gzdh"), 85, 168, x, y, 80, 27, g);
			break;
		}
	}

	/**
	 * Ties the bubble to selectTimer: at 0 a small 30 × 35 icon, at 1 and 2 the large bubble with
	 * the chosen action, and nothing from 3. Computer seats decide at 0 and resolve at 4; seat 0
	 * resolves at 3.
	 */
	private void drawWaitBubble(Graphics g, byte playerIndex) {
		if (playerIndex == 0) {
			if (selectTimer == 0) {
				GameUtil.drawImagePart(ImageCache.getImage("gzdh"), 111, 0, 107, 163, 30, 35, g);
			} else if (selectTimer > 0 && selectTimer < 3) {
				GameUtil.drawImagePart(ImageCache.getImage("gzdh"), 0, 0, 74, 125, 100, 104, g);
				drawBubble(g, 91, 165);
			}
		} else if (playerIndex == 1) {
			if (selectTimer == 0) {
				GameUtil.drawImagePart(ImageCache.getImage("gzdh"), 111, 0, 134, 125, 30, 35, g);
			} else if (selectTimer > 0 && selectTimer < 3) {
				GameUtil.drawImagePart(ImageCache.getImage("gzdh"), 0, 0, 100, 89, 100, 104, g);
				drawBubble(g, 118, 129);
			}
		} else if (playerIndex == 2) {
			if (selectTimer == 0) {
				GameUtil.drawImagePart(ImageCache.getImage("gzdh"), 111, 0, 107, 68, 30, 35, g);
			} else if (selectTimer > 0 && selectTimer < 3) {
				GameUtil.drawImagePart(ImageCache.getImage("gzdh"), 0, 0, 74, 33, 100, 104, g);
				drawBubble(g, 91, 73);
			}
		} else if (playerIndex == 3) {
			if (selectTimer == 0) {
				GameUtil.drawImagePart(ImageCache.getImage("gzdh"), 111, 0, 67, 125, 30, 35, g);
			} else if (selectTimer > 0 && selectTimer < 3) {
				GameUtil.drawImagePart(ImageCache.getImage("gzdh"), 0, 0, 38, 89, 100, 104, g);
				drawBubble(g, 55, 129);
			}
		}
	}

	/**
	 * Drops the curtain image from above the screen: at slideY 0 its bottom edge sits at the top,
	 * and update grows slideY up to screenHeight.
	 */
	private void drawCurtain(Graphics g) {
		g.drawImage(ImageCache.getImage("mu"), 0, -ImageCache.getImage("mu").getHeight() + slideY, 0);
		g.drawImage(ImageCache.getImage("kuan"), 0, 0, 0);
	}

	/**
	 * Draws the current screenState. States 6 to 11 layer table, cards and hands, and states 15
	 * and 16 get the dropping curtain after the switch so it covers everything else.
	 */
	public final void render(Graphics g) {
		Image logo;
		switch (screenState) {
		case 0:
			logo = ImageCache.getImage("logo1");

			g.setColor(255, 255, 255);
			g.fillRect(0, 0, screenWidth, screenHeight);

			g.drawImage(logo, (screenWidth >> 1) - (logo.getWidth() >> 1),
					(screenHeight >> 1) - (logo.getHeight() >> 1), 0);
			break;

		case 1: // 声音选择
			drawPrompt(g, "是/否开启游戏声音?");
			break;
		case 2:
			if (confirmShown) {
				g.drawImage(ImageCache.getImage("menu1"), 0, 0, 0);
				GameUtil.drawImagePart(ImageCache.getImage("zi0"), 0, 0,
						(screenWidth - ImageCache.getImage("zi0").getWidth()) >> 1,
						(150 + (screenHeight - ImageCache.getImage("zi0").getHeight())) >> 1,
						ImageCache.getImage("zi0").getWidth(), ImageCache.getImage("zi0").getHeight(), g);

				g.setColor(255, 255, 255);
				g.setFont(font2);
				g.drawString("确定", 0, (screenHeight - font2.getHeight()), 0);
				g.drawString("取消", (screenWidth - font2.stringWidth("取消")),
						(screenHeight - font2.getHeight()), 0);
			} else {
				g.drawImage(ImageCache.getImage("menu1"), 0, 0, 0);
				// The prompt text blinks, shown in the second half of every 16 ticks of
				// animCounter.
				if (animCounter % 16 >= 8) {
					g.drawImage(ImageCache.getImage("ziti"),
							(screenWidth >> 1) - (ImageCache.getImage("ziti").getWidth() >> 1),
							screenHeight - 50, 0);
				}

				// guanFrame % 16 picks one of six title frames: three at y 9 for 0 to 6 and three
				// at y −9 for 7 to 15.
				if (guanFrame % 16 <= 2) {
					GameUtil.drawImagePart(ImageCache.getImage("guan"), 0, 0, 53, 9, 74, 79, g);
				} else if (guanFrame % 16 <= 4) {
					GameUtil.drawImagePart(ImageCache.getImage("guan"), 75, 0, 71, 9, 42, 79, g);
				} else if (guanFrame % 16 <= 6) {
					GameUtil.drawImagePart(ImageCache.getImage("guan"), 126, 0, 79, 9, 26, 79, g);
				} else if (guanFrame % 16 <= 12) {
					GameUtil.drawImagePart(ImageCache.getImage("guan"), 0, 0, 73, -9, 74, 79, g);
				} else if (guanFrame % 16 <= 14) {
					GameUtil.drawImagePart(ImageCache.getImage("guan"), 75, 0, 91, -9, 42, 79, g);
				} else if (guanFrame % 16 <= 15) {
					GameUtil.drawImagePart(ImageCache.getImage("guan"), 126, 0, 99, -9, 26, 79, g);
				}
			}

			break;

		case 3: // 主界面
			g.drawImage(ImageCache.getImage("menu_bg"), 0, 0, 0);

			// Draws lastMenuIndex + 1 bars. With seven entries the list moves up 30 px, so the last
			// bar stays at y 250.
			for (int i = 0; i < lastMenuIndex + 1; i++) {
				if (menuCursor == i) {
					GameUtil.drawImagePart(ImageCache.getImage("menu_opt_bg"), 0, 0, (screenWidth >> 1) - 86,
							100 + i * 30 - ((lastMenuIndex - 5) * 30), 173, 21, g);
				} else {
					GameUtil.drawImagePart(ImageCache.getImage("menu_opt_bg"), 173, 0, (screenWidth >> 1) - 86,
							100 + i * 30 - ((lastMenuIndex - 5) * 30), 173, 21, g);
				}
			}
			if (menuCursor == 0) {
				GameUtil.drawImagePart(ImageCache.getImage("menu_opt_text"), 48, 0, (screenWidth >> 1) - 24, 105, 48, 11, g);
			} else {
				GameUtil.drawImagePart(ImageCache.getImage("menu_opt_text"), 0, 0, (screenWidth >> 1) - 24, 105, 48, 11, g);
			}
			if (menuCursor == 1) {
				GameUtil.drawImagePart(ImageCache.getImage("menu_opt_text"), 48, 11, (screenWidth >> 1) - 24, 135, 48, 11, g);
			} else {
				GameUtil.drawImagePart(ImageCache.getImage("menu_opt_text"), 0, 11, (screenWidth >> 1) - 24, 135, 48, 11, g);
			}
			if (menuCursor == 2) {
				GameUtil.drawImagePart(ImageCache.getImage("menu_opt_text"), 48, 22, (screenWidth >> 1) - 24, 165, 48, 11, g);
			} else {
				GameUtil.drawImagePart(ImageCache.getImage("menu_opt_text"), 0, 22, (screenWidth >> 1) - 24, 165, 48, 11, g);
			}
			if (menuCursor == 3) {
				GameUtil.drawImagePart(ImageCache.getImage("menu_opt_text"), 48, 88, (screenWidth >> 1) - 24, 195, 24, 11, g);
				// Sound row: two 12 px glyphs per soundToggle value, the highlighted set starting
				// at x 72 and the plain set at x 24.
				GameUtil.drawImagePart(ImageCache.getImage("menu_opt_text"), 72 + soundToggle * 12, 88, (screenWidth >> 1) + 12, 195, 12, 11, g);
			} else {
				GameUtil.drawImagePart(ImageCache.getImage("menu_opt_text"), 0, 88, (screenWidth >> 1) - 24, 195, 24, 11, g);
				GameUtil.drawImagePart(ImageCache.getImage("menu_opt_text"), 24 + soundToggle * 12, 88, (screenWidth >> 1) + 12, 195, 12, 11, g);
			}
			if (menuCursor == 4) {
				GameUtil.drawImagePart(ImageCache.getImage("menu_opt_text"), 48, 99, (screenWidth >> 1) - 24, 225, 48, 11, g);
			} else {
				GameUtil.drawImagePart(ImageCache.getImage("menu_opt_text"), 0, 99, (screenWidth >> 1) - 24, 225, 48, 11, g);
			}
			if (menuCursor == 5) {
				GameUtil.drawImagePart(ImageCache.getImage("menu_opt_text"), 48, 33, (screenWidth >> 1) - 24, 255, 48, 11, g);
			} else {
				GameUtil.drawImagePart(ImageCache.getImage("menu_opt_text"), 0, 33, (screenWidth >> 1) - 24, 255, 48, 11, g);
			}

			g.drawImage(ImageCache.getImage("button_bg"), 0, screenHeight - ImageCache.getImage("button_bg").getHeight(), 0);
			g.drawImage(ImageCache.getImage("button_bg"), screenWidth - ImageCache.getImage("button_bg").getWidth(), screenHeight - ImageCache.getImage("button_bg").getHeight(), 0);
			GameUtil.drawImagePart(ImageCache.getImage("button_text"), 0, 0, ImageCache.getImage("button_bg").getWidth() - 46, screenHeight - ImageCache.getImage("button_bg").getHeight() + 5, 23, 11, g);
			GameUtil.drawImagePart(ImageCache.getImage("button_text"), 23, 0, screenWidth - (ImageCache.getImage("button_bg").getWidth() - 23), screenHeight - ImageCache.getImage("button_bg").getHeight() + 5, 23, 11, g);
			// The cursor blinks on cursorFrame parity and takes the same row shift as the bars.
			GameUtil.drawImagePart(ImageCache.getImage("mao"), 0, (cursorFrame % 2) * 24, 156, 105 + menuCursor * 30 - ((lastMenuIndex - 5) * 30), 24, 11, g);

			break;
		case 4: // 帮助
			g.drawImage(ImageCache.getImage("about_bg"), 0, 0, 0);
			g.drawImage(ImageCache.getImage("button_bg"), screenWidth - ImageCache.getImage("button_bg").getWidth(), screenHeight - ImageCache.getImage("button_bg").getHeight(), 0);
			GameUtil.drawImagePart(ImageCache.getImage("button_text"), 46, 0, screenWidth - (ImageCache.getImage("button_bg").getWidth() - 23), screenHeight - ImageCache.getImage("button_bg").getHeight() + 5, 23, 11, g);
			// The help image scrolls by helpPage × 14 px inside a 132 × 208 window.
			GameUtil.drawImagePart(ImageCache.getImage("help"), 0, helpPage * 14, 50, 40, 132, 208, g);
			GameUtil.drawImagePart(ImageCache.getImage("jiantou_shangxia"), 0, 0, 112, 251, 11, 8, g);
			GameUtil.drawImagePart(ImageCache.getImage("jiantou_shangxia"), 0, 8, 112, 266, 11, 8, g);
			break;

		case 5: // 退出确认
			drawPrompt(g, "是/否退出游戏?");
			break;
		case 6:
			drawTable(g);
			drawCards(g);
			break;
		case 7:
			drawTable(g);
			drawCards(g);
			// opt_yes marks the grid square at 171 + 29 × cursorX, 290 + 14 × cursorY.
			g.drawImage(ImageCache.getImage("opt_yes"), 171 + cursorX * 29, 290 + cursorY * 14, 0);
			if (firstSeat == 0 && !actionDone) {
				GameUtil.drawImagePart(ImageCache.getImage("opt"), 0, 77, 172, 276, 24, 11, g);
			} else {
				GameUtil.drawImagePart(ImageCache.getImage("opt"), 0, 22, 172, 276, 24, 11, g);
			}

			GameUtil.drawImagePart(ImageCache.getImage("opt"), 0, 88, 172, 290, 24, 11, g);

			GameUtil.drawImagePart(ImageCache.getImage("opt"), 0, 66, 172, 304, 24, 11, g);

			GameUtil.drawImagePart(ImageCache.getImage("opt"), 0, 33, 143, 290, 24, 11, g);

			GameUtil.drawImagePart(ImageCache.getImage("opt"), 0, 55, 201, 290, 24, 11, g);
			GameUtil.drawImagePart(ImageCache.getImage("opt_kuan"), 128, 0, 167 + cursorX * 29,
					287 + cursorY * 14, 32, 17, g);

			if (!pickingRaise) {
				// Five 32 px frames of opt_kuan animate the highlight; while picking a tier it
				// frames the tier label at x 95 − 36 × betTier instead.
				GameUtil.drawImagePart(ImageCache.getImage("opt_kuan"), (animCounter % 5) << 5, 0,
						167 + cursorX * 29, 287 + cursorY * 14, 32, 17, g);
			} else {
				GameUtil.drawImagePart(ImageCache.getImage("opt_kuan"), (animCounter % 5) << 5, 0, 95 - betTier * 36,
						290, 32, 17, g);
			}
			drawHands(g);
			drawWaitBubble(g, activeHand);
			break;
		case 8:
			drawTable(g);
			drawCards(g);
			drawHands(g);
			drawWaitBubble(g, activeHand);
			break;
		case 9:
			drawTable(g);
			drawCards(g);
			drawHands(g);
			drawWaitBubble(g, activeHand);
			break;
		case 10:
			drawTable(g);
			drawCards(g);
			drawHands(g);
			drawWaitBubble(g, activeHand);
			break;
		case 11:
			drawTable(g);
			drawCards(g);
			drawResult(g, winnerIndex);
			drawHands(g);
			break;
		case 13:
			g.drawImage(ImageCache.getImage("jieshao"), 0, 0, 0);
			g.setClip(0, 45, screenWidth, screenHeight - 70);
			g.drawImage(ImageCache.getImage("jieshao_text"),
					(screenWidth >> 1) - (ImageCache.getImage("jieshao_text").getWidth() >> 1),
					screenHeight - 30 - introTimer, 0);
			GameUtil.drawImagePart(ImageCache.getImage("sikp"), 0, 0, 0,
					screenHeight - ImageCache.getImage("sikp").getHeight(),
					ImageCache.getImage("sikp").getWidth(), ImageCache.getImage("sikp").getHeight(), g);
			break;
		case 14:
			// Before tableShown the level title and text come from rows level × 38 and level ×
			// 112; the curtain sits at offsetA + offsetB + offsetC.
			if (tableShown) {
				drawTable(g);
				drawCards(g);
			}
			if (!tableShown) {
				g.drawImage(ImageCache.getImage("gcdh_bg"), 0, 0, 0);
				GameUtil.drawImagePart(ImageCache.getImage("zi"), 0, level * 38, 0, 135,
						screenWidth, 38, g);
				GameUtil.drawImagePart(ImageCache.getImage("passText"), 0, level * 112, 10, 190, 154, 112, g);
			}
			g.drawImage(ImageCache.getImage("mu"), 0, offsetA + offsetB + offsetC, 0);
			g.drawImage(ImageCache.getImage("kuan"), 0, 0, 0);
			break;
		case 15:

			drawTable(g);
			drawCards(g);
			drawResult(g, winnerIndex);
			drawHands(g);
			GameUtil.drawImagePart(ImageCache.getImage("nextPass"), 0, 105, (screenWidth >> 1) - 102,
					(screenHeight >> 1) - 23, 204, 47, g);

			GameUtil.drawImagePart(ImageCache.getImage("nextPass"), 0, 21, (screenWidth >> 1) - 94,
					(screenHeight >> 1) - 10, 188, 21, g);
			GameUtil.drawImagePart(ImageCache.getImage("nextPass"), 126, 89, (screenWidth >> 1) - 102,
					(screenHeight >> 1) + 23, 25, 13, g);
			GameUtil.drawImagePart(ImageCache.getImage("nextPass"), 151, 89, (screenWidth >> 1) + 102 - 25,
					(screenHeight >> 1) + 23, 25, 13, g);
			break;
		case 16:
			// level 5 here means the last level was cleared, and the else branch shows the closing
			// text with both buttons.
			if (level <= 4) {
				GameUtil.drawImagePart(ImageCache.getImage("nextPass"), 0, 105, (screenWidth >> 1) - 102,
						(screenHeight >> 1) - 23, 204, 47, g);
				// Before hintShown the first line is drawn; after it, story mode shows a line
				// picked by level plus the buttons, and free mode shows only the buttons.
				if (!hintShown) {
					GameUtil.drawImagePart(ImageCache.getImage("nextPass"), 0, 0, (screenWidth >> 1) - 89,
							(screenHeight >> 1) - 10, 178, 21, g);
				} else {
					if (!freeMode) {
						switch (level) {
						case 0:
							GameUtil.drawImagePart(ImageCache.getImage("nextPass"), 0, 42, (screenWidth >> 1) - 41,
									(screenHeight >> 1) - 10, 83, 21, g);
							break;
						case 1:
							GameUtil.drawImagePart(ImageCache.getImage("nextPass"), 0, 63, (screenWidth >> 1) - 41,
									(screenHeight >> 1) - 10, 83, 21, g);
							break;
						case 2:
							GameUtil.drawImagePart(ImageCache.getImage("nextPass"), 84, 63, (screenWidth >> 1) - 51,
									(screenHeight >> 1) - 10, 103, 21, g);
							break;
						case 3:
							GameUtil.drawImagePart(ImageCache.getImage("nextPass"), 0, 84, (screenWidth >> 1) - 62,
									(screenHeight >> 1) - 10, 125, 21, g);
							break;
						case 4:
							GameUtil.drawImagePart(ImageCache.getImage("nextPass"), 83, 42, (screenWidth >> 1) - 43,
									(screenHeight >> 1) - 10, 87, 21, g);
							break;
						}
						GameUtil.drawImagePart(ImageCache.getImage("nextPass"), 126, 89, (screenWidth >> 1) - 102,
								(screenHeight >> 1) + 23, 25, 13, g);
						GameUtil.drawImagePart(ImageCache.getImage("nextPass"), 151, 89, (screenWidth >> 1) + 102 - 25,
								(screenHeight >> 1) + 23, 25, 13, g);
					}
				}
				if (freeMode) {
					GameUtil.drawImagePart(ImageCache.getImage("nextPass"), 126, 89, (screenWidth >> 1) - 102,
							(screenHeight >> 1) + 23, 25, 13, g);
					GameUtil.drawImagePart(ImageCache.getImage("nextPass"), 151, 89, (screenWidth >> 1) + 102 - 25,
							(screenHeight >> 1) + 23, 25, 13, g);
				}
			} else { // 全部通关
				GameUtil.drawImagePart(ImageCache.getImage("nextPass"), 0, 105, (screenWidth >> 1) - 102,
						(screenHeight >> 1) - 23, 204, 47, g);
				GameUtil.drawImagePart(ImageCache.getImage("nextPass"), 0, 0, (screenWidth >> 1) - 89,
						(screenHeight >> 1) - 10, 178, 21, g);
				GameUtil.drawImagePart(ImageCache.getImage("nextPass"), 126, 89, (screenWidth >> 1) - 102,
						(screenHeight >> 1) + 23, 25, 13, g);
				GameUtil.drawImagePart(ImageCache.getImage("nextPass"), 151, 89, (screenWidth >> 1) + 102 - 25,
						(screenHeight >> 1) + 23, 25, 13, g);
			}
			break;
		case 17:
			g.drawImage(ImageCache.getImage("gcdh_bg"), 0, 0, 0);
			g.drawImage(ImageCache.getImage("mu"), 0, 0, 0);
			g.drawImage(ImageCache.getImage("kuan"), 0, 0, 0);
			GameUtil.drawImagePart(ImageCache.getImage("tgxm"), 0, 0,
					(screenWidth >> 1) - (ImageCache.getImage("tgxm").getWidth() >> 1),
					(screenHeight >> 1) - (ImageCache.getImage("tgxm").getHeight() >> 1),
					ImageCache.getImage("tgxm").getWidth(), ImageCache.getImage("tgxm").getHeight(), g);
			break;
		case 18:
			g.drawImage(ImageCache.getImage("about_bg"), 0, 0, 0);
			switch (pageIndex) {
			case 0:
				// A gallery page shows its picture once unlockedLevel has reached it and a lock
				// otherwise.
				if (unlockedLevel >= 0) {
					g.drawImage(ImageCache.getImage("tujian0"), 45, 49, 0);
				} else {
					g.drawImage(ImageCache.getImage("tujian_suo"), 87, 112, 0);
				}
				break;
			case 1:
				if (unlockedLevel >= 1) {
					g.drawImage(ImageCache.getImage("tujian1"), 45, 49, 0);
				} else {
					g.drawImage(ImageCache.getImage("tujian_suo"), 87, 112, 0);
				}
				break;
			case 2:
				if (unlockedLevel >= 2) {
					g.drawImage(ImageCache.getImage("tujian2"), 45, 49, 0);
				} else {
					g.drawImage(ImageCache.getImage("tujian_suo"), 87, 112, 0);
				}
				break;
			case 3:
				if (unlockedLevel >= 3) {
					g.drawImage(ImageCache.getImage("tujian3"), 45, 49, 0);
				} else {
					g.drawImage(ImageCache.getImage("tujian_suo"), 87, 112, 0);
				}
				break;
			case 4:
				if (unlockedLevel >= 4) {
					g.drawImage(ImageCache.getImage("tujian4"), 45, 49, 0);
				} else {
					g.drawImage(ImageCache.getImage("tujian_suo"), 87, 112, 0);
				}
				break;
			}

			// The page number is shown counting from 1.
			GameUtil.drawSignedNumber(g, ImageCache.getImage("num"), 6, 8, 0, pageIndex + 1, 115, 264);
			GameUtil.drawImagePart(ImageCache.getImage("jiantou_zuoyou"), 0, 0, 90, 262, 8, 11, g);
			GameUtil.drawImagePart(ImageCache.getImage("jiantou_zuoyou"), 8, 0, 141, 262, 8, 11, g);

			g.drawImage(ImageCache.getImage("button_bg"), screenWidth - ImageCache.getImage("button_bg").getWidth(),
					screenHeight - ImageCache.getImage("button_bg").getHeight(), 0);
			GameUtil.drawImagePart(ImageCache.getImage("button_text"), 46, 0,
					screenWidth - (ImageCache.getImage("button_bg").getWidth() - 23),
					screenHeight - ImageCache.getImage("button_bg").getHeight() + 5, 23, 11, g);
			break;
		case 19:
			g.drawImage(ImageCache.getImage("menu_bg"), 0, 0, 0);
			// Two pause rows, resume and back to menu, with the same bar layout as the main menu.
			for (int i = 0; i < 2; i++) {
				if (menuCursor == i) {
					GameUtil.drawImagePart(ImageCache.getImage("menu_opt_bg"), 0, 0, (screenWidth >> 1) - 86,
							100 + i * 30, 173, 21, g);
				} else {
					GameUtil.drawImagePart(ImageCache.getImage("menu_opt_bg"), 173, 0, (screenWidth >> 1) - 86,
							100 + i * 30, 173, 21, g);
				}
			}

			if (menuCursor == 0) {
				GameUtil.drawImagePart(ImageCache.getImage("menu_opt_text"), 48, 44, (screenWidth >> 1) - 24, 105, 48, 11, g);
			} else {
				GameUtil.drawImagePart(ImageCache.getImage("menu_opt_text"), 0, 44, (screenWidth >> 1) - 24, 105, 48, 11, g);
			}
			if (menuCursor == 1) {
				GameUtil.drawImagePart(ImageCache.getImage("menu_opt_text"), 48, 55, (screenWidth >> 1) - 24, 135, 48, 11, g);
			} else {
				GameUtil.drawImagePart(ImageCache.getImage("menu_opt_text"), 0, 55, (screenWidth >> 1) - 24, 135, 48, 11, g);
			}

			g.drawImage(ImageCache.getImage("button_bg"), 0, screenHeight - ImageCache.getImage("button_bg").getHeight(), 0);
			g.drawImage(ImageCache.getImage("button_bg"), screenWidth - ImageCache.getImage("button_bg").getWidth(), screenHeight - ImageCache.getImage("button_bg").getHeight(), 0);
			GameUtil.drawImagePart(ImageCache.getImage("button_text"), 0, 0, ImageCache.getImage("button_bg").getWidth() - 46, screenHeight - ImageCache.getImage("button_bg").getHeight() + 5, 23, 11, g);
			GameUtil.drawImagePart(ImageCache.getImage("button_text"), 23, 0, screenWidth - (ImageCache.getImage("button_bg").getWidth() - 23), screenHeight - ImageCache.getImage("button_bg").getHeight() + 5, 23, 11, g);
			GameUtil.drawImagePart(ImageCache.getImage("mao"), 0, (cursorFrame % 2) * 24, 156, 105 + menuCursor * 30, 24, 11, g);

			break;
		case 20:
			g.drawImage(ImageCache.getImage("about_bg"), 0, 0, 0);
			// Shows portrait pageIndex from its 48 px cell and its name from the right half of the
			// name strip.
			GameUtil.drawImagePart(ImageCache.getImage("hand"), (pageIndex % 4) * 48, (pageIndex / 4) * 48, 94, 111, 48, 48, g);
			GameUtil.drawImagePart(ImageCache.getImage("name"), ImageCache.getImage("name").getWidth() / 2, pageIndex * 12, 94, 161, ImageCache.getImage("name").getWidth() / 2, 12, g);

			GameUtil.drawSignedNumber(g, ImageCache.getImage("num"), 6, 8, 0, pageIndex + 1, 115, 264);
			GameUtil.drawImagePart(ImageCache.getImage("jiantou_zuoyou"), 0, 0, 90, 262, 8, 11, g);
			GameUtil.drawImagePart(ImageCache.getImage("jiantou_zuoyou"), 8, 0, 141, 262, 8, 11, g);

			g.drawImage(ImageCache.getImage("button_bg"), 0, screenHeight - ImageCache.getImage("button_bg").getHeight(), 0);
			GameUtil.drawImagePart(ImageCache.getImage("button_text"), 0, 0, ImageCache.getImage("button_bg").getWidth() - 46, screenHeight - ImageCache.getImage("button_bg").getHeight() + 5, 23, 11, g);
			g.drawImage(ImageCache.getImage("button_bg"), screenWidth - ImageCache.getImage("button_bg").getWidth(), screenHeight - ImageCache.getImage("button_bg").getHeight(), 0);
			GameUtil.drawImagePart(ImageCache.getImage("button_text"), 46, 0, screenWidth - (ImageCache.getImage("button_bg").getWidth() - 23), screenHeight - ImageCache.getImage("button_bg").getHeight() + 5, 23, 11, g);
			break;
		case 21:

			g.setColor(0);
			g.fillRect(0, 0, screenWidth, screenHeight);

			g.drawImage(ImageCache.getImage("update"), 0, 0, 0);

			break;

		default:
			break;
		}

		switch (screenState) {
		case 15:
		case 16:
			drawCurtain(g);
			break;
		}
	}

	/**
	 * All three ranks equal gives 900 + rank, e.g. three rank-5 cards give 905.
	 */
	private static int scoreTriple(byte[] cards) { // 三条
		if (((cards[0] % 13) == (cards[1] % 13)) && (cards[1] % 13) == (cards[2] % 13)) {
			return 900 + (cards[0] % 13);
		}
		return 0;
	}

	/**
	 * Sorted ranks must step down by 1, or be 12, 1, 0, the wrap-around run, and all suits must
	 * match; the score is 800 + top rank, so 12-1-0 scores 812 like 12-11-10.
	 */
	private static int scoreStraightFlush(byte[] cards) { // 同花顺
		if (((((cards[0] % 13) - (cards[1] % 13)) == 1)
				&& ((cards[1] % 13) - (cards[2] % 13)) == 1)
				|| ((cards[0] % 13) == 12
						&& (cards[1] % 13) == 1
						&& (cards[2] % 13) == 0)) {
			if (cards[0] / 13 == cards[1] / 13 && cards[1] / 13 == cards[2] / 13) {
				return 800 + (cards[0] % 13);
			}

		}
		return 0;
	}

	/**
	 * One suit for all three gives 700 + top rank; a straight flush never reaches this because
	 * evaluateHand tests it first.
	 */
	private static int scoreFlush(byte[] cards) { // 同花

		if (cards[0] / 13 == cards[1] / 13 && cards[1] / 13 == cards[2] / 13) {
			return 700 + (cards[0] % 13);
		}
		return 0;
	}

	/**
	 * The same run test as scoreStraightFlush without the suit check, scoring 600 + top rank.
	 */
	private static int scoreStraight(byte[] cards) { // 顺子
		if (((((cards[0] % 13) - (cards[1] % 13)) == 1)
				&& ((cards[1] % 13) - (cards[2] % 13)) == 1)
				|| ((cards[0] % 13) == 12
						&& (cards[1] % 13) == 1
						&& (cards[2] % 13) == 0)) {
			return 600 + (cards[0] % 13);
		}
		return 0;
	}

	/**
	 * The pair's rank sets the score and the odd card becomes kicker for evaluateRound's second
	 * level. With the hand sorted the pair is the first two or the last two cards; ranks 9, 4, 4
	 * give 504 with kicker 9. A triple fails both tests.
	 */
	private int scorePair(byte[] cards) { // 对子
		if ((cards[0] % 13) == (cards[1] % 13) && (cards[1] % 13) != (cards[2] % 13)) { // 第1-2张对子
			kicker = cards[2] % 13;
			return 500 + (cards[1] % 13);
		} else if ((cards[1] % 13) == (cards[2] % 13) && (cards[1] % 13) != (cards[0] % 13)) { // 第2-3张对子
			kicker = cards[0] % 13;
			return 500 + (cards[1] % 13);
		} else {
			return 0;
		}
	}

	/**
	 * Ranks 3, 1, 0 in mixed suits score 300 and set specialFound, which lets evaluateRound give
	 * this hand the win over a triple; the single-suit case returns 0 and was scored as a flush
	 * earlier.
	 */
	private int scoreSpecial(byte[] cards) { // 特殊组合（非同花）
		if ((cards[0] / 13) == (cards[1] / 13) && (cards[1] / 13) == (cards[2] / 13)) {
			return 0;
		} else if (cards[0] % 13 == 3 && cards[1] % 13 == 1 && cards[2] % 13 == 0) {
			specialFound = true;
			return 300;
		}
		return 0;
	}

	/**
	 * 电脑玩家按 resultKind 下注：0=跟注，1-3=加注档位，钱不够时改为开牌（4）。
	 * 未亮牌时只付一半注额。
	 */
	private void applyBet(int playerIndex) {

		// Seat 0 is charged in onKey, so it has no case here. resultKind 4 and 5 have no branch
		// here either; an open, chosen in decideHand or switched to here, is charged in update after
		// the bubble.
		switch (playerIndex) {
		case 0:
			break;
		case 1:
			// Call: the balance is tested against the full bet even when only half is paid
			// unlooked. A seat that cannot cover it switches to open, whose 2 × bet update charges
			// with no check, so the balance can go below 0.
			if (resultKind == 0) {

				if (money1 >= bet) {
					if (!handShown[1]) { // 未亮牌，半额（0.5x）
						stake1 += (bet / 2);
						money1 -= (bet / 2);
						pot += (bet / 2); // 奖池同步累加
					} else { // 已亮牌，全价（1.0x）
						stake1 += (bet);
						money1 -= (bet);
						pot += (bet); // 奖池同步累加
					}
				} else {

					payoutPending = true;

					resultKind = 4;

				}
			} else if (resultKind == 1) {
				// Raises follow seat 0's rule: unlooked pays bet/2 plus the amount and raises bet
				// by twice the amount; looked pays bet plus the amount and raises bet by the
				// amount. Example: bet 210, unlooked tier 3 (+200) pays 305 and bet becomes 610.
				if (!handShown[1]) { // 未亮牌，半额（0.5x）+50
					if (money1 - (bet / 2) - 50 >= 0) {
						stake1 += (bet / 2) + 50;
						pot += (bet / 2) + 50; // 奖池同步累加
						money1 -= (bet / 2) + 50;
						bet += 100;

					} else {
						payoutPending = true;
						resultKind = 4;
					}
				} else { // 已亮牌，全价（1.0x）+50
					if (money1 - bet - 50 >= 0) {
						stake1 += bet + 50;
						pot += bet + 50; // 奖池同步累加
						money1 -= bet + 50;
						bet += 50;
					} else {
						payoutPending = true;
						resultKind = 4;
					}
				}

			} else if (resultKind == 2) {
				if (!handShown[1]) { // 未亮牌，半额（0.5x）+100
					if (money1 - (bet / 2) - 100 >= 0) {
						stake1 += (bet / 2) + 100;
						pot += (bet / 2) + 100; // 奖池同步累加
						money1 -= (bet / 2) + 100;
						bet += 200;
					} else {
						resultKind = 4;
						payoutPending = true;
					}
				} else { // 已亮牌，全价（1.0x）+100
					if (money1 - bet - 100 >= 0) {
						stake1 += bet + 100;
						pot += bet + 100; // 奖池同步累加
						money1 -= bet + 100;
						bet += 100;
					} else {
						payoutPending = true;
						resultKind = 4;
					}
				}
			} else if (resultKind == 3) {
				if (!handShown[1]) { // 未亮牌，半额（0.5x）+200
					if (money1 - (bet / 2) - 200 >= 0) {
						stake1 += (bet / 2) + 200;
						pot += (bet / 2) + 200; // 奖池同步累加
						money1 -= (bet / 2) + 200;
						bet += 400;
					} else {
						payoutPending = true;
						resultKind = 4;
					}
				} else { // 已亮牌，全价（1.0x）+200
					if (money1 - bet - 200 >= 0) {
						stake1 += bet + 200;
						pot += bet + 200; // 奖池同步累加
						money1 -= bet + 200;
						bet += 200;
					} else {
						payoutPending = true;
						resultKind = 4;
					}
				}
			}
			break;

		// Seat 2 repeats seat 1's rules on money2 and stake2.
		case 2:
			if (resultKind == 0) {

				if (money2 >= bet) {
					if (!handShown[2]) { // 未亮牌，半额（0.5x）
						stake2 += (bet / 2);
						money2 -= (bet / 2);
						pot += (bet / 2); // 奖池同步累加
					} else { // 已亮牌，全价（1.0x）
						stake2 += (bet);
						money2 -= (bet);
						pot += (bet); // 奖池同步累加
					}
				} else {

					payoutPending = true;
					resultKind = 4;
				}
			} else if (resultKind == 1) {
				if (!handShown[2]) { // 未亮牌，半额（0.5x）+50
					if (money2 - (bet / 2) - 50 >= 0) {
						stake2 += (bet / 2) + 50;
						pot += (bet / 2) + 50; // 奖池同步累加
						money2 -= (bet / 2) + 50;
						bet += 100;
					} else {
						payoutPending = true;
						resultKind = 4;
					}
				} else { // 已亮牌，全价（1.0x）+50
					if (money2 - bet - 50 >= 0) {
						stake2 += bet + 50;
						pot += bet + 50; // 奖池同步累加
						money2 -= bet + 50;
						bet += 50;
					} else {
						payoutPending = true;
						resultKind = 4;
					}
				}

			} else if (resultKind == 2) {
				if (!handShown[2]) { // 未亮牌，半额（0.5x）+100
					if (money2 - (bet / 2) - 100 >= 0) {
						stake2 += (bet / 2) + 100;
						pot += (bet / 2) + 100; // 奖池同步累加
						money2 -= (bet / 2) + 100;
						bet += 200;
					} else {
						payoutPending = true;
						resultKind = 4;
					}
				} else { // 已亮牌，全价（1.0x）+100
					if (money2 - bet - 100 >= 0) {
						stake2 += bet + 100;
						pot += bet + 100; // 奖池同步累加
						money2 -= bet + 100;
						bet += 100;
					} else {
						payoutPending = true;
						resultKind = 4;
					}
				}
			} else if (resultKind == 3) {
				if (!handShown[2]) { // 未亮牌，半额（0.5x）+200
					if (money2 - (bet / 2) - 200 >= 0) {
						stake2 += (bet / 2) + 200;
						pot += (bet / 2) + 200; // 奖池同步累加
						money2 -= (bet / 2) + 200;
						bet += 400;
					} else {
						payoutPending = true;
						resultKind = 4;
					}
				} else { // 已亮牌，全价（1.0x）+200
					if (money2 - bet - 200 >= 0) {
						stake2 += bet + 200;
						pot += bet + 200; // 奖池同步累加
						money2 -= bet + 200;
						bet += 200;
					} else {
						payoutPending = true;
						resultKind = 4;
					}
				}
			}
			break;
		// Seat 3 repeats seat 1's rules on money3 and stake3.
		case 3:
			if (resultKind == 0) {

				if (money3 >= bet) {
					if (!handShown[3]) { // 未亮牌，半额（0.5x）
						stake3 += (bet / 2);
						money3 -= (bet / 2);
						pot += (bet / 2); // 奖池同步累加
					} else { // 已亮牌，全价（1.0x）
						stake3 += (bet);
						money3 -= (bet);
						pot += (bet); // 奖池同步累加
					}
				} else {
					payoutPending = true;
					resultKind = 4;
				}
			} else if (resultKind == 1) {
				if (!handShown[3]) { // 未亮牌，半额（0.5x）+50
					if (money3 - (bet / 2) - 50 >= 0) {
						stake3 += (bet / 2) + 50;
						pot += (bet / 2) + 50; // 奖池同步累加
						money3 -= (bet / 2) + 50;
						bet += 100;
					} else {
						payoutPending = true;
						resultKind = 4;
					}
				} else { // 已亮牌，全价（1.0x）+50
					if (money3 - bet - 50 >= 0) {
						stake3 += bet + 50;
						pot += bet + 50; // 奖池同步累加
						money3 -= bet + 50;
						bet += 50;
					} else {
						payoutPending = true;
						resultKind = 4;
					}
				}

			} else if (resultKind == 2) {
				if (!handShown[3]) { // 未亮牌，半额（0.5x）+100
					if (money3 - (bet / 2) - 100 >= 0) {
						stake3 += (bet / 2) + 100;
						pot += (bet / 2) + 100; // 奖池同步累加
						money3 -= (bet / 2) + 100;
						bet += 200;
					} else {
						payoutPending = true;
						resultKind = 4;
					}
				} else { // 已亮牌，全价（1.0x）+100
					if (money3 - bet - 100 >= 0) {
						stake3 += bet + 100;
						pot += bet + 100; // 奖池同步累加
						money3 -= bet + 100;
						bet += 100;
					} else {
						payoutPending = true;
						resultKind = 4;
					}
				}
			} else if (resultKind == 3) {
				if (!handShown[3]) { // 未亮牌，半额（0.5x）+200
					if (money3 - (bet / 2) - 200 >= 0) {
						stake3 += (bet / 2) + 200;
						pot += (bet / 2) + 200; // 奖池同步累加
						money3 -= (bet / 2) + 200;
						bet += 400;
					} else {
						payoutPending = true;
						resultKind = 4;
					}
				} else { // 已亮牌，全价（1.0x）+200
					if (money3 - bet - 200 >= 0) {
						stake3 += bet + 200;
						pot += bet + 200; // 奖池同步累加
						money3 -= bet + 200;
						bet += 200;
					} else {
						payoutPending = true;
						resultKind = 4;
					}
				}
			}
			break;

		}
	}

	// 电脑玩家根据牌型决定本轮动作（牌越大弃牌概率越小）
	private void decideHand(byte[] cards, int handID) {
		// Picks resultKind for a computer seat from its hand band. handStates is redrawn each turn
		// while it is 0 (not looked) and stays 1 once drawn. The 300 special hand takes no action
		// (-1). Any other seat still at 0 gets resultKind from the randomInt(4) on the last line
		// and never folds.
		// A seat that has looked folds only when randomInt(n) returns 0, with n rising from 3 for
		// high cards to 1000 for triples. Once two seats are done, a looked high-card or pair hand
		// always opens; stronger hands open only by chance.
		if (evaluateHand(cards) >= 400 && evaluateHand(cards) < 500) {
			// 散牌
			if (handStates[handID] == 0) {

				handStates[handID] = GameUtil.randomInt(2); // 0=不看牌，1=看牌
			}
			if (handStates[handID] != 0) {
				if (handStates[handID] == 1) {
					// High card: one looked turn in three folds.
					int sub = GameUtil.randomInt(3);

					if (sub == 0) {
						resultKind = 5;// 弃牌
						// foldChosen only marks the choice; update turns it into surrendered and
						// counts it once the bubble has run.
						foldChosen[handID] = true;
						return;
					}
					if (doneCount >= 2) {
						resultKind = 4;// 开牌
						return;
					}
					resultKind = GameUtil.randomInt(4);
					return;
				}
				return;
			}
		} else if (evaluateHand(cards) >= 500 && evaluateHand(cards) < 600) {
			// 对子
			if (handStates[handID] == 0) {

				handStates[handID] = GameUtil.randomInt(2); // 0=不看牌，1=看牌
			}
			if (handStates[handID] != 0) {
				if (handStates[handID] == 1) {
					// Pair: folds one time in six.
					int sub = GameUtil.randomInt(6);

					if (sub == 0) {
						resultKind = 5;// 弃牌
						foldChosen[handID] = true;
						return;
					}
					if (doneCount >= 2) {
						resultKind = 4;// 开牌
						return;
					}
					resultKind = GameUtil.randomInt(4);
					return;
				}
				return;
			}
		} else if (evaluateHand(cards) >= 600 && evaluateHand(cards) < 700) {
			// 顺子
			if (handStates[handID] == 0) {

				handStates[handID] = GameUtil.randomInt(2); // 0=不看牌，1=看牌
			}
			if (handStates[handID] != 0) {
				if (handStates[handID] == 1) {
					// Straight: folds one time in 25; once two seats are done randomInt(5) can
					// also pick 4, an open.
					int sub = GameUtil.randomInt(25);
					if (sub == 0) {
						resultKind = 5; // 弃牌
						foldChosen[handID] = true;
						return;
					}
					if (doneCount >= 2) {
						resultKind = GameUtil.randomInt(5); // 可开牌
						return;
					}
					resultKind = GameUtil.randomInt(4);
					return;
				}
				return;
			}
		} else if (evaluateHand(cards) >= 700 && evaluateHand(cards) < 800) {
			// 同花
			if (handStates[handID] == 0) {

				handStates[handID] = GameUtil.randomInt(2); // 0=不看牌，1=看牌
			}
			if (handStates[handID] != 0) {
				if (handStates[handID] == 1) {
					// Flush: folds one time in 50.
					int sub = GameUtil.randomInt(50);
					if (sub == 0) {
						resultKind = 5; // 弃牌
						foldChosen[handID] = true;
						return;
					}
					if (doneCount >= 2) {
						resultKind = GameUtil.randomInt(5); // 可开牌
						return;
					}
					resultKind = GameUtil.randomInt(4);
					return;
				}
				return;
			}
		} else if (evaluateHand(cards) >= 800 && evaluateHand(cards) < 900) {
			// 同花顺
			if (handStates[handID] == 0) {

				handStates[handID] = GameUtil.randomInt(2); // 0=不看牌，1=看牌
			}
			if (handStates[handID] != 0) {
				if (handStates[handID] == 1) {
					// Straight flush: folds one time in 100.
					int sub = GameUtil.randomInt(100);
					if (sub == 0) {
						resultKind = 5; // 弃牌
						foldChosen[handID] = true;
						return;
					}
					if (doneCount >= 2) {
						resultKind = GameUtil.randomInt(5); // 可开牌
						return;
					}
					resultKind = GameUtil.randomInt(4);
					return;
				}
				return;
			}
		} else {
			// 三条，特殊组合不行动
			if (evaluateHand(cards) < 900) {
				// -1 is no action: no bubble, no payment, and the turn passes on.
				resultKind = -1;
				return;
			}

			if (handStates[handID] == 0) {

				handStates[handID] = GameUtil.randomInt(2); // 0=不看牌，1=看牌
			}

			if (handStates[handID] != 0) {
				if (handStates[handID] != 1) {
					return;
				}
				// Triple: folds one time in 1000.
				int sub = GameUtil.randomInt(1000);
				if (sub == 0) {
					resultKind = 5; // 弃牌
					foldChosen[handID] = true;
					return;
				}
				if (doneCount >= 2) {
					resultKind = GameUtil.randomInt(5); // 可开牌
					return;
				}
			}

		}

		// Unlooked seats of any class, and looked triples before two seats are done, end here with
		// a random call or raise.
		resultKind = GameUtil.randomInt(4);
	}

	/**
	 * Advances one tick of the current state: timers and animation counters, dealing, computer
	 * turns, showdown scoring and the two curtain animations. animCounter is shared by several
	 * states and wraps at 120.
	 */
	public final void update() {
		switch (screenState) {
		case 0:
			// timer adds tickStep each tick, so the logo stays for 2000, which is 50 ticks at 40.
			timer += tickStep;
			if (timer >= 2000) {
				setState((byte) 1);
				timer = 0;
				return;
			}
			break;
		case 2:
			// guanFrame advances every second tick and wraps at 80; render uses only guanFrame %
			// 16.
			if (++animCounter >= 120) {
				animCounter = 0;
			}
			if (animCounter % 2 == 0) {
				guanFrame++;
				if (guanFrame >= 80) {
					guanFrame = 0;
				}
			}

			break;
		case 3:
			if (++animCounter >= 120) {
				animCounter = 0;
			}
			// cursorFrame advances every third tick; render blinks the cursor on its parity.
			if (animCounter % 3 == 0) {
				cursorFrame++;
			}
			if (cursorFrame > 120) {
				cursorFrame = 0;
			}
			break;
		case 6: // 发牌
			if (++animCounter >= 120) {
				animCounter = 0;
			}
			// A card appears every 10, 12, 14 and 16 ticks for seats 0 to 3.
			if (animCounter % 10 == 0) {
				if (dealCount0 < 3) {
					dealCount0 = (byte) (dealCount0 + 1);
				}
			}
			if (animCounter % 12 == 0) {
				if (dealCount1 < 3) {
					dealCount1 = (byte) (dealCount1 + 1);
				}
			}
			if (animCounter % 14 == 0) {
				if (dealCount2 < 3) {
					dealCount2 = (byte) (dealCount2 + 1);
				}
			}
			// Seat 3's counter may reach 4, one past its three cards, and that extra step ends
			// dealing below.
			if (animCounter % 16 == 0) {
				if (dealCount3 <= 3) {
					dealCount3 = (byte) (dealCount3 + 1);
				}
			}

			if (dealCount3 > 3) {
				// The first seat's turn state follows; for state 7 the cursor also goes back to
				// look (0,0) and tier picking ends.
				if (firstSeat == 0) {
					setState((byte) 7);
					pickingRaise = false;
					cursorX = 0;
					cursorY = 0;
				} else if (firstSeat == 1) {
					setState((byte) 8);
				} else if (firstSeat == 2) {
					setState((byte) 9);
				} else if (firstSeat == 3) {
					setState((byte) 10);
				}
				// 底注
				bet = 10;
				// Ante of 10 from each seat still in. stakes were zeroed by resetRound, so pot
				// becomes 10 per seat in play, e.g. 30 with one seat out. This block runs once
				// because the state has already changed above.
				if (!busted[0]) {
					money0 -= 10;
					stake0 += 10;
				}

				if (!busted[1]) {
					money1 -= 10;
					stake1 += 10;
				}
				if (!busted[2]) {
					money2 -= 10;
					stake2 += 10;
				}
				if (!busted[3]) {
					money3 -= 10;
					stake3 += 10;
				}

				pot = stake1 + stake2 + stake3 + stake0;

			}
			break;

		case 7:
			// Three seats done means one is left, so the showdown starts at once.
			if (doneCount >= 3) {
				payoutPending = true;
				setState((byte) 11);
				break;
			}
			if (++animCounter >= 120) {
				animCounter = 0;
			}
			// After seat 0 acts, selectTimer climbs one step every 4 ticks from -1, so the bubble
			// shows for about 16 ticks before the turn passes.
			if (!isIdle) {
				if (animCounter % 4 == 0) {
					selectTimer++;
				}
				if (selectTimer >= 3) {
					// After a fold play goes to seat 1, and state 10 later sends play to 8 instead
					// of 7, skipping seat 0 for the rest of the round.
					if (surrendered[0]) {
						setState((byte) 8);
						selectTimer = -1;
						break;
					}
					// Seat 0's open was already charged in onKey; here it only ends the betting.
					if (resultKind == 4) {
						payoutPending = true;
						setState((byte) 11);
						break;
					}

					isIdle = true;
					selectTimer = -1;
					setState((byte) 8);
					break;
				}
			}
			break;
		case 8:

			if (doneCount >= 3) {
				payoutPending = true;
				setState((byte) 11);
				break;
			}

			// Out or folded seats pass the turn on the same tick.
			if (busted[1]) {
				setState((byte) 9);
				break;
			} else if (surrendered[1]) {
				setState((byte) 9);
				break;
			} else { // 正常流程
				activeHand = 1; // 轮到玩家1
				if (++animCounter >= 120) {
					animCounter = 0;
				}
				if (animCounter % 4 == 0) {
					// The seat decides and pays once, on the first 4-tick step while selectTimer
					// is -1; the bubble then runs until the timer reaches 4.
					if (selectTimer == -1) {
						decideHand(hand1, 1);
						applyBet(1);
					}
					selectTimer++;
				}
				if (selectTimer >= 4) {
					// An open is charged here, after the bubble, as 2 × bet, e.g. bet 210 costs
					// 420.
					if (resultKind == 4) { // 开牌
						pot += bet << 1; // 奖池同步累加2*bet
						money1 -= bet << 1; // 扣除2*bet
						stake1 += bet << 1;
						payoutPending = true;
						setState((byte) 11);
						break;
					}
					// After a fold the state stays for one more tick, where the doneCount test may
					// end the round or the surrendered test passes the turn.
					if (foldChosen[1]) {

						surrendered[1] = true;
						doneCount = (byte) (doneCount + 1);
					} else {

						setState((byte) 9);
					}
					selectTimer = -1;

					break;
				}
			}
			break;

		case 9:
			if (doneCount >= 3) {
				payoutPending = true;
				setState((byte) 11);
				break;
			}
			// Seat 2 follows the same steps as seat 1 and passes the turn to seat 3.
			if (busted[2]) {
				setState((byte) 10);
				break;
			} else if (surrendered[2]) {
				setState((byte) 10);
				break;
			} else { // 正常流程
				activeHand = 2; // 轮到玩家2
				if (++animCounter >= 120) {
					animCounter = 0;
				}
				if (animCounter % 4 == 0) {
					if (selectTimer == -1) {
						decideHand(hand2, 2);
						applyBet(2);
					}
					selectTimer++;
				}
				if (selectTimer >= 4) {
					if (resultKind == 4) { // 开牌
						pot += bet << 1; // 奖池同步累加2*bet
						money2 -= bet << 1; // 扣除2*bet
						stake2 += bet << 1;
						payoutPending = true;
						setState((byte) 11);
						break;
					}
					if (foldChosen[2]) {

						surrendered[2] = true;
						doneCount = (byte) (doneCount + 1);
					} else {

						setState((byte) 10);
					}
					selectTimer = -1;

					break;
				}
			}
			break;

		case 10:
			if (doneCount >= 3) {
				payoutPending = true;
				setState((byte) 11);
				break;
			}

			// Seat 3 is last in the loop, so out, folded and finished turns return to seat 0's
			// state 7 with a fresh cursor, and setState(7) re-arms betAllowed.
			if (busted[3]) {
				setState((byte) 7);
				pickingRaise = false;
				cursorX = 0;
				cursorY = 0;
				break;
			}

			else if (surrendered[3]) {
				setState((byte) 7);
				pickingRaise = false;
				cursorX = 0;
				cursorY = 0;
				break;
			} else { // 正常流程
				activeHand = 3; // 轮到玩家3
				if (++animCounter >= 120) {
					animCounter = 0;
				}

				if (animCounter % 4 == 0) {
					if (selectTimer == -1) {
						decideHand(hand3, 3);
						applyBet(3);
					}
					selectTimer++;
				}
				if (selectTimer >= 4) {
					if (resultKind == 4) { // 开牌
						pot += bet << 1; // 奖池同步累加2*bet
						money3 -= bet << 1; // 扣除2*bet
						stake3 += bet << 1;
						payoutPending = true;
						setState((byte) 11);
						break;
					}
					if (foldChosen[3]) {

						surrendered[3] = true;
						doneCount = (byte) (doneCount + 1);
					}

					// If seat 0 has folded, the turn goes straight to seat 1.
					if (surrendered[0]) {
						setState((byte) 8);
					} else {
						setState((byte) 7);
						pickingRaise = false;
						cursorX = 0;
						cursorY = 0;
						activeHand = 0;
					}
					selectTimer = -1;
					break;
				}
			}
			break;

		case 11:
			// Every live seat's cards are turned up for the result screen.
			for (int i = 0; i < 4; i++) {
				if (!surrendered[i] && !busted[i]) {
					handShown[i] = true; // 亮牌
				}
			}

			// payoutPending makes scoring and payout run once, even though this state updates every
			// tick. When three seats are done, the loop below pays instead.
			if (payoutPending && doneCount < 3) {
				evaluateRound();
				payWinnings();

				payoutPending = false; // 只跑一次

			}

			// 只剩一人时直接获胜
			if (doneCount >= 3) {
				// With one seat left it takes the pot without scoring; payoutPending is cleared at
				// once, so later ticks do not pay again.
				for (int i = 0; i < 4; i++) {
					if (!surrendered[i] && !busted[i]) {
						winnerIndex = (byte) i;
						if (payoutPending) {
							payWinnings();
						}
						payoutPending = false;
					}
				}
			}

			break;
		case 13:
			// introTimer also scrolls the intro text up one pixel per tick in render.
			introTimer++;
			if (introTimer >= 560) {
				setState((byte) 3); // 进入主菜单
				introTimer = 0;
				break;
			}

			break;
		case 14: // 过场动画

			// First the curtain rises 3 px per tick until offsetA reaches -180, which takes 60
			// ticks.
			if (offsetA > -180) {
				offsetA = offsetA - 3; // 第1段动画：幕布上移
				break;
			} else {
				timer += tickStep;
				// timer is not reset, so after the 3000 wait (75 ticks at tickStep 40) every tick
				// advances curtainStep.
				if (timer >= 3000) {
					// Then eight ticks add 1, 4, 9 … 64 to offsetB, 204 in all.
					if (curtainStep <= 7) {
						curtainStep = (byte) (curtainStep + 1);
						offsetB += curtainStep * curtainStep;
					} else {
						// After that the table shows, offsetB cancels offsetA, and offsetC falls
						// by 0, 1, 4, 9 … per tick; the total passes -320 at curtainStep 19 (-385)
						// and dealing starts. The key handlers of states 15, 16 and 19 reset these
						// fields before the next visit.
						tableShown = true;
						offsetB = -offsetA;
						curtainStep = (byte) (curtainStep + 1);
						offsetC -= (curtainStep - 9) * (curtainStep - 9);
						if (offsetC < -320) {
							setState((byte) 6);
							break;
						}
					}
				}
			}
			break;
		case 15:
			// slideY = slideStep² drops the curtain faster each tick; with a 320 px screen it
			// reaches the bottom at step 18 (324) and is clamped.
			if (slideStart) {
				slideStep++;
				slideY = slideStep * slideStep; // 模拟二次滑动

				if (slideY >= screenHeight) {
					slideY = screenHeight;
					if (!backToMenu) {
						// Playing on after a loss: free mode returns to character select in the
						// full version, or restarts the trial game by calling onKey(-5) with
						// menuCursor 0; story mode replays level 0's curtain intro.
						if (freeMode) {
							if (fullVersion) {
								setState((byte) 20);
							} else {
								menuCursor = 0;
								setState((byte) 3);
								onKey(-5);
							}
						} else {
							setState((byte) 14);
						}
					} else {
						// Going back to the menu restarts the menu track when sound is on; free
						// mode in the full version goes to character select instead.
						if (freeMode) {
							if (fullVersion) {
								setState((byte) 20);
							} else {
								if (soundToggle == 0) {
									playMusic("bg_ex1");
								}
								setState((byte) 3);
							}
						} else {
							if (soundToggle == 0) {
								playMusic("bg_ex1");
							}
							setState((byte) 3);
						}
						backToMenu = false;
					}
					slideY = 0;
					slideStep = 0;
					slideStart = false;
					hintShown = false;
					break;
				}
			}
			break;
		case 16:
			if (++animCounter >= 120) {
				animCounter = 0;
			}
			// hintTimer counts every 8 ticks and stops at 11. hintShown turns on at 4, which
			// changes the text render draws.
			if (animCounter % 8 == 0) {
				if (hintTimer <= 10) {
					hintTimer = (byte) (hintTimer + 1);
				}
				if (hintTimer >= 4) {
					hintShown = true;
				}
			}
			if (slideStart) {
				slideStep++;
				slideY = slideStep * slideStep; // 模拟二次滑动

				if (slideY >= screenHeight) {
					slideY = screenHeight;
					// level 5 means all five levels are cleared: the all-cleared screen shows and
					// level wraps to 0.
					if (level <= 4) {
						if (backToMenu) {
							if (freeMode) {
								if (fullVersion) {
									setState((byte) 20);
								} else {
									if (soundToggle == 0) {
										playMusic("bg_ex1");
									}
									setState((byte) 3);
								}
							} else {
								if (soundToggle == 0) {
									playMusic("bg_ex1");
								}
								setState((byte) 3);
							}
						} else {
							if (freeMode) {
								if (fullVersion) {
									setState((byte) 20);
								} else {
									menuCursor = 0;
									setState((byte) 3);
									onKey(-5);
								}
							} else {
								// The next level gets its own track, bg_ex plus level, and its
								// curtain intro.
								if (soundToggle == 0) {
									playMusic("bg_ex" + level);
								}
								setState((byte) 14);
							}
						}

					} else {
						setState((byte) 17);
						level = 0;
					}
					slideY = 0;
					slideStep = 0;
					slideStart = false;
					hintShown = false;
					hintTimer = 0;
					backToMenu = false;
					break;
				}
			}

			break;
		case 19:
			// Blinks the pause menu cursor like the main menu's.
			if (++animCounter >= 120) {

				animCounter = 0;

			}
			if (animCounter % 3 == 0) {
				cursorFrame++;
			}
			if (cursorFrame > 120) {
				cursorFrame = 0;
			}
			break;

		default:
			break;

		}

	}

	// ------------------ 排序（按点数冒泡降序） ------------------
	private static byte[] sortHand(byte[] cards) {
		// Bubble sort by rank only, high first; swapping only on strictly lower ranks keeps equal
		// ranks in their order. It sorts in place and returns the same array, so callers can write
		// evaluateHand(sortHand(h)). Example: ranks 4, 12, 9 become 12, 9, 4.
		for (int j = cards.length - 1; j > 0; j--) {
			for (int i = 0; i < j; i++) {
				if (cards[i] % 13 < cards[i + 1] % 13) {
					final byte tmp = cards[i];
					cards[i] = cards[i + 1];
					cards[i + 1] = tmp;
				}
			}
		}
		return cards;
	}

	/**
	 * Writes the nine fields in the order the constructor reads them: level, unlockedLevel,
	 * progress, confirmShown, creditBonus, extraCoins, totalWins, totalLosses, totalPlays.
	 */
	private void saveProgress() {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		DataOutputStream dataOut = new DataOutputStream(outStream);
		try {
			dataOut.writeByte(level);
			dataOut.writeByte(unlockedLevel);

			dataOut.writeInt(progress);

			dataOut.writeBoolean(confirmShown);
			dataOut.writeInt(creditBonus);
			dataOut.writeInt(extraCoins);

			dataOut.writeInt(totalWins);
			dataOut.writeInt(totalLosses);
			dataOut.writeInt(totalPlays);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		// The same record name the constructor loads from.
		SaveStore store = new SaveStore("test");
		store.save(outStream.toByteArray());
		store.close();
	}
}
