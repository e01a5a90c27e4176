/*
 * Base for Spectrum-backed traces: the x range is the first and last m/z, and the clip becomes an
 * index range passed to paintSpectrum.
 */
package de.cydaria.bioinf.polymer.graph.components.trace;

import de.cydaria.bioinf.polymer.Spectrum;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

public abstract class SpectrumTrace<T extends Spectrum> extends Trace {

    protected T spectrum;

    protected SpectrumTrace(T spectrum, Color color) {
        super(color);
        this.spectrum = spectrum;
    }

    @Override
    public double getMinX() {
        return spectrum.getMz(0);
    }

    @Override
    public double getMaxX() {
        return spectrum.getMz(spectrum.size()-1);
    }

    @Override
    protected void paintTrace(Graphics g, Rectangle clip) {
        g.setColor(color);
        // Widens by one sample on each side so segments crossing the clip edge are drawn: nearest
        // indices 10 and 20 give from 9 and exclusive to 22, clamped to the spectrum.
        final int from = Math.max(spectrum.findNearestIndex(plotArea.translateX(clip.x)) - 1, 0);
        final int to = Math.min(spectrum.findNearestIndex(plotArea.translateX(clip.x + clip.width)) + 2, spectrum.size());

        paintSpectrum(g, from, to);
    }

    protected abstract void paintSpectrum(Graphics g, int from, int to);
}
