package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.presenter.tools.navigation.IUiNavigation;
import fr.pelnenia.impact.presenter.tools.navigation.UiNavigationDefaultContext;
import fr.pelnenia.impact.swing.panel.PanneauEtape;
import priroVio.gui.lang.localized.ILocalizedString;

/**
 * Step panel for scans whose navigation panel is built lazily from a context assembled from the
 * subclass's navigation parameter and transducer nodes.
 */
public abstract class PanneauEtapeScan<T extends IUiNavigation> extends PanneauEtape {

   /**
    * The navigation panel.
    */
   protected T panelNavigation;

   public PanneauEtapeScan(final ILocalizedString localizedString) {
      super(localizedString);
   }

   /**
    * Allows to retrieve the navigation parameter node.
    * @return The navigation parameter node.
    */
   protected abstract INavigationParameterNodes getNavigationParametersNode();


   /**
    * Allows to retrieve the transducer node.
    * @return The transducer node.
    */
   protected abstract TransducerNode getTransducerNode();

   /**
    * Builds the navigation panel with the specified context.
    * @param scanDefaultUiNavigationContext - The scan default navigation context.
    * @return The navigation panel.
    */
   public abstract T buildPanelNavigation(final UiNavigationDefaultContext scanDefaultUiNavigationContext);

   /**
    * Returns the scan navigation panel, building it on first access.
    * @return The navigation panel.
    */
   public final T getPanelNavigation() {
      // The node getters run only on the first call, so they must return usable nodes by then;
      // later changes to those nodes do not rebuild the panel. The null check is not synchronized,
      // so calls are expected from one thread.
      if (panelNavigation == null) {
         final UiNavigationDefaultContext scanDefaultUiNavigationContext = new UiNavigationDefaultContext(getGlobalContext(),
               getNavigationParametersNode(), getTransducerNode());
         panelNavigation = buildPanelNavigation(scanDefaultUiNavigationContext);
      }
      return panelNavigation;
   }

   @Override
   public void initIHM() {
      super.initIHM();
   }

}
