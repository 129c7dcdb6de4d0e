/*
 * Builds an HTML summary of acquisition layouts for an info tooltip: one titled table per layout,
 * with a row per scan giving the translated scan type and a salvo/gate description followed by
 * plan skew angles. The row text is read from the Impact object passed to createBodyResume, while
 * skew angles are read through the node model from getModel(), so both must describe the same
 * salvo list. listen registers the layout, scan and layout-configuration nodes whose changes
 * should refresh the summary.
 */
package fr.pelnenia.impact.presenter.infos;

import fr.m2m.resources.IResourceBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.tools.CVLangUtils;
import priroVio.gui.tools.CVModelUtilities;
import priroVio.gui.tools.CVUnitStringUtilities;

import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.node.model.LayoutConfigurableNode;
import fr.pelnenia.impact.core.node.model.LayoutNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RafalesNode;
import fr.pelnenia.impact.core.node.model.ScanNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.EnumScanLimitationType;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.LayoutAcquisition;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Scan;
import fr.pelnenia.impact.uimodel.ScanLimitation;
import fr.pelnenia.impact.uimodel.ScanMultiPlan;
import fr.pelnenia.impact.uimodel.Transducer;

import java.util.List;

import javax.swing.JComponent;

public class InfoResumeLayouts extends AInfoTool<ImpactNode, Impact> {

	// Constants
	private final static IResourceBundle resourceBundle = LocalizationResourceManager.getSingleton().getLangManager().getBundle();

	/**
	 * Constructor
	 *
	 * @param activity
	 *            the activity to link this info tool
	 * @param impactNode
	 *            the node to listen
	 * @param componentOwner
	 *            the component that will encapsulate this tooltip
	 */
	InfoResumeLayouts(final IActivity activity, final ImpactNode impactNode, final JComponent componentOwner) {
		super(activity, impactNode, componentOwner);
	}

	@Override
	protected void createBodyResume(StringBuffer sb, Impact model, final int maxLength) {
		final LayoutAcquisition layoutAcquisition = model.getApplication().getFamilleApp().getLayoutAcquisition();
		final List<Rafale> rafales = model.getCalibration().getRafales().getRafale();
		final List<Transducer> transducers = model.getPrepVerif().getTransducers().getTransducer();
		// Layouts are numbered from 1 in list order; each title is the layout label, the number,
		// the separator and the layout name.
		int numLayout = 1;
		for (Layout layout : layoutAcquisition.getLayouts()) {
			HTMLInfoBuilder builder = new HTMLInfoBuilder(sb, maxLength);
			builder.addPIVText(resourceBundle.getString(LocalizedResources.Specific.Configuration.Display.Interior.LBL_INFO_LAYOUT)
					+ " " + numLayout++
					+ " " + HTMLInfoBuilder.SEPARATOR
					+ " " + layout.getNom());
			builder.startTable(true);
			for (Scan scan : layout.getScans()) {
				EnumScanType scanType = scan.getScanType();
				int numRafale = scan.getNumRafale();
				int numGate = scan.getNumPorte();
				// A salvo index at or past the end of the salvo list stops the scan loop, so that
				// scan and every later scan of this layout get no row; the table is still closed
				// below.
				if (numRafale >= rafales.size()) {
					break;
				}
				StringBuilder rafaleNameBuilder = new StringBuilder();
				String rafaleName;
				// Index -1 means no salvo is assigned; the not-available label is shown instead of
				// looking a salvo up.
				if (numRafale == -1) {
					rafaleName = LocalizationResourceManager.getSingleton().getLangManager().getBundle().
							getString(LocalizedResources.General.LBL_NOT_AVAILABLE);
				} else {
					Rafale r = rafales.get(numRafale);
					Transducer t = r.getTransducerEmission();
					rafaleName = CVModelUtilities.getSalvoName(r, t, rafales, transducers).getValue();
				}
				rafaleNameBuilder.append(rafaleName);
				String gateName = CVModelUtilities.getGateName(numGate).getValue();
				// The cell text has the shape salvo name, "/", gate name, then zero or more skew
				// suffixes.
				rafaleNameBuilder.append("/" + gateName);
				// Plan scans append exactly one skew, for their own plan index; other scans append
				// one skew per SEQUENCE limitation, using its max as the plan index, and none when
				// limitations are absent.
				if (ScanMultiPlan.class.isAssignableFrom(scan.getClass())) { // Scans de plan (linear scan, raster scan, contour following)
					rafaleNameBuilder.append(getSkewInfo(scan, ((ScanMultiPlan) scan).getIndex()));
				} else {
					// On dipose de points de départ / arrivée multiples pour les weld, par exemple
					// On affiche l'index de ces derniers
					if (scan.getScanLimitations()!= null && scan.getScanLimitations().getLimitations() != null) {
						final List<ScanLimitation> scanLimitations = scan.getScanLimitations().getLimitations();
						for (ScanLimitation scanLimitation : scanLimitations) {
							if(scanLimitation.getType() != EnumScanLimitationType.SEQUENCE){
								continue;
							} 
							int planIdx = scanLimitation.getMax();
							rafaleNameBuilder.append(getSkewInfo(scan, planIdx));
						}
					}
				} 
				builder.addFullRow(CVLangUtils.translate(scanType), rafaleNameBuilder.toString());
			}
			
			builder.finishTable();
		}
	}

	private String getSkewInfo(Scan scan, int planIdx) {
		// Produces a suffix " ( <plan label> <skew> <degree unit>)", where the skew is the double
		// as Java concatenates it, for example 30.0.
		return " ( "
				+ resourceBundle.getString(LocalizedResources.Specific.Configuration.Display.Interior.LBL_INFO_PLAN)
			+ " "
				+ getSkew(scan, planIdx)
			+ " "
				+ CVUnitStringUtilities.createLocalizedUnit(EnumUnit.DEGREE).getValue()
			+")";
	}
	
	private double getSkew(Scan scan, int planIdx) {
		// Takes the salvo node at the scan's salvo index from the node model and lets
		// CVModelUtilities compute the skew of the given plan from it.
		RafalesNode rafalesNode = getModel().getCalibrationNode().getRafalesNode();
		ListPropertyNode<Rafale> rafaleListNode = rafalesNode.getListRafaleNode();
		RafaleNode rafaleNode = (RafaleNode) rafaleListNode.getNodeAt(Rafale.class, scan.getNumRafale());
		return CVModelUtilities.getSkew(rafaleNode, planIdx);
	}

	@Override
	protected void listen() {
		LayoutAcquisitionNode layoutAcquisitionNode = getModel().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();
		add(layoutAcquisitionNode);
		add(layoutAcquisitionNode.getLayoutsNode());
		// On suppose qu'il n'y a pas plus de 4 layouts
		for (int idxLayout = 0; idxLayout < 4; idxLayout++) {
			LayoutNode<?> layoutNode = (LayoutNode<?>) layoutAcquisitionNode.getLayoutsNode().getNodeAt(Layout.class, idxLayout);
			add(layoutNode);
			add(layoutNode.getScanListNode());
			for (int idxScan = 0; idxScan < 9; idxScan++) {
				ScanNode scanNode = (ScanNode) layoutNode.getScanListNode().getNodeAt(Scan.class, idxScan);
				add(scanNode);
				add(scanNode.getNumRafaleNode());
				add(scanNode.getNumPorteNode());
				add(scanNode.getScanTypeNode());
			}
			LayoutConfigurableNode layoutConfigurableNode = layoutNode.getLayoutConfigurableNode();
			add(layoutConfigurableNode);
			add(layoutConfigurableNode.getEnumLayoutConfigurableTypeNode());
		}
	}
}
