// Stands for RxJava 2's CompositeDisposable under its shrunk name: hands each call on to a real one.
package n.b.a0;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public final class a {
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void b(Disposable disposable) {
        disposables.add(disposable);
    }

    public void dispose() {
        disposables.dispose();
    }
}
