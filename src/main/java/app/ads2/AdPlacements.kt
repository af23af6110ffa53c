/*
 * An interface that declares no members and adds no behaviour.
 */
package app.ads2

interface AdPlacements
