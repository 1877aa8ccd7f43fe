/*
 * Forwards each value, cast unchecked to T, to privateCallBack; a null callback throws.
 */
package com.valmeren.base.ext

import androidx.lifecycle.Observer

private class VmWrappedObserver<T>:Observer<Any>{
    var privateCallBack : ((T)->Unit)?=null
    override fun onChanged(t: Any) {
        privateCallBack!!.invoke(t as T)
    }
}
