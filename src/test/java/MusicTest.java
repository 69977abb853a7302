/*
 * Follows the music GameUtil plays, reading its private static player and naming the track by the
 * length of its MIDI sequence, through the sound prompt, the menu's sound entry and the MIDlet's
 * pause, start, hide and show calls.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;

import javax.microedition.media.Player;
import javax.sound.midi.Sequence;

import org.junit.Test;

public class MusicTest {
  static Player player() throws Exception {
    Field f = GameUtil.class.getDeclaredField("player");
    f.setAccessible(true);
    return (Player) f.get(null);
  }

  /** Which bg_ex track the player holds: each placeholder rests 8 + n seconds. */
  static int track() throws Exception {
    Sequence sequence = (Sequence) GameHost.get(player(), "sequence");
    // 1536 ticks for the shared 8 seconds and 192 per added second: track 2 is 1920 ticks, (1920 -
    // 1536) / 192 = 2.
    return (int) (sequence.getTickLength() - 1536) / 192;
  }

  /** Waits until the host has run what startApp queued on its event thread. */
  static void settle() throws Exception {
    // Work the first round lets through may queue more, which the second round waits for; a
    // 5-second timeout returns without failing.
    for (int i = 0; i < 2; i++) {
      final CountDownLatch done = new CountDownLatch(1);
      Display.getDisplay(GameHost.midlet).callSerially(new Runnable() {
        public void run() {
          done.countDown();
        }
      });
      done.await(5, TimeUnit.SECONDS);
    }
  }

  @Test
  public void soundOnAtThePromptPlaysUntilTurnedOffInTheMenu() throws Exception {
    GameHost.fresh();
    GameView view = GameHost.view();
    PrintStream err = System.err;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // Anything printed to System.err while the prompt starts the music fails the empty-string
    // check below.
    System.setErr(new PrintStream(printed, true));
    try {
      GameHost.keys(view, -6);
    }
    finally {
      System.setErr(err);
    }
    assertEquals("", printed.toString());
    Player player = player();
    assertEquals(Player.STARTED, player.getState());
    assertEquals(1, track());
    GameHost.keys(view, -5, -2, -2, -2, -5); // title, then menu entry 3: sound
    assertEquals(1, CardGame.soundToggle);
    assertEquals(Player.CLOSED, player.getState());
    assertNull(player());
  }

  @Test
  public void lifecycleStopsAndRestartsTheTrackThatFitsTheScreen() throws Exception {
    GameHost.fresh();
    GameHost.set(gm2010.instance(), "checker", null); // behind the check, as after a pass
    CardGame.level = 2;
    GameView view = GameHost.view();
    GameHost.keys(view, -6, -5, -5); // sound on, title, level mode
    assertEquals(2, track());
    GameHost.midlet.pauseApp();
    assertNull(player());
    GameHost.midlet.startApp();
    // startApp leaves its work to the event thread, so the track is checked only after settle.
    settle();
    assertEquals(2, track());
    view.hideNotify();
    // The screen is changed while hidden, so showNotify must choose the menu's track 1 rather than
    // resume track 2.
    CardGame.screenState = 3;
    view.showNotify();
    assertEquals(1, track());
    assertEquals(Player.STARTED, player().getState());
  }
}
