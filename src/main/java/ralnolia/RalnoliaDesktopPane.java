/*
 * Desktop pane that arranges its internal frames by cascading or tiling. Both methods skip
 * iconified frames and un-maximize the others before reshaping them. doLayout is empty, so
 * automatic layout does nothing; reallyDoLayout runs the normal layout on request.
 */
package ralnolia;

import java.beans.PropertyVetoException;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

class RalnoliaDesktopPane extends JDesktopPane {
	boolean processLayout = false;

	public RalnoliaDesktopPane() {
		super();
	}

	public void cascadeWindows() {
		JInternalFrame[] f = getAllFrames();

		if (f == null || f.length == 0)
			return;

		int x = 0;
		int y = 0;

		// The first frame's header height is the step between cascaded frames. Each frame is half
		// the pane in both dimensions, and an offset that would push a frame past the pane
		// restarts at 0.
		int nInternalframeHeaderHeight = f[0].getHeight() - f[0].getContentPane().getHeight();

		int nInternalframeWidth = getWidth() / 2;
		int nInternalframeHeight = getHeight() / 2;

		// Walks the frames in the reverse of getAllFrames order.
		for (int i = f.length - 1; i > -1; i--)
			if (!f[i].isIcon()) {
				try {
					f[i].setMaximum(false);
					f[i].reshape(x, y, nInternalframeWidth, nInternalframeHeight);
					x = x + nInternalframeHeaderHeight;
					y = y + nInternalframeHeaderHeight;

					if (x + nInternalframeWidth > getWidth())
						x = 0;
					if (y + nInternalframeHeight > getHeight())
						y = 0;
				} catch (PropertyVetoException e) {
				}
			}

	}

	public void doLayout() {

	}

	public void reallyDoLayout() {
		super.doLayout();
	}

	public void tileWindows() {
		JInternalFrame[] f = getAllFrames();

		int nCount = 0;
		for (int i = 0; i < f.length; i++)
			if (!f[i].isIcon())
				nCount++;

		if (nCount == 0)
			return;

		// Grid: rows=floor(sqrt(n)), cols=n/rows, and the last extra columns get one more row. For
		// n=5 this gives rows 2, cols 2, extra 1: column 0 holds 2 frames, then rows becomes 3 and
		// column 1 holds 3.
		int rows = (int) Math.sqrt(nCount);
		int cols = nCount / rows;
		int extra = nCount % rows; // number of columns with an extra row
		int width = getWidth() / cols;
		int height = getHeight() / rows;
		int r = 0;
		int c = 0;

		for (int i = 0; i < f.length; i++) {
			if (!f[i].isIcon()) {
				// A vetoed un-maximize skips that frame without advancing the grid position.
				try {
					f[i].setMaximum(false);
					f[i].reshape(c * width, r * height, width, height);
					r++;
					if (r == rows) {
						r = 0;
						c++;
						if (c == cols - extra) { // start adding an extra row
							rows++;
							height = getHeight() / rows;
						}
					}
				} catch (PropertyVetoException e) {
				}
			}
		}
	}
}
