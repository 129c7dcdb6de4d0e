/*
 * Wires the palette preferences panel to the system preferences presenter's context. That panel
 * holds four colour-map previews (amplitude, time of flight, depth and TOFD amplitude), their min,
 * max and unit labels, an overlay colour selector and a smoothing mode selector. Min and max
 * values are two-way synchros, while min and max label texts are one-way synchros fed through a
 * unit converter. One shared listener refreshes the amplitude and TOFD palettes when either the
 * amplitude unit preference or the global current rafale amplitude unit changes. Overlay colour
 * changes are copied into the global context's amplitude colour map. Each palette's configure
 * button publishes a topic, and the matching subscriber method opens that palette's selector
 * panel.
 */
package fr.pelnenia.impact.presenter.accueil.preferences.parameters.ut;

import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.impact.context.PreferencesContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.EnumUnitNode;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.gui.accueil.preferences.parameters.ut.UiPrefPalette;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.node.AmplitudeImpactUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.node.IImpactUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.UnitFormatterBuilder;
import fr.pelnenia.impact.presenter.accueil.preferences.UiPrefSystemPr;
import fr.pelnenia.impact.presenter.converter.node.UnitConverterNode;
import fr.pelnenia.impact.presenter.tools.AContextPresenter;

import java.beans.PropertyChangeEvent;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Contrôleur de haut niveau de {@link UiPrefPalette}
 * Celui le plus simple et le plus basic de tous. 
 * Ce qu'il ne faut pas oublier est de s'abonner toujours 
 * aux {@link EventTopicSubscriber} pour recevoir les informations 
 * de la part d'autre controlleurs.
 */
public class UiPrefPalettePr extends AContextPresenter<UiPrefPalette, PreferencesContext> {
	
	public UiPrefPalettePr(final UiPrefPalette component) {
		super(component);
	}
	
	/**
	 * Creates the listener on first use and caches it. The same instance is registered on two unit
	 * nodes in install(), so a change to either node redraws both the amplitude and TOFD palettes.
	 */
	public PresenterPropertyChangeListener getPcl() {
		if(pcl==null) {
			pcl = new PresenterPropertyChangeListener(this) {
				@Override
				protected void propertyChangeRoutine(PropertyChangeEvent evt) {
					getComponent().getAmpPalette().refresh();
					getComponent().getTofdPalette().refresh();
				}
			};
		}
		return pcl;
	}	
	
	/**
	 * Creates on first use a listener that reads this context's overlay colour as an int and
	 * writes it into the global context's amplitude colour map each time the value changes.
	 */
	public PresenterPropertyChangeListener getOverlayColorNodePcl() {
		if(overlayColorNodepcl==null) {
			overlayColorNodepcl = new PresenterPropertyChangeListener(this) {
				@Override
				protected void propertyChangeRoutine(PropertyChangeEvent evt) {
					int color = getContext().getPreferencesNode().getOverlayColorNode().getValue().intValue();
					DefaultContext.getGlobalContext().getPreferencesNode().getAmpColorMapNode().getOverlayColorNode().setValue(color);
				}
			};
		}
		return overlayColorNodepcl;
	}
	
	// ---------------------------------------------------------------
	// Methodes
	// ---------------------------------------------------------------
	@Override
	protected void preInitModel() {
		// Nothing here
	}

	@Override
	public void install() {
		super.install();

		// Calling getPcl() here is what creates the shared listener. The registration on the
		// global rafale unit node further down reads the pcl field directly, so it depends on this
		// call coming first.
		final EnumUnitNode unitNode = getPresenter(UiPrefSystemPr.class).getContext().getPreferencesNode().getAmpUnitNode();
		unitNode.addPropertyChangeListener("value", getPcl());

		// Pairs the amplitude unit with a constant-one node. The resulting unit node feeds both
		// the converter used by the label synchros and the amplitude palette's formatter, so
		// labels and scale follow the selected unit.
		final IImpactUnitNode ampUnitNode = new AmplitudeImpactUnitNode(unitNode, NodeFactory.getInstance().getOneConstNode());
		final UnitConverterNode converterNode = new UnitConverterNode(ampUnitNode);
		final UiPrefSystemPr uiPrefSystemPr = getPresenter(UiPrefSystemPr.class);

		// Palette des amplitudes
		// =======================
		addSynchro(getContext().getPreferencesNode().getAmpColorMapNode().createSynchro(getComponent().getAmpPalette(), "colorMap"));
		// fait appel à la methode permettant de recuperer une valeur au travers d'un convertisseur
		addSynchro(getContext().getPreferencesNode().getAmpColorMapNode().getConvertedMinNode(converterNode).createUniSynchro(getComponent().getAmpPalette().getLblMin(), "text"));
		// The palette's min and max values use two-way synchros, unlike the label texts, which
		// only receive converted values from the nodes.
		addSynchro(getContext().getPreferencesNode().getAmpColorMapNode().getMinNode().createSynchro(getComponent().getAmpPalette(), "min"));
		addSynchro(getContext().getPreferencesNode().getAmpColorMapNode().getMaxNode().createSynchro(getComponent().getAmpPalette(), "max"));
		// The formatter is built from the same unit node as the converter, so the palette's own
		// value display matches the converted label texts.
		final IUnitFormatter formatter = UnitFormatterBuilder.build(ampUnitNode);
		getComponent().getAmpPalette().setFormatter(formatter);

		// Palette de la time of fly diff
		// ===============================
		addSynchro(getContext().getPreferencesNode().getTofdAmpColorMapNode().getMinNode().createSynchro(getComponent().getTofdPalette(), "min"));
		addSynchro(getContext().getPreferencesNode().getTofdAmpColorMapNode().getMaxNode().createSynchro(getComponent().getTofdPalette(), "max"));
		// Max label uses a one-way synchro, like the min label above.
		addSynchro(getContext().getPreferencesNode().getAmpColorMapNode().getConvertedMaxNode(converterNode).createUniSynchro(getComponent().getAmpPalette().getLblMax(), "text"));
		addSynchro(getContext().getPreferencesNode().getAmpUnitNode().createSynchro(getComponent().getAmpPalette().getLblUnitMax(), "value"));
		addSynchro(getContext().getPreferencesNode().getAmpUnitNode().createSynchro(getComponent().getAmpPalette().getLblUnitMin(), "value"));
		// Palette du temps de vol
		addSynchro(getContext().getPreferencesNode().getTofColorMapNode().createSynchro(getComponent().getTofPalette(), "colorMap"));
		// Palette de depth
		addSynchro(getContext().getPreferencesNode().getDepthColorMapNode().createSynchro(getComponent().getDepthPalette(), "colorMap"));
		// The TOFD palette's colour map is bound after its min and max synchros and before the
		// antisymmetric display flag is set just below.
		addSynchro(getContext().getPreferencesNode().getTofdAmpColorMapNode().createSynchro(getComponent().getTofdPalette(), "colorMap"));

		// Affichage dissymétrique
		getComponent().getTofdPalette().setAntiSym(true);
		// The TOFD label texts go through the converter built from ampUnitNode, using the TOFD
		// colour map's converted max and min nodes.
		addSynchro(getContext().getPreferencesNode().getTofdAmpColorMapNode().getConvertedMaxNode(converterNode).createUniSynchro(getComponent().getTofdPalette().getLblMax(), "text"));
		addSynchro(getContext().getPreferencesNode().getTofdAmpColorMapNode().getConvertedMinNode(converterNode).createUniSynchro(getComponent().getTofdPalette().getLblMin(), "text"));
		
		// The TOFD unit labels follow the global context's current rafale amplitude unit rather
		// than a preference node.
		addSynchro(DefaultContext.getGlobalContext().getCurrentRafaleAmpUnitNode().createSynchro(getComponent().getTofdPalette().getLblUnitMax(), "value"));
		addSynchro(DefaultContext.getGlobalContext().getCurrentRafaleAmpUnitNode().createSynchro(getComponent().getTofdPalette().getLblUnitMin(), "value"));
		// Uses the pcl field directly. It is non-null here only because getPcl() already ran
		// earlier in this method.
		DefaultContext.getGlobalContext().getCurrentRafaleAmpUnitNode().addPropertyChangeListener("value", pcl);
		
		// Permet d'afficher la prefenrence au format choisie.
		final IUnitNode ampUnitTofdNode  = new AmplitudeImpactUnitNode(uiPrefSystemPr.getContext().getPreferencesNode().getTofdAmpUnitNode(), NodeFactory.getInstance().getOneConstNode());
		final IUnitFormatter formatterTofd = UnitFormatterBuilder.build(ampUnitTofdNode);	
		getComponent().getTofdPalette().setFormatter(formatterTofd);

		// Listener
		addAction("Home_GeneralSettings_AmplitudePalette_Preference",         getComponent().getAmpPalette().getBtnConfigPalette());
		addAction("Home_GeneralSettings_TimeOfFlightPalette_Prefernce",       getComponent().getTofPalette().getBtnConfigPalette());
		addAction("Home_GeneralSettings_DepthPalette_Preference",             getComponent().getDepthPalette().getBtnConfigPalette());
		addAction("Home_GeneralSettings_AmplitudeTOFPalette_Preference", getComponent().getTofdPalette().getBtnConfigPalette());

		addSynchro(getContext().getPreferencesNode().getOverlayColorNode().createSynchro(getComponent().getCbbOverlayColor(), "selectedItem"));
		// Registered in addition to the synchro, so choosing a colour in the combo box also
		// updates the global amplitude colour map through getOverlayColorNodePcl().
		getContext().getPreferencesNode().getOverlayColorNode().addPropertyChangeListener("value", getOverlayColorNodePcl());
		
		addSynchro(getContext().getPreferencesNode().getSmoothModeNode().createSynchro(getComponent().getSmoothModeSelector(), "selectedItem"));

	}


	/**
	 * Permet d'afficher le panel de configuration de la palette de couleur.
	 * 
	 * @param topic  Chaine de caractere correspondant a l'evenement.
	 * @param data   Non utilisé.
	 */
	@EventTopicSubscriber(topic="Home_GeneralSettings_AmplitudePalette_Preference")
	public void onPaletteSelectorAmpShow(String topic, Object data){ 
		// Passes the amplitude palette selector to the frame's putPanel. The three handlers below
		// do the same for the time of flight, TOFD and depth selectors.
		getFrameImpact().putPanel(getComponent().getPaletteSelectorAmp(), false);
	}

	@EventTopicSubscriber(topic="Home_GeneralSettings_TimeOfFlightPalette_Prefernce")
	public void onPaletteSelectorTofShow(String topic, Object data){ 		
		getFrameImpact().putPanel(getComponent().getPaletteSelectorTof(), false);
	}

	@EventTopicSubscriber(topic="Home_GeneralSettings_AmplitudeTOFPalette_Preference")
	public void onPaletteSelectorTofdShow(String topic, Object data){
		getFrameImpact().putPanel(getComponent().getPaletteSelectorTofd(), false);
	}
	
	@EventTopicSubscriber(topic="Home_GeneralSettings_DepthPalette_Preference")
	public void onPaletteSelectorDepthShow(String topic, Object data){
		getFrameImpact().putPanel(getComponent().getPaletteSelectorDepth(), false);
	}
	
	
	@Override
	protected PreferencesContext createContext() {
		// Takes the system preferences presenter's context, so every node bound in install()
		// belongs to that presenter's preferences node.
		return getPresenter(UiPrefSystemPr.class).getContext();
	}
	
	private PresenterPropertyChangeListener pcl;
	private PresenterPropertyChangeListener overlayColorNodepcl;
}
