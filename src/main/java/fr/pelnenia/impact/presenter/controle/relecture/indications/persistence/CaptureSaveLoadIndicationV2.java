/*
 * Reads and writes version 1.2 of the capture indication save. Load parses the indications XML
 * entry into the Indications model and rebuilds each indication, with its ROI and its peak and
 * segmentation operator results, through the manager's factories. It then restores the
 * master/child associations and copies each indication's images into the screenshot repository.
 * Save runs the other way: it first copies images from the screenshot repository into the data
 * file, then turns every non-duplicate indication into an Indication record, adds the association
 * groups and writes the XML entry. Duplicated indications live only in memory; load creates them
 * and save folds them back into their parent's identifier.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.persistence;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.utils.io.IInspectionImpactDataFile;
import fr.pelnenia.impact.core.utils.io.ImpactIOUtils;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFile;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFileController;
import fr.pelnenia.impact.measurements.table.ICaptureTableMeasureManager;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureGeneratorRestaurationId;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationDuplicate;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationFactory;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationGroup;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTypeUtil;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationGroup;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;
import fr.pelnenia.impact.presenter.controle.relecture.operators.CaptureOperatorsFactory;
import fr.pelnenia.impact.presenter.controle.relecture.operators.peak.CapturePeakMeasureOperatorUtil;
import fr.pelnenia.impact.presenter.controle.relecture.operators.segmentation.CaptureSegmentationOperatorUtil;
import fr.pelnenia.impact.presenter.controle.relecture.roi.CaptureRoiFactory;
import fr.pelnenia.impact.uimodel.Indication;
import fr.pelnenia.impact.uimodel.IndicationAssociation;
import fr.pelnenia.impact.uimodel.IndicationGroup;
import fr.pelnenia.impact.uimodel.Indications;
import fr.pelnenia.impact.uimodel.OperatorPeakResult;
import fr.pelnenia.impact.uimodel.OperatorSegmentationResult;
import fr.pelnenia.impact.uimodel.RoiDefinition;
import fr.pelnenia.impact.uimodel.RoiQuantities;
import fr.pelnenia.impact.uimodel.RoiRectInstance;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.privenex.impact.roi.CaptureAxis;
import fr.privenex.impact.roi.ICaptureAxis;
import fr.privenex.impact.roi.ICaptureAxisContext;
import fr.privenex.impact.roi.ICaptureRoiViewContext;
import fr.privenex.impact.roi.instance.CaptureRoiRectangleInstance;
import fr.privenex.impact.roi.instance.ICaptureRoiInstance;
import fr.m2m.resources.IEntry;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Modèle de sauvegarde/chargement des indications en version 1.2.
 *
 */
public class CaptureSaveLoadIndicationV2 extends ACaptureSaveLoad implements ICaptureSaveLoadIndications {

	private static final String VERSION= "1.2";
	
	public CaptureSaveLoadIndicationV2(ICaptureIndicationManager indicationManager) {
		super(VERSION, indicationManager);
	}
	
	@Override
	public void load(IInspectionImpactDataFile impactDataFile) throws IOException {
		IEntry indicationXmlEntry= impactDataFile.getCaptureIndicationXmlEntry();
		// With no indications XML entry there is nothing to restore, so the manager is left as it
		// is and no images are copied.
		if (!indicationXmlEntry.exists()) return;
		//Recuperation des indications de la sauvegarde
		Indications indications = ModelImpactFileHelper.getSingleton().load(Indications.class, indicationXmlEntry);
		//Creation des indications dans le manager
		CaptureGeneratorRestaurationId restaurationId= new CaptureGeneratorRestaurationId();
		// One restoration id generator is shared by every indication built during this load.
		CaptureIndicationFactory captureIndicationFactory = new CaptureIndicationFactory(getIndicationManager(), new CaptureOperatorsFactory(), restaurationId);
		CaptureRoiFactory roiFactory= new CaptureRoiFactory(getIndicationManager());
		
		//Ajout des indications depuis la pile de sauvegarde vers le manager et pour chaque indication: on lui attribue son ROI et ses operateurs.
		for (Indication savingIndication : indications.getIndication()) {
			savingIndication.setSelected(false);//On supprime systématiquement la sélection d'indications restaurées
			savingIndication.setTag(CaptureIndicationTypeUtil.getThisOrExistingTag(savingIndication.getTag())); 
			if (savingIndication.getIdentifiant() == null) savingIndication.setIdentifiant(UUID.randomUUID().toString());//Identifiant absent : on en génère un
			// Operator results are restored onto the indication returned here, so it has to be
			// built first.
			ICaptureIndication cIndic = captureIndicationFactory.buildIndication(savingIndication, roiFactory);
			//gestion des opérateurs
			//gestion de l'operateur de relevé de mesure de pics
			CapturePeakMeasureOperatorUtil.restoreOpPeakResult(cIndic, savingIndication.getOperatorPeakResult());
			//gestion de l'operateur de relevé de segmentation
			CaptureSegmentationOperatorUtil.restoreOpSegmentationResult(cIndic, savingIndication.getOperatorSegmentationResult());
		}
		//Gestion de l'association entre indication
		ICaptureIndicationManager indicationManager = getIndicationManager();
		// Associations are restored only after the loop because restoreIndicationAssociation looks
		// children up by identifier among the manager's indications and may add duplicates to it.
		restoreIndicationAssociation(indicationManager, indications.getAssociation(), indicationManager.getIndicationGroup());
		// Restauration des images des indications dans l'arborescence de sauvegarde
		for (ICaptureIndication captureIndication: indicationManager.getIndications()) {
			for (String img: captureIndication.getImages()) {
				try {
					String screenshotPath = GekkoUtil.getApplication().getAppProperties().getScreenshotRepository().getExternalPath();
					File targetFile = new File(screenshotPath + File.separator + img);
					// Image names are resolved against the repository, and any that end up outside
					// it or on the repository itself once canonicalised, such as "../x.png" or
					// ".", are skipped.
					if (!isInsideRepository(screenshotPath, targetFile)) continue;
					IEntry indicationImgEntry = impactDataFile.getCaptureIndicationImageEntry(img);
					if (indicationImgEntry.exists()) {//L'image peut être absente de la sauvegarde
						ImpactIOUtils.copyStream(indicationImgEntry, targetFile);
					}
				} catch (IOException e) {
					// An IOException from path resolution or copying ends the whole load as an
					// unchecked exception, so the remaining images are not restored.
					throw new RuntimeException(e);
				}
			}
		}
	}
	

	@Override
	public void save(IInspectionImpactDataFile impactDataFile) throws IOException {
		ICaptureIndicationManager indicationManager = getIndicationManager();
		// The image folder is reset only for the InspectionImpactDataFile implementation; other
		// data file types go straight to copying.
		if (impactDataFile instanceof InspectionImpactDataFile) {
			// Suppression et création préventive du dossier des images
			File fileImg = new File(impactDataFile.getCaptureIndicationFolderEntry().getRootPath().toString() , InspectionImpactDataFileController.CAPTURE_INDICATION_IMAGE_FOLDERNAME);
			if (fileImg.exists()) {
				fileImg.delete();
			}
			fileImg.mkdirs();
		}
		//Copie de fichiers préalable à la création du fichier XML
		for (ICaptureIndication captureIndication : indicationManager.getIndications()) {
			if (captureIndication instanceof CaptureIndicationDuplicate) continue;//Ne pas enregistrerles indications dupliquées
			for (String img: captureIndication.getImages()) {
				try {
					String screenshotPath = GekkoUtil.getApplication().getAppProperties().getScreenshotRepository().getExternalPath();
					File imageFile = new File(screenshotPath,img);
					// Images that resolve outside the screenshot repository, or that no longer
					// exist on disk, are left out of the save without failing it.
					if (isInsideRepository(screenshotPath, imageFile) && imageFile.exists()) {
						ImpactIOUtils.copyStream(imageFile, impactDataFile.getCaptureIndicationImageEntry(img));
					}
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}
		}
		//Creation du conteneur de données indications
		Indications indications= new Indications();
		//Remplissage des informations de données des indications
		for (ICaptureIndication captureIndication : indicationManager.getIndications()) {
			if (captureIndication instanceof CaptureIndicationDuplicate) continue;//Ne pas enregistrer les indications dupliquées
			Indication savingIndication= buildSavingIndication(captureIndication, indicationManager);
			indications.getIndication().add(savingIndication);
		}
		//Gestion de l'association entre indication
		indications.setAssociation(buildIndicationAssociation(indicationManager, indicationManager.getIndicationGroup()));
		//Sauvegarde dans le fichier
		ModelImpactFileHelper.getSingleton().save(indications, Indications.class,impactDataFile.getCaptureIndicationXmlEntry());
	}

	
	
	
	/**
	 * Compares canonical forms, so ".." segments and symbolic links are resolved before the prefix
	 * check, and the repository directory itself counts as outside. For repository /shots,
	 * "a/b.png" gives true, while "../c.png" and "." give false. Throws IOException if
	 * canonicalisation fails.
	 */
	private static boolean isInsideRepository(String repository, File file) throws IOException {
		File baseDir = new File(repository + File.separator).getCanonicalFile();
		File target = file.getCanonicalFile();
		return !target.equals(baseDir) && target.toPath().startsWith(baseDir.toPath());
	}

	/**
	 * Rebuilds the group links from the saved groups. A child id already listed under an earlier
	 * group is replaced by a new CaptureIndicationDuplicate of that indication, which is added to
	 * the manager. For example, groups A:[x] and B:[x,y] give links A:[x] and B:[dup-of-x, y]. A
	 * repeat inside a single group is not duplicated, because childs is extended only after the
	 * group is processed. A null association leaves the current links untouched.
	 */
	protected static void restoreIndicationAssociation(ICaptureIndicationManager manager, IndicationAssociation indicationAssociation, ICaptureIndicationGroup captureIndicationGroup) {
		if (indicationAssociation == null) return;
		HashMap<String, List<String>> links= new HashMap<String, List<String>>();
		List<String> childs=new ArrayList<String>();
		for (IndicationGroup group :indicationAssociation.getGroup()) {
			//cette méthode a pour but de dupliquer le modèle d'indication quand une indication est attachée à plusieurs masters
			List<String> newChilds= new ArrayList<String>();
			for (String c: group.getChilds()) {
				if(childs.contains(c)) {
					//si je contient déjà l'identifiant enregistré
					//on duplique l'indication lié
					ICaptureIndication captureIndication = CaptureIndicationGroup.fromIdentifiant(c, manager.getIndications());
					ICaptureIndication captureIndicationDuplicate= new CaptureIndicationDuplicate(captureIndication);
					//on ajoute l'identifiant  différent (celui de la nouvelle indication)
					newChilds.add(captureIndicationDuplicate.getIdentifiant());
					//on ajoute l'indication dupliqué dans le manager
					manager.addIndication(captureIndicationDuplicate);
				} else {
					newChilds.add(c);
				}
			}
			// If a master appears in a later group, HashMap.put replaces the earlier entry.
			links.put(group.getMaster(), newChilds);
			childs.addAll(group.getChilds());
		}
		// Existing links are cleared before the new map is applied, so the result holds only the
		// saved groups.
		captureIndicationGroup.reset();
		captureIndicationGroup.createLink(links);
	}
	
	/**
	 * Does the reverse of restoreIndicationAssociation: each child id containing "DUPLICATE_" is
	 * written back as its parent's identifier, so B:[dup-of-x, y] is saved as B:[x, y]. Group
	 * order follows the HashMap's key iteration. Returns null when grouping is not active. A
	 * "DUPLICATE_" id that does not resolve to a CaptureIndicationDuplicate throws
	 * RuntimeException, which aborts the save before the XML is written.
	 */
	protected static IndicationAssociation buildIndicationAssociation(ICaptureIndicationManager manager, ICaptureIndicationGroup captureIndicationGroup) {
		if (captureIndicationGroup.getActivableNode().getValue()) {
			IndicationAssociation association= new IndicationAssociation();
			HashMap<String, List<String>> map = captureIndicationGroup.getLink();
			for (String master: map.keySet()) {
				IndicationGroup group= new IndicationGroup();
				group.setMaster(master);
				for (String child: map.get(master)) {
					if(child.contains("DUPLICATE_")) {//L'indication est une indication dupliqué
						ICaptureIndication captureIndication = CaptureIndicationGroup.fromIdentifiant(child, manager.getIndications());
						if (captureIndication instanceof CaptureIndicationDuplicate) {
							CaptureIndicationDuplicate duplicate = (CaptureIndicationDuplicate)captureIndication;
							//C'est l'indication dupliqué, ajouter son parent
							group.getChilds().add(duplicate.getIdentifiantParent());
						} else {
							throw new RuntimeException();
						}
					} else {
						group.getChilds().add(child);
					}
				}
				association.getGroup().add(group);
			}
			return association;
		}
		return null;
	}

	/**
	 * Copies identity, state and view fields into a new Indication and lets the table
	 * characteristic manager write its characteristics into it. It then attaches the operator
	 * results and the ROI definition. Selection is saved as it stands, although load clears it.
	 */
	protected static Indication buildSavingIndication(ICaptureIndication captureIndication,ICaptureIndicationManager indicationManager) {
		Indication indication=new Indication();
		//Recuperation des informations globales de l'indication
		indication.setIdentifiant(captureIndication.getIdentifiant());
		indication.setGateId(captureIndication.getGateId());
		indication.setSalvoId(captureIndication.getSalvoId());
		// The skew id is read from the indication's ROI view identifier, not from the indication
		// itself.
		indication.setSkewId(captureIndication.getIndicationCtrlGrObj().getRoiViewContext().getIdentifiantView().getSkewId());
		indication.setLocked(captureIndication.isLocked());
		indication.setVisible(captureIndication.isVisible());
		indication.setSourceNameId(captureIndication.getSourceNameId()); 
		indication.setSelected(captureIndication.isSelected());
		ICaptureTableMeasureManager charaManager = indicationManager.getIndicationModel().getTableCharacteristicManager();
		charaManager.saveCaptureCharacteristic(captureIndication, indication);
		//associe l'operateur 'peak'
		indication.setOperatorPeakResult(buildSavingOpPeakResult(captureIndication, indicationManager));
		//associe l'operateur 'segmentation'
		indication.setOperatorSegmentationResult(buildSavingOpSegmentationResult(captureIndication));
		//définition de la ROI
		indication.setRoiDefinition(buildSavingRoiDefinition(captureIndication, indicationManager));
		return indication;
	}

	private static OperatorSegmentationResult buildSavingOpSegmentationResult(ICaptureIndication captureIndication) {
		return CaptureSegmentationOperatorUtil.buildSavingOpSegmentationResult(captureIndication);
	}

	private static OperatorPeakResult buildSavingOpPeakResult(ICaptureIndication captureIndication, ICaptureIndicationManager indicationManager) {
		// The peak helper fills a fresh result object in place, whereas the segmentation helper
		// returns one.
		OperatorPeakResult operatorPeakResult= new OperatorPeakResult();
		CapturePeakMeasureOperatorUtil.buildSavingOpPeakResult(captureIndication, operatorPeakResult);
		return operatorPeakResult;
	}

	
	private static RoiDefinition buildSavingRoiDefinition(ICaptureIndication captureIndication, ICaptureIndicationManager indicationManager) {
		RoiDefinition roiDefinition=new RoiDefinition();
		// The view type is stored as its enum constant name.
		roiDefinition.setRoiTypeView(captureIndication.getIndicationCtrlGrObj().getRoiViewContext().getIdentifiantView().getViewType().name());
		roiDefinition.setRoiRectInstance(buildSavingRoiRectInstance(captureIndication, indicationManager));
		roiDefinition.setRoiQuantities(buildSavingQuantities(captureIndication, indicationManager));
		return roiDefinition;
	}

	private static RoiRectInstance buildSavingRoiRectInstance(ICaptureIndication captureIndication, ICaptureIndicationManager indicationManager) {
		ICaptureRoiViewContext roiContext = captureIndication.getIndicationCtrlGrObj().getRoiViewContext();
		ICaptureRoiInstance roiInstance = roiContext.getRoiInstanceNode().getValue();
		// Only rectangle ROIs can be saved; any other instance throws
		// UnsupportedOperationException, which stops save before the XML entry is written.
		if (roiInstance instanceof CaptureRoiRectangleInstance) {
			CaptureRoiRectangleInstance rectangleRoiInstance= (CaptureRoiRectangleInstance) roiInstance;
			return CaptureRoiRectangleInstance.build(rectangleRoiInstance);
			
		} else {
			throw new UnsupportedOperationException();
		}
	}

	private static RoiQuantities buildSavingQuantities(ICaptureIndication captureIndication, ICaptureIndicationManager indicationManager) {
		RoiQuantities roiQuantities= new RoiQuantities();
		ICaptureRoiViewContext roiContext = captureIndication.getIndicationCtrlGrObj().getRoiViewContext();
		// Adds one RoiQuantity per axis context, in the context's iteration order.
		for (ICaptureAxisContext axisCtxt: roiContext.getRoiAxisContext()) {
			ICaptureAxis captureAxis = axisCtxt.getAxisNode().getValue();
			roiQuantities.getRoiQuantity().add(CaptureAxis.build(captureAxis));
		}
		return roiQuantities;
	}

}
