/*
 * Builds a horizontal row of tappable menu buttons from a SwipeMenu's items and reports which one
 * was tapped. The constructor adds one vertical child LinearLayout per item, whose view id is the
 * item's zero-based index, holding an optional icon and an optional title. Each child's icon and
 * title are tagged with a prefix plus that index. Every child's click reaches onClick, which
 * passes the index to the OnSwipeItemClickListener only while the SwipeMenuLayout given to
 * setLayout reports itself open. setLayout must therefore be called before any click arrives.
 */
package com.welrevan.android.swiperefreshlistview;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SwipeMenuView extends LinearLayout implements View.OnClickListener {

	private SwipeMenu mMenu;
	private RefreshSwipeMenuListView mListView;
	private SwipeMenuLayout mLayout;
	private OnSwipeItemClickListener onItemClickListener;
	/**
	 * Only stored and returned here, so callers can link the menu back to its list row.
	 */
	private int position; // 对应的Item位置

    // 图标与标题的标签前缀
    public static final String imageViewTag = "IMAGEVIEWTAG";
    /**
     * Each tag is a prefix followed by the item index, e.g. "IMAGEVIEWTAG2" for the third item's
     * icon, so a caller can find that item's views by tag, for example to pass the icon to
     * changeIcon.
     */
    public static final String textViewTag = "TEXTVIEWTAG";
	
    /**
     * 前方还是后方的菜单
     */
    public boolean isMenuOnLeft() {
        return mMenu.getLeftOrRight();
    }
    
    /**
     * 这个菜单对应的Item位置
     */
    public int getPosition() {
    	return position;
    }
    
    public void setPosition(int pos) {
    	position = pos;
    }
    
    /**
     * 实例化视图
     */
    public SwipeMenuView(SwipeMenu menu, RefreshSwipeMenuListView listView) {
        super(menu.getContext());
        mListView = listView;
        mMenu = menu;
        int index = 0; // item id
        // Indexes count from 0 in menu order and become both the child view id and the index
        // handed to the click listener.
        for (SwipeMenuItem item : menu.getMenuItems()) {
            addItem(item, index++);
        }
    }

    private void addItem(SwipeMenuItem item, int id) {
        // Width comes from the item; height fills the row.
        LayoutParams params = new LayoutParams(item.getWidth(),
                LayoutParams.MATCH_PARENT);
        LinearLayout parent = new LinearLayout(getContext());
        parent.setId(id);
        parent.setGravity(Gravity.CENTER);
        parent.setOrientation(LinearLayout.VERTICAL);
        parent.setLayoutParams(params);
        parent.setBackgroundDrawable(item.getBackground());
        // All children share this view as their listener; onClick tells them apart by the id set
        // above.
        parent.setOnClickListener(this);
        addView(parent);

        // An item with neither an icon nor a non-empty title still gets a bare button with its
        // background.
        if (item.getIcon() != null) {
            parent.addView(createIcon(item, imageViewTag + String.valueOf(id)));
        }

        if (!TextUtils.isEmpty(item.getTitle())) {
            parent.addView(createTitle(item, textViewTag + String.valueOf(id)));
        }
    }

    private ImageView createIcon(SwipeMenuItem item, String tag) {
        ImageView iv = new ImageView(getContext());
        iv.setTag(tag);
        iv.setImageDrawable(item.getIcon());
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The icon is drawn as a square, getIconSize pixels on each side.
        params.height = item.getIconSize();
        params.width = item.getIconSize();
        iv.setLayoutParams(params);
        return iv;
    }
    
    /**
     * Reuses the ImageView's existing layout params, so iv must already have them, as an icon from
     * createIcon does.
     */
    public void changeIcon(SwipeMenuItem item, ImageView iv) {
        iv.setImageDrawable(item.getIcon());
        ViewGroup.LayoutParams params = iv.getLayoutParams();
        params.height = item.getIconSize();
        params.width = item.getIconSize();
        iv.setLayoutParams(params);
    }

    private TextView createTitle(SwipeMenuItem item, String tag) {
    	TextView tv = new TextView(getContext());
    	tv.setTag(tag);
    	tv.setText(item.getTitle());
    	tv.setGravity(Gravity.CENTER);
    	// The one-argument setTextSize reads the value in scaled pixels (sp).
    	tv.setTextSize(item.getTitleSize());
    	tv.setTextColor(item.getTitleColor());
        return tv;
    }

    @Override
    public void onClick(View v) {
    	// Taps while the menu is not open are dropped.
    	if (onItemClickListener != null && mLayout.isOpen()) {
    		onItemClickListener.onItemClick(this, mMenu, v.getId());
    	}
    }
    
    public interface OnSwipeItemClickListener {
    	void onItemClick(SwipeMenuView view, SwipeMenu menu, int index);
    }

    public OnSwipeItemClickListener getOnSwipeItemClickListener() {
    	return onItemClickListener;
    }
    
    public void setOnSwipeItemClickListener(OnSwipeItemClickListener listener) {
    	this.onItemClickListener = listener;
    }

	public void setLayout(SwipeMenuLayout mLayout) {
		this.mLayout = mLayout;
	}
	
	public SwipeMenu getSwipeMenu() {
		return mMenu;
	}

}
