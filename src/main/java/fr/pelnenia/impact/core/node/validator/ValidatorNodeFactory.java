/*
 * Chooses the validator node attached to each property node of the model. A lazily created
 * singleton builds, at construction, a two-level table from a model class to a map of property key
 * names to validator builders. createValidatorNode asks getBuilder to walk the possible parent
 * nodes of a property node, looking up each parent's type and then the property's key name, and
 * uses the first builder found. Without a builder it falls back to an always-valid node for
 * Integer and Double property nodes, or to a DefaultValidatorNode for anything else.
 */
package fr.pelnenia.impact.core.node.validator;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.DefaultValidatorNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorBuilder;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.validator.builders.balayage.BalayageBuilders;
import fr.pelnenia.impact.core.node.validator.builders.balayage.compound.BalayageCompoundBuilders;
import fr.pelnenia.impact.core.node.validator.builders.balayage.electronique.BalayageElectroniqueBuilders;
import fr.pelnenia.impact.core.node.validator.builders.balayage.ftp.FTPBuilders;
import fr.pelnenia.impact.core.node.validator.builders.balayage.importcivalaws.BalayageImportCivaLawsBuilders;
import fr.pelnenia.impact.core.node.validator.builders.balayage.sectoriel.CustomApertureBuilders;
import fr.pelnenia.impact.core.node.validator.builders.balayage.sectoriel.StandardApertureBuilders;
import fr.pelnenia.impact.core.node.validator.builders.bart.BartBuilders;
import fr.pelnenia.impact.core.node.validator.builders.calibrationTemps.CalibrationTempsBuilders;
import fr.pelnenia.impact.core.node.validator.builders.dateTimeInfo.DateBuilders;
import fr.pelnenia.impact.core.node.validator.builders.dateTimeInfo.TimeBuilders;
import fr.pelnenia.impact.core.node.validator.builders.decoupage.decMatriciel.DecMatricielBuilders;
import fr.pelnenia.impact.core.node.validator.builders.decoupage.decMulti.DecMultiBuilders;
import fr.pelnenia.impact.core.node.validator.builders.decoupage.decMultiLineaire.DecLineaireBuilders;
import fr.pelnenia.impact.core.node.validator.builders.jobDetails.JobRecordingBuilders;
import fr.pelnenia.impact.core.node.validator.builders.layouts.scan.ScanBuilders;
import fr.pelnenia.impact.core.node.validator.builders.materiau.MaterialBuilders;
import fr.pelnenia.impact.core.node.validator.builders.piece.CylindreExterneBuilders;
import fr.pelnenia.impact.core.node.validator.builders.reglageHard.ReglageHardBuilders;
import fr.pelnenia.impact.core.node.validator.builders.repere.SabotInclineBuilders;
import fr.pelnenia.impact.core.node.validator.builders.sabot.SabotBuilders;
import fr.pelnenia.impact.core.node.validator.builders.sabot.trl.TRLBuilders;
import fr.pelnenia.impact.core.node.validator.builders.sonde.SondeBuilders;
import fr.pelnenia.impact.core.node.validator.builders.sonde.configSonde.ConfigSondeBuilders;
import fr.pelnenia.impact.core.node.validator.builders.verifSabotVitesse.VerificationSabotVitesseBuilders;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageCompound;
import fr.pelnenia.impact.uimodel.BalayageElectronique;
import fr.pelnenia.impact.uimodel.BalayageImportCivaLaws;
import fr.pelnenia.impact.uimodel.CalibrationTemps;
import fr.pelnenia.impact.uimodel.ConfigSondeTOFD;
import fr.pelnenia.impact.uimodel.CustomAperture;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.Date;
import fr.pelnenia.impact.uimodel.DecMulti;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.DecMultiMatriciel;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.GeometrieSabot;
import fr.pelnenia.impact.uimodel.JobRecording;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.ReglageHardTransducer;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.Scan;
import fr.pelnenia.impact.uimodel.Sonde;
import fr.pelnenia.impact.uimodel.StandardAperture;
import fr.pelnenia.impact.uimodel.TestConv;
import fr.pelnenia.impact.uimodel.TestExRy;
import fr.pelnenia.impact.uimodel.TestPA;
import fr.pelnenia.impact.uimodel.Time;
import fr.pelnenia.impact.uimodel.VerificationSabotVitesse;
import fr.pelnenia.impact.uimodel.WedgeTRL;

import java.util.HashMap;
import java.util.Map;

public class ValidatorNodeFactory {

    /**
     * The outer key is the model class of a parent node and the inner key a property key name; the
     * table is filled once in initBuilderMap and only read afterwards.
     */
    private Map<Class<?>, Map<String, IValidatorBuilder<?>>> builderMap;
    private static ValidatorNodeFactory singleton;



    /**
     * The first call also builds the whole builder table through the constructor.
     */
    public static ValidatorNodeFactory getSingleton() {
        if(singleton == null) {
            singleton = new ValidatorNodeFactory();
        }
        return singleton;
    }

    private ValidatorNodeFactory() {
        initBuilderMap();
    }



    private void initBuilderMap() {
        builderMap = new HashMap<>();
        // Each model class takes its builders from a static getBuilderMap; putting the same class
        // twice would keep only the last map, since HashMap.put replaces the earlier value.
        builderMap.put(VerificationSabotVitesse.class, VerificationSabotVitesseBuilders.getBuilderMap());
        builderMap.put(CalibrationTemps.class, CalibrationTempsBuilders.getBuilderMap());

        builderMap.put(Balayage.class, BalayageBuilders.getBuilderMap());
        builderMap.put(BalayageElectronique.class, BalayageElectroniqueBuilders.getBuilderMap());
        builderMap.put(StandardAperture.class, StandardApertureBuilders.getBuilderMap());
        builderMap.put(CustomAperture.class, CustomApertureBuilders.getBuilderMap());
        builderMap.put(BalayageCompound.class, BalayageCompoundBuilders.getBuilderMap());
        builderMap.put(BalayageImportCivaLaws.class, BalayageImportCivaLawsBuilders.getBuilderMap());
        builderMap.put(FTP.class, FTPBuilders.getBuilderMap());

        builderMap.put(SabotIncline.class, SabotInclineBuilders.getBuilderMap());
        builderMap.put(DecMulti.class, DecMultiBuilders.getBuilderMap());

        builderMap.put(DecMultiMatriciel.class, DecMatricielBuilders.getBuilderMap());
        builderMap.put(DecMultiLineaire.class, DecLineaireBuilders.getBuilderMap());

        builderMap.put(ReglageHardTransducer.class, ReglageHardBuilders.getBuilderMap());
        builderMap.put(Scan.class, ScanBuilders.getBuilderMap());
        builderMap.put(Sonde.class, SondeBuilders.getBuilderMap());
        builderMap.put(GeometrieSabot.class, SabotBuilders.getBuilderMap());
        builderMap.put(WedgeTRL.class, TRLBuilders.getBuilderMap());

        builderMap.put(ConfigSondeTOFD.class, ConfigSondeBuilders.getBuilderMap());

        builderMap.put(Date.class, DateBuilders.getBuilderMap());
        builderMap.put(Time.class, TimeBuilders.getBuilderMap());

        builderMap.put(CylindreExterne.class, CylindreExterneBuilders.getBuilderMap());
        builderMap.put(Materiau.class, MaterialBuilders.getBuilderMap());

        builderMap.put(JobRecording.class, JobRecordingBuilders.getBuilderMap());

        // The three test classes share one builder map, so a given property key resolves to the
        // same builder whichever of these types the parent has.
        builderMap.put(TestPA.class, BartBuilders.getBuilderMap());
        builderMap.put(TestConv.class, BartBuilders.getBuilderMap());
        builderMap.put(TestExRy.class, BartBuilders.getBuilderMap());

    }


    /**
     * With a builder found, the builder creates the node; otherwise a fallback is chosen. A null
     * node gets no builder, because getBuilder's instanceof check fails, and is not a number node,
     * so it receives a DefaultValidatorNode.
     */
    public <T> IValidatorNode<T> createValidatorNode(INode<T> node) {

        IValidatorBuilder<T> builder = getBuilder(node);

        if (builder != null) {
            return builder.create(node);
        } else {

            // isAssignableFrom is tested on the runtime class, so subclasses of DoublePropertyNode
            // and IntegerPropertyNode also get the number fallback.
            final boolean isNumberNode = node != null && (DoublePropertyNode.class.isAssignableFrom(node.getClass()) || IntegerPropertyNode.class.isAssignableFrom(node.getClass()));

            // The number fallback is bound to the node itself but its verify accepts every value,
            // including null.
            return isNumberNode ? new AValidatorNode<T>(node) {
                @Override
                public boolean verify(T value) {
                    return true;
                }
            } : (IValidatorNode<T>) new DefaultValidatorNode();

        }
    }

    /**
     * Only APropertyNode instances can get a builder. Parents are tried in the order NodeFactory
     * returns them and the first match wins: with parents [Sonde node, Scan node], if the Sonde
     * map lacks the key but the Scan map has it, the Scan builder is returned.
     */
    private <T> IValidatorBuilder<T> getBuilder(INode<T> node) {

        if (node instanceof APropertyNode) {
            APropertyNode<T> propertyNode = (APropertyNode) node;
            for (IRONode<?> parent : NodeFactory.getInstance().getPossibleParentNode(propertyNode)) {
                // A null parent ends the search with no builder, even if later parents in the list
                // would have matched.
                if(parent == null) {
                    return null;
                }

                // The lookup uses the exact class returned by getType, so a subclass of a
                // registered model class finds no map.
                Map<String, IValidatorBuilder<?>> map = builderMap.get(parent.getType());


                if (map != null) {

                    // The cast is unchecked, so the builder's value type is not verified here
                    // against the node's value type.
                    IValidatorBuilder<T> builder = (IValidatorBuilder<T>) map.get(propertyNode.getKeyPropertyName());

                    if (builder != null) {

                        return builder;
                    }
                }

            }

            return null;
        }

        return null;
    }

}
