/*
 * Stand-in for the bundled library's transform pipeline, whose suspending body is not rebuilt
 * here: resuming a transform frame answers the value it was resumed with.
 */
package unnamed;

public class TransformPipeline {
    public static Object transform(TransformPipeline pipeline, Object input, BaseContinuation frame) {
        return ((TransformContinuation) frame).result;
    }
}
