/*
 * Binds lookup records to list rows. Each row shows the input word and then either the record's
 * error text or its result codes, up to 14 regular and 4 special ones, with empty slots hidden.
 * Row views are recycled through a ViewHolder and a per-row OnClick that tracks the position last
 * bound. A tap on the input word reports the record at that position to customItemListener.
 * updateInputDatas only swaps the list, so the caller must notify the adapter afterwards.
 */
package tordenex.jhkliuhelper.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welrevan.android.widgets.JHKTextView;

import java.util.ArrayList;

import tordenex.jhkliuhelper.R;
import tordenex.jhkliuhelper.liuhelper.LiuHelperResult;

public class RecordAdapter extends BaseAdapter {
    private final Context mContext;
    private ArrayList<LiuHelperResult> mList;
    /**
     * Receives input-word taps; when null, taps are ignored.
     */
    private customItemListener customListener;

    public interface customItemListener {
        public void onTextClickListener(LiuHelperResult result);
    }

    public void setCustomItemListener(customItemListener listener) {
        this.customListener = listener;
    }

    /**
     * Replaces the list reference without notifying; RecordActivity calls notifyDataSetChanged
     * right after.
     */
    public void updateInputDatas(ArrayList<LiuHelperResult> list) {
        this.mList = list;
    }

    public RecordAdapter(Context context, ArrayList<LiuHelperResult> list) {
        this.mContext = context;
        this.mList = list;

    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever earlier rows are removed.
        return position;
    }

    /**
     * Caches the row's views so a recycled row needs no findViewById calls; the two arrays hold
     * the 14 regular and 4 special result slots in on-screen order.
     */
    private static class ViewHolder {
        View mConvertView;
        View mErrorView;
        View mResultView;
        View dividerView;
        JHKTextView inputWordJHKTV;
        JHKTextView errorJHKTV;
        JHKTextView hintJHKTV;
        JHKTextView[] noJHKTVArray;
        JHKTextView[] specNoJHKTVArray;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        final OnClick click;
        // The views of a new row are looked up once and cached in a ViewHolder. The click listener
        // is stored as a second tag keyed by the input view's id, so each row view owns exactly
        // one OnClick.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.search_result_item, null);

            mHolder = new ViewHolder();
            mHolder.mConvertView = convertView;
            mHolder.mErrorView = convertView.findViewById(R.id.search_result_item_ll_error);
            mHolder.mResultView = convertView.findViewById(R.id.search_result_item_ll_result);
            mHolder.dividerView = convertView.findViewById(R.id.search_result_item_view);
            mHolder.inputWordJHKTV = convertView.findViewById(R.id.search_result_item_jhktv_input);
            mHolder.errorJHKTV = convertView.findViewById(R.id.search_result_item_jhktv_error);
            mHolder.hintJHKTV = convertView.findViewById(R.id.search_result_item_jhktv_special_hint);
            mHolder.noJHKTVArray = new JHKTextView[14];
            mHolder.noJHKTVArray[0] = convertView.findViewById(R.id.search_result_item_jhktv_no1);
            mHolder.noJHKTVArray[1] = convertView.findViewById(R.id.search_result_item_jhktv_no2);
            mHolder.noJHKTVArray[2] = convertView.findViewById(R.id.search_result_item_jhktv_no3);
            mHolder.noJHKTVArray[3] = convertView.findViewById(R.id.search_result_item_jhktv_no4);
            mHolder.noJHKTVArray[4] = convertView.findViewById(R.id.search_result_item_jhktv_no5);
            mHolder.noJHKTVArray[5] = convertView.findViewById(R.id.search_result_item_jhktv_no6);
            mHolder.noJHKTVArray[6] = convertView.findViewById(R.id.search_result_item_jhktv_no7);
            mHolder.noJHKTVArray[7] = convertView.findViewById(R.id.search_result_item_jhktv_no8);
            mHolder.noJHKTVArray[8] = convertView.findViewById(R.id.search_result_item_jhktv_no9);
            mHolder.noJHKTVArray[9] = convertView.findViewById(R.id.search_result_item_jhktv_no10);
            mHolder.noJHKTVArray[10] = convertView.findViewById(R.id.search_result_item_jhktv_no11);
            mHolder.noJHKTVArray[11] = convertView.findViewById(R.id.search_result_item_jhktv_no12);
            mHolder.noJHKTVArray[12] = convertView.findViewById(R.id.search_result_item_jhktv_no13);
            mHolder.noJHKTVArray[13] = convertView.findViewById(R.id.search_result_item_jhktv_no14);
            mHolder.specNoJHKTVArray = new JHKTextView[4];
            mHolder.specNoJHKTVArray[0] = convertView.findViewById(R.id.search_result_item_jhktv_special_no1);
            mHolder.specNoJHKTVArray[1] = convertView.findViewById(R.id.search_result_item_jhktv_special_no2);
            mHolder.specNoJHKTVArray[2] = convertView.findViewById(R.id.search_result_item_jhktv_special_no3);
            mHolder.specNoJHKTVArray[3] = convertView.findViewById(R.id.search_result_item_jhktv_special_no4);

            click = new OnClick();
            mHolder.inputWordJHKTV.setOnClickListener(click);

            convertView.setTag(mHolder);
            convertView.setTag(mHolder.inputWordJHKTV.getId(), click);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
            click = (OnClick) convertView.getTag(mHolder.inputWordJHKTV.getId());
        }

        // Every bind reads mList at position, so the list must not shrink between
        // notifyDataSetChanged and drawing.
        mHolder.inputWordJHKTV.setText(mList.get(position).inputWord);

        // An empty inputError selects the result layout, and any other value shows the error text
        // instead; in the error case the result slots keep what an earlier bind left, hidden with
        // their container.
        if (mList.get(position).inputError.equals("")) {
            mHolder.mErrorView.setVisibility(View.GONE);
            mHolder.mResultView.setVisibility(View.VISIBLE);

            // Requires liuResult to hold at least 14 entries. Each slot is set or hidden on every
            // bind so a recycled row shows no stale codes.
            for (int i = 0; i < 14; i++) {
                if (mList.get(position).liuResult[i].equals("")) {
                    mHolder.noJHKTVArray[i].setVisibility(View.GONE);
                } else {
                    // Entries containing 簡 or 建 use a half-transparent darker colour (alpha 128 of
                    // 255); all others use the solid colour.
                    if (mList.get(position).liuResult[i].contains("簡") || mList.get(position).liuResult[i].contains("建")) {
                        mHolder.noJHKTVArray[i].setTextColor(Color.argb(128, 46, 68, 83));
                    } else {
                        mHolder.noJHKTVArray[i].setTextColor(Color.rgb(61, 89, 109));
                    }

                    mHolder.noJHKTVArray[i].setText(mList.get(position).liuResult[i]);
                    mHolder.noJHKTVArray[i].setVisibility(View.VISIBLE);
                }
            }

            // The divider and hint depend only on the first special entry, so specials that start
            // after an empty entry show without them.
            if (mList.get(position).specialLiuResult[0].equals("")) {
                mHolder.dividerView.setVisibility(View.GONE);
                mHolder.hintJHKTV.setVisibility(View.GONE);
            } else {
                mHolder.dividerView.setVisibility(View.VISIBLE);
                mHolder.hintJHKTV.setVisibility(View.VISIBLE);
            }

            // Requires specialLiuResult to hold at least 4 entries; only 建 picks the faded colour
            // here.
            for (int i = 0; i < 4; i++) {
                if (mList.get(position).specialLiuResult[i].equals("")) {
                    mHolder.specNoJHKTVArray[i].setVisibility(View.GONE);
                } else {
                    if (mList.get(position).specialLiuResult[i].contains("建")) {
                        mHolder.specNoJHKTVArray[i].setTextColor(Color.argb(128, 46, 68, 83));
                    } else {
                        mHolder.specNoJHKTVArray[i].setTextColor(Color.rgb(61, 89, 109));
                    }

                    mHolder.specNoJHKTVArray[i].setText(mList.get(position).specialLiuResult[i]);
                    mHolder.specNoJHKTVArray[i].setVisibility(View.VISIBLE);
                }
            }
        } else {
            mHolder.mErrorView.setVisibility(View.VISIBLE);
            mHolder.mResultView.setVisibility(View.GONE);

            mHolder.errorJHKTV.setText(mList.get(position).inputError);
        }

        // Set last, so a tap on a recycled row reports the record now bound, not the one it first
        // showed.
        click.setPosition(position);
        return convertView;
    }

    /**
     * Shared per row view and reused across binds; position always holds the most recent bind.
     */
    private class OnClick implements View.OnClickListener {
        int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (customListener != null) {
                // Only text-view clicks are forwarded, and the record is read from mList when the
                // tap happens, after any updateInputDatas.
                if (v instanceof JHKTextView) {
                    customListener.onTextClickListener(mList.get(position));
                }
            }
        }
    }
}
