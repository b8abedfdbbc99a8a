/*
 * Builds FrameLayout.LayoutParams from a position, a size and a gravity, and applies them to a
 * view. Each overload takes the values either as four ints or from a UtilRect, and the UtilRect
 * forms read getX, getY, getWidth and getHeight in place of the ints.
 */
package tordenex.jhkliuhelper.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class UIAPIs {
	public static FrameLayout.LayoutParams setFrameLayoutParams(int x,
																int y,
																int width,
																int height,
																int gravity){
		// WRAP_CONTENT here is only a starting value; the width and height below replace it.
		FrameLayout.LayoutParams lp =  new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		int marginLeft, marginTop, marginRight, marginBottom;
		marginLeft = x;
		marginTop = y;
		marginRight = marginLeft+width;
		marginBottom = marginTop+height;
		// Size comes from the given width and height; the left and top margins set the offset from
		// the gravity edge. For example, x=20, y=40 with top-left gravity puts the view 20 px from
		// the left and 40 px from the top.
		lp.height = height;
		lp.width = width;
		lp.gravity = gravity;
		lp.setMargins(marginLeft,marginTop,marginRight,marginBottom);
		return lp;
	}

	public static FrameLayout.LayoutParams setFrameLayoutParams(UtilRect utilRect,
																int gravity){
		FrameLayout.LayoutParams lp =  new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		int marginLeft, marginTop, marginRight, marginBottom;
		marginLeft = utilRect.getX();
		marginTop = utilRect.getY();
		marginRight = marginLeft+utilRect.getWidth();
		marginBottom = marginTop+utilRect.getHeight();
		lp.height = utilRect.getHeight();
		lp.width = utilRect.getWidth();
		lp.gravity = gravity;
		lp.setMargins(marginLeft,marginTop,marginRight,marginBottom);
		return lp;
	}

	public static void setView(View view,
							   int x,
							   int y,
							   int width,
							   int height,
							   int gravity){
		// Replaces any layout params the view had, so the view's parent should be a FrameLayout.
		view.setLayoutParams(setFrameLayoutParams(x,y,width,height,gravity));

	}	public static void setView(View view,
							   UtilRect utilRect,
							   int gravity){
		view.setLayoutParams(setFrameLayoutParams(utilRect,gravity));

	}

}
