/*
 * Draws the spectrum samples in the given index range as one polyline joining consecutive
 * m/z–intensity points.
 */
package de.cydaria.bioinf.polymer.graph.components.trace;

import de.cydaria.bioinf.polymer.Spectrum;

import java.awt.Color;
import java.awt.Graphics;

public class RawTrace extends SpectrumTrace<Spectrum> {
    public RawTrace(Spectrum spectrum, Color color) {
        super(spectrum, color);
    }

    @Override
    protected void paintSpectrum(Graphics g, int from, int to) {
        // Starts at from and joins each later sample to the previous one; a range of a single
        // sample draws nothing.
        int xLast = plotArea.translateX(spectrum.getMz(from));
        int yLast = plotArea.translateY(spectrum.getIntensity(from));
        for (int i=from+1; i < to; ++i) {
            int x = plotArea.translateX(spectrum.getMz(i));
            int y = plotArea.translateY(spectrum.getIntensity(i));
            g.drawLine(xLast, yLast, x, y);
            xLast = x;
            yLast = y;
        }
    }
}
