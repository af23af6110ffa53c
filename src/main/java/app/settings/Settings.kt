/*
 * A marker interface that declares no members for implementers to provide.
 */
package app.settings

interface Settings
