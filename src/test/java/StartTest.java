/*
 * Checks that the host's single start ended gm2010 through the refused licence check before any
 * game scene was built.
 */
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
  @Test
  public void refusedLicenceEndsTheMidletAndNeverBuildsTheGame() throws Exception {
    GameHost.start();
    assertNotNull("the host built gm2010", gm2010.instance());
    assertTrue("the refusal ended the MIDlet", GameHost.gm2010Ended);
    assertNull(GameHost.sceneWhenEnded);
  }
}
