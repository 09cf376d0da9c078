/*
 * Copies the position and channelId string extras into a NewMall3Activity; with null extras both
 * fields keep what they hold, and a missing key also keeps that field's value.
 */
package com.evsazo.bcfa.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class NewMall3Activity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast fails with ClassCastException if inject is given an object of any other type.
    NewMall3Activity substitute = (NewMall3Activity)target;
    substitute.position = substitute.getIntent().getExtras() == null ? substitute.position : substitute.getIntent().getExtras().getString("position", substitute.position);
    substitute.channelId = substitute.getIntent().getExtras() == null ? substitute.channelId : substitute.getIntent().getExtras().getString("channelId", substitute.channelId);
  }
}
