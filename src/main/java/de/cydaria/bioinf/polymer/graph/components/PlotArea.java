/*
 * Draws a set of traces against a horizontally zoomable and pannable x axis and keeps that axis
 * showing the visible range. The x data range of the visible traces is mapped onto a virtual width
 * of pixels, at least the canvas width and at most MAX_ZOOM times it. viewPortX selects which
 * slice of that width is shown, and translateX converts between data and screen in both
 * directions. Two mouse listeners share the canvas: dragging pans, and sweeping a range zooms into
 * it; enabling one mode disables the other. Each viewport change also updates the axis range.
 */
package de.cydaria.bioinf.polymer.graph.components;

import de.cydaria.bioinf.polymer.graph.components.trace.Annotation;
import de.cydaria.bioinf.polymer.graph.components.trace.Trace;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class PlotArea extends BufferedCanvas {
	public static final Stroke GRID_STROKE = new BasicStroke(1f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 2f, new float[]{2}, 0f);
	private static final int MAX_ZOOM = 1024;
	
	private static final Cursor CURSOR_DEFAULT = new Cursor(Cursor.DEFAULT_CURSOR);
	private static final Cursor CURSOR_HAND = new Cursor(Cursor.HAND_CURSOR);
	private static final Cursor CURSOR_MOVE = new Cursor(Cursor.MOVE_CURSOR);
	private static final Cursor CURSOR_TEXT = new Cursor(Cursor.TEXT_CURSOR);
	private static final Cursor CURSOR_RIGHT = new Cursor(Cursor.E_RESIZE_CURSOR);
	private static final Cursor CURSOR_LEFT = new Cursor(Cursor.W_RESIZE_CURSOR);
	
	private DragListener dragListener;

	/**
	 * Pans by the horizontal mouse movement while enabled. The work is deferred to the event
	 * queue, and start only moves when the queued step runs, so each step measures from the
	 * position last applied.
	 */
	private class DragListener extends MouseAdapter {
		private int start;
		private boolean enabled;

		@Override
		public void mouseDragged(MouseEvent e) {
			if(!enabled) return;
			final int x = e.getX();
			if(x==start) return;
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					// Dragging right makes dx negative, moving the viewport left so the content
					// follows the mouse.
					int dx = start-x;
					start = x;
					setViewPortX(viewPortX + dx);
					PlotArea.this.repaint();
					xAxis.repaint();
				}
			});
		}

		@Override
		public void mousePressed(MouseEvent e) {
			if(!enabled) return;
			start = e.getX();
			setCursor(CURSOR_MOVE);
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			if(!enabled) return;
			setCursor(CURSOR_HAND);
		}
		
		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}
	}
	
	/**
	 * Tracks a horizontal pixel span while dragging; releasing zooms so that this span fills the
	 * canvas.
	 */
	private class RangeSelectListener extends MouseAdapter {
		private int start;
		private boolean enabled;
		private boolean selecting;

		@Override
		public void mouseDragged(MouseEvent e) {
			if(!enabled) return;
			final int s = start;
			// The end is clamped to the canvas, and the bounds are ordered so that selectLeft <=
			// selectRight whichever way the drag goes.
			final int to = Math.min(Math.max(0, e.getX()), getWidth());
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					if(s<to){
						selectLeft = s;
						selectRight = to;
						setCursor(CURSOR_RIGHT);
					} else {
						selectLeft = to;
						selectRight = s;
						setCursor(CURSOR_LEFT);
					}
					PlotArea.this.repaint();
				}
			});
		}

		@Override
		public void mousePressed(MouseEvent e) {
			if(!enabled) return;
			start = e.getX();
			selecting = true;
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			if(!enabled) return;
			selecting = false;
			// A release without a drag leaves both bounds at -1, giving zero width and an infinite
			// nWidth that the MAX_ZOOM cap limits; nWidth is a long so the cap still sees it.
			final double select = selectRight - selectLeft;
			// With width 400, virtualWidth 400, viewPortX 0 and a selection from 100 to 200,
			// nWidth is 1600 and nX is 400, so the new view shows what had been pixels 100 to 200.
			final long nWidth = Math.round(getWidth()/select * virtualWidth);
			final int maxNWidth = (int)Math.min(nWidth, MAX_ZOOM*getWidth());
			final int nX = (int)Math.round((double)maxNWidth/virtualWidth * (selectLeft + viewPortX));
			selectLeft = -1;
			selectRight = -1;
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					setCursor(CURSOR_TEXT);
					if(maxNWidth!=virtualWidth){
						setVirtualWidth(maxNWidth);
						setViewPortX(nX);
					}
					PlotArea.this.repaint();
					xAxis.repaint();
				}
			});
		}
		
		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
			if(!enabled) selecting = false;
		}
		
		public boolean isSelecting() {
			return selecting;
		}
	}
	
	private int selectLeft = -1;
	private int selectRight = -1;
	/**
	 * Pixel offset of the visible window within the virtual width, kept between 0 and virtualWidth
	 * minus getWidth().
	 */
	private int viewPortX;
	private RangeSelectListener selectListener;
	private Axis xAxis;
	/**
	 * Pixel width the whole data range would take at the current zoom; equal to getWidth() when
	 * not zoomed.
	 */
	private int virtualWidth;
	private int oldWidth;
	/**
	 * Left data bound and span of the visible traces, set by setXRange and used by both translateX
	 * methods.
	 */
	protected double xLeft;
	protected double xRange;
	
	/**
	 * Ordered by id, so traces with higher ids are painted over lower ones.
	 */
	private SortedMap<Integer, Trace> traces = new TreeMap<Integer, Trace>();

	public PlotArea(Rectangle bounds, Axis xAxis) {
		super(bounds);
		this.xAxis = xAxis;
		this.viewPortX = 0;
		this.virtualWidth = getWidth();
		this.oldWidth = getWidth();
		
		dragListener = new DragListener();
		addMouseListener(dragListener);
		addMouseMotionListener(dragListener);
		selectListener = new RangeSelectListener();
		addMouseListener(selectListener);
		addMouseMotionListener(selectListener);
		
		this.addComponentListener(new ComponentAdapter() {

			@Override
			public void componentResized(ComponentEvent e) {
				int nwidth = e.getComponent().getWidth();
				// Both values are scaled by the width ratio so the zoom and the shown slice stay
				// the same. Going from 400 to 600 pixels turns virtualWidth 800 and viewPortX 200
				// into 1200 and 300.
				double factor = (double)nwidth/oldWidth;
				virtualWidth*=factor;
				viewPortX*=factor;
				oldWidth = nwidth;
			}
			
		});
	}
	
	public boolean autoScale(){
		if(virtualWidth!=getWidth()){
			setVirtualWidth(getWidth());
			setViewPortX(0);
			return true;
		} else return false;
	}
	
	public boolean zoomIn(){
		// With width 400, virtualWidth 400 and viewPortX 0 this gives 800 and an offset of 200, so
		// centre pixel 200 becomes 400 of the new width.
		int nWidth = Math.min(2*virtualWidth, MAX_ZOOM*getWidth());
		if(virtualWidth!=nWidth){
			// The centre of the view is scaled with the width, so zooming keeps it fixed.
			int nVX = (int)((viewPortX + getWidth()/2d) * nWidth/virtualWidth - getWidth()/2d);
			setVirtualWidth(nWidth);
			setViewPortX(nVX);
			return true;
		} else return false;
	}
	
	public boolean zoomOut() {
		// Halving stops at the canvas width, where the whole range is visible and false is
		// returned.
		int nWidth = Math.max(virtualWidth/2, getWidth());
		if(virtualWidth!=nWidth){
			int nVX = (int)((viewPortX + getWidth()/2d) * nWidth/virtualWidth - getWidth()/2d);
			setVirtualWidth(nWidth);
			setViewPortX(nVX);
			return true;
		} else return false;
	}

	private void setVirtualWidth(int virtualWidth) {
		// Width must be set before the viewport, because the clamp in setViewPortX reads
		// virtualWidth.
		this.virtualWidth = Math.max(Math.min(virtualWidth, MAX_ZOOM*getWidth()), getWidth());
	}
	
	private void setViewPortX(int viewPortX){
		this.viewPortX = Math.min(Math.max(viewPortX, 0), virtualWidth-getWidth());
		// The axis receives the data values at the left and right canvas edges.
		xAxis.setRange(translateX(0), translateX(getWidth()));
	}
	
	private void setXRange() {
		double 	from = Double.POSITIVE_INFINITY,
				to = Double.NEGATIVE_INFINITY;
		for(int key : traces.keySet()){
			Trace trace = traces.get(key);
			if(trace.isVisible()){
				from = Math.min(trace.getMinX(),from);
				to = Math.max(trace.getMaxX(),to);
			}
		}
		// With no visible trace the bounds stay infinite, and the previous range is kept.
		if(Double.isInfinite(from) || Double.isInfinite(to) || Double.isNaN(from) || Double.isNaN(to)) return;
		if(to<from) return;
		xLeft = from;
		xRange = to-from;
		xAxis.setRange(from, to);
	}
	
	public void setPanEnabled(boolean enabled) {
		dragListener.setEnabled(enabled);
		// Disabling a mode does not re-enable the other one, so both can end up off.
		if(enabled){
			selectListener.setEnabled(false);
			setCursor(CURSOR_HAND);
		} else {
			setCursor(CURSOR_DEFAULT);
		}
	}
	
	public void setRangeSelectEnabled(boolean enabled) {
		selectListener.setEnabled(enabled);
		if(enabled){
			dragListener.setEnabled(false);
			setCursor(CURSOR_TEXT);
		} else {
			setCursor(CURSOR_DEFAULT);
		}
	}
	
	public boolean addAnnotations(int id, List<Annotation> annotations){
		Trace trace = traces.get(id);
		if(trace!=null){
			trace.addAnnotations(annotations);
			return true;
		} else return false;
	}
	
	public boolean setAnnotationsVisible(int id, boolean visible){
		Trace trace = traces.get(id);
		if(trace!=null){
			trace.setAnnotationsVisible(visible);
			return true;
		} else return false;
	}
	
	public void addTrace(int id, Trace trace){
		trace.setPlotArea(this);
		traces.put(id, trace);
		setXRange();
		// Resets to the unzoomed view after the data range has been recomputed.
		autoScale();
	}
	
	public boolean removeTrace(int id){
		if(traces.remove(id) != null){
			setXRange();
			return true;
		} else {
			return false;
		}
	}
	
	public boolean setTraceVisible(int id, boolean visible){
		Trace trace = traces.get(id);
		if(trace!=null){
			trace.setVisible(visible);
			return true;
		} else return false;
	}
	
	public int translateX(double x) {
		// With xLeft 0, xRange 100, virtualWidth 800 and viewPortX 200, the value 50 maps to pixel
		// 200; the int overload below maps 200 back to 50.
		return (int)Math.round((x - xLeft) * virtualWidth/xRange - viewPortX);
	}

	public double translateX(int x) {
		return (x + viewPortX) * xRange/virtualWidth + xLeft;
	}

	public int translateY(double y) {
		// Values run from 0 at the bottom to 1 at the top, and negatives are drawn at the bottom;
		// with height 200, 0.5 lands on row 100.
		return (int)Math.round(getHeight() - Math.max(y,0) * getHeight());
	}

	@Override
	public void paintBuffer(Graphics2D g, Rectangle clip) {
		// The selection is painted last so it stays on top of the traces.
		paintGrid(g, clip);
		paintTraces(g, clip);
		paintSelection(g);
	}
	
	private void paintSelection(Graphics2D g){
		if(selectListener.isSelecting() && selectLeft>-1 && selectRight>-1 && selectLeft<=selectRight){
			g.setColor(Color.BLACK);
			// The rectangle is shown only during an active drag with both bounds set.
			g.drawRect(selectLeft, 0, selectRight-selectLeft-1, getHeight()-1);
		}
	}
	
	private void paintGrid(Graphics2D g, Rectangle clip){
		int height = getHeight();
		Stroke orig = g.getStroke();
		g.setStroke(GRID_STROKE);
		g.setColor(Color.LIGHT_GRAY);
		
		// Dashed lines at 0, 20, 40, 60 and 80 percent of the height, drawn only across the clip's
		// x span.
		int y1 = (int)Math.round(0.2*height);
		int y2 = (int)Math.round(0.4*height);
		int y3 = (int)Math.round(0.6*height);
		int y4 = (int)Math.round(0.8*height);
		
		g.drawLine(clip.x, 0, clip.x+clip.width, 0);
		g.drawLine(clip.x, y1, clip.x+clip.width, y1);
		g.drawLine(clip.x, y2, clip.x+clip.width, y2);
		g.drawLine(clip.x, y3, clip.x+clip.width, y3);
		g.drawLine(clip.x, y4, clip.x+clip.width, y4);
		
		g.setStroke(orig);
	}
	
	private void paintTraces(Graphics2D g, Rectangle clip) {
		for(int id : traces.keySet()){
			Trace trace = traces.get(id);
			if(trace.isVisible()) trace.paint(g, clip);
		}
	}
}
