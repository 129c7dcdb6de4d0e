/*
 * Builds flat IndicatorsExport records (name, rounded value, unit, salvo, gate and skew), either
 * from an indicator node already on display or from an acquisition or relecture result computed
 * for export. Each name joins three parts with " / ": the main name, the secondary name, and a
 * data-type name or short key name. For computed results, a small ContextExport supplies the gate,
 * salvo and cursor that buildShortKeyName reads, because there is no displayed indicator to bind
 * to. Missing results become NaN and all other values are rounded to two decimals.
 */
package fr.pelnenia.impact.measurements.indicators.export;

import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.tools.CVModelUtilities;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.IndicatorNode;
import fr.pelnenia.impact.imagerie.algo.pic.PeakIndicator;
import fr.pelnenia.impact.measurements.CaptureMeasCurseur;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.indicators.ICaptureIndicator;
import fr.pelnenia.impact.measurements.indicators.ICaptureIndicatorContext;
import fr.pelnenia.impact.measurements.indicators.acquisition.CaptureAcqIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.CaptureRelIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.ICaptureRelIndicatorResult;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.IndicatorsExport;
import fr.pelnenia.impact.uimodel.Rafale;

public class CaptureIndicatorExportData {




	/**
	 * A fixed context that wraps its gate, salvo and cursor in external nodes; every other member
	 * throws UnsupportedOperationException, so it can only be passed to code that reads those
	 * three nodes.
	 */
	public static class ContextExport
		implements
			ICaptureIndicatorContext {

		/**
		 * The raw values are kept next to their nodes but are only read through the nodes.
		 */
		int gate;
		int salvo;
		CaptureMeasCurseur cursor;
		INode<Integer> gateNode;
		INode<Integer> salvoNode;
		INode<CaptureMeasCurseur> cursorNode;

		public ContextExport(final int gate, final int salvo, final CaptureMeasCurseur cursor) {
			super();
			this.gate = gate;
			this.salvo = salvo;
			this.cursor = cursor;
			this.gateNode = NodeFactory.getInstance().createExternalNode(gate);
			this.salvoNode = NodeFactory.getInstance().createExternalNode(salvo);
			this.cursorNode = NodeFactory.getInstance().createExternalNode(cursor);
		}

		public static ContextExport build(int gate, int salvo, CaptureMeasCurseur cursor) {
			return new ContextExport(gate, salvo, cursor);
		}

		@Override
		public INode<Boolean> getEditionInProgressNode() {
			throw new UnsupportedOperationException();
		}

		@Override
		public INode<CaptureMeasIdentite> getMeasureNode() {
			throw new UnsupportedOperationException();
		}

		@Override
		public INode<Integer> getGateNode() {
			return gateNode;		}

		@Override
		public INode<Integer> getSalvoNode() {
			return salvoNode;
		}

		@Override
		public INode<EnumUnit> getUnitNode() {
			throw new UnsupportedOperationException();
		}

		@Override
		public INode<IResourcePropertyKey> getLabelNode() {
			throw new UnsupportedOperationException();
		}

		@Override
		public INode<CaptureMeasCurseur> getCursorNode() {
			return cursorNode;
		}

		@Override
		public void bind(final IndicatorNode indicatorNode) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void unBind() {
			throw new UnsupportedOperationException();
		}

		@Override
		public void undo() {
			throw new UnsupportedOperationException();
		}
	}


	/**
	 * A single-method formatting strategy; FORMAT below is its only implementation.
	 */
	private interface ICaptureFormat {

		public double format(double value);
	}

	/**
	 * Rounds to two decimals.
	 */
	private static final ICaptureFormat FORMAT = new ICaptureFormat() {

		@Override
		public double format(final double value) {
			// Example: 12.345 times 100 is 1234.5, which rounds to 1235, giving 12.35; a NaN input
			// gives 0, because Math.round maps NaN to zero.
			return Math.round(value * 100d) / 100d;
		}
	};


	/**
	 * Copies the values already held by the node; the third part of the name is the data-type
	 * name, where the computed variants use the short key name.
	 */
	public static IndicatorsExport get(final IndicatorNode indicatorNode) {
		final IndicatorsExport indicatorsExport = new IndicatorsExport();
		final StringBuilder builder = new StringBuilder();
		builder.append(indicatorNode.getIndicatorMainNameNode().getValue().getValue());
		builder.append(" / ");
		builder.append(indicatorNode.getIndicatorSecNameNode().getValue().getValue());
		builder.append(" / ");
		builder.append(indicatorNode.getDataTypeNameNode().getValue().getValue());
		indicatorsExport.setName(builder.toString());
		// A node without a value is exported as NaN, not as 0.
		if (indicatorNode.getValueNode().getValue() != null) {
			indicatorsExport.setValue(FORMAT.format(indicatorNode.getValueNode().getValue()));
		} else {
			indicatorsExport.setValue(Double.NaN);
		}
		indicatorsExport.setUnit(indicatorNode.getUnitNode().getValue());
		// The salvo, gate and skew nodes are unboxed here, so each must hold a non-null value.
		indicatorsExport.setSalvo(indicatorNode.getSalvoNode().getValue().intValue());
		indicatorsExport.setGate(indicatorNode.getGateNode().getValue().intValue());
		// The salvo is used as an index into the rafale list, so it must lie between 0 and the
		// list size minus 1; the skew is then resolved from that rafale and the skew index.
		final Rafale rafale = DefaultContext.getGlobalContext().getImpactNode().getValue().getCalibration().getRafales().getRafale().get(indicatorNode.getSalvoNode().getValue().intValue());
		indicatorsExport.setSkew(CVModelUtilities.getSkew(rafale, indicatorNode.getSkewNode().getValue().intValue()));
		return indicatorsExport;
	}

	/**
	 * The relecture variant gives NaN when either the result or its value is null.
	 */
	public static IndicatorsExport get(final ICaptureIndicator indicator, final ICaptureRelIndicatorResult result, CaptureRelIndicatorConsign consign) {
		final IndicatorsExport indicatorsExport = new IndicatorsExport();
		final StringBuilder builder = new StringBuilder();
		builder.append(LocalizationResourceManager.getSingleton().getLangManager().getBundle().getString(indicator.getBundleKeyIndicatorMainName()));
		builder.append(" / ");
		builder.append(LocalizationResourceManager.getSingleton().getLangManager().getBundle().getString(indicator.getBundleKeyIndicatorSecName()));
		builder.append(" / ");
		// The context is built from the consign, so the short key name reflects the exported gate,
		// salvo and cursor and not the ones on display.
		final ContextExport context = ContextExport.build(consign.gate, consign.salvo, consign.cursorType);
		builder.append(indicator.buildShortKeyName(context).getValue());
		indicatorsExport.setName(builder.toString());
		if (result != null && result.getResultValue() != null) {
			indicatorsExport.setValue(FORMAT.format(result.getResultValue()));
		} else {
			indicatorsExport.setValue(Double.NaN);
		}
		indicatorsExport.setUnit(consign.unit);
		indicatorsExport.setSalvo(consign.salvo);
		indicatorsExport.setGate(consign.gate);
		// The skew index is unboxed here and must be non-null.
		indicatorsExport.setSkew(CVModelUtilities.getSkew(consign.rafale, consign.skewIndex.intValue()));
		return indicatorsExport;
	}

	/**
	 * Only a null result gives NaN; unlike the relecture variant, the value itself is passed to
	 * FORMAT without a null check.
	 */
	public static IndicatorsExport get(final ICaptureIndicator indicator, final PeakIndicator result, CaptureAcqIndicatorConsign consign) {
		final IndicatorsExport indicatorsExport = new IndicatorsExport();
		final ContextExport context = ContextExport.build(consign.gate, consign.salvo, consign.cursorType);
		final StringBuilder builder = new StringBuilder();
		builder.append(LocalizationResourceManager.getSingleton().getLangManager().getBundle().getString(indicator.getBundleKeyIndicatorMainName()));
		builder.append(" / ");
		builder.append(LocalizationResourceManager.getSingleton().getLangManager().getBundle().getString(indicator.getBundleKeyIndicatorSecName()));
		builder.append(" / ");
		builder.append(indicator.buildShortKeyName(context).getValue());
		indicatorsExport.setName(builder.toString());
		if (result != null) {
			indicatorsExport.setValue(FORMAT.format(result.getValue()));
		} else {
			indicatorsExport.setValue(Double.NaN);
		}
		indicatorsExport.setUnit(consign.unit);
		indicatorsExport.setSalvo(consign.salvo);
		indicatorsExport.setGate(consign.gate);
		indicatorsExport.setSkew(CVModelUtilities.getSkew(consign.rafale, consign.skewIndex));
		return indicatorsExport;
	}


}
