/*
 * Renders a two-dimensional matrix as a colour heat map stretched to the canvas, with dashed grid
 * lines at the x axis ticks. setMatrix stores the values and sets the same range and the labels on
 * both axes. Every paint rebuilds the picture from scratch: first one pixel per cell, then the
 * image scaled to the canvas, then the grid drawn over it.
 */
package de.cydaria.bioinf.polymer.graph.components;

import de.cydaria.bioinf.polymer.Matrix;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;

public class MatrixPlotArea extends Canvas {
	private BufferedImage bufferImage;
	private double[][] matrix;
	private Axis xAxis,yAxis;
	/**
	 * Largest index along either dimension. The image is square with range+1 pixels per side, and
	 * the value is 100 until a matrix is set.
	 */
	private int range;
	
	public MatrixPlotArea(Rectangle bounds, Axis xAxis, Axis yAxis) {
		super();
		this.setBounds(bounds);
		this.xAxis = xAxis;
		this.yAxis = yAxis;
		this.range = 100;
		
		this.addComponentListener(new ComponentAdapter() {

			@Override
			public void componentResized(ComponentEvent e) {
				MatrixPlotArea.this.repaint();
			}
			
		});
	}
	
	public boolean isPainted(){
		return matrix!=null;
	}
	
	public void setMatrix(Matrix matrix){
		if(matrix!=null){
			this.matrix = matrix.getMatrix();
			// A 51x31 matrix gives range 50, so both axes span 0 to 50 and cells are equally wide
			// in both directions.
			this.range = Math.max(this.matrix.length-1, this.matrix[0].length-1);
			xAxis.setRange(0d, range);
			yAxis.setRange(0d, range);
			xAxis.setLabel(matrix.getA().toString());
			yAxis.setLabel(matrix.getB().toString());
		} else {
			// Clearing keeps the axes at their last range and labels.
			this.matrix = null;
		}
	}
	
	private void paintMatrix(){
		if(bufferImage!=null) bufferImage.flush();
		if(matrix!=null){
			BufferedImage img = (BufferedImage)createImage(range+1, range+1);
			Graphics g = img.getGraphics();
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, range+1, range+1);
			for(int i=0;i<=range;i++){
				for(int j=0;j<=range;j++){
					if(i<matrix.length && j<matrix[i].length){
						// The second index is flipped so that index 0 sits on the bottom row;
						// pixels outside a non-square matrix stay white.
						img.setRGB(i, range-j, ColorSpectrum.getColor(matrix[i][j]));
					}
				}
			}
			AffineTransform transform = new AffineTransform();
			// Each cell becomes width/(range+1) by height/(range+1) pixels, so the image fills the
			// canvas.
			transform.scale((double)getWidth()/(range+1), (double)getHeight()/(range+1));
			AffineTransformOp op = new AffineTransformOp(transform, AffineTransformOp.TYPE_BICUBIC);
			bufferImage = op.createCompatibleDestImage(img, img.getColorModel());
			op.filter(img, bufferImage);
			img.flush();
		} else {
			bufferImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
		}
		System.gc();
	}
	
	private void paintGrid(){
		Graphics2D g = (Graphics2D)bufferImage.getGraphics();
		double[] ticks = xAxis.getTicks();
		Stroke orig = g.getStroke();
		g.setStroke(PlotArea.GRID_STROKE);
		g.setColor(Color.LIGHT_GRAY);
		for(double tick : ticks){
			if(tick>0){
				// Only x axis ticks are used, for both directions. With range 100 and width 401,
				// tick 50 lands at x 200; y counts up from the bottom, so height 301 gives y 150.
				int x = (int)Math.round(tick/range*(getWidth()-1));
				int y = getHeight()-(int)Math.round(tick/range*(getHeight()-1))-1;
				g.drawLine(x, 0, x, getHeight());
				g.drawLine(0, y, getWidth(), y);
			}
		}
		g.setStroke(orig);
	}
	
	@Override
	public void paint(Graphics g) {
		paintMatrix();
		paintGrid();
		g.drawImage(bufferImage, 0, 0, this);
	}
}
