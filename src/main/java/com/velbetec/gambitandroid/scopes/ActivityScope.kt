/*
 * Injection scope: a binding marked with it gets one instance per component annotated alike.
 */
package com.velbetec.gambitandroid.scopes

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ActivityScope
