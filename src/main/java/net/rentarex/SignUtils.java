/*
 * Builds request signatures from parameter maps with MD5 from Md5Util. signParams joins the
 * key-sorted pairs and hashes them twice, and ApiClient stores its output under sign. encodeSign
 * hashes a single string instead.
 */
package net.rentarex;

import android.util.Base64;

import com.android.volley.VolleyLog;

import app.util.Md5Util;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class SignUtils {
    /**
     * 对输入的字符串按UTF-8进行MD5并转大写，去掉最后两位后再进行一次MD5并转大写，最后进行Base64编码
     *
     * @return 加密后的字符串
     */
    public static String encodeSign(String origin) {
        StringBuffer sb = new StringBuffer(Md5Util.md5WithCharset(origin, "utf-8").toUpperCase());
        String abc = sb.delete(sb.length() - 2, sb.length()).toString();
        abc = Md5Util.md5WithCharset(abc, "utf-8").toUpperCase();
        return Base64.encodeToString(abc.getBytes(), Base64.NO_WRAP);
    }

    /**
     * 按照key=value进行参数拼接，然后进行签名
     */
    public static String signParams(Map<String, String> parameterList) {
        // TreeMap sorts keys in String order, so insertion order does not change the sign, and a
        // null value is appended as the text null. Example: {token=t, b=2, a=1} gives
        // a=1&b=2&token=t before hashing.
        SortedMap<String, String> params = new TreeMap<String, String>(parameterList);
        StringBuffer sb = new StringBuffer();
        Set es = params.entrySet();
        Iterator it = es.iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            sb.append("&" + key + "=" + value);
        }
        String result = sb.toString();
        VolleyLog.d("参数拼接:%s", result);

        // Strips the & added before the first pair; an empty map hashes an empty string.
        String sign = result.startsWith("&") ? result.substring(1) : result;
        sign = Md5Util.md5WithCharset(sign, "utf-8").toUpperCase();
        sign = Md5Util.md5(sign).toUpperCase();
        return sign;
    }
}
