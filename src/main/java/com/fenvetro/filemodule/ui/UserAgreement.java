/*
 * Loads the user agreement or the privacy policy page from the server's base URL into a web view,
 * choosing by the injected viewType.
 */
package com.fenvetro.filemodule.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.basemodule.view.TitleLayout;
import com.fenvetro.hefumeeting.R;
import com.fenvetro.httpmodule.api.ApiUrls;
import com.fenvetro.httpmodule.custom.ConstanceUrl;

/**
 * Shows the user agreement (viewType 1) or the privacy policy (viewType 2) from the server in a
 * web view, under a title bar that carries the "title" extra.
 */
@Route(path = "/filemodule/ui/WebViewFileActivity")
public class UserAgreement extends BaseActivity {

    /**
     * Package-private, not private, so the injector class in this package can assign it directly.
     */
    @Autowired
    String title;
    /**
     * Starts at 1, which stays unless a byte extra named viewType overrides it.
     */
    @Autowired
    byte viewType = 1;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_activity_user_agreement);
        // Must run before title and viewType are read below; until then they hold only their
        // defaults.
        ARouter.getInstance().inject(this);
        TitleLayout titleLayout = findViewById(R.id.titleview);
        if (title != null) {
            titleLayout.setTitleName(title);
        }
        webView = findViewById(R.id.webView);
        // A plain WebViewClient keeps links opening inside this view instead of in an external
        // browser.
        webView.setWebViewClient(new WebViewClient());
        // Any viewType other than 2 falls back to the user agreement.
        String path = viewType == 2 ? ConstanceUrl.SysAgreementPrivacy : ConstanceUrl.SysAgreementUser;
        webView.loadUrl(ApiUrls.baseUrl() + path);
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
