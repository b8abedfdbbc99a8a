/*
 * Feeds a RecyclerView in which each row has five cards, each showing one text and its own
 * visibility from a LiuHelperInputDatas item. Every ViewHolder makes one OnClick, attaches it to
 * all five cards, and stores it as a keyed tag on the row view; onBindViewHolder updates that
 * OnClick's position. A tap or long press then finds the card by its view id, reads the matching
 * no1 to no5 text of that row, and passes position and text to the listener.
 */
package tordenex.jhkliuhelper.ui.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.welrevan.android.widgets.JHKTextView;

import java.util.ArrayList;
import java.util.List;

import tordenex.jhkliuhelper.R;
import tordenex.jhkliuhelper.liuhelper.LiuHelperInputDatas;

public class NewInputAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

	/**
	 * The adapter keeps its own list: the constructor and setItems copy entries into it, so later
	 * changes to a caller's list do not show here until setItems is called again.
	 */
	private List<LiuHelperInputDatas> mValues = new ArrayList<>();

	/**
	 * Keeps the ten looked-up views for one row and wires up its click handling.
	 */
	private class ViewHolder extends RecyclerView.ViewHolder{
		final View mView;
		final JHKTextView no1JHKTV;
		final JHKTextView no2JHKTV;
		final JHKTextView no3JHKTV;
		final JHKTextView no4JHKTV;
		final JHKTextView no5JHKTV;
		final CardView cardView1;
		final CardView cardView2;
		final CardView cardView3;
		final CardView cardView4;
		final CardView cardView5;

		private ViewHolder(View view){
			super(view);
			mView = view;
			no1JHKTV = view.findViewById(R.id.new_input_item_jhkrtv_no1);
			no2JHKTV = view.findViewById(R.id.new_input_item_jhkrtv_no2);
			no3JHKTV = view.findViewById(R.id.new_input_item_jhkrtv_no3);
			no4JHKTV = view.findViewById(R.id.new_input_item_jhkrtv_no4);
			no5JHKTV = view.findViewById(R.id.new_input_item_jhkrtv_no5);
			cardView1 = view.findViewById(R.id.new_input_item_cv1);
			cardView2 = view.findViewById(R.id.new_input_item_cv2);
			cardView3 = view.findViewById(R.id.new_input_item_cv3);
			cardView4 = view.findViewById(R.id.new_input_item_cv4);
			cardView5 = view.findViewById(R.id.new_input_item_cv5);

			// One handler per holder serves all five cards; the card's id, not a separate object,
			// tells the cards apart.
			OnClick click = new OnClick();
			cardView1.setOnClickListener(click);
			cardView2.setOnClickListener(click);
			cardView3.setOnClickListener(click);
			cardView4.setOnClickListener(click);
			cardView5.setOnClickListener(click);
			cardView1.setOnLongClickListener(click);
			cardView2.setOnLongClickListener(click);
			cardView3.setOnLongClickListener(click);
			cardView4.setOnLongClickListener(click);
			cardView5.setOnLongClickListener(click);
			// A keyed tag needs a resource id as its key, so the item layout's root view must
			// carry an id or this call throws.
			mView.setTag(mView.getId(),click);

		}
	}

	/**
	 * Position is fixed at bind time, and the row's values are read from mValues only when a click
	 * happens.
	 */
	private class OnClick implements View.OnClickListener,View.OnLongClickListener{
		int position;

		public void setPosition(int position){
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Ids other than the five card ids do nothing. For example, a tap on
			// new_input_item_cv3 sends mValues.get(position).no3.
			switch (v.getId()){
				case R.id.new_input_item_cv1:
					if (customListener!=null){
						customListener.onTextClickListener(position,mValues.get(position).no1);
					}
					break;
				case R.id.new_input_item_cv2:
					if (customListener!=null){
						customListener.onTextClickListener(position,mValues.get(position).no2);
					}
					break;
				case R.id.new_input_item_cv3:
					if (customListener!=null){
						customListener.onTextClickListener(position,mValues.get(position).no3);
					}
					break;
				case R.id.new_input_item_cv4:
					if (customListener!=null){
						customListener.onTextClickListener(position,mValues.get(position).no4);
					}
					break;
				case R.id.new_input_item_cv5:
					if (customListener!=null){
						customListener.onTextClickListener(position,mValues.get(position).no5);
					}
					break;
				default:
					break;
			}
		}
		@Override
		public boolean onLongClick(View v) {
			// Returns true for all five cards even with no listener set, so their long press is
			// always consumed; other views return false.
			switch (v.getId()){
				case R.id.new_input_item_cv1:
					if (customListener!=null){
						customListener.onLongTextClickListener(position,mValues.get(position).no1);
					}
					return true;
				case R.id.new_input_item_cv2:
					if (customListener!=null){
						customListener.onLongTextClickListener(position,mValues.get(position).no2);
					}
					return true;
				case R.id.new_input_item_cv3:
					if (customListener!=null){
						customListener.onLongTextClickListener(position,mValues.get(position).no3);
					}
					return true;
				case R.id.new_input_item_cv4:
					if (customListener!=null){
						customListener.onLongTextClickListener(position,mValues.get(position).no4);
					}
					return true;
				case R.id.new_input_item_cv5:
					if (customListener!=null){
						customListener.onLongTextClickListener(position,mValues.get(position).no5);
					}
					return true;
				default:
					break;
			}
			return false;
		}
	}

	private customItemListener customListener;

	public void setCustomItemListener(customItemListener listener){
		this.customListener = listener;
	}

	/**
	 * The context is not kept; only the entries of list are copied.
	 */
	public NewInputAdapter(Context context, List<LiuHelperInputDatas> list){
		this.mValues.addAll(list);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating with the parent but attachToRoot false lets RecyclerView attach the view
		// itself.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_input_item,parent,false);
		return new ViewHolder(view);
	}

	/**
	 * Clears and refills the same list object, then redraws every row.
	 */
	public void setItems(List<LiuHelperInputDatas> list){
		if (mValues != null){
			mValues.clear();
			mValues.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The check skips holders of any other type, which this adapter never creates.
		if (holder instanceof ViewHolder){
			// Sets the five texts, then the five card visibilities, then gives the holder's shared
			// OnClick this position, so later clicks read this row.
			ViewHolder viewHolder = (ViewHolder)holder;

			viewHolder.no1JHKTV.setText(mValues.get(position).no1);
			viewHolder.no2JHKTV.setText(mValues.get(position).no2);
			viewHolder.no3JHKTV.setText(mValues.get(position).no3);
			viewHolder.no4JHKTV.setText(mValues.get(position).no4);
			viewHolder.no5JHKTV.setText(mValues.get(position).no5);
			// The isShow values go straight to setVisibility, so they carry View visibility
			// constants such as VISIBLE or GONE.
			viewHolder.cardView1.setVisibility(mValues.get(position).isShow1);
			viewHolder.cardView2.setVisibility(mValues.get(position).isShow2);
			viewHolder.cardView3.setVisibility(mValues.get(position).isShow3);
			viewHolder.cardView4.setVisibility(mValues.get(position).isShow4);
			viewHolder.cardView5.setVisibility(mValues.get(position).isShow5);
			((OnClick)viewHolder.mView.getTag(viewHolder.mView.getId())).setPosition(position);
		}
	}

	@Override
	public int getItemCount() {
		return mValues.size();
	}

	/**
	 * Both callbacks get the row position and the tapped card's text.
	 */
	public interface customItemListener{
		void onTextClickListener(int position,String text);
		void onLongTextClickListener(int position,String text);
	}

}
