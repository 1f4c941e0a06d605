package app.location2;

import app.weather.util.NetworkUtilsKt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.telrorio.weather.utils.NetworkUtilsKt", f = "NetworkUtils.kt", l = 49, m = "hasInternetAccess")
public final class InternetCheckContinuation extends ContinuationImpl {
    public int label;
    public Object result;

    public InternetCheckContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this continuation as resumed, so re-entering hasInternetAccess continues
        // its state machine instead of starting a new call.
        this.label |= Integer.MIN_VALUE;
        return NetworkUtilsKt.hasInternetAccess(this);
    }
}
