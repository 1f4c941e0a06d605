package a.c.a.d;

import com.google.ads.mediation.AbstractAdViewAdapter;

public final class h_2 implements a.c.b.a.a.t.c_2 {

    /**
     * Set once in the constructor and never reassigned.
     */
    public final AbstractAdViewAdapter a;

    public h_2(AbstractAdViewAdapter AbstractAdViewAdapter) {
        this.a = AbstractAdViewAdapter;
    }

}
