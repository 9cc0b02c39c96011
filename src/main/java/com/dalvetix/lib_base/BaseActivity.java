/*
 * Activity base that builds a presenter after the views are set up and hands it this activity
 * through onResult. It calls the presenter's onFinish before destruction; if createPresenter
 * returns null, both calls are skipped.
 */
package com.dalvetix.lib_base;

import app.context.TaskCallback;

public abstract class BaseActivity<P extends TaskCallback> extends SimpleActivity {

    public P presenter;

    public abstract P createPresenter();

    @Override
    public void afterViews() {
        super.afterViews();
        presenter = createPresenter();
        if(presenter != null){
            presenter.onResult(this);
        }
    }

    @Override
    public void onDestroy() {
        if(presenter != null){
            presenter.onFinish();
        }
        super.onDestroy();
    }
}
