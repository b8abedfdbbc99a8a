/*
 * Runs the main search screen: a single search tab, a navigation drawer, a menu, and an on-screen
 * keyboard built by hand inside a FrameLayout. The keyboard has 41 phonetic keys, 7 symbol keys
 * and 3 action keys, each placed by pixel geometry. Each release of a phonetic or symbol key
 * updates a code in the show bar. A key release then schedules a debounced background lookup,
 * which splits the matching characters into rows of five and hands them to the search fragment.
 * The protected updateSearch appends a character to a five-character input, which enter passes to
 * the result screen. At startup a background task loads sixteen lookup tables and finishes the
 * activity if either table group fails its check. A global layout listener switches between this
 * keyboard and the system soft keyboard, following the stored default-keyboard preference.
 */
package tordenex.jhkliuhelper.ui.main;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;


import com.welrevan.android.dialog.fragment.ListDialogFragment;
import com.welrevan.android.dialog.fragment.SimpleDialogFragment;
import com.welrevan.android.dialog.iface.IListDialogListener;
import com.welrevan.android.dialog.iface.ISimpleDialogCancelListener;
import com.welrevan.android.dialog.iface.ISimpleDialogListener;
import com.welrevan.android.uis.jhkui.JHKMainActivity;
import com.welrevan.android.uis.jhkui.utils.JHKMenuUtil;
import com.welrevan.android.uis.jhkui.utils.JHKNVUtil;
import com.welrevan.android.uis.jhkui.widgets.AutoResizeToFillHeightJHKTextView;
import com.welrevan.android.uis.jhkui.widgets.JHKTabLayout;
import com.welrevan.android.uis.jhkui.widgets.JHKViewPager;
import com.welrevan.android.util.JHKActivityUtils;
import com.welrevan.android.util.JHKAsyncTask;
import com.welrevan.android.util.JHKDisplayUtils;
import com.welrevan.android.util.JHKEditTextUtils;
import com.welrevan.android.util.JHKPackageUtils;
import com.welrevan.android.util.JHKResources;
import com.welrevan.android.util.JHKSetting;
import com.welrevan.android.util.JHKStringUtils;
import com.welrevan.android.util.JHKToastUtils;
import com.welrevan.android.widgets.JHKEditText;
import com.welrevan.android.widgets.JHKTypefaceCache;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import tordenex.jhkliuhelper.R;
import tordenex.jhkliuhelper.liuhelper.LiuHelperConfigure;
import tordenex.jhkliuhelper.liuhelper.LiuHelperInputDatas;
import tordenex.jhkliuhelper.manager.InputManager;
import tordenex.jhkliuhelper.manager.InputTableManager;
import tordenex.jhkliuhelper.manager.LiuTableManager;
import tordenex.jhkliuhelper.sql.LHSQLManager;
import tordenex.jhkliuhelper.sql.RecordCodeDB;
import tordenex.jhkliuhelper.ui.AboutActivity;
import tordenex.jhkliuhelper.ui.MainResultActivity;
import tordenex.jhkliuhelper.ui.RecordActivity;
import tordenex.jhkliuhelper.ui.UIAPIs;
import tordenex.jhkliuhelper.ui.UIConstants;
import tordenex.jhkliuhelper.ui.UIEnums;
import tordenex.jhkliuhelper.ui.UtilRect;

public class NewMainActivity extends JHKMainActivity implements View.OnTouchListener,
                            ISimpleDialogListener, IListDialogListener, ISimpleDialogCancelListener {
    private static final String TAG = "NewMainActivity";
    /**
     * Static, so every instance of the activity shares one reference. Each onCreate replaces it
     * with a manager built on the application context, and onDestroy closes it and sets it back to
     * null.
     */
    public static LHSQLManager mSQLManager;
    public static RecordCodeDB mRecordCodeDB;
    /**
     * Holds three preferences, read in initConfigureData and written back together by
     * saveConfigureData. vibrateEnable 0 means vibration is on. onlineOrOffline 0 means online and
     * 1 means offline. defaultKeyboard true means the system keyboard is chosen (list index 1).
     */
    protected LiuHelperConfigure mConfigure;  //使用者偏好設定
    private ClipboardManager mClipboard;
    private ClipboardManager.OnPrimaryClipChangedListener mClipChangedListener;
    /**
     * Text of the first clip item, recorded by the clipboard listener only when that text is a
     * plain String. paste() may shorten it in place to its last five characters.
     */
    private String clipboardText;//剪貼簿

    /**
     * Tag of the key currently held in each group, or -1 when none is held. onTouch reads these so
     * that a press in one group is ignored while a key of another group is still down.
     */
    private int phoneticLastTag = -1;
    private int symbolLastTag = -1;
    private int actionLastTag = -1;
    /**
     * Per-key rectangles computed by the init*Params methods and applied through UIAPIs.setView.
     * They also give the key position that setKeyShowRect needs to place the preview popup.
     */
    private UtilRect[] phoneticUR;
    private UtilRect[] symbolUR;
    private UtilRect[] actionUR;
    private UtilRect showbarUR;
    /**
     * Only the width and height come from initShowKeyParams. The x and y are rewritten by
     * setKeyShowRect on every key press.
     */
    private UtilRect showKeyUR;
    /**
     * Per-key UP/DOWN values from UIEnums.KeyStatusEnum. An ACTION_UP only commits a key whose
     * entry is still DOWN, so a release after a cancel does nothing.
     */
    private boolean[] phoneticStatus;
    private boolean[] symbolStatus;
    private boolean[] actionStatus;
    private JHKEditText inputET;
    private ImageView searchIV1;
    private ImageButton deleteIB1;
    private ImageButton enterIB1;
    private View inputLL1;
    private View actionLL1;
    private FrameLayout mKeyboardFL;
    private AutoResizeToFillHeightJHKTextView[] phoneticAJHKTV;
    private AutoResizeToFillHeightJHKTextView[] symbolAJHKTV;
    private AutoResizeToFillHeightJHKTextView[] actionAJHKTV;
    /**
     * Holds the code being built from phonetic keys, or a whole UIConstants.hintTable entry after
     * a symbol key. keyRunnable looks up whatever this view shows.
     */
    private AutoResizeToFillHeightJHKTextView showbarJHKTV;
    /**
     * Preview popup shown above or beside the pressed key. It is added to the frame last, so it
     * draws over the keys.
     */
    private AutoResizeToFillHeightJHKTextView showKeyAJHKTV;
    private UtilRect frameKeyboardUR;
    private VersionHandler vHandler;
    /**
     * Main-thread handler that carries the delayed keyRunnable. onDestroy removes all of its
     * callbacks so that no lookup runs after the views are gone.
     */
    private Handler keyHandler;
    private Vibrator mVibrator;

    /**
     * Grid of 10 columns and 6 key rows below the show bar. Gaps are in pixels and also separate
     * the grid from the frame edges.
     */
    private final int frameXSubNumbers = 10;
    private final int frameYSubNumbers = 6;
    private final int frameWidthGap = 5;   //較好看的參數
    private final int frameHeightGap = 5;
    private final float frameWidthScale = 1.0f;
    private final float frameHeightScale = 1.0f;
    /**
     * The show bar is 1.2 key heights tall. The preview popup is two keys wide and two keys tall.
     */
    private final float frameShowBarHeightScale = 1.2f;
    private final float frameShowKeyScale = 2.0f;
    /**
     * True while the layout listener considers the system soft keyboard open. The listener sets it
     * when that keyboard appears and clears it when the custom keyboard slides back in.
     */
    private boolean softKeyboardFlag = false;
    /**
     * Marks that the first "keyboard hidden" layout pass has applied the default-keyboard
     * preference. onPause resets it, so the next layout pass after returning applies the
     * preference again.
     */
    private boolean firstTime = false;
    /**
     * -1 before any decision, 0 after the custom keyboard was brought in, 1 after the soft
     * keyboard appeared. Together with the preference, it picks the branch on the first layout
     * pass.
     */
    private int beforeState = -1;
    /**
     * Version string that initConfigureData reads back from the saved configuration.
     * checkAppIsUpdate compares it with the installed version name.
     */
    private String appVerInfo = "1.0.0";
    private final int TAB_NUMBER = 1;
    private final int SEARCH_INDEX = 0;
    private final int SETTING_INDEX = 1;

    private ViewGroup rootLayout;
    /**
     * mAsyncTask loads the tables once at startup. mAsyncTaskFindPinyin is started again for every
     * lookup that keyRunnable asks for.
     */
    private JHKAsyncTask mAsyncTask,mAsyncTaskFindPinyin;

    /**
     * Holds the activity only through a WeakReference, so queued messages do not keep a destroyed
     * activity alive. When what is 1 it casts obj to String, so such messages must carry a String
     * or null.
     */
    private static class VersionHandler extends Handler {
        private WeakReference<NewMainActivity> mOuter;

        public VersionHandler(NewMainActivity activity) {
            mOuter = new WeakReference<NewMainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            NewMainActivity outer = mOuter.get();

            if (outer != null) {
                if(msg.what == 1){
                    if(msg.obj != null){
                        if(((String)msg.obj).equals("CHECK_VERSION")){
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() { //這個會在旋轉或是返回後被呼叫
        // Cleared first so that a pending keyRunnable cannot read the show bar or start a task
        // while the activity is being torn down.
        if(keyHandler != null)keyHandler.removeCallbacksAndMessages(null);
        
        // The manager is static and shared, so it is closed and set to null here rather than left
        // for the next instance.
        if (mSQLManager != null) {
            mSQLManager.close();
            mSQLManager = null;
        }

        //移除鍵盤偵測監聽器
        if (keyboardListenersAttached && rootLayout != null)
            rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardLayoutListener);

        // The clipboard service would otherwise keep this activity alive through its listener.
        mClipboard.removePrimaryClipChangedListener(mClipChangedListener);

        super.onDestroy();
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
    protected  void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Both flags go back to their start values. The layout listener then treats the next
        // hidden-keyboard pass as a first pass and reapplies the preference.
        softKeyboardFlag = false;
        firstTime = false;

    }

    private void initFrameKeyboardLayout(Typeface type){
        int frameWidth = getDeviceWidth();

        // The integer division already truncates before Math.round. On a 1080 px wide display:
        // (1080 - 5*11) / 10 = 102 px per key.
        int pieceWidth = Math.round((frameWidth - frameWidthGap * (frameXSubNumbers + 1)) / frameXSubNumbers);
        // The last column takes the leftover width so the row fills the frame exactly. For 1080
        // px: 1080 - (102*9 + 55) = 107.
        int lastColumnWidth = frameWidth - (pieceWidth * (frameXSubNumbers - 1) + frameWidthGap * 11);

        // Backspace spans two columns plus the gap between them, for example 102 + 107 + 5 = 214.
        // Delete spans five plain columns, 510 + 20 = 530. Enter spans four plain columns plus the
        // last one, 408 + 107 + 20 = 535.
        int backspaceKeyWidth = pieceWidth + lastColumnWidth + frameWidthGap * 1;
        int deleteKeyWidth = pieceWidth * 5 + frameWidthGap * 4;
        int enterKeyWidth = pieceWidth * 4 + lastColumnWidth + frameWidthGap * 4;

        // Keys are square, since pieceHeight equals pieceWidth. With 102 px keys the show bar is
        // round(122.4) = 122 px and the popup is 204 by 204.
        int showKeyWidth = Math.round(pieceWidth * frameWidthScale * 2);
        int pieceHeight = Math.round(pieceWidth * frameHeightScale * 1);
        int showBarHeight = Math.round(pieceHeight * frameShowBarHeightScale);
        int showKeyHeight = Math.round(pieceHeight * frameShowKeyScale);

        //FrameLayout內部控件依靠幾何計算(Rect)的位置和大小
        ViewGroup.LayoutParams params = mKeyboardFL.getLayoutParams();
        // Show bar, six key rows and eight gaps (top, below the bar, between rows, bottom). For
        // 1080 px: 122 + 612 + 40 = 774 px.
        params.height = showBarHeight + (frameYSubNumbers * pieceHeight) + (frameHeightGap * ( 1 + frameYSubNumbers + 1));
        mKeyboardFL.setLayoutParams(params);

        //Show Bar
        initShowbarObject(type);
        // The show bar must be set up first, because every key row takes its y from showbarUR.
        initShowBarParams(frameWidth - (frameWidthGap * 2), showBarHeight);
        initShowBar();

        //Phonetic
        initPhoneticObject(type, 42);
        // Forty-two slots are allocated, but only indices 0 to 40 get views and rectangles. Loops
        // that walk the phonetic views stop at 41.
        initPhoneticParams(41, pieceWidth, pieceHeight, lastColumnWidth, pieceHeight);
        initPhonetic();

        //Action
        initActionObject(type);
        initActionParams(pieceWidth, pieceHeight, backspaceKeyWidth, pieceHeight, deleteKeyWidth, pieceHeight, enterKeyWidth, pieceHeight);
        initAction();

        //Symbol
        initSymbolObject(type, 7);
        initSymbolParams(7, pieceWidth, pieceHeight, lastColumnWidth, pieceHeight);
        initSymbol();

        //Key Config
        initShowKeyObject(type);
        // The popup is built and added last, so it draws above all the keys added before it.
        initShowKeyParams(showKeyWidth, showKeyHeight);
        initShowKey();
    }

    @Override
    public int getLayoutID(){return R.layout.new_main_activity;}

    @Override
    public JHKTabLayout getTabLayout(){
        return findViewById(R.id.new_include_viewpager_tabs);
    }

    @Override
    public JHKViewPager getViewPager(){
        return findViewById(R.id.new_include_viewpager);
    }

    @Override
    public int[] getFragmentIndex(){
        return new int[]{0};
    }

    /**
     * Only index 0 yields a fragment, matching the single index from getFragmentIndex and the
     * single tab view from getCustomView.
     */
    @Override
    public Fragment getFragment(int index){
        switch (index){
            case 0:
                return NewMainSearchFragment.newInstance();
        }

        return null;
    }

    @Override
    public ArrayList<View> getCustomView(){
        ArrayList<View> customViewList = new ArrayList<View>();

        View tab_icon1 = getLayoutInflater().inflate(R.layout.tab_icon, null);
        ImageView icon_tab1 = tab_icon1.findViewById(R.id.icon_tab);
        icon_tab1.setImageResource(R.drawable.main_tab_liu);
        icon_tab1.setContentDescription(getResources().getText(R.string.tabbar_liu));

        customViewList.add(tab_icon1);

        return customViewList;
    }

    /***選單內容部分***/
    @Override
    public ArrayList<JHKMenuUtil> getMenuUtil(){
        ArrayList<JHKMenuUtil> ju = new ArrayList<JHKMenuUtil>();

        // The action strings "paste" and "changeKeyboard" are spelled exactly like the public
        // methods of the same names further down.
        ju.add(new JHKMenuUtil(504,
                getString(R.string.paste_to_input),
                JHKResources.getDrawable(this,R.drawable.icon_paste_menu),
                false,"paste",null,false));

        ju.add(new JHKMenuUtil(503,
                getString(R.string.open_keyboard),
                JHKResources.getDrawable(this, R.drawable.icon_soft_keyboard_menu),
                false,"changeKeyboard",null,false));

        return ju;
    }
    /***導覽列部分***/
    @Override
    public JHKNVUtil getNVUtil(){
        JHKNVUtil n = new JHKNVUtil();
        n.mToolbar = findViewById(R.id.new_include_viewpager_toolbar);                                 //toolbar的ID
        n.mDrawerLayout = findViewById(R.id.new_main_drawer_layout);                           //導覽Layout的ID(簡單Widnow下)
        n.mNavigationView = findViewById(R.id.new_main_nav_view);                                 //NavigationView的ID(簡單Widnow下)

        //Header Name
        View n_header = n.mNavigationView.getHeaderView(0);
        n.mWelcome = n_header.findViewById(R.id.new_main_nav_header_welcome);
        n.mHintText = n_header.findViewById(R.id.new_main_nav_header_jhktv);
        n.mIcon = n_header.findViewById(R.id.new_main_nav_header_iv);
        // The drawer header hint is the app name followed by " v" and the package version name.
        n.mHintStr = String.format("%s v%s",getString(R.string.app_name), JHKPackageUtils.getVersionName(this));

        return n;
    }

    /**
     * Each value is spelled exactly like a public no-argument method of this class: searchChoose,
     * vibrateChoose, keyboardSetting, openRecord, openAbout.
     */
    @Override
    public HashMap<Integer,String> getNVFuncName(){
        HashMap<Integer,String> hm = new HashMap<Integer, String>();
        hm.put(R.id.nav_choose_search,"searchChoose");          //選擇查詢方式(線上/離線)
        hm.put(R.id.nav_vibrate,"vibrateChoose");               //設定振動開啟或關閉
        hm.put(R.id.nav_keyboard,"keyboardSetting");            //設定進入後預設開啟的鍵盤
        hm.put(R.id.nav_record,"openRecord");                   //開啟查詢歷程
        hm.put(R.id.nav_information,"openAbout");               //開啟關於APP

        return hm;
    }

    /***一般性訊息對話框部分***/
    @Override
    public void onPositiveButtonClicked(int requestCode) {
    }
    @Override
    public void onPositiveButtonTextClicked(int requestCode, String inputText) {
    }
    @Override
    public void onNegativeButtonClicked(int requestCode) {
    }
    @Override
    public void onNeutralButtonClicked(int requestCode) {
    }
    @Override
    public void onCancelled(int requestCode) {
    }
    /***選擇對話框部分***/
    @Override
    public void onListItemSelected(CharSequence charSequence, int selectedIndex, int requestCode) {
        // Request codes 90, 91 and 92 come from searchChoose, vibrateChoose and keyboardSetting.
        // Index 0 maps to 0 or false, and any higher index maps to 1 or true. For example,
        // choosing the second vibrate item stores vibrateEnable 1, which turns startVibrate off.
        // Every branch saves all three preferences.
        switch (requestCode) {
            case 90: //線上線下版型
                mConfigure.onlineOrOffline = ((selectedIndex < 1) ? 0 : 1); //0是線上,1是離線
                saveConfigureData();
                break;
            case 91://振動開啟或關閉
                mConfigure.vibrateEnable = ((selectedIndex < 1)? 0 : 1); //0是開啟狀態
                saveConfigureData();
                break;
            case 92:
                mConfigure.defaultKeyboard = (selectedIndex < 1)? false : true;
                saveConfigureData();
                break;
            default:break;
        }
    }
    /***搜尋結果螢幕鍵盤部分***/
    /***
     *
     * 1.初始化鍵盤區塊長寬以及控件大小
     * 2.初始化顯示Bar
     * 3.初始化功能鍵a：區(倒退鍵、翻頁、回車)
     * 4.初始化功能鍵b：區(刪除鍵)
     * 5.初始化符號鍵：區(常有的符號)
     * 6.初始化注音鍵：區(根據編號)
     * 7.初始化按鍵觸碰：區(按鍵特效和注音輸入)
     *
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v,MotionEvent event){
        // Dispatches by view id range. Each group's ids are tested against the first and last
        // entries of its UIConstants id array, and phonetic is checked first, then symbol, then
        // action.
        if(v != null){
            if(v.getTag() instanceof Integer){
                int key_tag = ((Integer)v.getTag()).intValue();
                int id = v.getId();

                // Until table loading sets the init flag at step 8, touches return false and the
                // keys do nothing.
                if(!InputTableManager.getInitTableFlag()) return false; 
                if((id >= UIConstants.phoneticId[0])&&(id <= UIConstants.phoneticId[40])){
                    // A press in one group is dropped while a key of another group is held, but
                    // the event is still consumed.
                    if(symbolLastTag == -1 && actionLastTag == -1) goCheckPhoneticKey(id,key_tag,event);
                    return true;
                }else if((id >= UIConstants.symbolId[0])&&(id <= UIConstants.symbolId[6])){
                    if(phoneticLastTag == -1 && actionLastTag == -1) goCheckSymbolKey(id, key_tag, event);
                    return true;
                }else if((id >= UIConstants.actionId[0])&&(id <= UIConstants.actionId[2])){
                    if(phoneticLastTag == -1 && symbolLastTag == -1) goCheckActionKey(id,key_tag,event);
                    return true;
                }
            }
        }

        return true;//關閉按鈕原有的功能
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // The listener is kept in a field so onDestroy can unregister it. Styled clip text is not
        // a String and leaves clipboardText unchanged.
        mClipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        mClipboard.addPrimaryClipChangedListener(mClipChangedListener = new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                ClipData clip = mClipboard.getPrimaryClip();

                if(clip != null){
                    if(clip.getItemCount()>0){
                        ClipData.Item item = clip.getItemAt(0);
                        if (item.getText() instanceof String){
                            clipboardText = item.getText().toString();
                        }
                    }
                }
            }
        });

        // Must run before anything reads mConfigure, such as vibration and the layout listener.
        initConfigureData(); //讀取參數
        //Database
        mSQLManager = new LHSQLManager(getApplicationContext());
        mRecordCodeDB = new RecordCodeDB();

        //目前的主要區塊
        mKeyboardFL = findViewById(R.id.new_include_viewpager_main_search);
        //查詢輸入框區塊
        inputLL1 = findViewById(R.id.new_include_viewpager_ll_input1);
        //查詢輸入框區塊的動作區
        actionLL1 = findViewById(R.id.new_include_viewpager_ll_action1);
        //查詢輸入框區塊的查詢圖式
        searchIV1 = findViewById(R.id.new_include_viewpager_iv_show1);
        //查詢輸入框區塊的刪除圖式
        deleteIB1 = findViewById(R.id.new_include_viewpager_ib_action_delete1);
        //查詢輸入框區塊的回車鍵圖示
        enterIB1 = findViewById(R.id.new_include_viewpager_ib_action_enter1);
        //查詢輸入框
        inputET = findViewById(R.id.new_include_viewpager_jhket_input);

        // Touch focus stays off while the custom keyboard is shown, so tapping the field does not
        // raise the soft keyboard. keyboardOut turns it on.
        inputET.setFocusableInTouchMode(false);
        //查詢輸入框的鍵盤事件(為了要按下回車直接執行搜尋)
        inputET.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                //按下回車
                if ((i == KeyEvent.KEYCODE_ENTER) && (keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                    enter();

                    return true;
                }
                return false;
            }
        });
        //查詢輸入框的文字變動(依輸入內容切換圖示和按鈕)
        inputET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // With text present the search icon is hidden and the field widens. When the text
                // becomes empty the icon returns and 45 dp is taken back.
                if(inputET.getText().length()>0){ //如果有輸入到東西
                    //圖示部分讓其消失並將輸入框加長
                    if(searchIV1.getVisibility() == View.VISIBLE){
                        searchIV1.setVisibility(View.GONE);
                        setMainInputWidth(0);
                    }
                    //按鈕動作部分顯示
                    if(actionLL1.getVisibility() == View.INVISIBLE){
                        actionLL1.setVisibility(View.VISIBLE);
                    }
                }else if((inputET.getText().toString().length() == 0)&&(inputET.getText().toString().trim().equals(""))){ //如果沒有輸入到東西then查詢輸入框隱藏
                    //按鈕動作部分隱藏
                    if(actionLL1.getVisibility() == View.VISIBLE) actionLL1.setVisibility(View.INVISIBLE);
                    //圖示部分讓其出來並將輸入框縮短
                    if(searchIV1.getVisibility() == View.GONE){
                        searchIV1.setVisibility(View.VISIBLE);
                        setMainInputWidth(45);
                    }
                }
            }
        });
        //查詢輸入框的刪除圖示按下
        deleteIB1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopVibrate();
                // Cancelling first restarts the 30 ms pulse, so quick taps give a fresh pulse each
                // time.
                startVibrate(30);
                delete();
            }
        });
        //查詢輸入框的回車圖示按下
        enterIB1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopVibrate();
                startVibrate(30);
                enter();
            }
        });
        //查詢輸入框的文字輸入框部分受到點擊
        inputLL1.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                paste();
            }
        });

        //鍵盤配置
        initFrameKeyboardLayout(JHKTypefaceCache.getTypeface(this, JHKTypefaceCache.FAMILY_GENSHINGOTHIC_MONOSPACE, Typeface.NORMAL));

        //其它功能
        keyHandler = new Handler();
        mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        //AT(尋找拼音結果)
        mAsyncTaskFindPinyin = new JHKAsyncTask();
        mAsyncTaskFindPinyin.setLoader(mKeyAsyncTaskLoader);
        
        //AT(讀取表格)
        mAsyncTask  = new JHKAsyncTask();
        mAsyncTask.setLoader(mAsyncTaskLoader);
        // The argument -1 is not read by mAsyncTaskLoader, which always walks table steps 1 to 16.
        mAsyncTask.start(-1);

        //版本不是1.0.0時才檢查是否顯示新版訊息
        if(!JHKPackageUtils.getVersionName(this).equals("1.0.0")) new Handler().postDelayed(new Runnable() { public void run() { checkAppIsUpdate(); } }, 1000);

        //偵測軟鍵盤彈出和關閉
        attachKeyboardListeners();
    }

    protected int getDeviceWidth(){
        return JHKDisplayUtils.getDisplayPixelWidth(getApplicationContext());
    }

    protected void startVibrate(long milliseconds){
        // Vibrates only when the preference value is 0. Any exception from the vibrator is
        // swallowed.
        if(mVibrator != null && mConfigure != null && mConfigure.vibrateEnable == 0){
            try{
                mVibrator.vibrate(milliseconds);
            }catch (Exception e){
                return;
            }
        }
    }

    protected void stopVibrate(){
        if(mVibrator != null &&  mConfigure != null && mConfigure.vibrateEnable == 0){
            try{
                mVibrator.cancel();
            }catch (Exception e){
                return;
            }
        }
    }

    protected void updateSearch(String c){
        // A lone space is the padding cell from the lookup rows, so it is never appended.
        if((c == null)||(c.equals(" "))) return;

        // The limit is checked before appending. For a one-character c, "abcd" becomes "abcde",
        // and the next call only shows the five-word toast.
        if(inputET.getText().toString().length() < 5){
            //如果圖式是出現狀態時
            if(searchIV1.getVisibility() == View.VISIBLE){
                searchIV1.setVisibility(View.GONE);
                setMainInputWidth(0);
            }

            if(actionLL1.getVisibility() == View.INVISIBLE){
                actionLL1.setVisibility(View.VISIBLE);
            }

            inputET.setText(String.format("%s%s", inputET.getText().toString(), c));

            // After a character is picked, a typed code is cleared from the show bar. A symbol
            // category (a hintTable entry) is kept so more characters can be picked from it.
            if(!showbarJHKTV.getText().toString().trim().equals("")){
                for(int i=0;i<UIConstants.hintTable.length;i++){
                    if(showbarJHKTV.getText().toString().equals(UIConstants.hintTable[i])){
                        return;
                    }
                }

                showbarJHKTV.setText("");
            }
        }else{
            JHKToastUtils.showToast(this,getString(R.string.toast_max_words_is_five), JHKToastUtils.Duration.SHORT);
        }
    }

    protected void openSearchResult(String keyword){
        Intent i = new Intent(this,MainResultActivity.class);
        Bundle b = new Bundle();

        // MainResultActivity receives the search mode (0 online, 1 offline) and the whole input
        // text.
        b.putInt("SEARCH_WAY", mConfigure.onlineOrOffline);
        b.putString("SEARCH_WORDS", keyword);
        i.putExtras(b);

        openActivityDefault(i);
    }

    /////////////////////////下方功能是為導覽列的/////////////////////////
    /**
     * 線上或離線查詢
     */
    public void searchChoose(){
        // Any stored value of 1 or more preselects the second item, so the dialog never gets an
        // index outside 0 and 1.
        int select = (mConfigure.onlineOrOffline >= 1)? 1 : 0;

        ListDialogFragment.createBuilder(this,getSupportFragmentManager())
                .setTitle("查詢設定：")
                .setItems(new String[]{"線上查詢", "離線查詢"})
                .setRequestCode(90)
                .setChoiceMode(AbsListView.CHOICE_MODE_SINGLE)
                .setSelectedItem(select)
                .show();
    }
    /**
     * 震動開啟或關閉
     */
    public void vibrateChoose(){
        int select = (mConfigure.vibrateEnable >= 1)? 1 : 0;

        ListDialogFragment.createBuilder(this,getSupportFragmentManager())
                .setTitle("振動設定：")
                .setItems(new String[]{"開啟", "關閉"})
                .setRequestCode(91)
                .setChoiceMode(AbsListView.CHOICE_MODE_SINGLE)
                .setSelectedItem(select)
                .show();
    }
    /**
     * 開啟關於本APP的資訊
     */
    public void openAbout(){
        openActivityDefault(new Intent(this,AboutActivity.class));
    }
    /**
     * 開啟查詢紀錄的資訊
     */
    public void openRecord(){
        openActivityDefault(new Intent(this,RecordActivity.class));
    }
    /**
     * 設定預設鍵盤
     */
    public void keyboardSetting(){
        // Preselects index 1 ("系統內建鍵盤", the system keyboard) when defaultKeyboard is true, which
        // matches how onListItemSelected stores it.
        int select = (mConfigure.defaultKeyboard)? 1 : 0;

        ListDialogFragment.createBuilder(this,getSupportFragmentManager())
                .setTitle("預設開啟鍵盤：")
                .setItems(new String[]{"APP自訂鍵盤", "系統內建鍵盤"})
                .setRequestCode(92)
                .setChoiceMode(AbsListView.CHOICE_MODE_SINGLE)
                .setSelectedItem(select)
                .show();
    }

    /////////////////////////下方功能是為了個人設定/////////////////////////
    private void initConfigureData(){
        // The defaults are vibration on (0), offline search (1) and the custom keyboard (false).
        // The casts expect the stored values to be Integer, Integer and Boolean.
        mConfigure = new LiuHelperConfigure();
        mConfigure.vibrateEnable = ((Integer)JHKSetting.getValueByKey(getApplicationContext(),"PersonConfigure","vibrate_key",0)).intValue();
        mConfigure.onlineOrOffline = ((Integer)JHKSetting.getValueByKey(getApplicationContext(),"PersonConfigure","online_offline_key",1)).intValue();
        mConfigure.defaultKeyboard = ((Boolean)JHKSetting.getValueByKey(getApplicationContext(),"PersonConfigure","default_keyboard",false)).booleanValue();

        appVerInfo = getAppVersionFromConfig();
    }

    protected void saveConfigureData(){
        JHKSetting.saveKeyValue(getApplicationContext(),"PersonConfigure","vibrate_key",mConfigure.vibrateEnable);
        JHKSetting.saveKeyValue(getApplicationContext(),"PersonConfigure","online_offline_key",mConfigure.onlineOrOffline);
        JHKSetting.saveKeyValue(getApplicationContext(),"PersonConfigure","default_keyboard",mConfigure.defaultKeyboard);
    }

    /////////////////////////下方功能是為了鍵盤配置/////////////////////////
    private void initShowKeyObject(Typeface type){
        showKeyAJHKTV = new AutoResizeToFillHeightJHKTextView(this);

        showKeyAJHKTV.setTypeface(type);
        showKeyAJHKTV.setText("");
        showKeyAJHKTV.setTextColor(Color.WHITE);
        showKeyAJHKTV.setBackgroundResource(R.drawable.main_textview_type1);
        showKeyAJHKTV.setGravity(Gravity.CENTER);
    }

    /**
     * Only the size is kept here. setKeyShowRect places the popup on each press.
     */
    private void initShowKeyParams(int keyWidth,int keyHeight){
        showKeyUR = new UtilRect();

        showKeyUR.setRect(0,0,keyWidth,keyHeight);
    }

    /**
     * The popup starts at the show bar's rectangle and is hidden until the first key press.
     */
    private void initShowKey(){
        mKeyboardFL.addView(showKeyAJHKTV);
        UIAPIs.setView(showKeyAJHKTV, showbarUR, Gravity.TOP | Gravity.START);

        showKeyAJHKTV.setVisibility(View.GONE);
    }

    /**
     * Places the popup so that it stays inside the frame. Phonetic tags 0 to 4 (top row, left
     * half) put it to the right of the key, and tags 5 to 9 put it to the left, both
     * bottom-aligned with the key. The first and last columns of rows 2 to 4 put it above, shifted
     * inward. Every other key centres it above. For example, tag 15 with 102 px keys is at x 540,
     * y 239, so the popup lands at x 540 + 51 - 102 = 489, y 239 - 5 - 204 = 30.
     */
    private void setKeyShowRect(int id, int tag,int keyX, int keyY, int keyWidth, int keyHeight){
        int showX = 0, showY = 0;
        int showWidth = showKeyUR.getWidth();
        int showHeight = showKeyUR.getHeight();

        //確認哪種類型鍵盤
        if((id >= UIConstants.symbolId[0]) && (id <= UIConstants.symbolId[6])){
            if(tag != 0){
                showX = keyX + (keyWidth / 2) - (showWidth / 2);
                showY = keyY - frameHeightGap - showHeight;

                showKeyUR.setRect(showX, showY, showWidth, showHeight);
            }else{
                // For the first symbol and for column 0, x is keyWidth + 2 gaps, which is one gap
                // right of the key's right edge (key x is one gap).
                showX = keyWidth + frameWidthGap * 2;
                showY = keyY - frameHeightGap - showHeight;

                showKeyUR.setRect(showX, showY, showWidth, showHeight);
            }
        }else if((id >= UIConstants.phoneticId[0]) && (id <= UIConstants.phoneticId[40])){
            switch(tag){
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                    showX = keyX + keyWidth + frameWidthGap;
                    showY = keyY + keyHeight - showHeight;
                    showKeyUR.setRect(showX, showY, showWidth, showHeight);
                    break;
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    showX = keyX - frameWidthGap - showWidth;
                    showY = keyY + keyHeight - showHeight;
                    showKeyUR.setRect(showX, showY, showWidth, showHeight);
                    break;
                case 10:
                case 20:
                case 30:
                    showX = keyWidth + frameWidthGap * 2;
                    showY = keyY - frameHeightGap - showHeight;

                    showKeyUR.setRect(showX, showY, showWidth, showHeight);
                    break;
                case 19:
                case 29:
                case 39:
                    showX = keyX - frameWidthGap - showWidth;
                    showY = keyY - frameHeightGap - showHeight;
                    showKeyUR.setRect(showX, showY, showWidth, showHeight);
                    break;
                default:
                    showX = keyX + (keyWidth / 2) - (showWidth / 2);
                    showY = keyY - frameHeightGap - showHeight;
                    showKeyUR.setRect(showX, showY, showWidth, showHeight);
                    break;
            }
        }
    }

    private void initShowbarObject(Typeface type){
        showbarJHKTV = new AutoResizeToFillHeightJHKTextView(this);

        showbarJHKTV.setTypeface(type);
        showbarJHKTV.setText("");
        showbarJHKTV.setTextColor(Color.rgb(191,90,88));
        showbarJHKTV.setBackgroundResource(R.drawable.main_textview_type3);

        showbarJHKTV.setGravity(Gravity.CENTER);

        setDrawableColor(showbarJHKTV, keyboardColor[6], true);

    }

    /**
     * The bar sits one gap from the top and left, and is two gaps narrower than the frame.
     */
    private void initShowBarParams(int widthBar,int heightBar){
        showbarUR = new UtilRect();

        showbarUR.setRect(frameWidthGap * 1, frameHeightGap * 1, widthBar, heightBar);
    }

    private void initShowBar(){
        mKeyboardFL.addView(showbarJHKTV);
        UIAPIs.setView(showbarJHKTV, showbarUR, Gravity.TOP | Gravity.START);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initSymbolObject(Typeface type,int symbolNumbers){
        symbolAJHKTV = new AutoResizeToFillHeightJHKTextView[symbolNumbers];
        symbolStatus = new boolean[symbolNumbers];

        for(int i=0; i<symbolNumbers; i++){
            symbolAJHKTV[i] = new AutoResizeToFillHeightJHKTextView(this);

            symbolAJHKTV[i].setTypeface(type);
            symbolAJHKTV[i].setText(UIConstants.symbolTable[i]);
            symbolAJHKTV[i].setTextColor(Color.rgb(61, 89, 109));
            symbolAJHKTV[i].setBackgroundResource(R.drawable.main_textview_type3);

            symbolAJHKTV[i].setGravity(Gravity.CENTER);
            symbolAJHKTV[i].setId(UIConstants.symbolId[i]);
            symbolAJHKTV[i].setTag(UIConstants.symbolTag[i]);
            symbolAJHKTV[i].setOnTouchListener(this);
            symbolStatus[i] = UIEnums.KeyStatusEnum.UP.getStatus();

            setDrawableColor(symbolAJHKTV[i], keyboardColor[0], true);
        }
    }

    private void initSymbolParams(int symbolNumbers,int keyWidth, int keyHeight,int keyWidthAdd, int keyHeightAdd){
        int x,y;

        symbolUR = new UtilRect[symbolNumbers];

        for(int i=0;i<6;i++){
            x = keyWidth * i + frameWidthGap * (i + 1);
            // Symbols fill columns 0 to 5 of the fifth key row, which lies below the show bar, one
            // top gap and four key rows, each row with its gap. For 102 px keys: 127 + 20 + 408 +
            // 5 = 560.
            y = showbarUR.getY() + showbarUR.getHeight() + frameHeightGap * 4 + keyHeight * 4 + frameHeightGap;

            symbolUR[i] = new UtilRect();
            symbolUR[i].setRect(x, y, keyWidth, keyHeight);
        }

        // The seventh symbol goes to column 7. Column 6 of this row holds phonetic key 40, and
        // columns 8 and 9 hold backspace.
        x = keyWidth * 7 + frameWidthGap * 8; y = showbarUR.getY() + showbarUR.getHeight() + keyHeight * 4 + frameHeightGap * 4 + frameHeightGap;
        symbolUR[6] = new UtilRect();
        symbolUR[6].setRect(x, y, keyWidth, keyHeight);
    }

    private void initSymbol(){
        for(int i=0;i<symbolUR.length;i++){
            mKeyboardFL.addView(symbolAJHKTV[i]);
            UIAPIs.setView(symbolAJHKTV[i],symbolUR[i], Gravity.TOP | Gravity.START);
        }
    }

    /**
     * True when any entry of the array equals status. An empty array gives false.
     */
    private boolean checkSymbolStatus(boolean status){
        for(boolean item : symbolStatus){
            if(item == status) return true;
        }

        return false;
    }

    private void setSymbolStatus(boolean status){
        for(int i=0; i<symbolStatus.length; i++){
            symbolStatus[i] = status;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initPhoneticObject(Typeface type,int phoneticNumbers){
        phoneticAJHKTV = new AutoResizeToFillHeightJHKTextView[phoneticNumbers];
        phoneticStatus = new boolean[phoneticNumbers];

        // Stops at phoneticNumbers - 1, so with 42 passed in, views exist for indices 0 to 40
        // only. phoneticTag must match these indices, because handlers index arrays by tag.
        for(int i=0; i<(phoneticNumbers - 1); i++){
            phoneticAJHKTV[i] = new AutoResizeToFillHeightJHKTextView(this);

            phoneticAJHKTV[i].setTypeface(type);
            phoneticAJHKTV[i].setText(UIConstants.phoneticTable[i]);
            phoneticAJHKTV[i].setTextColor(Color.rgb(61, 89, 109));
            phoneticAJHKTV[i].setBackgroundResource(R.drawable.main_textview_type3);
            phoneticAJHKTV[i].setGravity(Gravity.CENTER);
            phoneticAJHKTV[i].setId(UIConstants.phoneticId[i]);
            phoneticAJHKTV[i].setTag(UIConstants.phoneticTag[i]);
            phoneticAJHKTV[i].setOnTouchListener(this);
            phoneticStatus[i] = UIEnums.KeyStatusEnum.UP.getStatus();

            // Colour groups: 2, 3, 5 and 6 use colour 3; 16, 26 and 36 use colour 4; the right
            // three columns of each row and key 40 use colour 5; all others use colour 1.
            // goCheckPhoneticKey repeats this grouping to restore colours, so both places must
            // change together.
            if((i == 2) || (i == 3)|| (i == 5)||(i == 6)){
                setDrawableColor(phoneticAJHKTV[i], keyboardColor[3], true);
            }else if((i == 16) || (i == 26) || (i == 36)){
                setDrawableColor(phoneticAJHKTV[i], keyboardColor[4], true);
            }else{
                if(((i >= 7) && (i <= 9)) || ((i >= 17) && (i <= 19)) || ((i >= 27) && (i <= 29)) ||
                        ((i >= 37) && (i <= 39)) || (i == 40)){

                    setDrawableColor(phoneticAJHKTV[i], keyboardColor[5], true);

                }else{
                    setDrawableColor(phoneticAJHKTV[i], keyboardColor[1], true); //輔助色
                }
            }
        }
    }

    private void initPhoneticParams(int phoneticNumbers,int keyWidth, int keyHeight,int keyWidthAdd, int keyHeightAdd){
        int x, y;
        phoneticUR = new UtilRect[phoneticNumbers];

        // Keys 0 to 39 form four rows of ten, with row i / 10 and column i % 10. For i = 19: x =
        // 102*9 + 5*10 = 968, and with the 107 px last-column width its right edge is 1075,
        // leaving a 5 px gap to 1080.
        for(int i=0;i<40;i++){
            x = (keyWidth * (i % 10)) + frameWidthGap * (i % 10 + 1);
            y = showbarUR.getY() + showbarUR.getHeight() + frameHeightGap * (i / 10) + keyHeight * ((i / 10)) + frameHeightGap;

            phoneticUR[i] = new UtilRect();
            if((i % 10) == 9){
                phoneticUR[i].setRect(x, y, keyWidthAdd, keyHeightAdd);
            }else{
                phoneticUR[i].setRect(x, y, keyWidth, keyHeight);
            }
        }

        // Key 40 takes column 6 of the fifth row, between symbol 5 and symbol 6.
        x = (keyWidth * 6) + frameWidthGap * 7;
        y = showbarUR.getY() + showbarUR.getHeight() + keyHeight * 4 + frameHeightGap * 4 + frameHeightGap;

        phoneticUR[40] = new UtilRect();
        phoneticUR[40].setRect(x, y, keyWidth, keyHeight);
    }

    private void initPhonetic(){
        // Walks phoneticUR, which has 41 entries, so the empty slot at index 41 is never added to
        // the frame.
        for(int i=0;i<phoneticUR.length;i++){
            mKeyboardFL.addView(phoneticAJHKTV[i]);
            UIAPIs.setView(phoneticAJHKTV[i],phoneticUR[i], Gravity.TOP | Gravity.START);
        }
    }

    private boolean checkPhoneticStatus(boolean status){
        for(boolean item : phoneticStatus){
            if(item == status) return true;
        }

        return false;
    }

    private void setPhoneticStatus(boolean status){
        for(int i=0; i<phoneticStatus.length; i++){
            phoneticStatus[i] = status;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initActionObject(Typeface type){
        int actionNumbers = 3;

        actionAJHKTV = new AutoResizeToFillHeightJHKTextView[actionNumbers];

        actionAJHKTV[0] = new AutoResizeToFillHeightJHKTextView(this);
        actionAJHKTV[0].setTypeface(type);
        // On API 19 and below the backspace label is a fixed escaped character instead of
        // UIConstants.actionTable[0].
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT){
            actionAJHKTV[0].setText(UIConstants.actionTable[0]);
        }else{
            actionAJHKTV[0].setText("\u21e6");
        }

        actionAJHKTV[0].setTextColor(Color.rgb(191, 90, 88));
        actionAJHKTV[0].setBackgroundResource(R.drawable.main_textview_type3);

        actionAJHKTV[0].setGravity(Gravity.CENTER);
        actionAJHKTV[0].setId(UIConstants.actionId[0]);
        actionAJHKTV[0].setTag(UIConstants.actionTag[0]);
        actionAJHKTV[0].setOnTouchListener(this);

        setDrawableColor(actionAJHKTV[0], keyboardColor[2], true);

        actionAJHKTV[1] = new AutoResizeToFillHeightJHKTextView(this);
        actionAJHKTV[1].setTypeface(type);
        actionAJHKTV[1].setText(UIConstants.actionTable[1]);
        actionAJHKTV[1].setTextColor(Color.rgb(191, 90, 88));
        actionAJHKTV[1].setBackgroundResource(R.drawable.main_textview_type3);

        actionAJHKTV[1].setGravity(Gravity.CENTER);
        actionAJHKTV[1].setId(UIConstants.actionId[1]);
        actionAJHKTV[1].setTag(UIConstants.actionTag[1]);
        actionAJHKTV[1].setOnTouchListener(this);

        setDrawableColor(actionAJHKTV[1], keyboardColor[2], true);

        actionAJHKTV[2] = new AutoResizeToFillHeightJHKTextView(this);
        actionAJHKTV[2].setTypeface(type);
        actionAJHKTV[2].setText(UIConstants.actionTable[2]);
        actionAJHKTV[2].setTextColor(Color.rgb(191, 90, 88));
        actionAJHKTV[2].setBackgroundResource(R.drawable.main_textview_type3);

        actionAJHKTV[2].setGravity(Gravity.CENTER);
        actionAJHKTV[2].setId(UIConstants.actionId[2]);
        actionAJHKTV[2].setTag(UIConstants.actionTag[2]);
        actionAJHKTV[2].setOnTouchListener(this);

        setDrawableColor(actionAJHKTV[2], keyboardColor[2], true);

        actionStatus = new boolean[actionNumbers];
        actionStatus[0] = UIEnums.KeyStatusEnum.UP.getStatus();
        actionStatus[1] = UIEnums.KeyStatusEnum.UP.getStatus();
        actionStatus[2] = UIEnums.KeyStatusEnum.UP.getStatus();
    }

    private void initActionParams(int keyWidth0, int keyHeight0,int backspaceWidth, int backspaceHeight,
                                  int deleteWidth, int deleteHeight,int enterWidth, int enterHeight){

        int x = 0, y = 0;

        actionUR = new UtilRect[3];
        // Backspace starts at column 8 of the fifth row: 8 keys plus 9 gaps, 816 + 45 = 861 for
        // 102 px keys.
        x = keyWidth0 * 8 + frameWidthGap * 8 + frameWidthGap;
        y = showbarUR.getY() + showbarUR.getHeight() + frameHeightGap * 4 + keyHeight0 * 4 + frameHeightGap;

        actionUR[0] = new UtilRect();
        actionUR[0].setRect(x, y, backspaceWidth, backspaceHeight);

        x = (keyWidth0 * 0) + frameWidthGap * (0 + 1);
        // Delete and enter share the sixth row. Delete starts at column 0, and enter starts at
        // column 5 (510 + 30 = 540), so together they fill the row.
        y = showbarUR.getY() + showbarUR.getHeight() + frameHeightGap * 5 + (keyHeight0 * 5) + frameHeightGap;

        actionUR[1] = new UtilRect();
        actionUR[1].setRect(x, y, deleteWidth, deleteHeight);

        x = keyWidth0 * 5 + frameWidthGap * 6; y = showbarUR.getY() + showbarUR.getHeight() + frameHeightGap * 5 + (keyHeight0 * 5) + frameHeightGap;

        actionUR[2] = new UtilRect();
        actionUR[2].setRect(x, y, enterWidth, enterHeight);
    }

    private void initAction(){
        for(int i=0;i<actionUR.length;i++){
            mKeyboardFL.addView(actionAJHKTV[i]);
            UIAPIs.setView(actionAJHKTV[i], actionUR[i], Gravity.TOP | Gravity.START);
        }
    }

    private boolean checkActionStatus(boolean status){
        for(boolean item : actionStatus){
            if(item == status) return true;
        }

        return false;
    }

    private void setActionStatus(boolean status){
        for(int i=0; i<actionStatus.length; i++){
            actionStatus[i] = status;
        }
    }

    /**
     * True when any key in any group currently has the given status.
     */
    private boolean checkKeyStatus(boolean status){
        if(checkPhoneticStatus(status)) return true;
        if(checkSymbolStatus(status)) return true;
        if(checkActionStatus(status)) return true;

        return false;
    }

    /**
     * Handles one touch phase of phonetic key tag. getAction() is read unmasked, so
     * secondary-pointer events fall into the default branch and are ignored.
     */
    private void goCheckPhoneticKey(int id,int tag,MotionEvent event){
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // If a different phonetic key was left highlighted, its text colour and group
                // background colour are restored before the new key is highlighted.
                if((phoneticLastTag != -1)&&(phoneticLastTag != tag)){
                    phoneticAJHKTV[phoneticLastTag].setTextColor(Color.rgb(61, 89, 109));
                    if((phoneticLastTag == 2) || (phoneticLastTag == 3) || (phoneticLastTag == 5) || (phoneticLastTag == 6)){
                        setDrawableColor(phoneticAJHKTV[phoneticLastTag], keyboardColor[3], true);
                    }else if((phoneticLastTag == 16) || (phoneticLastTag == 26) || (phoneticLastTag == 36)){
                        setDrawableColor(phoneticAJHKTV[phoneticLastTag], keyboardColor[4], true);
                    }else{
                        if(((phoneticLastTag >= 7) && (phoneticLastTag <= 9)) || ((phoneticLastTag >= 17) && (phoneticLastTag <= 19)) ||
                                ((phoneticLastTag >= 27) && (phoneticLastTag <= 29)) || ((phoneticLastTag >= 37) && (phoneticLastTag <= 39)) ||
                                (phoneticLastTag == 40)){
                            setDrawableColor(phoneticAJHKTV[phoneticLastTag], keyboardColor[5], true);
                        }else{
                            setDrawableColor(phoneticAJHKTV[phoneticLastTag], keyboardColor[1], true); //輔助色
                        }
                    }
                }

                phoneticLastTag = tag;
                phoneticStatus[tag] = UIEnums.KeyStatusEnum.DOWN.getStatus();
                phoneticAJHKTV[tag].setTextColor(Color.WHITE);

                setDrawableColor(phoneticAJHKTV[tag], keyboardColor[7], true);
                // Positions the popup next to this key before showing it with the key's label.
                setKeyShowRect(id, tag,  phoneticUR[tag].getX(), phoneticUR[tag].getY(), phoneticUR[tag].getWidth(), phoneticUR[tag].getHeight());
                UIAPIs.setView(showKeyAJHKTV,showKeyUR, Gravity.TOP | Gravity.START);

                showKeyAJHKTV.setText(UIConstants.phoneticTable[tag]);
                showKeyAJHKTV.setVisibility(View.VISIBLE);
                stopVibrate();
                startVibrate(30);

                return;
            case MotionEvent.ACTION_CANCEL:
                if(phoneticLastTag != -1){
                    phoneticAJHKTV[phoneticLastTag].setTextColor(Color.rgb(61, 89, 109));
                    // setBackgroundColor swaps the shape background for a plain white colour
                    // drawable. setDrawableColor also handles ColorDrawable, so later presses can
                    // still recolour it.
                    phoneticAJHKTV[phoneticLastTag].setBackgroundColor(Color.WHITE);
                }

                phoneticLastTag = -1;
                setPhoneticStatus(UIEnums.KeyStatusEnum.UP.getStatus());
                showKeyAJHKTV.setVisibility(View.GONE);

                return;
            case MotionEvent.ACTION_UP:
                // A release counts only after a matching DOWN, and text is added only if this key
                // is still the last one pressed.
                if(phoneticStatus[tag] != UIEnums.KeyStatusEnum.DOWN.getStatus()) return;

                phoneticStatus[tag] = UIEnums.KeyStatusEnum.UP.getStatus();
                if(phoneticLastTag == tag){
                    phoneticLastTag = -1;
                    showKeyAJHKTV.setVisibility(View.GONE);

                    // addPhoneticKey caps the code at four characters and starts over when the bar
                    // holds a hint entry.
                    showbarJHKTV.setText(addPhoneticKey(UIConstants.phoneticTable[tag],showbarJHKTV.getText().toString()));

                    phoneticAJHKTV[tag].setTextColor(Color.rgb(61, 89, 109));

                    if((tag == 2) || (tag == 3) || (tag == 5) || (tag == 6)){
                        setDrawableColor(phoneticAJHKTV[tag], keyboardColor[3], true);
                    }else if((tag == 16) || (tag == 26) || (tag == 36)){
                        setDrawableColor(phoneticAJHKTV[tag], keyboardColor[4], true);
                    }else{
                        if(((tag >= 7) && (tag <= 9)) || ((tag >= 17) && (tag <= 19)) || ((tag >= 27) && (tag <= 29)) ||
                                ((tag >= 37) && (tag <= 39)) || (tag == 40)){
                            setDrawableColor(phoneticAJHKTV[tag], keyboardColor[5], true);
                        }else{
                            setDrawableColor(phoneticAJHKTV[tag], keyboardColor[1], true); //輔助色
                        }
                    }

                    // Removing before posting restarts the 80 ms delay, so a burst of key presses
                    // starts only one lookup, after the last release.
                    keyHandler.removeCallbacks(keyRunnable);
                    keyHandler.postDelayed(keyRunnable, 80);
                }
                return;
            default:
                return;
        }
    }

    /**
     * Same press, cancel and release flow as the phonetic keys, with one background colour for all
     * symbols.
     */
    private void goCheckSymbolKey(int id,int tag,MotionEvent event){
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                if((symbolLastTag != -1)&&(symbolLastTag != tag)){
                    symbolAJHKTV[symbolLastTag].setTextColor(Color.rgb(61, 89, 109));

                    setDrawableColor(symbolAJHKTV[symbolLastTag], keyboardColor[0], true);

                }

                symbolLastTag = tag;
                symbolStatus[tag] = UIEnums.KeyStatusEnum.DOWN.getStatus();
                symbolAJHKTV[tag].setTextColor(Color.WHITE);
                setDrawableColor(symbolAJHKTV[tag], keyboardColor[7], true);

                setKeyShowRect(id, tag, symbolUR[tag].getX(), symbolUR[tag].getY(), symbolUR[tag].getWidth(), symbolUR[tag].getHeight());
                UIAPIs.setView(showKeyAJHKTV, showKeyUR, Gravity.TOP | Gravity.START);

                showKeyAJHKTV.setText(UIConstants.symbolTable[tag]);
                showKeyAJHKTV.setVisibility(View.VISIBLE);
                stopVibrate();
                startVibrate(30);

                return;
            case MotionEvent.ACTION_CANCEL:
                if(symbolLastTag != -1){
                    symbolAJHKTV[symbolLastTag].setTextColor(Color.rgb(61, 89, 109));
                    symbolAJHKTV[symbolLastTag].setBackgroundColor(Color.WHITE);
                }

                symbolLastTag = -1;
                setSymbolStatus(UIEnums.KeyStatusEnum.UP.getStatus());
                showKeyAJHKTV.setVisibility(View.GONE);

                return;
            case MotionEvent.ACTION_UP:
                if(symbolStatus[tag] != UIEnums.KeyStatusEnum.DOWN.getStatus()) return;

                symbolStatus[tag] = UIEnums.KeyStatusEnum.UP.getStatus();
                if(symbolLastTag == tag){
                    symbolLastTag = -1;
                    showKeyAJHKTV.setVisibility(View.GONE);

                    // A symbol release replaces the whole bar with hintTable[tag].
                    // findPinyinResult later turns that entry back into its index.
                    showbarJHKTV.setText(addSymbolKey(tag,showbarJHKTV.getText().toString()));
                    symbolAJHKTV[tag].setTextColor(Color.rgb(61, 89, 109));
                    setDrawableColor(symbolAJHKTV[tag], keyboardColor[0], true);

                    keyHandler.removeCallbacks(keyRunnable);
                    keyHandler.postDelayed(keyRunnable, 80);
                }
                return;
            default:
                return;
        }
    }

    /**
     * Action keys do not restore another held action key on DOWN. onTouch already blocks a second
     * group, and the cancel branch resets all three.
     */
    private void goCheckActionKey(int id,int tag,MotionEvent event){
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                actionLastTag = tag;
                actionStatus[tag] = UIEnums.KeyStatusEnum.DOWN.getStatus();
                actionAJHKTV[tag].setTextColor(Color.WHITE);
                setDrawableColor(actionAJHKTV[tag], keyboardColor[7], true);
                stopVibrate();
                startVibrate(30);

                return;
            // Cancel resets every action key, not just one, and sets their backgrounds to plain
            // white colour drawables.
            case MotionEvent.ACTION_CANCEL:
                actionLastTag = -1;

                setActionStatus(UIEnums.KeyStatusEnum.UP.getStatus());
                actionAJHKTV[0].setTextColor(Color.rgb(191, 90, 88));
                actionAJHKTV[1].setTextColor(Color.rgb(191, 90, 88));
                actionAJHKTV[2].setTextColor(Color.rgb(191, 90, 88));
                actionAJHKTV[0].setBackgroundColor(Color.WHITE);
                actionAJHKTV[1].setBackgroundColor(Color.WHITE);
                actionAJHKTV[2].setBackgroundColor(Color.WHITE);

                return;
            case  MotionEvent.ACTION_UP:
                if(actionStatus[tag] != UIEnums.KeyStatusEnum.DOWN.getStatus()) return;
                actionStatus[tag] = UIEnums.KeyStatusEnum.UP.getStatus();
                if(actionLastTag == tag) {
                    actionLastTag = -1;
                    actionAJHKTV[tag].setTextColor(Color.rgb(191, 90, 88));
                    setDrawableColor(actionAJHKTV[tag], keyboardColor[2], true);

                    // Tag 0 is backspace on the show bar, tag 1 deletes the last input character,
                    // and tag 2 runs the search.
                    if(tag == 0){ //倒退鍵
                        if(!"".equals(showbarJHKTV.getText().toString().trim())){
                            showbarJHKTV.setText(deleteShowKey(showbarJHKTV.getText().toString()));
                        }

                        // The lookup is rescheduled only while some code is left, so clearing the
                        // bar with backspace starts no lookup.
                        if(!"".equals(showbarJHKTV.getText().toString().trim())){
                            keyHandler.removeCallbacks(keyRunnable);
                            keyHandler.postDelayed(keyRunnable, 80);
                        }
                    }else if(tag == 1){
                        delete();
                    }else if(tag == 2){
                        enter();
                    }
                }
                return;
            default:
                return;
        }
    }

    private String addPhoneticKey(String phonetic,String showbar){
        //查是否該文字為特殊文字
        for(int i=0;i<UIConstants.hintTable.length;i++){
            // When the bar shows a symbol category, the phonetic key starts a new code instead of
            // being appended.
            if(showbar.equals(UIConstants.hintTable[i])) return phonetic;
        }

        // The check happens before appending, so "abc" plus "d" gives "abcd", while "abcd" stays
        // as it is.
        if(showbar.length() >= 4){
            return showbar;
        }else{
            return showbar + phonetic;
        }
    }

    private String addSymbolKey(int tag,String show){
        // A tag beyond the hint table leaves the bar as it was. Otherwise the whole bar becomes
        // that table entry.
        if(tag >= UIConstants.hintTable.length) return show;

        return UIConstants.hintTable[tag];
    }

    private String deleteShowKey(String s){
        String res = "";
        boolean flag = false;

        for(int i=0;i<UIConstants.hintTable.length;i++){
            if(s.equals(UIConstants.hintTable[i])){
                flag = true;
                break;
            }
        }

        // A category entry is removed as a whole, not one character at a time.
        if(flag) return "";

        int size = s.length();
        StringBuilder sb = new StringBuilder(s);
        // "ab" becomes "a". A one-character or empty string becomes "", because res keeps its
        // empty start value.
        if(size > 1){
            sb.deleteCharAt(size-1);
            res = sb.toString();
        }

        return res;
    }

    /**
     * 依右側圖示和按鈕調整查詢輸入框寬度的函數
     */
    private void setMainInputWidth(int sub){
        int distance = (int)getResources().getDimension(R.dimen.content_margin);
        ViewGroup.LayoutParams llp = inputET.getLayoutParams();
        // Width = screen width minus the action area, minus sub dp for the search icon, minus the
        // content margin (already in px) on both sides. sub is 45 when the icon shows and 0 when
        // it is gone.
        llp.width = JHKDisplayUtils.getDisplayPixelWidth(this) - JHKDisplayUtils.getViewWidthEasyCase(actionLL1) - JHKDisplayUtils.dpToPx(this,sub) - distance*2;
        inputET.setLayoutParams(llp);
    }

    ///////////////////下方功能為程式在背景執行的部分///////////////////
    private String findPinyinResult(String inputString){
        // On a break, i keeps the index of the matching hint entry, which is passed as an Integer.
        // Otherwise the raw code is passed as a String. The method always returns null, and
        // results arrive through mKeyAsyncTaskLoader.onTaskPostExecute.
        int i=0;

        boolean flag = false;
        for(i=0;i<UIConstants.hintTable.length;i++){
            if(inputString.equals(UIConstants.hintTable[i])){
                flag = true;
                break;
            }
        }

        if(flag){
            mAsyncTaskFindPinyin.start(i);
        }else{
            mAsyncTaskFindPinyin.start(inputString);
        }

        return null;
    }

    /**
     * Runs on the main thread 80 ms after the last key release. It skips a blank bar so no task
     * starts for nothing.
     */
    private Runnable keyRunnable = new Runnable() {
        @Override
        public void run() {
            String show = showbarJHKTV.getText().toString();

            if(!"".equals(show.trim())){
                findPinyinResult(show);
            }
        }
    };

    /**
     * Picks the lookup by argument type: a String searches Chinese characters by code, and an
     * Integer reads the symbol category at that index.
     */
    private JHKAsyncTask.Loader mKeyAsyncTaskLoader = new JHKAsyncTask.Loader() {
        @Override
        public Object doTaskInBackground(Object... args) {
            ArrayList<LiuHelperInputDatas> mLhd = null;
            String reText = null;

            if(args != null){
                if(args.length == 1){
                    if(args[0] instanceof String){
                        String inputString = (String)args[0];
                        reText = InputManager.findChineseString(inputString);
                    } else if(args[0] instanceof Integer){
                        int symbolIndex = ((Integer)args[0]).intValue();
                        reText = InputManager.findOthersString(symbolIndex);

                    }
                }
            }

            // No match returns null, so onTaskPostExecute leaves the fragment list unchanged.
            if((reText == null) || (reText.length() <= 0)){
                return mLhd;
            }else{
                mLhd = new ArrayList<LiuHelperInputDatas>();
            }

            //補空白到5的倍數
            if((reText.length() % 5) != 0){
                // Pads to a multiple of five. For a 7-character result: (7 / 5 + 1) * 5 - 7 = 3
                // spaces, giving 10 characters and two rows.
                int remains = ((reText.length() / 5 + 1)* 5) - reText.length();
                for(int i=0;i<remains;i++){
                    reText += " ";
                }
            }

            // Each row holds five one-character cells taken in order, so row i covers characters
            // 5i to 5i + 4.
            for(int i=0;i<(reText.length() / 5);i++){
                LiuHelperInputDatas lhd = new LiuHelperInputDatas();

                lhd.no1 = reText.substring(5 * i, 5 * i + 1);
                lhd.no2 = reText.substring(5 * i + 1, 5 * i + 2);
                lhd.no3 = reText.substring(5 * i + 2, 5 * i + 3);
                lhd.no4 = reText.substring(5 * i + 3, 5 * i + 4);
                lhd.no5 = reText.substring(5 * i + 4, 5 * i + 5);

                mLhd.add(lhd);
            }

            // Only the last row can contain padding. Its space cells get isShow View.INVISIBLE, and
            // updateSearch ignores a " " cell.
            if((mLhd != null) && (mLhd.size() >= 1)){
                int i = mLhd.size() - 1;

                if(mLhd.get(i).no1.equals(" ")){
                    mLhd.get(i).isShow1 = View.INVISIBLE;
                }
                if(mLhd.get(i).no2.equals(" ")){
                    mLhd.get(i).isShow2 = View.INVISIBLE;
                }
                if(mLhd.get(i).no3.equals(" ")){
                    mLhd.get(i).isShow3 = View.INVISIBLE;
                }
                if(mLhd.get(i).no4.equals(" ")){
                    mLhd.get(i).isShow4 = View.INVISIBLE;
                }
                if(mLhd.get(i).no5.equals(" ")){
                    mLhd.get(i).isShow5 = View.INVISIBLE;
                }
            }

            return mLhd;
        }

        @Override
        public void onTaskPostExecute(Object obj) {
            // Runs on the UI thread and assumes tab 0 holds a NewMainSearchFragment, as
            // getFragment sets up.
            if((obj != null)&&(obj instanceof ArrayList)){
                NewMainSearchFragment fragment0 = (NewMainSearchFragment)getTabEntity(0);
                fragment0.updateListView((ArrayList<LiuHelperInputDatas>)obj);
            }
        }

        @Override
        public void onTaskCancelled() {
            
        }
    };

    /**
     * Loads one table per step. Steps 1 to 8 fill InputTableManager tables, and steps 9 to 16 fill
     * LiuTableManager slots 0 to 7. Any other index loads nothing and returns false.
     */
    private boolean initTable(int index){
        boolean flag = false;
        InputStream is;

        switch(index){
            case 1:
                is = getResources().openRawResource(R.raw.chinesetable);
                InputTableManager.setChineseTable(InputTableManager.initTable(is));
                flag = true;
                break;
            case 2:
                is = getResources().openRawResource(R.raw.symboltable);
                InputTableManager.setSymbolTable(InputTableManager.initTable(is));
                flag = true;
                break;
            case 3:
                is = getResources().openRawResource(R.raw.chandjptable);
                InputTableManager.setChAndJpTable(InputTableManager.initTable(is));
                flag = true;
                break;
            case 4:
                is = getResources().openRawResource(R.raw.jpfiftytable);
                InputTableManager.setJpFiftyTable(InputTableManager.initTable(is));
                flag = true;
                break;
            case 5:
                is = getResources().openRawResource(R.raw.digitaltable);
                InputTableManager.setDigitalTable(InputTableManager.initTable(is));
                flag = true;
                break;
            case 6:
                is = getResources().openRawResource(R.raw.abctable);
                InputTableManager.setAbcTable(InputTableManager.initTable(is));
                flag = true;
                break;
            case 7:
                is = getResources().openRawResource(R.raw.mathtable);
                InputTableManager.setMathTable(InputTableManager.initTable(is));
                flag = true;
                break;
            case 8:
                is = getResources().openRawResource(R.raw.pictureotherstable);
                InputTableManager.setPictureTable(InputTableManager.initTable(is));

                // The input-table ready flag is set only at step 8, and only when checkInputTable
                // passes. Until then onTouch ignores key presses.
                if(InputTableManager.checkInputTable()) InputTableManager.setInitTableFlag(true);

                flag = true;
                break;
            case 9:
                is = getResources().openRawResource(R.raw.liutable);
                LiuTableManager.setLiu(is,0);
                flag = true;
                break;
            case 10:
                is = getResources().openRawResource(R.raw.symbolliutable);
                LiuTableManager.setLiu(is,1);
                flag = true;
                break;
            case 11:
                is = getResources().openRawResource(R.raw.chandjpliutable);
                LiuTableManager.setLiu(is,2);
                flag = true;
                break;
            case 12:
                is = getResources().openRawResource(R.raw.jpfiftyliutable);
                LiuTableManager.setLiu(is,3);
                flag = true;
                break;
            case 13:
                is = getResources().openRawResource(R.raw.digitalliutable);
                LiuTableManager.setLiu(is,4);
                flag = true;
                break;
            case 14:
                is = getResources().openRawResource(R.raw.abcliutable);
                LiuTableManager.setLiu(is,5);
                flag = true;
                break;
            case 15:
                is = getResources().openRawResource(R.raw.mathliutable);
                LiuTableManager.setLiu(is,6);
                flag = true;
                break;
            case 16:
                is = getResources().openRawResource(R.raw.pictureothersliutable);
                LiuTableManager.setLiu(is,7);

                // The last Liu step sets that group's ready flag, and only when checkLiuTable
                // passes.
                if(LiuTableManager.checkLiuTable()) LiuTableManager.setInitLiuTableFlag(true);
                flag = true;
                break;
            default:
                break;
        }

        return flag;
    }

    JHKAsyncTask.Loader mAsyncTaskLoader = new JHKAsyncTask.Loader() {
        @Override
        public Object doTaskInBackground(Object... args) {
            // Steps run in order 1 to 16. After each successful step the loop waits 5 ms on the
            // loader's own monitor. An exception stops further steps but still returns 1.
            for(int i=1;i<=16;i++){
                try{
                    if(initTable(i)){
                        synchronized (this){
                            wait(5);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    break;
                }
            }

            return 1;
        }

        @Override
        public void onTaskPostExecute(Object obj) {
            if(obj instanceof Integer){
                if(((Integer)obj).intValue() == 1){
                    // Closes the screen when either ready flag is still false after loading, for
                    // example when a step threw or a check failed.
                    if(!InputTableManager.getInitTableFlag()) finish();
                    if(!LiuTableManager.getInitLiuTableFlag()) finish();
                }
            }
        }

        @Override
        public void onTaskCancelled() {

        }
    };

    /////////////////////////////////////////////////////////////////
    //版本更新的資訊部分
    /////////////////////////////////////////////////////////////////
    protected void checkAppIsUpdate(){ //檢查App版本是否已更新
        // The stored version is saved before the dialog shows. So the dialog appears once for each
        // change of version name, and the next launch finds them equal.
        if(appVerInfo == null) return;

        // 如果本來存的資訊和現在的不相同，則要更新資訊
        String verInfo = JHKPackageUtils.getVersionName(this);

        if(!verInfo.equals(appVerInfo)){
            setAppVersionToConfig(verInfo);

            SimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
                    .setTitle((String.format("【版本 %s】",verInfo)))
                    .setMessage(getString(R.string.app_ver_2_1_5))
                    .setPositiveButtonText("確定")
                    .setRequestCode(200)
                    .show();
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////
    //使用即時檢查版本使用
    private void startCheckVersion(long delaySec){
        // Posts on a new HandlerThread, after delaySec (read by postDelayed as milliseconds), a
        // message with what 1 and obj "CHECK_VERSION" to vHandler.
        HandlerThread mThread = new HandlerThread("VERSION_CHECK_THREAD");
        mThread.start();
        Handler mHandler = new Handler(mThread.getLooper());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                 Message msg = vHandler.obtainMessage();
                msg.what = 1;
                msg.obj = "CHECK_VERSION";
                vHandler.sendMessage(msg);
            }
        },delaySec);
    }

    //實現剪貼簿更改
    protected boolean setToClipboard(String data){
        // Puts data on the clipboard as plain text labelled "text" and returns true in every case.
        final ClipData clipData = ClipData.newPlainText("text",data);
 
        if((mClipboard != null)&&(clipData != null)) mClipboard.setPrimaryClip(clipData);

        return true;
    }

    /////////////////////////////////////////////////////////////////
    //Keyboard Section
    /////////////////////////////////////////////////////////////////
    private boolean keyboardListenersAttached = false;
    /**
     * Detects the system soft keyboard by comparing the root view height with the visible window
     * frame. It then switches the custom keyboard in or out, enables or disables its keys, and
     * shows or hides the fragment list.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {

            Rect r = new Rect();
            rootLayout.getWindowVisibleDisplayFrame(r);
            int heightDiff = rootLayout.getRootView().getHeight() - (r.bottom - r.top);

            // The soft keyboard counts as shown when the hidden part is over a fifth of the root
            // height. With a 2000 px root, 800 px hidden (above the 400 threshold) means shown,
            // and 100 px hidden, as with a status bar, means not shown.
            int estimatedKeyboardHeight = rootLayout.getRootView().getHeight() / 5;
            boolean isKeyboardShown = heightDiff > estimatedKeyboardHeight;

            if(!isKeyboardShown){
                // The first hidden pass applies the preference. With the system keyboard chosen,
                // the custom keyboard slides out and the soft keyboard is requested. With the
                // custom keyboard chosen, the keys are enabled and slide in, unless the soft
                // keyboard was seen first (beforeState 1).
                if(!firstTime){
                    firstTime = true;
                    if(mConfigure.defaultKeyboard){ // 開啟
                        if((beforeState == -1)||(beforeState == 1)){ //和一開始是-1一樣狀態
                            showbarJHKTV.setText("");
                            keyboardOut();
                        }
                    }else{                          // 關閉
                        if((beforeState == -1)||(beforeState == 0)){
                            beforeState = 0;
                            for(int i = 0; i < 41; i++){
                                phoneticAJHKTV[i].setEnabled(true);
                            }

                            for(int i = 0; i < 7; i++){
                                symbolAJHKTV[i].setEnabled(true);
                            }

                            for(int i = 0; i < 3; i++){
                                actionAJHKTV[i].setEnabled(true);
                            }

                            NewMainSearchFragment fragment0 = (NewMainSearchFragment)getTabEntity(0);
                            fragment0.showListView(true);

                            ////////////////////////////////////////////////////////////////////////////
                            softKeyboardFlag = false;
                            keyboardIn();
                        }else{
                            showbarJHKTV.setText("");
                            keyboardOut();
                        }
                    }
                }else{
                    // Later hidden passes act only when the soft keyboard was open, so closing it
                    // brings the custom keyboard back with its keys enabled.
                    if(softKeyboardFlag){
                        beforeState = 0;
                        for(int i = 0; i < 41; i++){
                            phoneticAJHKTV[i].setEnabled(true);
                        }

                        for(int i = 0; i < 7; i++){
                            symbolAJHKTV[i].setEnabled(true);
                        }

                        for(int i = 0; i < 3; i++){
                            actionAJHKTV[i].setEnabled(true);
                        }

                        NewMainSearchFragment fragment0 = (NewMainSearchFragment)getTabEntity(0);
                        fragment0.showListView(true);

                        ////////////////////////////////////////////////////////////////////////////
                        softKeyboardFlag = false;
                        keyboardIn();
                    }
                }
            }else{ //鍵盤跳出
                // Acts once per appearance of the soft keyboard. It disables all 51 key views so
                // touches cannot reach them, and slides the frame out only if it is fully shown.
                if(!softKeyboardFlag){
                    beforeState = 1;

                    for(int i = 0; i < 41; i++){
                        phoneticAJHKTV[i].setEnabled(false);
                    }

                    for(int i = 0; i < 7; i++){
                        symbolAJHKTV[i].setEnabled(false);
                    }

                    for(int i = 0; i < 3; i++){
                        actionAJHKTV[i].setEnabled(false);
                    }

                    NewMainSearchFragment fragment0 = (NewMainSearchFragment)getTabEntity(0);
                    fragment0.showListView(false);

                    softKeyboardFlag = true;

                    if(mKeyboardFL.getAlpha() == 1.0f) keyboardOut();
                }
            }
        }
    };

    /**
     * Guarded by keyboardListenersAttached, so repeated calls add the listener once. onDestroy
     * removes it only when that flag is set.
     */
    protected void attachKeyboardListeners(){
        if(keyboardListenersAttached) return;

        rootLayout = findViewById(R.id.new_main_drawer_layout);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);

        keyboardListenersAttached = true;
    }

    /**
     * Alpha is the marker of which keyboard is showing. It changes only when the animation ends,
     * so changeKeyboard sees neither 1 nor 0 during it and does nothing.
     */
    private void keyboardIn(){
        Animation animation = AnimationUtils.loadAnimation(mKeyboardFL.getContext(), R.anim.slide_bottom_in);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // The text field is disabled while the custom keyboard is up, so taps on it cannot
                // bring up the soft keyboard.
                inputET.setEnabled(false);
                mKeyboardFL.setAlpha(1.0f);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });
        mKeyboardFL.startAnimation(animation);
    }

    /**
     * When the slide-out ends, the field becomes editable and touch-focusable, the cursor goes to
     * the end, and the soft input is requested with a delay argument of 50.
     */
    private void keyboardOut(){
        Animation animation = AnimationUtils.loadAnimation(mKeyboardFL.getContext(), R.anim.slide_bottom_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                mKeyboardFL.setAlpha(0.0f);
                ////////////////////////////////////////////////////////////////////////////
                inputET.setEnabled(true);
                inputET.setFocusableInTouchMode(true);
                inputET.setSelection(inputET.getText().length());
                JHKEditTextUtils.showSoftInput(inputET, 50);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });
        mKeyboardFL.startAnimation(animation);
    }

    private void enter(){
        // An empty field does nothing. Otherwise the whole text is the keyword.
        if(inputET.getText().toString().length() >= 1){
            openSearchResult(inputET.getText().toString());
        }
    }

    private void delete(){
        if(inputET.getText().toString().length() >= 1){
            int size = inputET.getText().toString().length();
            StringBuilder sb = new StringBuilder(inputET.getText().toString());
            sb.deleteCharAt(size-1);
            inputET.setText(sb.toString());
            inputET.setSelection(inputET.getText().length());

            // The icon comes back once the remaining text trims to empty. For example, "a" becomes
            // "", and "  " becomes " ", which is also treated as empty.
            if((inputET.getText().toString().trim().equals(""))){                                                // 當剛好輸入為空時
                if(actionLL1.getVisibility() == View.VISIBLE){                                              //按鈕動作部分隱藏
                    actionLL1.setVisibility(View.INVISIBLE);
                }
                if(searchIV1.getVisibility() == View.GONE){                                                 //圖示部分讓其出來
                    searchIV1.setVisibility(View.VISIBLE);
                    setMainInputWidth(45);
                }
            }
        }else if((inputET.getText().toString().length() == 0)&&(inputET.getText().toString().trim().equals(""))){// 當一開始字串是空的時
            if(actionLL1.getVisibility() == View.VISIBLE) {                                             //按鈕動作部分隱藏
                actionLL1.setVisibility(View.INVISIBLE);
            }
            if (searchIV1.getVisibility() == View.GONE) {                                               //圖示部分讓其出來
                searchIV1.setVisibility(View.VISIBLE);
                setMainInputWidth(45);
            }
        }
    }

    public void paste(){
        // Text made only of spaces, CR and LF is ignored. The paste replaces the field contents
        // rather than adding to them.
        if((clipboardText != null)&&(clipboardText.replace(" ","").replace("\r","").replace("\n","").length() > 0)){
            // Keeps the last five characters and stores them back into clipboardText, so a later
            // paste uses the shortened text.
            if(clipboardText.length() > 5){
                clipboardText = clipboardText.substring(clipboardText.length()-5,clipboardText.length());
            }

            StringBuilder sb = new StringBuilder();
            for(int i=0;i<clipboardText.length();i++){
                // Only characters that JHKStringUtils.isFullWidth accepts are kept. For example,
                // "ab中文字詞語" is first cut to "中文字詞語", and all five characters are full-width, so
                // all stay.
                if(JHKStringUtils.isFullWidth(clipboardText.toCharArray()[i])) sb.append(String.valueOf(clipboardText.toCharArray()[i]));
            }

            if(!sb.toString().equals("")){
                if(searchIV1.getVisibility() == View.VISIBLE){
                    searchIV1.setVisibility(View.GONE);
                    setMainInputWidth(0);
                }

                if(actionLL1.getVisibility() == View.INVISIBLE){
                    actionLL1.setVisibility(View.VISIBLE);
                }

                inputET.setText(sb);
            }
        }
    }

    public void changeKeyboard(){
        if(mKeyboardFL != null){
            //鍵盤打開狀態和軟鍵盤狀態都沒有時
            if((mKeyboardFL.getAlpha() == 1.0f)&&(!softKeyboardFlag)){
                //取得結果部門
                ArrayList<LiuHelperInputDatas> mLhd = new ArrayList<LiuHelperInputDatas>();

                NewMainSearchFragment fragment0 = (NewMainSearchFragment)getTabEntity(0);
                fragment0.updateListView(mLhd);

                //清除show字串部分
                showbarJHKTV.setText("");
                keyboardOut();
            }else if((mKeyboardFL.getAlpha() == 0.0f)&&(softKeyboardFlag)){
                // Hiding the soft keyboard makes the layout listener see it gone while
                // softKeyboardFlag is true, and that branch brings the custom keyboard back.
                JHKActivityUtils.hideKeyboard(this);
            }
        }
    }

    /**
     * The view must have a background. Shape, gradient and colour drawables are recoloured, and
     * any other drawable type is left as it is.
     */
    private void setDrawableColor(View v, int newColor,boolean mutate){
        Drawable drawable = null;

        if(mutate){
            // mutate() gives this view its own drawable state, so recolouring one key does not
            // change others that loaded the same background resource.
            drawable = v.getBackground().mutate();
        }else{
            drawable = v.getBackground();
        }

        if(drawable instanceof ShapeDrawable){
            ((ShapeDrawable) drawable).getPaint().setColor(newColor);
        }else if(drawable instanceof GradientDrawable){
            ((GradientDrawable) drawable).setColor(newColor);
        }else if(drawable instanceof ColorDrawable){
            ((ColorDrawable) drawable).setColor(newColor);
        }
    }

    //Color Set:
    private final int[] keyboardColor = new int[]{
            Color.rgb(254, 216, 215),   //符號鍵色
            Color.rgb(235, 239, 240),   //注音鍵正常
            Color.rgb(200, 207, 215),   //功能鍵正常
            Color.rgb(215, 233, 255),   //特殊注音鍵
            Color.rgb(217, 209, 198),
            Color.rgb(254,231,217),
            Color.rgb(227,231,232),     //顯示列
            Color.rgb(47,141,117)       //按壓色
    };
}
