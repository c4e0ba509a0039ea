package com.alledex.base.helper

/** The base module's first helper in ObjectFactory. */
class BaseHelper
