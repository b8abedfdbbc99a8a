/*
 * Launcher screen that starts NewMainActivity right away and finishes itself, showing nothing of
 * its own.
 */
package tordenex.jhkliuhelper.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import tordenex.jhkliuhelper.ui.main.NewMainActivity;

public class LaunchActivity extends AppCompatActivity {
    private static final String TAG = "LaunchActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 跳轉到主畫面
        Intent intent = new Intent(this, NewMainActivity.class);
        // CLEAR_TOP reuses an existing main screen in the task and drops any screens above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so Back never returns to it.
        finish();
    }
}
