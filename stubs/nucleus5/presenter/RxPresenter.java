// Stand-in for nucleus5's RxPresenter: restartable requests, kept across the view's restarts, whose results wait for a view.
package nucleus5.presenter;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.Notification;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;

public class RxPresenter<View> extends Presenter<View> {

    private static final String REQUESTED_KEY = RxPresenter.class.getName() + "#requested";

    private static final int FIRST = 0;
    private static final int LATEST_CACHE = 1;
    private static final int REPLAY = 2;

    private final HashMap<Integer, Factory<Disposable>> restartables = new HashMap<>();
    private final HashMap<Integer, Disposable> running = new HashMap<>();
    private final ArrayList<Integer> requested = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final List<Delivery<?>> deliveries = new ArrayList<>();

    public void add(Disposable disposable) {
        disposables.add(disposable);
    }

    public void remove(Disposable disposable) {
        disposables.remove(disposable);
    }

    /** Registers a request under an id; one that was running when the state was saved starts again. */
    public void restartable(int restartableId, Factory<Disposable> factory) {
        restartables.put(restartableId, factory);
        if (requested.contains(restartableId)) {
            start(restartableId);
        }
    }

    /** Delivers the first result (or error) once, to the first view that is there for it. */
    public <T> void restartableFirst(int restartableId, Factory<Observable<T>> factory,
                                     BiConsumer<View, T> onNext, BiConsumer<View, Throwable> onError) {
        register(restartableId, FIRST, factory, onNext, onError);
    }

    /** Delivers the latest result, again to every view that attaches later. */
    public <T> void restartableLatestCache(int restartableId, Factory<Observable<T>> factory,
                                           BiConsumer<View, T> onNext, BiConsumer<View, Throwable> onError) {
        register(restartableId, LATEST_CACHE, factory, onNext, onError);
    }

    /** Delivers every result, all of them again to every view that attaches later. */
    public <T> void restartableReplay(int restartableId, Factory<Observable<T>> factory,
                                      BiConsumer<View, T> onNext, BiConsumer<View, Throwable> onError) {
        register(restartableId, REPLAY, factory, onNext, onError);
    }

    /** The same with no error callback: an error ends the request unseen. */
    public <T> void restartableReplay(int restartableId, Factory<Observable<T>> factory, BiConsumer<View, T> onNext) {
        restartableReplay(restartableId, factory, onNext, null);
    }

    /** Starts (or restarts) a registered request; an id that was never registered does nothing. */
    public void start(int restartableId) {
        Factory<Disposable> factory = restartables.get(restartableId);
        if (factory == null) {
            return;
        }
        stop(restartableId);
        requested.add(restartableId);
        running.put(restartableId, factory.create());
    }

    public void stop(int restartableId) {
        requested.remove((Integer) restartableId);
        Disposable disposable = running.remove(restartableId);
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public boolean isDisposed(int restartableId) {
        Disposable disposable = running.get(restartableId);
        return disposable == null || disposable.isDisposed();
    }

    @Override
    protected void onCreate(Bundle savedState) {
        if (savedState != null) {
            ArrayList<Integer> ids = savedState.getIntegerArrayList(REQUESTED_KEY);
            if (ids != null) {
                requested.clear();
                requested.addAll(ids);
            }
        }
    }

    @Override
    protected void onSave(Bundle state) {
        state.putIntegerArrayList(REQUESTED_KEY, new ArrayList<>(requested));
    }

    @Override
    protected void onDestroy() {
        disposables.dispose();
        for (Disposable disposable : new ArrayList<>(running.values())) {
            disposable.dispose();
        }
        running.clear();
    }

    @Override
    public void takeView(View view) {
        super.takeView(view);
        for (Delivery<?> delivery : new ArrayList<>(deliveries)) {
            delivery.flush();
        }
    }

    private <T> void register(final int restartableId, final int mode, final Factory<Observable<T>> factory,
                              final BiConsumer<View, T> onNext, final BiConsumer<View, Throwable> onError) {
        restartable(restartableId, new Factory<Disposable>() {
            @Override
            public Disposable create() {
                return new Delivery<>(restartableId, mode, factory.create(), onNext, onError).disposable;
            }
        });
    }

    /** One started request: its results, kept until (and, unless FIRST, after) a view receives them. */
    private final class Delivery<T> {
        final int restartableId;
        final int mode;
        final BiConsumer<View, T> onNext;
        final BiConsumer<View, Throwable> onError;
        final List<Notification<T>> results = new ArrayList<>();
        final Disposable disposable;
        int sentCount;
        boolean done;

        Delivery(int restartableId, int mode, Observable<T> source, BiConsumer<View, T> onNext,
                 BiConsumer<View, Throwable> onError) {
            this.restartableId = restartableId;
            this.mode = mode;
            this.onNext = onNext;
            this.onError = onError;
            deliveries.add(this);
            Observable<Notification<T>> notifications = (mode == FIRST ? source.take(1) : source).materialize();
            Disposable subscription = notifications.subscribe(new Consumer<Notification<T>>() {
                @Override
                public void accept(Notification<T> notification) {
                    arrive(notification);
                }
            });
            disposable = new CompositeDisposable(subscription, Disposables.fromAction(new Action() {
                @Override
                public void run() {
                    deliveries.remove(Delivery.this);
                }
            }));
        }

        void arrive(Notification<T> notification) {
            if (notification.isOnComplete()) {
                if (mode == FIRST && results.isEmpty()) {
                    finish();
                }
                return;
            }
            if (mode == LATEST_CACHE) {
                results.clear();
                sentCount = 0;
            }
            results.add(notification);
            flush();
        }

        void flush() {
            View view = getView();
            while (view != null && !done && sentCount < results.size()) {
                Notification<T> notification = results.get(sentCount++);
                try {
                    if (notification.isOnNext()) {
                        onNext.accept(view, notification.getValue());
                    } else if (onError != null) {
                        onError.accept(view, notification.getError());
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                if (mode == FIRST) {
                    finish();
                }
            }
        }

        /** A FIRST request is over once delivered: it is not started again after a restart. */
        void finish() {
            done = true;
            requested.remove((Integer) restartableId);
            deliveries.remove(this);
        }
    }

    @Override
    public void dropView() {
        super.dropView();
        for (Delivery<?> delivery : deliveries) {
            delivery.sentCount = 0;
        }
    }
}
