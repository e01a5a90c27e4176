/*
 * Lays out a square matrix plot with a horizontal axis below it, a vertical axis to its left and a
 * 40-pixel legend column to its right, all as children of one container. The constructor and the
 * resize listener compute the same layout, so the plot stays square and as large as the width and
 * height allow. Plotting and clearing change the plot area's matrix at once and queue the repaints
 * on the AWT event thread. Snapshots paint each child into one off-screen image on that thread and
 * pass any Throwable to the caller's handler.
 */
package de.cydaria.bioinf.polymer.graph;

import de.cydaria.bioinf.polymer.Matrix;
import de.cydaria.bioinf.polymer.graph.components.Axis;
import de.cydaria.bioinf.polymer.graph.components.ExceptionHandler;
import de.cydaria.bioinf.polymer.graph.components.MatrixPlotArea;
import de.cydaria.bioinf.polymer.graph.components.PlotLegend;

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

import javax.imageio.ImageIO;

public class MatrixGraph extends Container {

    private static final int X_AXIS_HEIGHT = 30;
    private static final int Y_AXIS_WIDTH = 40;

    private MatrixPlotArea plotArea;
    private Axis xAxis;
    private Axis yAxis;
    private PlotLegend legend;

    public MatrixGraph(int width, int height) {
        final Dimension dim = new Dimension(width, height);
        setPreferredSize(dim);
        setMinimumSize(dim);
        setSize(width, height);
        // Side of the square plot is the smaller of two values: the width less the y axis, the
        // 40-pixel legend and a one-pixel gap, or the height less the x axis and one pixel. For
        // 500 x 400 this gives min(419, 369) = 369.
        int size = Math.min(width - Y_AXIS_WIDTH - 40 - 1, height - X_AXIS_HEIGHT - 1);
        // Both axes get the range 0 to 100 with 10 requested ticks, and the x axis sits directly
        // under the plot at y = size.
        xAxis = new Axis(new Rectangle(Y_AXIS_WIDTH, size, size, X_AXIS_HEIGHT), 0, 100, 10, Axis.Orientation.HORIZONTAL, "A");
        yAxis = new Axis(new Rectangle(0, 0, Y_AXIS_WIDTH, size), 0, 100, 10, Axis.Orientation.VERTICAL, "B");
        plotArea = new MatrixPlotArea(new Rectangle(Y_AXIS_WIDTH, 0, size, size), xAxis, yAxis);
        legend = new PlotLegend(new Rectangle(Y_AXIS_WIDTH + size + 1, 0, 40, size));


        add(plotArea); add(xAxis); add(yAxis); add(legend);

        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                final Dimension dim = e.getComponent().getSize();
                // Repeats the constructor's layout for the new size, so the two calculations must
                // be kept in step.
                int size = Math.min(dim.width - Y_AXIS_WIDTH - 40 - 1, dim.height - X_AXIS_HEIGHT - 1);
                xAxis.setBounds(Y_AXIS_WIDTH, size, size, X_AXIS_HEIGHT);
                yAxis.setBounds(0, 0, Y_AXIS_WIDTH, size);
                legend.setBounds(Y_AXIS_WIDTH + size + 1, 0, 40, size);
                plotArea.setBounds(Y_AXIS_WIDTH, 0, size, size);
                repaint();
            }
        });
    }

    /**
     * Plot the new matrix
     * @param matrix matrix values
     */
    public void plotMatrix(final Matrix matrix) {
        plotArea.setMatrix(matrix);
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                plotArea.repaint();
                xAxis.repaint();
                yAxis.repaint();
            }
        });
    }

    /**
     * Clear the drawing area (nothing is drawn)
     */
    public void clear() {
        // Only a painted plot area is reset and repainted; otherwise the call does nothing.
        if (plotArea.isPainted()) {
            plotArea.setMatrix(null);
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    plotArea.repaint();
                }
            });
        }
    }

    /**
     * Writes an image of the current graphic to the given file
     * @param file file to write the image to
     * @param format image format
     * @param handler handles occurred exceptions
     */
    public void snapShot(final File file, final SpectrumGraph.ImageFormat format, final ExceptionHandler handler) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                try {
                    // The image covers the y axis, plot, the one pixel gap and the legend.
                    BufferedImage image = new BufferedImage(yAxis.getWidth() + plotArea.getWidth() + 1 + legend.getWidth(),
                            plotArea.getHeight() + xAxis.getHeight(), BufferedImage.TYPE_INT_RGB);
                    Graphics2D g = (Graphics2D)image.getGraphics();
                    AffineTransform orig = g.getTransform();
                    g.setColor(getBackground());
                    g.fillRect(0, 0, image.getWidth(), image.getHeight());

                    // Each child paints relative to its own origin, so the graphics is moved to
                    // the child's position and the saved transform is restored afterwards.
                    g.translate(plotArea.getX(), plotArea.getY());
                    plotArea.paint(g);
                    g.setTransform(orig);

                    g.translate(legend.getX(), legend.getY());
                    legend.paint(g);
                    g.setTransform(orig);

                    // The y axis lies at the container origin and needs no translation; the x axis
                    // is painted last, so its translation is left in place.
                    yAxis.paint(g);
                    g.translate(xAxis.getX(), xAxis.getY());
                    xAxis.paint(g);
                    // The enum constant's name is passed as the ImageIO format name.
                    ImageIO.write(image, format.toString(), file);
                    image.flush();
                } catch (Throwable e) {
                    handler.handle(e);
                }
            }
        });
    }
}
