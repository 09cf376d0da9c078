package com.evsazo.lwblibrary.bean;

/**
 * The item type of the home pagers' adapters; it carries no fields of its own.
 */
public class BaseHomeBean {
}
