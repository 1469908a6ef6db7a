// Stand-in for SmartRefreshLayout 1.x's OnRefreshListener (listener.OnRefreshListener); written from this app's calls.
package com.scwang.smartrefresh.layout.d;

import com.scwang.smartrefresh.layout.a.j;

public interface c_2 {
    /** onRefresh. */
    void a_(j refreshLayout);
}
