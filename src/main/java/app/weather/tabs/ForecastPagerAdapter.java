package app.weather.tabs;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * pageCount is kept from the constructor; only the manager is passed to the superclass.
 */
public class ForecastPagerAdapter extends FragmentStatePagerAdapter {
    public int pageCount;

    public ForecastPagerAdapter(FragmentManager manager, int pageCount) {
        super(manager);
        this.pageCount = pageCount;
    }

    // -2 marks every page as changed, so pages are rebuilt on refresh
    @Override
    public int getItemPosition(Object obj) {
        return POSITION_NONE;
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

    @Override
    public int getCount() {
        return pageCount;
    }
}
