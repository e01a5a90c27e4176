/*
 * Builds a spectrum graph with two traces and a matrix graph from fixed data, and shows both side
 * by side in one AWT frame. Trace slot 0 draws sticks whose two labels are switched on, and slot 1
 * draws a raw line; the matrix graph sits at the east edge, with the spectrum graph in the centre.
 */
package de.cydaria.bioinf.polymer.graph;

import de.cydaria.bioinf.polymer.Matrix;
import de.cydaria.bioinf.polymer.Spectrum;
import de.cydaria.bioinf.polymer.graph.components.trace.Annotation;
import de.cydaria.bioinf.polymer.graph.components.trace.PeakTrace;
import de.cydaria.bioinf.polymer.graph.components.trace.RawTrace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;

/**
 * Shows a spectrum graph and a matrix graph with made-up data in one window.
 */
public class GraphExample {
    public static void main(String[] args) {
        SpectrumGraph spectrumGraph = new SpectrumGraph(600, 400);
        spectrumGraph.addTrace(0, new PeakTrace(new Spectrum(new double[]{520, 564, 608, 652, 696}, new double[]{0.3, 0.7, 1, 0.6, 0.2}), Color.BLUE));
        // Each annotation sits on one of the trace's points: m/z 564 at 0.7 and m/z 608 at 1.
        spectrumGraph.addAnnotations(0, Arrays.asList(new Annotation(564, 0.7, "A10B2"), new Annotation(608, 1, "A11B2")));
        spectrumGraph.setAnnotationsVisible(0, true);
        spectrumGraph.addTrace(1, new RawTrace(new Spectrum(new double[]{500, 540, 580, 620, 660, 700}, new double[]{0.1, 0.4, 0.2, 0.5, 0.3, 0.1}), Color.RED));

        MatrixGraph matrixGraph = new MatrixGraph(400, 300);
        // Four rows by three columns: row i holds i units of EO and column j holds j units of PO,
        // with values from 0 to 1.
        matrixGraph.plotMatrix(new Matrix("EO", "PO", new double[][]{{0, 0.1, 0.2}, {0.3, 0.6, 0.4}, {0.5, 1, 0.7}, {0.2, 0.4, 0.3}}));

        final Frame frame = new Frame("Graph example");
        frame.add(spectrumGraph, BorderLayout.CENTER);
        frame.add(matrixGraph, BorderLayout.EAST);
        // An AWT Frame does not close on its own, so the close request disposes it here.
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                frame.dispose();
            }
        });
        // pack sizes the frame to the preferred sizes of both graphs before it is shown.
        frame.pack();
        frame.setVisible(true);
    }
}
