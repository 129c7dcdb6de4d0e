package fr.m2m.resources;

import java.io.IOException;

/**
 * ResourceBundle ayant la possibilité d'avoir des valeurs modifiables pour une clef donnée.
 */
public interface IResourceBundleEditable extends IResourceBundle, Iterable<IResourceBundleKey> {

    /**
     * Writes the editable keys back to storage and may fail with an I/O error.
     */
    void save() throws IOException;

    /**
     * Fixe la valeur de la clef donnée.
     */
    void setString(IResourceBundleKey _key, String _value);

    /**
     * Fixe la valeur de la clef donnée comme un lien vers une autre clef.
     */
    void setLinkString(IResourceBundleKey _key, IResourceBundleKey _valueKey);

    /**
     * Retire une clef modifiable.
     */
    void removeKey(IResourceBundleKey _key);

    /**
     * Ajoute une référence à un ResourceBundle.
     */
    void setReferentResourceBundle(IResourceBundle _resourceBundle);

    /**
     * @return récupère la valeur associé au libellé indépendemment du renvoi possible.
     */
    String getRawString(IResourceBundleKey _key);

    /**
     * @return <code>true</code> ssi le bundle <code>_bundle</code> est référent du courant.
     */
    boolean isReferent(IResourceBundleEditable _bundle);
}
