/*
 * Draws a spectrum whose entries each carry a peak shape, as one polyline per peak through its
 * mass and intensity arrays, over the peak index range chosen by SpectrumTrace.
 */
package de.cydaria.bioinf.polymer.graph.components.trace;

import de.cydaria.bioinf.polymer.PeakShapeSpectrum;

import java.awt.Color;
import java.awt.Graphics;

public class PeakShapeSpectrumTrace extends SpectrumTrace<PeakShapeSpectrum> {
    public PeakShapeSpectrumTrace(PeakShapeSpectrum spectrum, Color color) {
        super(spectrum, color);
    }

    @Override
    public double getMinX() {
        // The x range runs from the first mass of the first peak to the last mass of the last
        // peak; each needs a non-empty array.
        return spectrum.getPeakMasses(0)[0];
    }

    @Override
    public double getMaxX() {
        final double[] masses = spectrum.getPeakMasses(spectrum.size()-1);
        return masses[masses.length-1];
    }

    @Override
    protected void paintSpectrum(Graphics g, int from, int to) {
        for (int i=from; i < to; ++i) {
            final double[] masses = spectrum.getPeakMasses(i);
            final double[] ints = spectrum.getPeakIntensities(i);
            int xLast = plotArea.translateX(masses[0]);
            int yLast = plotArea.translateY(ints[0]);
            // Peaks are not joined to each other; a one-point peak draws nothing.
            for (int j=1; j < masses.length; ++j) {
                int x = plotArea.translateX(masses[j]);
                int y = plotArea.translateY(ints[j]);
                g.drawLine(xLast, yLast, x, y);
                xLast = x;
                yLast = y;
            }
        }
    }
}
