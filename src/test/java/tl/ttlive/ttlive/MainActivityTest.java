/*
 * Checks MainActivity under Robolectric: that it loads its start page with JavaScript, DOM storage
 * and cache-first settings, how its WebViewClient sorts links into loaded in place, dropped, or
 * handed to another app, which element id its page-end hook targets for each language, and how the
 * back key walks history and then finishes. Each test reads results through the WebView's shadow,
 * not a real browser.
 */
package tl.ttlive.ttlive;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit builds a new instance for each test, so each test gets a fresh activity that setup()
     * has already taken through create, start and resume.
     */
    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final WebView web = main.findViewById(R.id.TTLive_webview);
    private final ShadowWebView shadow = shadowOf(web);
    /**
     * This is the client MainActivity registered, so calls on it run the app's own URL rules.
     */
    private final WebViewClient client = shadow.getWebViewClient();

    @Test
    public void mainLoadsStartPage() {
        assertEquals("https://portal.example/?page_id=2961", shadow.getLastLoadedUrl());
        WebSettings settings = web.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, settings.getCacheMode());
    }

    @Test
    public void linksStayAreDroppedOrOpenOutside() {
        // A false result means the WebView loads the URL itself; the test expects both the bare
        // and the www host to stay in the app.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://portal.example/?p=1"));
        assertFalse(client.shouldOverrideUrlLoading(web, "https://www.portal.example/?p=2"));
        assertTrue(client.shouldOverrideUrlLoading(web, "https://ads.partner.example"));
        assertTrue(client.shouldOverrideUrlLoading(web, "https://facebook.com"));
        // The ad and facebook URLs return true but start no activity, so they are dropped, not
        // opened.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(client.shouldOverrideUrlLoading(web, "https://other.example/a"));
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://other.example/a", view.getDataString());
        // With checkActivities(true), starting an intent that nothing resolves throws, so the next
        // line expects the client to return true for such a link rather than throw.
        shadowOf(main.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(web, "nohandler:link"));
    }

    @Test
    public void pageEndHidesElementByLanguage() {
        client.onPageFinished(web, "https://portal.example/?p=1&lang=en");
        // The hook's effect shows up as the last loaded URL, which must contain the quoted element
        // id; lang=en and a URL with no lang give different ids.
        assertTrue(shadow.getLastLoadedUrl().contains("\"black-studio-tinymce-5\""));
        client.onPageFinished(web, "https://portal.example/?p=1&lang=pt");
        assertTrue(shadow.getLastLoadedUrl().contains("\"sow-editor-10\""));
        client.onPageFinished(web, "https://portal.example/?p=1");
        assertTrue(shadow.getLastLoadedUrl().contains("\"black-studio-tinymce-6\""));
    }

    @Test
    public void backWalksHistoryThenFinishes() {
        // Two pushed entries allow exactly one goBack, so the first press stays in the app and the
        // second, with no history left, finishes the activity.
        shadow.pushEntryToHistory("https://portal.example/?p=1");
        shadow.pushEntryToHistory("https://portal.example/?p=2");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(main.isFinishing());
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(main.isFinishing());
    }
}
