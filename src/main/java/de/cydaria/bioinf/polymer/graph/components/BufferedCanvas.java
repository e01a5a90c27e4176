/*
 * Gives AWT canvases off-screen drawing: each paint redraws the whole component into an image kept
 * between paints, then copies that image to the screen in one step. Subclasses supply only
 * paintBuffer, which receives the image's graphics already filled with the background colour.
 */
package de.cydaria.bioinf.polymer.graph.components;

import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;

/**
 * Implements a buffered drawing pad
 */
public abstract class BufferedCanvas extends Canvas {

    private PaintBuffer paintBuffer;

    /**
     * Implements the buffer
     */
    private class PaintBuffer {
        private Canvas parent;
        private int bw, bh;
        private Image bimg;
        private Graphics2D bg;

        private PaintBuffer(Canvas parent) {
            this.parent = parent;
            this.bh = parent.getHeight();
            this.bw = parent.getWidth();
        }

        public void reset(int width, int height) {
            // The image is rebuilt only when it is missing or the size has changed, so the first
            // call always builds it because the constructor allocates nothing.
            if (bimg == null || bg ==  null || bw != width || bh != height) {
                bw = width;
                bh = height;
                recreateImage();
            }
            bg.setColor(parent.getBackground());
            bg.fillRect(0, 0, bw, bh);
        }

        private void recreateImage() {
            if (bg != null) {
                bg.dispose();
                bg = null;
            }
            if (bimg != null) {
                bimg.flush();
                bimg = null;
            }
            System.gc();
            System.gc();
            // Uses the enclosing canvas's createImage.
            bimg = createImage(bw, bh);
            bg = (Graphics2D)bimg.getGraphics();
        }

        public void paint(Graphics g) {
            g.clipRect(0, 0, bw, bh);
            g.drawImage(bimg, 0, 0, parent);
        }

        public Graphics2D getBufferGraphics() {
            return bg;
        }
    }

    public BufferedCanvas(Rectangle bounds) {
        setBounds(bounds);
        paintBuffer = new PaintBuffer(this);
    }

    @Override
    public void paint(Graphics g) {
        // Clipping to the full component makes the clip, and so the buffer, always match the
        // component size.
        g.setClip(0, 0, getWidth(), getHeight());
        Rectangle clip = g.getClipBounds();
        paintBuffer.reset(clip.width, clip.height);
        Graphics2D g2d = paintBuffer.getBufferGraphics();
        paintBuffer(g2d, clip);
        paintBuffer.paint(g);
    }

    @Override
    public void update(Graphics g) {
        paint(g);
    }

    /**
     * This function should do the drawing.
     * It will be called by the paint method
     * @param g graphics object to draw on
     * @param clip clipping region for drawing
     */
    abstract public void paintBuffer(Graphics2D g, Rectangle clip);
}
