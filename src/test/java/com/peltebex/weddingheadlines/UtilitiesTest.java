/*
 * Robolectric tests of the app's helper classes, each using direct calls with fixed inputs and
 * expected results: Chinese number words, decimal and version comparison, durations, the decimal
 * input filter, text and value helpers, click debouncing, the dial dialog, scrolling, preferences
 * and JSON. The last test runs a loopback HttpServer and sends five requests through
 * ApiRequestHelper. For each request it checks the method, path, query or body, the Authorization
 * header and the signature header. Host.newProcess() runs before each test.
 */
package com.peltebex.weddingheadlines;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.reflect.TypeToken;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlokhttp.HttpRequestManager;
import com.peltebex.hlokhttp.listener.RequestListener;
import com.peltebex.weddingheadlines.baserooter.core.ApiRequestHelper;
import com.peltebex.weddingheadlines.utils.DateUtils;
import com.peltebex.weddingheadlines.utils.DecimalInputFilter;
import com.peltebex.weddingheadlines.utils.DecimalUtils;
import com.peltebex.weddingheadlines.utils.SpanUtils;
import com.peltebex.weddingheadlines.utils.StringUtils;
import com.peltebex.weddingheadlines.utils.WeChatShareUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import app.json.JsonUtils;
import app.util.AppPreferenceUtil;
import app.util.ChineseNumber;
import app.util.DebounceUtils;
import app.util.PhoneCallUtils;
import app.util.PreferenceUtil;
import app.util.ScrollUtils;
import app.util.TextViewUtils;
import app.util.ValueUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 34: the public utilities and the request signing they rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void newProcess() throws Exception {
        Host.newProcess();
    }

    @Test
    public void numbersReadInChineseAndCompareAsDecimals() {
        // A run of zeros inside a number reads as one 零 (105 is 一百零五, 10001 is 一万零一), and trailing
        // zeros are dropped. A BigDecimal's sign and fraction read as 负 and 点, and -12.50 loses
        // its trailing zero.
        assertEquals("零", ChineseNumber.toChinese(0));
        assertEquals("一百零五", ChineseNumber.toChinese(105));
        assertEquals("一万零一", ChineseNumber.toChinese(10001));
        assertEquals("一亿", ChineseNumber.toChinese(100000000));
        assertEquals("负一十二点五", ChineseNumber.toChinese(new BigDecimal("-12.50")));
        assertEquals("零点五", ChineseNumber.toChinese(new BigDecimal("0.5")));

        // Values compare as numbers, not text: 1.50 equals 1.5, and 2 is below 10 although "2"
        // sorts after "10". A zero origin, 0.00 against 5, gives 1.
        assertEquals(0, DecimalUtils.compareDecimal("1.50", "1.5"));
        assertEquals(-1, DecimalUtils.compareDecimal("2", "10"));
        assertEquals("an empty or zero origin counts as larger", 1, DecimalUtils.compareDecimal("0.00", "5"));
        assertEquals(0, WeChatShareUtils.compareVersions("6.7.3", "6.7.3"));
        assertEquals(-1, WeChatShareUtils.compareVersions("6.7.3", "6.7.10"));
        assertEquals(1, WeChatShareUtils.compareVersions("6.7.3.1", "6.7.3"));
    }

    @Test
    public void datesAndDurations() {
        // 90061 seconds is 86400 + 3600 + 60 + 1, one of each unit. 3600 prints only 1时, so units
        // that are zero are left out.
        assertEquals("1天1时1分1秒", DateUtils.formatDuration(90061));
        assertEquals("1时", DateUtils.formatDuration(3600));
        // The current moment, formatted with a time part, counts as today. A fixed earlier day
        // without a time part does not.
        assertTrue(DateUtils.isToday(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
        assertFalse(DateUtils.isToday("2024-05-20"));
    }

    @Test
    public void decimalInputKeepsTwoPlacesAndNoLeadingZeroOrDot() {
        DecimalInputFilter filter = new DecimalInputFilter();
        // An accepted insert comes back as the typed text and a refused one as empty. A third
        // decimal place, a second dot, a leading dot, a digit after a lone 0, and a letter are all
        // refused, while 0 followed by a dot is allowed.
        assertEquals("3", typed(filter, "12.4", "3"));
        assertEquals("", typed(filter, "12.45", "6"));
        assertEquals("", typed(filter, "12.4", "."));
        assertEquals("", typed(filter, "", "."));
        assertEquals("", typed(filter, "0", "5"));
        assertEquals(".", typed(filter, "0", "."));
        assertEquals("", typed(filter, "12", "a"));
        // All digits, yet refused: appending 1 to 2147483647 would give 21474836471, past
        // Integer.MAX_VALUE.
        assertEquals("", typed(filter, "2147483647", "1"));
        // Pasted text is checked as a whole: 1.2.3 has two dots, and 4.5 would give 12.3 a second
        // dot, while 3.4 after 12 makes 123.4 and passes.
        assertEquals("pasted text with a second dot", "", typed(filter, "12", "1.2.3"));
        assertEquals("", typed(filter, "12.3", "4.5"));
        assertEquals("3.4", typed(filter, "12", "3.4"));
    }

    /** What the filter lets through when text is typed at the end of dest. */
    private static String typed(DecimalInputFilter filter, String dest, String text) {
        // The source is the whole typed text, and dstart and dend both equal dest's length, so the
        // text is inserted at the end and nothing in dest is replaced.
        return String.valueOf(filter.filter(text, 0, text.length(), new SpannedString(dest), dest.length(), dest.length()));
    }

    @Test
    public void textAndValueHelpers() {
        // Only the empty string becomes a dash; a single space comes back unchanged.
        assertEquals("-", StringUtils.orDash(""));
        assertEquals(" ", StringUtils.orDash(" "));
        // The span runs from index 2 to 4, end exclusive, covering the last two of the four
        // characters.
        SpannableString styled = SpanUtils.setForegroundColor(new SpannableString("婚礼头条"), 0xFFFB4747, 2, 4);
        ForegroundColorSpan span = styled.getSpans(0, 4, ForegroundColorSpan.class)[0];
        assertEquals(2, styled.getSpanStart(span));

        TextView view = new TextView(app);
        // Text is trimmed before it is set. Null hides the view, while empty text with false
        // leaves it visible.
        TextViewUtils.setTextOrHide(view, " 标题 ");
        assertEquals("标题", view.getText().toString());
        TextViewUtils.setTextOrHide(view, null);
        assertEquals(View.GONE, view.getVisibility());
        TextViewUtils.setTextOrHide(view, "", false);
        assertEquals(View.VISIBLE, view.getVisibility());
        // The parameter is joined with & when the URL already has a query, and with ? otherwise.
        assertEquals("http://a/b?x=1&from=app", TextViewUtils.appendQueryParam("http://a/b?x=1", "from", "app"));
        assertEquals("http://a/b?from=app", TextViewUtils.appendQueryParam("http://a/b", "from", "app"));
        assertEquals(4, TextViewUtils.displayWidth("中a"));
        assertTrue(TextViewUtils.containsLetter("婚礼a"));
        // 150 x characters come back 103 characters long.
        assertEquals(103, TextViewUtils.ellipsize(new String(new char[150]).replace('\0', 'x')).length());

        // stringOf maps null to the empty string. compareNullable places null before a non-null
        // value.
        assertEquals("", ValueUtils.stringOf(null));
        assertEquals("12", ValueUtils.stringOf(12));
        assertTrue(ValueUtils.equalsSafe(null, null));
        assertFalse(ValueUtils.equalsSafe("a", null));
        assertEquals(-1, ValueUtils.compareNullable(null, "a"));
        assertTrue(ValueUtils.compareNullable("b", "a") > 0);
    }

    @Test
    public void rapidClicksAreRejectedWithinTheWindowFromTheLastAcceptedClick() throws Exception {
        // Sleeps past the 800 ms window in case an earlier test's click is still recent. The first
        // check is then accepted and the one 20 ms later falls inside the window. The check 840 ms
        // after the accepted click is accepted again, and the last one uses the no-argument form
        // 20 ms after that.
        Thread.sleep(820);  // past any click an earlier test made
        assertFalse(DebounceUtils.isRapidClick(800));
        Thread.sleep(20);
        assertTrue(DebounceUtils.isRapidClick(800));
        Thread.sleep(820);
        assertFalse("800 ms after the accepted click", DebounceUtils.isRapidClick(800));
        Thread.sleep(20);
        assertTrue(DebounceUtils.isRapidClick());
    }

    @Test
    public void phoneCallAsksThenOpensTheDialerWithTheNumber() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // An empty number shows only the call_phone_null toast and opens no dialog.
        PhoneCallUtils.confirmDial(activity, "", null);
        assertEquals(app.getString(R.string.call_phone_null), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // With READ_PHONE_STATE granted, the dialog shows the number. Its positive button starts
        // ACTION_DIAL with a tel: URI and runs the callback once, and Host.idle lets that settle
        // before the started activity is read.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        final List<String> dialed = new ArrayList<>();
        PhoneCallUtils.confirmDial(activity, "13800000001", () -> dialed.add("dialed"));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("13800000001", dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Host.idle(200);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());
        assertEquals("the caller is told", 1, dialed.size());
        assertTrue(PhoneCallUtils.isDigits("13800000001"));
        assertFalse(PhoneCallUtils.isDigits("138-0000"));
    }

    @Test
    public void scrollToPositionBringsAVisibleItemToTheTop() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // 50 rows of 100 px each make the list taller than the screen, so position 2 can be
        // brought to the top.
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View row = new View(activity);
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            public int getItemCount() {
                return 50;
            }
        });
        activity.setContentView(list);
        Host.idle(100);
        // After an idle so the layout pass runs, position 2 must be the first visible row.
        ScrollUtils.scrollToPosition(activity, list, 2);
        Host.idle(100);
        assertEquals(2, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void preferencesKeepObjectsAndDropUnreadableOnes() {
        // putObject and getObject round-trip a list. Overwriting the key with a string that is not
        // Base64 makes getObject return null and sets lastError, and getString then reads that key
        // as empty.
        PreferenceUtil prefs = PreferenceUtil.getInstance();
        ArrayList<String> saved = new ArrayList<>();
        saved.add("婚纱");
        prefs.putObject(app, "history", saved);
        assertEquals(saved, prefs.getObject(app, "history"));
        prefs.putString(app, "history", "not base64 of an object");
        assertNull(prefs.getObject(app, "history"));
        assertTrue(PreferenceUtil.lastError != null);
        assertEquals("", prefs.getString(app, "history"));
        // Unset keys differ by name: uid reads as null while name reads as empty.
        assertNull("uid alone reads as unset", prefs.getString(app, "uid"));
        assertEquals("", prefs.getString(app, "name"));

        // Storing null as the object under a key makes getLong fall back to the given default, 7.
        AppPreferenceUtil.getInstance().putLong(app, "time", 42L);
        assertEquals(42L, AppPreferenceUtil.getInstance().getLong(app, "time"));
        AppPreferenceUtil.getInstance().putObject(app, "time", null);
        assertEquals(7L, AppPreferenceUtil.getInstance().getLong(app, "time", 7L));
    }

    @Test
    public void jsonReadsMapsAndLists() {
        // Anonymous TypeToken subclasses keep the generic types, so map values come back as
        // Integer and list items as String. fromJsonListOfMaps takes the value class, giving
        // String or Integer values.
        Map<String, Integer> map = JsonUtils.fromJsonMap("{\"a\":1}", new TypeToken<Map<String, Integer>>() {
        }.getType());
        assertEquals(Integer.valueOf(1), map.get("a"));
        List<String> list = JsonUtils.fromJsonList("[\"x\",\"y\"]", new TypeToken<List<String>>() {
        }.getType());
        assertEquals("y", list.get(1));
        assertEquals("b", JsonUtils.fromJsonListOfMaps("[{\"a\":\"b\"}]", String.class).get(0).get("a"));
        assertEquals(Integer.valueOf(1), JsonUtils.fromJsonListOfMaps("[{\"a\":1}]", Integer.class).get(0).get("a"));
        assertNull(JsonUtils.toJson(null));
    }

    @Test
    public void requestsCarryTheHeadersAndTheSignatureOfTheirSortedValues() throws Exception {
        final List<String[]> seen = new ArrayList<>();
        // Port 0 asks for a free port on the loopback address. The handler runs on the server's
        // thread, so both sides lock on seen.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = new byte[4096];
            // One read of up to 4096 bytes takes the whole small form body. read returns -1 at the
            // end of the stream, which Math.max turns into 0.
            int n = Math.max(0, exchange.getRequestBody().read(body));
            synchronized (seen) {
                seen.add(new String[]{exchange.getRequestMethod(), exchange.getRequestURI().toString(),
                        exchange.getRequestHeaders().getFirst("X-Http-Request-Halo-Sign"),
                        exchange.getRequestHeaders().getFirst("X-Http-Request-Halo-Time"),
                        exchange.getRequestHeaders().getFirst("Authorization"), new String(body, 0, n, "UTF-8")});
            }
            // Each request gets a JSON answer with iRet 1, so the client side completes normally.
            byte[] answer = "{\"iRet\":\"1\",\"info\":\"\"}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/api";
            // The five request types share the URL part, the params, the token and a signer that
            // prefixes S. Together they must produce GET, POST, PATCH, PUT and DELETE.
            int[] types = {2001, 2002, 2003, 2004, 2005};
            for (int type : types) {
                ApiRequestHelper.request(app, new HttpRequestManager.RequestOptions().setRequestType(type).setUrl(url)
                        .setRequestId("r").setResponseClass(BaseHaloBean.class).setToken("tk").setSigner(data -> "S" + data)
                        .setParams(new HLRequestParamsEntity().addUrlPart("7").add("b", "x y").add("a", "1"))
                        .setListener(new Listener()));
            }
            // Requests are asynchronous, so this waits until the handler has recorded all five.
            // The server is stopped even when the wait fails.
            Host.until("the five requests", () -> {
                synchronized (seen) {
                    return seen.size() == 5;
                }
            });
        } finally {
            server.stop(0);
        }
        List<String> methods = new ArrayList<>();
        for (String[] request : seen) {
            methods.add(request[0]);
            boolean get = "GET".equals(request[0]);
            // GET carries the params in the query with an empty body, and the other methods carry
            // them in a form body. Both keep the order b then a and encode the space as %20.
            assertEquals(get ? "/api/7?b=x%20y&a=1" : "/api/7", request[1]);
            assertEquals(get ? "" : "b=x%20y&a=1", request[5]);
            assertEquals("Bearer tk", request[4]);
            // The signature header must be S plus the MD5 hex of the URL-encoded concatenation of
            // the values ordered by name: a is 1, b is x%20y, and time is the request's time
            // header. Encoding turns the % into %25.
            assertEquals("values by sorted name: a, b, time", "S" + md5(URLEncoder.encode("1" + "x%20y" + request[3], "UTF-8")), request[2]);
        }
        assertTrue(methods.containsAll(java.util.Arrays.asList("GET", "POST", "PATCH", "PUT", "DELETE")));
    }

    /**
     * Ignores every result, since the test reads what the server received instead. getRequestTag
     * returns a fixed tag.
     */
    private static class Listener implements RequestListener {
        public void onRequestSuccess(String requestId, int statusCode, String msg, BaseHaloBean bean) {
        }

        public void onRequestFailed(String requestId, int statusCode, String msg, BaseHaloBean bean) {
        }

        public void onRequestLogin(String requestId, int statusCode, String msg) {
        }

        public Object getRequestTag() {
            return "utilities";
        }
    }

    /**
     * Lowercase hex, two digits per byte. %02x on a Byte prints its unsigned byte value, so -1
     * becomes ff.
     */
    private static String md5(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
