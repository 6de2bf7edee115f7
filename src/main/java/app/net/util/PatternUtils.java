package app.net.util;

import app.net.media.extractor.error.AppException;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PatternUtils {
    public static String findGroup(String patternString, String string) throws PatternException {
        return findGroup(patternString, string, 1);
    }

    public static String findGroup(String patternString, String string, int groupIndex) throws PatternException {
        final Pattern pattern = Pattern.compile(patternString);

        return findGroup(pattern, string, groupIndex);
    }

    public static String findGroup(Pattern pattern, String string, int groupIndex) throws PatternException {
        final Matcher matcher = pattern.matcher(string);

        if (!matcher.find()) {
            if (string.length() > 1024)
                throw new PatternException("failed to find pattern \"" + pattern.pattern());
            else
                throw new PatternException("failed to find pattern \"" + pattern.pattern() + " inside of " + string + "\"");
        }

        return matcher.group(groupIndex);
    }

    public static Map<String, String> parseQuery(String query) throws UnsupportedEncodingException {
        final Map<String, String> parameters = new HashMap<>();
        final String[] split = query.split("&");

        for (String parameter : split) {
            String[] keyValue = parameter.split("=");

            if (keyValue.length > 1) {
                parameters.put(keyValue[0], URLDecoder.decode(keyValue[1], "UTF-8"));
            } else {
                parameters.put(keyValue[0], "");
            }
        }

        return parameters;
    }

    public static class PatternException extends AppException {
        public PatternException(String detailMessage) {
            super(detailMessage);
        }
    }
}
