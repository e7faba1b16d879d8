/*
 * Fetches area and point-of-interest data over HTTP and turns the JSON replies into AreaNode and
 * PoiEntity lists. getCityList and getPoiList each call fetchContent, which makes up to three
 * attempts with a fresh Apache HttpClient per attempt, then hand the body to a parser. The city
 * parser starts from a fixed block of hot cities read from string resources through the stored
 * Context, then adds letter headers, provinces with their cities, and stand-alone areas. Failures
 * inside fetchContent leave through rethrow, so checked exceptions can escape methods that do not
 * declare them.
 */
package com.belbetra.navimate.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.belbetra.navimate.entity.AreaNode;
import com.belbetra.navimate.entity.PoiEntity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PoiSearchClient {
    public static final int TYPE_ALL = 0;
    public static final int TYPE_CITY = 1;
    public static final int TYPE_PROVINCE = 2;
    public static final int TYPE_DISTRICT= 3;
    public static final int TYPE_HOT=4;
    public static final int TYPE_HEADER=5;
    
    /**
             通过POI名称和城市的code码获取poi列表
     */
    public static String buildPoiUrl(String keyword, int citycode, int start, int end) {
        // Query values are joined into the URL as given, with poitype fixed at 0.
        return "http://mapapi.poiservice.example/api/getPoi.php?keyword=" + keyword + "&citycode=" + citycode
                + "&poitype=0&start=" + start + "&end=" + end;
    }
    
    private Context context;
    
    public PoiSearchClient(Context context) {
        // The context is used only by addHotCities, to read the hot-city names from string
        // resources.
        this.context = context;
    }
    private HttpClient createHttpClient() {
        // Every call builds a new client with its own thread-safe connection manager, which
        // fetchContent shuts down after each attempt; the 15000 ms limits apply to waiting for a
        // pooled connection, to connecting, and to each socket read.
        final BasicHttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "UTF-8");
        HttpProtocolParams.setUseExpectContinue(params, true);
        ConnManagerParams.setTimeout(params, 15000);
        HttpConnectionParams.setConnectionTimeout(params, 15000);
        HttpConnectionParams.setSoTimeout(params, 15000);
        SchemeRegistry schReg = new SchemeRegistry();
        
        schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        ThreadSafeClientConnManager conMgr = new ThreadSafeClientConnManager(params, schReg);
        
        return new DefaultHttpClient(conMgr, params);
    }
    
    private void addHotCities(List<AreaNode> cities) {
        // 字符串资源id
        int[] hotCities = { 2131099671, 2131099672, 2131099673, 2131099674, 2131099675, 2131099676, 2131099677,
                2131099678 };
        // Only four codes exist; they serve indices 3 to 6 through hotCityCodes[i - 3].
        String[] hotCityCodes = { "10000", "30000", "440100", "440300", };
        
        Resources res = context.getResources();
        AreaNode cityNode;
        for (int i = 0; i < hotCities.length; i++) {
            cityNode = new AreaNode();
            cityNode.setName(res.getString(hotCities[i]));
            // 第0项、第2项和最后一项不设置级别
            if (i != 0 && i != 2 && i != hotCities.length - 1) {
                cityNode.setLevel(2);
                // Index 1 is added at level 2 without a code or full name.
                if (i == 1) {
                    cities.add(cityNode);
                    continue;
                } else {
                    // These two entries get fullName and pinyin filled the way parseCityList fills
                    // them on cities from their province's name and code.
                    if (hotCities[i] == 2131099676 || hotCities[i] == 2131099677) {
                        cityNode.setFullName("广东");
                        cityNode.setPinyin("440000");
                    }
                    // Maps i = 3, 4, 5, 6 to hotCityCodes[0] through hotCityCodes[3]; index 7
                    // never reaches here, being the last item.
                    cityNode.setCode(hotCityCodes[i - 3]);
                }
            }
            cities.add(cityNode);
        }
    }
    
    public static String stripAdminSuffix(String cityName) {
        // Null and empty names both become "未知"; otherwise a trailing 市 or 省 is cut, so "广州市"
        // gives "广州" and "吉林省" gives "吉林".
        if (cityName == null) {
            cityName = "未知";
        } else {
            int len = cityName.length();
            if (len > 0) {
                CharSequence suffix = cityName.subSequence(len - 1, len);
                if (suffix.equals("市") || suffix.equals("省")) {
                    if (!cityName.subSequence(0, len).equals("吉林市")) { // 吉林市不去除后缀
                        cityName = cityName.subSequence(0, len - 1).toString();
                    }
                }
            } else {
                cityName = "未知";
            }
        }
        return cityName;
    }
    
    /**
     * 最多尝试3次；最后一次仍失败且没有读到内容时抛出异常
     */
    private String fetchContent(String url) {
        try {
            // tryNum counts attempts 0, 1 and 2, and each pass builds a new client and request.
            int tryNum = 0;
            while (tryNum < 3) {
                HttpClient httpClient = createHttpClient();
                HttpEntity entity = null;
                BufferedReader br = null;
                StringBuilder sb = new StringBuilder();
                HttpGet request = new HttpGet(url);
                Throwable failure = null;
                try {
                    HttpResponse response = httpClient.execute(request);
                    entity = response.getEntity();
                    if (entity != null) {
                        br = new BufferedReader(new InputStreamReader(entity.getContent()));
                        String line = null;
                        while ((line = br.readLine()) != null) {
                            // Lines are joined without line separators, which does not affect JSON
                            // parsing.
                            sb.append(line);
                        }
                    }
                } catch (Throwable e) {
                    // The failure is kept rather than thrown so the reader and connection manager
                    // below are still released.
                    failure = e;
                }
                if (br != null) {
                    br.close();
                }
                httpClient.getConnectionManager().shutdown();
                // Any non-empty body is returned, even when an exception cut the read short part
                // way.
                if (!TextUtils.isEmpty(sb.toString())) {
                    return sb.toString();
                }
                // An empty body after an Exception leads to another attempt, and on the third
                // attempt that exception is thrown; an empty body with no failure, or after an
                // Error that is not an Exception, returns null at once.
                if (failure instanceof Exception) {
                    if (tryNum == 2) {
                        throw failure;
                    }
                    tryNum++;
                    continue;
                }
                return null;
            }
            return null;
        } catch (Throwable e) {
            // Also covers failures from close and shutdown; rethrow passes the original throwable
            // on unchanged instead of wrapping it.
            throw rethrow(e);
        }
    }
    
    private List<AreaNode> parseCityList(String result) throws JSONException {
        // The hot-city entries go in first, so they come before every parsed entry.
        List<AreaNode> infoList = new LinkedList<AreaNode>();
        addHotCities(infoList);
        JSONArray array = new JSONArray(result);
        int count = array.length();
        JSONObject jsonObject = null;
        // Starts as a two-letter value that no one-letter initial can equal, so the first province
        // always gets a header.
        String placePinYin = "XX";
        int index = 0;
        for (int i = 0; i < count; i++) {
            AreaNode item = new AreaNode();
            jsonObject = array.getJSONObject(i);
            item.setPinyinFull(jsonObject.getString("x"));
            item.setPinyinInitials(jsonObject.getString("y"));
            item.setParentCode(jsonObject.getString("cid"));
            item.setCode(jsonObject.getString("code"));
            item.setName(jsonObject.getString("qname"));
            item.setShortName(jsonObject.getString("jianpin"));
            
            // An entry with an allcity array is treated as a province: level 1, selected, and a
            // type numbered 0, 1, 2 and so on in province order.
            if (jsonObject.has("allcity")) {
                item.setLevel(1);
                item.setSelected(true);
                item.setType(index++);
                // A header node holding only the first letter of jianpin is added ahead of the
                // province whenever that letter differs from the previous province's; entries
                // without allcity neither add headers nor change the letter.
                String pinyin = (jsonObject.getString("jianpin")).substring(0, 1);
                if (!pinyin.equals(placePinYin)) {
                    AreaNode header = new AreaNode();
                    header.setName(pinyin);
                    infoList.add(header);
                    placePinYin = pinyin;
                }
                JSONArray allCities = jsonObject.getJSONArray("allcity");
                List<AreaNode> cities = item.getChildren();
                // The first child is a whole-region entry, named "全区" for codes 852000 and 853000
                // and "全省" for any other code, and the listed cities follow it.
                AreaNode cityItem = new AreaNode();
                String code = jsonObject.getString("code");
                if (code != null && (code.equals("852000") || code.equals("853000"))) {
                    cityItem.setName("全区"); // 香港和澳门
                } else {
                    cityItem.setName("全省");
                }
                cities.add(cityItem);
                int size = allCities.length();
                for (int j = 0; j < size; j++) {
                    // Reusing jsonObject is harmless here: the province's own fields were read
                    // before this loop, and the next outer pass reassigns it.
                    jsonObject = allCities.getJSONObject(j);
                    cityItem = new AreaNode();
                    cityItem.setPinyinFull(jsonObject.getString("x"));
                    cityItem.setPinyinInitials(jsonObject.getString("y"));
                    cityItem.setParentCode(jsonObject.getString("cid"));
                    cityItem.setCode(jsonObject.getString("code"));
                    cityItem.setName(jsonObject.getString("qname"));
                    cityItem.setShortName(jsonObject.getString("jianpin"));
                    // Each city stores its province's code in pinyin and its name in fullName; the
                    // province itself is added only after all its children.
                    cityItem.setPinyin(item.getCode());
                    cityItem.setFullName(item.getName());
                    cityItem.setLevel(2);
                    cityItem.setSelected(true);
                    cities.add(cityItem);
                }
                infoList.add(item);
            } else {
                // Entries without allcity go straight into the list at level 2 with no children.
                item.setLevel(2);
                item.setSelected(true);
                infoList.add(item);
            }
        }
        return infoList;
    }
    
    private List<PoiEntity> parsePoiList(String result) {
        List<PoiEntity> entityList = null;
        // A null body yields null.
        if (null != result) {
            entityList = new LinkedList<PoiEntity>();
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONArray jsonArray = jsonObject.getJSONArray("pl");
                int len = jsonArray.length();
                for (int i = 0; i < len; i++) {
                    PoiEntity info = new PoiEntity();
                    info.setPoitype(1);
                    info.setName(jsonArray.getJSONObject(i).getString("n"));
                    info.setKcode(jsonArray.getJSONObject(i).getString("k"));
                    info.setAdress(jsonArray.getJSONObject(i).getString("adr"));
                    JSONObject geoJson = jsonArray.getJSONObject(i).getJSONObject("p");
                    // Coordinates arrive as strings, and a non-numeric one throws
                    // NumberFormatException out of the method.
                    info.setCldX(Integer.parseInt(geoJson.getString("x")));
                    info.setCldY(Integer.parseInt(geoJson.getString("y")));
                    entityList.add(info);
                }
            } catch (JSONException e) {
                // 解析出错时保留已解析的条目
            }
            // An empty list becomes null, so callers get null both for a missing body and for a
            // body with no parsed entries.
            if (entityList.size() <= 0) {
                entityList = null;
            }
        }
        return entityList;
    }
    
    public List<AreaNode> getCityList(String url) throws JSONException {
        // A JSONException from parsing propagates, while fetch failures arrive unchecked through
        // rethrow.
        String content = fetchContent(url);
        return parseCityList(content);
    }
    
    public List<PoiEntity> getPoiList(String url) {
        String content = fetchContent(url);
        return parsePoiList(content);
    }
    
    // 不声明受检异常而将其原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable leaves unchanged while the compiler
        // sees no checked exception; the RuntimeException return type lets callers write throw
        // rethrow(e).
        throw (T) thrown;
    }
}
