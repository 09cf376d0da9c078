package com.evsazo.bcfa.bean.home;

/**
 * A product column (category) as the special-column list answers it. Its callers only pass it on, reading none of
 * its fields.
 */
public class CategoryBean {
}
