package priroVio.presenter.inspection.navigation;

import priroVio.gui.inspection.navigation.UiNavigationSwitcher;
import priroVio.gui.inspection.navigation.UiNavigationSwitcher.EnumUiNavigation;
import priroVio.gui.inspection.navigation.UiNavigationSwitcherView2;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.measurements.CaptureMeasGlobalManager;
import fr.pelnenia.impact.measurements.ICaptureMeasGeneralContext;
import fr.pelnenia.impact.measurements.indicators.ICaptureIndicatorContext;
import fr.pelnenia.impact.measurements.indicators.ICaptureIndicatorManager;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 *
 * Présenteur de gestion de la bascule de l'affichage
 *
 */
public class UiNavigationSwitcherPr<T extends UiNavigationSwitcher> extends ACVPresenter<T> {

    /**
     * Constructor
     *
     * @param view component for which presenter will control
     */
    public UiNavigationSwitcherPr(final T view) {
        super(view);
    }

    /**
     * Retourne le Manager en cours
     *
     * @return Le Manager en cours
     */
    protected ICaptureIndicatorManager<? extends ICaptureIndicatorContext> getManager() {
        return CaptureMeasGlobalManager.getInstance().getAcqIndicatorManager();
    }

    /**
     * Listener de changement de Widget de paramétrage d'acquisition
     */
    private final PropertyChangeListener listener = new PropertyChangeListener() {

        @Override
        public void propertyChange(final PropertyChangeEvent evt) {
            //Si l'ecran est < à la taille minimale, on ne peut plus afficher autre chose que UI_NAVIGATION_1 et UI_NAVIGATION_2
            if (getComponent().getCurrentEnumUiNavigationNode().getValue() == EnumUiNavigation.UI_NAVIGATION_3 &&
               !getIndicator3AvailableNode().getValue()) {
                getComponent().show(EnumUiNavigation.UI_NAVIGATION_2);
            }

            // Above the minimum width, an edit already in progress on an indicator with index
            // above 3 is shown on UI_NAVIGATION_3, so the open editor stays visible after a
            // resize.
            if (getIndicator3AvailableNode().getValue()) {
                //On vérifie si l'édition de l'indicateur N a déjà commencée pour pouvoir correctement brancher l'index courant de l'indicatour courant avec celui de l'UI
                final ICaptureMeasGeneralContext<?> context = getManager().getMeasGeneralContext();
                // This assumes both nodes hold non-null values. A null edition flag or a null
                // index would throw on unboxing.
                if (context.getEditionInProgressNode().getValue() &&
                    context.getCurrentMeasIntegerContextNode().getValue().intValue() > 3) {
                    getComponent().show(EnumUiNavigation.UI_NAVIGATION_3);
                }
            }
        }
    };

    @Override
    public void install() {
        super.install();
        addAction("_NavigationBar_Switch_FromInspectionParameters_ToIndicationSettings", getComponent().getAcq1().getBtnSwitchMode());
        addAction("_NavigationBar_Switch_FromIndicationSettings_ToInspectionParameters", getComponent().getAcq2().getBtnSwitchMode());
        addAction("_NavigationBar_Switch_FromIndicationSettings_ToInspectionParameters2", getComponent().getAcq3().getBtnSwitchMode());

        // Installation always starts on the first page. A listener change only moves the view when
        // the width crosses the threshold.
        getComponent().show(EnumUiNavigation.UI_NAVIGATION_1);

        // The listener fires only on changes of the computed availability, not on every frame
        // resize.
        getIndicator3AvailableNode().addPropertyChangeListener("value", this.listener);
    }

    @Override
    protected void preInitModel() {}

    @Override
    protected void entryRoutine() {
        // Disable the inspection parameters button if the indicator display is hidden
        final boolean hideIndicators
                = indicatorHidden();
        // When indicators are hidden, the button that leads to the indicator settings is disabled
        // and the current page is kept.
        getComponent().getAcq1().getBtnSwitchMode().setEnabled(!hideIndicators);

        // Display the inspection parameters page, if possible
        if (!hideIndicators) {
            getComponent().show(EnumUiNavigation.UI_NAVIGATION_1);
        }
    }

    /**
     * Indicate if configured option hides the indicator display or not
     * @return true if the indicator display is hidden, false otherwise
     */
    protected boolean indicatorHidden() {
        // The base class never hides indicators. Subclasses override this to make it depend on a
        // configured option.
        return false;
    }

    /**
     * List subScribes
     **********************************************/

    /**
     * Basculer de l'affichage des paramètres d'acquisition à ceux des portes
     *
     * @param topic EventTopic
     * @param data Data send with event
     */
    @EventTopicSubscriber(topic = "_NavigationBar_Switch_FromInspectionParameters_ToIndicationSettings")
    public void onAfficherPortesFromAcq1(final String topic, final Object data) {
        // Events are ignored while the presenter is not showing, so a hidden switcher never
        // changes page.
        if (isPresenterShowing()) {
            getComponent().show(EnumUiNavigation.UI_NAVIGATION_2);
        }
    }

    /**
     * Basculer de l'affichage des portes à celle des paramètres d'acquisition
     *
     * @param topic EventTopic
     * @param data Data send with event
     */
    @EventTopicSubscriber(topic = "_NavigationBar_Switch_FromIndicationSettings_ToInspectionParameters")
    public void onAfficherPortesFromAcq2(final String topic, final Object data) {
        if (isPresenterShowing()) {
            // Returning from indicator settings goes to page 3 when that page's width condition
            // holds, and to page 1 otherwise.
            if (getIndicator3AvailableNode().getValue()) {
                getComponent().show(EnumUiNavigation.UI_NAVIGATION_3);
            }
            else {
                getComponent().show(EnumUiNavigation.UI_NAVIGATION_1);
            }
        }
    }

    /**
     * Basculer de l'affichage du mode édition d'un indicateur au menu d'acquisition
     *
     * @param topic EventTopic
     * @param data Data send with event
     */
    @EventTopicSubscriber(topic = "_NavigationBar_Switch_FromIndicationSettings_ToInspectionParameters2")
    public void onAfficherPortesFromAcq3(final String topic, final Object data) {
        if (isPresenterShowing()) {
            getComponent().show(EnumUiNavigation.UI_NAVIGATION_1);
        }
    }


    private IRONode<Boolean> indicator3AvailableNode = null;

    /**
     * Created lazily so getFrameImpact() is not needed until install() or the first switch event.
     */
    private IRONode<Boolean> getIndicator3AvailableNode() {
        if (this.indicator3AvailableNode == null) {
            this.indicator3AvailableNode = new AComputeNode<Boolean>(Boolean.class, getFrameImpact().getFrameSizeNode()) {

                @Override
                protected Boolean computePropertyValue() {
                    // The value is TRUE when the frame width is strictly less than
                    // RESOLUTION_WIDTH. A frame exactly that wide gives FALSE.
                    return getFrameImpact().getFrameSizeNode().getValue().getWidth() < UiNavigationSwitcherView2.RESOLUTION_WIDTH ? true : false;
                }
            };
        }

        return this.indicator3AvailableNode;
    }
}
