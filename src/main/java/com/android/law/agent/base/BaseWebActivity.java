/*
 * Page that shows a title and loads a URL, both passed in as intent extras. AndroidAnnotations
 * generates a subclass that fills the extras and views and then calls init.
 */
package com.android.law.agent.base;

import android.webkit.WebView;
import android.widget.TextView;

import com.android.law.agent.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_web)
public class BaseWebActivity extends BaseActivity {
    /**
     * Fields stay non-private so the generated subclass can assign them.
     */
    @Extra
    String title;
    @Extra
    String url;
    @ViewById
    TextView textView_title;
    @ViewById
    WebView webView;

    @AfterViews
    void init() {
        textView_title.setText(title);
        webView.loadUrl(url);
    }

    @Click(R.id.imageView_back)
    void click() {
        // The back icon closes only this page.
        finish();
    }
}
