package fr.pelnenia.civavisu.src.ibst;

import fr.pelnenia.xtools.dn.IInstanceNode;

/**
 * Noeud fournissant une source IBST. Outre DataNodeContent, il annonce la partie changee par les
 * proprietes GridChange, RayPathChange, ProfilChange, SignalDataChange, FrameChange, GateChange et
 * ModelUsChange.
 */
public interface IIBSTSrcNode extends IInstanceNode<IIBSTSrc> {
}
