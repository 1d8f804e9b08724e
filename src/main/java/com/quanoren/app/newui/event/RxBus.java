/*
 * Posts go through one serialized subject owned by a lazily built singleton. Subscribers filter
 * events by class and keep the returned Disposable to pass to unregister.
 */
package com.quanoren.app.newui.event;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Event bus on RxJava 2: posted objects reach every subscriber of their class.
 */
public class RxBus {

    /**
     * The subject is serialized so post may be called from several threads. A PublishSubject
     * replays nothing, so a subscriber sees only events posted after it subscribes.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static RxBus getInstance() {
        return Holder.INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Disposable toObservable(Class<T> type, Consumer<T> onNext) {
        return bus.ofType(type).subscribe(onNext);
    }

    public boolean isObserver() {
        return bus.hasObservers();
    }

    public void unregister(Disposable disposable) {
        // Null and already disposed handles are ignored, so a repeat call does nothing.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    private static class Holder {
        private static final RxBus INSTANCE = new RxBus();
    }
}
