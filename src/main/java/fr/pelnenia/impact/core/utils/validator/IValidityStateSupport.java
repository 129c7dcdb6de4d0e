package fr.pelnenia.impact.core.utils.validator;

public interface IValidityStateSupport {

    /**
     * Property name for validity state change events.
     */
    public static final String PN_VALIDITY_STATE = "enumValidityState";

    public enum EnumValidityState {

        /**
         * VALID and UNKNOWN share the same colours in the implementing fields.
         */
        VALID,
        INVALID,
        WARNING,
        /**
         * UNKNOWN state can be used in case when validity of the value is un-defined
         * in the context of component usage.
         */
        UNKNOWN;
    }

    public EnumValidityState getEnumValidityState();

    public void setEnumValidityState(EnumValidityState enumValidityState);

}
