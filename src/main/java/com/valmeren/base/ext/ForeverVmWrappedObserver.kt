/*
 * Forwards each LiveData value, cast unchecked to T, to callback, which must be set first.
 */
package com.valmeren.base.ext

import androidx.lifecycle.Observer

private class ForeverVmWrappedObserver<T>:Observer<Any>{
    lateinit var callback: ((T)->Unit)
    override fun onChanged(t: Any) {
        callback.invoke(t as T)
    }
}
