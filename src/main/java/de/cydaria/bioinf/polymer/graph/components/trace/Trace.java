/*
 * Base for everything drawn on a PlotArea: it holds colour, visibility flags and an optional
 * annotation list, and paints the subclass trace first with visible annotations on top. The
 * PlotArea is shared with the annotations; setPlotArea pushes it to any list already added.
 */
package de.cydaria.bioinf.polymer.graph.components.trace;

import de.cydaria.bioinf.polymer.graph.components.PlotArea;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.List;

public abstract class Trace {
    protected Color color;
    protected boolean visible = true;
    /**
     * Annotations start hidden even after a list is added.
     */
    protected boolean annotationsVisible = false;
    protected PlotArea plotArea;
    private List<Annotation> annotations;

    protected Trace(Color color) {
        this.color = color;
    }

    public abstract double getMinX();
    public abstract double getMaxX();

    /**
     * Replaces any earlier list and binds each annotation to the current PlotArea, which is still
     * null if setPlotArea has not run; a later setPlotArea call rebinds them.
     */
    public void addAnnotations(List<Annotation> annotations) {
        for (Annotation annotation : annotations) {
            annotation.setPlotArea(plotArea);
        }
        this.annotations = annotations;
    }
    
    public void setAnnotationsVisible(boolean visible) {
        this.annotationsVisible = visible;
    }
    
    public boolean isAnnotationsVisible() {
        return annotationsVisible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setPlotArea(PlotArea plotArea) {
        this.plotArea = plotArea;
        if (annotations != null) {
            for (Annotation annotation : annotations) {
                annotation.setPlotArea(plotArea);
            }
        }
    }

    public void paint(Graphics g, Rectangle clip) {
        paintTrace(g, clip);
        if (annotationsVisible && annotations!=null) {
            for (Annotation annotation : annotations) {
                annotation.paintAnnotation(g, clip);
            }
        }
    }

    protected abstract void paintTrace(Graphics g, Rectangle clip);
}
