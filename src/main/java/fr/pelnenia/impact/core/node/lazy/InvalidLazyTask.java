/*
 * A task whose run yields null, created only through the static build method.
 */
package fr.pelnenia.impact.core.node.lazy;

public class InvalidLazyTask<T> extends ALazyTask<T> {
    public static <T> InvalidLazyTask<T> build() {
        return new InvalidLazyTask<>();
    }

    private InvalidLazyTask() {
    }

    @Override
    public T run() throws Exception {
        return null;
    }
}
