/*
 * Keeps parent-child links between indications in two maps: one from each parent to its list of
 * children, and one from each child back to its single parent, and every method that changes links
 * updates both. createLink rebuilds links from identifier strings resolved against the manager's
 * indications and turns the activable node on. getLink turns the links back into identifier
 * strings, and reset clears both maps and turns the node off. refresh swaps duplicate children for
 * the indication they copy, when that indication is present and not already a child.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class CaptureIndicationGroup implements ICaptureIndicationGroup {

    /**
     * Maps a parent to its children; getChilds returns this live list, or null for an indication
     * that is not a parent.
     */
    private final HashMap<ICaptureIndication, List<ICaptureIndication>> parents;

    /**
     * Maps a child to its parent; a child has at most one parent, because a later put replaces the
     * earlier entry.
     */
    private final HashMap<ICaptureIndication, ICaptureIndication> childs;

    private final ICaptureIndicationManager manager;
    /**
     * Starts false, becomes true once createLink builds non-empty links, and goes back to false on
     * reset.
     */
    private final INode<Boolean> activableNode;

    public CaptureIndicationGroup(ICaptureIndicationManager manager) {
        this.parents = new HashMap<>();
        this.childs = new HashMap<>();
        this.manager = manager;
        this.activableNode = NodeFactory.getInstance().createExternalNode(false);
    }

    @Override
    public IRONode<Boolean> getActivableNode() {
        return activableNode;
    }


    @Override
    public List<ICaptureIndication> getChilds(ICaptureIndication parent) {
        return parents.get(parent);
    }

    @Override
    public ICaptureIndication getParent(ICaptureIndication child) {
        return childs.get(child);
    }

    @Override
    public boolean hasParent(ICaptureIndication indication) {
        return childs.containsKey(indication);
    }

    @Override
    public boolean hasChild(ICaptureIndication indication) {
        return parents.containsKey(indication);
    }

    /**
     * Keys and values are identifiers, the same form createLink accepts; for example, parent A
     * with children B and C gives {A: [B, C]}.
     */
    @Override
    public HashMap<String, List<String>> getLink() {
        HashMap<String, List<String>> map = new HashMap<>();
        for (ICaptureIndication parentIndic : parents.keySet()) {
            List<ICaptureIndication> childIndics = parents.get(parentIndic);
            List<String> childs = new ArrayList<>();
            for (ICaptureIndication childIndic : childIndics) {
                childs.add(childIndic.getIdentifiant());
            }
            map.put(parentIndic.getIdentifiant(), childs);
        }
        return map;
    }

    @Override
    public void removeIndication(ICaptureIndication indic) {
        // A parent is checked before a child. An indication that is both is removed as a parent
        // and as a child.
        if (parents.containsKey(indic)) {
            // Children of a removed parent lose their entry in the child map but keep nothing else
            // that points to the parent.
            List<ICaptureIndication> childindics = parents.get(indic);
            for (ICaptureIndication c : childindics) {
                childs.remove(c);
            }
            parents.remove(indic);
        }
        if (childs.containsKey(indic)) {
            ICaptureIndication parent = childs.get(indic);
            childs.remove(indic);
            parents.get(parent).remove(indic);
        }
        ((CaptureIndicationManager) manager).forceGenerationIndicationAccessorModel();
    }

    @Override
    public void refresh(List<ICaptureIndication> listImpactIndications) {
        for (ICaptureIndication parentIndic : parents.keySet()) {
            List<ICaptureIndication> childIndics = parents.get(parentIndic);
            List<ICaptureIndication> toremove = new ArrayList<>();
            List<ICaptureIndication> toadd = new ArrayList<>();
            for (ICaptureIndication childIndic : childIndics) {
                // A duplicate child is replaced by the indication whose identifier it copies, if
                // that indication is in the given list and has no parent yet; for example, parent
                // P with child DUPLICATE_x of X becomes P with child X.
                if (childIndic instanceof CaptureIndicationDuplicate) {
                    String identifiantParent = ((CaptureIndicationDuplicate) childIndic).getIdentifiantParent();
                    ICaptureIndication indicParent = fromIdentifiant(identifiantParent, listImpactIndications);
                    if (indicParent != null && !childs.containsKey(indicParent)) {
                        toremove.add(childIndic);
                        toadd.add(indicParent);
                    }
                }
            }
            // Changes are collected during the loop and applied afterwards, because changing
            // childIndics while iterating over it would throw ConcurrentModificationException.
            childIndics.removeAll(toremove);
            childIndics.addAll(toadd);
            for (ICaptureIndication icR : toremove) {
                childs.remove(icR);
            }
            for (ICaptureIndication icR : toadd) {
                childs.put(icR, parentIndic);
            }

        }
    }

    @Override
    public void removeIndications(List<ICaptureIndication> captureIndication) {
        for (ICaptureIndication indic : captureIndication) {
            removeIndication(indic);
        }
    }

    @Override
    public void createLink(HashMap<String, List<String>> links) {
        buildInternal(links);
    }

    private void buildInternal(HashMap<String, List<String>> links) {
        // Empty links leave the group inactive and skip regenerating the manager's accessor model.
        if (links.isEmpty()) {
            return;
        }
        Set<String> keys = links.keySet();
        for (String parentString : keys) {
            ICaptureIndication parentIndication = fromIdentifiant(parentString, manager.getIndications());
            // An identifier with no matching indication aborts with UnsupportedOperationException,
            // and links already stored for earlier keys stay in place.
            if (parentIndication == null) {
                throw new UnsupportedOperationException();
            }
            List<ICaptureIndication> childIndications = new ArrayList<>();
            List<String> childString = links.get(parentString);
            for (String childId : childString) {
                ICaptureIndication childIndication = fromIdentifiant(childId, manager.getIndications());
                if (childIndication == null) {
                    throw new UnsupportedOperationException();
                }
                childIndications.add(childIndication);
                // A child listed under several parents ends up mapped to the last parent
                // processed, while still appearing in each parent's list.
                childs.put(childIndication, parentIndication);
            }
            parents.put(parentIndication, childIndications);
        }
        activableNode.setValue(true);
        ((CaptureIndicationManager) manager).forceGenerationIndicationAccessorModel();
    }


    /**
     * Matches a duplicate by the identifier of the indication it copies and any other indication
     * by its own identifier, so the result holds the original together with all its duplicates.
     */
    public static List<ICaptureIndication> fromIdentifiantParent(String identifiantParent, List<ICaptureIndication> indications) {
        List<ICaptureIndication> search = new ArrayList<>();
        for (ICaptureIndication indic : indications) {
            if (indic instanceof CaptureIndicationDuplicate duplicate) {
                if (duplicate.getIdentifiantParent().equals(identifiantParent)) {
                    search.add(duplicate);
                }
            } else {
                //no null
                if (indic.getIdentifiant() != null && indic.getIdentifiant().equals(identifiantParent)) {
                    search.add(indic);
                }
            }
        }
        return search;
    }

    /**
     * Returns the first indication whose own identifier equals the given one, or null; a duplicate
     * matches only on its DUPLICATE_ identifier.
     */
    public static ICaptureIndication fromIdentifiant(String identifiant, List<ICaptureIndication> indications) {
        for (ICaptureIndication indic : indications) {
            if (indic.getIdentifiant() != null && indic.getIdentifiant().equals(identifiant)) {
                return indic;
            }
        }
        return null;
    }

    /**
     * Unlike removeIndication and createLink, reset does not ask the manager to regenerate its
     * accessor model.
     */
    @Override
    public void reset() {
        activableNode.setValue(false);
        parents.clear();
        childs.clear();
    }
}
