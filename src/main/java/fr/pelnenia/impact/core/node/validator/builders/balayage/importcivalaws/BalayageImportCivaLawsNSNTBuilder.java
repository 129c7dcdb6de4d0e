/*
 * Builds validators for the integer "ns" and "nt" fields. A validator accepts a non-null value
 * only if the shot count computed from the whole import node falls within 1 and the firmware's
 * maximum time-slot count. It re-checks when the sequence count or shot count nodes change.
 */
package fr.pelnenia.impact.core.node.validator.builders.balayage.importcivalaws;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.model.BalayageImportCivaLawsNode;
import fr.pelnenia.impact.core.node.validator.builders.ABuilder;
import fr.pelnenia.impact.core.node.validator.builders.RootNodeUtilities;
import fr.pelnenia.impact.uimodel.BalayageImportCivaLaws;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.hal.fw.properties.IHALFirmwareProperties;

class BalayageImportCivaLawsNSNTBuilder extends ABuilder<Integer>
{
	private static BalayageImportCivaLawsNSNTBuilder singleton;
	
	public static BalayageImportCivaLawsNSNTBuilder getSingleton()
	{
		if (singleton == null)
			singleton = new BalayageImportCivaLawsNSNTBuilder();
		return singleton;
	}
	
	private BalayageImportCivaLawsNSNTBuilder()
	{
	}

	@Override
	public IValidatorNode<Integer> create(INode<Integer> node)
	{
		
		// The import node is located once from the field node by its class and captured for
		// verify.
		final BalayageImportCivaLawsNode importNode = RootNodeUtilities.getRootNode(node, BalayageImportCivaLawsNode.class);
		AValidatorNode<Integer> val = new AValidatorNode<Integer>(node){

			@Override
			public boolean verify(Integer value)
			{
				// With no firmware selected there is no maximum to compare against, so any value
				// passes.
				if(!GekkoUtil.getApplication().getHAL().isFirmwareSelected()) {
					return true;
				}
				if(value == null) {
					return true;
				}				
				// The checked value is used only for its null test, and the count comes from the
				// whole import node. For example, with a maximum of 128, counts 1 to 128 pass,
				// while 0 or 129 fail.
				int nbTir = ImpactTools.computeNbTirs(importNode.getValue());
				IHALFirmwareProperties fwProperties = GekkoUtil.getApplication().getHAL().getFirmwareProperties();
				return nbTir >= 1 && nbTir <= fwProperties.getCountOfTimeSlotMax();
			}
		};
		val.addDependency(importNode.getNbSequenceNode());
		val.addDependency(importNode.getNbTirNode());
		return val;
	}
	
	


}
