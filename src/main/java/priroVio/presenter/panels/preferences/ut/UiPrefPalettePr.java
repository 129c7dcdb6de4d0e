/*
 * Presents the colour palette preferences: the amplitude, time-of-flight, depth and TOFD amplitude
 * palettes, the overlay colour and the smoothing mode. install binds each palette's colour map,
 * min and max values, converted min and max labels and unit labels to preference nodes, sets unit
 * formatters, and maps each palette's configuration button to an event topic. The four subscriber
 * methods handle those topics by putting the matching palette selector panel into the frame. Two
 * cached listeners react to node changes: one refreshes the amplitude and TOFD palettes when a
 * unit changes, the other copies the overlay colour into the global context's amplitude colour
 * map.
 */
package priroVio.presenter.panels.preferences.ut;

import priroVio.gui.panels.preferences.ut.UiPrefPalette;
import priroVio.gui.tools.ACVContextPresenter;
import priroVio.presenter.panels.preferences.UiPrefSystemPr;

import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.impact.context.PreferencesContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.EnumUnitNode;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.node.AmplitudeImpactUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.node.IImpactUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.UnitFormatterBuilder;
import fr.pelnenia.impact.presenter.converter.node.UnitConverterNode;

import java.beans.PropertyChangeEvent;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiPrefPalettePr extends ACVContextPresenter<UiPrefPalette, PreferencesContext> {

	private PresenterPropertyChangeListener pcl;
	private PresenterPropertyChangeListener overlayColorNodepcl; 

	public UiPrefPalettePr(UiPrefPalette component) {
		super(component);
	}
	
	
	
	/**
	 * Lazily built and shared by the amplitude unit node and the global current-rafale unit node,
	 * so a change in either unit redraws both the amplitude and the TOFD palettes.
	 */
	public PresenterPropertyChangeListener getPcl() {
		if (pcl == null) {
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
	 * Copies the local overlay colour value into the amplitude colour map of the global context's
	 * preferences, keeping that global map in step with the colour chosen here.
	 */
	public PresenterPropertyChangeListener getOverlayColorNodePcl() {
		if(overlayColorNodepcl == null) {
			overlayColorNodepcl = new PresenterPropertyChangeListener(this) {
				
				@Override
				protected void propertyChangeRoutine(PropertyChangeEvent evt) {
					int color = getContext().getPreferencesNode().getOverlayColorNode().getValue();
					DefaultContext.getGlobalContext().getPreferencesNode().getAmpColorMapNode().getOverlayColorNode().setValue(color);
				}
				
			};
		}
		return overlayColorNodepcl;
	}

	@Override
	protected void preInitModel() {}

	@Override
	public void install() {
		super.install();

		// The amplitude unit node is read through the UiPrefSystemPr presenter's context; any
		// change to its value triggers the palette refresh listener.
		EnumUnitNode unitNode = getPresenter(UiPrefSystemPr.class).getContext().getPreferencesNode().getAmpUnitNode();
		unitNode.addPropertyChangeListener("value", getPcl());
		// Wraps the amplitude unit with the constant-one node; this unit node feeds both the
		// converter for the min and max labels and the formatter set on the amplitude palette
		// below.
		IImpactUnitNode ampUnitNode = new AmplitudeImpactUnitNode(unitNode, NodeFactory.getInstance().getOneConstNode());
		// One converter serves the converted min and max labels of both the amplitude and the TOFD
		// palettes.
		UnitConverterNode converterNode = new UnitConverterNode(ampUnitNode);

		addSynchro(
				getContext().getPreferencesNode().getAmpColorMapNode().createSynchro(getComponent().getAmpPalette(), "colorMap"));

		// The label shows the minimum after conversion through the amplitude unit, while the raw
		// min and max nodes are bound to the palette's own min and max properties.
		addSynchro(getContext().getPreferencesNode().getAmpColorMapNode().getConvertedMinNode(converterNode).createUniSynchro(getComponent().getAmpPalette().getLblMin(), "text"));
		addSynchro(
				getContext().getPreferencesNode().getAmpColorMapNode().getMinNode().createSynchro(getComponent().getAmpPalette(), "min"));
		addSynchro(
				getContext().getPreferencesNode().getAmpColorMapNode().getMaxNode().createSynchro(getComponent().getAmpPalette(), "max"));

        IUnitFormatter formatter = UnitFormatterBuilder.build(ampUnitNode);
        getComponent().getAmpPalette().setFormatter(formatter);
		
		addSynchro(
				getContext().getPreferencesNode().getTofdAmpColorMapNode().getMinNode().createSynchro(getComponent().getTofdPalette(), "min"));
		addSynchro(
				getContext().getPreferencesNode().getTofdAmpColorMapNode().getMaxNode().createSynchro(getComponent().getTofdPalette(), "max"));
		
		
		addSynchro(getContext().getPreferencesNode().getAmpColorMapNode().getConvertedMaxNode(converterNode).createUniSynchro(getComponent().getAmpPalette().getLblMax(), "text"));
		
		addSynchro(
				getContext().getPreferencesNode().getAmpUnitNode().createSynchro(getComponent().getAmpPalette().getLblUnitMax(), "value"));
		
		addSynchro(
				getContext().getPreferencesNode().getAmpUnitNode().createSynchro(getComponent().getAmpPalette().getLblUnitMin(), "value"));
		
		addSynchro(getContext().getPreferencesNode().getTofColorMapNode().createSynchro(getComponent().getTofPalette(), "colorMap"));
		addSynchro(getContext().getPreferencesNode().getDepthColorMapNode().createSynchro(getComponent().getDepthPalette(), "colorMap"));
		addSynchro(getContext().getPreferencesNode().getTofdAmpColorMapNode().createSynchro(getComponent().getTofdPalette(), "colorMap"));
		getComponent().getTofdPalette().setAntiSym(true);
		addSynchro(getContext().getPreferencesNode().getTofdAmpColorMapNode().getConvertedMaxNode(converterNode).createUniSynchro(getComponent().getTofdPalette().getLblMax(), "text"));
		addSynchro(getContext().getPreferencesNode().getTofdAmpColorMapNode().getConvertedMinNode(converterNode).createUniSynchro(getComponent().getTofdPalette().getLblMin(), "text"));
		// TOFD unit labels follow the global current-rafale amplitude unit rather than this
		// context's amplitude unit, unlike the amplitude palette's unit labels.
		addSynchro(DefaultContext.getGlobalContext().getCurrentRafaleAmpUnitNode().createSynchro(getComponent().getTofdPalette().getLblUnitMax(), "value"));
		addSynchro(DefaultContext.getGlobalContext().getCurrentRafaleAmpUnitNode().createSynchro(getComponent().getTofdPalette().getLblUnitMin(), "value"));
		// Uses the field directly; it is non-null only because getPcl() was called earlier in this
		// method, so that call must stay before this line.
		DefaultContext.getGlobalContext().getCurrentRafaleAmpUnitNode().addPropertyChangeListener("value", this.pcl);
		// The TOFD formatter is built from the TOFD amplitude unit preference, wrapped with the
		// same constant-one node as the amplitude unit.
		IUnitNode ampUnitTofdNode = new AmplitudeImpactUnitNode(getPresenter(UiPrefSystemPr.class).getContext().getPreferencesNode().getTofdAmpUnitNode(), NodeFactory.getInstance().getOneConstNode());

		IUnitFormatter formatterTofd = UnitFormatterBuilder.build(ampUnitTofdNode);
		getComponent().getTofdPalette().setFormatter(formatterTofd);

		// Each button is mapped to a topic string that must match one of the EventTopicSubscriber
		// topics below exactly, including the spelling of the time-of-flight topic.
		addAction("Home_GeneralSettings_AmplitudePalette_Preference", getComponent().getAmpPalette().getBtnConfigPalette());
		addAction("Home_GeneralSettings_TimeOfFlightPalette_Prefernce", getComponent().getTofPalette().getBtnConfigPalette());
		addAction("Home_GeneralSettings_DepthPalette_Preference", getComponent().getDepthPalette().getBtnConfigPalette());
		addAction("Home_GeneralSettings_AmplitudeTOFPalette_Preference", getComponent().getTofdPalette().getBtnConfigPalette());
		
		addSynchro(getContext().getPreferencesNode().getOverlayColorNode().createSynchro(getComponent().getCbbOverlayColor(), "selectedItem"));
		// Forwards each change of the overlay colour value to the global amplitude colour map
		// through the cached listener.
		getContext().getPreferencesNode().getOverlayColorNode().addPropertyChangeListener("value", getOverlayColorNodePcl());
		
		addSynchro(getContext().getPreferencesNode().getSmoothModeNode().createSynchro(getComponent().getSmoothModeSelector(),"selectedItem"));
	}
	
	/**
	 * Each handler ignores its topic and payload and only puts its palette selector panel into the
	 * frame.
	 */
	@EventTopicSubscriber(topic="Home_GeneralSettings_AmplitudePalette_Preference")
	public void onPaletteSelectorAmpShow(String topic, Object m) {
		this.getFrameImpact().putPanel(getComponent().getPaletteSelectorAmp(),false);
	}

	@EventTopicSubscriber(topic="Home_GeneralSettings_TimeOfFlightPalette_Prefernce")
	public void onPaletteSelectorTofShow(String topic, Object m) {
		this.getFrameImpact().putPanel(getComponent().getPaletteSelectorTof(),false);
	}
	
	@EventTopicSubscriber(topic="Home_GeneralSettings_AmplitudeTOFPalette_Preference")
	public void onPaletteSelectorTofdShow(String topic, Object m) {
		this.getFrameImpact().putPanel(getComponent().getPaletteSelectorTofd(),false);
	}
	
	@EventTopicSubscriber(topic = "Home_GeneralSettings_DepthPalette_Preference")
	public void onPaletteSelectorDepthShow(String topic, Object m) {
		this.getFrameImpact().putPanel(this.getComponent().getPaletteSelectorDepth(), false);
	}
	

	@Override
	public PreferencesContext createContext() {

		// Shares the UiPrefSystemPr presenter's context, so all palette bindings act on that
		// presenter's preferences node.
		return getPresenter(UiPrefSystemPr.class).getContext();
	}
}
