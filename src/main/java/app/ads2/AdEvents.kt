/*
 * An empty marker interface; AdStatsCollector implements it and adds nothing.
 */
package app.ads2

interface AdEvents
