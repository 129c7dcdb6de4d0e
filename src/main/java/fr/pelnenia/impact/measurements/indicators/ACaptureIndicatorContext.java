/*
 * Keeps an indicator editing context and a bound IndicatorNode in step. bind copies the node's
 * gate, salvo, unit and cursor into the context, resolves the indicator from the node's data type
 * to set measure and label, writes names back, and only then registers listeners. Gate, unit and
 * cursor edits flow from context to node, while salvo flows from node to context. Picking another
 * measure adjusts gate, unit and cursor to what the indicator accepts and syncs both sides. unBind
 * removes the listeners and drops the node; undo restores the context from the node's Indicator
 * value.
 */
package fr.pelnenia.impact.measurements.indicators;

import fr.m2m.resources.IResourceBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import fr.m2m.resources.LocalizedString;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.model.IndicatorNode;
import fr.pelnenia.impact.measurements.CaptureMeasContext;
import fr.pelnenia.impact.measurements.CaptureMeasCurseur;
import fr.pelnenia.impact.measurements.CaptureMeasDestination;
import fr.pelnenia.impact.measurements.CaptureMeasGateType;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.CaptureMeasOrder;
import fr.pelnenia.impact.measurements.CaptureMeasUtil;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Indicator;
import fr.pelnenia.impact.util.ModelConstants;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Optional;

public abstract class ACaptureIndicatorContext extends CaptureMeasContext implements ICaptureIndicatorContext {

	private IndicatorNode indicatorNode; // Null si le contexte n'est pas lié à un noeud indicateur.
	/**
	 * Fetched once at construction and reused for every LocalizedString this context builds.
	 */
	private final IResourceBundle bundle;
	/**
	 * Resolves indicators both by identity (measure node) and by data type (bound node).
	 */
	private final ICaptureIndicatorManager<? extends ICaptureIndicatorContext> manager;

	public ACaptureIndicatorContext(ICaptureIndicatorManager<? extends ICaptureIndicatorContext> manager) {
		super();

		this.bundle = LocalizationResourceManager.getSingleton().getLangManager().getBundle();
		this.manager = manager;
	}

	protected ICaptureIndicatorManager<? extends ICaptureIndicatorContext> getManager() {
		return manager;
	}

	final PropertyChangeListener listenerGate = new PropertyChangeListener() {
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			// A null gate is ignored, so clearing the context gate never erases the node's gate;
			// indicatorNode must be set, which bind does before registering this listener.
			if (ACaptureIndicatorContext.this.getGateNode().getValue() != null) {
				ACaptureIndicatorContext.this.indicatorNode.getGateNode()
						.setValue(ACaptureIndicatorContext.this.getGateNode().getValue());
			}
		}
	};

	final PropertyChangeListener listenerSalvo = new PropertyChangeListener() {
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			// Runs the opposite way from the other listeners: it is attached to the node's salvo
			// and copies non-null values into the context.
			if (ACaptureIndicatorContext.this.indicatorNode.getSalvoNode().getValue() != null) {
				ACaptureIndicatorContext.this.getSalvoNode().setValue(ACaptureIndicatorContext.this.indicatorNode.getSalvoNode().getValue());
			}
		}
	};

	final PropertyChangeListener listenerCursor = new PropertyChangeListener() {
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			// The cursor's enum type goes to the node, then the label is refreshed because its
			// description key depends on the cursor; the indicator is found through the node's
			// data type.
			if (ACaptureIndicatorContext.this.getCursorNode().getValue() != null) {
				ACaptureIndicatorContext.this.indicatorNode.getCursorTypeNode()
						.setValue(ACaptureIndicatorContext.this.getCursorNode().getValue().getEnumType());

				Optional<ICaptureIndicator> indicator = ACaptureIndicatorContext.this.manager.getMeasure(ACaptureIndicatorContext.this.indicatorNode.getDataTypeNode().getValue());
				if (indicator.isPresent()) {
					final ICaptureIndicator meas = indicator.get();
					ACaptureIndicatorContext.this.getLabelNode().setValue(
							meas.getBundleKeyDescription(CaptureMeasDestination.Indicator, getCursorNode().getValue()));
				}

			}
		}
	};

	final PropertyChangeListener listenerUnit = new PropertyChangeListener() {
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			if (ACaptureIndicatorContext.this.getUnitNode().getValue() != null) {
				ACaptureIndicatorContext.this.indicatorNode.getUnitNode().setValue(ACaptureIndicatorContext.this.getUnitNode().getValue());
			}
		}
	};

	final PropertyChangeListener listenerMeasure = new PropertyChangeListener() {
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			// recupere l'indicateur selectionne
			final CaptureMeasIdentite identite = ACaptureIndicatorContext.this.getMeasureNode().getValue();
			final Optional<ICaptureIndicator> indicatorOpt = ACaptureIndicatorContext.this.manager.getMeasure(identite);

			if (indicatorOpt.isPresent()) {
				final ICaptureIndicator indicator = indicatorOpt.get();

				ACaptureIndicatorContext.this.indicatorNode.getDataTypeNode().setValue(indicator.getEnumDataType());

				// sans type de porte, on prend la porte courante (100) ; si la porte
				// selectionnee n'est pas compatible, on prend la premiere porte compatible.
				final Integer gate = ACaptureIndicatorContext.this.getGateNode().getValue();
				final CaptureMeasGateType typgate = CaptureMeasUtil.getTypeFromValue(gate);
				// Example: with no gate types the gate becomes CURRENT_GATE_ID; if the types
				// exclude the selected gate's type, the first id from getGateIds for those types
				// is used; a compatible gate is kept.
				if (indicator.getTypeGate().isEmpty()) {
					ACaptureIndicatorContext.this.indicatorNode.getGateNode().setValue(ModelConstants.CURRENT_GATE_ID);
				} else if (!indicator.getTypeGate().contains(typgate)) {
					ACaptureIndicatorContext.this.indicatorNode.getGateNode()
					.setValue(CaptureMeasUtil.getGateIds(indicator.getTypeGate())[0]);
				}

				final EnumUnit unit = ACaptureIndicatorContext.this.getUnitNode().getValue();
				// An unsupported unit is replaced by the first listed unit, so the indicator's
				// unit list must not be empty or get(0) throws.
				if (!indicator.getEnumUnits().contains(unit)) {
					ACaptureIndicatorContext.this.indicatorNode.getUnitNode().setValue(indicator.getEnumUnits().get(0));
				}

				final CaptureMeasCurseur cursor = ACaptureIndicatorContext.this.getCursorNode().getValue();
				// With an empty cursor list the node's cursor is left untouched; otherwise a
				// cursor not in the list is replaced by the first one.
				if (!indicator.getCursors().isEmpty() && !indicator.getCursors().contains(cursor)) {
					ACaptureIndicatorContext.this.indicatorNode.getCursorTypeNode().setValue(indicator.getCursors().get(0).getEnumType());
				}

				// un indicateur sur curseur utilise la porte courante
				if (indicator.getMeasOrder() == CaptureMeasOrder.Cursor) {
					ACaptureIndicatorContext.this.indicatorNode.getGateNode().setValue(ModelConstants.CURRENT_GATE_ID);
				}

				// Names are built from the context gate and cursor before the copy-back below;
				// when that copy-back changes them, listenerMeasureName rebuilds the names from
				// the new values.
				ACaptureIndicatorContext.this.indicatorNode.getDataTypeNameNode()
				.setValue(indicator.buildShortKeyName(ACaptureIndicatorContext.this));
				ACaptureIndicatorContext.this.indicatorNode.getIndicatorMainNameNode()
				.setValue(new LocalizedString(ACaptureIndicatorContext.this.bundle, indicator.getBundleKeyIndicatorMainName()));
				ACaptureIndicatorContext.this.indicatorNode.getIndicatorSecNameNode()
				.setValue(new LocalizedString(ACaptureIndicatorContext.this.bundle, indicator.getBundleKeyIndicatorSecName()));

				// Setting these context nodes fires listenerGate, listenerUnit and listenerCursor,
				// which write the same values back into the node.
				ACaptureIndicatorContext.this.getGateNode().setValue(ACaptureIndicatorContext.this.indicatorNode.getGateNode().getValue());
				ACaptureIndicatorContext.this.getUnitNode().setValue(ACaptureIndicatorContext.this.indicatorNode.getUnitNode().getValue());
				ACaptureIndicatorContext.this.getSalvoNode().setValue(ACaptureIndicatorContext.this.indicatorNode.getSalvoNode().getValue());
				ACaptureIndicatorContext.this.getCursorNode().setValue(CaptureMeasCurseur.convert(ACaptureIndicatorContext.this.indicatorNode.getCursorTypeNode().getValue()));
				ACaptureIndicatorContext.this.getLabelNode().setValue(
						indicator.getBundleKeyDescription(CaptureMeasDestination.Indicator, getCursorNode().getValue()));
			}

		}
	};

	/**
	 * Rebuilds the node's short, main and secondary names whenever cursor, gate, unit or measure
	 * change, and also when the global current gate index changes, so current-gate indicators show
	 * the right gate name.
	 */
	final PropertyChangeListener listenerMeasureName = new PropertyChangeListener () {

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			// recupere l'indicateur selectionne
			final CaptureMeasIdentite identite = ACaptureIndicatorContext.this.getMeasureNode().getValue();
			final Optional<ICaptureIndicator> indicator =  ACaptureIndicatorContext.this.manager.getMeasure(identite);

			if (indicator.isPresent()) {
				ACaptureIndicatorContext.this.indicatorNode.getDataTypeNameNode().setValue(indicator.get().buildShortKeyName(ACaptureIndicatorContext.this));
				ACaptureIndicatorContext.this.indicatorNode.getIndicatorMainNameNode()
				.setValue(new LocalizedString(ACaptureIndicatorContext.this.bundle, indicator.get().getBundleKeyIndicatorMainName()));
				ACaptureIndicatorContext.this.indicatorNode.getIndicatorSecNameNode()
				.setValue(new LocalizedString(ACaptureIndicatorContext.this.bundle, indicator.get().getBundleKeyIndicatorSecName()));
			}
		}
	};



	protected IndicatorNode getIndicatorNode() {
		return indicatorNode;
	}


	@Override
	public void bind(IndicatorNode indicatorNode) {
		// Stored first because the listeners and later calls dereference it. Context values are
		// set before any listener is added, so this initial copy does not echo into the node. If
		// the node's data type matches no indicator, nothing is copied, but the listeners are
		// still registered.
		this.indicatorNode = indicatorNode;
		final Optional<ICaptureIndicator> indicatorOpt = manager.getMeasure(indicatorNode.getDataTypeNode().getValue());

		if (indicatorOpt.isPresent()) {
			final ICaptureIndicator meas = indicatorOpt.get();

			getGateNode().setValue(indicatorNode.getGateNode().getValue());
			getSalvoNode().setValue(indicatorNode.getSalvoNode().getValue());
			this.getUnitNode().setValue(indicatorNode.getUnitNode().getValue());
			this.getCursorNode().setValue(CaptureMeasCurseur.convert(indicatorNode.getCursorTypeNode().getValue()));

			this.getMeasureNode().setValue(meas.getIdentite());
			getLabelNode().setValue(
			meas.getBundleKeyDescription(CaptureMeasDestination.Indicator, this.getCursorNode().getValue()));

			indicatorNode.getDataTypeNameNode().setValue(meas.buildShortKeyName(this));
			indicatorNode.getIndicatorMainNameNode().setValue(new LocalizedString(this.bundle, meas.getBundleKeyIndicatorMainName()));
			indicatorNode.getIndicatorSecNameNode().setValue(new LocalizedString(this.bundle, meas.getBundleKeyIndicatorSecName()));
		}

		this.getGateNode().addPropertyChangeListener("value", this.listenerGate);
		this.indicatorNode.getSalvoNode().addPropertyChangeListener("value", this.listenerSalvo);
		this.getUnitNode().addPropertyChangeListener("value", this.listenerUnit);
		this.getMeasureNode().addPropertyChangeListener("value", this.listenerMeasure);
		this.getCursorNode().addPropertyChangeListener("value", this.listenerCursor);
		this.getLabelNode().addPropertyChangeListener("value", this.listenerCursor);

		// Listeners générateur de nom
		this.getCursorNode().addPropertyChangeListener("value", this.listenerMeasureName);
		this.getGateNode().addPropertyChangeListener("value", this.listenerMeasureName);
		this.getUnitNode().addPropertyChangeListener("value", this.listenerMeasureName);
		this.getMeasureNode().addPropertyChangeListener("value", this.listenerMeasureName);
		// The only listener placed on global state; unBind must remove it, or the global property
		// keeps a reference to this context.
		DefaultContext.getGlobalContext().getCurrentPorteIndexProperty().addPropertyChangeListener("value", this.listenerMeasureName);
	}

	@Override
	public void unBind() {
		// Each removal mirrors a registration in bind; only the salvo removal needs the null
		// check, because that listener sits on the node rather than on the context.
		getGateNode().removePropertyChangeListener("value", this.listenerGate);
		if (indicatorNode != null) {
			this.indicatorNode.getSalvoNode().removePropertyChangeListener("value", this.listenerSalvo);
		}
		getGateNode().removePropertyChangeListener("value", this.listenerMeasureName);
		getLabelNode().removePropertyChangeListener("value", this.listenerCursor);
		this.getUnitNode().removePropertyChangeListener("value", this.listenerUnit);
		getUnitNode().removePropertyChangeListener("value", this.listenerMeasureName);
		this.getMeasureNode().removePropertyChangeListener("value", this.listenerMeasure);
		getMeasureNode().removePropertyChangeListener("value", this.listenerMeasureName);
		getCursorNode().removePropertyChangeListener("value", this.listenerMeasureName);
		getCursorNode().removePropertyChangeListener("value", this.listenerCursor);
		DefaultContext.getGlobalContext().getCurrentPorteIndexProperty().removePropertyChangeListener("value", this.listenerMeasureName);
		this.indicatorNode = null;
	}

	@Override
	public void undo() {


		// Restores from the Indicator value held by the node, not from its sub-nodes; this does
		// nothing when no node is bound or when no indicator matches. Listeners stay registered,
		// so each restored value is also pushed back into the node.
		if (indicatorNode != null) {
			Indicator indicator = indicatorNode.getValue();

			final Optional<ICaptureIndicator> indicatorOpt = manager.getMeasure(indicator.getDataType());
			if (indicatorOpt.isPresent()) {
				final ICaptureIndicator meas = indicatorOpt.get();

				// Cursor is restored first so the label below is built with the restored cursor.
				this.getCursorNode().setValue(CaptureMeasCurseur.convert(indicator.getCursorType()));
				getGateNode().setValue(indicator.getGate());
				getSalvoNode().setValue(indicator.getSalvo());
				this.getUnitNode().setValue(indicator.getUnit());

				this.getMeasureNode().setValue(meas.getIdentite());
				getLabelNode().setValue(meas.getBundleKeyDescription(CaptureMeasDestination.Indicator, this.getCursorNode().getValue()));

			}
		}
	}

}
