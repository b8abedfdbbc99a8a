package tordenex.jhkliuhelper;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tordenex.jhkliuhelper.ui.UIConstants;
import tordenex.jhkliuhelper.ui.main.NewMainActivity;

/**
 * The README's start command (mvn -q test -Dtest=StartApp), not a test: Robolectric is the app's
 * host here, and this does the launcher's part. It starts LaunchActivity, follows it to the main
 * screen, lets the tables load and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        NewMainActivity main = AppTestSupport.startMain();

        Toolbar toolbar = main.findViewById(R.id.new_include_viewpager_toolbar);
        System.out.println("title: " + toolbar.getTitle());
        ViewGroup keyboard = main.findViewById(R.id.new_include_viewpager_main_search);
        System.out.println("show bar: [" + ((TextView) keyboard.getChildAt(0)).getText() + "]");
        String[] groups = {"Zhuyin keys", "symbol keys", "action keys"};
        int[][] ids = {UIConstants.phoneticId, UIConstants.symbolId, UIConstants.actionId};
        for (int g = 0; g < 3; g++) {
            StringBuilder keys = new StringBuilder();
            for (int id : ids[g]) keys.append(' ').append(((TextView) main.findViewById(id)).getText());
            System.out.println(groups[g] + " (" + ids[g].length + "):" + keys);
        }
        RecyclerView grid = main.findViewById(R.id.recyclerview);
        System.out.println("candidate rows: " + grid.getAdapter().getItemCount());
    }
}
