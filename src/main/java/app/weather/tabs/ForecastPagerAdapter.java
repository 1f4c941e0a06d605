package app.weather.tabs;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * pageIndex is kept from the constructor; only the manager is passed to the superclass.
 */
public class ForecastPagerAdapter extends FragmentStatePagerAdapter {
    public int pageIndex;

    public ForecastPagerAdapter(FragmentManager manager, int pageIndex) {
        super(manager);
        this.pageIndex = pageIndex;
    }

    // -2 marks every page as changed, so pages are rebuilt on refresh
    @Override
    public int getItemPosition(Object obj) {
        return -2;
    }

    /** The tabs: current weather, the hours, the days. */
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new WeatherTabFragment();
            case 1:
                return new WeatherDetailsFragment();
            default:
                return new WeatherDetailFragment();
        }
    }

    /** pageIndex is the number of pages. */
    @Override
    public int getCount() {
        return pageIndex;
    }
}
