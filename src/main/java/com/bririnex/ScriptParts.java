package com.bririnex;

/**
 * The script VideoRepository runs on the channel HTML: callFunction(html) returns a JSON array
 * string of {id, name, channelId, channelName, image_link, seconds, timestamp}. It reads every
 * tag carrying a data-video-id attribute (channelId from data-owner), e.g.
 * <pre>
 * &lt;div data-owner="own-1" data-channel-name="Chan" data-video-id="abc" data-title="Song"
 *      data-thumb="https://img/abc.jpg" data-duration="3:25"&gt;...&lt;/div&gt;
 * </pre>
 * seconds is data-duration ("h:m:s", "m:s" or "s") in seconds and timestamp the text itself.
 */
public class ScriptParts {
    /** Helpers: the attributes of a tag, and "m:s" to seconds. */
    public static String firstPart = ""
            + "function attrs(tag) {"
            + "  var a = {}, re = /([\\w-]+)=\"([^\"]*)\"/g, m;"
            + "  while ((m = re.exec(tag)) !== null) {"
            + "    a[m[1]] = m[2].replace(/&quot;/g, '\"').replace(/&#39;/g, \"'\").replace(/&lt;/g, '<')"
            + "        .replace(/&gt;/g, '>').replace(/&amp;/g, '&');"
            + "  }"
            + "  return a;"
            + "}"
            + "function toSeconds(t) {"
            + "  var s = 0, p = (t || '').split(':');"
            + "  for (var i = 0; i < p.length; i++) { s = s * 60 + (parseInt(p[i], 10) || 0); }"
            + "  return s;"
            + "}";

    /** callFunction(html): one entry per tag with a data-video-id. */
    public static String secondPart = ""
            + "function callFunction(html) {"
            + "  var out = [], re = /<[a-z](?:[^>\"]|\"[^\"]*\")*>/gi, m;"
            + "  while ((m = re.exec(html)) !== null) {"
            + "    var a = attrs(m[0]);"
            + "    if (a['data-video-id']) {"
            + "      out.push({id: a['data-video-id'], name: a['data-title'] || '',"
            + "          channelId: a['data-owner'] || '', channelName: a['data-channel-name'] || '',"
            + "          image_link: a['data-thumb'] || '', seconds: toSeconds(a['data-duration']),"
            + "          timestamp: a['data-duration'] || ''});"
            + "    }"
            + "  }"
            + "  return JSON.stringify(out);"
            + "}";
}
