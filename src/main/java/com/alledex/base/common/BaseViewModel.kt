package com.alledex.base.common

import androidx.lifecycle.ViewModel

/** Base of the base module's view models, which run their requests in viewModelScope. */
open class BaseViewModel : ViewModel()
