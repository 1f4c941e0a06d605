package a.c.a.d;

import a.c.b.a.h.a.hf;

import android.os.Bundle;

import com.google.ads.mediation.AbstractAdViewAdapter;

public final class i_2 extends a.c.b.a.a.t.a_2 {

    public final AbstractAdViewAdapter a;

    public i_2(AbstractAdViewAdapter AbstractAdViewAdapter) {
       this.a = AbstractAdViewAdapter;
    }

    @Override
    public final void a() {
        // Acts only when both values are non-null. Otherwise the call does nothing.
        if (AbstractAdViewAdapter.zzb(a) != null && AbstractAdViewAdapter.zza(a) != null) {
            // zzb(a) is read again here rather than reusing the value checked above.
            Bundle bundle = AbstractAdViewAdapter.zzb(a).a.a();
            ((hf) AbstractAdViewAdapter.zza(a)).a(bundle);
        }
    }
}
