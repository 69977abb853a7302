/*
 * Stand-in for the outside licence check library (package zz): only the callback that gm2010
 * implements.
 */
package zz;

public interface LicenseResultListener {
  void licenseResult(boolean passed);
}
