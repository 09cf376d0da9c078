package com.evsazo.lwblibrary.bean.address;

/**
 * Describe：用户收货地址bean
 */
public class AddressBean {
}
