/*
 * Single-method callback that receives one result of any type through onResult.
 */
package app.result;

public interface ResultCallback {
    void onResult(Object arg1);
}
