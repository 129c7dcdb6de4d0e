package fr.m2m.resources;

/**
 * Interface pour une clef de ressourcebundle
 */
public interface IResourceBundleKey {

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
}
