package fr.m2m.capture.review.data.standard;

/** One sample of a signal: time in ns and amplitude. */
public interface ISampleData {
    float getTime();

    float getValue();

    /**
     * Every sample counts as valid unless an implementation overrides this.
     */
    default boolean isValid() {
        return true;
    }
}
