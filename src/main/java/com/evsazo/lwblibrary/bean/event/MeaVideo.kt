package com.evsazo.lwblibrary.bean.event

/** Asks the home page to go back to its first (review video) page. */
class MeaVideo
