/*
 * Hosts a web portal inside a WebView. onCreate turns on scripting, DOM storage and cache-first
 * loading, attaches the nested client and loads the start page. For each navigation the client
 * decides whether the link stays in the view, is dropped, or goes to another app. After each page
 * load it runs a script that hides one element, picked by the URL's language suffix. The back key
 * walks the WebView's history before the activity is closed.
 */
package tl.ttlive.ttlive;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MainActivity extends AppCompatActivity {

    private WebView TTLiveWebView;
    private String startUrl = "https://portal.example/?page_id=2961";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //initializes webview
        TTLiveWebView = findViewById(R.id.TTLive_webview);
        WebSettings webSettings = TTLiveWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Cached copies are served even when stale, so a page reaches the network only when
        // nothing for it is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        webSettings.setAppCacheEnabled(true);

        webSettings.setDomStorageEnabled(true);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        webSettings.setUseWideViewPort(true);

        webSettings.setSaveFormData(true);

        webSettings.setEnableSmoothTransition(true);

        // Set before loadUrl so that onPageFinished also runs for the start page.
        TTLiveWebView.setWebViewClient(new TTLiveWebViewClient());
        TTLiveWebView.loadUrl(startUrl);


    }

    //detects back key, applies when having some WEBVIEW's history
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Only the press is handled, not the release; returning true consumes the key, so the
        // system does not also act on it.
        if (event.getAction() == KeyEvent.ACTION_DOWN){
            switch (keyCode)
            {
                case KeyEvent.KEYCODE_BACK:
                    if (TTLiveWebView.canGoBack()){
                        TTLiveWebView.goBack();
                    } else {
                        finish();
                    }
                    return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    public class TTLiveWebViewClient extends WebViewClient{

        //keeps the site's own links in the WebView, ignores some hosts and opens other links externally
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url ) {
            // Returning false lets the WebView load portal URLs itself; every other URL is
            // consumed here by returning true.
            if (!url.startsWith("https://portal.example") && !url.startsWith("https://www.portal.example") )
            {
                // endsWith matches only when the URL ends with the host, with no path or query
                // after it; such links open nowhere.
                if ( url.endsWith("partner.example") || url.endsWith("facebook.com") ){
                    return true;
                } else { Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No installed app opens this link, so it is dropped too.
                    }
                    return true;
                }
            }
            return false;
        }

        //hides a page element, chosen by the page language
        @Override
        public void onPageFinished(WebView view, String url) {
            // The language must be the URL's last parameter: "?page_id=2961&lang=en" takes this
            // branch, while the start URL, which has no lang, falls to the last branch.
            if ( url.endsWith("&lang=en") ){
                // Loading a javascript: URL runs the script in the current page instead of
                // navigating away.
                view.loadUrl("javascript:document.getElementById(\"black-studio-tinymce-5\").setAttribute(\"style\",\"display:none;\");");
            } else if(url.endsWith("&lang=pt")) {
                view.loadUrl("javascript:document.getElementById(\"sow-editor-10\").setAttribute(\"style\",\"display:none;\");");
            } else {
                view.loadUrl("javascript:document.getElementById(\"black-studio-tinymce-6\").setAttribute(\"style\",\"display:none;\");");
            }
        }
    }

}
