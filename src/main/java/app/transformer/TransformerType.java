/*
 * Named transition styles; declaration order fixes each ordinal, so inserting or reordering
 * constants changes ordinal() and values() results.
 */
package app.transformer;

public enum TransformerType {
    Default,
    /**
     * 透明
     */
    Alpha,
    /**
     * 旋转
     */
    Rotate,
    /**
     * 立方体
     */
    Cube,
    /**
     * 翻转
     */
    Flip,
    /**
     * 手风琴
     */
    Accordion,
    ZoomFade,
    ZoomCenter,
    ZoomStack,
    Stack,
    Depth,
    Zoom,
    Scale,
}
