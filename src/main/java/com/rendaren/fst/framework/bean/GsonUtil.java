package com.rendaren.fst.framework.bean;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/***
 * gson工具
 *
 */
public class GsonUtil {

    /**
     * 将JSON格式的字符串反序列化为对象其中利用了泛型
     *
     * @param json     is json format
     * @param classOfT the class of t
     * @return t
     * 返回自定义类对象
     * @throws JsonSyntaxException
     */
    public static <T> T fromJson(String json, Class<T> classOfT)
            throws JsonSyntaxException {
        T objectResult = null;
        // Null or empty input returns null without calling Gson; for example toJson(null) gives
        // "null", which Gson also reads back as null.
        if (json != null && json.length() != 0) {
            Gson gson = new Gson();
            objectResult = gson.fromJson(json, classOfT);
        }

        return objectResult;
    }

    /**
     * 将对象序列化为JSON格式
     *
     * @param src the src
     * @return json
     */
    public static String toJson(Object src) {

        Gson gson = new Gson();
        return gson.toJson(src);
    }
}
