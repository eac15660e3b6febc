/*
 * An empty, package-private base type with no members, so it can be used only inside this package.
 */
package common.ble.sdk.part_sdk.manager.core;

abstract class BleCallbackBase {

}
