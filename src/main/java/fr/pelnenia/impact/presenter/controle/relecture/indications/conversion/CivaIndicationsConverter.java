/*
 * Reads a legacy XML indications statement from an inspection data file's indication folder, turns
 * each manual indication into an Indication, then rebuilds every collected Indication as a capture
 * indication and launches its operators. The path runs through convert, which builds a
 * name-to-position map for the characteristics, parses each ManualIndication together with the
 * characteristics value list at the same index into a CivaIndication, hands it to the per-item
 * converter, and appends the result to a shared list. convertToCaptureIndication then reads that
 * list. Repeated convert calls keep adding to the list until reset clears it. Reference attributes
 * inside the XML are resolved as relative element paths by parseReferenceNode and
 * reachReferencedNode.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.conversion;

import fr.pelnenia.civavisu.us.ibst.roi.session.IIbstRoiContext;
import fr.pelnenia.impact.core.utils.io.IInspectionImpactDataFile;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureGeneratorRestaurationId;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationFactory;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;
import fr.pelnenia.impact.presenter.controle.relecture.indications.persistence.CaptureSaveLoadIndicationV1;
import fr.pelnenia.impact.presenter.controle.relecture.operators.CaptureOperatorUtil;
import fr.pelnenia.impact.presenter.controle.relecture.operators.CaptureOperatorsFactory;
import fr.pelnenia.impact.presenter.controle.relecture.roi.CaptureRoiFactory;
import fr.pelnenia.impact.presenter.controle.relecture.roi.ICaptureRoiFactory;
import fr.pelnenia.impact.uimodel.Indication;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

/**
 * Stateful and tied to one manager: that manager is passed to the per-item converter and to the
 * capture factories, and parsed indications stay in memory between calls.
 */
public class CivaIndicationsConverter implements ICaptureIndicationsConverter {
	private CivaToCaptureIndicationConverter converter;
	/**
	 * Appended to by convert, read by convertToCaptureIndication through getIndications, and
	 * emptied by reset; the reference never changes, so a list obtained earlier from
	 * getIndications shows later additions.
	 */
	private final List<Indication> listIndicationsCiva;
	private int roiOnScanAllCount;
	final ICaptureIndicationManager manager;

	/**
	 * Begins with a slash because it is concatenated directly onto the folder's string form, with
	 * no separator added.
	 */
	private static final String OLDINDICATIONFILENAME = "/IndicationsStatement.xml";
	/**
	 * Type name used when the indicationType element is missing or its reference cannot be
	 * resolved.
	 */
	private static final String INDICATION_TYPE_DEFAULT = "Indication";
	/**
	 * Overwritten by convert whenever the folder exists, so a value given through
	 * setOldIndicationsFolderPath lasts only until the next such call.
	 */
	private String oldIndicationsFolderPath;
	
	/**
	 * Only sets up an empty list and a fresh per-item converter; no file is read until convert.
	 */
	public CivaIndicationsConverter(ICaptureIndicationManager manager) {
		this.manager = manager;
		this.converter = new CivaToCaptureIndicationConverter();
		this.listIndicationsCiva = new ArrayList<Indication>();
	}
	
	/**
	 * Does nothing when the indication folder entry doesn't exist. Only IOException and
	 * JDOMException are caught, and their message is printed; the capture step still runs
	 * afterwards on whatever was collected before the failure. Any other runtime exception from a
	 * missing element or a bad value leaves convert before the capture step.
	 */
	@Override
	public void convert(IInspectionImpactDataFile controlImpactDataFile) {
		if (controlImpactDataFile.getIndicationFolderEntry().exists()) {
			this.oldIndicationsFolderPath = controlImpactDataFile.getIndicationFolderEntry().toString();
			SAXBuilder builder = new SAXBuilder();
			// These three features keep the parser from resolving external entities or loading an
			// external DTD, so the document is built from the file's own content alone.
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			// Example: a folder entry whose string form is "/data/ind" gives
			// "/data/ind/IndicationsStatement.xml".
			String filePath =this.oldIndicationsFolderPath + OLDINDICATIONFILENAME;
			File xmlFile = new File(filePath);

			try {
				Document document = builder.build(xmlFile);
				Element rootNode = document.getRootElement();
				@SuppressWarnings("unchecked")
				List<Element> listIndications = rootNode.getChild("IndicationsStatementModel").getChild("indications")
						.getChildren("ManualIndication");
				// The values element holds one list per indication, in the same order as the
				// ManualIndication elements.
				@SuppressWarnings("unchecked")
				List<Element> listCharacteristics = rootNode.getChild("IndicationsStatementModel").getChild("characteristics")
						.getChild("values").getChildren("list");
				// The names under ids give the meaning of each position inside every value list.
				@SuppressWarnings("unchecked")
				List<Element> listCharacteristicsNames = rootNode.getChild("IndicationsStatementModel")
						.getChild("characteristics").getChild("ids").getChild("c").getChildren("string");
				HashMap<String, Integer> characteristicsToIndicesMap = buildCharacteristicsToIndicesMap(listCharacteristicsNames);

				for (int i = 0; i < listIndications.size(); i++) {
					CivaIndication ind = new CivaIndication();
					Element node = listIndications.get(i);
					parseManualIndicationNode(node, ind);
					// Indications and value lists are paired by position, so there must be at
					// least as many value lists as indications, or get throws
					// IndexOutOfBoundsException.
					node = listCharacteristics.get(i);
					parseCharacteristicsNode(node, ind, characteristicsToIndicesMap);
					// The fully populated CivaIndication goes to the per-item converter with the
					// manager, and the returned Indication is kept for the capture step.
					Indication indication = converter.convert(manager, ind);
					listIndicationsCiva.add(indication);
				}
			} catch (IOException io) {
				System.out.println(io.getMessage());
			} catch (JDOMException jdomex) {
				System.out.println(jdomex.getMessage());
			}
			// Runs on the whole accumulated list, including indications collected by earlier
			// convert calls when reset was not called in between.
			this.convertToCaptureIndication(this.manager);

		}	

	}

	/**
	 * Empties the collected list and swaps in a new per-item converter, so the next convert starts
	 * from nothing; the folder path and the manager are kept.
	 */
	public void reset() {
		converter = new CivaToCaptureIndicationConverter();
		listIndicationsCiva.clear();
	}
	
	
	
	/**
	 * For every collected Indication, first adjusts it through CaptureSaveLoadIndicationV1
	 * according to its ROI type, then builds a capture indication with factories created once per
	 * call and launches all of its operators. ROI types other than the three tested here skip the
	 * adjustment and go straight to building.
	 */
	private void convertToCaptureIndication(ICaptureIndicationManager manager) {

		final List<Indication> oldIndicationsList = getIndications();
		final ICaptureRoiFactory captureRoiFactory = new CaptureRoiFactory(manager);
		final CaptureIndicationFactory captureIndicationFactory = new CaptureIndicationFactory(manager, 
				new CaptureOperatorsFactory(), new CaptureGeneratorRestaurationId());
		
		for(Indication oldIndication: oldIndicationsList) {
			// valueOf throws IllegalArgumentException for text that matches no ERoiType constant
			// and NullPointerException for null, which stops the loop for every remaining
			// indication.
			IIbstRoiContext.ERoiType roiType = IIbstRoiContext.ERoiType.valueOf(oldIndication.getRoiDefinition().getRoiType());
			if(roiType == IIbstRoiContext.ERoiType.FromIndexed) {
				CaptureSaveLoadIndicationV1.transformIndicationToIndex(manager, oldIndication);
			}else if (roiType == IIbstRoiContext.ERoiType.FromTrue) {
				CaptureSaveLoadIndicationV1.transformIndicationToVrai(manager, oldIndication);
			} else if (roiType == IIbstRoiContext.ERoiType.FromSpecimen) {
				// A false result throws an unchecked exception, so indications after this one in
				// the list are neither built nor run.
				boolean ret = CaptureSaveLoadIndicationV1.transformIndicationToSpecimen(manager, oldIndication);
				if(ret == false)
					throw new RuntimeException();
			}
			
			// The capture indication is built from the adjusted Indication and is not stored in
			// this class; its operators are launched immediately after.
			final ICaptureIndication captureIndication = captureIndicationFactory.buildIndication(oldIndication, captureRoiFactory);
			CaptureOperatorUtil.launchAllOperators(captureIndication);
		}
				
		
	}
	
	public void setOldIndicationsFolderPath(String oldIndicationsFolderPath) {
		this.oldIndicationsFolderPath = oldIndicationsFolderPath;
	}
	
	/**
	 * Returns the live list itself, not a copy.
	 */
	public List<Indication> getIndications(){
		return listIndicationsCiva;
	}

	/**
	 * Maps each trimmed characteristic name to its position among the string elements. Example:
	 * names "amplitudeMaxDb" then "incMax" give {amplitudeMaxDb=0, incMax=1}. A repeated name
	 * keeps its later position because put overwrites the earlier one.
	 */
	private HashMap<String, Integer> buildCharacteristicsToIndicesMap(
			List<Element> listCharacteristicsNames) {

		HashMap<String, Integer> map = new HashMap<String, Integer>();
		for (int i = 0; i < listCharacteristicsNames.size(); i++) {
			Element element = listCharacteristicsNames.get(i);
			String label = element.getTextTrim();
			map.put(label, i);
		}

		return map;
	}


	/**
	 * Copies one ManualIndication element's fields into ind, including its rectangle ROI and its
	 * per-axis quantity contexts. Required fields (id, ibstTypeView, roiInstance with its
	 * boundingbox, qtyContext, roiType) throw when missing; plan, origin and coordinateSystem are
	 * optional.
	 */
	private void parseManualIndicationNode(Element node, CivaIndication ind) {

		
		// Integer.valueOf throws NumberFormatException when the id is missing or not an integer.
		ind.setId(Integer.valueOf(node.getChildTextTrim("id")));
		ind.setComment(node.getChildTextTrim("comment"));

		// Returns the element itself when it has no reference, the referenced element when the
		// path resolves, and null when anything fails, including a missing indicationType child.
		Element element = parseReferenceNode(node.getChild("indicationType"));
		if (element != null) {
			ind.setTypeName(element.getChild("typeName").getTextTrim());
		} else {
			ind.setTypeName(INDICATION_TYPE_DEFAULT);
		}

		ind.setSourceUniqueId(node.getChildTextTrim("sourceUniqueId"));

		// Enum valueOf throws for text that names no constant and for a missing element.
		ind.setIbstTypeView(EIbstTypeViewRelecture.valueOf(node.getChildTextTrim("ibstTypeView")));
		// Every parsed indication starts unselected, whatever the file holds.
		ind.setSelected(false);
		Element roiInstance = node.getChild("roiInstance");

		RectangleRoiInstanceRelecture roi = new RectangleRoiInstanceRelecture();
		roi.setCenter(roiInstance.getChildTextTrim("center"));
		// Origin is optional; when absent the setter is not called at all.
		String origin = roiInstance.getChildTextTrim("origin");
		if (origin != null) {
			roi.setOrigin(origin);
		}
		roi.setHalfWidth(roiInstance.getChildTextTrim("halfWidth"));
		roi.setHalfHeight(roiInstance.getChildTextTrim("halfHeight"));
		// The boundingbox, xrange and yrange elements must all exist, or these chained lookups
		// throw a NullPointerException.
		roi.setxRangeMin(roiInstance.getChild("boundingbox").getChild("xrange").getChildTextTrim("min"));
		roi.setxRangeMax(roiInstance.getChild("boundingbox").getChild("xrange").getChildTextTrim("max"));
		roi.setyRangeMin(roiInstance.getChild("boundingbox").getChild("yrange").getChildTextTrim("min"));
		roi.setyRangeMax(roiInstance.getChild("boundingbox").getChild("yrange").getChildTextTrim("max"));
		roi.setAngle(roiInstance.getChildTextTrim("angle"));
		
		ind.setRoiInstance(roi);

		List<Element> qtyContextList = node.getChild("qtyContext").getChild("m").getChildren("entry");

		IbstQtyContextRelectureMap qtyMap = new IbstQtyContextRelectureMap();

		for (Element qtyContextEntry : qtyContextList) {
			IbstQtyContextRelecture context = new IbstQtyContextRelecture();
			EIbstAxisRelecture axis = EIbstAxisRelecture.valueOf(qtyContextEntry.getChildTextTrim("EIbstAxis"));
			Element qtyContext = qtyContextEntry.getChild("IbstQtyContext");
			context.setAxis(axis);
			context.setCursor(qtyContext.getChildTextTrim("cursor"));
			context.setStatus(qtyContext.getChildTextTrim("status"));
			// Boolean.valueOf gives true only for "true" in any letter case; a missing element or
			// other text gives false.
			Boolean isActive = Boolean.valueOf(qtyContext.getChildTextTrim("activity")); 
			context.setActivity(isActive);

			// Bounds are set only when the interval element exists and its reference resolves;
			// both a missing element and an unresolvable reference leave the bounds null and mark
			// the interval invalid.
			Element qtyInterval = qtyContext.getChild("interval");
			if (qtyInterval != null) {
				Element intervalNode = parseReferenceNode(qtyInterval);
				if (intervalNode != null) {
					context.setIntervalMin(intervalNode.getChildTextTrim("min"));
					context.setIntervalMax(intervalNode.getChildTextTrim("max"));
					context.setIntervalValid(true);
				} else {
					context.setIntervalMin(null);
					context.setIntervalMax(null);
					context.setIntervalValid(false);
				}
			} else {
				context.setIntervalMin(null);
				context.setIntervalMax(null);
				context.setIntervalValid(false);
			}

			// Each context is stored under the axis parsed from its own entry.
			qtyMap.put(axis, context);
		}

		ind.setQtyContext(qtyMap);

		// roiType is required; it is parsed the same way as ibstTypeView.
		ind.setRoiType(ERoiTypeRelecture.valueOf(node.getChildTextTrim("roiType")));

		// A missing plan is stored as null instead of going through valueOf, which would throw on
		// null.
		String roiPlan = node.getChildTextTrim("plan");
		if (roiPlan != null) {
			ind.setRoiPlan(EPlanRelecture.valueOf(roiPlan));
		} else {
			ind.setRoiPlan(null);
		}

		// Missing visible or isLocked text yields false, by Boolean.valueOf.
		ind.setVisible(Boolean.valueOf(node.getChildTextTrim("visible")));

		ind.setLocked(Boolean.valueOf(node.getChildTextTrim("isLocked")));

		// When coordinateSystem is absent, its setter is not called at all.
		String coordinateSystem = node.getChildTextTrim("coordinateSystem");
		if (coordinateSystem != null) {
			ind.setCoordinateSystem(EIbstCoordinateSystemRelecture.valueOf(coordinateSystem));
		}
		
	}

	/**
	 * Each value is read by looking up its name's position in the map and taking the child at that
	 * position from this indication's value list. A name missing from the map gives null, and
	 * unboxing it to the int index throws NullPointerException; non-numeric text makes
	 * Double.valueOf throw NumberFormatException.
	 */
	private void parseCharacteristicsNode(Element node, CivaIndication ind,
			HashMap<String, Integer> characteristicsToIndicesMap) {

		List<Element> charList = node.getChildren();

		// Example: if amplitudeMaxDb maps to 0 and the first child's text is "12.5", the
		// indication gets 12.5.
		ind.setAmplitudeMaxDb(Double
				.valueOf(charList.get(characteristicsToIndicesMap.get("amplitudeMaxDb")).getTextTrim()));
		ind.setAmplitudeMaxPercent(Double
				.valueOf(charList.get(characteristicsToIndicesMap.get("amplitudeMaxPercent")).getTextTrim()));

		ind.setIncMax(Double
				.valueOf(charList.get(characteristicsToIndicesMap.get("incMax")).getTextTrim()));
		ind.setScanningMax(Double
				.valueOf(charList.get(characteristicsToIndicesMap.get("scanningMax")).getTextTrim()));
		ind.setSeqMax(
				Double.valueOf(charList.get(characteristicsToIndicesMap.get("seqMax")).getTextTrim()));
		ind.setShotMax(Double
				.valueOf(charList.get(characteristicsToIndicesMap.get("shotMax")).getTextTrim()));
		ind.setTimeMax(Double
				.valueOf(charList.get(characteristicsToIndicesMap.get("timeMax")).getTextTrim()));
		ind.setxMax(Double
				.valueOf(charList.get(characteristicsToIndicesMap.get("xMax")).getTextTrim()));
		ind.setyMax(Double
				.valueOf(charList.get(characteristicsToIndicesMap.get("yMax")).getTextTrim()));
		ind.setzMax(Double
				.valueOf(charList.get(characteristicsToIndicesMap.get("zMax")).getTextTrim()));
		ind.setrMax(Double
				.valueOf(charList.get(characteristicsToIndicesMap.get("rMax")).getTextTrim()));
		ind.setThetaMax(Double
				.valueOf(charList.get(characteristicsToIndicesMap.get("thetaMax")).getTextTrim()));

		ind.setDx(Double.valueOf(charList.get(characteristicsToIndicesMap.get("dx")).getTextTrim()));
		ind.setDy(Double.valueOf(charList.get(characteristicsToIndicesMap.get("dy")).getTextTrim()));
		ind.setDz(Double.valueOf(charList.get(characteristicsToIndicesMap.get("dz")).getTextTrim()));

		// Four boxes are filled the same way from names prefixed "boundingbox.",
		// "boundingboxX0db.", "boundingboxX1db." and "boundingboxX2db.", each with the same
		// sixteen min and max keys.
		BoundingBox b = new BoundingBox();

		b.setxMin(Double.valueOf(
				charList.get(characteristicsToIndicesMap.get("boundingbox.xMin")).getTextTrim()));
		b.setxMax(Double.valueOf(
				charList.get(characteristicsToIndicesMap.get("boundingbox.xMax")).getTextTrim()));
		b.setyMin(Double.valueOf(
				charList.get(characteristicsToIndicesMap.get("boundingbox.yMin")).getTextTrim()));
		b.setyMax(Double.valueOf(
				charList.get(characteristicsToIndicesMap.get("boundingbox.yMax")).getTextTrim()));
		b.setzMin(Double.valueOf(
				charList.get(characteristicsToIndicesMap.get("boundingbox.zMin")).getTextTrim()));
		b.setzMax(Double.valueOf(
				charList.get(characteristicsToIndicesMap.get("boundingbox.zMax")).getTextTrim()));
		b.setIncMin(Double.valueOf(
				charList.get(characteristicsToIndicesMap.get("boundingbox.incMin")).getTextTrim()));
		b.setIncMax(Double.valueOf(
				charList.get(characteristicsToIndicesMap.get("boundingbox.incMax")).getTextTrim()));
		b.setScanningMin(Double.valueOf(charList.get(
				characteristicsToIndicesMap.get("boundingbox.scanningMin")).getTextTrim()));
		b.setScanningMax(Double.valueOf(charList.get(
				characteristicsToIndicesMap.get("boundingbox.scanningMax")).getTextTrim()));
		b.setSeqMin(Double.valueOf(
				charList.get(characteristicsToIndicesMap.get("boundingbox.seqMin")).getTextTrim()));
		b.setSeqMax(Double.valueOf(
				charList.get(characteristicsToIndicesMap.get("boundingbox.seqMax")).getTextTrim()));
		b.setShotMin(Double.valueOf(
				charList.get(characteristicsToIndicesMap.get("boundingbox.shotMin")).getTextTrim()));
		b.setShotMax(Double.valueOf(
				charList.get(characteristicsToIndicesMap.get("boundingbox.shotMax")).getTextTrim()));
		b.setTimeMin(Double.valueOf(
				charList.get(characteristicsToIndicesMap.get("boundingbox.timeMin")).getTextTrim()));
		b.setTimeMax(Double.valueOf(
				charList.get(characteristicsToIndicesMap.get("boundingbox.timeMax")).getTextTrim()));

		ind.setBoundingbox(b);

		BoundingBox b0 = new BoundingBox();

		b0.setxMin(Double.valueOf(charList.get(characteristicsToIndicesMap.get("boundingboxX0db.xMin"))
				.getTextTrim()));
		b0.setxMax(Double.valueOf(charList.get(characteristicsToIndicesMap.get("boundingboxX0db.xMax"))
				.getTextTrim()));
		b0.setyMin(Double.valueOf(charList.get(characteristicsToIndicesMap.get("boundingboxX0db.yMin"))
				.getTextTrim()));
		b0.setyMax(Double.valueOf(charList.get(characteristicsToIndicesMap.get("boundingboxX0db.yMax"))
				.getTextTrim()));
		b0.setzMin(Double.valueOf(charList.get(characteristicsToIndicesMap.get("boundingboxX0db.zMin"))
				.getTextTrim()));
		b0.setzMax(Double.valueOf(charList.get(characteristicsToIndicesMap.get("boundingboxX0db.zMax"))
				.getTextTrim()));
		b0.setIncMin(Double
				.valueOf(charList.get(characteristicsToIndicesMap.get("boundingboxX0db.incMin")).getTextTrim()));
		b0.setIncMax(Double
				.valueOf(charList.get(characteristicsToIndicesMap.get("boundingboxX0db.incMax")).getTextTrim()));
		b0.setScanningMin(Double.valueOf(
				charList.get(characteristicsToIndicesMap.get("boundingboxX0db.scanningMin")).getTextTrim()));
		b0.setScanningMax(Double.valueOf(
				charList.get(characteristicsToIndicesMap.get("boundingboxX0db.scanningMax")).getTextTrim()));
		b0.setSeqMin(Double
				.valueOf(charList.get(characteristicsToIndicesMap.get("boundingboxX0db.seqMin")).getTextTrim()));
		b0.setSeqMax(Double
				.valueOf(charList.get(characteristicsToIndicesMap.get("boundingboxX0db.seqMax")).getTextTrim()));
		b0.setShotMin(Double
				.valueOf(charList.get(characteristicsToIndicesMap.get("boundingboxX0db.shotMin")).getTextTrim()));
		b0.setShotMax(Double
				.valueOf(charList.get(characteristicsToIndicesMap.get("boundingboxX0db.shotMax")).getTextTrim()));
		b0.setTimeMin(Double
				.valueOf(charList.get(characteristicsToIndicesMap.get("boundingboxX0db.timeMin")).getTextTrim()));
		b0.setTimeMax(Double
				.valueOf(charList.get(characteristicsToIndicesMap.get("boundingboxX0db.timeMax")).getTextTrim()));

		ind.setBoundingboxX0db(b0);

		BoundingBox b1 = new BoundingBox();

		b1.setxMin(Double.valueOf(charList.get(characteristicsToIndicesMap.get("boundingboxX1db.xMin"))
				.getTextTrim()));
		b1.setxMax(Double.valueOf(charList.get(characteristicsToIndicesMap.get("boundingboxX1db.xMax"))
				.getTextTrim()));
		b1.setyMin(Double.valueOf(charList.get(characteristicsToIndicesMap.get("boundingboxX1db.yMin"))
				.getTextTrim()));
		b1.setyMax(Double.valueOf(charList.get(characteristicsToIndicesMap.get("boundingboxX1db.yMax"))
				.getTextTrim()));
		b1.setzMin(Double.valueOf(charList.get(characteristicsToIndicesMap.get("boundingboxX1db.zMin"))
				.getTextTrim()));
		b1.setzMax(Double.valueOf(charList.get(characteristicsToIndicesMap.get("boundingboxX1db.zMax"))
				.getTextTrim()));
		b1.setIncMin(Double
				.valueOf(charList.get(characteristicsToIndicesMap.get("boundingboxX1db.incMin")).getTextTrim()));
		b1.setIncMax(Double
				.valueOf(charList.get(characteristicsToIndicesMap.get("boundingboxX1db.incMax")).getTextTrim()));
		b1.setScanningMin(Double.valueOf(
				charList.get(characteristicsToIndicesMap.get("boundingboxX1db.scanningMin")).getTextTrim()));
		b1.setScanningMax(Double.valueOf(
				charList.get(characteristicsToIndicesMap.get("boundingboxX1db.scanningMax")).getTextTrim()));
		b1.setSeqMin(Double
				.valueOf(charList.get(characteristicsToIndicesMap.get("boundingboxX1db.seqMin")).getTextTrim()));
		b1.setSeqMax(Double
				.valueOf(charList.get(characteristicsToIndicesMap.get("boundingboxX1db.seqMax")).getTextTrim()));
		b1.setShotMin(Double
				.valueOf(charList.get(characteristicsToIndicesMap.get("boundingboxX1db.shotMin")).getTextTrim()));
		b1.setShotMax(Double
				.valueOf(charList.get(characteristicsToIndicesMap.get("boundingboxX1db.shotMax")).getTextTrim()));
		b1.setTimeMin(Double
				.valueOf(charList.get(characteristicsToIndicesMap.get("boundingboxX1db.timeMin")).getTextTrim()));
		b1.setTimeMax(Double
				.valueOf(charList.get(characteristicsToIndicesMap.get("boundingboxX1db.timeMax")).getTextTrim()));

		ind.setBoundingboxX1db(b1);

		BoundingBox b2 = new BoundingBox();

		b2.setxMin(Double.valueOf(charList.get(characteristicsToIndicesMap.get("boundingboxX2db.xMin"))
				.getTextTrim()));
		b2.setxMax(Double.valueOf(charList.get(characteristicsToIndicesMap.get("boundingboxX2db.xMax"))
				.getTextTrim()));
		b2.setyMin(Double.valueOf(charList.get(characteristicsToIndicesMap.get("boundingboxX2db.yMin"))
				.getTextTrim()));
		b2.setyMax(Double.valueOf(charList.get(characteristicsToIndicesMap.get("boundingboxX2db.yMax"))
				.getTextTrim()));
		b2.setzMin(Double.valueOf(charList.get(characteristicsToIndicesMap.get("boundingboxX2db.zMin"))
				.getTextTrim()));
		b2.setzMax(Double.valueOf(charList.get(characteristicsToIndicesMap.get("boundingboxX2db.zMax"))
				.getTextTrim()));
		b2.setIncMin(Double
				.valueOf(charList.get(characteristicsToIndicesMap.get("boundingboxX2db.incMin")).getTextTrim()));
		b2.setIncMax(Double
				.valueOf(charList.get(characteristicsToIndicesMap.get("boundingboxX2db.incMax")).getTextTrim()));
		b2.setScanningMin(Double.valueOf(
				charList.get(characteristicsToIndicesMap.get("boundingboxX2db.scanningMin")).getTextTrim()));
		b2.setScanningMax(Double.valueOf(
				charList.get(characteristicsToIndicesMap.get("boundingboxX2db.scanningMax")).getTextTrim()));
		b2.setSeqMin(Double
				.valueOf(charList.get(characteristicsToIndicesMap.get("boundingboxX2db.seqMin")).getTextTrim()));
		b2.setSeqMax(Double
				.valueOf(charList.get(characteristicsToIndicesMap.get("boundingboxX2db.seqMax")).getTextTrim()));
		b2.setShotMin(Double
				.valueOf(charList.get(characteristicsToIndicesMap.get("boundingboxX2db.shotMin")).getTextTrim()));
		b2.setShotMax(Double
				.valueOf(charList.get(characteristicsToIndicesMap.get("boundingboxX2db.shotMax")).getTextTrim()));
		b2.setTimeMin(Double
				.valueOf(charList.get(characteristicsToIndicesMap.get("boundingboxX2db.timeMin")).getTextTrim()));
		b2.setTimeMax(Double
				.valueOf(charList.get(characteristicsToIndicesMap.get("boundingboxX2db.timeMax")).getTextTrim()));

		ind.setBoundingboxX2db(b2);

		// The last six values are stored as trimmed text without numeric conversion; the key
		// "Distance" begins with a capital letter, unlike the others.
		ind.setSegmentNumber(charList.get(characteristicsToIndicesMap.get("segmentNumber")).getTextTrim());
		ind.setPointsCountBySegment(
				charList.get(characteristicsToIndicesMap.get("pointsCountBySegment")).getTextTrim());
		ind.setGroupNumber(charList.get(characteristicsToIndicesMap.get("groupNumber")).getTextTrim());
		ind.setMeasuresCountByGroup(
				charList.get(characteristicsToIndicesMap.get("measuresCountByGroup")).getTextTrim());
		ind.setSegmentsCountByGroup(
				charList.get(characteristicsToIndicesMap.get("segmentsCountByGroup")).getTextTrim());
		ind.setDistance(charList.get(characteristicsToIndicesMap.get("Distance")).getTextTrim());

	}

	/**
	 * Resolves an element's "reference" attribute, if any, to the element it points to, or returns
	 * null on any failure.
	 */
	private static Element parseReferenceNode(Element node) {


		try {
			String intervalNodeText = node.getAttributeValue("reference");
			// A missing or empty reference means the element holds its own content, so the element
			// itself is returned.
			if ((intervalNodeText == null) || (intervalNodeText.equals(""))) return node;

			return reachReferencedNode(node, intervalNodeText);
		}
		catch (Exception e) {
			// Any exception becomes null: a NullPointerException when the given element is null or
			// a path step finds nothing, an IndexOutOfBoundsException or NumberFormatException
			// from a bracket index.
			return null;
		}
	}

	// Follows a relative reference path ("..", child names, or "name[n]" for the n-th child, 1-based)
	private static Element reachReferencedNode(Element node, String path) {

		// An empty path ends the recursion at the current element. Example: "../../interval" goes
		// to the parent, then to its parent, then to that element's "interval" child.
		path = path.trim();
		if (path.length() == 0) return node;

		int indexOfSlash = path.indexOf("/"); 
		// newPath is everything after the first slash, or empty when this is the last segment.
		String newPath = (indexOfSlash == -1) ? "" : path.substring(indexOfSlash+1);

		// A segment starting with ".." moves up one level and continues with the rest of the path.
		if (path.startsWith("..")) return reachReferencedNode(node.getParentElement(), newPath);
		// The last segment is looked up by name only; a final "name[n]" is passed to getChild as a
		// plain name.
		if (indexOfSlash == -1) return reachReferencedNode(node.getChild(path), newPath);

		String childNodeName = path.substring(0, indexOfSlash);

		// The bracket form takes the n-th child of any name, counting from 1, and ignores the text
		// before "["; for example "entry[2]/min" takes the second child and then its "min" child.
		if (childNodeName.contains("[")) {
			String value2 = childNodeName.substring(childNodeName.indexOf("[")+1, childNodeName.indexOf("]"));
			return reachReferencedNode(node.getChildren().get(Integer.parseInt(value2)-1), newPath);
		}

		return reachReferencedNode(node.getChild(childNodeName), newPath);
	}

}
