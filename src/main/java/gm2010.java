/*
 * MIDlet that puts a license check in front of the game. If the check has already passed, the
 * constructor starts the game at once. Otherwise it shows the check, then starts the game on
 * success or exits on failure. Until then zz() is true, and startApp and pauseApp do nothing.
 */
import zz.LicenseCheck;
import zz.LicenseResultListener;

public class gm2010 extends GameMIDlet {

  private LicenseCheck checker;
  private static gm2010 instance;

  public gm2010() {
    try {
      instance = this;
      checker = new LicenseCheck( false );
      if( !checker.isPassed() ) {
        checker.setColors( 0xffffff, 0x990000 );
        checker.setLineColors( 0, 0xeaeaea );
        checker.setButtonColors( 0xffffff, 0xc00000 );
        checker.start( null, new LicenseResultListener () {
          public void licenseResult( boolean passed ) {
            if( passed ) {
              // Dropping the checker before starting makes zz() false, so later lifecycle calls
              // reach GameMIDlet.
              checker = null;
              startGame();
            } else {
              notifyDestroyed();
            }
          }
        }, instance );
      }
      else {
         checker = null;
         startGame();
      }

      
    } catch( Exception e ) {
      notifyDestroyed();
    }
  }
  
  public final void startGame() {
    // old_init must run first because GameMIDlet.startApp shows the canvas that old_init creates.
    super.old_init();
    try {
      super.startApp();
    } catch( Exception e ) {
    }
  }

  public void startApp() {
    if( !zz() ) {
      try {
        super.startApp();
      } catch( Exception e ) {
      }
    }
  }
  
  public void pauseApp() {
    if( !zz() ) {
      try {
        super.pauseApp();
      } catch( Exception e ) {
      }
    }
  }
  
  public static boolean zz() {
    return instance.checker != null && !instance.checker.isPassed();
  }
  
  static gm2010 instance() {
    return instance;
  }
}
