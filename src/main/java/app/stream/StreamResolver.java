package app.stream;

import android.os.AsyncTask;
import android.os.Build;

import app.stream.service.HttpDownloader;
import app.stream.service.StreamRequests;

import org.schabi.newpipe.extractor.Downloader;
import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.stream.StreamInfo;
import org.schabi.newpipe.extractor.utils.Localization;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class StreamResolver {

    volatile boolean finished = false;
    volatile String result = "";

    static{
        NewPipe.init(createDownloader(), new Localization("US", "en"));
    }

    public StreamResolver(){
        new ArrayList<>();
    }

    protected static Downloader createDownloader() {
        return HttpDownloader.create(null);
    }

    public String resolve(String url, boolean audio ){
        long starttime = System.currentTimeMillis();
        try {
            ResolveTask rtask = new ResolveTask();
            rtask.url = url;
            rtask.audio = audio;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                rtask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
            } else {
                rtask.execute("");
            }
        }catch(Exception e){
        }
        // Wait up to 9 seconds for the background task to finish
        while(!finished ) {
            long currentTime = System.currentTimeMillis();
            long time_diff = currentTime - starttime;
            if(time_diff>=9000){
                break;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    class ResolveTask extends AsyncTask<String, Void, Void> {
        String url = "";
        boolean audio = true;
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected Void doInBackground(String... arg0) {
            try {
                StreamRequests.getStreamInfo(0, UrlConstants.watchUrlPrefix + url, true).subscribe(
                        new SingleObserver<StreamInfo>() {

                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onSuccess(StreamInfo stream) {

                                try {
                                    result = stream.Vn();
                                } catch (Exception e) {
                                }

                            }
                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                            }

                        }

                );


            } catch (Exception e) {
                e.printStackTrace();
            }
            // The Single runs on this thread, so the result (or failure) is in by now
            finished = true;
            return null;
        }
    }

    }
