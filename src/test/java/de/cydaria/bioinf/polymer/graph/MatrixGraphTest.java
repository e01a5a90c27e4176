package de.cydaria.bioinf.polymer.graph;

import static de.cydaria.bioinf.polymer.graph.GraphWindow.is;
import static de.cydaria.bioinf.polymer.graph.GraphWindow.waitForEvents;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import de.cydaria.bioinf.polymer.Matrix;
import de.cydaria.bioinf.polymer.graph.components.Axis;
import de.cydaria.bioinf.polymer.graph.components.ColorSpectrum;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A 400x300 MatrixGraph in a shown window: its square map is 269 pixels wide, from
 * x 40, and the snapshot holds the y axis, the map and the 40 pixel legend.
 */
public class MatrixGraphTest {
    /** Cell colour of a 10x6 matrix of 0.5, drawn on the indices 0..9 of both axes. */
    private static final Color CELL = new Color(ColorSpectrum.getColor(0.5));

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MatrixGraph graph;
    private GraphWindow window;

    @Before
    public void show() throws Exception {
        graph = new MatrixGraph(400, 300);
        window = new GraphWindow(graph);
        // Ten rows of A against six of B: both axes take the larger count, 0..9, so the top four
        // rows of the map stay empty.
        double[][] matrix = new double[10][6];
        for (double[] row : matrix) {
            Arrays.fill(row, 0.5);
        }
        graph.plotMatrix(new Matrix("EO", "PO", matrix));
    }

    @After
    public void close() {
        window.frame.dispose();
    }

    private BufferedImage snapShot() throws Exception {
        File file = folder.newFile();
        graph.snapShot(file, SpectrumGraph.ImageFormat.PNG, window);
        return window.read(file);
    }

    @Test
    public void plotMatrixDrawsTheCellsOnAxesOfTheLargerIndex() throws Exception {
        BufferedImage image = snapShot();
        // Between the grid lines of the lowest row, and above the six rows of B that the matrix has.
        assertTrue(is(image, 174, 255, CELL));
        assertTrue(is(image, 174, 15, Color.WHITE));
        double[] indices = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
        // Components 1 and 2 are the two axes; both carry the indices of the longer dimension.
        assertArrayEquals(indices, ((Axis)graph.getComponent(1)).getTicks(), 1e-9);
        assertArrayEquals(indices, ((Axis)graph.getComponent(2)).getTicks(), 1e-9);
    }

    @Test
    public void clearRemovesTheMap() throws Exception {
        graph.clear();
        BufferedImage image = snapShot();
        assertFalse(is(image, 174, 255, CELL));
        // With the map cleared, the point above the cells is no longer white either.
        assertFalse(is(image, 174, 15, Color.WHITE));
    }

    @Test
    public void snapShotSavesTheGraphOrReportsTheFailure() throws Exception {
        BufferedImage image = snapShot();
        // Width: 40 pixel y axis, 269 pixel map, one pixel more, 40 pixel legend; height: the map
        // plus a 30 pixel axis.
        assertEquals(40 + 269 + 1 + 40, image.getWidth());
        assertEquals(269 + 30, image.getHeight());

        // The folder "missing" does not exist, so the write fails and the failure goes to the
        // handler rather than being thrown here.
        graph.snapShot(new File(folder.getRoot(), "missing/matrix.png"), SpectrumGraph.ImageFormat.PNG, window);
        // The write runs on the event queue, so wait before checking the handler.
        waitForEvents();
        assertNotNull(window.failure);
    }
}
