/*
 * Draws a part profile curve over a graphic view and can repeat it as mirrored and shifted copies,
 * one per skip. An accessor supplies the profile points and the transforms. The inner node
 * rebuilds that accessor whenever one of the factory's depending nodes changes, and each rebuild
 * marks the curve data stale, so the next draw recomputes it with the polyline algorithm. Drawing
 * goes into an off-screen ARGB image, which is composited onto the target graphics and then wiped.
 * A change on the cancel node drops the image, so the next draw recreates it at the current device
 * size.
 */
package fr.pelnenia.impact.imagerie.vue.common;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GraphicController;
import fr.pelnenia.civavisu.core.graph.curve.CurveData;
import fr.pelnenia.civavisu.core.graph.curve.algo.PolyLineAlgo;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.ui.GraphicTools;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.IDataNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.UnavailableValueException;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.List;

public class ImpactProfilCao extends AbstractImpactGrCurve {

    /**
     * Extends the polyline accessor with the transform for the main profile and one transform per
     * reflection index; a null reflection transform means that copy is not drawn.
     */
    public interface IAccessor extends PolyLineAlgo.Accessor {
        AffineTransform getScanTransform() throws InterruptedException;
        AffineTransform getReflectionTransform(int nb) throws InterruptedException;
    }

    /**
     * Builds accessors and names the nodes whose changes must discard the current accessor.
     */
    public static interface IAccessorFactory {
        IAccessor createAccessor();
        List<INodeBinding<?>> getDependingNodes();
    }

    private final PolyLineAlgo algo;
    private final AccessorNode accessorNode;
    private final IROValueNode<Boolean> reflectionNode;
    private final IRONode<Integer> nbSkipNode;
    private final ANodeListener cancelImageListener;
    private BufferedImage image;
    /**
     * Starts true so the first draw builds the curve data, and is set again after every accessor
     * transaction.
     */
    private boolean needUpdateProfile = true;

    public ImpactProfilCao(IAccessorFactory accessorFactory, IROValueNode<Boolean> reflectionNode,IRONode<Integer> nbSkipsNode, IDataNode cancelImageNode){
        algo=new PolyLineAlgo();
        accessorNode=new AccessorNode(accessorFactory);
        this.reflectionNode=reflectionNode;
        nbSkipNode=nbSkipsNode;
        // Dropping the image here makes the next draw allocate a new one from the coordinate
        // context's current device width and height.
        cancelImageListener=new ANodeListener() {
            @Override
            protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
                image=null;
            }
        };
        cancelImageListener.listenTo(cancelImageNode);
        image=null;
    }

    @Override
    public void draw(Graphics2D graphics, CoordContext ctx) {
        // Once resources are released the accessor node is closed, and drawing does nothing.
        if(accessorNode.isClosed()){
            return;
        }
        IAccessor accessor=(IAccessor)accessorNode.getInstance();
        // The curve data is rebuilt only when the accessor has changed, not on every repaint. An
        // interrupt during the build is rethrown unchecked and leaves the flag set, so the build
        // is tried again on the next draw.
        if(needUpdateProfile){
            try {
                CurveData data=new CurveData();
                algo.buildData(data, accessor, getDataProgress());
                setData(data);
            } catch (InterruptedException ex) {
                throw new RuntimeException(ex);
            }
            needUpdateProfile=false;
        }
        if(image==null){
            image=new BufferedImage(ctx.getDevDrawWidth(),ctx.getDevDrawHeight(),BufferedImage.TYPE_INT_ARGB);
        }
        try{
            Graphics2D gr=image.createGraphics();
            gr.setRenderingHints(graphics.getRenderingHints());
            gr.setColor(GraphicTools.getInstance().getColorProfilNode().getValue());
            // Keeps the untransformed state so that each reflection restarts from it instead of
            // stacking onto the previous transform.
            AffineTransform tr=gr.getTransform();
            // These three transforms compose so that the accessor's transform acts in user units:
            // device coordinates are taken to user space, transformed, then brought back to device
            // space.
            gr.transform(ctx.getUser2DrawTransform());
            gr.transform(accessor.getScanTransform());
            gr.transform(ctx.getDraw2UserTransform());
            super.draw(gr, ctx);
            if(reflectionNode.getValue()){
                // The reflection index runs from 0 to the skip count minus one, so with 3 skips
                // indices 0, 1 and 2 are requested. Each copy replaces the main transform rather
                // than being added to it.
                for(int i=0;i<nbSkipNode.getValue();i++){
                    AffineTransform reflectionTransform=accessor.getReflectionTransform(i);
                    if(reflectionTransform!=null){
                        gr.setTransform(tr);
                        gr.transform(ctx.getUser2DrawTransform());
                        gr.transform(reflectionTransform);
                        gr.transform(ctx.getDraw2UserTransform());
                        super.draw(gr, ctx);
                    }
                }
            }
            gr.dispose();
        }catch(InterruptedException ex){
        }
        // The off-screen image is copied through a child graphics object, which leaves the
        // caller's state untouched. The image is then wiped by clear, so the next draw starts from
        // a transparent image.
        Graphics2D gr=(Graphics2D)graphics.create();
        gr.drawImage(image, 0, 0, this.getDestinationComponent());
        gr.dispose();
        clear();
    }

    /**
     * Fills the whole image using the Clear composite, which sets every pixel to fully
     * transparent.
     */
    private void clear(){
        Graphics2D gr=image.createGraphics();
        gr.setComposite(AlphaComposite.Clear);
        gr.fillRect(0, 0, image.getWidth(), image.getHeight());
        gr.dispose();
    }

    /**
     * Closes the accessor node and stops listening to the cancel node; after this, draw returns
     * immediately.
     */
    @Override
    public void releaseResources() {
        super.releaseResources(); 
        accessorNode.close();
        cancelImageListener.stopAllListening();
    }

    private class AccessorNode extends GraphicController.AAccessorNode {

        private final IAccessorFactory accessorFactory;
        private final AMultiInvalidationTrigger trigger;

        public AccessorNode(IAccessorFactory factory){
            accessorFactory=factory;
            // When any depending node is invalidated, the accessor instance is cancelled, so
            // newInstance asks the factory for a fresh one.
            trigger=new AMultiInvalidationTrigger(){
                @Override
                protected void invalidated() {
                    AccessorNode.this.cancelInstance();
                }
            };
            trigger.addDependencies(accessorFactory.getDependingNodes());
        }

        @Override
        protected IAccessor newInstance() throws UnavailableInstanceException {
            return accessorFactory.createAccessor();
        }

        /**
         * Runs after an accessor transaction and flags the curve data for rebuild on the next
         * draw.
         */
        protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
            needUpdateProfile=true;
        }

    }
}
