package com.evsazo.lwblibrary.bean;

/**
 * Marker of the beans that code shrinking leaves untouched, as their field names are stored.
 */
public interface UnProguard {
}
