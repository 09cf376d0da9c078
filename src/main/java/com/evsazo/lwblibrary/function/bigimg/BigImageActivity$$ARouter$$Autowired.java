/*
 * Copies the "index" intent extra into the BigImageActivity passed in whenever ARouter injection
 * runs. If the extra is absent, the field keeps the value it already holds, which starts at 0.
 */
package com.evsazo.lwblibrary.function.bigimg;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class BigImageActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a BigImageActivity, or this cast throws ClassCastException.
    BigImageActivity activity = (BigImageActivity) target;
    activity.index = activity.getIntent().getIntExtra("index", activity.index);
  }
}
