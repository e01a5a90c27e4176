/*
 * Drives a real SpectrumGraph in a shown window and checks the results through pixels of saved
 * snapshots, the ticks of its axes and the bounds of its parts. Each test gets a fresh graph and
 * window, and the frame is disposed afterwards. Snapshots go to temporary files and are read back
 * through GraphWindow, which first lets the event queue finish and rethrows any failure it was
 * handed. The casts and bounds used here treat component 0 as the plot area, 1 as the m/z axis and
 * 2 as the intensity axis.
 */
package de.cydaria.bioinf.polymer.graph;

import static de.cydaria.bioinf.polymer.graph.GraphWindow.count;
import static de.cydaria.bioinf.polymer.graph.GraphWindow.is;
import static de.cydaria.bioinf.polymer.graph.GraphWindow.mouse;
import static de.cydaria.bioinf.polymer.graph.GraphWindow.waitForEvents;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import de.cydaria.bioinf.polymer.PeakShapeSpectrum;
import de.cydaria.bioinf.polymer.Spectrum;
import de.cydaria.bioinf.polymer.graph.components.Axis;
import de.cydaria.bioinf.polymer.graph.components.PlotArea;
import de.cydaria.bioinf.polymer.graph.components.trace.Annotation;
import de.cydaria.bioinf.polymer.graph.components.trace.FunctionTrace;
import de.cydaria.bioinf.polymer.graph.components.trace.PeakShapeSpectrumTrace;
import de.cydaria.bioinf.polymer.graph.components.trace.PeakTrace;
import de.cydaria.bioinf.polymer.graph.components.trace.RawTrace;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A 600x400 SpectrumGraph in a shown window. Its plot area starts at x 40 and is 559
 * pixels wide, so a spectrum from m/z 0 to 559 puts m/z m at image column 40+m; intensity 1 is
 * row 0 and 0.5 is row 185.
 */
public class SpectrumGraphTest {
    /** Sticks at m/z 100 (full height) and 200 (half height); the ends only span the m/z range. */
    private static final Spectrum STICKS = new Spectrum(new double[]{0, 100, 200, 559}, new double[]{0, 1, 0.5, 0});

    /**
     * Each test gets its own folder for snapshot files, which JUnit deletes after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private SpectrumGraph graph;
    private GraphWindow window;

    @Before
    public void show() throws Exception {
        graph = new SpectrumGraph(600, 400);
        // The window packs and shows the graph and then waits for the event queue, so layout is
        // done before any test step.
        window = new GraphWindow(graph);
    }

    @After
    public void close() {
        window.frame.dispose();
    }

    private BufferedImage snapShot() throws Exception {
        // A new file for each call lets one test take several snapshots; the window is passed as
        // the handler that receives a failed write.
        File file = folder.newFile();
        graph.snapShot(file, SpectrumGraph.ImageFormat.PNG, window);
        return window.read(file);
    }

    private double[] mzTicks() throws Exception {
        // Waits first, so that anything the zoom or pan calls queued on the event queue has run
        // before the m/z axis is read.
        waitForEvents();
        return ((Axis)graph.getComponent(1)).getTicks();
    }

    @Test
    public void emptyGraphLaysOutAgainOnResize() throws Exception {
        // With no trace added, the intensity axis already spans 0 to 1.
        double[] intensityTicks = ((Axis)graph.getComponent(2)).getTicks();
        assertEquals(0, intensityTicks[0], 1e-9);
        assertEquals(1, intensityTicks[intensityTicks.length-1], 1e-9);

        // The resize runs on the event queue, and validate lays the frame out again at once.
        EventQueue.invokeAndWait(() -> {
            window.frame.setSize(window.frame.getWidth() + 200, window.frame.getHeight() + 100);
            window.frame.validate();
        });
        waitForEvents();
        // The graph grows by the same 200 by 100, to 800 by 500. The m/z axis keeps its 30-pixel
        // height, the intensity axis keeps its 40-pixel width, and the plot area takes the rest
        // but one column: 759 of 760.
        assertEquals(new Rectangle(40, 0, 759, 470), graph.getComponent(0).getBounds());
        assertEquals(new Rectangle(40, 470, 759, 30), graph.getComponent(1).getBounds());
        assertEquals(new Rectangle(0, 0, 40, 470), graph.getComponent(2).getBounds());
    }

    @Test
    public void peakTraceDrawsSticks() throws Exception {
        // STICKS spans m/z 0 to 559, so its sticks at m/z 100 and 200 fall at columns 140 and 240.
        graph.addTrace(1, new PeakTrace(STICKS, Color.BLUE));
        BufferedImage image = snapShot();
        assertTrue(is(image, 140, 100, Color.BLUE));
        assertTrue(is(image, 240, 300, Color.BLUE));
        // Row 100 is above the half-height stick's top at row 185, and column 190 is m/z 150,
        // where no stick stands.
        assertFalse(is(image, 240, 100, Color.BLUE));
        assertFalse(is(image, 190, 300, Color.BLUE));
    }

    @Test
    public void rawTraceDrawsOneLine() throws Exception {
        // A flat line at 0.5 lies on row 185 all the way across; here it is checked at m/z 100 and
        // 400, and row 300 below it stays unpainted.
        graph.addTrace(1, new RawTrace(new Spectrum(new double[]{0, 300, 559}, new double[]{0.5, 0.5, 0.5}), Color.RED));
        BufferedImage image = snapShot();
        assertTrue(is(image, 140, 185, Color.RED));
        assertTrue(is(image, 440, 185, Color.RED));
        assertFalse(is(image, 340, 300, Color.RED));
    }

    @Test
    public void peakShapeTraceDrawsOneLinePerPeak() throws Exception {
        PeakShapeSpectrum peaks = new PeakShapeSpectrum(new double[][]{{0, 100, 200}, {359, 459, 559}},
                new double[][]{{0.1, 0.8, 0.1}, {0.1, 0.4, 0.1}});
        graph.addTrace(1, new PeakShapeSpectrumTrace(peaks, Color.GREEN));
        BufferedImage image = snapShot();
        // The apex 0.8 at m/z 100 lands on row 370 times 0.2, which is 74; the apex 0.4 at m/z 459
        // lands on row 222 at column 499.
        assertTrue(is(image, 140, 74, Color.GREEN));
        // In the check below, column 320 is m/z 280 and row 333 is intensity 0.1, where a line
        // between the two outlines' end points would pass.
        assertTrue(is(image, 499, 222, Color.GREEN));
        // No line joins the end of one peak (m/z 200) to the start of the next (m/z 359).
        assertFalse(is(image, 320, 333, Color.GREEN));
    }

    @Test
    public void functionTraceOverlaysTheFunction() throws Exception {
        graph.addTrace(1, new PeakTrace(STICKS, Color.BLUE));
        // The constant 0.5 shows on row 185 at m/z 50 and 300, columns 90 and 340, in its own slot
        // beside the sticks.
        graph.addTrace(2, new FunctionTrace(x -> 0.5, Color.MAGENTA));
        BufferedImage image = snapShot();
        assertTrue(is(image, 90, 185, Color.MAGENTA));
        assertTrue(is(image, 340, 185, Color.MAGENTA));
        assertFalse(is(image, 340, 100, Color.MAGENTA));
    }

    @Test
    public void removedTraceIsNotDrawn() throws Exception {
        graph.addTrace(1, new PeakTrace(STICKS, Color.BLUE));
        // Once slot 1 is removed, not one blue pixel is left in the whole image.
        graph.removeTrace(1);
        assertEquals(0, count(snapShot(), Color.BLUE));
    }

    @Test
    public void hiddenTraceIsNotDrawnUntilShown() throws Exception {
        graph.addTrace(1, new PeakTrace(STICKS, Color.BLUE));
        // A hidden trace keeps its slot: once it is shown again, its full-height stick at column
        // 140 is back.
        graph.setTraceVisible(1, false);
        assertEquals(0, count(snapShot(), Color.BLUE));
        graph.setTraceVisible(1, true);
        assertTrue(is(snapShot(), 140, 100, Color.BLUE));
    }

    @Test
    public void annotationsAreDrawnWhenVisible() throws Exception {
        graph.addTrace(1, new PeakTrace(STICKS, Color.BLUE));
        graph.addAnnotations(1, Collections.singletonList(new Annotation(200, 0.5, "A9B2")));
        // The label stands right of and above the point at (240, 185).
        assertEquals(0, count(snapShot().getSubimage(241, 160, 60, 26), Color.BLACK));
        graph.setAnnotationsVisible(1, true);
        // More than 20 black pixels in the box from column 241 to 300 and row 160 to 185 show the
        // label.
        assertTrue(count(snapShot().getSubimage(241, 160, 60, 26), Color.BLACK) > 20);
        // Painted into a moved graphics, as into a nested component, the arrowhead moves with the
        // point from (200, 185) to (300, 285).
        BufferedImage moved = new BufferedImage(700, 500, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = moved.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 700, 500);
        g.translate(100, 100);
        // paintBuffer is called on the event queue with the translated graphics and the plot
        // area's 559 by 370 size.
        EventQueue.invokeAndWait(() -> ((PlotArea)graph.getComponent(0)).paintBuffer(g, new Rectangle(0, 0, 559, 370)));
        // Each 9 by 9 box is centred on a point: columns 196 to 204 around 200 and 296 to 304
        // around 300, and the rows likewise.
        assertEquals(0, count(moved.getSubimage(196, 181, 9, 9), Color.BLACK));
        assertTrue(count(moved.getSubimage(296, 281, 9, 9), Color.BLACK) > 15);
    }

    @Test
    public void zoomNarrowsTheMzAxisAndReturnsToTheFullView() throws Exception {
        graph.addTrace(1, new PeakTrace(STICKS, Color.BLUE));
        // The full view's ticks are the reference that both zoomOut and autoScale must restore
        // exactly.
        double[] full = mzTicks();
        graph.zoomIn();
        double[] zoomed = mzTicks();
        // Zooming in narrows the view from both sides, so the first tick rises and the last falls.
        assertTrue(zoomed[0] > full[0] && zoomed[zoomed.length-1] < full[full.length-1]);
        graph.zoomOut();
        assertArrayEquals(full, mzTicks(), 1e-9);
        graph.zoomIn();
        graph.zoomIn();
        graph.autoScale();
        assertArrayEquals(full, mzTicks(), 1e-9);
    }

    @Test
    public void dragPansTheZoomedView() throws Exception {
        graph.addTrace(1, new PeakTrace(STICKS, Color.BLUE));
        graph.zoomIn();
        double[] zoomed = mzTicks();
        graph.setPanEnabled(true);
        Component plotArea = graph.getComponent(0);
        // The press, drag and release go to the plot area itself, at columns 300 and 200 in its
        // own coordinates.
        mouse(plotArea, MouseEvent.MOUSE_PRESSED, 300);
        // Dragging 100 pixels left at twofold zoom shows the data 50 m/z further right.
        mouse(plotArea, MouseEvent.MOUSE_DRAGGED, 200);
        mouse(plotArea, MouseEvent.MOUSE_RELEASED, 200);
        double[] panned = mzTicks();
        // Both the first and the last tick move by 50, so the pan keeps the view's width.
        assertEquals(zoomed[0] + 50, panned[0], 1e-9);
        assertEquals(zoomed[zoomed.length-1] + 50, panned[panned.length-1], 1e-9);
        // Zooming in on the panned view, m/z 189.5 to 469, keeps its centre: it shows 259 to 399.
        graph.zoomIn();
        double[] centred = mzTicks();
        // The round ticks inside 259 to 399 start at 260 and end at 380.
        assertEquals(260, centred[0], 1e-9);
        assertEquals(380, centred[centred.length-1], 1e-9);
    }

    @Test
    public void draggedRangeBecomesTheView() throws Exception {
        graph.addTrace(1, new PeakTrace(STICKS, Color.BLUE));
        graph.setRangeSelectEnabled(true);
        Component plotArea = graph.getComponent(0);
        // Columns 100 and 200 of the full view are m/z 100 and 200.
        mouse(plotArea, MouseEvent.MOUSE_PRESSED, 100);
        mouse(plotArea, MouseEvent.MOUSE_DRAGGED, 200);
        mouse(plotArea, MouseEvent.MOUSE_RELEASED, 200);
        // The view spans m/z 100 to 200 to within a pixel, so its ticks run from 100 to 190 or 200.
        double[] ticks = mzTicks();
        assertEquals(100, ticks[0], 1e-9);
        // A tolerance of 5 accepts either 190 or 200 as the last tick.
        assertEquals(195, ticks[ticks.length-1], 5);
        // A click without a drag zooms in as far as MAX_ZOOM allows, to under one m/z unit.
        mouse(plotArea, MouseEvent.MOUSE_PRESSED, 100);
        mouse(plotArea, MouseEvent.MOUSE_RELEASED, 100);
        ticks = mzTicks();
        // From the full width of 559, a zoom of 1024 leaves about 0.55 m/z.
        assertTrue(ticks[ticks.length-1] - ticks[0] < 1);
    }

    @Test
    public void snapShotSavesEachFormatWithTheAxesInPlace() throws Exception {
        // Each format is written and read back; ImageIO returns null when it cannot read a file.
        for (SpectrumGraph.ImageFormat format : SpectrumGraph.ImageFormat.values()) {
            File file = folder.newFile("graph." + format);
            graph.snapShot(file, format, window);
            BufferedImage image = window.read(file);
            assertNotNull(format.toString(), image);
            // The snapshot holds the whole graph, so its size equals the graph's 600 by 400.
            assertEquals(600, image.getWidth());
            assertEquals(400, image.getHeight());
        }
        // The m/z axis line and its first tick start at the axis' own position, x 40.
        BufferedImage image = snapShot();
        // Row 370 is the axis line just below the 370-pixel-high plot area, and row 373 lies on
        // the first tick under it.
        assertTrue(is(image, 40, 370, Color.BLACK));
        assertTrue(is(image, 40, 373, Color.BLACK));
    }

    @Test
    public void snapShotFailureReachesTheHandler() throws Exception {
        // The folder missing does not exist, so the write fails, and the window's handle method
        // stores the failure.
        graph.snapShot(new File(folder.getRoot(), "missing/graph.png"), SpectrumGraph.ImageFormat.PNG, window);
        // Waiting lets the queued snapshot run before the stored failure is checked.
        waitForEvents();
        assertNotNull(window.failure);
    }
}
