/*
 * Declares the weld-editing nodes: the piece weld and nozzle weld, a generic chamfer node and one
 * node per chamfer shape, plus the weld geometry and the parametric piece. Three families are
 * generic, ChamferNode over Chamfer, ChamferXNode over ChamferX and ChamferKNode over ChamferK,
 * and each is followed by non-generic shape nodes named after it. It extends only IContext, so no
 * entry, undo or validate operations are declared here.
 */
package fr.pelnenia.impact.context;

import fr.pelnenia.impact.core.node.model.ChamferDoubleUNode;
import fr.pelnenia.impact.core.node.model.ChamferDoubleVNode;
import fr.pelnenia.impact.core.node.model.ChamferJNode;
import fr.pelnenia.impact.core.node.model.ChamferKNode;
import fr.pelnenia.impact.core.node.model.ChamferKUUNode;
import fr.pelnenia.impact.core.node.model.ChamferKUVNode;
import fr.pelnenia.impact.core.node.model.ChamferKVUNode;
import fr.pelnenia.impact.core.node.model.ChamferNode;
import fr.pelnenia.impact.core.node.model.ChamferStraightNode;
import fr.pelnenia.impact.core.node.model.ChamferUNode;
import fr.pelnenia.impact.core.node.model.ChamferVNode;
import fr.pelnenia.impact.core.node.model.ChamferXNode;
import fr.pelnenia.impact.core.node.model.ChamferXUUNode;
import fr.pelnenia.impact.core.node.model.ChamferXUUUNode;
import fr.pelnenia.impact.core.node.model.ChamferXUUVNode;
import fr.pelnenia.impact.core.node.model.ChamferXUVNode;
import fr.pelnenia.impact.core.node.model.ChamferXVUNode;
import fr.pelnenia.impact.core.node.model.ChamferXVVNode;
import fr.pelnenia.impact.core.node.model.ChamferXVVUNode;
import fr.pelnenia.impact.core.node.model.ChamferXVVVNode;
import fr.pelnenia.impact.core.node.model.ChamferYNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.NozzleWeldNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.WeldNode;
import fr.pelnenia.impact.uimodel.Chamfer;
import fr.pelnenia.impact.uimodel.ChamferK;
import fr.pelnenia.impact.uimodel.ChamferX;
import fr.pelnenia.impact.uimodel.NozzleWeld;
import fr.pelnenia.impact.uimodel.Weld;

public interface IWeldContext extends IContext {
	
	/**
	 * Piece weld getter.
	 * 
	 * @return The piece weld. 
	 */
	public WeldNode<Weld> getWeldNode();
	
	/**
	 * Typed over NozzleWeld, where the piece weld getter above is typed over Weld.
	 */
	public NozzleWeldNode<NozzleWeld> getNozzleWeldNode();
	
	/**
	 * Piece chamfer getter.
	 * 
	 * @return The piece chamfer. 
	 */
	public ChamferNode<Chamfer> getChamferNode();
	
	/**
	 * The single-letter and double shapes each have their own concrete node type with no type
	 * parameter.
	 */
	public ChamferStraightNode getChamferStraightNode();
	public ChamferUNode getChamferUNode();
	public ChamferVNode getChamferVNode();

	public ChamferDoubleUNode getChamferDoubleUNode();
	public ChamferDoubleVNode getChamferDoubleVNode();

	/**
	 * Base of the X family; the eight getters after it return its UU, UV, VU, VV, UUU, UUV, VVU
	 * and VVV variants.
	 */
	public ChamferXNode<ChamferX> getChamferXNode();
	public ChamferXUUNode getChamferXUUNode();
	public ChamferXUVNode getChamferXUVNode();
	public ChamferXVUNode getChamferXVUNode();
	public ChamferXVVNode getChamferXVVNode();
	public ChamferXUUUNode getChamferXUUUNode();
	public ChamferXUUVNode getChamferXUUVNode();
	public ChamferXVVUNode getChamferXVVUNode();
	public ChamferXVVVNode getChamferXVVVNode();

	public ChamferJNode getChamferJNode();
	public ChamferYNode getChamferYNode();
	
	/**
	 * Base of the K family, followed by its UU, UV and VU variants.
	 */
	public ChamferKNode<ChamferK> getChamferKNode();
	public ChamferKUUNode getChamferKUUNode();
	public ChamferKUVNode getChamferKUVNode();
	public ChamferKVUNode getChamferKVUNode();
	
	/**
	 * Weld geometrie getter.
	 * 
	 * @return the weld geometrie.
	 */
	GeometrieNode getGeometrieNode();
	/**
	 * Listed next to the geometry node; ImpactContext reaches its own geometry through a
	 * PieceParametriqueNode.
	 */
	PieceParametriqueNode getPieceParametriqueNode();
}
