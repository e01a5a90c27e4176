/*
 * Exercises Axis, PlotArea and ColorSpectrum directly, without a window: the ticks an axis picks
 * for a range, the limits of zoom, and the colour scale's ends and clamping.
 */
package de.cydaria.bioinf.polymer.graph.components;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;

import org.junit.Test;

/**
 * The rules that the graphs rest on: tick spacing, zoom limits and the colour scale.
 */
public class GraphRulesTest {
    @Test
    public void axisTicksAreRoundValuesInsideTheRange() {
        Axis axis = new Axis(new Rectangle(0, 0, 500, 30), 0, 1000, 10, Axis.Orientation.HORIZONTAL, "m/z");
        // Over 0 to 1000 the ticks fall every 100 with both ends included; over 130 to 470 the
        // step is 50, and the multiples inside that range run from 150 to 450.
        assertArrayEquals(new double[]{0, 100, 200, 300, 400, 500, 600, 700, 800, 900, 1000}, axis.getTicks(), 1e-9);
        axis.setRange(130, 470);
        assertArrayEquals(new double[]{150, 200, 250, 300, 350, 400, 450}, axis.getTicks(), 1e-9);
        axis.setRange(5, 5);
        // A range of zero width gives no ticks at all.
        assertEquals(0, axis.getTicks().length);
    }

    @Test
    public void zoomStaysBetweenTheFullViewAndMaxZoom() {
        Axis axis = new Axis(new Rectangle(0, 0, 100, 30), 0, 1000, 10, Axis.Orientation.HORIZONTAL, "m/z");
        PlotArea plotArea = new PlotArea(new Rectangle(0, 0, 100, 50), axis);
        // At the full view neither zooming out nor autoscaling has anything to undo, so both
        // return false.
        assertFalse(plotArea.zoomOut());
        assertFalse(plotArea.autoScale());
        // MAX_ZOOM is 1024, ten doublings of the visible width.
        for (int i = 0; i < 10; i++) {
            assertTrue(plotArea.zoomIn());
        }
        // An eleventh step in is refused, and autoScale then returns to the full view.
        assertFalse(plotArea.zoomIn());
        assertTrue(plotArea.autoScale());
        assertFalse(plotArea.zoomOut());
    }

    @Test
    public void colorSpectrumRunsFromWhiteToDarkRedAndClamps() {
        // 0 gives opaque white and 1 gives the dark red; values outside 0 to 1 take the colour of
        // the nearer end.
        assertEquals(0xFFFFFFFF, ColorSpectrum.getColor(0));
        assertEquals(0xFF800000, ColorSpectrum.getColor(1));
        assertEquals(ColorSpectrum.getColor(0), ColorSpectrum.getColor(-0.5));
        assertEquals(ColorSpectrum.getColor(1), ColorSpectrum.getColor(2));
    }
}
