// Stand-in for android.arch.lifecycle (lifecycle 1.1.1), which no registry here serves; only what the support 28 libraries call.
package android.arch.lifecycle;

import java.util.ArrayList;
import java.util.List;

/** Holds a value and hands each new one to its observers while their owner is at least started. */
public abstract class LiveData<T> {
    private final List<Observer<? super T>> mObservers = new ArrayList<>();
    private T mValue;

    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED || mObservers.contains(observer)) {
            return;
        }
        mObservers.add(observer);
        if (mObservers.size() == 1) {
            onActive();
        }
        if (mValue != null && owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            observer.onChanged(mValue);
        }
    }

    public void removeObserver(Observer<? super T> observer) {
        if (mObservers.remove(observer) && mObservers.isEmpty()) {
            onInactive();
        }
    }

    /**
     * Unlike the library, every observer gets each value whatever its owner's state.
     */
    protected void setValue(T value) {
        mValue = value;
        for (Observer<? super T> observer : new ArrayList<>(mObservers)) {
            observer.onChanged(value);
        }
    }

    public T getValue() {
        return mValue;
    }

    public boolean hasActiveObservers() {
        return !mObservers.isEmpty();
    }

    protected void onActive() {
    }

    protected void onInactive() {
    }
}
