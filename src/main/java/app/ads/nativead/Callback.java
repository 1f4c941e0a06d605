/*
 * Completion hook with no arguments or result, run through CallbackRunner.
 */
package app.ads.nativead;

public interface Callback {
    void onComplete();
}
