/*
 * Shows the saved lookup records and lets the user delete, mail or look them up. Records come from
 * the database objects held in NewMainActivity's static fields and are loaded on a JHKLoader
 * thread. They are sorted by isTop and passed to RecordAdapter as a copy whenever updateListView
 * runs. A swipe deletes one record from the database and from mList, then fades out its row before
 * the refresh. Clearing all records goes through a confirmation dialog with request code 80, then
 * a delayed progress dialog. The action-bar entries refer to exitActivityDefault, sendMail and
 * deleteAll by name.
 */
package tordenex.jhkliuhelper.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.DialogFragment;

import com.welrevan.android.dialog.fragment.ProgressDialogFragment;
import com.welrevan.android.dialog.fragment.SimpleDialogFragment;
import com.welrevan.android.dialog.iface.ISimpleDialogCancelListener;
import com.welrevan.android.dialog.iface.ISimpleDialogListener;
import com.welrevan.android.swiperefreshlistview.RefreshSwipeMenuListView;
import com.welrevan.android.swiperefreshlistview.SwipeMenu;
import com.welrevan.android.swiperefreshlistview.SwipeMenuCreator;
import com.welrevan.android.swiperefreshlistview.SwipeMenuItem;
import com.welrevan.android.swiperefreshlistview.SwipeMenuView;
import com.welrevan.android.uis.jhkui.JHKActionBarActivity;
import com.welrevan.android.uis.jhkui.JHKBaseActivity;
import com.welrevan.android.uis.jhkui.utils.JHKMenuUtil;
import com.welrevan.android.util.JHKAppTools;
import com.welrevan.android.util.JHKAsyncTask;
import com.welrevan.android.util.JHKDateTimeUtils;
import com.welrevan.android.util.JHKDisplayUtils;
import com.welrevan.android.util.JHKLoader;
import com.welrevan.android.util.JHKResources;
import com.welrevan.android.util.JHKToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import tordenex.jhkliuhelper.R;
import tordenex.jhkliuhelper.liuhelper.LiuHelperResult;
import tordenex.jhkliuhelper.ui.main.NewMainActivity;

public class RecordActivity extends JHKActionBarActivity implements JHKBaseActivity.OnReceiverListener,
                                                                    RecordAdapter.customItemListener,
                                                                    ISimpleDialogListener,
                                                                    ISimpleDialogCancelListener {
    private static final String TAG = "RecordActivity";

    // Views
    private View recordLL;
    private View noRecordLL;
    private RefreshSwipeMenuListView mListView;

    // ArrayList
    private ArrayList<LiuHelperResult> mList;

    // Object
    private RecordAdapter mAdapter;

    private ClipboardManager mClipboard;
    private JHKAsyncTask mAsyncTask0;

    // Handler & Runnable
    private Handler mHandlerClearAllDatas;
    private Runnable mRunnableClearAllDatas;
    /**
     * Progress dialog shown during clear-all; the delayed runnable dismisses it and resets it to
     * null.
     */
    private DialogFragment progressDialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops a pending clear-all refresh so it cannot dismiss a dialog or touch views after the
        // activity is gone.
        if (mHandlerClearAllDatas != null)
            mHandlerClearAllDatas.removeCallbacks(mRunnableClearAllDatas);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.mClipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        // Registers this activity as its own receiver listener, whose callbacks are actionCallback
        // and connectCallback, both left empty here.
        this.setOnReceiverListener(this);

        this.recordLL = this.findViewById(R.id.main_record_ll);
        this.noRecordLL = this.findViewById(R.id.main_record_ll_no_data_hint);

        // ArrayList
        this.mList = new ArrayList<>();

        // RefreshSwipeMenuListView
        this.mListView = this.findViewById(R.id.main_record_lv);
        // The list is set up without header or footer and with swiping on; startInit is called
        // after these flags and before the mode and adapter are set.
        this.mListView.setAddHeader(false);
        this.mListView.setAddFooter(false);
        this.mListView.setSwipe(true);
        this.mListView.startInit();
        this.mListView.setListViewMode(3);

        // RecordAdapter
        this.mAdapter = new RecordAdapter(this, this.mList);
        this.mAdapter.setCustomItemListener(this);

        // ListViewAdapter
        this.mListView.setAdapter(this.mAdapter);

        // 滑動刪除
        SwipeMenuCreator _creator = new SwipeMenuCreator() {
            // Builds the single swipe item, so the menu index passed to the click listener is 0
            // for delete.
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem _deleteItem = new SwipeMenuItem(getApplicationContext());
                _deleteItem.setBackground(R.drawable.delete_item_btn);
                // 設置Item寬度
                _deleteItem.setWidth(JHKDisplayUtils.dpToPx(getApplicationContext(), 80));
                // 設置圖標
                _deleteItem.setIconSize(JHKDisplayUtils.dpToPx(getApplicationContext(), 30));
                _deleteItem.setIcon(R.drawable.icon_item_delete);
                // 添加到Menu
                menu.addMenuItem(_deleteItem);

                // Swipe方向
                menu.setLeftOrRight(false);
            }
        };

        // Creator
        this.mListView.setMenuCreator(_creator);

        // 方塊被點選事件
        this.mListView.setOnMenuItemClickListener(new RefreshSwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(SwipeMenuView view, final int position, SwipeMenu menu, int index) {
                // Only index 0 exists in the menu built above, so this branch is the delete
                // action.
                if (index == 0) {
                    // 安全性檢查
                    // The position is the row's in the adapter's list, which keeps the rows as
                    // shown until the list is refreshed; mList may already be shorter.
                    if (position >= 0 && position < mAdapter.getCount()) {
                        // 執行刪除
                        if (NewMainActivity.mSQLManager != null && NewMainActivity.mRecordCodeDB != null) {
                            // The record is read from the adapter rather than mList, because after
                            // an earlier delete the same position in mList may point at a
                            // different record.
                            LiuHelperResult _record = (LiuHelperResult) mAdapter.getItem(position);
                            NewMainActivity.mRecordCodeDB.delete(NewMainActivity.mSQLManager, _record.id);
                            // Removes by object, so the matching record leaves mList even when its
                            // index there differs from the adapter position.
                            mList.remove(_record);

                            // The 250 ms delay lets the swipe menu settle before the row is
                            // animated out.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // getChildAt takes an index among visible rows, so the first
                                    // visible position is subtracted; e.g. position 12 with first
                                    // visible 10 gives child 2, and a row that is off screen gives
                                    // null.
                                    notifyDelete(mListView.getChildAt(position - mListView.getFirstVisiblePosition()));
                                }
                            }, 250);
                        }
                    }
                }
            }
        });

        // Both panels stay hidden until the first load completes and updateListView picks one.
        this.recordLL.setVisibility(View.GONE);
        this.noRecordLL.setVisibility(View.GONE);

        this.mHandlerClearAllDatas = new Handler();
        // Runs after the clear-all delay: it closes the progress dialog, and the refresh then
        // shows the empty hint because mList was cleared.
        this.mRunnableClearAllDatas = new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }

                updateListView();
            }
        };

        // Load datas
        JHKLoader _loader = new JHKLoader() {
            @Override
            public void load() {
                mList = null;
                // Runs off the main thread and reassigns mList, so the views must not read mList
                // until loadComplete has posted updateListView.
                mList = NewMainActivity.mRecordCodeDB.getAllReverse(NewMainActivity.mSQLManager);

                // 排序
                Collections.sort(mList, new Comparator<LiuHelperResult>() {
                    @Override
                    public int compare(LiuHelperResult o1, LiuHelperResult o2) {
                        // Compares the string forms of isTop in reverse order, so the higher
                        // string sorts first; Collections.sort is stable, so records with equal
                        // isTop keep the order getAllReverse returned.
                        return String.valueOf(o2.isTop).compareTo(String.valueOf(o1.isTop));
                    }
                });
            }

            @Override
            public void loadComplete() {
                // loadComplete runs on the loader's thread; the views are updated on the main one.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateListView();
                    }
                });
            }
        };
        _loader.start();
    }

    /**
     * Builds the action-bar entries: close (android.R.id.home), mail (id 501) and clear-all (id
     * 500). Each is paired with the name of the method it invokes.
     */
    @Override
    public ArrayList<JHKMenuUtil> getMenuUtil() {
        // ActionBar add items
        ArrayList<JHKMenuUtil> _menuList = new ArrayList<>();

        // Menu add close button
        _menuList.add(new JHKMenuUtil(android.R.id.home, getString(R.string.search_record),
                JHKResources.getDrawable(this, R.drawable.icon_close_menu),
                false,
                "exitActivityDefault",
                null,
                false));

        // Menu item - mail result
        _menuList.add(new JHKMenuUtil(501, getString(R.string.mail_result_output),
                                        JHKResources.getDrawable(this, R.drawable.icon_mail_menu),
                                        false,
                                        "sendMail",
                                        null,
                                        false));

        // Menu item - clear all data
        _menuList.add(new JHKMenuUtil(500, getString(R.string.clear_all_data),
                                        JHKResources.getDrawable(this, R.drawable.icon_delete_menu),
                                        false,
                                        "deleteAll",
                                        null,
                                        false));

        return _menuList;
    }

    @Override
    public void actionCallback(int which) {

    }

    @Override
    public void connectCallback(boolean isConnected) {

    }

    @Override
    public int getLayoutID() {
        return R.layout.main_record_activity;
    }

    @Override
    public void onTextClickListener(LiuHelperResult result) {
        // Skips null records and records with an empty input word. Otherwise it starts an
        // ACTION_VIEW intent with a search URL built from the word; any exception thrown while
        // starting it is swallowed.
        if (result != null && !result.inputWord.equals("")) {
            // Do search
            String _url = "http://www.zdic.net/search/?q=" + result.inputWord;
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(_url));
                startActivity(intent);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through exitActivityDefault and consumed, so the default finish does not
        // also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitActivityDefault();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        // Clear All Data
        if (requestCode == 80) {
            if (mList != null && mList.size() > 0) {
                // 進度dialog 約 3 秒後自動取消
                progressDialog = null;
                // The progress dialog cannot be cancelled, so it stays up until the delayed
                // runnable dismisses it.
                progressDialog = ProgressDialogFragment.createBuilder(this, getSupportFragmentManager())
                        .setMessage("刪除查詢記錄中，請稍候…")
                        .setRequestCode(81)
                        .setCancelableOnTouchOutside(false)
                        .setCancelable(false)
                        .show();

                // The delay grows with the record count: 3000 ms plus 20 ms per record, e.g. 50
                // records give 3000 + 1000 = 4000 ms.
                this.mHandlerClearAllDatas.postDelayed(mRunnableClearAllDatas, 3000 + mList.size() * 20);

                // The database and mList are emptied at once; only the dialog dismissal and the
                // view refresh wait for the delay.
                NewMainActivity.mRecordCodeDB.deleteAll(NewMainActivity.mSQLManager);
                mList.clear();
            }
        }
    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {

    }

    @Override
    public void onNeutralButtonClicked(int requestCode) {

    }

    @Override
    public void onPositiveButtonTextClicked(int requestCode, String inputText) {

    }

    @Override
    public void onCancelled(int requestCode) {

    }

    /**
     * Picks the visible panel, refreshes the rows and scrolls to the top when records remain.
     */
    private void updateListView() {
        // When records exist, the adapter is given a copy of the current mList, because loading
        // replaces that reference and a swipe delete shrinks it before the rows are refreshed.
        if (mList != null && mList.size() == 0) {
            recordLL.setVisibility(View.GONE);
            noRecordLL.setVisibility(View.VISIBLE);
        } else {
            mAdapter.updateInputDatas(new ArrayList<>(mList));
            recordLL.setVisibility(View.VISIBLE);
            noRecordLL.setVisibility(View.GONE);
        }

        if (mListView != null)
            mListView.invalidateViews();
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();

        // Scrolls back to the first row after every refresh, including after a single swipe
        // delete.
        if (mList.size() > 0 && mListView != null)
            mListView.setSelection(0);
    }

    /** Notify deleted via Animation. */
    private void notifyDelete(final View v) {
        // A row scrolled off the screen, or already refreshed away, has no view to animate.
        if (v == null) {
            updateListView();
            return;
        }
        Animation _animation = AnimationUtils.loadAnimation(v.getContext(), R.anim.list_item_out);
        _animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                updateListView();
                // The animation is cleared after the refresh so the rebound view is shown without
                // the finished out-animation still attached.
                v.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });

        v.startAnimation(_animation);
    }

    // 刪除所有紀錄
    public void deleteAll() {
        // With records it asks for confirmation, and the answer arrives in onPositiveButtonClicked
        // with code 80; with none it only shows a toast.
        if (mList.size() > 0) {
            SimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
                    .setTitle("【重要】")
                    .setMessage("是否刪除全部查詢記錄？")
                    .setPositiveButtonText("是").setNegativeButtonText("否")
                    .setRequestCode(80)
                    .show();
        } else {
            JHKToastUtils.showToast(this, this.getString(R.string.toast_no_record_data), JHKToastUtils.Duration.SHORT);
        }
    }

    // 寄信
    public void sendMail() {
        // Builds a plain-text summary and hands it to JHKAppTools.sendMail, with a subject made of
        // the current time formatted as yyyy/MM/dd HH:mm plus a fixed suffix.
        if (mList != null && mList.size() > 0) {
            StringBuffer _buffer = new StringBuffer();
            for (LiuHelperResult _result : mList) {
                // Null records and records with an empty input word add nothing; if every record
                // is skipped the buffer stays empty and no mail is started.
                if (_result == null || _result.inputWord.equals(""))
                    continue;

                _buffer.append("【").append(_result.inputWord).append("】").append("\n");
                _buffer.append("+-------------+").append("\n");
                // Results are numbered from 1 and stop at the first empty entry; e.g. liuResult
                // {"a", "b", "", …} adds "1. a" and "2. b".
                for (int i = 0; i < _result.liuResult.length; i++) {
                    if (_result.liuResult[i].equals(""))
                        break;

                    _buffer.append(String.valueOf(i + 1)).append(". ").append(_result.liuResult[i]).append("\n");
                }
                _buffer.append("+-------------+").append("\n");

                int j = 0;
                // j is declared outside the loop so that afterwards it tells whether any special
                // result was written; the section header is added only before the first one.
                for (j = 0; j < _result.specialLiuResult.length; j++) {
                    if (_result.specialLiuResult[j].equals(""))
                        break;

                    if (j == 0)
                        _buffer.append("輔助選字").append("\n");

                    _buffer.append(String.valueOf(j + 1)).append(". ").append(_result.specialLiuResult[j]).append("\n");
                }
                // The closing rule follows the special section only when at least one special
                // result was written, i.e. when specialLiuResult[0] is non-empty.
                if (j != 0)
                    _buffer.append("+-------------+").append("\n");
            }
            if (!_buffer.toString().equals(""))
                JHKAppTools.sendMail(this, getApplicationContext(),
                                        null,
                                        _buffer.toString(),
                                        JHKDateTimeUtils.timeMillisToDate("yyyy/MM/dd HH:mm", System.currentTimeMillis()) + " - 嘸蝦米查詢記錄",
                                        getString(R.string.choose_app_to_open));
        } else {
            JHKToastUtils.showToast(this, this.getString(R.string.toast_no_record_data), JHKToastUtils.Duration.SHORT);
        }
    }
}
