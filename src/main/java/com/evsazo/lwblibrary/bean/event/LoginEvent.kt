/*
 * login is nullable and defaults to null, giving true, false or unset; isFromMainOnCreate defaults
 * to false.
 */
package com.evsazo.lwblibrary.bean.event

data class LoginEvent(
    var login:Boolean?=null,
    var isFromMainOnCreate:Boolean =false
)
