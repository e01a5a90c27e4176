/*
 * Plots a UnivariateFunction as a polyline of about 100 segments across the clip's width, sampling
 * the function only where the plot is being repainted.
 */
package de.cydaria.bioinf.polymer.graph.components.trace;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import org.apache.commons.math3.analysis.UnivariateFunction;

public class FunctionTrace extends Trace {
    private UnivariateFunction function;

    public FunctionTrace(UnivariateFunction function, Color color) {
        super(color);
        this.function = function;
    }

    @Override
    public double getMinX() {
        return Double.POSITIVE_INFINITY;
    }

    @Override
    public double getMaxX() {
        return Double.NEGATIVE_INFINITY;
    }

    @Override
    protected void paintTrace(Graphics g, Rectangle clip) {
        g.setColor(color);
        final double from = plotArea.translateX(clip.x);
        final double to = plotArea.translateX(clip.x + clip.width);
        // Hundred equal steps: from 0 to 10 gives size 0.1 and interior samples 0.1 to 9.9; the
        // last segment is drawn separately to exactly to.
        final double size = (to - from)/100d;
        int xLast = plotArea.translateX(from);
        int yLast = plotArea.translateY(function.value(from));
        double step;
        for (int i=1; (step = from+i*size)<to; ++i) {
            int x = plotArea.translateX(step);
            int y = plotArea.translateY(function.value(step));
            g.drawLine(xLast, yLast, x, y);
            xLast = x;
            yLast = y;
        }
        g.drawLine(xLast, yLast, plotArea.translateX(to), plotArea.translateY(function.value(to)));
    }
}
