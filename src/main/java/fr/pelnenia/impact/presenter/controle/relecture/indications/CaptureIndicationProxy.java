/*
 * Wraps an ICaptureIndication and forwards every getter, setter and the close call to it
 * unchanged, holding no state besides the wrapped reference. Reads therefore reflect the wrapped
 * indication's current values. Writes made through this object land on the wrapped indication
 * directly.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeStatus;
import fr.pelnenia.impact.presenter.controle.relecture.operators.ICaptureOperatorService;
import fr.pelnenia.impact.uimodel.SegmentConsign;
import fr.pelnenia.impact.uimodel.Sizing;

import java.util.List;
import java.util.Optional;

/**
 * Not final, so a subclass can override chosen methods and let the rest forward.
 */
public class CaptureIndicationProxy implements ICaptureIndication {

    /**
     * Set once; every method dereferences it, so it must not be null.
     */
    private final ICaptureIndication proxy;

    /**
     * Keeps the given indication by reference.
     */
    public CaptureIndicationProxy(ICaptureIndication proxy) {
        this.proxy = proxy;
    }

    @Override
    public String getIdentifiant() {
        return proxy.getIdentifiant();
    }

    @Override
    public int getId() {
        return proxy.getId();
    }

    @Override
    public int getGateId() {
        return proxy.getGateId();
    }

    @Override
    public int getSalvoId() {
        return proxy.getSalvoId();
    }

    @Override
    public String getSourceNameId() {
        return proxy.getSourceNameId();
    }

    @Override
    public String getNotes() {
        return proxy.getNotes();
    }

    @Override
    public String getTag() {
        return proxy.getTag();
    }

    @Override
    public CaptureIndicationTools.SizingType getSizingType() {
        return proxy.getSizingType();
    }

    @Override
    public String getAutoSizingCriteria() {
        return proxy.getAutoSizingCriteria();
    }

    /**
     * Returns the wrapped indication's own read-only node, so observers see the same changes as
     * through the wrapped object.
     */
    @Override
    public IRONode<String> getTagNode() {
        return proxy.getTagNode();
    }

    @Override
    public IRONode<CaptureIndicationTools.SizingType> getAutoSizingNode() {
        return proxy.getAutoSizingNode();
    }

    @Override
    public List<String> getImages() {
        return proxy.getImages();
    }

    @Override
    public CaptureIndicationTools.StateIndication getStateIndication() {
        return proxy.getStateIndication();
    }

    @Override
    public boolean isLocked() {
        return proxy.isLocked();
    }

    @Override
    public boolean isSelected() {
        return proxy.isSelected();
    }

    @Override
    public boolean isVisible() {
        return proxy.isVisible();
    }

    /**
     * Changes the id on the wrapped indication, and every other holder of it sees the new value.
     */
    @Override
    public void setId(int id) {
        proxy.setId(id);
    }

    @Override
    public void setNotes(String notes) {
        proxy.setNotes(notes);
    }

    @Override
    public void setSelected(boolean selected) {
        proxy.setSelected(selected);
    }

    @Override
    public void setVisible(boolean visible) {
        proxy.setVisible(visible);
    }

    @Override
    public void setLocked(boolean locked) {
        proxy.setLocked(locked);
    }

    /**
     * The argument named typeName is passed on as the tag value.
     */
    @Override
    public void setTag(String typeName) {
        proxy.setTag(typeName);
    }

    @Override
    public void setImages(List<String> images) {
        proxy.setImages(images);
    }

    @Override
    public void setStateIndication(CaptureIndicationTools.StateIndication stateIndication) {
        proxy.setStateIndication(stateIndication);
    }

    @Override
    public void setSizingType(CaptureIndicationTools.SizingType sizingType) {
        proxy.setSizingType(sizingType);
    }

    /**
     * Forwards to setSizingCriteria, whose value this interface reads back through
     * getAutoSizingCriteria.
     */
    @Override
    public void setSizingCriteria(String sizingCriteria) {
        proxy.setSizingCriteria(sizingCriteria);
    }

    /**
     * Returns the wrapped indication's manager as it is, so calls made on that manager do not pass
     * through this proxy.
     */
    @Override
    public ICaptureIndicationManager getIndicationManager() {
        return proxy.getIndicationManager();
    }

    @Override
    public ICaptureUnitNodeProvider getProviderUnitNode() {
        return proxy.getProviderUnitNode();
    }

    @Override
    public ICaptureIndicationCtrlGrObj getIndicationCtrlGrObj() {
        return proxy.getIndicationCtrlGrObj();
    }

    @Override
    public IIbstViewContext getIbstViewContext() {
        return proxy.getIbstViewContext();
    }

    @Override
    public ICaptureOperatorService getOperatorService() {
        return proxy.getOperatorService();
    }

    @Override
    public INode<NodeStatus> getIndicationStatusNode() {
        return proxy.getIndicationStatusNode();
    }

    /**
     * Empty or present exactly as the wrapped indication reports it.
     */
    @Override
    public Optional<Sizing> getAutoSizingConsign() {
        return proxy.getAutoSizingConsign();
    }

    @Override
    public Optional<SegmentConsign> getSegmentationConsign() {
        return proxy.getSegmentationConsign();
    }

    @Override
    public void setAutoSizingConsign(Sizing sizing) {
        proxy.setAutoSizingConsign(sizing);
    }

    @Override
    public void setSegmentationConsign(SegmentConsign consign) {
        proxy.setSegmentationConsign(consign);
    }

    /**
     * Only forwards the close; the proxy itself releases nothing.
     */
    @Override
    public void close() {
        proxy.close();
    }
}
