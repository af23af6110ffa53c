/*
 * Uses the component's own scope when it provides one, otherwise the shared context scope.
 */
package app.di

import android.content.ComponentCallbacks
import component.ScopeProvider
import context.ScopeContext
import scope.Scope

fun ComponentCallbacks.scopeOf(): Scope =
    if (this is ScopeProvider) scope else ScopeContext.instance.get()
