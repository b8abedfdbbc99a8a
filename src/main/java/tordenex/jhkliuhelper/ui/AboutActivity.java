package tordenex.jhkliuhelper.ui;

import android.os.Bundle;
import android.view.KeyEvent;

import com.welrevan.android.uis.jhkui.JHKActionBarActivity;
import com.welrevan.android.uis.jhkui.utils.JHKMenuUtil;
import com.welrevan.android.uis.jhkui.widgets.JHKFButton;
import com.welrevan.android.util.JHKAppTools;
import com.welrevan.android.util.JHKPackageUtils;
import com.welrevan.android.util.JHKResources;
import com.welrevan.android.widgets.JHKTextView;

import java.util.ArrayList;
import java.util.Calendar;

import tordenex.jhkliuhelper.R;

public class AboutActivity extends JHKActionBarActivity {

    private static final String TAG = "AboutActivity";

    @Override
    public int getLayoutID() {
        return R.layout.main_about_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        // Views are looked up only after super.onCreate, where the layout from getLayoutID is in
        // place.
        JHKTextView jhktvVersion = findViewById(R.id.main_about_jhktv_version);
        jhktvVersion.setText(getString(R.string.about_version) + " " +
                JHKPackageUtils.getVersionName(this));

        JHKTextView jhktvPublisher = findViewById(R.id.main_about_jhktv_publisher);
        jhktvPublisher.setText(getString(R.string.about_publisher) + " " +
                getString(R.string.about_inc));

        JHKTextView jhktvCopyright = findViewById(R.id.main_about_jhktv_copyright);
        // The year is read from the device clock each time the screen is created, e.g. a clock in
        // 2031 gives "©2031 " followed by the about_inc text.
        Calendar calendar = Calendar.getInstance();
        int nowYear = calendar.get(Calendar.YEAR);
        String copyright = "©" + nowYear + " " + getString(R.string.about_inc);
        jhktvCopyright.setText(copyright);

        JHKFButton jhkfbContactUs = findViewById(R.id.main_about_jhkfb_contact_us);
        // Each string names a public method below; the contact button calls openBlog and the FAQ
        // button calls sendMail.
        addActionListener(jhkfbContactUs, "openBlog", null, false);

        JHKFButton jhkfbGiveEvaluation = findViewById(R.id.main_about_jhkfb_give_evaluation);
        addActionListener(jhkfbGiveEvaluation, "goPlayStore", null, false);

        JHKFButton jhkfbFAQ = findViewById(R.id.main_about_jhkfb_faq);
        addActionListener(jhkfbFAQ, "sendMail", null, false);

    } //onCreate()

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true after exitActivityDefault, so the default back
        // handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitActivityDefault();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public  ArrayList<JHKMenuUtil>  getMenuUtil() {
        ArrayList<JHKMenuUtil> listJHKMU = new ArrayList<>();

        // One entry on the action bar's home button, with an empty title and the close icon, that
        // calls exitActivityDefault by name.
        JHKMenuUtil jhkmu = new JHKMenuUtil(android.R.id.home,
                "",
                JHKResources.getDrawable(this, R.drawable.icon_close_menu),
                true,
                "exitActivityDefault",
                null, false);
        listJHKMU.add(jhkmu);

        return listJHKMU;
    }

    /////////function call////////////////////////////////////////////////////////////
    public void sendMail()
    {
        // Passes the address from app_email, a message thanking the user for using the app and
        // inviting questions, the app name joined with this screen's title, and the chooser prompt
        // text.
        JHKAppTools.sendMail(this,
                AboutActivity.this.getApplicationContext(),
                getResources().getString(R.string.app_email),
                "感謝您使用" +getString(R.string.app_name) +
                        "，歡迎您提出任何問題與建議。謝謝。",
                getString(R.string.app_name) +" "+ getTitle(),
                getString(R.string.choose_app_to_open));

    }

    public void goPlayStore()
    {
        JHKAppTools.openGooglePlay(this);
    }

    public void openBlog()
    {
        JHKAppTools.openBlog(this);
    }
} //AboutActivity
