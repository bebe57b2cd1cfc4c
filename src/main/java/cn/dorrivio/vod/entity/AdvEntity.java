package cn.dorrivio.vod.entity;

import com.google.gson.JsonElement;

import java.util.LinkedHashMap;

/** The adv list of the start data, as the server's fields; the app only stores it. */
public class AdvEntity extends LinkedHashMap<String, JsonElement> {
}
