/*
 * Hosts a vertical list of NewInputAdapter rows and sends the rows' card events back to its
 * activity. The adapter starts empty in onCreateView; the activity fills it later through
 * updateListView. A tap triggers a short vibration and a new search for the card's text, and a
 * long press copies the text to the clipboard.
 */
package tordenex.jhkliuhelper.ui.main;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrevan.android.util.JHKToastUtils;

import java.util.ArrayList;

import tordenex.jhkliuhelper.R;
import tordenex.jhkliuhelper.liuhelper.LiuHelperInputDatas;

public class NewMainSearchFragment extends Fragment
implements NewInputAdapter.customItemListener{

	private static final String TAG = "NewMainSearchFragment";
	private RecyclerView rv;
	private NewInputAdapter mAdapter;
	private ArrayList<LiuHelperInputDatas> mList;

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * The adapter and RecyclerView exist only after this runs; updateListView and showListView
	 * rely on them.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.new_main_search_fragment, container, false);
		rv = root.findViewById(R.id.recyclerview);
		rv.setLayoutManager(new LinearLayoutManager(root.getContext()));
		mAdapter = new NewInputAdapter(getActivity(), new ArrayList<>());
		mAdapter.setCustomItemListener(this);
		rv.setAdapter(mAdapter);
		return root;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	/**
	 * Casts the host to NewMainActivity, so this fragment must be attached to that activity. Any
	 * running vibration is stopped before the 30 ms pulse, and then the search is run with the
	 * tapped text.
	 */
	@Override
	public void onTextClickListener(int position, String text) {
		((NewMainActivity)getActivity()).stopVibrate();
		((NewMainActivity)getActivity()).startVibrate(30L);
		((NewMainActivity)getActivity()).updateSearch(text);
	}

	/**
	 * The toast, which repeats the copied text inside 【】, appears only when setToClipboard reports
	 * success.
	 */
	@Override
	public void onLongTextClickListener(int position, String text) {
		if (((NewMainActivity)getActivity()).setToClipboard(text)){
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append("已複製【").append(text).append("】");
			JHKToastUtils.showToast(getActivity(),stringBuffer.toString(), JHKToastUtils.Duration.SHORT);
		}
	}
	public static NewMainSearchFragment newInstance() {
		NewMainSearchFragment fragment = new NewMainSearchFragment();
		return fragment;
	}
	/**
	 * A null list leaves the rows as they are. mAdapter is used before its null check, so this
	 * must run after onCreateView. The list is scrolled back to the first row after each update.
	 */
	public void updateListView(ArrayList<LiuHelperInputDatas> list){
		if(list!=null){
			mAdapter.setItems(list);
			if(mAdapter!=null){
				mAdapter.notifyDataSetChanged();
			}
			if (rv!=null){
				rv.scrollToPosition(0);
			}
		}
	}

	/**
	 * INVISIBLE rather than GONE keeps the list's space in the layout while it is hidden.
	 */
	protected void showListView(boolean show){
		if (show){
			rv.setVisibility(View.VISIBLE);
		}else {
			rv.setVisibility(View.INVISIBLE);
		}
	}
}
