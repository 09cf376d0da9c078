package com.evsazo.bcfa;

/**
 * Ids of the bindable properties. No layout of the app declares a variable, so the only id is
 * _all, which stands for every property at once.
 */
public class BR {
  public static final int _all = 0;
}
