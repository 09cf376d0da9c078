package com.evsazo.lwblibrary.bean.banner;

import java.io.Serializable;

/**
 * The product a banner picture points at, as the server nests it under "productInfo"; the app
 * reads none of its fields.
 */
public class ProductInfoBean implements Serializable {
}
