package qmyx.indicator

/** The indicator binder under the name the curated-goods page declares. */
typealias IndicatorHelper = MagicIndicatorBinder
