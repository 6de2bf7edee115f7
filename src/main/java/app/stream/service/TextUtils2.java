package app.stream.service;

public class TextUtils2 {

    public static boolean isEmpty(final CharSequence str) {
        return (str == null || str.length() == 0);
    }
}
