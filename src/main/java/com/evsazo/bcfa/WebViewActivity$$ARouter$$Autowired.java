/*
 * Copies the url, title and showTop intent extras into the WebViewActivity passed to inject. A
 * field keeps its current value when its extra is absent, and the two strings are read only when
 * the extras Bundle exists.
 */
package com.evsazo.bcfa;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class WebViewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WebViewActivity substitute = (WebViewActivity)target;
    substitute.url = substitute.getIntent().getExtras() == null ? substitute.url : substitute.getIntent().getExtras().getString("url", substitute.url);
    substitute.title = substitute.getIntent().getExtras() == null ? substitute.title : substitute.getIntent().getExtras().getString("title", substitute.title);
    // No Bundle check is needed here, because getBooleanExtra returns the given default when the
    // intent has no extras.
    substitute.showTop = substitute.getIntent().getBooleanExtra("showTop", substitute.showTop);
  }
}
