// Stand-in for SmartRefreshLayout 1.x's RefreshLayout interface (api.RefreshLayout); written from this app's calls.
package com.scwang.smartrefresh.layout.api;

/** The layout handed to the refresh and load-more listeners. */
public interface RefreshLayout {
}
