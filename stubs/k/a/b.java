// Stands for Dagger's dagger.internal.Factory under its shrunk name.
package k.a;

public interface b<T> extends dagger.internal.Factory<T> {
}
