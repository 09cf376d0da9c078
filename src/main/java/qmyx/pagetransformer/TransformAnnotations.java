package qmyx.pagetransformer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The kinds of int a card transformer's builder takes: stacking orientation, view type, animation types. */
public final class TransformAnnotations {

    private TransformAnnotations() {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Orientation {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface AnimationType {
    }
}
