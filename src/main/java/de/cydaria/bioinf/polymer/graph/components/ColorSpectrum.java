/*
 * Maps a fraction from 0 to 1 to an opaque RGB colour, running from white through blue, green,
 * yellow and red to dark red, with one piecewise linear curve per channel.
 */
package de.cydaria.bioinf.polymer.graph.components;

public class ColorSpectrum {


    private static final class LinearIntegerSpline {
        private int[] knots;
        private double[] intercept;
        private double[] slope;
        /**
         * Five knots split 0 to 100 into six segments (0-5, 5-11, 11-26, 26-62, 62-94, 94-100),
         * and each segment starts at y[i] with the slope towards y[i+1].
         */
        private LinearIntegerSpline(int[] x, int[] y) {
            knots = x;
            intercept = new double[y.length-1];
            slope = new double[y.length-1];
            for (int i=0; i < y.length-1; i++) {
                intercept[i] = y[i];
                int x1 = i > 0 ? knots[i-1] : 0;
                int x2 = i < knots.length ? knots[i] : 100;
                slope[i] = (double)(y[i+1]-y[i])/(x2-x1);
            }
        }

        public int value(int x) {
            for (int i=0; i < slope.length; i++) {
                int x1 = i > 0 ? knots[i-1] : 0;
                // The last segment ends at 101 so that 100 is included.
                int x2 = i < knots.length ? knots[i] : 101;
                if (x1 <= x && x < x2) {
                    return (int)(slope[i]*(x-x1)+intercept[i]);
                }
            }
            return 255;
        }
    }

    private static final LinearIntegerSpline RED = new LinearIntegerSpline(new int[]{5, 11, 26, 62, 94}, new int[]{255, 0, 0, 0, 255, 255, 128});
    private static final LinearIntegerSpline GREEN = new LinearIntegerSpline(new int[]{5, 11, 26, 62, 94}, new int[]{255, 0, 55, 255, 255, 0, 0});
    private static final LinearIntegerSpline BLUE = new LinearIntegerSpline(new int[]{5, 11, 26, 62, 94}, new int[]{255, 255, 200, 100, 0, 0, 0});

    /**
     * Returns an RGB value for a given percentage.
     * The spectrum is a hot/cold spectrum
     * @param percentage percentage, number between 0 and 1
     * @return RGB color
     */
    public static int getColor(double percentage) {
        // For 0.5 the index is 50, which falls in the 26-62 segment: red is 255 * 24 / 36 = 170,
        // green stays 255, and blue is 100 - 100 * 24 / 36 = 33.
        int value = (int)Math.min(Math.max(Math.floor(100*percentage),0),100);
        return (0xFF << 24) | ((RED.value(value) & 0xFF) << 16) | ((GREEN.value(value) & 0xFF) << 8) | (BLUE.value(value) & 0xFF);
    }
}
