package de.cydaria.bioinf.polymer;

import java.util.Arrays;

/**
 * Spectrum as parallel arrays of ascending m/z values and relative intensities (0..1), kept as
 * given.
 */
public class Spectrum {
    protected double[] mz;
    protected double[] intensities;

    public Spectrum(double[] mz, double[] intensities) {
        this.mz = mz;
        this.intensities = intensities;
    }

    public int size() {
        return mz.length;
    }

    public double getMz(int index) {
        return mz[index];
    }

    public double getIntensity(int index) {
        return intensities[index];
    }

    /**
     * Index of the m/z value nearest to the given one; below the first gives 0, beyond the last
     * gives size()-1.
     */
    public int findNearestIndex(double mz) {
        // binarySearch needs this.mz ascending; with duplicate values any of the matching indices
        // may come back.
        final int found = Arrays.binarySearch(this.mz, mz);
        if (found >= 0) return found;
        // The insertion point is the index of the first value above mz.
        final int above = -found - 1;
        // Values below the first or above the last clamp to the end indices instead of leaving the
        // array.
        if (above == 0) return 0;
        if (above == this.mz.length) return above - 1;
        // A tie goes to the lower index: 150 between 100 and 200 gives the index of 100.
        return mz - this.mz[above-1] <= this.mz[above] - mz ? above - 1 : above;
    }
}
