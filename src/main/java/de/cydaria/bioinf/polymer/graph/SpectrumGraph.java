package de.cydaria.bioinf.polymer.graph;

import de.cydaria.bioinf.polymer.graph.components.Axis;
import de.cydaria.bioinf.polymer.graph.components.ExceptionHandler;
import de.cydaria.bioinf.polymer.graph.components.PlotArea;
import de.cydaria.bioinf.polymer.graph.components.trace.Annotation;
import de.cydaria.bioinf.polymer.graph.components.trace.Trace;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Container for a spectrum plot with an m/z axis below and a relative intensity axis to the left;
 * the plot area fills the rest.
 */
public class SpectrumGraph extends Container {

    /**
     * The enum names are passed to ImageIO as format names.
     */
    public static enum ImageFormat {
        JPEG, PNG, BMP
    }

    private static final int X_AXIS_HEIGHT = 30;
    private static final int Y_AXIS_WIDTH = 40;

    private PlotArea plotArea;
    private Axis xAxis;
    private Axis yAxis;
    private Dimension oldDim;

    public SpectrumGraph(int width, int height) {
        setPreferredSize(new Dimension(width, height));
        setSize(width, height);
        xAxis = new Axis(new Rectangle(Y_AXIS_WIDTH, height - X_AXIS_HEIGHT, width - Y_AXIS_WIDTH - 1, X_AXIS_HEIGHT), 0, 1000, 10, Axis.Orientation.HORIZONTAL, "m/z");
        yAxis = new Axis(new Rectangle(0, 0, Y_AXIS_WIDTH, height - X_AXIS_HEIGHT), 0, 1, 5, Axis.Orientation.VERTICAL, "relative intensity");
        plotArea = new PlotArea(new Rectangle(Y_AXIS_WIDTH, 0, width - Y_AXIS_WIDTH - 1, height - X_AXIS_HEIGHT), xAxis);

        add(plotArea); add(xAxis); add(yAxis);
        // Remembers the size so resize events that do not change it cause no relayout.
        oldDim = getSize();

        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                final Dimension dim = e.getComponent().getSize();
                if (dim.width != oldDim.width || dim.height != oldDim.height) {
                    xAxis.setBounds(Y_AXIS_WIDTH, dim.height - X_AXIS_HEIGHT, dim.width - Y_AXIS_WIDTH - 1, X_AXIS_HEIGHT);
                    yAxis.setBounds(0, 0, Y_AXIS_WIDTH, dim.height - X_AXIS_HEIGHT);
                    plotArea.setBounds(Y_AXIS_WIDTH, 0, dim.width - Y_AXIS_WIDTH - 1, dim.height - X_AXIS_HEIGHT);
                    // Stores the new size so the next event with the same size is ignored.
                    oldDim = dim;
                    repaint();
                }
            }
        });
    }

    /**
     * Add a list of annotations
     * @param id identifiers for the annotation group
     * @param annotations annotations
     */
    public void addAnnotations(final int id, List<Annotation> annotations) {
        // Components are repainted only when the plot area reports a change; the same pattern is
        // used by the methods below.
        if (plotArea.addAnnotations(id, annotations)) {
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    xAxis.repaint();
                    yAxis.repaint();
                    plotArea.repaint();
                }
            });
        }
    }

    /**
     * Set the annotation group with the given id visible/invisible
     * @param id identifier for the group
     * @param visible if the annotations are visible
     */
    public void setAnnotationsVisible(final int id, final boolean visible) {
        if (plotArea.setAnnotationsVisible(id, visible)) {
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    xAxis.repaint();
                    yAxis.repaint();
                    plotArea.repaint();
                }
            });
        }
    }

    /**
     * Add the trace and plot it.
     * @param id id with which the trace is associated
     * @param trace trace to draw
     */
    public void addTrace(final int id, Trace trace) {
        // Unlike the other changes, adding a trace always repaints.
        plotArea.addTrace(id, trace);
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                xAxis.repaint();
                yAxis.repaint();
                plotArea.repaint();
            }
        });
    }

    /**
     * Remove the trace associated with the id
     * @param id id associated with the trace
     */
    public void removeTrace(final int id) {
        if (plotArea.removeTrace(id)) {
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    xAxis.repaint();
                    yAxis.repaint();
                    plotArea.repaint();
                }
            });
        }
    }

    /**
     * Set the trace associated with the id to visible/invisible
     * @param id id associated with the trace
     * @param visible shall the trace be visible
     */
    public void setTraceVisible(final int id, final boolean visible) {
        if (plotArea.setTraceVisible(id, visible)) {
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    xAxis.repaint();
                    yAxis.repaint();
                    plotArea.repaint();
                }
            });
        }
    }

    /**
     * Scale the plot to fit the drawn data
     */
    public void autoScale() {
        if (plotArea.autoScale()) {
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    xAxis.repaint();
                    yAxis.repaint();
                    plotArea.repaint();
                }
            });
        }
    }

    /**
     * Zoom into the currently drawn area
     */
    public void zoomIn() {
        if (plotArea.zoomIn()) {
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    xAxis.repaint();
                    yAxis.repaint();
                    plotArea.repaint();
                }
            });
        }
    }

    /**
     * Zoom out of the currently drawn area
     */
    public void zoomOut() {
        if (plotArea.zoomOut()) {
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    xAxis.repaint();
                    yAxis.repaint();
                    plotArea.repaint();
                }
            });
        }
    }

    /**
     * Enable drawn area moving by mouse dragging
     * @param enabled enable panning
     */
    public void setPanEnabled(boolean enabled) {
        // Panning and range selection both use mouse dragging, so enabling one turns the other off
        // first.
        if (enabled)
            plotArea.setRangeSelectEnabled(false);
        plotArea.setPanEnabled(enabled);
    }

    /**
     * Enable range selection by mouse dragging
     * @param enabled enable range selection
     */
    public void setRangeSelectEnabled(boolean enabled) {
        // Turns panning off first so only one drag mode is active.
        if (enabled)
            plotArea.setPanEnabled(false);
        plotArea.setRangeSelectEnabled(enabled);
    }

    /**
     * Writes an image of the current graphic to the given file
     * @param file file to write the image to
     * @param format image format
     * @param handler handles occurred exceptions
     */
    public void snapShot(final File file, final ImageFormat format, final ExceptionHandler handler) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                try {
                    // The image has the full container size, so every component is captured at its
                    // own position.
                    BufferedImage image = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB);
                    Graphics2D g = (Graphics2D)image.getGraphics();
                    AffineTransform orig = g.getTransform();
                    g.setColor(getBackground());
                    g.fillRect(0, 0, image.getWidth(), image.getHeight());

                    yAxis.paint(g);

                    g.translate(plotArea.getX(), plotArea.getY());
                    plotArea.paint(g);
                    g.setTransform(orig);

                    g.translate(xAxis.getX(), xAxis.getY());
                    xAxis.paint(g);
                    ImageIO.write(image, format.toString(), file);
                    image.flush();
                } catch (Throwable e) {
                    handler.handle(e);
                }
            }
        });
    }
}
