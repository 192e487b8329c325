package com.cylalix.hncampuscard.volley;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * This subclass lets Gson see the full Map<String, String> type at runtime, which erasure would
 * otherwise drop.
 */
final class VolleyErrorHelper$1 extends TypeToken<Map<String, String>>
{

}
