/*
 * Builds a vertical colour scale once, in the constructor, and paints that fixed image on every
 * paint. A 100-step strip of the same spectrum used by the heat map is scaled to the canvas height
 * and then framed, given ticks and labelled from 1 at the top to 0 at the bottom.
 */
package de.cydaria.bioinf.polymer.graph.components;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;

public class PlotLegend extends Canvas {
	private BufferedImage bufferImage;
	private int position;
	
	public PlotLegend(Rectangle bounds) {
		super();
		this.setBounds(bounds);
		
		BufferedImage img = new BufferedImage(35, 100, BufferedImage.TYPE_INT_ARGB);
		for(int j=0;j<100;j++){
			// Row 0 of the strip holds value 0 and sits at the bottom; only the first 12 columns
			// are coloured, leaving transparent room for ticks and labels.
			int rgb = ColorSpectrum.getColor(0.01*j);
			for(int i=0;i<12;i++){
				img.setRGB(i, 100-j-1, rgb);
			}
		}
		AffineTransform transform = new AffineTransform();
		// The 100-row strip becomes 0.75 of the canvas height; height 400 gives 300 pixels.
		// position then starts it 12.5 percent (50 pixels) down.
		transform.scale(1, 0.0075*getHeight());
		AffineTransformOp op = new AffineTransformOp(transform, AffineTransformOp.TYPE_BICUBIC);
		bufferImage = op.createCompatibleDestImage(img, img.getColorModel());
		op.filter(img, bufferImage);
		img.flush();
		System.gc();
		
		this.position = (int)(0.125*getHeight());
		
		Graphics2D g = (Graphics2D)bufferImage.getGraphics();
		g.setColor(Color.BLACK);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_GASP);
		g.drawRect(0, 0, 12, bufferImage.getHeight()-1);
		double tickSpacing = 0.2 * (bufferImage.getHeight()-1);
		for(int i=0;i<6;i++){
			int pos = (int)(i*tickSpacing);
			g.drawLine(12, pos, 16, pos);
			String text = String.format("%.1f", 1-0.2*i);
			// Whole numbers lose their decimal part, whether the locale uses a point or a comma,
			// so 1.0 is shown as 1.
			if(text.endsWith(".0") || text.endsWith(",0")) text = text.substring(0, text.length()-2);
			TextLayout layout = new TextLayout(text, Axis.FONT_TICKS, g.getFontRenderContext());
			Rectangle2D layoutBounds = layout.getBounds();
			// The baseline is centred on the tick and clamped, so the top and bottom labels stay
			// inside the image.
			double y = Math.max(Math.min(bufferImage.getHeight(), pos+0.5*layoutBounds.getHeight()),layoutBounds.getHeight());
			layout.draw(g, 18f, (float)y);
		}
	}
	
	@Override
	public void paint(Graphics g) {
		g.drawImage(bufferImage, 5, position, this);
	}
}
