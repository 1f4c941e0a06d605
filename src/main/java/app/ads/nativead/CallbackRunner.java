/*
 * Adapts a Callback to Runnable so it can be posted; run only calls onComplete.
 */
package app.ads.nativead;

public final class CallbackRunner implements Runnable {
    public final Callback callback;

    public CallbackRunner(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.onComplete();
    }
}
