package com.dinuscxj.refresh;

/**
 * Stand-in for RecyclerRefreshLayout's (com.dinuscxj:recyclerrefreshlayout) interface of a custom
 * refresh view, with the library's public names: the layout reports the pull and the refresh to
 * the view it shows above its content.
 */
public interface IRefreshStatus {
    /** The content is back at its start and the refresh is done: the view returns to rest. */
    void reset();

    /** The refresh is running. */
    void refreshing();

    /** The refresh has finished; the view goes back to rest after this. */
    void refreshComplete();

    /** The view is being pulled, not yet far enough to refresh. */
    void pullToRefresh();

    /** The view is pulled past the refresh point; letting go refreshes. */
    void releaseToRefresh();

    /** How far the view is pulled: the distance, and that distance over the refresh point's (may pass 1). */
    void pullProgress(float pullDistance, float pullProgress);
}
