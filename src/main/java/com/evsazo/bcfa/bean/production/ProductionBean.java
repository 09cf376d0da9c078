/*
 * Empty class with no fields or methods, so instances carry no state.
 */
package com.evsazo.bcfa.bean.production;

public class ProductionBean {
}
