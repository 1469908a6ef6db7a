// Stand-in for SmartRefreshLayout 1.x's OnLoadMoreListener (listener.OnLoadMoreListener); written from this app's calls.
package com.scwang.smartrefresh.layout.d;

import com.scwang.smartrefresh.layout.a.j;

public interface a_2 {
    /** onLoadMore. */
    void a(j refreshLayout);
}
