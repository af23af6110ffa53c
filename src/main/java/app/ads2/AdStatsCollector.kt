/*
 * A class with no body that implements AdEvents, which declares nothing.
 */
package app.ads2

class AdStatsCollector : AdEvents
