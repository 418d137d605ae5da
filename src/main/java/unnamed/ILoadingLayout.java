package unnamed;

/**
 * The states a pull-to-refresh header or footer shows (see
 * com.videogo.widget.pulltorefresh.PullToRefreshBase).
 */
public interface ILoadingLayout {

    /** Back at rest, hidden. */
    void reset();

    /** Pulled out, but not yet far enough to refresh on release. */
    void pullToRefresh();

    /** Pulled far enough: a release starts the refresh. */
    void releaseToRefresh();

    /** The refresh runs. */
    void refreshing();

    /** How far it is pulled out, as a share of its own height. */
    void onPull(float scale);

    /** Whether there is more to load (for a footer: false shows that the end was reached). */
    void setHasMoreData(boolean hasMoreData);
}
