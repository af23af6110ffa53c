/*
 * Empty implementation of Settings that adds no state or behavior.
 */
package app.settings

class DefaultSettings : Settings
