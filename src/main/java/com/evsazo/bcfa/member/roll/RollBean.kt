package com.evsazo.bcfa.member.roll

/** A row of the group-buy lists; the lists fill their rows with empty ones, reading no field. */
class RollBean
