package app.vod.core.rx;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/** For retryWhen: retries a failed source up to maxRetries times, retryDelayMillis apart. */
public class RetryWithDelay implements Function<Observable<Throwable>, ObservableSource<?>> {
    private final long maxRetries;
    private final int retryDelayMillis;
    private long retries;

    public RetryWithDelay(long maxRetries, int retryDelayMillis) {
        this.maxRetries = maxRetries;
        this.retryDelayMillis = retryDelayMillis;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) {
        return errors.flatMap(error -> ++retries <= maxRetries
                ? Observable.timer(retryDelayMillis, TimeUnit.MILLISECONDS)
                : Observable.error(error));
    }
}
