/* Stand-in for the outside request helper com.github.StormWyrm.wanandroid, which no registry serves. */
package com.github.StormWyrm.wanandroid.base.net;

import android.app.Activity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Runs a request on the io scheduler and delivers its result on the main thread. */
public class RequestManager {
    public static <T> void execute(Observable<T> observable, Observer<T> observer) {
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /** As {@link #execute(Observable, Observer)}, for a request made by an activity. */
    public static <T> void execute(Activity activity, Observable<T> observable, Observer<T> observer) {
        execute(observable, observer);
    }
}
