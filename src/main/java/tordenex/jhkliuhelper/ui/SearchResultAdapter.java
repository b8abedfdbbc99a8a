/*
 * Shows one card per lookup result in a list: either an error message, or up to fourteen result
 * entries plus up to four special entries. getView inflates a row once, caches its views in a
 * ViewHolder kept as the row's tag, and keeps one OnClick per row as a second, keyed tag. Every
 * later bind reuses both and points the OnClick at the new position. Taps on the input word and
 * long presses on the card are passed to the listener set through setCustomItemListener, together
 * with that row's LiuHelperResult.
 */
package tordenex.jhkliuhelper.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.cardview.widget.CardView;

import com.welrevan.android.widgets.JHKTextView;

import java.util.ArrayList;

import tordenex.jhkliuhelper.R;
import tordenex.jhkliuhelper.liuhelper.LiuHelperResult;

public class SearchResultAdapter extends BaseAdapter {

	private final Context mContext;
	/**
	 * Backing list read on every getCount, getItem and getView; it must be non-null, and each
	 * entry needs a non-null inputError, at least 14 liuResult slots and at least 4
	 * specialLiuResult slots, because getView calls equals on all of them.
	 */
	private ArrayList<LiuHelperResult> mList;

	/**
	 * May stay null; OnClick then ignores taps and long presses.
	 */
	private customItemListener customListener;

	/**
	 * Views of one inflated row, looked up once so recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		View mConvertView;
		CardView cardView;
		View mErrorView;
		View mResultView;
		JHKTextView inputWordJHKTV;
		JHKTextView errorJHKTV;
		JHKTextView[] noJHKTVArray;
		JHKTextView hintJHKTV;
		View dividerView;
		JHKTextView[] specNoJHKTVArray;
	}

	/**
	 * Both callbacks receive the row's result object, not its position.
	 */
	public interface customItemListener{
		void onTextClickListener(LiuHelperResult liuHelperResult);
		void onCardViewLongClickListener(LiuHelperResult liuHelperResult);
	}

	public void setCustomItemListener(customItemListener listener){
		this.customListener = listener;
	}

	/**
	 * Swaps the list reference only; nothing here calls notifyDataSetChanged, so callers refresh
	 * the list view themselves.
	 */
	public void updateInputDatas(ArrayList<LiuHelperResult> inputDatasArrayList){
		mList = inputDatasArrayList;
	}

	public SearchResultAdapter(Context context, ArrayList<LiuHelperResult> arrayList){
		mContext = context;
		mList = arrayList;
    }

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int i) {
		return mList.get(i);
	}

	/**
	 * The row index doubles as the id, so ids follow positions rather than the data.
	 */
	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// One OnClick per row view; a new one is made only when a row is inflated, so recycled
		// rows reuse theirs.
		SearchResultAdapter.OnClick click = null;
		if (convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.search_result_item,null);
			holder = new ViewHolder();
			holder.mConvertView = convertView;
			holder.cardView = convertView.findViewById(R.id.search_result_item_cv);
			holder.mErrorView = convertView.findViewById(R.id.search_result_item_ll_error);
			holder.mResultView = convertView.findViewById(R.id.search_result_item_ll_result);
			holder.dividerView = convertView.findViewById(R.id.search_result_item_view);
			holder.inputWordJHKTV = convertView.findViewById(R.id.search_result_item_jhktv_input);
			holder.errorJHKTV = convertView.findViewById(R.id.search_result_item_jhktv_error);
			holder.hintJHKTV = convertView.findViewById(R.id.search_result_item_jhktv_special_hint);
			// Slot i of this array shows liuResult[i], so the order of these lookups must match
			// the result order.
			holder.noJHKTVArray = new JHKTextView[14];
			holder.noJHKTVArray[0] = convertView.findViewById(R.id.search_result_item_jhktv_no1);
			holder.noJHKTVArray[1] = convertView.findViewById(R.id.search_result_item_jhktv_no2);
			holder.noJHKTVArray[2] = convertView.findViewById(R.id.search_result_item_jhktv_no3);
			holder.noJHKTVArray[3] = convertView.findViewById(R.id.search_result_item_jhktv_no4);
			holder.noJHKTVArray[4] = convertView.findViewById(R.id.search_result_item_jhktv_no5);
			holder.noJHKTVArray[5] = convertView.findViewById(R.id.search_result_item_jhktv_no6);
			holder.noJHKTVArray[6] = convertView.findViewById(R.id.search_result_item_jhktv_no7);
			holder.noJHKTVArray[7] = convertView.findViewById(R.id.search_result_item_jhktv_no8);
			holder.noJHKTVArray[8] = convertView.findViewById(R.id.search_result_item_jhktv_no9);
			holder.noJHKTVArray[9] = convertView.findViewById(R.id.search_result_item_jhktv_no10);
			holder.noJHKTVArray[10] = convertView.findViewById(R.id.search_result_item_jhktv_no11);
			holder.noJHKTVArray[11] = convertView.findViewById(R.id.search_result_item_jhktv_no12);
			holder.noJHKTVArray[12] = convertView.findViewById(R.id.search_result_item_jhktv_no13);
			holder.noJHKTVArray[13] = convertView.findViewById(R.id.search_result_item_jhktv_no14);
			holder.specNoJHKTVArray = new JHKTextView[4];
			holder.specNoJHKTVArray[0] = convertView.findViewById(R.id.search_result_item_jhktv_special_no1);
			holder.specNoJHKTVArray[1] = convertView.findViewById(R.id.search_result_item_jhktv_special_no2);
			holder.specNoJHKTVArray[2] = convertView.findViewById(R.id.search_result_item_jhktv_special_no3);
			holder.specNoJHKTVArray[3] = convertView.findViewById(R.id.search_result_item_jhktv_special_no4);

			// The same object handles the input word's tap and the card's long press, so both
			// report the one position it holds.
			click = new OnClick();
			holder.inputWordJHKTV.setOnClickListener(click);
			holder.cardView.setOnLongClickListener(click);
			convertView.setTag(holder);
			// Stored as a keyed tag under the card's resource id, next to the holder in the plain
			// tag, so the else branch can get back both objects from a recycled view.
			convertView.setTag(holder.cardView.getId(),click);
		}else {
			holder = (ViewHolder) convertView.getTag();
			click = (SearchResultAdapter.OnClick) convertView.getTag(holder.cardView.getId());
		}

		// The input word is shown for both error and result rows.
		holder.inputWordJHKTV.setText(mList.get(position).inputWord);

		// An empty inputError marks a good result. For example, inputError "" shows the result
		// layout, while any other text shows only the error layout with that text.
		if (mList.get(position).inputError.equals("")){
			holder.mErrorView.setVisibility(View.GONE);
			holder.mResultView.setVisibility(View.VISIBLE);
			// Each slot is set or hidden on every bind, so a recycled row never keeps a value from
			// an earlier position in a slot that is now empty.
			for (int i=0;i<14;i++){
				if(!mList.get(position).liuResult[i].equals("")){
					// Entries containing 簡 or 建 are drawn at alpha 128 of 255, about half opacity;
					// all other entries use the solid color.
					if (mList.get(position).liuResult[i].contains("簡") || mList.get(position).liuResult[i].contains("建"))
					holder.noJHKTVArray[i].setTextColor(Color.argb(128,46,68,83));
					else
					holder.noJHKTVArray[i].setTextColor(Color.rgb(61,89,109));
					holder.noJHKTVArray[i].setText(mList.get(position).liuResult[i]);
					holder.noJHKTVArray[i].setVisibility(View.VISIBLE);
				}else {
					holder.noJHKTVArray[i].setVisibility(View.GONE);
				}
			}
			//如果有特殊字
			if (mList.get(position).specialLiuResult[0].equals("")){
				// The divider and hint depend only on slot 0 of specialLiuResult; slots 1 to 3 are
				// shown or hidden by the loop below.
				holder.dividerView.setVisibility(View.GONE);
				holder.hintJHKTV.setVisibility(View.GONE);
			}else {
				holder.dividerView.setVisibility(View.VISIBLE);
				holder.hintJHKTV.setVisibility(View.VISIBLE);
			}
			// Same show-or-hide pass as above, but only 建 gets the faded color here.
			for (int i=0;i<4;i++){
				if (!mList.get(position).specialLiuResult[i].equals("")){
					if (mList.get(position).specialLiuResult[i].contains("建"))
					holder.specNoJHKTVArray[i].setTextColor(Color.argb(128,46,68,83));
					else
						holder.specNoJHKTVArray[i].setTextColor(Color.rgb(61,89,109));
					holder.specNoJHKTVArray[i].setText(mList.get(position).specialLiuResult[i]);
					holder.specNoJHKTVArray[i].setVisibility(View.VISIBLE);
				}else {
					holder.specNoJHKTVArray[i].setVisibility(View.GONE);
				}
			}
		}else{
			// The result views stay hidden with whatever they last showed; they are rebound once
			// this row holds a good result again.
			holder.mErrorView.setVisibility(View.VISIBLE);
			holder.mResultView.setVisibility(View.GONE);
			holder.errorJHKTV.setText(mList.get(position).inputError);
		}
		// Run on every bind, not only on inflate, because the OnClick of a recycled row still
		// holds its old position.
		click.setPosition(position);
		return convertView;
	}

	/**
	 * Resolves the clicked row through mList at click time, so the callback gets whatever is at
	 * that index in the current list.
	 */
	private class OnClick implements View.OnClickListener,View.OnLongClickListener{
		int position;

		public void setPosition(int position){
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The type check limits taps to the input word view; the listener is only attached
			// there.
			if (customListener!=null && v instanceof JHKTextView){
				customListener.onTextClickListener(mList.get(position));
			}
		}
		@Override
		public boolean onLongClick(View v) {
			// Returns true only when a listener took the long press; otherwise false lets the
			// event go on to normal handling.
			if (customListener!=null && v instanceof CardView){
				customListener.onCardViewLongClickListener(mList.get(position));
				return true;
			}
			return false;
		}
	}
}
