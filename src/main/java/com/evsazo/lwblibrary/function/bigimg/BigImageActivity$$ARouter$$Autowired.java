package com.evsazo.lwblibrary.function.bigimg;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import qmyx.o0000oO.Oooo000;

/**
 * Copies routed intent extras into BigImageActivity fields.
 */
public class BigImageActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = Oooo000.OooOO0().OooOOOo(SerializationService.class);
    BigImageActivity activity = (BigImageActivity) target;
    // If there is no "index" extra, the field's current value (0 by default) is kept.
    activity.index = activity.getIntent().getIntExtra("index", activity.index);
  }
}
