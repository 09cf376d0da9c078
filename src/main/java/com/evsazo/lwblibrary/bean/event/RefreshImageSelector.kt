package com.evsazo.lwblibrary.bean.event

/**
 * Has no fields, so the event's type alone is the signal.
 */
class RefreshImageSelector
