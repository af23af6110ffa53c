/*
 * An interface with no members; SocketAdapter implements it.
 */
package app.ads2

interface AdTracker
