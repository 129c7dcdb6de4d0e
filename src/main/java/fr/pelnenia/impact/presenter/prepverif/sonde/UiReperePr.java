/*
 * Presents a reference-frame panel whose card panel shows a flat or inclined sabot view, chosen
 * from the current transducer's sabot geometry. Its static members build validators for the sabot
 * part by wrapping the validator built by UiRepereSabotInclinePr in a multi-validator.
 */
package fr.pelnenia.impact.presenter.prepverif.sonde;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.GeometrieSabotNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.gui.prepverif.sabot.UiSabotGeometrie;
import fr.pelnenia.impact.gui.prepverif.sabot.UiSabotGeometrie.EnumSabot;
import fr.pelnenia.impact.gui.prepverif.sonde.UiRepere;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.uimodel.GeometrieSabot;
import fr.pelnenia.impact.uimodel.SabotIncline;

import org.jdesktop.beansbinding.Converter;

public class UiReperePr extends ACVPresenter<UiRepere>
{
	/*********************************************************************
	 * Validate la partie Sabot
	 */
	 private static IMultiValidatorNode validatorNode ;
	 /**
	  * Built once and cached in a static field, so every caller shares the validator built for
	  * index -1.
	  */
	 public static IMultiValidatorNode getValidatorNode ()
	 {
		 if (validatorNode == null)
		 {
			 validatorNode = buildValidatorNode (-1);
		 }
		 return validatorNode ;
	 }
	 public static IMultiValidatorNode buildValidatorNode (int numTransducer)
	 {
		 return buildValidatorNode (getTransducerNodeAt(numTransducer));
	 }
	 public static IMultiValidatorNode buildValidatorNode (TransducerNode transducerNode)
	 {
		 // A multi-validator whose single child is the inclined-sabot validator for the same
		 // transducer node.
		 IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode ();
		 validatorNode.addValidatorNode (UiRepereSabotInclinePr.buildValidatorNode(transducerNode));
		 return validatorNode ;
	 }
	 /*********************************************************************
	  * FIN : Validate la partie Sabot
	  */
	public UiReperePr (UiRepere component)
	{
		super(component);
	}
	
	@Override
	public void install (){
		super.install();
		//UI UPDATE
		Converter<GeometrieSabot, EnumSabot> converter = new AForwardConverterWithNullSource<GeometrieSabot, EnumSabot>() {
			@Override public EnumSabot getValueIfSourceNull ()
			{
				return UiSabotGeometrie.EnumSabot.PLAT;
			}

			@Override public EnumSabot convertForward (GeometrieSabot value)
			{
				if(value == null) 
					return UiSabotGeometrie.EnumSabot.PLAT;
					
				if(value.getClass() == SabotIncline.class)
					return UiSabotGeometrie.EnumSabot.INCLINE;
				else
					return UiSabotGeometrie.EnumSabot.PLAT;
			}
			
		};
		
		// One-way binding from the global sabot geometry to the card panel's selected item.
		addSynchro(getGeometrieSabotNode().createUniSynchro(getComponent().getCardPanel(), "selectedItem", converter));
	}

	/**
	 * Resolved through the global context on each call, so it follows whichever transducer is
	 * current.
	 */
	private GeometrieSabotNode<GeometrieSabot> getGeometrieSabotNode(){
		return getGlobalContext().getCurrentTransducerNode().getSabotNode().getGeometrieSabotNode();
	}

	/**
	 * Nothing is cloned or prepared, since the panel only reads the global model.
	 */
	@Override protected void preInitModel () {}
}
