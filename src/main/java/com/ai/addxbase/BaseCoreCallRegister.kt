package com.ai.addxbase

import kotlin.LazyThreadSafetyMode

/**
 * Holds one process-wide AppInitListener slot. baseCoreCall stays null until the first
 * registration, and each later registration replaces the previous listener.
 */
class BaseCoreCallRegister {
   companion object{
      private val instanceLazy by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
         BaseCoreCallRegister()
      }
      @JvmStatic
      fun get() = instanceLazy
   }

   var baseCoreCall : AppInitListener?=null

   fun registerBaseCoreCall(core:AppInitListener){
      baseCoreCall = core
   }

}
