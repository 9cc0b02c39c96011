/*
 * Starts a BaseActivity subclass under Robolectric, reads its two custom widgets once the layout
 * is set up, and destroys it. ExampleActivity supplies the layout, finds both views in initViews
 * and hands BaseActivity a new ExamplePresenter, whose two callbacks only print.
 */
package examples.lib;


import com.dalvetix.lib_base.BaseActivity;
import com.dalvetix.lib_widget.LastInputEditText;
import com.dalvetix.lib_widget.MediumBoldTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.context.TaskCallback;
import cn.com.prirarix.cloudapp.R;

/**
 * Example (not a test): an activity built on BaseActivity whose layout holds MediumBoldTextView
 * and LastInputEditText, started under Robolectric. Run: mvn -B -o test -Dtest=LibExample
 */
@RunWith(RobolectricTestRunner.class)
public class LibExample {

    /** The presenter BaseActivity creates in afterViews and finishes in onDestroy. */
    public static class ExamplePresenter implements TaskCallback<ExampleActivity> {
        @Override
        public void onResult(ExampleActivity src) {
            // Reads title, so this relies on initViews having already run.
            System.out.println("presenter.onResult: " + src.title.getText());
        }

        @Override
        public void onFinish() {
            System.out.println("presenter.onFinish");
        }
    }

    public static class ExampleActivity extends BaseActivity<ExamplePresenter> {
        MediumBoldTextView title;
        LastInputEditText input;

        @Override
        public int getLayoutId() {
            return R.layout.lib_example_activity;
        }

        @Override
        public void initViews() {
            // Either lookup gives null if the layout lacks the id, and run() would then fail on
            // its first field access.
            title = findViewById(R.id.lib_example_title);
            input = findViewById(R.id.lib_example_input);
        }

        @Override
        public ExamplePresenter createPresenter() {
            return new ExamplePresenter();
        }
    }

    @Test
    public void run() {
        // setup() drives create, start, resume and visible, so the views exist by the time get()
        // returns.
        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        ExampleActivity activity = controller.get();
        System.out.println("bold width from layout: " + activity.title.boldWidth);
        // The text is 10 characters long, so the print shows where the caret ends up, against a
        // length of 10, after asking for position 0.
        activity.input.setText("100 Mbit/s");
        activity.input.setSelection(0);
        System.out.println("caret after setSelection(0): " + activity.input.getSelectionStart()
                + " of " + activity.input.length());
        controller.destroy();
    }
}
