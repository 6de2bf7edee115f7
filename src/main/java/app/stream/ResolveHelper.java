package app.stream;

public class ResolveHelper {

    public static String resolveUrl(String url, boolean audio){
        StreamResolver resolver = new StreamResolver();
        return resolver.resolve(url, audio);
    }
}
