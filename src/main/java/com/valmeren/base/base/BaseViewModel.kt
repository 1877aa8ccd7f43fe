/*
 * Empty open ViewModel subclass that view models can extend as a shared base type.
 */
package com.valmeren.base.base

import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel()
