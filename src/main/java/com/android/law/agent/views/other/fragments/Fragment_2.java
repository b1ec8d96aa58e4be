/*
 * Fragment for layout fragment_fragment_2 that only sets its title text.
 */
package com.android.law.agent.views.other.fragments;

import android.widget.TextView;

import com.android.law.agent.R;
import com.android.law.agent.base.BaseFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 麻麻社区
 */
@EFragment(R.layout.fragment_fragment_2)
public class Fragment_2 extends BaseFragment {

    @ViewById(R.id.textView_title)
    TextView textView_title;

    /**
     * Runs after view injection, so textView_title is bound by the time initView writes to it;
     * calling initView earlier would find the field null.
     */
    @AfterViews
    void init() {
        initView();

    }

    public void initView() {
        textView_title.setText("麻麻社区");
    }
}
