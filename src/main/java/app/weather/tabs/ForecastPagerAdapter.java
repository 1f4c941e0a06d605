package app.weather.tabs;

import e.l.a.r;

/**
 * pageIndex is kept from the constructor; only the manager is passed to the superclass.
 */
public class ForecastPagerAdapter extends r {
    public int pageIndex;

    public ForecastPagerAdapter(e.l.a.j_2 manager, int pageIndex) {
        super(manager);
        this.pageIndex = pageIndex;
    }

    // -2 marks every page as changed, so pages are rebuilt on refresh
    @Override
    public int a(Object obj) {
        return -2;
    }
}
