/*
 * Stacks the header, the wrapped view and the footer in a vertical LinearLayout. Negative top and
 * bottom padding hides the header and footer, and a pull scrolls the whole layout to bring one of
 * them into view. The touch handlers start a pull once the finger passes the touch slop at an end
 * the subclass reports as ready. pullEvent turns finger distance into scroll and into a State:
 * PULL_TO_REFRESH below the layout's content size, RELEASE_TO_REFRESH at or beyond it. No pull can
 * start until setLoadingLayoutCreator has made the header and footer. onRefreshComplete resets and
 * animates back to scroll 0.
 */
package com.videogo.widget.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.LinkedHashSet;
import java.util.Set;

import unnamed.ILoadingLayout;
import unnamed.LoadingLayout;

/**
 * Holds a scrolling view with a header above it and a footer below it, both hidden. Pulling the
 * view down at its start shows the header; pulling it up at its end shows the footer. A pull past
 * the height of the header (footer) refreshes on release: the listener gets onRefresh(this, true)
 * for the start and onRefresh(this, false) for the end, and the layout stays out until
 * {@link #onRefreshComplete()}.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout implements IPullToRefresh<T> {

    public enum Orientation {
        VERTICAL,
        HORIZONTAL
    }

    /** Makes the header (headerOrFooter true) and the footer. */
    public interface LoadingLayoutCreator {
        /**
         * The result is cast to LoadingLayout in setLoadingLayoutCreator, so a creator must return
         * LoadingLayout instances.
         */
        ILoadingLayout create(Context context, boolean headerOrFooter, Orientation orientation);
    }

    /** The layouts at one end of the view. */
    public static class LoadingLayoutProxy {
        /**
         * In this class only the header is ever added here; the LinkedHashSet keeps insertion
         * order and holds no duplicates.
         */
        public final Set<LoadingLayout> loadingLayouts = new LinkedHashSet<>();
    }

    /**
     * A drag moves between PULL_TO_REFRESH and RELEASE_TO_REFRESH. Lifting past the threshold, or
     * calling setRefreshing, gives REFRESHING. A short lift, a cancel or onRefreshComplete gives
     * RESET.
     */
    enum State {
        RESET,
        PULL_TO_REFRESH,
        RELEASE_TO_REFRESH,
        REFRESHING
    }

    /** A pull moves the layout by the finger distance divided by this. */
    private static final float FRICTION = 2.0f;
    /**
     * Length in ms of the animated scrolls made by smoothScrollTo.
     */
    private static final int SCROLL_DURATION = 200;

    public T refreshableView;
    public OnRefreshListener<T> onRefreshListener;
    /** False turns off the refresh at the end (load more). */
    public boolean loadMoreEnabled = true;

    /**
     * Holds the refreshable view; it takes the height left over between the header and the footer.
     */
    private final FrameLayout mRefreshableViewWrapper;
    private final LoadingLayoutProxy mHeaderProxy = new LoadingLayoutProxy();
    /**
     * How far in px a finger must move before the move counts as a pull.
     */
    private final int mTouchSlop;
    private LoadingLayout mHeader;
    private LoadingLayout mFooter;
    private Mode mMode = Mode.PULL_FROM_START;
    private State mState = State.RESET;
    /**
     * Chooses which layout setState drives and which end the listener is told about. startDrag
     * sets it, and setRefreshing sets it to true.
     */
    private boolean mRefreshingFromStart = true;
    /**
     * Kept here as well as on the footer, so a footer made later by setLoadingLayoutCreator gets
     * the current value.
     */
    private boolean mHasMoreData = true;
    private boolean mFooterEnabled = true;

    /**
     * True from startDrag until up or cancel; while it is true, onInterceptTouchEvent takes the
     * gesture from the child.
     */
    private boolean mBeingDragged;
    private boolean mPullingFromStart;
    /**
     * The origin of the pull; pullEvent measures finger distance from it.
     */
    private float mInitialY;
    private float mLastY;
    /**
     * Kept so that a new animated scroll can cancel the one still running.
     */
    private ValueAnimator mScrollAnimator;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshableViewWrapper = new FrameLayout(context);
        // Called from the constructor, so when a subclass runs it, that subclass's own field
        // initialisers have not run yet.
        refreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper.addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Height 0 with weight 1 lets the wrapper fill whatever the wrap-content header and footer
        // leave.
        addView(mRefreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the view shows its first item at the top, so a pull down may start. */
    protected abstract boolean isReadyForPullStart();

    /** True when the view shows its last item at the bottom, so a pull up may start. */
    protected abstract boolean isReadyForPullEnd();

    protected FrameLayout getRefreshableViewWrapper() {
        return mRefreshableViewWrapper;
    }

    public void setLoadingLayoutCreator(LoadingLayoutCreator creator) {
        // The old header and footer are removed first, so calling this again replaces them instead
        // of stacking more.
        if (mHeader != null) {
            removeView(mHeader);
        }
        if (mFooter != null) {
            removeView(mFooter);
        }
        mHeaderProxy.loadingLayouts.clear();
        mHeader = (LoadingLayout) creator.create(getContext(), true, Orientation.VERTICAL);
        mFooter = (LoadingLayout) creator.create(getContext(), false, Orientation.VERTICAL);
        // Index 0 puts the header above the wrapper; the footer is appended after it.
        addView(mHeader, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mHeaderProxy.loadingLayouts.add(mHeader);
        mFooter.setHasMoreData(mHasMoreData);
        // Sets visibility from the mode and then the hiding padding.
        updateLoadingLayouts();
    }

    /** The header layouts (the start of the view). */
    public LoadingLayoutProxy getLoadingLayoutProxy() {
        // Holds only the header; the footer is not part of this proxy.
        return mHeaderProxy;
    }

    @Override
    public void setMode(Mode mode) {
        mMode = mode;
        updateLoadingLayouts();
    }

    @Override
    public Mode getMode() {
        return mMode;
    }

    /** False: nothing more to load, the end no longer refreshes. */
    public void setHasMoreData(boolean hasMoreData) {
        mHasMoreData = hasMoreData;
        if (mFooter != null) {
            mFooter.setHasMoreData(hasMoreData);
        }
    }

    /** Shows or hides the footer; a hidden footer can't be pulled. */
    public void setFooterEnabled(boolean enabled) {
        mFooterEnabled = enabled;
        updateLoadingLayouts();
    }

    @Override
    public boolean isRefreshing() {
        return mState == State.REFRESHING;
    }

    @Override
    public void setRefreshing() {
        // Ignored while already refreshing, so the listener is not called twice.
        if (!isRefreshing()) {
            // Always refreshes at the start, even if the last pull was at the end.
            mRefreshingFromStart = true;
            setState(State.REFRESHING);
        }
    }

    @Override
    public void onRefreshComplete() {
        // Only leaves REFRESHING; a call in any other state does nothing, so a drag in progress is
        // not cut off.
        if (isRefreshing()) {
            setState(State.RESET);
        }
    }

    private boolean canPullFromStart() {
        return mMode.canPullFromStart() && mHeader != null;
    }

    private boolean canPullFromEnd() {
        // The end can be pulled only when all five conditions hold; for example,
        // setHasMoreData(false) alone stops load-more.
        return mMode.canPullFromEnd() && mFooter != null && mFooterEnabled && loadMoreEnabled && mHasMoreData;
    }

    private void updateLoadingLayouts() {
        if (mHeader != null) {
            mHeader.setVisibility(mMode.canPullFromStart() ? VISIBLE : GONE);
        }
        if (mFooter != null) {
            // Footer visibility depends on the mode and on mFooterEnabled, not on mHasMoreData.
            mFooter.setVisibility(mMode.canPullFromEnd() && mFooterEnabled ? VISIBLE : GONE);
        }
        refreshLoadingViewsSize();
    }

    /** The header and footer sit outside the visible area, behind negative padding. */
    private void refreshLoadingViewsSize() {
        // A visible header with a content size of 120 gives -120 top padding, which pushes it
        // above the top edge. A hidden header gives 0.
        int top = mHeader != null && mHeader.getVisibility() == VISIBLE ? mHeader.getContentSize() : 0;
        int bottom = mFooter != null && mFooter.getVisibility() == VISIBLE ? mFooter.getContentSize() : 0;
        setPadding(getPaddingLeft(), -top, getPaddingRight(), -bottom);
    }

    private void setState(State state) {
        mState = state;
        // Chosen before the switch; RESET ignores it and resets both ends.
        LoadingLayout layout = mRefreshingFromStart ? mHeader : mFooter;
        switch (state) {
            case RESET:
                if (mHeader != null) {
                    mHeader.reset();
                }
                if (mFooter != null) {
                    mFooter.reset();
                }
                // Scroll 0 is the resting position, where both the header and the footer are
                // hidden behind the padding.
                smoothScrollTo(0);
                break;
            case PULL_TO_REFRESH:
                if (layout != null) {
                    layout.pullToRefresh();
                }
                break;
            case RELEASE_TO_REFRESH:
                if (layout != null) {
                    layout.releaseToRefresh();
                }
                break;
            case REFRESHING:
                if (layout != null) {
                    layout.refreshing();
                    int size = layout.getContentSize();
                    // Negative scroll shows the header and positive scroll shows the footer. With
                    // a size of 120 at the start, the scroll goes to -120 and the whole header
                    // stays in view.
                    smoothScrollTo(mRefreshingFromStart ? -size : size);
                }
                // Reached from both a released pull and setRefreshing.
                if (onRefreshListener != null) {
                    onRefreshListener.onRefresh(this, mRefreshingFromStart);
                }
                break;
            default:
                break;
        }
    }

    private boolean isReadyForPull() {
        return (canPullFromStart() && isReadyForPullStart()) || (canPullFromEnd() && isReadyForPullEnd());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing, touches go straight to the child and no new pull can begin.
        if (mMode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture forgets any earlier drag; the down position becomes the point the
                // slop is measured from.
                mBeingDragged = false;
                mInitialY = mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                tryStartDrag(event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
            default:
                break;
        }
        // Once true, the rest of the gesture is taken from the child and handled by onTouchEvent.
        return mBeingDragged;
    }

    /** Starts a pull once the finger has moved past the touch slop towards an end that is ready. */
    private void tryStartDrag(float y) {
        // Before a drag starts, mLastY still holds the down position, so the slop is measured from
        // there.
        float dy = y - mLastY;
        // With a slop of 16, a 10 px move does nothing. A 20 px move down at the top starts a pull
        // from the start; a move up at the bottom starts one from the end.
        if (Math.abs(dy) > mTouchSlop) {
            if (dy > 0 && canPullFromStart() && isReadyForPullStart()) {
                startDrag(true, y);
            } else if (dy < 0 && canPullFromEnd() && isReadyForPullEnd()) {
                startDrag(false, y);
            }
        }
    }

    private void startDrag(boolean fromStart, float y) {
        mBeingDragged = true;
        mPullingFromStart = fromStart;
        mRefreshingFromStart = fromStart;
        // Moves the origin to where the drag starts, so the distance covered inside the slop does
        // not make the layout jump.
        mInitialY = mLastY = y;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down that reaches here was not taken by the child. The gesture is claimed only
                // if some end is ready, so that later moves arrive here.
                if (isReadyForPull()) {
                    mInitialY = mLastY = event.getY();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged) {
                    // This move may start a drag; scrolling begins with the next move.
                    tryStartDrag(event.getY());
                } else {
                    mLastY = event.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    // Only a real UP refreshes; a cancel past the threshold resets instead.
                    if (mState == State.RELEASE_TO_REFRESH && event.getActionMasked() == MotionEvent.ACTION_UP) {
                        setState(State.REFRESHING);
                    } else {
                        setState(State.RESET);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void pullEvent() {
        LoadingLayout layout = mPullingFromStart ? mHeader : mFooter;
        // From the start, a finger moving from 100 to 340 gives (100 - 340) / 2 = -120, which
        // shows 120 px of header. The min and max stop the scroll from crossing 0 when the finger
        // moves back.
        int scroll = mPullingFromStart
                ? Math.round(Math.min(mInitialY - mLastY, 0) / FRICTION)
                : Math.round(Math.max(mInitialY - mLastY, 0) / FRICTION);
        scrollTo(0, scroll);
        int size = layout.getContentSize();
        // Skipped at zero scroll, and skipped at size 0 so that no fraction is made from a zero
        // size.
        if (scroll != 0 && size > 0) {
            layout.onPull(Math.abs(scroll) / (float) size);
        }
        // With a size of 120, |scroll| 119 is PULL_TO_REFRESH and 120 is RELEASE_TO_REFRESH.
        // Checking the current state first means the layout callbacks run only when the threshold
        // is crossed.
        if (mState != State.PULL_TO_REFRESH && Math.abs(scroll) < size) {
            setState(State.PULL_TO_REFRESH);
        } else if (mState != State.RELEASE_TO_REFRESH && Math.abs(scroll) >= size) {
            setState(State.RELEASE_TO_REFRESH);
        }
    }

    private void smoothScrollTo(int y) {
        // Any running animation is cancelled so that two animations do not fight over the scroll.
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
        if (getScrollY() == y) {
            return;
        }
        mScrollAnimator = ValueAnimator.ofInt(getScrollY(), y);
        mScrollAnimator.setDuration(SCROLL_DURATION);
        mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Scrolls this whole layout, so the header and the footer move with the content.
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        mScrollAnimator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted so the padding update runs after the current layout pass instead of inside it.
        post(new Runnable() {
            @Override
            public void run() {
                refreshLoadingViewsSize();
            }
        });
    }
}
