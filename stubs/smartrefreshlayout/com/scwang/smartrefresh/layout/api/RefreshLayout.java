// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshLayout): the
// layout as its refresh listener sees it; the project calls the same thing RefreshController.
package com.scwang.smartrefresh.layout.api;

import qmyx.refresh.RefreshController;

public interface RefreshLayout extends RefreshController {
    @Override
    RefreshLayout finishRefresh();
}
