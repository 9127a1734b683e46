/*
 * Shows a web page inside the game with back and close buttons and a title bar, and reports back
 * to Lua when the user leaves. onCreate reads a JSON parameter string with a url, an optional
 * orientation and optional closeTips, then loads the page with the JSInterface bridge attached.
 * Links on the same scheme and host as the start page stay in the view, and all others go to
 * openURL. The current instance and the Lua handle are held in static fields, so the static exit
 * method, reached from the close button, the back key or page script, can finish the activity and
 * answer Lua once.
 */
package VelmeLio;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ksmd.lucky.tpt.R;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends AppCompatActivity {
    /**
     * Set in onCreate and cleared by exit, which lets static callers such as JSInterface close the
     * page.
     */
    static WebViewActivity webActivityIns;
    private WebView webView;
    private ImageButton mBackBtn;
    private ImageButton mCloseBtn;
    private TextView textView;
    /**
     * Last title the page reported; exit sends it to Lua as leavePageTitle.
     */
    private static String curPageTitle = "";
    /**
     * Lua handle from openWebView; it is 0 once answered or when none was given.
     */
    private static int luacallback;

    /**
     * The instance is cleared first, so repeated calls do nothing, and the handle is zeroed after
     * the callback, so Lua hears from this page at most once.
     */
    public static void exit(String tag) {
        if(webActivityIns == null)
            return;
        webActivityIns.finish();
        webActivityIns = null;
        if( luacallback > 0) {
            GatherSDK.callbackLuaFunc(luacallback, tag);
            luacallback = 0;
        }
    }

    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        webActivityIns = this;

        //返回键返回上一个页面
        mBackBtn = findViewById(R.id.imageButton);
        //退出webviewactivity返回上一个界面
        mCloseBtn = findViewById(R.id.imageButton2);

        textView = findViewById(R.id.textView);

        mBackBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                webView.goBack();
            }
        });

        // Precondition: paramStr must be a JSON object containing url; otherwise params stays
        // null.
        Bundle arguments = getIntent().getExtras();
        String paramStr = arguments.getString("paramStr");
        JSONObject params = null;
        try {
            params = new JSONObject(paramStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            mUrl = params.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // getInt gives 0 when the extra is absent, which exit treats as having no callback.
        luacallback = arguments.getInt("luaCallback");
        try {
            // A present orientation is passed straight to setRequestedOrientation as an
            // ActivityInfo constant; when absent, the page defaults to portrait.
            if(params.optString("orientation", null)==null)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            else
                setRequestedOrientation(params.getInt("orientation"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // When closeTips is absent, getString throws and closeTips stays null, which makes the
        // close button exit without asking.
        String closeTips = null;
        try {
            closeTips = params.getString("closeTips");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String finalCloseTips = closeTips;
        mCloseBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // With closeTips set, YES exits with the current title and NO only dismisses the
                // dialog.
                if( finalCloseTips != null) {
                    new AlertDialog.Builder(webActivityIns).setMessage(finalCloseTips)
                            .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    JSONObject tag = new JSONObject();
                                    try {
                                        tag.put("leavePageTitle", curPageTitle);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    exit(tag.toString());
                                }
                            }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
                }
                else {
                    JSONObject tag = new JSONObject();
                    try {
                        tag.put("leavePageTitle", curPageTitle);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    exit(tag.toString());
                }
            }
        });

        webView = findViewById(R.id.webview);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //use webView to load the url of the page's own site; any other opens in the browser, away from JSInterface.
                Uri to = Uri.parse(url), home = Uri.parse(mUrl);
                // Both scheme and host must match, so the same host over http when the start page
                // uses https still leaves the view.
                if (TextUtils.equals(to.getScheme(), home.getScheme()) && TextUtils.equals(to.getHost(), home.getHost()))
                    view.loadUrl(url);
                else
                    GatherSDK.openURL(url);
                // Returning true tells WebView that the app has handled the navigation itself, in
                // both branches.
                return true;
            }
        });
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            initSetting(webView);
        }
        initWebView();

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                curPageTitle = title;
                // A title starting with http is taken as a URL rather than a page title and shown
                // as blank, while curPageTitle still keeps it.
                if( title.startsWith("http"))
                    textView.setText("");
                else
                    textView.setText(title);
            }
        });
    }

    /**
     * Loads the start page and exposes a new GatherSDK.JSInterface to the pages shown in this
     * view, including same-site pages loaded later.
     */
    private void initWebView(){
        webView.loadUrl(mUrl);
        /*添加js交互接口类，别名为 JSInterface*/
        webView.addJavascriptInterface(new GatherSDK.JSInterface(),"JSInterface");
    }

    /**
     * Configures the view for mobile pages: JavaScript and DOM storage on, zoom without on-screen
     * controls, a wide viewport at 100% scale, fixed text zoom, and mixed secure and insecure
     * content in compatibility mode from Lollipop on.
     */
    public void initSetting(WebView webView) {
        WebSettings webSettings = webView.getSettings();

        webSettings.setLoadWithOverviewMode(false);//不以概览模式加载页面
        webSettings.setSaveFormData(true);//保存表单数据
        webSettings.setSupportZoom(true);//是否可以缩放
        webSettings.setBuiltInZoomControls(true);//启用内置缩放
        webSettings.setDisplayZoomControls(false);//隐藏webview缩放按钮
        webSettings.setAppCacheEnabled(true);//支持缓存
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//根据cache-control获取数据

        //如果这个属性设置为false，那么HTML5中的Viewport属性就会失效，元素默认的宽度就是pageview的宽度，就是平时打开网页元素缩成一团的问题。
        //而当这个属性为true的，虽然缩成一团的问题就解决了，可是解决的办法却是把元素默认的宽度固定为980像素了
        webSettings.setUseWideViewPort(true);
        //初始化webview对其缩放的百分比，网页缩放的比例
        webView.setInitialScale(100);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        //开启DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        //设置页面布局算法
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        //新窗口的链接在本webview中打开（没有onCreateWindow）
        webSettings.setSupportMultipleWindows(false);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            webSettings.setTextZoom(100);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses and resumes the WebView's extra processing in step with the activity.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    //改寫物理按鍵——返回的逻辑
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps through page history while there is any; on the first page it exits
        // without the closeTips prompt.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 第一页时如关闭按钮一样退出，告诉Lua
            // JSONObject.quote escapes the title, so this string has the same form as the
            // tag.toString() the close button sends.
            exit("{\"leavePageTitle\":" + JSONObject.quote(curPageTitle) + "}");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Blanking the page and clearing history stops the current page before destroy
            // releases the view.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
