package fr.pelnenia.impact.presenter.infos;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.utils.IActivity;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.JComponent;

/**
 * Factory pour les objets de type {@link AInfoTool}.
 */
public class InfoFactory {
    /** La méthode listen de la classe AInfoTool. */
    private static Method method;
    static {
        try {
            method = AInfoTool.class.getDeclaredMethod("listen");
        } catch (SecurityException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Factory pour créer les {@link AInfoTool}. Dans cette methode il est fait appel à listen, ainsi pas besoin de
     * l'appeler après l'appel à cette method.
     * 
     * @param <AI> L'implémentation de {@link AInfoTool} à créer (le type doit etre identique à info).
     * @param <P> Le type de données (Pojo) du noeud sur lequel est utilisé l'infoTool.
     * @param activity The eventual activity.
     * @param info La classe de l'info à créer.
     * @param node le noeud sur lequel est utilisé l'infos
     * @param componentOwner Le component model de l'info.
     * @return La nouvelle instance de l'infoTool.
     */
    public static final <AI extends AInfoTool<? extends INode<? extends P>, P>, P extends Pojo> AI createInfo(final IActivity activity,
            final Class<AI> info, final INode<P> node,
            final JComponent componentOwner) {
        try {
            Constructor<AI> c = info.getDeclaredConstructor(IActivity.class, node.getClass(), JComponent.class);
            AI ins = c.newInstance(activity, node, componentOwner);
            // listen() is protected, so access is opened only for this call and then restored. If
            // invoke throws, the accessible flag is left set, because there is no finally block.
            method.setAccessible(true);
            method.invoke(ins);
            method.setAccessible(false);
            return ins;
        } catch (SecurityException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Le wrapper vers l'entrée d'un {@linkplain AInfoTool}. Garde la trace du noeud de reference sur lequel s'applique
     * l'info.
     */
    private static class InfoToolEntry {
        /** L'infoTool. note qu'elle n'est pas une weak reference. */
        private final AInfoTool<?, ?> info;

        /** La réference vers le noeud. */
        private final INode<?> node;

        /** L'activity du noeud. */
        private final IActivity activity;

        @SuppressWarnings("unused")
        public InfoToolEntry(final AInfoTool<?, ?> info, final INode<?> node, final IActivity activity) {
            this.info = info;
            this.node = node;
            this.activity = activity;
        }

        /**
         * @return the node
         */
        public INode<?> getNode() {
            return node;
        }

        /**
         * @return the info
         */
        public AInfoTool<?, ?> getInfo() {
            return info;
        }

        /**
         * @return the activity
         */
        @SuppressWarnings("unused")
        public IActivity getActivity() {
            return activity;
        }
    }

}
