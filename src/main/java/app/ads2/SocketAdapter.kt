/*
 * A class with no body that implements the memberless AdTracker.
 */
package app.ads2

class SocketAdapter : AdTracker
