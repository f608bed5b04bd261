// Stands for RxJava 2's Observable under its shrunk name: an Observable that wraps a real source.
package n.b;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;

public final class l_2<T> extends Observable<T> {
    private final ObservableSource<T> source;

    public l_2(ObservableSource<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        source.subscribe(observer);
    }
}
