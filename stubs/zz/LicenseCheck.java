/*
 * Stand-in for the outside licence check library (package zz), which asks a licence server. It has
 * only the members gm2010 calls and always refuses: isPassed() is false and start answers
 * licenseResult(false), on a thread of its own as a check that waits on its own screen does. The
 * answer comes after a server's delay, so that the host has finished starting the MIDlet.
 */
package zz;

import javax.microedition.midlet.MIDlet;

public class LicenseCheck {
  private static final long SERVER_DELAY_MS = 500;

  public LicenseCheck(boolean verbose) {
  }

  public boolean isPassed() {
    return false;
  }

  public void setColors(int text, int background) {
  }

  public void setLineColors(int line, int shade) {
  }

  public void setButtonColors(int text, int background) {
  }

  public void start(Object screen, final LicenseResultListener listener, MIDlet midlet) {
    new Thread(new Runnable() {
      public void run() {
        try {
          Thread.sleep(SERVER_DELAY_MS);
        }
        catch (InterruptedException ex) {
        }
        listener.licenseResult(false);
      }
    }).start();
  }
}
