package fr.pelnenia.impact.core.swing.textField;

/**
 * This interface should be implemented by all component which need UIName
 */
public interface IUIName {

    /**
     * Name identifying this component in the user interface.
     */
    public void setUiName(String uiName);

    public String getUiName();

}
