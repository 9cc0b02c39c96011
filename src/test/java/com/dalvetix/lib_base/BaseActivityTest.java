/*
 * Drives a BaseActivity subclass through Robolectric's create-to-destroy lifecycle and checks the
 * order of its hooks. StepActivity and its Presenter append to one shared list, so a single list
 * shows how the base interleaves the pre-layout hook, view setup, presenter creation, the
 * presenter's onResult and its onFinish at destroy. The static withPresenter flag decides whether
 * createPresenter returns a presenter or null, and each test sets it first so neither depends on
 * the other's value.
 */
package com.dalvetix.lib_base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.context.TaskCallback;
import cn.com.prirarix.cloudapp.R;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** Records each step of the activity and its presenter in order. */
    public static class Presenter implements TaskCallback<StepActivity> {
        /**
         * The activity's own list, handed in by createPresenter, so presenter steps and activity
         * steps land in one sequence.
         */
        final List<String> steps;
        StepActivity view;

        Presenter(List<String> steps) {
            this.steps = steps;
        }

        @Override
        public void onResult(StepActivity src) {
            // Kept so the test can check that the base passes the activity itself.
            view = src;
            steps.add("onResult");
        }

        @Override
        public void onFinish() {
            steps.add("presenter.onFinish");
        }
    }

    public static class StepActivity extends BaseActivity<Presenter> {
        static boolean withPresenter = true;
        final List<String> steps = new ArrayList<>();

        @Override
        public Presenter createPresenter() {
            steps.add("createPresenter");
            return withPresenter ? new Presenter(steps) : null;
        }

        @Override
        public int getLayoutId() {
            return R.layout.lib_example_activity;
        }

        @Override
        public void onFinish() {
            // the hook runs before setContentView
            steps.add(findViewById(R.id.lib_example_title) == null ? "onFinish:no views" : "onFinish:views");
        }

        @Override
        public void initViews() {
            // Looks up the title view here, so the step shows whether setContentView has run by
            // the time initViews is called.
            steps.add(findViewById(R.id.lib_example_title) == null ? "initViews:no views" : "initViews:views");
        }

        @Override
        public void afterViews() {
            steps.add("afterViews");
            // Recording before calling super is what puts "afterViews" ahead of "createPresenter"
            // in the expected order.
            super.afterViews();
        }
    }

    @Test
    public void onCreateRunsHookLayoutViewsThenPresenterWhichIsFinishedOnDestroy() {
        StepActivity.withPresenter = true;
        ActivityController<StepActivity> controller = Robolectric.buildActivity(StepActivity.class).setup();
        StepActivity activity = controller.get();
        // The base's activity field refers to the activity itself.
        assertSame(activity, activity.activity);
        assertSame(activity, activity.presenter.view);

        controller.destroy();
        // The hook sees no views, views exist from initViews on, the presenter is made after
        // afterViews' own step and receives onResult, and presenter.onFinish comes from destroy.
        assertEquals(Arrays.asList("onFinish:no views", "initViews:views", "afterViews", "createPresenter",
                "onResult", "presenter.onFinish"), activity.steps);
    }

    @Test
    public void aNullPresenterIsSkippedThroughDestroy() {
        StepActivity.withPresenter = false;
        ActivityController<StepActivity> controller = Robolectric.buildActivity(StepActivity.class).setup();
        StepActivity activity = controller.get();
        controller.destroy();
        // A null presenter stays null, and destroy runs without adding a presenter.onFinish step.
        assertNull(activity.presenter);
        assertEquals(Arrays.asList("onFinish:no views", "initViews:views", "afterViews", "createPresenter"),
                activity.steps);
    }
}
