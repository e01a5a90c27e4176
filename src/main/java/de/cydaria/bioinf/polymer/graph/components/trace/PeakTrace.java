/*
 * Draws each spectrum sample in the given index range as a vertical stick from its intensity down
 * to the intensity-zero line.
 */
package de.cydaria.bioinf.polymer.graph.components.trace;

import de.cydaria.bioinf.polymer.Spectrum;

import java.awt.Color;
import java.awt.Graphics;

public class PeakTrace extends SpectrumTrace<Spectrum> {
    public PeakTrace(Spectrum spectrum, Color color) {
        super(spectrum, color);
    }

    @Override
    protected void paintSpectrum(Graphics g, int from, int to) {
        // The baseline pixel is the same for every stick, so it is converted once.
        final int zero = plotArea.translateY(0d);
        for (int i=from; i < to; ++i) {
            int x = plotArea.translateX(spectrum.getMz(i));
            int y = plotArea.translateY(spectrum.getIntensity(i));
            g.drawLine(x, y, x, zero);
        }
    }
}
