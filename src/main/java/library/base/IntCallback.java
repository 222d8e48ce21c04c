/*
 * Callback that hands a single int to whoever implements onValue.
 */
package library.base;

public interface IntCallback {
    public void onValue(int value);
}
