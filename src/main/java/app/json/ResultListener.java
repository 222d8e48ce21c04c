/*
 * Single-method callback that reports a result as an int status.
 */
package app.json;

public interface ResultListener {
  void onResult(int status);
}
