/*
 * Drives a palette selector popup for a colour map that a subclass supplies. On install it renders
 * one preview image per palette, all built from a single cached gradient of colour indices. It
 * binds the palette choice, the min and max fields, the overlay combo and the visibility selector
 * to nodes, and enables OK only while both the min and max fields validate. Min and max edits pass
 * through converter-wrapped nodes, and each is bounded by the other's current value and by a fixed
 * converted 0.0 or 1.0 bound. A palette key change rebuilds the colour map from a clone. OK and
 * Cancel travel as event topics that call the subclass's validate or cancel and then close the
 * panel.
 */
package fr.pelnenia.impact.presenter.palette.base;

import priroVio.gui.tools.ACVContextPresenter;
import priroVio.gui.tools.ACVPresenter;
import priroVio.presenter.panels.preferences.ut.UiPrefUnitsPr;

import fr.pelnenia.impact.context.ColorMapContext;
import fr.pelnenia.impact.core.node.ConvertedDoubleNode;
import fr.pelnenia.impact.core.node.DoubleValidatedNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.NoneDoubleValidatorNode;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.core.node.model.EnumUnitNode;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.gui.palette.base.UiPaletteSelectorBase;
import fr.pelnenia.impact.imagerie.algo.common.ImageFactory;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.presenter.converter.NoneDoubleConverter;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.EnumApplyPalette;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters.RampColorState;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.stateservice.linkedstate.ARampColorService;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.IndexColorModel;
import java.beans.PropertyChangeEvent;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.bushe.swing.event.annotation.EventTopicSubscriber;
import org.jdesktop.beansbinding.Converter;

@SuppressWarnings("unused")
public abstract class UiPaletteSelectorBasePr<C extends UiPaletteSelectorBase> extends ACVContextPresenter<C, ColorMapContext> {

	public enum EnumPaletteMode {
		/** Palette selector is called with the visibility selector **/
		VIEW_MODE,
		/** Palette selector is called from Preferences, and doesn't concern visualization **/
		PREFERENCE_MODE;
	}

	/**
	 * Starts as PREFERENCE_MODE. Only VIEW_MODE shows the visibility selector and forwards
	 * visibility to the ramp colour service.
	 */
	private EnumPaletteMode mode;
	/**
	 * Set by setCurrentView. When it is null, updatePaletteVisibility does nothing.
	 */
	private ARampColorService rampColorService;
	
	/** PROPRIETES DES PALETTES */
	/** largeur de la palette */
	private final int PALETTE_DATA_WIDTH = UiPaletteSelectorBase.PALETTE_WIDTH;
	/** hauteur de la palette */
	private final int PALETTE_DATA_HEIGHT = UiPaletteSelectorBase.PALETTE_WIDTH;
	/** indice min */
	private final int PALETTE_DATA_MIN = 0;
	/** indice max */
	private final int PALETTE_DATA_MAX = 255;
	/** les donnees de la palette */
	private byte[] paletteData = null;

	private IView view;

	/** Listener sur la visibilite de la palette */
	private PresenterPropertyChangeListener paletteVisibilityListener = null;

	/** Listener sur le changement de palette */
	private PresenterPropertyChangeListener paletteKeyListener = null;

	private INode<DecimalFormat> dfNode;

	/**
	 * Every converted node captures the node returned by getConverterNode when it is first built,
	 * so replacing this field after that has no effect on those nodes.
	 */
	protected IRONode<? extends Converter<Double, Double>> converterNode;
	
	/**
	 * Combines the validators of the min and max fields, and its state is synchronised to the OK
	 * button's enabled property.
	 */
	private IMultiValidatorNode validatorNode;
	
	private NoneDoubleValidatorNode minValidatorNode;
	private NoneDoubleValidatorNode maxValidatorNode;
	/**
	 * Holds the constant 1.0 in converted form and serves as the fixed bound for the max field.
	 */
	protected IRONode<Double> maxMaxNode;
	/**
	 * Holds the constant 0.0 in converted form and serves as the fixed bound for the min field.
	 */
	protected IRONode<Double> minMinNode;
	/**
	 * Holds the converted colour map minimum, so the max field cannot cross the current min.
	 */
	protected INumberNode<Double> minMaxNode;
	/**
	 * Holds the converted colour map maximum, so the min field cannot cross the current max.
	 */
	protected INumberNode<Double> maxMinNode;
	protected INumberNode<Double> maxNode;
	protected INumberNode<Double> minNode;

	private INode<Integer> salvoIdNode;
	private INode<Integer> gateIdNode;
	
	private INumberNode<Double> refNode;

	private INode<EnumApplyPalette> localApplyPaletteNode;

  /**
	* Constructeur.
   */
	public UiPaletteSelectorBasePr(C component) {
		super(component);
		// Call setMode(VIEW_MODE) before entryRoutine if the popup belongs to a view.
		mode = EnumPaletteMode.PREFERENCE_MODE;
  }

	/**
	 * Return the {@link ColorMapNode} representing the palette
	 * @return {@link ColorMapNode}
	 */
	protected abstract ColorMapNode getColorMapNode();

	/**
	 * Return {@link INode} representing the palette visibility
	 */
	protected abstract INode<Boolean> getPaletteShowedNode();

	/** Action performed when Ok button is pressed */
	protected abstract void validate();

	/** Action performed when Cancel button is pressed */
	protected abstract void cancel();

	/**
	 * The first call builds the min and max nodes, so getColorMapNode must already return a usable
	 * node.
	 */
	public IMultiValidatorNode getValidatorNode() {
		if(validatorNode == null) {
			validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
			validatorNode.addValidatorNode(getMinNode().getValidatorNode());
			validatorNode.addValidatorNode(getMaxNode().getValidatorNode());
		}
		return validatorNode;
	}

	protected INumberNode<Double> getRefNode() {
		if(refNode == null) {
			refNode = NodeFactory.getInstance().createNumberNode(Double.class, Double.valueOf(1.0));
		}
		return refNode;
	}

	/**
	 * The bounds are the fixed converted 0.0 and the current max, and their argument order is
	 * swapped when isInverted returns true.
	 */
	protected NoneDoubleValidatorNode getMinValidatorNode() {
		if(minValidatorNode == null) {
			if(isInverted()) {
				minValidatorNode = new NoneDoubleValidatorNode(getMinMinNode(), getMaxMinNode());
			} else {
				minValidatorNode = new NoneDoubleValidatorNode(getMaxMinNode(), getMinMinNode());
			}
		}
		return minValidatorNode;
	}
	
	/**
	 * The bounds are the fixed converted 1.0 and the current min, and their argument order is
	 * swapped when isInverted returns true.
	 */
	protected NoneDoubleValidatorNode getMaxValidatorNode() {
		if(maxValidatorNode == null) {
			if(isInverted()) {
				maxValidatorNode = new NoneDoubleValidatorNode(getMinMaxNode(), getMaxMaxNode());
			} else {
				maxValidatorNode = new NoneDoubleValidatorNode(getMaxMaxNode(), getMinMaxNode());
			}
		}
		return maxValidatorNode;
	}

	/**
	 * Return the minValue node which is linked with the colorMap node
	 */
	protected INumberNode<Double> getMinNode() {
		if(minNode == null) {
			// The local refNode is not the field of the same name. It holds the converted colour
			// map min, which the validated node then checks.
			INumberNode<Double> refNode = new ConvertedDoubleNode(getColorMapNode().getMinNode(), getConverterNode(), this);
			minNode = new DoubleValidatedNode(refNode, getMinValidatorNode(), TrueActivity.get());
		}
		return minNode;
	}
	
	/**
	 * Return the maxValue node which is linked with the colorMap node
	 */
	protected INumberNode<Double> getMaxNode() {
		if(maxNode == null) {
			INumberNode<Double> refNode = new ConvertedDoubleNode(getColorMapNode().getMaxNode(), getConverterNode(), this);
			maxNode = new DoubleValidatedNode(refNode, getMaxValidatorNode(), TrueActivity.get());
		}
		return maxNode;
	}

	protected IRONode<Double> getMaxMaxNode() {
		if(maxMaxNode == null) {
			// Wrapping the constant in the converter keeps the bound in the same unit as the
			// displayed values.
			maxMaxNode = new ConvertedDoubleNode(NodeFactory.getInstance().createNumberNode(Double.valueOf(1.0)), getConverterNode(), this);
		}
		return maxMaxNode;
	}

	protected IRONode<Double> getMinMinNode() {
		if(minMinNode == null) {
			minMinNode = new ConvertedDoubleNode(NodeFactory.getInstance().createNumberNode(Double.valueOf(0.0)), getConverterNode(), this);
		}
		return minMinNode;
	}

	protected IRONode<Double> getMinMaxNode() {
		if(minMaxNode == null) {
			minMaxNode = new ConvertedDoubleNode(getColorMapNode().getMinNode(), getConverterNode(), this);
		}
		return minMaxNode;
	}

	protected IRONode<Double> getMaxMinNode() {
		if(maxMinNode == null) {
			maxMinNode = new ConvertedDoubleNode(getColorMapNode().getMaxNode(), getConverterNode(), this);
		}
		return maxMinNode;
	}

	/**
	 * Validator nodes are cached on first use, so an override must return a value that never
	 * changes.
	 */
	protected boolean isInverted() {
		return false;
	}

	/**
	 * Returns the amplitude enum unit node.
	 * @return the amplitude enum unit node.
	 */
	protected EnumUnitNode getAmpEnumUnitNode() {
		return ACVPresenter.getPresenter(UiPrefUnitsPr.class).getPreferencesNode().getAmpUnitNode();
	}

	@SuppressWarnings("boxing")
	@Override
	public void install() {
		// Bindings are registered through addSynchro; the visibility and palette-key listeners are
		// attached directly to their nodes.
		super.install();
		
		// Link validation button
		addSynchro(getValidatorNode().createSynchro(((UiPaletteSelectorBase) getComponent()).getBtnOk(), "enabled"));
	
		// Liste des palettes
		Map<String, ColorMap> colorMapMap = getFacade().getPaletteManager().getPaletteMap();
	
		// These maps translate between the component's integer palette index and the palette key,
		// and the converter below captures them. Indices follow the palette map's iteration order.
		final Map<Integer, String> mapKey = new HashMap<>();
		final Map<String, Integer> reversedMapKey = new HashMap<>();

		int i = 0; 
		for(Map.Entry<String, ColorMap> colorMapEntry : colorMapMap.entrySet()) {
			IndexColorModel indexColorModel = getFacade().getPaletteManager().getColorModelForKey(colorMapEntry.getKey());
			// Every preview shares the same index gradient and differs only by the palette's
			// colour model.
			BufferedImage paletteImage = buildPaletteImage(indexColorModel, PALETTE_DATA_WIDTH, PALETTE_DATA_HEIGHT);
			((UiPaletteSelectorBase) getComponent()).addPalette(Integer.valueOf(i), paletteImage);
			mapKey.put(Integer.valueOf(i), colorMapEntry.getKey());
			reversedMapKey.put(colorMapEntry.getKey(), Integer.valueOf(i));
			i++;
		}
		
		// Link palette visibility selector
		addSynchro(getPaletteShowedNode().createSynchro(((UiPaletteSelectorBase) getComponent()).getShowPaletteSelector(), "selectedItem"));
		// Each later change of the visibility value is pushed to the ramp colour service through
		// updatePaletteVisibility.
		getPaletteShowedNode().addPropertyChangeListener("value", getPaletteVisibilityListener());
	
		// Enregistrement du listener sur le colorMap
		getColorMapNode().getKeyNode().addPropertyChangeListener("value", getPaletteKeyListener());
	
		// Link buttons
		addAction("ScanService_PalettePopup_Validate", ((UiPaletteSelectorBase) getComponent()).getBtnOk());
		// These action names match the topics of the two @EventTopicSubscriber methods below.
		addAction("ScanService_PalettePopup_Cancel", ((UiPaletteSelectorBase) getComponent()).getBtnCancel());
	
		// Link formatted field
		addSynchro(getDfNode().createUniSynchro(((UiPaletteSelectorBase) getComponent()).getFtfMax(), "decimalFormat"));
		addSynchro(getDfNode().createUniSynchro(((UiPaletteSelectorBase) getComponent()).getFtfMin(), "decimalFormat"));
		addSynchro(getMinNode().createSynchro(((UiPaletteSelectorBase) getComponent()).getFtfMin(), "value"));
		addSynchro(getMaxNode().createSynchro(((UiPaletteSelectorBase) getComponent()).getFtfMax(), "value"));
	
		// Link overlay color combo
		addSynchro(getColorMapNode().getOverlayColorNode().createSynchro(((UiPaletteSelectorBase) getComponent()).getCbbOverlayColor(), "selectedItem"));
		// Link colorMap key

		addSynchro(getColorMapNode().getKeyNode().createSynchro(((UiPaletteSelectorBase) getComponent()).getImageGroupPalettes(), "selectedItem", new Converter<String, Integer>() {
			@Override
			public Integer convertForward(String value) {
				// An unknown key gives a null index, and an unknown index below gives a null key.
				return reversedMapKey.get(value);
			}

			@Override
			public String convertReverse(Integer value) {
				return mapKey.get(value);
			}
		}));
	}

	/**
	 * Subscribes to {@code ScanService_PalettePopup_Validate} topic.
	 */
	@EventTopicSubscriber(topic = "ScanService_PalettePopup_Validate")
	public void onPaletteSelectorPopupValid(String topic, Object data) {
		// The check lets presenters that are not showing ignore the shared topic. validate runs
		// before the panel is removed.
		if (isPresenterShowing()) {
			validate();
			getFrameImpact().removePanel(getComponent());
		}
	}

	/**
	 * Subscribes to {@code ScanService_PalettePopup_Cancel} topic.
	 */
	@EventTopicSubscriber(topic = "ScanService_PalettePopup_Cancel")
	public void onPaletteSelectorPopupCancel(String topic, Object data) {
		if (isPresenterShowing()) {
			cancel();
			getFrameImpact().removePanel(getComponent());
		}
	}

	/**
	 * Renvoie le format des donnees.
	 * 
	 * @return le decimal format
	 */
	protected INode<DecimalFormat> getDfNode() {
		if (dfNode == null) {
			// The pattern allows at most two fraction digits, so 3.14159 is displayed as 3.14.
			dfNode = NodeFactory.getInstance().createExternalNode(new DecimalFormat("##.##"));
		}
		return dfNode;
	}

	protected IRONode<? extends Converter<Double, Double>> getConverterNode() {
		if(converterNode == null) {
			// The default is the NoneDoubleConverter instance, and subclasses can override this
			// getter to supply a unit converter.
			converterNode = NodeFactory.getInstance().createExternalNode(NoneDoubleConverter.get());
		}
		return converterNode;
	}

	/**
	 * {@link #entryRoutine()} implementation.
	 */
	@Override
	public void entryRoutine() {
		super.entryRoutine();
		
		// In view mode the selector is first aligned with the service's current state and then
		// shown; otherwise it is hidden.
		if(getMode() == EnumPaletteMode.VIEW_MODE) {
			if(rampColorService != null) {
				getPaletteShowedNode().setValue(rampColorService.getCurrentState() == RampColorState.VISIBLE);
			}
			((UiPaletteSelectorBase) getComponent()).getShowPaletteLabel().setVisible(true);
			((UiPaletteSelectorBase) getComponent()).getShowPaletteSelector().setVisible(true);
		} else {
			((UiPaletteSelectorBase) getComponent()).getShowPaletteLabel().setVisible(false);
			((UiPaletteSelectorBase) getComponent()).getShowPaletteSelector().setVisible(false);
		}
	
		((UiPaletteSelectorBase) getComponent()).updateI18n();
		ACVPresenter.recursiveI18nReload(getComponent());
	
		// This call pushes the node's visibility back to the service, but only in view mode with a
		// service present.
		updatePaletteVisibility();
	
		((UiPaletteSelectorBase) getComponent()).getOverlayColorParameter().getMainComponent().setVisible(false);
		((UiPaletteSelectorBase) getComponent()).getOverlayColorParameter().getLblField().setVisible(false);
	}

	/**
	 * width times height must not exceed the cached palette data size, or arraycopy throws;
	 * install passes exactly those sizes.
	 */
	public BufferedImage buildPaletteImage(IndexColorModel indexColorModel, int width, int height) {
		BufferedImage img = ImageFactory.createByteIndexedImage(width, height, indexColorModel);
		DataBuffer db = img.getRaster().getDataBuffer();
				
		// On fait la copie des donnees
		byte[] imgData = ((DataBufferByte) db).getData();
		// The cached gradient is copied rather than shared, so each image owns its own raster
		// data.
		System.arraycopy(getPaletteData(), 0, imgData, 0, imgData.length);

		return img;
	}

	/**
	 * Renvoie la zone des donnees de la palette
	 * 
	 * @return les valeurs de l'echelle de couleur
	 */
	private byte[] getPaletteData() {
		if (paletteData != null) {
			return paletteData;
		}
	
		// Each row holds one colour index, starting at 255 at the top and falling by 256/height
		// per row with rounding. A height of 128 gives rows of 255, 253, 251 and so on down to 1.
		// Values above 127 are stored as negative bytes, but the byte raster reads them back as
		// unsigned indices.
		paletteData = new byte[PALETTE_DATA_WIDTH * PALETTE_DATA_HEIGHT];
		byte bVal = (byte) PALETTE_DATA_MAX;
		float val = (float) PALETTE_DATA_MAX;
		float incr = (float) (PALETTE_DATA_MAX + 1) / (float) PALETTE_DATA_HEIGHT;
		for (int j = 0; j < PALETTE_DATA_HEIGHT; j++) {
			for (int i = 0; i < PALETTE_DATA_WIDTH; i++) {
				paletteData[i + j * PALETTE_DATA_WIDTH] = bVal;
			}
			val -= incr;
			bVal = (byte) (val + 0.5);
		}
	
		return paletteData;
	}

	@Override
	protected  boolean isMaster() {
	  return true;
	}

	@Override
	protected void preInitModel() {
	}

	/**
	 * Sets the current view
	 * 
	 * @param view
	 */
	public void setCurrentView(IView view, int salvoId, int gateId) {
		// view must not be null. When there is no ramp service, the visibility controls are hidden
		// for curve scans and shown otherwise.
		this.view = view;
		rampColorService = view.getServiceComponent(ARampColorService.class);
		if(rampColorService == null) {
			// Cas des scans, on n'affiche pas la gestion de la visibilite de la palette
			boolean isCurvescan = ImpactView2DTools.isCurveScan(view.getViewEssentials().getViewType().toViewType());
			((UiPaletteSelectorBase) getComponent()).getShowPaletteLabel().setVisible(!isCurvescan);
			((UiPaletteSelectorBase) getComponent()).getShowPaletteSelector().setVisible(!isCurvescan);
		} else {
			((UiPaletteSelectorBase) getComponent()).getShowPaletteLabel().setVisible(true);
			((UiPaletteSelectorBase) getComponent()).getShowPaletteSelector().setVisible(true);
		}
		// The salvo and gate IDs are stored in nodes that start at 0.
		getSalvoIdNode().setValue(Integer.valueOf(salvoId));
		getGateIdNode().setValue(Integer.valueOf(gateId));
	}

	public void setMode(EnumPaletteMode mode) {
		this.mode = mode;
	}
	
	public EnumPaletteMode getMode() {
		return mode;
	}

	/**
	 * @return current view.
	 */
	public IView getCurrentView() {
		return view;
	}

	protected INode<Integer> getSalvoIdNode() {
		if(salvoIdNode == null) {
			salvoIdNode = NodeFactory.getInstance().createExternalNode(Integer.valueOf(0));
		}
		return salvoIdNode;
	}

	protected INode<Integer> getGateIdNode() {
		if(gateIdNode == null) {
			gateIdNode = NodeFactory.getInstance().createExternalNode(Integer.valueOf(0));
		}
		return gateIdNode;
	}

	private PresenterPropertyChangeListener getPaletteVisibilityListener() {
	
		if (paletteVisibilityListener == null) {
			// Both a value change and the listener's entry routine resend the visibility to the
			// service.
			paletteVisibilityListener = new PresenterPropertyChangeListener(this) {
				@Override
				protected void propertyChangeRoutine(PropertyChangeEvent evt) {
					updatePaletteVisibility();
				}
	
				@Override
				protected void entryRoutine() {
					updatePaletteVisibility();
				}
			};
		}
		return paletteVisibilityListener;
	}

	protected INode<EnumApplyPalette> getLocalApplyPaletteNode() {
		if(localApplyPaletteNode == null) {
			// Defaults to CURRENT_SALVO, and it is the scope given to the rebuilt colour map
			// whenever the key changes.
			localApplyPaletteNode = NodeFactory.getInstance().createExternalNode(EnumApplyPalette.CURRENT_SALVO);
		}
		return localApplyPaletteNode;
	}

	private PresenterPropertyChangeListener getPaletteKeyListener() {
		if(paletteKeyListener == null) {
			paletteKeyListener = new PresenterPropertyChangeListener(this) {
				// updatePaletteKey sets the colour map node, which can fire this key listener
				// again. The flag drops that nested call.
				private boolean updating = false;
				@Override
				protected void propertyChangeRoutine(PropertyChangeEvent evt) {
					if(!updating) {
						updating = true;
						updatePaletteKey(getLocalApplyPaletteNode().getValue());
						updating = false;
					}
				}
				
				@Override
				protected void entryRoutine() {
				}
			};
		}
		return paletteKeyListener;
	}

	private void updatePaletteKey(EnumApplyPalette enumApplyPalette) {
		String newKey = getColorMapNode().getKeyNode().getValue();
		// If the new key is not in the palette map, the colour map is left unchanged.
		ColorMap cm = getFacade().getPaletteManager().getPaletteMap().get(newKey);
		if (cm != null) {
			// The setters act on a deep clone, so the palette manager's stored entry keeps its own
			// settings. The clone takes the current min, max and overlay.
			ColorMap cmClone = cm.deepClone();
			cmClone.setMin(getColorMapNode().getMinNode().getValue().doubleValue());
			cmClone.setMax(getColorMapNode().getMaxNode().getValue().doubleValue());
			cmClone.setEnumApplyPalette(enumApplyPalette);
			cmClone.setOverlayColor(getColorMapNode().getOverlayColorNode().getValue().intValue());
			getColorMapNode().setValue(cmClone);
		}
	}
	
	/**
	 * Call the service corresponding to the correct palette visibility
	 */
	private void updatePaletteVisibility() {
	
		// Nothing is sent in preference mode or when the view has no ramp colour service.
		if (getMode() == EnumPaletteMode.VIEW_MODE && rampColorService != null) {
			boolean visible = getPaletteShowedNode().getValue().booleanValue();
			rampColorService.execute(visible ? RampColorState.VISIBLE : RampColorState.NOT_VISIBLE);
		}
	}

	protected abstract ColorMapNode getPreferencesColorMapNode();

	protected IIbstViewContextImpact getViewContext() {
		IIbstViewContextImpact viewCtx = null;
		// Returns null when no view has been set.
		if (this.getCurrentView() != null) {
			viewCtx = (IIbstViewContextImpact)this.getCurrentView().getViewEssentials().getViewContext();
		}
		return viewCtx;
	}
}
