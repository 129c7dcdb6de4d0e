package fr.m2m.capture.review.platform;

/** Hardware the acquisition was recorded with. */
public interface IHardware {
    /**
     * The product gives both the platform and the multiplexer size.
     */
    EProductType getProductType();

    String getSerialNumber();
}
