/*
 * Acts as one application-wide Bean Validation Validator that forwards each validation call to a
 * replaceable current validator, and announces every replacement as a bound property change so
 * listeners can react to it. Callers get the shared instance through getSingleton and must install
 * a delegate with setValidatorCourant before validating, since the forwarding methods call the
 * delegate directly.
 */
package fr.pelnenia.impact.core.node.validator;

import jakarta.validation.ConstraintViolation;
import jakarta.validation.Validator;
import jakarta.validation.executable.ExecutableValidator;
import jakarta.validation.metadata.BeanDescriptor;

import java.util.Set;

import org.jdesktop.beans.AbstractBean;

/**
 *
 * Validator general de l'application
 *
 */
public class ImpactValidator extends AbstractBean implements Validator {

    public static final String VALIDATOR = "validator";

    /**
     * Validator du projet courant
     */
    private Validator validatorCourant;
    /**
     * Created on the first getSingleton call and then reused for every later call.
     */
    private static ImpactValidator singleton;


    private ImpactValidator() {
    }

    public Validator getValidatorCourant() {
        return validatorCourant;
    }

    public void setValidatorCourant(Validator validatorCourant) {
        // The comparison is by reference, so setting the same delegate again fires no event; the
        // old value is kept before assignment so the event carries both the old and the new
        // delegate.
        if (this.validatorCourant != validatorCourant) {
            final Validator oldValidator = this.validatorCourant;
            this.validatorCourant = validatorCourant;
            // Listeners registered for the "validator" property name receive the previous and the
            // new delegate.
            firePropertyChange(VALIDATOR, oldValidator, this.validatorCourant);
        }
    }

    @Override
    public BeanDescriptor getConstraintsForClass(Class<?> clazz) {

        // With no delegate installed, this and every other forwarding call throw a
        // NullPointerException.
        return validatorCourant.getConstraintsForClass(clazz);
    }

    @Override
    public <T> T unwrap(Class<T> type) {

        return validatorCourant.unwrap(type);
    }

    @Override
    public <T> Set<ConstraintViolation<T>> validate(T object, Class<?>... groups) {
        return validatorCourant.validate(object, groups);
    }

    @Override
    public <T> Set<ConstraintViolation<T>> validateProperty(T object,
                                                            String propertyName, Class<?>... groups) {
        return validatorCourant.validateProperty(object, propertyName, groups);
    }

    @Override
    public <T> Set<ConstraintViolation<T>> validateValue(Class<T> beanType,
                                                         String propertyName, Object value, Class<?>... groups) {
        return validatorCourant.validateValue(beanType, propertyName, value, groups);
    }

    public static ImpactValidator getSingleton() {
        if (singleton == null)
            singleton = new ImpactValidator();
        return singleton;
    }


    public ExecutableValidator forExecutables() {
        // Method and constructor validation is not forwarded to the delegate; every call throws.
        throw new UnsupportedOperationException();
    }

}
