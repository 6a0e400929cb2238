/*
 * Passes a value on only while a set is pending: setValue raises the flag, and the wrapped
 * observer lowers it with compareAndSet before delivering.
 */
package club.dalvevan.biblioteka_pl.usecases.library.base.usecases

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Hands each value to an observer once, so a view made again later does not receive it twice.
 */
class OneTimeLiveData<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // Only the first observer to see a pending value receives it; the value LiveData replays
        // to a newly attached observer is dropped, because the flag is already down.
        super.observe(owner) { value -> if (pending.compareAndSet(true, false)) observer.onChanged(value) }
    }

    override fun setValue(value: T?) {
        // The flag must be raised before super.setValue, which delivers to active observers
        // synchronously.
        pending.set(true)
        super.setValue(value)
    }
}
