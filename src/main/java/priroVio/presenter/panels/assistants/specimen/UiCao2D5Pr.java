/*
 * Drives the 2.5D profile panel of the specimen editor. A DXF file chosen in the browse popup is
 * read, checked through the data-profile API, stored in the shared specimen model, and scanned for
 * LINE and ARC coordinates to set the profile's bounding box. A property-type node switches the
 * model object between planar and revolution forms while carrying over the imported DXF text.
 * Static builders expose the same DXF check, combined with the planar or revolution checks, for
 * callers that have no presenter.
 */
package priroVio.presenter.panels.assistants.specimen;

import priroVio.gui.panels.assistants.specimen.UiCao2D5;
import priroVio.gui.panels.assistants.specimen.UiCao2D5.EnumTypeExtrusion;
import priroVio.gui.tools.ACVContextPresenter;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.apiCivaUT.APICivaUTModel;
import fr.pelnenia.apiCivaUT.IAPIDataProfile;
import fr.pelnenia.impact.context.SpecimenContext;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.PropertyTypeNode;
import fr.pelnenia.impact.core.node.PropertyTypeNode.IPropertyTypeObjectFactory;
import fr.pelnenia.impact.core.node.model.Cao2D5Node;
import fr.pelnenia.impact.core.node.model.PieceNode.SpecimenType;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.exceptions.UnknownModeException;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.ForwardBooleanInvertionConverter;
import fr.pelnenia.impact.presenter.tools.popup.browse.ImportCao2D5BrowsePopupPr;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.Cao2D5Cyl;
import fr.pelnenia.impact.uimodel.Cao2D5Plane;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ObjectFactoryEx;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiCao2D5Pr extends ACVContextPresenter<UiCao2D5, SpecimenContext> {
	private IValidatorNode<String> dxfContentValidatorNode;
	/**
	 * Lazily built; maps the extrusion enum shown in the selector to the concrete Cao2D5 class
	 * held by the model.
	 */
	private PropertyTypeNode<EnumTypeExtrusion, Cao2D5> cao2D5TypeNode;

	/**
	 * Builds the full validator for a piece: the DXF content check plus the planar or revolution
	 * checks chosen by specimenType. TrueActivity is used because no presenter is involved.
	 */
	public static IMultiValidatorNode buildValidatorNode(SpecimenType specimenType, PieceParametriqueNode pieceNode, boolean checkLicense) {
		IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		Cao2D5Node<Cao2D5> cao2D5Node = pieceNode.getGeometrieNode().getCao2D5Node();
		//DXF node
		validatorNode.addValidatorNode(buildDxfContentValidatorNode(cao2D5Node.getDxfContentNode(), TrueActivity.get()));
		//Cao2D5Node
		switch (specimenType) {
			case Cao2D5Plane:
				validatorNode.addValidatorNode(UiCao2D5PlatePr.buildValidatorNode(cao2D5Node.getCao2D5PlaneNode(), checkLicense));
				break;
			case Cao2D5Cyl:
				validatorNode.addValidatorNode(UiCao2D5CylPr.buildValidatorNode(cao2D5Node.getCao2D5CylNode(), checkLicense));
				break;
			// Only the planar and revolution types have checks here; any other type throws.
			default: throw new UnsupportedOperationException();
		}
		return validatorNode;
	}
	/**
	 * Validator whose result is whether the node's string parses as a valid data profile.
	 */
	public static IValidatorNode<String> buildDxfContentValidatorNode(IRONode<String> dxfContentNode, IActivity activity) {
		return new AValidatorNode<String>(dxfContentNode, activity) {
			{
				// Instance initializer: registers the new validator with the given activity as
				// soon as it is constructed.
				activity.addActivityUpdate(this);
			}
			@Override
			public boolean verify(String dxfContent) {
				// Null or empty content is always invalid, without calling the parser.
				boolean verified = false;
				if (dxfContent != null && !dxfContent.isEmpty()) {
					IAPIDataProfile apiDataProfile = APICivaUTModel.buildAPIDataProfile(dxfContent);
					verified = apiDataProfile.isValid();
				}
				return verified;
			}
		};
	}
	public PropertyTypeNode<EnumTypeExtrusion, Cao2D5> getCao2D5TypeNode() {
		if (cao2D5TypeNode == null) {
			// The factory runs whenever the selected extrusion type needs a new model object. It
			// creates an empty plane or cylinder, and if the previous object had DXF text, it
			// copies the text and recomputes the bounds. Switching between PLANAR and REVOLUTION
			// therefore keeps the imported profile and its bounds.
			cao2D5TypeNode = new PropertyTypeNode<EnumTypeExtrusion, Cao2D5>(EnumTypeExtrusion.class, getCao2D5Node(), new IPropertyTypeObjectFactory<Cao2D5>() {
				@Override
				public <T extends Cao2D5> T createObject(Class<T> cl, Cao2D5 lastValue) {
					String lastDxfContent = (lastValue != null)? lastValue.getDxfContent() : null;
					Cao2D5 newValue;
					if (Cao2D5Plane.class.isAssignableFrom(cl)) {
						newValue = ObjectFactoryEx.createCao2D5Plane();
					}
					else if (Cao2D5Cyl.class.isAssignableFrom(cl)) {
						newValue = ObjectFactoryEx.createCao2D5Cyl();
					}
					else {
						// Only Cao2D5Plane and Cao2D5Cyl (or their subclasses) are supported;
						// other classes raise UnknownModeException.
						throw new UnknownModeException();
					}
					if (lastDxfContent != null) {
						newValue.setDxfContent(lastDxfContent);
						UiCao2D5Pr.parseBounds(lastDxfContent, newValue);
					}
					return (T) newValue;
				}
			}, false);
			// Registers the two selectable types; the enum values here must match those used by
			// the panel converter in install.
			cao2D5TypeNode.addType(EnumTypeExtrusion.PLANAR, Cao2D5Plane.class);
			cao2D5TypeNode.addType(EnumTypeExtrusion.REVOLUTION, Cao2D5Cyl.class);
		}
		return cao2D5TypeNode;
	}
	private IValidatorNode<String> getDxfContentValidatorNode() {
		if (dxfContentValidatorNode == null) {
			// Passes this presenter as the activity, unlike the static builder, which uses
			// TrueActivity.
			dxfContentValidatorNode = buildDxfContentValidatorNode(getCao2D5Node().getDxfContentNode(), this);
		}
		return dxfContentValidatorNode;
	}
	public UiCao2D5Pr(UiCao2D5 component) {
		super(component);
	}
	@Override
	public SpecimenContext createContext() {
		return ACVPresenter.getPresenter(UiSpecimenPr.class).getContext();
	}
	@Override
	protected void preInitModel() {
		// do nothing
	}
	@Override
	public void install() {
		super.install();

		// Each topic string must match an @EventTopicSubscriber topic for the button to reach a
		// handler.
		addAction("Equipment_Specimen_GeometryTab_ImportCao2D5", getComponent().getBtnImportDXF());
		addAction("Equipment_Specimen_GeometryTab_ImportCao2D5Popup_Validate", getComponent().getImportCao2D5BrowsePopup().getBtnOk());
		addAction("Equipment_Specimen_GeometryTab_ImportCao2D5Popup_Cancel", getComponent().getImportCao2D5BrowsePopup().getBtnCancel());

		addSynchro(getDxfContentValidatorNode().createUniSynchro(getComponent().getBtnImportDXF(), "todo", ForwardBooleanInvertionConverter.INSTANCE));

		// Two-way binding: choosing a type in the selector makes getCao2D5TypeNode swap the model
		// object through its factory.
		addSynchro(getCao2D5TypeNode().createSynchro(getComponent().getTypeExtrusionSelector(), "selectedItem"));
		// One-way: the current model object selects the sub-panel. A Cao2D5Plane gives PLANAR and
		// any other non-null object gives REVOLUTION.
		addSynchro(getCao2D5Node().createUniSynchro(getComponent().getPanelCao2D5(), "selectedItem", new AForwardConverterWithNullSource<Cao2D5, EnumTypeExtrusion>() {
			@Override
			public EnumTypeExtrusion convertForward(Cao2D5 value) {
				if (value instanceof Cao2D5Plane) {
					return EnumTypeExtrusion.PLANAR;
				}
				else {
					return EnumTypeExtrusion.REVOLUTION;
				}
			}
		}));
	}

	// Private helpers
	private Cao2D5Node<Cao2D5> getCao2D5Node() {
		return getContext().getGeometrieNode().getCao2D5Node();
	}

	// Actions
	@EventTopicSubscriber(topic="Equipment_Specimen_GeometryTab_ImportCao2D5Popup_Validate")
	public void onImportCao2D5(String topic, Object data) {
		// The popup's presenter is cast to the browse presenter to read the chosen file; the
		// specimen presenter is fetched to flag the change.
		ImportCao2D5BrowsePopupPr importCao2D5BrowsePopupPr = (ImportCao2D5BrowsePopupPr)getComponent().getImportCao2D5BrowsePopup().getPresenter();
		UiSpecimenPr specimenPr = (UiSpecimenPr)getFrameImpact().getUiImpact().getUiPrepVerif().getUiSpecimen().getPresenter();
		File dxFile = importCao2D5BrowsePopupPr.getSelectedFile();
		try {
			// Reads the whole file with the platform default charset. An I/O error lands in the
			// catch below and opens the fail popup.
			String dxfContent = new String(Files.readAllBytes(dxFile.toPath()));
			// Runs the same test as the validator's verify: the content must be non-empty and must
			// parse to a valid data profile.
			if (dxfContent != null && !dxfContent.isEmpty()) {//Test dxf content
				IAPIDataProfile apiDataProfile = APICivaUTModel.buildAPIDataProfile(dxfContent);
				if (apiDataProfile.isValid()) {
					getCao2D5Node().getDxfContentNode().setValue(dxfContent);
					// The bounds are written into the model object that is current now, after its
					// DXF text has been set. A non-numeric coordinate makes parseBounds throw,
					// which is handled by the catch.
					UiCao2D5Pr.parseBounds(dxfContent, getCao2D5Node().getValue());

					// Runs only after a successful import, once the new content and bounds are
					// stored.
					getCao2D5TypeNode().clearLastValues();

					//Update specimen id
					String fileName = dxFile.getName();
					int extensionIndex = fileName.lastIndexOf('.');
					// The specimen id is the file name up to its last dot: "part.v2.dxf" gives
					// "part.v2", "README" stays "README", and ".dxf" gives an empty id.
					getContext().getPieceNode().getIdNomNode().setValue(extensionIndex >= 0 ? fileName.substring(0, extensionIndex) : fileName);
					// The browse popup closes only on success; on every failure path it stays open
					// behind the fail popup.
					getFrameImpact().removePanel(getComponent().getImportCao2D5BrowsePopup());
					specimenPr.setModifiedDxf(true);
				}
				else {
					// Parsed but invalid profile: the model is left unchanged.
					getFrameImpact().putPanel(getComponent().getImportCao2D5FailPopup());
				}
			}
			else {
				getFrameImpact().putPanel(getComponent().getImportCao2D5FailPopup());
			}
		} catch (Exception e) {
			// Any exception, including a NumberFormatException from parseBounds, ends here and
			// shows the fail popup.
			e.printStackTrace();
			LogSettings.printLn(e);
			getFrameImpact().putPanel(getComponent().getImportCao2D5FailPopup());
		}
	}
	@EventTopicSubscriber(topic="Equipment_Specimen_GeometryTab_ImportDXFFail_OK")
	public void onImportDXFFailOK(String topic, Object data) {
		// Closes only the fail popup; the browse popup opened earlier is left as it was.
		getFrameImpact().removePanel(getComponent().getImportCao2D5FailPopup());
	}
	// Keeps only the content outside the AcDbBlockBegin/AcDbBlockEnd sections
	public static String removeBlocks(String dxfContent) {
		StringBuilder sb = new StringBuilder();
		String regex = "AcDbBlockBegin|AcDbBlockEnd";
		Pattern patternLine = Pattern.compile(regex, Pattern.MULTILINE);
		Matcher matcherLine = patternLine.matcher(dxfContent);
		// index marks where kept text resumes. Each Begin flushes the text from index up to the
		// marker, and each End moves index past itself. Example: "A AcDbBlockBegin B AcDbBlockEnd
		// C" yields "A " + " C".
		int index = 0;
		while (matcherLine.find()) {
			String group = matcherLine.group();
			if (group.equals("AcDbBlockBegin")) {
				sb.append(dxfContent.substring(index, matcherLine.start()));
			}
			else if (group.equals("AcDbBlockEnd")) {
				index = matcherLine.end();
			}
		}
		// Appends the tail after the last End, or the whole string when no marker is found.
		sb.append(dxfContent.substring(index, dxfContent.length()));
		return sb.toString();
	}
	/**
	 * Scans LINE and ARC entities outside block sections and writes the min and max of their X, Y
	 * and Z into cao2D5. If nothing matches, cao2D5 is not touched and keeps its previous bounds.
	 */
	public static void parseBounds(String dxfContent, Cao2D5 cao2D5) {
		//Find all bounds of LINE and ARC
		String content = removeBlocks(dxfContent);
		String regexRN = "\r\n";
		String regexN = "\n";
		// Min values start at +infinity and max values at -infinity, so the first coordinate found
		// replaces both.
		double xMin = Double.POSITIVE_INFINITY;
		double yMin = Double.POSITIVE_INFINITY;
		double zMin = Double.POSITIVE_INFINITY;
		double xMax = Double.NEGATIVE_INFINITY;
		double yMax = Double.NEGATIVE_INFINITY;
		double zMax = Double.NEGATIVE_INFINITY;
		boolean boundsFound = false;

		// Each entity is searched under its plain name and its subclass marker. A match on both
		// names only repeats the same coordinates, which leaves the min and max unchanged.
		List<String> patternLinePrefixes = Arrays.asList("LINE", "AcDbLine");
		// After the prefix, only spaces, digits and line breaks may appear before " 10". Then the
		// values of group codes 10/20/30 (start point) and 11/21/31 (end point) are captured, each
		// on its own line.
		String patternLineSuffix = regexRN + "[ \\d" + regexRN + "]* 10" + regexRN + "(?<xStart>.*)" + regexRN + " 20" + regexRN + "(?<yStart>.*)" + regexRN + " 30" + regexRN + "(?<zStart>.*)" + regexRN + " 11" + regexRN + "(?<xEnd>.*)" + regexRN + " 21" + regexRN + "(?<yEnd>.*)" + regexRN + " 31" + regexRN + "(?<zEnd>.*)" + regexRN;
		List<String> patternLines = new ArrayList<String>();
		patternLinePrefixes.forEach(patternLinePrefix-> {
			patternLines.add(patternLinePrefix + patternLineSuffix);
			// A second copy of each pattern uses LF, so both CRLF and LF files are matched.
			patternLines.add((patternLinePrefix + patternLineSuffix).replace(regexRN, regexN));
		});
		for (String regex : patternLines) {
			Pattern patternLine = Pattern.compile(regex, Pattern.MULTILINE);
			Matcher matcherLine = patternLine.matcher(content);
			// Every match folds its start and end points into the running extents. Example: a line
			// (0,0,0)-(10,5,0) gives x 0..10 and y 0..5.
			while (matcherLine.find()) {
				boundsFound = true;
				// Double.valueOf throws on a non-numeric captured line, which aborts the whole
				// parse.
				double xStart = Double.valueOf(matcherLine.group("xStart"));
				double yStart = Double.valueOf(matcherLine.group("yStart"));
				double zStart = Double.valueOf(matcherLine.group("zStart"));
				double xEnd = Double.valueOf(matcherLine.group("xEnd"));
				double yEnd = Double.valueOf(matcherLine.group("yEnd"));
				double zEnd = Double.valueOf(matcherLine.group("zEnd"));
				xMin = MathUtil.min(xMin, xStart, xEnd);
				yMin = MathUtil.min(yMin, yStart, yEnd);
				zMin = MathUtil.min(zMin, zStart, zEnd);
				xMax = MathUtil.max(xMax, xStart, xEnd);
				yMax = MathUtil.max(yMax, yStart, yEnd);
				zMax = MathUtil.max(zMax, zStart, zEnd);
			}
		}

		List<String> patternArcPrefixes = Arrays.asList("ARC", "AcDbArc");
		// Only the 10/20/30 values following the ARC prefix are read; no other arc group codes
		// enter the bounds.
		String patternArcSuffix = regexRN + "[ \\d" + regexRN + "]* 10" + regexRN + "(?<X>.*)" + regexRN + " 20" + regexRN + "(?<Y>.*)" + regexRN + " 30" + regexRN + "(?<Z>.*)" + regexRN;
		List<String> patternArcs = new ArrayList<String>();
		patternArcPrefixes.forEach(patternArcPrefixe-> {
			patternArcs.add(patternArcPrefixe + patternArcSuffix);
			patternArcs.add((patternArcPrefixe + patternArcSuffix).replace(regexRN, regexN));
		});
		for (String regex : patternArcs) {
			Pattern patternArc = Pattern.compile(regex, Pattern.MULTILINE);
			Matcher matcherArc = patternArc.matcher(content);
			while (matcherArc.find()) {
				boundsFound = true;
				// Continuing the example, an arc with 10/20/30 values (12,-1,0) widens x to 0..12
				// and y to -1..5.
				double x = Double.valueOf(matcherArc.group("X"));
				double y = Double.valueOf(matcherArc.group("Y"));
				double z = Double.valueOf(matcherArc.group("Z"));
				xMin = MathUtil.min(xMin, x);
				yMin = MathUtil.min(yMin, y);
				zMin = MathUtil.min(zMin, z);
				xMax = MathUtil.max(xMax, x);
				yMax = MathUtil.max(yMax, y);
				zMax = MathUtil.max(zMax, z);
			}
		}
		// Guards against writing the infinite start values when no entity matched.
		if (boundsFound) {
			cao2D5.setMinX(xMin);
			cao2D5.setMinY(yMin);
			cao2D5.setMinZ(zMin);
			cao2D5.setMaxX(xMax);
			cao2D5.setMaxY(yMax);
			cao2D5.setMaxZ(zMax);
			// Logs the width from the X extent and the height from the Y extent; Z is not logged.
			LogSettings.printLn(String.format("Specimen bounds: width=%s height=%s", ImpactTools.computeDistance(cao2D5.getMinX(), cao2D5.getMaxX()), ImpactTools.computeDistance(cao2D5.getMinY(), cao2D5.getMaxY())));
		}
	}
}
