package fr.m2m.resources;

import priroVio.gui.properties.IResourcePropertyKey;

/**
 * Interface pour une clef de ressourcebundle
 */
public interface IResourceBundleKey extends IResourcePropertyKey {

    /**
     * Retourne une instance de {@link IResourceBundleKey} invalide.
     */
    IResourceBundleKey INVALID_KEY = new IResourceBundleKey() {
        // The empty key marks an invalid key; it must not collide with a real key name.
        @Override
        public String getKey() {
            return "";
        }
    };

    /**
     * Retourne une chaine unique associée à cette clef.
     */
    String getKey();

    /**
     * The same key under the name the newer screens read it by.
     */
    @Override
    default String getResourceKey() {
        return getKey();
    }
}
