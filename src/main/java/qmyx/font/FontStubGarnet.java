package qmyx.font;

/** 字体模块占位类。 */
public final class FontStubGarnet {}
