/*
 * Draws one plot axis, horizontal or vertical, on a double-buffered canvas, with a baseline, tick
 * marks, numeric tick labels and a title. Setting a range picks a round tick spacing and stores
 * the tick values that fall inside the range. Painting maps those stored values to pixels across
 * the current component size. The constructor sets the range, so ticks exist before the first
 * paint.
 */
package de.cydaria.bioinf.polymer.graph.components;

import gnu.trove.list.TDoubleList;
import gnu.trove.list.array.TDoubleArrayList;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

public class Axis extends BufferedCanvas {

    private static final Font FONT_LABEL = new Font("SansSerif", Font.BOLD, 12);
    public static final Font FONT_TICKS = new Font("SansSerif", Font.PLAIN, 10);

    public static enum Orientation {
        HORIZONTAL, VERTICAL
    }

    private double from, to;
    private Orientation orientation;
    private String label;
    private Rectangle2D labelBounds;
    private int tickNum;

    /**
     * Tick values within [from, to], rebuilt by each setRange call.
     */
    private TDoubleList ticks;

    public Axis(Rectangle bounds, double from, double to, int tickNum, Orientation orientation, String label) {
        super(bounds);
        this.ticks = new TDoubleArrayList();
        this.tickNum = tickNum;
        setRange(from, to);

        this.orientation = orientation;
        this.label = label;
    }

    public double[] getTicks() {
        return ticks.toArray();
    }

    /**
     * Rounds a positive n to 1, 2, 5 or 10 times its power of ten: with round set it snaps to the
     * nearest of these, otherwise it takes the first one not below n. For n = 11.1 the exponent is
     * 1 and f = 1.11, giving 10 when rounding and 20 otherwise.
     */
    private static double niceNumber(double n, boolean round) {
        final double exponent = Math.floor(Math.log10(n));
        final double f = n / Math.pow(10, exponent);
        double nf;
        if (round) {
            if (f < 1.5) {
                nf = 1;
            } else if (f < 3.0) {
                nf = 2;
            } else if (f < 7.0) {
                nf = 5;
            } else {
                nf = 10;
            }
        } else if (f <= 1.0) {
            nf = 1;
        } else if (f <= 2.0) {
            nf = 2;
        } else if (f <= 5.0) {
            nf = 5;
        } else {
            nf = 10;
        }

        return nf * Math.pow(10, exponent);
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setRange(double from, double to) {
        this.from = from;
        this.to=to;
        double width = to - from;
        double tickSpacing = 0, min = 0, max = 0;
        if ( width > 0 ) {
            // Spacing is a rounded share of the widened range split into tickNum - 1 gaps. For 0
            // to 100 with 10 ticks, 100 stays 100, 100 / 9 = 11.1 rounds to 10, and the ticks run
            // 0, 10, ..., 100.
            double niceRange = niceNumber(width, false);
            tickSpacing = niceNumber(niceRange / (tickNum-1), true);
            // min and max are the spacing multiples at or just outside the range, so ticks lie on
            // a grid aligned to zero, and grid points outside the range are skipped below.
            min = Math.floor(from / tickSpacing)*tickSpacing;
            max = Math.ceil(to / tickSpacing)*tickSpacing;
        }
        ticks.clear();
        int t = 0;
        // an empty range has no tick spacing and therefore no ticks
        while (tickSpacing > 0 && (min+t*tickSpacing) <= max) {
            final double td = min+t*tickSpacing;
            if (from <= td && td <= to)
                ticks.add(td);
            t++;
        }
    }

    public void paintBuffer(Graphics2D g, Rectangle clip) {
        paintAxis(g);
        paintLabels(g);
    }

    private void paintAxis(Graphics2D g) {
        g.setColor(Color.BLACK);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_GASP);
        double range = to-from;
        if (orientation == Orientation.VERTICAL) {
            g.drawLine(getWidth()-1, 0, getWidth()-1, getHeight());
            for (int i=0; i < ticks.size(); i++) {
                double tick = ticks.get(i);
               // Pixel rows run downward, so from maps to the bottom row (height - 1) and to maps
               // to row 0. For 0 to 100 and height 369, tick 50 lands at 369 - 184 - 1 = 184.
               int y = getHeight() - (int)Math.round(((tick - from) / range) * (getHeight() - 1)) - 1;
                g.drawLine(getWidth()-1, y, getWidth()-5, y);
                String str = String.format("%.1f", tick);
                // Whole values drop their decimal, with either a point or a comma as separator,
                // because String.format follows the default locale.
                if (str.endsWith(".0") || str.endsWith(",0"))
                    str = str.substring(0, str.length()-2);
                TextLayout tl = new TextLayout(str, FONT_TICKS, g.getFontRenderContext());
                Rectangle2D r = tl.getBounds();
                double x0 = getWidth()-r.getWidth()-7;
                // The label is centred on the tick but clamped so it stays inside the component
                // vertically.
                double y0 = Math.max(Math.min(y+0.5*r.getHeight(), getHeight()-1), r.getHeight()+1);
                tl.draw(g, (float)x0, (float)y0);
            }
        } else {
            g.drawLine(0, 0, getWidth(), 0);
            for (int i=0; i < ticks.size(); i++) {
                double tick = ticks.get(i);
                int x = (int)Math.round(((tick - from) / range) * (getWidth() - 1));
                g.drawLine(x, 0, x, 5);
                String str = String.format("%.1f", tick);
                if (str.endsWith(".0") || str.endsWith(",0"))
                    str = str.substring(0, str.length()-2);
                TextLayout tl = new TextLayout(str, FONT_TICKS, g.getFontRenderContext());
                Rectangle2D r = tl.getBounds();
                // Centres the label under the tick, clamped to the left and right edges.
                double x0 = Math.min(Math.max(x-0.5*r.getWidth(), 0), getWidth()-r.getWidth()-1);
                double y0 = Math.min(r.getHeight()+6, getHeight());
                tl.draw(g, (float) x0, (float) y0);
            }
        }
    }

    private void paintLabels(Graphics2D g) {
        g.setColor(Color.BLACK);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_GASP);
        TextLayout tl = new TextLayout(label, FONT_LABEL, g.getFontRenderContext());
        labelBounds = tl.getBounds();
        double x, y;
        if (orientation == Orientation.VERTICAL) {
            // Coordinates are chosen for the rotated frame: after the quarter turn the label runs
            // upward, centred on the height, with its baseline labelHeight + 2 pixels from the
            // left edge.
            x = 0.5*getHeight()+0.5*labelBounds.getWidth();
            y = labelBounds.getHeight()+2;
            labelBounds = new Rectangle2D.Double(x, y, labelBounds.getHeight(), labelBounds.getWidth());
        } else {
            x = 0.5*getWidth()-0.5*labelBounds.getWidth();
            y = getHeight()-2;
            labelBounds = new Rectangle2D.Double(x, y, labelBounds.getWidth(), labelBounds.getHeight());
        }
        if (orientation == Orientation.VERTICAL) {
            AffineTransform aorig = g.getTransform();
            g.rotate(-0.5*Math.PI);
            tl.draw(g, (float)-labelBounds.getX(), (float)labelBounds.getY());
            g.setTransform(aorig);
        } else {
            tl.draw(g, (float)labelBounds.getX(), (float)labelBounds.getY());
        }
    }
}
