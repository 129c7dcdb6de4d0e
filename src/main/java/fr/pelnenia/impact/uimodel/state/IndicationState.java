package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;
import fr.pelnenia.impact.uimodel.EnumSizingTypeIndication;
import fr.pelnenia.impact.uimodel.EnumStateIndication;

import java.util.List;

/**
 * Immutable snapshot of one indication as shown in the UI: every field is final and set once by
 * the constructor. Reference fields (the list of images and every nested state) are stored as
 * given, so the object is only as unchanging as what the caller passes in; nothing here checks for
 * null.
 */
public class IndicationState implements IState {
    /**
    Identifiant de l'indication
    */
    final public String identifiant;
    /**
    Numero de couloir d'affiche de l'indication
    */
    final public int gateId;
    /**
    Numero des salves affichant l'indication
    */
    final public int salvoId;
    /**
    Numero des skews affichant l'indication
    */
    final public int skewId;
    /**
    Donne l'origine de l'identifiant salvoId
    */
    final public String sourceNameId;
    /**
    Determine si l'indication est selectionnee
    */
    final public boolean selected;
    /**
    Determine si l'indication est verrouillee
    */
    final public boolean locked;
    /**
    Determine si l'indication est visible
    */
    final public boolean visible;
    /**
    Nom du couloir d'affiche de l'indication
    */
    final public String gateName;
    /**
    Nom de des salves affichant l'indication
    */
    final public String salvoName;
    /**
    Indique l'état de (validation / invalidation / ...)
    */
    final public EnumStateIndication stateIndication;
    /**
    Informations sur la longueur de l'indication
    */
    final public DataResultState length;
    /**
    Informations sur la largeur de l'indication
    */
    final public DataResultState width;
    /**
    Informations sur la hauteur de l'indication
    */
    final public DataResultState height;
    /**
    Methode de dimensionnement appliquee par l'indication
    */
    final public EnumSizingTypeIndication autoSizing;
    /**
    Notes associes à l'indication
    */
    final public String notes;
    /**
    Tag de l'indication
    */
    final public String tag;
    /**
    Liste d'images associees à l'indication
    */
    final public List<String> images;
    /**
    Id de l'indication au sein d'un fichier
    */
    final public int id;
    /**
    Details sur la méthode de dimensionnement choisie
    */
    final public String autoSizingCriteria;
    /**
    Type de capteur ayant détecté l'indication
    */
    final public String measurementType;
    /**
    Point worst case en profondeur d'indication
    */
    final public DataResultState depthPic;
    /**
    Point worst case en amplitude de l'indication
    */
    final public DataResultState ampPic;
    /**
    Index de scan de l'indication
    */
    final public DataResultState scan;
    /**
    Index angulaire de l'indication
    */
    final public DataResultState index;
    /**
    Point worst case en soundpath de parcourt de l'indication
    */
    final public DataResultState soundpath;
    /**
    Point worst case en tof de parcourt de l'indication
    */
    final public DataResultState tof;
    /**
    Angle sur la piece de l'indication
    */
    final public DataResultState angle;
    /**
    Amplitude TCG (Time Corrected Gain) de l'indication
    */
    final public DataResultState ampTcg;
    /**
    Amplitude DAC (Distance Amplitude Correction) de l'indication
    */
    final public DataResultState ampDac;
    /**
    Position X de l'indication sur la piece
    */
    final public DataResultState x;
    /**
    Position Y de l'indication sur la piece
    */
    final public DataResultState y;
    /**
    position Z de l'indication sur la piece
    */
    final public DataResultState z;
    /**
    Profondeur minimale du roi associe à l'indication
    */
    final public DataResultState depthMinArea;
    /**
    Profondeur maximale du roi associe à l'indication
    */
    final public DataResultState depthMaxArea;
    /**
    Profondeur moyene du roi associe à l'indication
    */
    final public DataResultState depthAverageArea;
    /**
    Amplitude moyene du roi associe à l'indication
    */
    final public DataResultState ampAverageArea;
    /**
    Soundpath moyene du roi associe à l'indication
    */
    final public DataResultState soundPathAverageArea;
    /**
    Tof moyene du roi associe à l'indication
    */
    final public DataResultState tofAverageArea;
    /**
    Materiau perdu autour de l'indication
    */
    final public DataResultState materialLoss;
    /**
    Profondeur de debut de l'indication
    */
    final public DataResultState depthStart;
    /**
    Profondeur de fin de l'indication
    */
    final public DataResultState depthEnd;
    /**
    Index d'omega de debut de l'indication
    */
    final public DataResultState indexStart;
    /**
    Index d'omega de fin de l'indication
    */
    final public DataResultState indexEnd;
    /**
    Index de scan de debut de l'indication
    */
    final public DataResultState scanStart;
    /**
    Index de scan de fin de l'indication
    */
    final public DataResultState scanEnd;
    /**
    Hauteur de la crete DTE de l'indication
    */
    final public DataResultState dtePeak;
    /**
    Hauteur de la crete ERS de l'indication
    */
    final public DataResultState ersPeak;
    /**
    Hauteur de la crete RPD de l'indication
    */
    final public DataResultState rpdPeak;
    /**
    Hauteur de la crete WCD de l'indication
    */
    final public DataResultState wcdPeak;
    /**
    Profondeur reelle worst case de l'indication
    */
    final public DataResultState trueDepthPic;
    /**
    Ecart tof de l'indication
    */
    final public DataResultState deltaTof;
    /**
    Debut tof de l'indication
    */
    final public DataResultState tofStart;
    /**
    Fin tof de l'indication
    */
    final public DataResultState tofEnd;
    /**
    Debut profondeur reelle de l'indication
    */
    final public DataResultState trueDepthStart;
    /**
    Fin profondeur reelle de l'indication
    */
    final public DataResultState trueDepthEnd;
    /**
    Id shot de l'indication
    */
    final public int shot;
    /**
    Distance en pixel en diagonale de l'indication
    */
    final public DataResultState diagonalDistance;
    /**
    Ecart de la distance en pixel de l'indication
    */
    final public DataResultState deltaSoundpath;
    /**
    Debut de la distance en pixel de l'indication
    */
    final public DataResultState soundpathStart;
    /**
    Fin de la distance en pixel de l'indication
    */
    final public DataResultState soundpathEnd;
    /**
    Definition du roi de l'indication
    */
    final public RoiDefinitionState roiDefinition;
    /**
    Résultat des paramètres operateur pour le pic conventionel d'intérêt
    */
    final public OperatorPeakResultState operatorPeakResult;
    /**
    Dimensionnement conventionnel
    */
    final public SizingState operatorSizingConsign;
    /**
    Consigne donnée au methode de dimensionnement par segmentation
    */
    final public SegmentConsignState operatorSegmentationConsign;
    /**
    Donnée du roi en fonction du coefficient de segmentation
    */
    final public OperatorSegmentationResultState operatorSegmentationResult;

    /**
     * Arguments are positional and many share a type (DataResultState, int, String), so the
     * compiler will not catch two swapped arguments. Keep the parameter order, the field order and
     * every call site in step when adding or moving a field.
     */
    public IndicationState(String identifiant, int gateId, int salvoId, int skewId, String sourceNameId,
                           boolean selected, boolean locked, boolean visible, String gateName,
                           String salvoName, EnumStateIndication stateIndication, DataResultState length,
                           DataResultState width, DataResultState height, EnumSizingTypeIndication autoSizing,
                           String notes, String tag, List<String> images, int id, String autoSizingCriteria,
                           String measurementType, DataResultState depthPic, DataResultState ampPic,
                           DataResultState scan, DataResultState index, DataResultState soundpath,
                           DataResultState tof, DataResultState angle, DataResultState ampTcg,
                           DataResultState ampDac, DataResultState x, DataResultState y,
                           DataResultState z, DataResultState depthMinArea, DataResultState depthMaxArea,
                           DataResultState depthAverageArea, DataResultState ampAverageArea,
                           DataResultState soundPathAverageArea, DataResultState tofAverageArea,
                           DataResultState materialLoss, DataResultState depthStart, DataResultState depthEnd,
                           DataResultState indexStart, DataResultState indexEnd, DataResultState scanStart,
                           DataResultState scanEnd, DataResultState dtePeak, DataResultState ersPeak,
                           DataResultState rpdPeak, DataResultState wcdPeak, DataResultState trueDepthPic,
                           DataResultState deltaTof, DataResultState tofStart, DataResultState tofEnd,
                           DataResultState trueDepthStart, DataResultState trueDepthEnd, int shot,
                           DataResultState diagonalDistance, DataResultState deltaSoundpath,
                           DataResultState soundpathStart, DataResultState soundpathEnd,
                           RoiDefinitionState roiDefinition, OperatorPeakResultState operatorPeakResult,
                           SizingState operatorSizingConsign, SegmentConsignState operatorSegmentationConsign,
                           OperatorSegmentationResultState operatorSegmentationResult) {
        // Plain assignment with no validation or defensive copy: null, empty strings and
        // out-of-range ids are kept as received.
        this.identifiant = identifiant;
        this.gateId = gateId;
        this.salvoId = salvoId;
        this.skewId = skewId;
        this.sourceNameId = sourceNameId;
        this.selected = selected;
        this.locked = locked;
        this.visible = visible;
        this.gateName = gateName;
        this.salvoName = salvoName;
        this.stateIndication = stateIndication;
        this.length = length;
        this.width = width;
        this.height = height;
        this.autoSizing = autoSizing;
        this.notes = notes;
        this.tag = tag;
        // The caller's list is kept by reference, so changes made to it later show through
        // getImages.
        this.images = images;
        // id is distinct from identifiant and from the gate, salvo and skew numbers; it is only
        // what the caller supplies, and uniqueness is not enforced here.
        this.id = id;
        this.autoSizingCriteria = autoSizingCriteria;
        this.measurementType = measurementType;
        this.depthPic = depthPic;
        this.ampPic = ampPic;
        this.scan = scan;
        this.index = index;
        this.soundpath = soundpath;
        this.tof = tof;
        this.angle = angle;
        this.ampTcg = ampTcg;
        this.ampDac = ampDac;
        this.x = x;
        this.y = y;
        this.z = z;
        this.depthMinArea = depthMinArea;
        this.depthMaxArea = depthMaxArea;
        this.depthAverageArea = depthAverageArea;
        this.ampAverageArea = ampAverageArea;
        this.soundPathAverageArea = soundPathAverageArea;
        this.tofAverageArea = tofAverageArea;
        this.materialLoss = materialLoss;
        this.depthStart = depthStart;
        this.depthEnd = depthEnd;
        this.indexStart = indexStart;
        this.indexEnd = indexEnd;
        this.scanStart = scanStart;
        this.scanEnd = scanEnd;
        this.dtePeak = dtePeak;
        this.ersPeak = ersPeak;
        this.rpdPeak = rpdPeak;
        this.wcdPeak = wcdPeak;
        this.trueDepthPic = trueDepthPic;
        this.deltaTof = deltaTof;
        this.tofStart = tofStart;
        this.tofEnd = tofEnd;
        this.trueDepthStart = trueDepthStart;
        this.trueDepthEnd = trueDepthEnd;
        // shot is a plain int, unlike the neighbouring measures, so it carries no DataResultState
        // wrapper.
        this.shot = shot;
        this.diagonalDistance = diagonalDistance;
        this.deltaSoundpath = deltaSoundpath;
        this.soundpathStart = soundpathStart;
        this.soundpathEnd = soundpathEnd;
        // The last five fields hold nested states for the region and operator settings, passed
        // through unchanged.
        this.roiDefinition = roiDefinition;
        this.operatorPeakResult = operatorPeakResult;
        this.operatorSizingConsign = operatorSizingConsign;
        this.operatorSegmentationConsign = operatorSegmentationConsign;
        this.operatorSegmentationResult = operatorSegmentationResult;
    }

    /**
     * The getters repeat the public final fields, so reading through either one gives the same
     * reference or value.
     */
    final public String getIdentifiant() {
        return identifiant;
    }

    final public int getGateId() {
        return gateId;
    }

    final public int getSalvoId() {
        return salvoId;
    }

    final public int getSkewId() {
        return skewId;
    }

    final public String getSourceNameId() {
        return sourceNameId;
    }

    final public boolean getSelected() {
        return selected;
    }

    final public boolean getLocked() {
        return locked;
    }

    final public boolean getVisible() {
        return visible;
    }

    final public String getGateName() {
        return gateName;
    }

    final public String getSalvoName() {
        return salvoName;
    }

    final public EnumStateIndication getStateIndication() {
        return stateIndication;
    }

    final public DataResultState getLength() {
        return length;
    }

    final public DataResultState getWidth() {
        return width;
    }

    final public DataResultState getHeight() {
        return height;
    }

    final public EnumSizingTypeIndication getAutoSizing() {
        return autoSizing;
    }

    final public String getNotes() {
        return notes;
    }

    final public String getTag() {
        return tag;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    final public List<String> getImages() {
        return images;
    }

    final public int getId() {
        return id;
    }

    final public String getAutoSizingCriteria() {
        return autoSizingCriteria;
    }

    final public String getMeasurementType() {
        return measurementType;
    }

    final public DataResultState getDepthPic() {
        return depthPic;
    }

    final public DataResultState getAmpPic() {
        return ampPic;
    }

    final public DataResultState getScan() {
        return scan;
    }

    final public DataResultState getIndex() {
        return index;
    }

    final public DataResultState getSoundpath() {
        return soundpath;
    }

    final public DataResultState getTof() {
        return tof;
    }

    final public DataResultState getAngle() {
        return angle;
    }

    final public DataResultState getAmpTcg() {
        return ampTcg;
    }

    final public DataResultState getAmpDac() {
        return ampDac;
    }

    final public DataResultState getX() {
        return x;
    }

    final public DataResultState getY() {
        return y;
    }

    final public DataResultState getZ() {
        return z;
    }

    final public DataResultState getDepthMinArea() {
        return depthMinArea;
    }

    final public DataResultState getDepthMaxArea() {
        return depthMaxArea;
    }

    final public DataResultState getDepthAverageArea() {
        return depthAverageArea;
    }

    final public DataResultState getAmpAverageArea() {
        return ampAverageArea;
    }

    final public DataResultState getSoundPathAverageArea() {
        return soundPathAverageArea;
    }

    final public DataResultState getTofAverageArea() {
        return tofAverageArea;
    }

    final public DataResultState getMaterialLoss() {
        return materialLoss;
    }

    final public DataResultState getDepthStart() {
        return depthStart;
    }

    final public DataResultState getDepthEnd() {
        return depthEnd;
    }

    final public DataResultState getIndexStart() {
        return indexStart;
    }

    final public DataResultState getIndexEnd() {
        return indexEnd;
    }

    final public DataResultState getScanStart() {
        return scanStart;
    }

    final public DataResultState getScanEnd() {
        return scanEnd;
    }

    final public DataResultState getDtePeak() {
        return dtePeak;
    }

    final public DataResultState getErsPeak() {
        return ersPeak;
    }

    final public DataResultState getRpdPeak() {
        return rpdPeak;
    }

    final public DataResultState getWcdPeak() {
        return wcdPeak;
    }

    final public DataResultState getTrueDepthPic() {
        return trueDepthPic;
    }

    final public DataResultState getDeltaTof() {
        return deltaTof;
    }

    final public DataResultState getTofStart() {
        return tofStart;
    }

    final public DataResultState getTofEnd() {
        return tofEnd;
    }

    final public DataResultState getTrueDepthStart() {
        return trueDepthStart;
    }

    final public DataResultState getTrueDepthEnd() {
        return trueDepthEnd;
    }

    final public int getShot() {
        return shot;
    }

    final public DataResultState getDiagonalDistance() {
        return diagonalDistance;
    }

    final public DataResultState getDeltaSoundpath() {
        return deltaSoundpath;
    }

    final public DataResultState getSoundpathStart() {
        return soundpathStart;
    }

    final public DataResultState getSoundpathEnd() {
        return soundpathEnd;
    }

    final public RoiDefinitionState getRoiDefinition() {
        return roiDefinition;
    }

    final public OperatorPeakResultState getOperatorPeakResult() {
        return operatorPeakResult;
    }

    final public SizingState getOperatorSizingConsign() {
        return operatorSizingConsign;
    }

    final public SegmentConsignState getOperatorSegmentationConsign() {
        return operatorSegmentationConsign;
    }

    final public OperatorSegmentationResultState getOperatorSegmentationResult() {
        return operatorSegmentationResult;
    }

};
