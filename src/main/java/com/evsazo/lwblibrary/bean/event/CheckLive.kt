/*
 * Class with no fields, so instances carry no data and only the type itself tells them apart.
 */
package com.evsazo.lwblibrary.bean.event

class CheckLive
