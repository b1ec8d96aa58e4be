/*
 * Fragment shown with layout fragment_fragment_0; after AndroidAnnotations binds its views, init
 * calls initView, whose body is empty.
 */
package com.android.law.agent.views.other.fragments;

import com.android.law.agent.R;
import com.android.law.agent.base.BaseFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_fragment_0)
public class Fragment_0 extends BaseFragment {
    private int typeLogin = 0;

    @AfterViews
    void init() {
        initView();
    }

    public void initView() {
    }
}
