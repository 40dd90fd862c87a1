// Stand-in for nucleus5's Factory: makes the observable of a restartable request each time it starts.
package nucleus5.presenter;

public interface Factory<T> {
    T create();
}
