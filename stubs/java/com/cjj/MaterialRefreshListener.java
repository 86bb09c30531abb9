// Stand-in for the MaterialRefreshLayout library's listener (com.cjj): same three callbacks.
package com.cjj;

/**
 * Callbacks of a MaterialRefreshLayout: a pull down asks for a refresh, reaching the end of the
 * list (or pulling up there) asks for more, and onfinish follows finishRefresh.
 */
public abstract class MaterialRefreshListener {

    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    public abstract void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout);

    public abstract void onfinish();
}
