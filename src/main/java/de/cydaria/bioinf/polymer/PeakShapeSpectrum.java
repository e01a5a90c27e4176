package de.cydaria.bioinf.polymer;

/**
 * Spectrum of peak outlines: each index holds one peak's sampled outline, masses ascending. The
 * spectrum part holds, per peak, the m/z and intensity of the outline's highest point.
 */
public class PeakShapeSpectrum extends Spectrum {
    private double[][] peakMasses;
    private double[][] peakIntensities;

    public PeakShapeSpectrum(double[][] masses, double[][] intensities) {
        // The parent arrays get one slot per peak and are filled below with each peak's apex.
        super(new double[masses.length], new double[masses.length]);
        this.peakMasses = masses;
        this.peakIntensities = intensities;
        for (int i=0; i < masses.length; ++i) {
            // Strict comparison keeps the first of equal maxima; a one-sample outline takes that
            // sample, and an empty outline fails at masses[i][0].
            int top = 0;
            for (int j=1; j < intensities[i].length; ++j) {
                if (intensities[i][j] > intensities[i][top]) top = j;
            }
            this.mz[i] = masses[i][top];
            this.intensities[i] = intensities[i][top];
        }
    }

    public double[] getPeakMasses(int index) {
        return peakMasses[index];
    }

    public double[] getPeakIntensities(int index) {
        return peakIntensities[index];
    }
}
