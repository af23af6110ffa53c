/*
 * A class with no body: no fields, methods or constructor parameters.
 */
package app.ads2

class AdSettings
