package com.evsazo.bcfa.bean.member

/** A row of the free-order and deposit lists; the lists fill their rows with empty ones, reading no field. */
class ExemptSingleBean
