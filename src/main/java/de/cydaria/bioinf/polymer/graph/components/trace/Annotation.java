/*
 * Draws a text label offset from a data point, joined to it by a line ending in a small arrowhead
 * at the point. Data coordinates go through the PlotArea from setPlotArea, which must be set
 * before painting; the text is measured once, on first paint.
 */
package de.cydaria.bioinf.polymer.graph.components.trace;

import de.cydaria.bioinf.polymer.graph.components.PlotArea;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

public class Annotation {
    private static final Font FONT_LABEL = new Font("SansSerif", Font.PLAIN, 12);

    private double x, y;
    private String label;
    private TextLayout textLayout;
    private int width, height;
    private PlotArea plotArea;
    /**
     * Triangle tipped at (0,3) with its base at y=-3; drawArrowHead rotates its +y axis onto the
     * line direction.
     */
    private final Polygon arrowHead = new Polygon();
    private final AffineTransform transform = new AffineTransform();

    public Annotation(double x, double y, String label) {
        this.x = x;
        this.y = y;
        this.label = label;
        
        arrowHead.addPoint(0, 3);
        arrowHead.addPoint(-3, -3);
        arrowHead.addPoint(3, -3);
    }

    public void setPlotArea(PlotArea plotArea) {
        this.plotArea = plotArea;
    }

    public void paintAnnotation(Graphics g, Rectangle clip) {
        final Graphics2D g2d = (Graphics2D)g;
        // Zero width means not yet measured; measuring needs the Graphics font render context.
        if (width == 0) {
            g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_GASP);
            textLayout = new TextLayout(label, FONT_LABEL, g2d.getFontRenderContext());
            final Rectangle2D lBounds = textLayout.getBounds();
            width = (int)lBounds.getWidth();
            height = (int)lBounds.getHeight();
        }
        final int pointX = plotArea.translateX(x);
        final int pointY = plotArea.translateY(y);
        final int textX = pointX + 5;
        // The label sits 5 px right of and above the point, but the baseline stays at least one
        // text height down: a point at y=3 with height 12 gives textY=12.
        final int textY = Math.max(pointY - 5, height);
        final int posY = textY - height;
        if (clip.intersects(new Rectangle(pointX, posY, Math.abs(textX - pointX) + width, Math.abs(Math.max(textY, pointY) - posY)))) {
            g2d.setColor(Color.BLACK);
            textLayout.draw(g2d, textX, textY);
            g2d.drawLine(pointX, pointY, textX, textY);
            drawArrowHead(g2d, textX, textY, pointX, pointY);
        }
    }

    private void drawArrowHead(Graphics2D g, double x1, double y1, double x2, double y2) {
        final AffineTransform orig = g.getTransform();
        transform.setTransform(orig);
        // Angle of the text-to-point vector; rotating by angle-π/2 maps local +y onto it, so the
        // tip points past the data point.
        final double angle = Math.atan2(y2-y1, x2-x1);
        transform.translate(x2, y2);
        transform.rotate(angle-Math.PI/2d);
        g.setTransform(transform);
        g.fill(arrowHead);
        g.setTransform(orig);
    }
}
