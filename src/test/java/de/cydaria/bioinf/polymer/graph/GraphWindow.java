package de.cydaria.bioinf.polymer.graph;

import de.cydaria.bioinf.polymer.graph.components.ExceptionHandler;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * Test helper: shows a graph in a real window, waits for the event queue, and reads back the
 * graph's snapshots; as the snapshot's exception handler it keeps the failure it is given.
 */
class GraphWindow extends ExceptionHandler {
    final Frame frame = new Frame();
    /**
     * Set by handle(); tests read it only after waiting for the event queue.
     */
    Throwable failure;

    GraphWindow(Container graph) throws Exception {
        frame.add(graph);
        frame.pack();
        frame.setVisible(true);
        // Lets layout and the first paint run before the test touches the graph.
        waitForEvents();
    }

    @Override
    public void handle(Throwable e) {
        failure = e;
    }

    /**
     * Waits twice, so that what the events handled the first time queued has run as well.
     */
    static void waitForEvents() throws Exception {
        for (int i = 0; i < 2; i++) {
            // invokeAndWait returns only once everything queued before this empty task has run.
            EventQueue.invokeAndWait(() -> { });
        }
    }

    /**
     * Dispatches a left button mouse event at x, halfway down the component, as a user's drag
     * gives it.
     */
    static void mouse(Component component, int id, int x) throws Exception {
        // Dispatched on the event thread, as real input is; the button mask marks the left button
        // as held, as during a drag.
        EventQueue.invokeAndWait(() -> component.dispatchEvent(new MouseEvent(component, id, System.currentTimeMillis(),
                InputEvent.BUTTON1_DOWN_MASK, x, component.getHeight()/2, 1, false, MouseEvent.BUTTON1)));
        waitForEvents();
    }

    /**
     * Reads the snapshot once the event queue has written it; a failure handed to this handler
     * fails the test.
     */
    BufferedImage read(File file) throws Exception {
        waitForEvents();
        // The handler's exception becomes the cause, so the test fails with it instead of reading
        // a missing file.
        if (failure != null) throw new AssertionError(failure);
        return ImageIO.read(file);
    }

    static boolean is(BufferedImage image, int x, int y, Color color) {
        // Alpha is masked off, so only the pixel's RGB is compared.
        return (image.getRGB(x, y) & 0xFFFFFF) == (color.getRGB() & 0xFFFFFF);
    }

    static int count(BufferedImage image, Color color) {
        int n = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                if (is(image, x, y, color)) n++;
            }
        }
        return n;
    }
}
