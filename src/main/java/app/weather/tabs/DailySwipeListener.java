/*
 * Turns vertical flings on a WeatherDetailFragment's details layout into a move to the
 * neighbouring daily item, and turns a single tap into closing the detail view. onFling checks the
 * gesture against the fragment's offsetSmall, offsetMedium and offsetLarge pixel thresholds and
 * the item bounds, then starts an exit animation on the details layout. A nested animation
 * listener does the actual switch when that animation ends. The index and itemCount are fixed when
 * the listener is built, so the callbacks read the neighbour from the fragment's adapter items at
 * that index plus or minus one.
 */
package app.weather.tabs;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.weather.model.WeatherData;

import com.telrorio.weather.R;

import kotlin.jvm.internal.Intrinsics;

public final class DailySwipeListener implements GestureDetector.OnGestureListener {
    /**
     * Supplies the details layout to animate and rebind, the thresholds, the context and the
     * adapter items.
     */
    public final WeatherDetailFragment fragment;
    /**
     * Position of the item now shown in the fragment adapter's items list; it never changes for
     * this listener.
     */
    public final int index;
    /**
     * Used only as the upper bound when stepping forward.
     */
    public final int itemCount;

    /**
     * Callback for the forward step; only onAnimationEnd has an effect, and the other two methods
     * do nothing for a non-null animation.
     */
    public static final class NextItemAnimationListener implements Animation.AnimationListener {
        public final DailySwipeListener swipeListener;

        public NextItemAnimationListener(DailySwipeListener dailySwipeListener) {
            this.swipeListener = dailySwipeListener;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            if (animation != null) {
                return;
            }
            Intrinsics.checkNotNullParameter(animation, "animation");
            throw null;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            if (animation != null) {
                return;
            }
            Intrinsics.checkNotNullParameter(animation, "animation");
            throw null;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (animation != null) {
                // Hides the details layout (8 is View.GONE) when the exit animation finishes,
                // before the next item is bound into it.
                this.swipeListener.fragment.getDetailsLayout().setVisibility(8);
                WeatherDetailFragment fragment = this.swipeListener.fragment;
                // There is no bound check here because onFling attaches this callback only when
                // index + 1 is below itemCount; for example, index 2 of 5 reads item 3.
                WeatherData weatherData = fragment.getAdapter().items.get(this.swipeListener.index + 1);
                DailySwipeListener dailySwipeListener = this.swipeListener;
                // Passes the new index (3 in that example) and the unchanged itemCount; the last
                // argument is 1 here and 0 on the backward path.
                fragment.bindWeatherData(weatherData, dailySwipeListener.index + 1, dailySwipeListener.itemCount, 1);
                return;
            }
            Intrinsics.checkNotNullParameter(animation, "animation");
            throw null;
        }
    }

    /**
     * Mirror of the forward callback that steps to index - 1 and passes 0 as the last argument.
     */
    public static final class PreviousItemAnimationListener implements Animation.AnimationListener {
        public final DailySwipeListener swipeListener;

        public PreviousItemAnimationListener(DailySwipeListener dailySwipeListener) {
            this.swipeListener = dailySwipeListener;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            if (animation != null) {
                return;
            }
            Intrinsics.checkNotNullParameter(animation, "animation");
            throw null;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            if (animation != null) {
                return;
            }
            Intrinsics.checkNotNullParameter(animation, "animation");
            throw null;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (animation != null) {
                this.swipeListener.fragment.getDetailsLayout().setVisibility(8);
                WeatherDetailFragment fragment = this.swipeListener.fragment;
                // onFling attaches this callback only when index - 1 is at least 0, so index 0
                // never reaches this read.
                WeatherData weatherData = fragment.getAdapter().items.get(this.swipeListener.index - 1);
                DailySwipeListener dailySwipeListener = this.swipeListener;
                fragment.bindWeatherData(weatherData, dailySwipeListener.index - 1, dailySwipeListener.itemCount, 0);
                return;
            }
            Intrinsics.checkNotNullParameter(animation, "animation");
            throw null;
        }
    }

    /**
     * The arguments come as itemCount first and then index, which is the reverse of the field
     * order.
     */
    public DailySwipeListener(WeatherDetailFragment weatherDetailFragment, int itemCount, int index) {
        this.fragment = weatherDetailFragment;
        this.itemCount = itemCount;
        this.index = index;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        // Returning true claims the DOWN event through the touch listener; without it the view
        // would not receive the rest of the gesture, and no fling would be detected.
        if (motionEvent != null) {
            return true;
        }
        Intrinsics.checkNotNullParameter(motionEvent, "e");
        throw null;
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        // Both the start and the end events must be non-null; if either is null, the Kotlin null
        // check throws before any threshold is read.
        if (motionEvent == null) {
            Intrinsics.checkNotNullParameter(motionEvent, "e1");
            throw null;
        } else if (motionEvent2 != null) {
            try {
                // Drops the gesture when it drifts sideways by more than offsetMedium pixels, so
                // only mostly vertical flings navigate.
                if (Math.abs(motionEvent.getX() - motionEvent2.getX()) > ((float) this.fragment.offsetMedium)) {
                    return false;
                }
                Animation loadAnimation;
                Animation.AnimationListener animationListener;
                // A fast upward swipe moves to the next item, a downward one to the previous item
                if (motionEvent.getY() - motionEvent2.getY() > ((float) this.fragment.offsetSmall) && Math.abs(f2) > ((float) this.fragment.offsetLarge)) {
                    // Forward guard: with itemCount 4 and index 3, the test 4 <= 4 holds and the
                    // fling is ignored because there is no item 4.
                    if (this.itemCount <= this.index + 1) {
                        return false;
                    }
                    loadAnimation = AnimationUtils.loadAnimation(this.fragment.getCont(), R.anim.prema_gore);
                    animationListener = new NextItemAnimationListener(this);
                } else if (!(motionEvent2.getY() - motionEvent.getY() > ((float) this.fragment.offsetSmall)) || !(Math.abs(f2) > ((float) this.fragment.offsetLarge)) || this.index - 1 < 0) {
                    return false;
                } else {
                    loadAnimation = AnimationUtils.loadAnimation(this.fragment.getCont(), R.anim.prema_dole);
                    animationListener = new PreviousItemAnimationListener(this);
                }
                // The callback is attached before the animation starts so that its onAnimationEnd
                // fires for this run.
                loadAnimation.setAnimationListener(animationListener);
                // Only the exit animation starts here; the item swap waits for the callback.
                this.fragment.getDetailsLayout().startAnimation(loadAnimation);
            } catch (Exception ignored) {
            }
            // Every path returns false, including after a started animation or an exception caught
            // above.
            return false;
        } else {
            Intrinsics.checkNotNullParameter(motionEvent2, "e2");
            throw null;
        }
    }

    /**
     * Long presses and show-press events do nothing beyond the null check.
     */
    @Override
    public void onLongPress(MotionEvent motionEvent) {
        if (motionEvent == null) {
            Intrinsics.checkNotNullParameter(motionEvent, "e");
            throw null;
        }
    }

    /**
     * Apart from its null checks and threshold comparisons, this method changes nothing and always
     * returns false, so scrolling never moves between items.
     */
    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        if (motionEvent == null) {
            Intrinsics.checkNotNullParameter(motionEvent, "e1");
            throw null;
        } else if (motionEvent2 != null) {
            try {
                if (Math.abs(motionEvent.getX() - motionEvent2.getX()) > ((float) this.fragment.offsetMedium)) {
                    return false;
                }
                if ((!(motionEvent.getY() - motionEvent2.getY() > ((float) this.fragment.offsetSmall)) || !(Math.abs(f2) > ((float) this.fragment.offsetLarge)))
                        && motionEvent2.getY() - motionEvent.getY() > ((float) this.fragment.offsetSmall)) {
                    Math.abs(f2);
                    int i = this.fragment.offsetLarge;
                }
            } catch (Exception ignored) {
            }
            return false;
        } else {
            Intrinsics.checkNotNullParameter(motionEvent2, "e2");
            throw null;
        }
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
        if (motionEvent == null) {
            Intrinsics.checkNotNullParameter(motionEvent, "e");
            throw null;
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        if (motionEvent == null) {
            Intrinsics.checkNotNullParameter(motionEvent, "e");
            throw null;
        }
        // A single tap sets the details container and the darkening overlay to GONE and does not
        // report the tap as consumed.
        this.fragment.getDetailsContainer().setVisibility(8);
        this.fragment.getDarkenOverlay().setVisibility(8);
        return false;
    }
}
