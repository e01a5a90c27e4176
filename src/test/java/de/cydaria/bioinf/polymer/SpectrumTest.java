/*
 * Checks that the nearest-index lookup picks the closer neighbour and clamps at both ends, and
 * that a peak-outline spectrum exposes each outline's highest point as its m/z and intensity.
 */
package de.cydaria.bioinf.polymer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SpectrumTest {
    @Test
    public void findNearestIndexPicksTheNearestMzAndStaysInRange() {
        Spectrum spectrum = new Spectrum(new double[]{100, 200, 300}, new double[]{0.5, 1, 0.2});
        assertEquals(1, spectrum.findNearestIndex(200));
        // 240 lies 40 from 200 and 60 from 300, so index 1 wins; at 260 the distances flip and
        // index 2 wins.
        assertEquals(1, spectrum.findNearestIndex(240));
        assertEquals(2, spectrum.findNearestIndex(260));
        assertEquals(0, spectrum.findNearestIndex(50));
        assertEquals(2, spectrum.findNearestIndex(400));
    }

    @Test
    public void peakShapeSpectrumHoldsEachPeaksApex() {
        PeakShapeSpectrum peaks = new PeakShapeSpectrum(new double[][]{{99, 100, 101}, {199, 200, 201, 202}},
                new double[][]{{0.1, 0.6, 0.2}, {0.1, 0.3, 0.9, 0.4}});
        assertEquals(2, peaks.size());
        assertEquals(100, peaks.getMz(0), 0);
        assertEquals(0.6, peaks.getIntensity(0), 0);
        assertEquals(201, peaks.getMz(1), 0);
        // The apexes are at m/z 100 and 201, so 250 lies beyond the last one and the last index,
        // 1, is returned.
        assertEquals(1, peaks.findNearestIndex(250));
    }
}
