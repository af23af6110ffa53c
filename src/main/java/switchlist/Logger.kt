/*
 * Exposes the package-wide logger, supplied by the service locator under the "SwitchList" tag.
 */
package switchlist

import app.ads2.AdLogger
import app.ads2.ServiceLocator

val logger: AdLogger by ServiceLocator.getTagged("SwitchList")
